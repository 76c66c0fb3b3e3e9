/*
 * Interprets the server's bind response on the main thread. A null response only logs when
 * debuggable. Success, which needs both data success and a response not marked as failed, calls
 * handleBindSuccess. Any other outcome shows an AlipayBindDialog, but only while the activity is
 * not finishing.
 */
package com.alibaba.wireless.workbench.myali;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.pay.support.bind.response.BandAlipayBindResponse;
import com.alibaba.wireless.pay.support.bind.response.BandAlipayBindResponseData;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.workbench.myali.homepage.view.AlipayBindDialog;

import logging.GlobalFlags;

public final class BindResultTask implements Runnable {

    public final BindDataListener dataListener;
    public final NetResult result;

    public BindResultTask(BindDataListener dataListener, NetResult result) {
        this.dataListener = dataListener;
        this.result = result;
    }

    @Override
    public void run() {
        BandAlipayBindResponse response = (BandAlipayBindResponse) result.getData();
        if (response == null) {
            String msg = "通过支付宝userid绑定会员线接口失败，response为空";
            if (GlobalFlags.isDebuggable()) {
                Log.e("Alipay1688", "bindAlipayByAlipayUserId fail response == null");
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, msg, false);
            }
            return;
        }

        BandAlipayBindResponseData data = response.getData();
        if (data != null) {
            // Both checks are needed: data reporting success does not count when the response as a
            // whole is marked as failed.
            if (data.isSuccess() && !response.isFail()) {// 绑定成功
                String msg = "绑定支付宝成功";
                if (GlobalFlags.isDebuggable()) {
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, msg, false);
                }
                dataListener.activity.handleBindSuccess();
            } else {// 绑定失败
                String msg = "";
                // The server's error message is added only when the data itself failed; if only
                // the response is marked failed, the dialog shows the fixed text with an empty
                // reason.
                if (!data.isSuccess()) {
                    msg = data.model.getErrorMessage();
                }

                // No dialog is shown on an activity that is already closing, since it has no
                // window to attach to.
                if (!dataListener.activity.isFinishing()) {
                    AlipayBindDialog dialog = new AlipayBindDialog(dataListener.activity);
                    dialog.setTitleText("暂时无法绑定");
                    dialog.setContentText("您有以下原因影响绑定支付宝。\n" + msg);
                    dialog.show();
                }
            }
        } else {// 异常
            // No data at all gives a generic dialog with content text and no title.
            if (!dataListener.activity.isFinishing()) {
                AlipayBindDialog dialog = new AlipayBindDialog(dataListener.activity);
                dialog.setContentText("绑定失败");
                dialog.show();
            }
        }
    }
}
