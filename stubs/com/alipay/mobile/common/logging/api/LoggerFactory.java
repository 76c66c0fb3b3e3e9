package com.alipay.mobile.common.logging.api;

// Stand-in for the payment SDK class com.alipay.mobile.common.logging.api.LoggerFactory (not served): the members that the app calls.

public class LoggerFactory {
    public static void getMonitorLogger() { }
    public static void getBehavorLogger() { }
    public static void getLogContext() { }
    public static void getTraceLogger() { }
}
