package com.alipay.android.app.encrypt;

// Stand-in for the payment SDK class com.alipay.android.app.encrypt.TriDes (not served): the members that the app calls.

public class TriDes {
    public static java.lang.String encrypt(java.lang.String p0, java.lang.String p1) { return ""; }
}
