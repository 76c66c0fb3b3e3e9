/*
 * Callback that keeps only the Intent passed to onSuccessResultIntent and ignores the result code,
 * success data and errors. getEvent returns null until that call arrives.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Intent;

import com.alibaba.mobileim.gingko.plugin.action.IActionCallback;

import java.util.Map;

public class NotificationActionCallBack implements IActionCallback {
	
	private Intent event;

	@Override
	public void onSuccess(Map<String, Object> dataMap) {
		
	}

	@Override
	public void onSuccessResultIntent(int resultCode, Intent clickEvent) {
		this.event = clickEvent;
	}

	@Override
	public void onError(int errorCode, String message) {
		
	}

	public Intent getEvent() {
		return event;
	}
	
	

}
