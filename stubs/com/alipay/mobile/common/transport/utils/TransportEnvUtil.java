package com.alipay.mobile.common.transport.utils;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.utils.TransportEnvUtil (not served): the members that the app calls.

public class TransportEnvUtil {
    public static java.lang.Object getContext() { return null; }
    public static void setContext(android.app.Application p0) { }
}
