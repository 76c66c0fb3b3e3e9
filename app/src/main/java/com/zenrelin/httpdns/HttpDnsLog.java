/*
 * Static logging helpers gated by one flag, which is off until enableLog(true) is called. When
 * logging is on, each message gets the current thread's id as a prefix, and Loge then passes it to
 * android.util.Log.e under the given tag.
 */
package com.zenrelin.httpdns;

import android.util.Log;

public class HttpDnsLog {

	private static boolean isPrintLog = false;

	public static void Logd(String tag, String msg) {
		if (isPrintLog && (tag != null) && (msg != null)) {
			Thread thread = Thread.currentThread();
			msg = String.valueOf(thread.getId()) + " - " + msg;
		}
	}

	/**
	 * Expects time from now(). The nanosecond difference is divided by 1,000,000 and appended in
	 * milliseconds, so a start 5,000,000 ns ago appends 5.
	 */
	public static void Logd(String tag, String msg, long time)
	{
		if (isPrintLog && (tag != null) && (msg != null))
		{
			long difftime = (System.nanoTime() - time) / 1000000L;
			Thread thread = Thread.currentThread();
			msg = String.valueOf(thread.getId()) + " - " + msg + difftime;
		}
	}

	public static void Loge(String tag, String msg) {
		if (isPrintLog && (tag != null) && (msg != null)) {
			Thread thread = Thread.currentThread();
			msg = String.valueOf(thread.getId()) + " - " + msg;
			Log.e(tag, msg);
		}
	}

	public static void Logi(String tag, String msg) {
		if (isPrintLog && (tag != null) && (msg != null)) {
			Thread thread = Thread.currentThread();
			msg = String.valueOf(thread.getId()) + " - " + msg;
		}
	}


	public static void Logv(String tag, String msg) {
		if (isPrintLog && (tag != null) && (msg != null)) {
			Thread thread = Thread.currentThread();
			msg = String.valueOf(thread.getId()) + " - " + msg;
		}
	}


	public static void Logw(String tag, String msg) {
		if (isPrintLog && (tag != null) && (msg != null)) {
			Thread thread = Thread.currentThread();
			msg = String.valueOf(thread.getId()) + " - " + msg;
		}
	}

	public static void Logf(String tag, String msg) {
		if ((tag != null) && (msg != null)) {
			Thread thread = Thread.currentThread();
			msg = String.valueOf(thread.getId()) + " - " + msg;
		}
	}

	/**
	 * Returns 0 while logging is off, so the clock is not read then.
	 */
	public static long now() {
		long time = 0;
		if (isPrintLog) {
			time = System.nanoTime();
		}
		return time;
	}
	
	public static void enableLog(boolean enableLog) {
		isPrintLog = enableLog;
	}

	public static boolean isPrintLog() {
		return isPrintLog;
	}
}
