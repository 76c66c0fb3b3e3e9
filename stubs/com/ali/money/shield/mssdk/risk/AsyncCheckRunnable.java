// Stand-in for the money-shield security SDK's runnable behind DeviceRiskChecker.checkDeviceRiskAsync (not served):
// runs the device check on its own thread, hands the result to the caller's callback and frees the checker for the next check.
package com.ali.money.shield.mssdk.risk;

import android.content.Context;

import com.ali.money.shield.mssdk.api.CheckResult;
import com.ali.money.shield.mssdk.api.ISecurityCheckCallBack;

class AsyncCheckRunnable implements Runnable {

	final DeviceRiskChecker riskChecker;
	final Context context;
	final long timeoutMillis;
	final ISecurityCheckCallBack callback;

	AsyncCheckRunnable(DeviceRiskChecker riskChecker, Context context, long timeoutMillis, ISecurityCheckCallBack callback) {
		this.riskChecker = riskChecker;
		this.context = context;
		this.timeoutMillis = timeoutMillis;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			CheckResult result = riskChecker.checkDeviceRiskImpl(context, timeoutMillis);
			if (callback != null) {
				callback.onCheckResult(result);
			}
		} finally {
			riskChecker.checkRunning.set(false);
		}
	}
}
