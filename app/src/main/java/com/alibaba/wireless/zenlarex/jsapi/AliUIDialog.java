/*
 * Replaces the WindVane alert and confirm dialogs with the app's own DialogHelper and
 * MessageDialog. When the global config's useWVUIDialog is the string "true", the stock WVUIDialog
 * handles the call instead. Params are parsed as JSON, and a parse error is logged and answered
 * with HY_PARAM_ERR. Button taps are answered later by PositiveCallback or ConfirmCallback, which
 * hold the WVCallBackContext. Empty params show nothing and send no callback.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVUIDialog;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import app.zenlarex.config.WvGlobalConfig;
import app.dialog.DialogHelper;
import app.dialog.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AliUIDialog extends WVUIDialog {

    /**
     * 显示dialog<br />
     *
     * @param context 回调事件
     * @param params  参数对象
     *                <pre>
     *                参数说明
     *                {
     *                "title" : "出错了",
     *                "message" : "操作失败",
     *                "okbutton" : "确定"
     *                }
     *                </pre>
     */
    @Override
    public synchronized void alert(final WVCallBackContext context, String params) {
        // Any value other than exactly "true", including null, keeps the custom dialog.
        if ("true".equals(WvGlobalConfig.SingletonHolder.instance.useWVUIDialog)) {
            super.alert(context, params);
            return;
        }

        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject paramsObj = new JSONObject(params);
                String okButton = paramsObj.optString("okbutton");
                // The cast needs mContext to be an Activity; otherwise it throws a
                // ClassCastException, which the JSONException catch does not handle. The title
                // falls back to 提示 when absent, and the identifier travels to PositiveCallback so
                // it can be echoed on tap.
                DialogHelper.showMessage((Activity) mContext, paramsObj.optString("title", "提示"), paramsObj.optString("message"), okButton, new PositiveCallback(
                    paramsObj.optString("identifier"), context
                ));
            } catch (JSONException e) {
                TaoLog.e("WVUIDialog", "WVUIDialog: param parse to JSON error, param=" + params);
                WVResult result = new WVResult();
                result.setResult("HY_PARAM_ERR");
                context.error(result);
            }

        }
    }

    /**
     * 显示Confirm<br />
     *
     * @param context 回调事件
     * @param params  参数对象
     *                <pre>
     *                参数说明
     *                {
     *                "title" : "出错了",
     *                "message" : "操作失败",
     *                "okbutton" : "确定",
     *                "canclebutton" : "取消"
     *                }
     *                </pre>
     */
    @Override
    public synchronized void confirm(final WVCallBackContext context, String params) {
        if ("true".equals(WvGlobalConfig.SingletonHolder.instance.useWVUIDialog)) {
            super.confirm(context, params);
            return;
        }

        if (!TextUtils.isEmpty(params)) {
            try {
                final JSONObject paramsObj = new JSONObject(params);
                final String cancelButton = paramsObj.optString("canclebutton");
                final String okButton = paramsObj.optString("okbutton");
                String _index = paramsObj.optString("_index");

                // The ok button text becomes the type reported for a positive tap and the cancel
                // text the type for a negative tap. _index is echoed in both replies.
                MessageDialog.showMessage((Activity) mContext, paramsObj.optString("title", "提示"), paramsObj.optString("message"), cancelButton, okButton, new ConfirmCallback(
                    okButton, _index, context, cancelButton));
            } catch (JSONException e) {
                TaoLog.e("WVUIDialog", "WVUIDialog: param parse to JSON error, param=" + params);
                WVResult result = new WVResult();
                result.setResult("HY_PARAM_ERR");
                context.error(result);
            }

        }

    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        return super.execute(action, params, callbackContext);
    }
}
