/*
 * Runs the device risk check and reports it as JSON. One process-wide instance from getInstance
 * holds the context, the init parameters and the latest scan results, and InitRunnable,
 * ScanRunnable and UrlUploadRunnable share them. checkDeviceRiskImpl starts a ScanRunnable thread
 * and waits on a latch up to the timeout. It then turns whatever riskResult holds into a
 * CheckResult via buildResult. initSdk must run first so that InitRunnable can store the
 * parameters, prepare data and start network initialisation.
 */
package com.ali.money.shield.mssdk.risk;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ali.money.shield.mssdk.api.AppsRiskInfo;
import com.ali.money.shield.mssdk.api.CheckResult;
import com.ali.money.shield.mssdk.api.ISecurityCheckCallBack;
import com.ali.money.shield.mssdk.api.ResultInfo;
import com.ali.money.shield.mssdk.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.bean.ClientInfo;
import com.ali.money.shield.mssdk.util.AppUtil2;
import com.ali.money.shield.mssdk.util.KGB;
import com.ali.money.shield.mssdk.util.Md5Util;
import com.ali.money.shield.mssdk.util.PackagesUtil;
import com.ali.money.shield.mssdk.util.SecurityHelper;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRiskChecker {

	/**
	 * Set by InitRunnable after data preparation.
	 */
	public static ClientInfo clientInfo = null;

	/**
	 * Set true by InitRunnable just before its start-up scan; once it is set, initSdk starts no
	 * further init thread.
	 */
	public static boolean initScanStarted = false;
	
	/**
	 * Filled in by MtopInitCallback when background initialisation completes.
	 */
	public static Mtop mtop = null;

	final AtomicBoolean checkRunning = new AtomicBoolean(false);
	/**
	 * Replaced by a fresh reference on each check; ScanRunnable reads the field when it finishes,
	 * so it writes into the reference of the newest check.
	 */
	AtomicReference<List<AppsRiskInfo>> riskResult = new AtomicReference<List<AppsRiskInfo>>(null);
	
	/**
	 * Non-null while a ScanRunnable thread runs; read and written only under threadLock.
	 */
	Thread checkThread = null;
	Object threadLock = new Object();

	Runnable initRunnable = new InitRunnable(this);

	private static volatile DeviceRiskChecker instance;

	/**
	 * Latest per-app scan list written by ScanRunnable, first the local results and then the cloud
	 * results; used as the fallback when a check times out or throws.
	 */
	List<AppVirusScanInfo> scanResults = null;
	String errorMessage = null;
	Context context = null;
	Map<String, Object> initParams = null;
	
	private DeviceRiskChecker(Context context) {
		this.context = context;
	}

	/**
	 * Writes two JSON strings into the caller's builders: sync holds only the summary fields, and
	 * origin holds the same fields plus an "ext" object listing the apps. isSafe is false when any
	 * listed app has level 1 or 2, and hasCtu is true when any has isCtu; for example, apps with
	 * levels 3 and 2 give safe false.
	 */
	private ResultInfo buildResult(Context context, List<AppsRiskInfo> apps, int result, String errMessage, StringBuilder sync, StringBuilder origin) {
		JSONObject syncJson = new JSONObject();
		JSONObject extJson = new JSONObject();
		
		boolean safe = true;
		boolean ctu = false;
		ResultInfo resultInfo = new ResultInfo();
		
		if (apps != null && apps.size() > 0) {
			JSONArray ja = new JSONArray();
			int size = apps.size();
			for (int i = 0; i < size; ++i) {
				AppsRiskInfo app = apps.get(i);
				JSONObject json = new JSONObject();
				try {
					json.put("nm", app.appName);
					json.put("pn", app.pkgName);
					json.put("vn", app.virusName);
					json.put("vt", app.virusType);
					int vl = app.virusLevel;
					
					json.put("vl", app.virusLevel);
					json.put("vd", app.virusDesc);
					json.put("ctu", app.isCtu);
					// The digest is the CRC32 of package name, virus type and virus name,
					// encrypted with the app key and URL-encoded.
					final String tmp_cal_str = new StringBuilder().append(app.pkgName).append(app.virusType).append(app.virusName).toString();
					String app_dig = SecurityHelper.encrypt(context, SecurityHelper.getAppKey(context), Md5Util.getCRC32(tmp_cal_str));
					json.put("dig", URLEncoder.encode(app_dig, "utf-8"));
					ja.put(json);
					
					// These flags are set only after the app's JSON is added, so an app whose
					// entry threw affects neither the list nor safe or ctu.
					if (vl == 2 || vl == 1) {
						safe = false;
					}
					if (app.isCtu) {
						ctu = true;
					}
				} catch (JSONException e) {
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (ja.length() > 0) {
				try {
					extJson.put("apps", ja);
				} catch (JSONException e) {
					// A result code of -2 here marks that the app list could not be attached.
					result = -2;
				}
			}
		}
		
		resultInfo.resultCode = result;
		resultInfo.isSafe = safe;
		resultInfo.hasCtu = ctu;
		
		try {
			boolean ms = false;
			int msVer = 0;
			
			if (PackagesUtil.isPackageInstalled(context, "com.ali.money.shield")) {
				ms = true;
				
				// msVersion stays 0 when package info is unavailable.
				PackageInfo info = PackagesUtil.getInstalledPackageInfo(context, "com.ali.money.shield");
				if (info != null)
					msVer = info.versionCode;
			}
			resultInfo.msVersion = msVer;
			resultInfo.msInstalled = (ms ? true : false);
			
			syncJson.put("ms", resultInfo.msInstalled);
			syncJson.put("result", resultInfo.resultCode);
			syncJson.put("message", errMessage);
			syncJson.put("safe", resultInfo.isSafe);
			syncJson.put("ctu", resultInfo.hasCtu);
			syncJson.put("ver", resultInfo.msVersion);
			syncJson.put("ctype", "android");
			
			String syncStr = syncJson.toString();
			// Captured before "ext" is added, so sync never carries the app list.
			sync.append(syncStr);				
			
			if (extJson.length() > 0) {
				syncJson.put("ext", extJson);
			}
			
			String originStr = syncJson.toString();
			origin.append(originStr);
			
			String syncShow = new StringBuilder().append("TestData, Sync json: ").append(syncStr).toString();
			String originShow = new StringBuilder().append("TestData, Origin param: ").append(originStr).toString();
		} catch (JSONException e) {
		}

		return resultInfo;
	}
	
	/**
	 * Double-checked locking on a volatile field; only the first caller's context is kept.
	 */
	public static DeviceRiskChecker getInstance(Context context) {
		
		if (instance == null) {

			synchronized (DeviceRiskChecker.class) {

				if (instance == null) {
					instance = new DeviceRiskChecker(context);
				}
			}
		}

		return instance;
	}

	/**
	 * Failures in data preparation are swallowed so that init continues.
	 */
	final void prepareData(Context context) {
		try {
			AppUtil2.prepareAppData(context);
			AppUtil2.prepareScanData(context);
		} catch (Throwable t) {
		}
	}
	
	public CheckResult checkDeviceRisk(Context context, long timeoutMillis) {
		
		return checkDeviceRiskImpl(context, timeoutMillis);
	}
				
	public void uploadHistoryUrls() {
		new Thread(new UrlUploadRunnable(this)).start();
	}

	public void checkDeviceRiskAsync(Context context, ISecurityCheckCallBack callback, long timeoutMillis) {

        // One asynchronous check at a time: the runnable clears checkRunning when it ends.
        if (checkRunning.compareAndSet(false, true)) {
        	// A call made while a check is running returns without starting a thread or invoking
        	// its callback.
        	new Thread(new AsyncCheckRunnable(this, context, timeoutMillis, callback)).start();
        }
	}

	public void initSdk(Map<String, Object> params) {
		this.initParams = params;

		if (!DeviceRiskChecker.initScanStarted) {
			Thread run = new Thread(initRunnable);
			run.setName("mssdk.init");
			run.setPriority(Thread.MIN_PRIORITY);
			run.start();
		}
	}
	

	/**
	 * Synchronized, so concurrent callers run one after another. The code is 0 when the scan
	 * thread finishes in time, though that thread may itself set -3 or -2. It is -1 on timeout and
	 * -2 when this method throws.
	 */
	public synchronized CheckResult checkDeviceRiskImpl(Context context, long timeoutMillis) {
		long start = System.currentTimeMillis();
		AtomicInteger rc = new AtomicInteger(0);
		
		CheckResult ret = null;
		errorMessage = null;

		
		try {
			if (!KGB.getBoolean(context, "mssdk_init", false)){
				KGB.putBoolean(context, "mssdk_init", true);
			}
			KGB.putLong(context, "mssdk_last_check_time", start);
			
			CountDownLatch latch = new CountDownLatch(1);
			synchronized (threadLock) {
				riskResult = new AtomicReference<List<AppsRiskInfo>>(null);
				// If an earlier scan thread is still running, no new one is started and this
				// call's latch is never counted down. The call then waits out the full timeout and
				// returns -1 with the latest scanResults.
				if (checkThread == null) {
					checkThread = new Thread(new ScanRunnable(this,
							context, rc, timeoutMillis, latch));
					checkThread.setName("mssdk.checkDeviceRiskImpl");
					checkThread.start();
				}
			}
										
			if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
				// On timeout the partial scanResults, which are the local results if the cloud
				// round has not finished, stand in for the cloud answer.
				riskResult.set(AppUtil2.toRiskInfoList(scanResults));
				rc.set(-1);
			} else {
				String costShow = "Device check is " + (System.currentTimeMillis() - start) + "ms";
			}
		} catch (Throwable t) {
			riskResult.set(AppUtil2.toRiskInfoList(scanResults));
			rc.set(-2);
			
			errorMessage = t.getMessage();
		} finally {
			// Runs on every path, so a CheckResult is built even after an exception.
			StringBuilder sync = new StringBuilder();
			StringBuilder origin = new StringBuilder();
			ResultInfo resultInfo = buildResult(context, riskResult.get(), rc.get(), errorMessage, sync, origin);

			ret = new CheckResult(
					resultInfo.resultCode,
					errorMessage,
					sync.toString(),
					origin.toString()
					);
			

			String leaveShow = new StringBuilder().append("Leave checkDeviceRiskImpl, cost: ")
					.append(System.currentTimeMillis() - start).toString();
		}

		return ret;
	}

}
