package com.alipay.mobile.common.transport.utils;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.utils.MiscUtils (not served): the members that the app calls.

public class MiscUtils {
    public static boolean grayscaleUtdid(java.lang.String p0, java.lang.String p1) { return false; }
    public static boolean isDebugger(java.lang.Object p0) { return false; }
}
