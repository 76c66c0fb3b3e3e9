/*
 * Reports a confirm dialog outcome to script. Success is fired as a DialogConfirm event carrying
 * the data map's toString text rather than JSON. Failure goes through the fail reply.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import java.util.Map;

import wvutil.WVCallbackUtil;

/**
 * confirm 对话框回调
 */
public final class DialogConfirmCallback extends IEventCallback {
	private final WVCallBackContext callbackContext;

	public DialogConfirmCallback(WVCallBackContext callbackContext) {
		this.callbackContext = callbackContext;
	}

	@Override
	public final void callSuccess(EventResult eventResult) {
		Map<String, Object> successMap = eventResult.getDataMap();

		String value = successMap.toString();

		// The result arrives in script as a named event, not as a success reply to the original
		// call.
		callbackContext.fireEvent("DialogConfirm", value);
	}

	@Override
	public final void callFailed(EventResult eventResult) {
		WVCallbackUtil.fail(callbackContext, eventResult.getResult());
	}

}
