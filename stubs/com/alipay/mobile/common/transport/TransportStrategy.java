package com.alipay.mobile.common.transport;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.TransportStrategy (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TransportStrategy {
    public static boolean enableRpcAttr() { return false; }
    public static boolean enableCDNIPv6() { return false; }
}
