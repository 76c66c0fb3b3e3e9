package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.LogUtil (not served): the members that the app calls.

public class LogUtil {
    public static void record(int p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { }
    public static void record(int p0, java.lang.String p1, java.lang.String p2) { }
    public static void printExceptionStackTrace(java.lang.Throwable p0) { }
    public static void printExceptionStackTrace(java.lang.Exception p0) { }
    public static java.lang.Object i(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static java.lang.Object d(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static void printExceptionStackTrace(java.lang.String p0, java.lang.String p1, java.lang.Exception p2) { }
    public static void e(java.lang.String p0, java.lang.String p1, java.lang.String p2) { }
    public static java.lang.Object printLog(java.lang.String p0, java.lang.String p1, int p2) { return null; }
    public static void printExceptionStackTrace(org.json.JSONException p0) { }
    public static void printExceptionStackTrace(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) { }
    public void e(java.lang.Object p0) { }
}
