/*
 * Answers the isLogin call that AliWangWangHandler forwards to the ww event. On success the page
 * gets the result's data map. On failure it gets an empty error, and the event result is logged
 * with code 22104 under the handler's name.
 */
package com.alibaba.wireless.container.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import wvutil.WVCallbackUtil;

import app.dlog.DLog;

public final class IsLoginCallback extends IEventCallback {
    public final WVCallBackContext context;

    public IsLoginCallback(WVCallBackContext context) {
        this.context = context;
    }

    @Override
    public void callSuccess(EventResult eventResult) {
        WVCallbackUtil.success(context, eventResult.getDataMap());
    }

    @Override
    public void callFailed(EventResult eventResult) {
        WVCallbackUtil.error(context, null);
        DLog.logErrorMessage("sendMessage", "22104", eventResult.getResult(), "AliWangWangHandler", "com.alibaba.wireless.container");
    }
}
