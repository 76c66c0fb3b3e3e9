package com.alipay.android.app.safepaylog.utils;

// Stand-in for the payment SDK class com.alipay.android.app.safepaylog.utils.LogUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class LogUtils {
    public static void printExceptionStackTrace(java.lang.Throwable p0) { android.util.Log.e("LogUtils", "", p0); }
    public static void printExceptionStackTrace(java.lang.InterruptedException p0) { android.util.Log.e("LogUtils", "", p0); }
    public static void record(int p0, java.lang.String p1, java.lang.String p2) { android.util.Log.i(p1, p2 + " " + String.valueOf(p0)); }
    public static void printExceptionStackTrace(java.lang.Exception p0) { android.util.Log.e("LogUtils", "", p0); }
}
