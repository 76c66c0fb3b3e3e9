/*
 * Scan thread for checkDeviceRiskImpl. It scans local apps and cloud-scans them when a network is
 * available. It publishes results through the shared DeviceRiskChecker and releases the waiting
 * caller through the latch.
 */
package com.ali.money.shield.mssdk.risk;

import android.content.Context;

import com.ali.money.shield.mssdk.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.util.AppUtil2;
import com.ali.money.shield.mssdk.util.NetworkUtil2;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

class ScanRunnable implements Runnable {
	
	final DeviceRiskChecker riskChecker;
	final Context context;
	final AtomicInteger resultCode;
	final long timeoutMillis;
	final CountDownLatch latch;
	
	ScanRunnable(final DeviceRiskChecker riskChecker, final Context context, final AtomicInteger resultCode, final long timeoutMillis, final CountDownLatch latch){
		this.riskChecker = riskChecker;
		this.context = context;
		this.resultCode = resultCode;
		this.timeoutMillis = timeoutMillis;
		this.latch = latch;
	}
	
	@Override
	public void run() {
		try {
			Map<String, AppVirusScanInfo> localScanResult = AppUtil2.scanLocalApps(context);
			
			// Published before the cloud round, so a caller that times out still gets the local
			// results.
			riskChecker.scanResults = AppUtil2.toScanInfoList(localScanResult);
			// Without a network the code is -3 and the local results stand; a timeout of 1 ms or
			// less skips the cloud round.
			if (!NetworkUtil2.isNetworkAvailable(context)) {
				resultCode.set(-3);
			} else if (timeoutMillis > 1) {
				
				CloudAppScanner scanner = new CloudAppScanner(context);
				riskChecker.scanResults = scanner.scanApps(localScanResult);
			}
		} catch(Throwable t) {
			resultCode.set(-2);
			
			riskChecker.errorMessage = t.getMessage();
			return;
		} finally {
			// Results are published and checkThread is cleared before the latch releases the
			// caller, so the next check can start a new thread.
			riskChecker.riskResult.set(AppUtil2.toRiskInfoList(riskChecker.scanResults));
			
			synchronized (riskChecker.threadLock) {
				riskChecker.checkThread = null;
			}
			
			latch.countDown();
		}
		
	}
}
