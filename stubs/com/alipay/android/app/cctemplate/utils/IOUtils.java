package com.alipay.android.app.cctemplate.utils;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.utils.IOUtils (not served): the members that the app calls.

public class IOUtils {
    public static byte[] toByteArray(java.io.InputStream p0) { return null; }
}
