package com.alipay.mobile.common.netsdkextdependapi.security;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerAdapter (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class SecurityManagerAdapter {
    public com.alipay.mobile.common.netsdkextdependapi.security.SignResult signature(com.alipay.mobile.common.netsdkextdependapi.security.SignRequest p0) { return null; }
    public byte[] encrypt(byte[] p0) { return null; }
    public byte[] encrypt(byte[] p0, java.lang.String p1) { return null; }
    public byte[] decrypt(byte[] p0) { return null; }
    public byte[] decrypt(byte[] p0, java.lang.String p1) { return null; }
}
