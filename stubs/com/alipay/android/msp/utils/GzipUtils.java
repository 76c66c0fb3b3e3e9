package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.GzipUtils (not served): the members that the app calls.

public class GzipUtils {
    public static java.lang.Object toGzip(byte[] p0) { return null; }
    public static java.lang.Object unGZip(byte[] p0) { return null; }
}
