package com.alipay.mobile.common.transport.utils;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.utils.TransportEnvUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TransportEnvUtil {
    public static java.lang.Object getContext() { return null; }
    public static void setContext(android.app.Application p0) { }
}
