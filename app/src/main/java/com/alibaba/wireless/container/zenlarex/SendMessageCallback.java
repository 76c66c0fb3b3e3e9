/*
 * Answers the sendMessage call that AliWangWangHandler forwards to the ww event. Success sends an
 * empty reply, dropping any data in the result. Failure sends an empty error and logs the event
 * result with code 22103.
 */
package com.alibaba.wireless.container.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import wvutil.WVCallbackUtil;

import app.dlog.DLog;

public final class SendMessageCallback extends IEventCallback {
    public final WVCallBackContext context;

    public SendMessageCallback(WVCallBackContext context) {
        this.context = context;
    }

    @Override
    public void callSuccess(EventResult eventResult) {
        WVCallbackUtil.success(context, null);
    }

    @Override
    public void callFailed(EventResult eventResult) {
        WVCallbackUtil.error(context, null);
        DLog.logErrorMessage("sendMessage", "22103", eventResult.getResult(), "AliWangWangHandler", "com.alibaba.wireless.container");
    }
}
