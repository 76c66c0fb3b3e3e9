package com.alipay.mobile.common.netsdkextdependapi.security;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerAdapter (not served): the members that the app calls.

public class SecurityManagerAdapter {
    public com.alipay.mobile.common.netsdkextdependapi.security.SignResult signature(com.alipay.mobile.common.netsdkextdependapi.security.SignRequest p0) { return null; }
    public byte[] encrypt(byte[] p0) { return null; }
    public byte[] encrypt(byte[] p0, java.lang.String p1) { return null; }
    public byte[] decrypt(byte[] p0) { return null; }
    public byte[] decrypt(byte[] p0, java.lang.String p1) { return null; }
}
