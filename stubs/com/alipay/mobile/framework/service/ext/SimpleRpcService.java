package com.alipay.mobile.framework.service.ext;

// Stand-in for the payment SDK class com.alipay.mobile.framework.service.ext.SimpleRpcService (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class SimpleRpcService {
    public byte[] executeRPC(java.lang.String p0, byte[] p1, java.lang.Object p2) { return null; }
    public java.lang.String executeRPC(java.lang.String p0, java.lang.String p1, java.lang.Object p2) { return ""; }
}
