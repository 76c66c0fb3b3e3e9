/*
 * Answers the newShowShareMenu call that AliShareHandler forwards to the share event with either
 * an empty success or an error carrying HY_PARAM_ERR. The result is not read, so every failure
 * gets that same error text.
 */
package com.alibaba.wireless.container.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import wvutil.WVCallbackUtil;

public final class NewShareMenuCallback extends IEventCallback {
    public final WVCallBackContext context;

    public NewShareMenuCallback(WVCallBackContext context) {
        this.context = context;
    }

    @Override
    public void callSuccess(EventResult eventResult) {
        WVCallbackUtil.success(context, null);
    }

    @Override
    public void callFailed(EventResult eventResult) {
        WVCallbackUtil.error(context, "HY_PARAM_ERR");
    }
}
