/*
 * Writes each message to Android logcat under a fixed tag, then forwards it to an optional Logger
 * installed through setLogger.
 */
package com.alibaba.android.dingtalk.landanor.compat.log;

import android.util.Log;

/**
 * 日志工具
 */
public class CompatLog {
    public static final String TAG = "LandaNorCompat";

    private static Logger sLogger;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void log(String text) {
        Log.i(TAG, text);
        // Copying the field into a local first means a concurrent setLogger(null) cannot null it
        // between the check and the call.
        Logger logger = sLogger;
        if (null != logger) {
            logger.log(text);
        }
    }

    public static void log(String text, Throwable throwable) {
        // The throwable overload logs at error level with its stack trace.
        Log.e(TAG, text, throwable);
        Logger logger = sLogger;
        if (null != logger) {
            logger.log(text, throwable);
        }
    }

    public interface Logger {
        void log(String text);

        void log(String text, Throwable throwable);
    }
}
