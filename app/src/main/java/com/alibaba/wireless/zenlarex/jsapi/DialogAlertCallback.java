/*
 * Reports an alert dialog outcome to script. Success is fired as a DialogAlert event carrying the
 * data map's toString text rather than JSON. Failure goes through the fail reply.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import java.util.Map;

import wvutil.WVCallbackUtil;

/**
 * alert 对话框回调
 */
public final class DialogAlertCallback extends IEventCallback {
	private final WVCallBackContext callbackContext;

	public DialogAlertCallback(WVCallBackContext callbackContext) {
		this.callbackContext = callbackContext;
	}

	@Override
	public final void callSuccess(EventResult eventResult) {
		Map<String, Object> successMap = eventResult.getDataMap();

		String value = successMap.toString();

		// fireEvent sends the text to page listeners as an event instead of completing the call as
		// a success.
		callbackContext.fireEvent("DialogAlert", value);
	}

	@Override
	public final void callFailed(EventResult eventResult) {
		WVCallbackUtil.fail(callbackContext, eventResult.getResult());
	}

}
