package com.alipay.mobile.common.logging.api;

// Stand-in for the payment SDK class com.alipay.mobile.common.logging.api.LoggerFactory (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class LoggerFactory {
    public static void getMonitorLogger() { }
    public static void getBehavorLogger() { }
    public static void getLogContext() { }
    public static void getTraceLogger() { }
}
