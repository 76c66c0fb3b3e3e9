/*
 * Answers a web bridge call from an event-service result with an empty success or an empty error.
 * AliShareHandler uses it for the distribute, closeBtnConfig and transpond actions, and nothing
 * from the result is passed on.
 */
package com.alibaba.wireless.container.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import wvutil.WVCallbackUtil;

public final class GenericEventCallback extends IEventCallback {
    public final WVCallBackContext context;

    public GenericEventCallback(WVCallBackContext context) {
        this.context = context;
    }

    @Override
    public void callSuccess(EventResult eventResult) {
        WVCallbackUtil.success(context, null);
    }

    @Override
    public void callFailed(EventResult eventResult) {
        WVCallbackUtil.error(context, null);
    }
}
