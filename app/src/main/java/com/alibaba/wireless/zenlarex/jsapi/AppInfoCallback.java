/*
 * Relays an event service result to script. The success data map goes back as a success, and on
 * failure the result's getResult value is passed to the fail reply.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import java.util.Map;

import wvutil.WVCallbackUtil;

public final class AppInfoCallback extends IEventCallback {

	/**
	 * Bridge callback captured at construction; each method replies through it once.
	 */
	private final WVCallBackContext callbackContext;

	public AppInfoCallback(WVCallBackContext callbackContext) {
		this.callbackContext = callbackContext;
	}

	@Override
	public final void callSuccess(EventResult eventResult) {
		Map<String, Object> successMap = eventResult.getDataMap();
		WVCallbackUtil.succeed(callbackContext, successMap);
	}

	@Override
	public final void callFailed(EventResult eventResult) {
		WVCallbackUtil.fail(callbackContext, eventResult.getResult());
	}

}
