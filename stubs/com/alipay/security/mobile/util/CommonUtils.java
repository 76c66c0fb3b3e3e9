package com.alipay.security.mobile.util;

// Stand-in for the payment SDK class com.alipay.security.mobile.util.CommonUtils (not served): the members that the app calls.

public class CommonUtils {
    public static boolean isSamSungS6() { return false; }
}
