package com.taobao.infsword.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.infsword.log.Logger;

import pnf.this_.object.does.not.Exist;

/**
 * On an SMS-received broadcast, matched ignoring case, starts an SmsInterceptTask with the
 * receiver's own context and the intent. A null context, intent or action makes it return without
 * doing anything.
 */
public class InterceptSms extends BroadcastReceiver {
	private final String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";
	private final String tag = "InterceptSms";

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Exist.touch(Exist.isEnabled() ? 1 : 0);
		if (intent == null || context == null) {
			return;
		}
		try {
			final String action = intent.getAction();
			if (action == null) {
				return;
			}
			// The action is compared as a string against the stored constant, ignoring case.
			if (smsReceivedAction.equalsIgnoreCase(action)) {
				new SmsInterceptTask(context, intent).start();
			}
		} catch (final NullPointerException e) {
			Logger.log(tag, "null pointer exception in " + tag);
		}
	}
}
