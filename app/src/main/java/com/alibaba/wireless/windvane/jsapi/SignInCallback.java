/*
 * Answers a pending signIn page call when the login event finishes: failure forwards the event's
 * result as the error message, and success replies with no data.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import app.velsaro.WVCallbackUtil;

public final class SignInCallback extends IEventCallback {

    private final WVCallBackContext callBackContext;

    public SignInCallback(WVCallBackContext callBackContext) {
        this.callBackContext = callBackContext;
    }

    @Override
    public final void callFailed(EventResult eventResult) {
        // The event result text is passed through unchanged as the page's error message.
        WVCallbackUtil.errorWithMessage(callBackContext, eventResult.getResult());
    }

    @Override
    public final void callSuccess(EventResult eventResult) {
        WVCallbackUtil.success(callBackContext, null);
    }
}
