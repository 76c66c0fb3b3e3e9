/*
 * Wraps Android logging under a default tag. Debug and info output, stack traces and warning
 * toasts happen only when the debug flag is on, while error always logs.
 */
package com.taobao.weapp.utils;

import android.util.Log;

import com.alibaba.wireless.core.util.Global;

public class LogUtils {

	public static final String DEFAULT_TAG = "WE_APP_SDK";

	public static void print(String log) {
		debug(DEFAULT_TAG, log);
    }

    /**
     * In debug builds the tag becomes the simple class name of obj, and the message is both logged
     * and shown as a toast that starts with that tag.
     */
    public static void print(Object obj, String log) {
        if (ConfigUtils.isApkDebugable()) {
            String tag = DEFAULT_TAG;
            if (obj != null) {
                tag = obj.getClass().getSimpleName();
            }
            debug(tag, log);
            warningToast(tag + log);
            return;
        }
    }

    public static void info(String tag, String log){
		if(tag == null){
			tag = DEFAULT_TAG;
		}
		if(Global.isDebug()){
			Log.i(tag, log);
		}
	}
    public static void error(String tag, String log){
		if(tag == null){
			tag = DEFAULT_TAG;
		}
		Log.e(tag, log);
	}

	/**
	 * The varargs pieces are joined by connectStr before logging, so callers can pass message
	 * parts without concatenating them first.
	 */
	public static void debug(String tag, String... log) {
		if (tag == null) {
			tag = DEFAULT_TAG;
		}
		if (ConfigUtils.isApkDebugable()) {
			String message = connectStr(log);
			Log.d(tag, message);
		}
	}

	public static void printStackTrace(Exception e) {
		if (ConfigUtils.isApkDebugable()) {
            if (e.getCause() != null) {
                e.printStackTrace();
                // Reached only when a cause exists, and the cause's message is echoed through
                // print under the default tag.
                print("exception! you can find detail in sys error logs :" + e.getCause().getLocalizedMessage());
            } else {
                e.printStackTrace();
            }
        }
	}
	
	private static void warningToast(String txt) {
        if (ConfigUtils.isApkDebugable()) {
            ViewUtils.showToast(txt);
        }
    }
	
	/**
	 * Concatenates the non-null arguments in order. A null array gives "", and ("a", null, "b")
	 * gives "ab".
	 */
	protected static String connectStr(String...args){
		String out = "";
		if(args == null){
			out = "";
		}else{
			StringBuffer sb = new StringBuffer();
			for(String temp : args){
				if( temp != null){
					sb.append(temp);
				}
			}
			out = sb.toString();
		}
		return out;
	}
}
