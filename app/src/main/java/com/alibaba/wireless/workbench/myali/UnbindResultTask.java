/*
 * Interprets the server's unbind response on the main thread. A null response only logs when
 * debuggable. Success, which needs both data success and a response not marked as failed, calls
 * handleUnbindSuccess. That broadcasts the change and switches the activity to the unbound view.
 * Other outcomes show an AlipayBindDialog titled as unable to unbind, and only while the activity
 * is not finishing.
 */
package com.alibaba.wireless.workbench.myali;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.pay.support.bind.response.UnBandAlipayBindResponse;
import com.alibaba.wireless.pay.support.bind.response.UnBandAlipayBindResponseData;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.workbench.myali.homepage.view.AlipayBindDialog;

import logging.GlobalFlags;

public final class UnbindResultTask implements Runnable {

    public final UnbindDataListener dataListener;
    public final NetResult result;

    public UnbindResultTask(UnbindDataListener dataListener, NetResult result) {
        this.dataListener = dataListener;
        this.result = result;
    }

    @Override
    public void run() {
        UnBandAlipayBindResponse response = (UnBandAlipayBindResponse) result.getData();
        if (response == null) {
            String msg = "unbindAlipay fail response == null";
            if (GlobalFlags.isDebuggable()) {
                Log.e("Alipay1688", msg);
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "bindAlipay fail response == null", false);
            }
            return;
        }

        // The activity is reached through two links, data listener to pay listener to activity,
        // because unbinding passes through the password check first.
        UnBandAlipayBindResponseData data = response.getData();
        if (data != null) {
            if (data.isSuccess() && !response.isFail()) {// 解绑成功
                String msg = "解绑成功";
                if (GlobalFlags.isDebuggable()) {
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, msg, false);
                }
                dataListener.payListener.activity.handleUnbindSuccess();
            } else {// 解绑失败
                String msg = "";
                // The server's error message is added only when the data itself failed; if only
                // the response is marked failed, the reason stays empty.
                if (!data.isSuccess()) {
                    msg = data.model.getErrorMessage();
                }

                // Skips the dialog on a closing activity, which has no window to attach it to.
                if (!dataListener.payListener.activity.isFinishing()) {
                    AlipayBindDialog dialog = new AlipayBindDialog(dataListener.payListener.activity);
                    dialog.setTitleText("暂时无法解绑");
                    dialog.setContentText("您有以下原因影响解绑支付宝，请先前往电脑端完成相应操作。\n" + msg);
                    dialog.show();
                }
            }
        } else {// 异常
            // No data at all still gets the titled dialog, with a generic failure message as its
            // content.
            if (!dataListener.payListener.activity.isFinishing()) {
                AlipayBindDialog dialog = new AlipayBindDialog(dataListener.payListener.activity);
                dialog.setTitleText("暂时无法解绑");
                dialog.setContentText("解绑失败");
                dialog.show();
            }
        }
    }
}
