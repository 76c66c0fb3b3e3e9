/*
 * Answers the showShareMenu request that AliShareHandler.share rebuilds and sends to the share
 * event. It replies with an empty success, or with the error string HY_PARAM_ERR for any failure,
 * since the event result is never read.
 */
package com.alibaba.wireless.container.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import wvutil.WVCallbackUtil;

public final class ShareMenuCallback extends IEventCallback {
    public final WVCallBackContext context;

    public ShareMenuCallback(WVCallBackContext context) {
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
