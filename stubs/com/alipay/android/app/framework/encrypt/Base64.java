package com.alipay.android.app.framework.encrypt;

// Stand-in for the payment SDK class com.alipay.android.app.framework.encrypt.Base64 (not served): the members that the app calls.

public class Base64 {
    public static java.lang.Object encode(byte[] p0) { return null; }
}
