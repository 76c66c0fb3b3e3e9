/*
 * Hooks the LeakCanary library by reflection, so the app builds and runs without it on the
 * classpath. install stores the object returned by LeakCanary.install in mRefWatcher. watch needs
 * that object, so it only acts after a successful install. Every reflection failure, including the
 * class being absent, is logged and swallowed. The single instance is created lazily.
 */
package com.alibaba.mobileim.utility;

import android.app.Application;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

/**
 * 测试内存泄漏的工具类
 */
public class LeakCanaryHandler {
	private static LeakCanaryHandler mLeakCanary = null;
	private Object mRefWatcher = null;

	static {
		ReportUtil.addClassCallTime(-1948377020);
	}

	public static LeakCanaryHandler getInstance() {
		if (mLeakCanary == null)
			mLeakCanary = new LeakCanaryHandler();
		return mLeakCanary;
	}

	public void install(Application application) {
		WxLog.d("myg", "start initLeakCanary!");
		try {
			// Class.forName throws ClassNotFoundException rather than returning null when the
			// library is absent. The catch below handles it.
			Class leakCanary=Class.forName("com.squareup.leakcanary.LeakCanary");
			WxLog.d("myg", "leakCanary = " + leakCanary);
			if(leakCanary != null){
				Method method=leakCanary.getMethod("install", Application.class);
				if(method != null){
					mRefWatcher=method.invoke(leakCanary, application);
				}
			}
		} catch (Exception e) {
			WxLog.d("myg", e.getMessage());
		}
	}
	
	public void watch(Object obj){
		WxLog.d("myg", "start watch!");
		try {
			Class refWatch = Class.forName("com.squareup.leakcanary.RefWatcher");
			if(refWatch == null){
				WxLog.d("myg", "refWatch = null");
			}
			if(mRefWatcher == null){
				WxLog.d("myg", "mRefWatcher = null");
			}
			if(refWatch != null &&
					mRefWatcher != null){
				// Invoked on the stored watcher object. When install failed or never ran, watch
				// only logs.
				refWatch.getMethod("watch", Object.class).invoke(mRefWatcher, obj);
				WxLog.d("myg", "LeakCanary is watching memory leak!");
			}
		} catch (Exception e) {
			WxLog.d("myg", e.getMessage());
		}
	}

}
