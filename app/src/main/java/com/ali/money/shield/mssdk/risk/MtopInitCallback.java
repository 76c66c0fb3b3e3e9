/*
 * Receives the ready Mtop client from background initialisation, publishes it in
 * DeviceRiskChecker.mtop, then notifies AppUtil2 with the checker's context.
 */
package com.ali.money.shield.mssdk.risk;

import com.ali.money.shield.mssdk.report.MtopInitListener;
import com.ali.money.shield.mssdk.util.AppUtil2;

import mtopsdk.mtop.intf.Mtop;

class MtopInitCallback implements MtopInitListener {

	final InitRunnable initTask;
	
	MtopInitCallback(final InitRunnable initTask) {
		this.initTask = initTask;
	}
	
	@Override
	public void onInitialized(Mtop mtop) {
		DeviceRiskChecker.mtop = mtop;

		AppUtil2.onMtopReady(initTask.riskChecker.context);
	}

}
