/*
 * Writes to android.util.Log under one fixed tag, gated by a process-wide static debug flag that
 * starts off and is switched for all callers at once by setDebug. Only the two-argument e, which
 * takes a Throwable, logs whatever the flag says.
 */
package com.alibaba.android.dingtalk.landanor.dag;

import android.util.Log;

public class DagLog {
    public static final String TAG = "DagChecker";
    protected static boolean sIsDebug = false;
    public static void setDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static void e(String msg) {
        if (sIsDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }

    /**
     * Record a warning checkpoint
     */
    public static void w(String msg) {
        if (sIsDebug) {
            Log.w(TAG, msg);
        }
    }

    /**
     * Record a info checkpoint
     */
    public static void i(String msg) {
        if (sIsDebug) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Debug log, printed only when debugging is enabled
     */
    public static void d(String msg) {
        if (sIsDebug) {
            Log.d(TAG, msg);
        }
    }
}
