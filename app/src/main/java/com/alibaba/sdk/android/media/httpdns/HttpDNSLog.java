/*
 * Sends messages to the Android log under the HttpDNS tag at five levels. Each level method does
 * nothing while the static switch is off, and the switch starts off. HttpDNS and HttpDNSCache
 * check the same switch before printing stack traces.
 */
package com.alibaba.sdk.android.media.httpdns;

import android.util.Log;

class HttpDNSLog {

    private static final String TAG = "HttpDNS";

    private static boolean enableLog = false;

    /**
     * 控制 HttpDNS 日志输出的开关，建议在测试阶段全链路调试时打开，上线后请关闭
     * @param enable true-允许输出日志 false-不输出日志
     */
    public static void enableLog(boolean enable) {
        HttpDNSLog.enableLog = enable;
    }

    public static boolean isEnabled() {
        return enableLog;
    }

    protected static void logV(String msg) {
        if (!enableLog) {
            return;
        }
        Log.v(TAG, msg);
    }

    protected static void logD(String msg) {
        if (!enableLog) {
            return;
        }
        Log.d(TAG, msg);
    }

    protected static void logI(String msg) {
        if (!enableLog) {
            return;
        }
        Log.i(TAG, msg);
    }

    protected static void logW(String msg) {
        if (!enableLog) {
            return;
        }
        Log.w(TAG, msg);
    }

    protected static void logE(String msg) {
        if (!enableLog) {
            return;
        }
        Log.e(TAG, msg);
    }
}
