package com.alipay.mobile.common.logging;

// Stand-in for the payment SDK class com.alipay.mobile.common.logging.LoggerFactoryBinder (not served): the members that the app calls.

public class LoggerFactoryBinder {
    public static void bind(android.content.Context p0) { }
}
