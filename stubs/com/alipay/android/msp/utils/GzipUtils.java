package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.GzipUtils (not served): the members that the app calls.

public class GzipUtils {
    public static byte[] toGzip(byte[] p0) { return null; }
    public static byte[] unGZip(byte[] p0) { return null; }
}
