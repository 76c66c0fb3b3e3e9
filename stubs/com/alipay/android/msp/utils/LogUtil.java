package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.LogUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class LogUtil {
    public static void record(int p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { android.util.Log.i(p1, p2 + " " + p3 + " " + String.valueOf(p0)); }
    public static void record(int p0, java.lang.String p1, java.lang.String p2) { android.util.Log.i(p1, p2 + " " + String.valueOf(p0)); }
    public static void printExceptionStackTrace(java.lang.Throwable p0) { android.util.Log.e("LogUtil", "", p0); }
    public static void printExceptionStackTrace(java.lang.Exception p0) { android.util.Log.e("LogUtil", "", p0); }
    public static void i(java.lang.String p0, java.lang.String p1, java.lang.String p2) { android.util.Log.i(p0, p1 + " " + p2); }
    public static void d(java.lang.String p0, java.lang.String p1, java.lang.String p2) { android.util.Log.d(p0, p1 + " " + p2); }
    public static void printExceptionStackTrace(java.lang.String p0, java.lang.String p1, java.lang.Exception p2) { android.util.Log.e(p0, p1, p2); }
    public static void e(java.lang.String p0, java.lang.String p1, java.lang.String p2) { android.util.Log.e(p0, p1 + " " + p2); }
    public static void printLog(java.lang.String p0, java.lang.String p1, int p2) { android.util.Log.i(p0, p1 + " " + String.valueOf(p2)); }
    public static void printExceptionStackTrace(org.json.JSONException p0) { android.util.Log.e("LogUtil", "", p0); }
    public static void printExceptionStackTrace(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) { android.util.Log.e(p0, p1, p2); }
    public void e(java.lang.Object p0) { android.util.Log.e("LogUtil", String.valueOf(p0)); }
}
