package com.alipay.android.app.cctemplate.utils;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.utils.MD5 (not served): the members that the app calls.

public class MD5 {
    public static java.lang.String encryptMd5_32_byte(byte[] p0) { return ""; }
}
