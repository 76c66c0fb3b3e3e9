package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.ExceptionUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ExceptionUtils {
    public static void logException(java.lang.String p0, java.lang.String p1, java.lang.Exception p2) { }
    public static void logImportException(java.lang.String p0, java.lang.String p1, java.lang.RuntimeException p2) { }
    public static java.lang.Object logException(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.Throwable p3) { return null; }
    public static void a(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) { android.util.Log.e(p0, p1, p2); }
}
