package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.Utils (not served): the members that the app calls.

public class Utils {
    public static boolean isPkgInstalled(android.content.Context p0, java.lang.String p1) { return false; }
    public static boolean isActionRpcRequest(java.lang.String p0) { return false; }
    public static java.lang.Object shouldGetLocationInfo(java.lang.Object p0) { return null; }
}
