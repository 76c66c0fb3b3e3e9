/*
 * Takes the final result of the negotiation's ordered broadcast and gives the string under
 * "extra_data_timeout" to the negotiator.
 */
package com.alibaba.mobileim.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 处理协商机制，完成广播回调
 */
class HandleResultReceiver extends BroadcastReceiver{
	
	final TimeOutNegotiator negotiator;
	
	HandleResultReceiver(TimeOutNegotiator negotiator){
		this.negotiator = negotiator;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Passing true yields an empty Bundle when no earlier receiver set result extras, so the
		// lookup below returns null instead of failing.
		Bundle res=getResultExtras(true);
		negotiator.handleResult(res.getString("extra_data_timeout"));
	}
}
