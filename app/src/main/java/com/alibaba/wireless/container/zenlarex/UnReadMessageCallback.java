/*
 * Answers the unReadMessage call that AliWangWangHandler forwards to the ww event, passing the
 * result's data map to the page on success. On failure it logs the event result with code 22105
 * under the handler's name.
 */
package com.alibaba.wireless.container.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import wvutil.WVCallbackUtil;

import app.dlog.DLog;

public final class UnReadMessageCallback extends IEventCallback {
    public final WVCallBackContext context;

    public UnReadMessageCallback(WVCallBackContext context) {
        this.context = context;
    }

    @Override
    public void callSuccess(EventResult eventResult) {
        WVCallbackUtil.success(context, eventResult.getDataMap());
    }

    @Override
    public void callFailed(EventResult eventResult) {
        DLog.logErrorMessage("unReadMessage", "22105", eventResult.getResult(), "AliWangWangHandler", "com.alibaba.wireless.container");
    }
}
