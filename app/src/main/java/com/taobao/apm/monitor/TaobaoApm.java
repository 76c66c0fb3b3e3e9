/*
 * Starts online monitoring at most once: init runs only on API 14 or later with a non-null
 * application, and sets isInit so later calls do nothing. In non-release builds it first probes
 * external storage and then optional hook setup. It then initializes OnLineMonitorApp, registers a
 * TaobaoOnlineStatistics instance and starts OnLineMonitor.
 */
package com.taobao.apm.monitor;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.onlinemonitor.OnLineMonitorApp;

import java.io.File;
import java.lang.reflect.Method;

public final class TaobaoApm {
	public static Method mAnetworkStart = null;
	public static Method mAnetworkEnd = null;
	public static boolean sIsInTaobao=true;
	static Context mContext = null;
	public static boolean sSdCardEnable=false;

	private static boolean isInit = false;

	public static void setBootPath(String[] aryPath, long nBootTime) {
		OnLineMonitorApp.setBootInfo(aryPath, nBootTime);
	}

	public static synchronized void init(Application application, Context context) {
		if (!isInit&&application!=null&&Build.VERSION.SDK_INT >= 14) {
			mContext = context;
			if(!OnLineMonitorApp.sPublishRelease){
				try{
					File aFile=context.getExternalFilesDir("");
					if(aFile!=null){
						aFile.getAbsolutePath();
						sSdCardEnable=true;
					}
				}catch(Throwable e){
					
				}
				// Must follow the storage probe, because the first read of sNeedHook loads
				// HookMethod, whose static block checks sSdCardEnable.
				try{
					if(HookMethod.sNeedHook)
						DoHookMethod.doHookMethod();
				}catch(Throwable e){
					
				}
			}
			OnLineMonitorApp.init(application, context);
			TaobaoOnlineStatistics aOnlineStatistics = new TaobaoOnlineStatistics();
			OnLineMonitor.registerOnlineStatistics(aOnlineStatistics);
			OnLineMonitor.start();
			isInit = true;
		}
	}
}
