/*
 * Wraps android.util.Log so that each call writes only while the static isDebugMode flag is true,
 * and the flag is checked at the moment of each call. Overloads taking a tag forward straight to
 * Log, while the message-and-Throwable overloads use the fixed tag HaloLogUtil.
 */
package com.alibaba.android.halo.base.plugin;

import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;

public class LogUtil {
    private static final String TAG = "HaloLogUtil";

    /**
     * Public and static, starting false, so nothing is logged until some code sets it to true.
     */
    public static boolean isDebugMode;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
        isDebugMode = false;
    }

    public static void d(String tag, String msg) {
        if (isDebugMode) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebugMode) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebugMode) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebugMode) {
            Log.v(tag, msg);
        }
    }

    /**
     * The throwable is passed on to Log.w, so its stack trace is logged together with the message.
     */
    public static void w(String tag, String msg, Throwable throwable) {
        if (isDebugMode) {
            Log.w(tag, msg, throwable);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (isDebugMode) {
            Log.d(tag, msg, throwable);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (isDebugMode) {
            Log.e(tag, msg, throwable);
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (isDebugMode) {
            Log.i(tag, msg, throwable);
        }
    }

    public static void v(String tag, String msg, Throwable throwable) {
        if (isDebugMode) {
            Log.v(tag, msg, throwable);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebugMode) {
            Log.w(tag, msg);
        }
    }

    /**
     * Resolves to the three-argument d with TAG, so the debug check happens there; the other
     * tagless overloads below follow the same pattern.
     */
    public static void d(String msg, Throwable e) {
        d(TAG, msg, e);
    }

    public static void e(String msg, Throwable e) {
        e(TAG, msg, e);
    }

    public static void i(String msg, Throwable e) {
        i(TAG, msg, e);
    }

    public static void v(String msg, Throwable e) {
        v(TAG, msg, e);
    }

    public static void w(String msg, Throwable e) {
        w(TAG, msg, e);
    }
}
