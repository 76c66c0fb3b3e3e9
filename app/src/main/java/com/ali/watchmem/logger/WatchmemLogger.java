/*
 * Static logging wrapper that sends every message under one fixed Android log tag, with the
 * caller's tag prefixed to the message. Info, debug and warning output appear only while the debug
 * flag is set, while errors always log.
 */
package com.ali.watchmem.logger;

import android.util.Log;

/**
 * 日志输出类
 *
 */
public class WatchmemLogger {
	
	private static boolean isDebug = false;
	
	private WatchmemLogger() {}
	
	public static boolean isDebug() {
		return isDebug;
	}
	
	public static void setDebug(boolean debug) {
		isDebug = debug;
	}
	
	public static void i(String tag, String msg) {
		if(isDebug) {
			Log.i("WatchmemLogger", tag + ":" + msg);
		}
	}
	
	public static void d(String tag, String msg) {
		if(isDebug) {
			Log.d("WatchmemLogger",  tag + ":" + msg);
		}
	}
	
	public static void e(String tag, String msg) {
		Log.e("WatchmemLogger",  tag + ":" + msg);		
	}
	
	public static void w(String tag, String msg) {
		if(isDebug) {
			Log.w("WatchmemLogger", tag + ":" + msg);
		}
	}
	

}
