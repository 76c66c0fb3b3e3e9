package com.alibaba.wxlib.jnilib;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wxlib.config.LibConstant;
import com.alibaba.wxlib.config.LibVersionWrapper;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CallJNI {
	public static final String TAG = "CallJNI";

	static {
		ReportUtil.addClassCallTime(111300100);
		// The so manager must be initialised with the application before any load.
		SoInstallMgrSdk.init(SysUtil.sApp);
		try {
			// An empty library version falls back to "1".
			SoInstallMgrSdk.loadSo(LibConstant.INET_SO, TextUtils.isEmpty(LibVersionWrapper.getVersion()) ? "1" : LibVersionWrapper.getVersion());
		} catch (Throwable e) {
			Log.e(TAG, "load inet so err.");
			// 等待1s后重试一次
			try {
				Thread.sleep(1000);
				SoInstallMgrSdk.loadSo(LibConstant.INET_SO, TextUtils.isEmpty(LibVersionWrapper.getVersion()) ? "1" : LibVersionWrapper.getVersion());
			} catch (Throwable tr) {
				Log.w(TAG, tr);
				// A second failure turns into UnsatisfiedLinkError, so class loading fails and
				// native calls are not reachable.
				throw new UnsatisfiedLinkError("InterruptedException");
			}
		}
	}

	//DO NOTHING. just invoke init，init before setDebug
	public static void init() {}

	/**
	 * Zero is ignored, so debug can only be switched on here; a native failure is logged, not
	 * thrown.
	 */
	public static void java_setDebug(int isDebug){
		if(isDebug == 0) {
			return;
		}
		try {
			setDebug(isDebug);
		} catch (Throwable e) {
			BaseLog.e(TAG, "setDebug error.", e);
		}
	}

	public native static void setDebug(int isDebug);

}
