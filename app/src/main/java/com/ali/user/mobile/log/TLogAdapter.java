/*
 * Static logging facade that forwards info, debug, warning and error messages to TLog's adapter,
 * and also checks whether the app is built debuggable. The overloads that take only a Throwable
 * reuse the message overloads with an empty message.
 */
package com.ali.user.mobile.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogAdapter {
	/**
	 * Tests the FLAG_DEBUGGABLE bit of the application flags; any exception, such as one from a
	 * null context, yields false.
	 */
	public static boolean isApkDebugable(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Only prints the stack trace to standard error; nothing is sent to TLog.
	 */
	public static void printStackTraceAndMore(Throwable t) {
		t.printStackTrace();
	}

	public static void i(String TAG, String msg) {
			AdapterForTLog.logi(TAG, msg);
	}

	public static void e(String TAG, String msg, Throwable t) {
			AdapterForTLog.loge(TAG, msg, t);
	}

	public static void e(String TAG, String msg) {
			AdapterForTLog.loge(TAG, msg);
	}
	
	public static void e(String TAG, Throwable t) {
			e(TAG, "", t);
	}

	public static void d(String TAG, String msg) {
			AdapterForTLog.logd(TAG, msg);
	}

	public static void w(String TAG, String msg, Throwable t) {
			AdapterForTLog.logw(TAG, msg, t);
	}

	public static void w(String TAG, String msg) {
			AdapterForTLog.logw(TAG, msg);
	}
	
	public static void w(String TAG, Throwable t) {
		w(TAG, "", t);
	}
	
}
