/*
 * Receives the ok tap of the alert dialog built in AliUIDialog. It fires a WV.Event.Alert event
 * with the result JSON, then completes the original call with the same result.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import app.dialog.BaseDialog;

public final class PositiveCallback extends BaseDialog.ButtonListener {

    public final String identifier;

    public final WVCallBackContext context;

    public PositiveCallback(String identifier, WVCallBackContext context) {
        this.identifier = identifier;
        this.context = context;
    }

    @Override
    public final void onPositive() {
        WVResult result = new WVResult();
        String identifier = this.identifier;
        // The identifier key is added only when the request supplied a non-empty one.
        if (!TextUtils.isEmpty(identifier)) {
            result.addData("identifier", identifier);
        }
        result.setSuccess();
        String resultJSONString = result.toJsonString();
        context.fireEvent("WV.Event.Alert", resultJSONString);
        context.success(result);
    }
}
