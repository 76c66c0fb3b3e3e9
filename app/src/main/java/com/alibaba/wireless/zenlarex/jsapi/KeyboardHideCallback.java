/*
 * When the event service reports success, fires a KeyboardHide event to script carrying the id
 * given at construction. Failures send nothing.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

public final class KeyboardHideCallback extends IEventCallback {
	private final WVCallBackContext callbackContext;
	private final String keyId;

	public KeyboardHideCallback(WVCallBackContext context, String keyId) {
		this.callbackContext = context;
		this.keyId = keyId;
	}

	@Override
	public final void callSuccess(EventResult eventResult) {
		// Only the stored id is sent; the event result's data is not read.
		String value = keyId;

		callbackContext.fireEvent("KeyboardHide", value);
	}

	@Override
	public final void callFailed(EventResult eventResult) {
	}

}
