/*
 * Sets up crash reporting at launch and supplies extra data for crash reports. run passes the app
 * key, TTID and version, with the user nick, to DataTrackInit.initMotuCrashMonitor, then registers
 * two crash-caught listeners and installs TransactionTooLargeHook. The static methods take the
 * crashing thread and throwable: two of them delegate to BroadcastCrashCatcher and
 * CrashDumpHandler. buildCrashExtraMsg collects page, URL, startup and storage details into a map
 * and also sends storage and crash events through DataTrack.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.text.TextUtils;

import androidx.camera.camera2.internal.j3_2;
import androidx.camera.camera2.internal.k3;

import com.alibaba.fastjson2.reader.u5_2;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ha.crashhook.TransactionTooLargeHook;
import com.alibaba.wireless.launcher.biz.ActivityInfoManagerBase;
import com.alibaba.wireless.launcher.biz.CrashDumpHandler;
import com.alibaba.wireless.launcher.biz.Utils;
import com.alibaba.wireless.preload.PreloadUtils;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

import logging.AppLog;

import startup.StartupContext;
import startup.StartupContextHolder;

import com.alibaba.wireless.ha.crashhook.BroadcastCrashCatcher;

public class InitMotuCrashTask extends com.taobao.android.launcher.biz.task.a_2 {

	private static transient ISurgeon $surgeonFlag;

	public InitMotuCrashTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> params) {

		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon,"1")) 
		{
			surgeon.surgeon$dispatch("1",new Object[]{this,application,params});
			return ;
		}
		HashMap<String, String> options = new HashMap<String, String>();
		options.put("appkey", AliConfigHolder.getAppKey());
		options.put("ttid", AppUtil.getTTID());
		options.put("appversion", AppUtil.getVersionName());
		// The nick is read once, when the task runs, and handed to the crash monitor together with
		// the options map.
		DataTrackInit.initMotuCrashMonitor(UserInfoManager.getInstance().getNick(),
				application, options, new u5_2());
		MotuCrashReporter.getInstance().setCrashCaughtListener(new j3_2(application));
		MotuCrashReporter.getInstance().setCrashCaughtListener(new k3(application));
		TransactionTooLargeHook.install(application);
	}

	public static Map handleCrashInfo(Application application, Thread thread, Throwable throwable) {
		// Returns whatever map BroadcastCrashCatcher builds for this throwable; the thread
		// argument is not passed on.
		return BroadcastCrashCatcher.getCannotDeliverBroadcastExtraInfo(application, throwable);
	}

	public static Map handleCrashDump(Application application, Thread thread, Throwable throwable) {
		// Delegates to CrashDumpHandler with the throwable only and returns its map unchanged.
		return CrashDumpHandler.handleCrash(application, throwable);
	}

	/**
	 * 收集Crash的上下文信息（页面、URL、启动上下文、存储空间），便于排查定位
	 */
	public static Map buildCrashExtraMsg(Thread thread, Throwable throwable) {
		HashMap maxData = new HashMap();
		try {
			String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
			String pageUrl;
			// Both branches store "Page", and an empty or null page name becomes "unknow".
			if (!TextUtils.isEmpty(pageName)) {
				pageUrl = UTPageHitHelper.getInstance().getCurrentPageName();
				maxData.put("Page", pageUrl);
			} else {
				pageUrl = "unknow";
				maxData.put("Page", pageUrl);
			}

			// pageUrl is reused here: from now on it holds the activity URL, or "unknow". That
			// value later goes into the UT event as pageUrl.
			String url = ActivityInfoManagerBase.getInstance().getUrl();
			if (!TextUtils.isEmpty(url)) {
				pageUrl = url;
			} else {
				pageUrl = "unknow";
			}

			maxData.put("url", pageUrl);
			boolean isPreloadPkg = PreloadUtils.isPreloadPkg();
			maxData.put("isPreloadPkg", isPreloadPkg);
			// In a preload package, isKeepAlive is forced to false without calling Utils.isAlive.
			maxData.put("isKeepAlive", isPreloadPkg ? false : Utils.isAlive());

			StartupContext startupContext = StartupContextHolder.getInstance().getStartupContext();
			if (startupContext != null) {
				maxData.put("startup_context", startupContext.toString());

			} else {
				maxData.put("startup_context", "unknown");
			}

			long maxDataFree;
			long totalData;

			try {
				totalData = Utils.getTotalStorageSpace();
				maxDataFree = Utils.getAvailableStorageSpace();
				// This is float arithmetic, so a zero total gives NaN or an infinity instead of
				// throwing. For example, total 100 and free 25 give (100 - 25) * 100 / 100 = 75.0,
				// stored as "75.00%".
				double dataUsed = (totalData - maxDataFree) * 100.0F / totalData;
				maxData.put("totalStorageSpace", String.valueOf(totalData));
				maxData.put("availableStorageSpace", String.valueOf(maxDataFree));
				maxData.put("storageUtilization", String.format("%.2f%%", new Object[]{Double.valueOf(dataUsed)}));
				AdapterForTLog.loge("MotuCrashReporter", "totalStorageSpace: " + totalData + ", availableStorageSpace: " + maxDataFree + ", storageUtilization: " + dataUsed);
				DataTrack.getInstance().customEvent("architecture", 19999, "storage", String.format("%.2f", new Object[]{Double.valueOf(dataUsed)}), String.valueOf(maxDataFree), (Map) null);
			} catch (Throwable throwable1) {
				// A storage failure is only logged, so the returned map may lack some or all of
				// the storage keys.
				AdapterForTLog.loge("MotuCrashReporter", "getStorageUtilization error");
			}

			HashMap tempUTData;

			tempUTData = new HashMap(3);
			// pageName is the raw value and can be null or empty, unlike the "Page" entry, which
			// was replaced with "unknow".
			tempUTData.put("pageName", pageName);
			tempUTData.put("pageUrl", pageUrl);
			tempUTData.put("msg", String.valueOf(throwable));

			DataTrack.getInstance().customEvent("UT", 19999, "crash_abort", (String) null, (String) null, tempUTData);
		} catch (Exception exception) {
			// Any other failure is logged and the partly filled map is still returned, so callers
			// never receive null.
			AppLog.errorText("MotuCrashReporter", "crash extra msg error");
		}

		return maxData;
	}
}
