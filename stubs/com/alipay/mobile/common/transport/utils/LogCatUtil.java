package com.alipay.mobile.common.transport.utils;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.utils.LogCatUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class LogCatUtil {
    public static void error(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) { android.util.Log.e(p0, p1, p2); }
    public static void warn(java.lang.String p0, java.lang.String p1) { android.util.Log.w(p0, p1); }
    public static void debug(java.lang.String p0, java.lang.String p1) { android.util.Log.d(p0, p1); }
    public static void error(java.lang.String p0, java.lang.String p1) { android.util.Log.e(p0, p1); }
    public static void info(java.lang.String p0, java.lang.String p1) { android.util.Log.i(p0, p1); }
    public static void error(java.lang.String p0, java.lang.Throwable p1) { android.util.Log.e("LogCatUtil", p0, p1); }
    public static void warn(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) { android.util.Log.w(p0, p1, p2); }
    public static void warn(java.lang.String p0, java.lang.Throwable p1) { android.util.Log.w("LogCatUtil", p0, p1); }
}
