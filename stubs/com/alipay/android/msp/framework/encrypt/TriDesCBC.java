package com.alipay.android.msp.framework.encrypt;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.encrypt.TriDesCBC (not served): the members that the app calls.

public class TriDesCBC {
    public static byte[] encrypt(java.lang.String p0, byte[] p1) { return null; }
    public static byte[] decrypt(java.lang.String p0, byte[] p1) { return null; }
}
