package com.alipay.android.app.safepaybase.encrypt;

// Stand-in for the payment SDK class com.alipay.android.app.safepaybase.encrypt.Rsa (not served): the members that the app calls.

public class Rsa {
    public static java.lang.Object encrypt(java.lang.String p0, java.lang.String p1) { return null; }
    public static java.lang.Object encryptToByteArray(java.lang.String p0, java.lang.String p1) { return null; }
}
