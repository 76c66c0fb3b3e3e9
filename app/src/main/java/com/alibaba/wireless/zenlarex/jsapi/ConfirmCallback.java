/*
 * Receives the button taps of the confirm dialog built in AliUIDialog and answers the JavaScript
 * call that opened it. Both handlers build the same WVResult and differ only in which button text
 * goes into type. Each fires the result as a wv.dialog event and then returns it as the success of
 * the original call.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.TaoLog;

import app.dialog.BaseDialog;

public final class ConfirmCallback extends BaseDialog.ButtonListener {

    /**
     * AliUIDialog sets the two types from the ok and cancel button texts, so the page learns which
     * button was tapped by its label. index echoes the request's _index.
     */
    public final String positiveType;

    public final String index;

    public final WVCallBackContext context;

    public final String negativeType;

    public ConfirmCallback(String positiveType, String index,
                           WVCallBackContext context, String negativeType) {

        this.positiveType = positiveType;
        this.index = index;
        this.context = context;
        this.negativeType = negativeType;

    }

    @Override
    public final void onNegative() {
        WVResult result = new WVResult();
        result.addData("type", this.negativeType);
        result.addData("_index", index);
        if (TaoLog.getLogStatus()) {
            TaoLog.d("WVUIDialog", "click: " + this.negativeType);
        }
        result.setSuccess();
        String resultJSONString = result.toJsonString();

        context.fireEvent("wv.dialog", resultJSONString);
        context.success(result);
    }

    @Override
    public final void onPositive() {
        WVResult result = new WVResult();
        result.addData("type", this.positiveType);
        result.addData("_index", index);
        if (TaoLog.getLogStatus()) {
            TaoLog.d("WVUIDialog", "click: " + this.positiveType);
        }
        result.setSuccess();
        String resultJSONString = result.toJsonString();
        context.fireEvent("wv.dialog", resultJSONString);
        context.success(result);
    }
}
