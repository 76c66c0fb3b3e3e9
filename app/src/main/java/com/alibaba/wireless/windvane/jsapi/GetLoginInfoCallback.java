/*
 * Answers a pending getLoginInfo page call from the login event result: success returns the
 * result's data map as a JSON object, and failure returns the fixed message "error".
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import app.velsaro.WVCallbackUtil;

public final class GetLoginInfoCallback extends IEventCallback {
    private final WVCallBackContext callBackContext;

    public GetLoginInfoCallback(WVCallBackContext callBackContext) {
        this.callBackContext = callBackContext;
    }

    @Override
    public final void callFailed(EventResult eventResult) {
        WVCallbackUtil.errorWithMessage(callBackContext, "error");
    }

    @Override
    public final void callSuccess(EventResult eventResult) {
        // The data map is wrapped in a fastjson JSONObject so the page receives its keys as one
        // object.
        WVCallbackUtil.success(callBackContext, new com.alibaba.fastjson.JSONObject(eventResult.getDataMap()));
    }
}
