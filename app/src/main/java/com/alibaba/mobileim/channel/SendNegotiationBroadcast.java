/*
 * As a Runnable, sends the ordered negotiation broadcast with the negotiator's flag string and
 * event code 1, and the given receiver collects its final result.
 */
package com.alibaba.mobileim.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 发送协商机制广播 <br>
 * 本类不要使用，统一使用{@link TimeOutNegotiator#startNegotiation(Context)}
 */
class SendNegotiationBroadcast implements Runnable {
	final Context context;
	final BroadcastReceiver resultReceiver;
	final TimeOutNegotiator negotiator;

	SendNegotiationBroadcast(TimeOutNegotiator negotiator, Context context,
			BroadcastReceiver resultReceiver) {
		this.negotiator = negotiator;
		this.context = context;
		this.resultReceiver = resultReceiver;
	}

	@Override
	public void run() {
		Intent intent = new Intent("com.alibaba.mobileim.action_TimeOutNegotiator2");
		intent.putExtra("extra_myself_flag",
				negotiator.mMyselfFlagString);
		intent.putExtra("extra_event_code", 1);
		// Arguments: no required permission, default scheduler, initial result code -1, the flag
		// string as initial result data, and no initial result extras.
		context.sendOrderedBroadcast(intent, null, resultReceiver, null, -1,
				negotiator.mMyselfFlagString, null);
	}

}
