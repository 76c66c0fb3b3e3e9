/*
 * Performs SDK start-up on the thread that initSdk starts. It validates initParams and stops with
 * an error log when a required key is missing. It then stores the environment mode, ttid,
 * encrypted user id and indexes, registers a web bridge plugin, prepares local data and starts
 * background network initialisation with MtopInitCallback. Unless initNoScan is true, it ends with
 * a local app scan, a blocking device check with a 30-second timeout and an upload of stored
 * history URLs.
 */
package com.ali.money.shield.mssdk.risk;

import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.ali.money.shield.mssdk.api.SecurityManagerWVBridge;
import com.ali.money.shield.mssdk.report.MtopInitializer;
import com.ali.money.shield.mssdk.util.AppUtil2;
import com.ali.money.shield.mssdk.util.KGB;
import com.ali.money.shield.mssdk.util.SdkLog;
import com.ali.money.shield.mssdk.util.SecurityHelper;

import java.util.Date;

import mtopsdk.mtop.domain.EnvModeEnum;

class InitRunnable implements Runnable {
	
	final DeviceRiskChecker riskChecker;
	
	InitRunnable(final DeviceRiskChecker riskChecker) {
		this.riskChecker = riskChecker;
	}

	@Override
	public void run() {
		
		if (riskChecker.initParams != null) {
			if (riskChecker.initParams.get("debugLog") != null)
				SdkLog.debug = (Boolean) riskChecker.initParams.get("debugLog");
		}
		
		{
			String buildTime = new StringBuilder().append("Build Time: ").append(new Date(1478069777046L).toString()).toString();
		}

		// At least three entries are required, and userId, dailyIndex and onlineIndex must each be
		// non-null.
		if (riskChecker.initParams == null
				|| riskChecker.initParams.size() < 3) {
			SdkLog.logError("MS-SDK", "Please set the MUST parameters!!!");
			return;
		} else {
			if (riskChecker.initParams.get("userId") == null) {
				SdkLog.logError("MS-SDK", "Please set your login user id!!!");
				return;
			}
			if (riskChecker.initParams.get("dailyIndex") == null) {
				SdkLog.logError("MS-SDK", "Please set your mtop daily index!!!");
				return;
			}
			if (riskChecker.initParams.get("onlineIndex") == null) {
				SdkLog.logError("MS-SDK", "Please set your mtop online index!!!");
				return;
			}

			if (riskChecker.initParams.get("envMode") == null) {
				KGB.setEnvMode(AppUtil2.getEnvMode(riskChecker.context));
			} else {
				// 0, 1 and 2 select online, prepare and test; any other value leaves the mode
				// unchanged.
				switch((Integer)riskChecker.initParams.get("envMode")) {
				case 0:
					KGB.setEnvMode(EnvModeEnum.ONLINE);
					break;
				case 1:
					KGB.setEnvMode(EnvModeEnum.PREPARE);
					break;
				case 2:
					KGB.setEnvMode(EnvModeEnum.TEST);
					break;
				default:
					break;
				}
			}
		}

		// A registration failure is ignored.
		try {
			WVPluginManager.registerPlugin("SecurityManagerWVBridge",
					SecurityManagerWVBridge.class);
		} catch (Throwable e) {
		}

		KGB.setTtid((String) riskChecker.initParams.get("ttid"));

		String token = SecurityHelper.getAppKey(riskChecker.context);
		// A null or empty user id is not stored.
		if (!TextUtils.isEmpty((String) riskChecker.initParams.get("userId")))
			KGB.putEncryptedString(riskChecker.context, "userid", (String) riskChecker.initParams.get("userId"), token);
		KGB.putInt(riskChecker.context, "dailyIndex", (Integer) riskChecker.initParams.get("dailyIndex"));
		KGB.putInt(riskChecker.context, "onlineIndex", (Integer) riskChecker.initParams.get("onlineIndex"));

		SecurityHelper.getUmid(riskChecker.context, token);

		riskChecker.prepareData(riskChecker.context);
		DeviceRiskChecker.clientInfo = AppUtil2.getClientInfo(riskChecker.context);

		long start = System.currentTimeMillis();
		String linkid_init = "init mtop at:" + start;

		// Returns without waiting, so the logged time covers only starting initialisation;
		// DeviceRiskChecker.mtop is set later by the callback.
		MtopInitializer.runInBackground(riskChecker.context, new MtopInitCallback(this));

		String msg_init = (new StringBuilder().append("init finish,take ").append(System.currentTimeMillis()
				- start).append(" million seconds").toString());

		boolean doScan = true;
		if(null != riskChecker.initParams) {
			if(null != riskChecker.initParams.get("initNoScan")) {
				doScan = !(Boolean)riskChecker.initParams.get("initNoScan");
			}
		}
		
		// The flag is set before scanning, so later initSdk calls start no init thread.
		if (doScan && !DeviceRiskChecker.initScanStarted){
			DeviceRiskChecker.initScanStarted =true;
			AppUtil2.scanLocalApps(riskChecker.context);
			
			// Blocks this thread for up to 30 seconds.
			riskChecker.checkDeviceRisk(riskChecker.context, 30000L);
			
			riskChecker.uploadHistoryUrls();
		}

	}
}
