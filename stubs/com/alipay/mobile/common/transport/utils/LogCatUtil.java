package com.alipay.mobile.common.transport.utils;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.utils.LogCatUtil (not served): the members that the app calls.

public class LogCatUtil {
    public static void error(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) { }
    public static void warn(java.lang.String p0, java.lang.String p1) { }
    public static void debug(java.lang.String p0, java.lang.String p1) { }
    public static void error(java.lang.String p0, java.lang.String p1) { }
    public static void info(java.lang.String p0, java.lang.String p1) { }
    public static void error(java.lang.String p0, java.lang.Throwable p1) { }
    public static void warn(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) { }
    public static void warn(java.lang.String p0, java.lang.Throwable p1) { }
}
