package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.OrderInfoUtil (not served): the members that the app calls.

public class OrderInfoUtil {
    public static boolean isRewordRequest(java.lang.String p0) { return false; }
}
