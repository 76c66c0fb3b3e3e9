package com.ali.money.shield.mssdk.risk;

import android.content.Context;

import com.ali.money.shield.mssdk.api.CheckResult;
import com.ali.money.shield.mssdk.api.ISecurityCheckCallBack;

/**
 * Runs one device risk check off the caller's thread, hands the result to the callback and then
 * lets the next asynchronous check start.
 */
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
			CheckResult result = riskChecker.checkDeviceRisk(context, timeoutMillis);
			if (callback != null) {
				callback.onCheckResult(result);
			}
		} finally {
			riskChecker.checkRunning.set(false);
		}
	}
}
