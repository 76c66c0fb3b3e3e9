package com.alipay.android.app.safepaybase.encrypt;

// Stand-in for the payment SDK class com.alipay.android.app.safepaybase.encrypt.Rsa (not served): the members that the app calls.

public class Rsa {
    public static java.lang.String encrypt(java.lang.String p0, java.lang.String p1) { return ""; }
    public static byte[] encryptToByteArray(java.lang.String p0, java.lang.String p1) { return null; }
}
