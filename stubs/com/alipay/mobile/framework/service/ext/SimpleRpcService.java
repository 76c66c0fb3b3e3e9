package com.alipay.mobile.framework.service.ext;

// Stand-in for the payment SDK class com.alipay.mobile.framework.service.ext.SimpleRpcService (not served): the members that the app calls.

public class SimpleRpcService {
    public byte[] executeRPC(java.lang.String p0, byte[] p1, java.lang.Object p2) { return null; }
    public java.lang.String executeRPC(java.lang.String p0, java.lang.String p1, java.lang.Object p2) { return ""; }
}
