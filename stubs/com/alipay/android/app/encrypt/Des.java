package com.alipay.android.app.encrypt;

// Stand-in for the payment SDK class com.alipay.android.app.encrypt.Des (not served): the members that the app calls.

public class Des {
    public static java.lang.String decrypt(java.lang.String p0, java.lang.Object p1) { return ""; }
}
