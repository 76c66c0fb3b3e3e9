package com.alipay.android.msp.framework.util;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.util.FwUtils (not served): the members that the app calls.

public class FwUtils {
    public static void concatMultiList(java.util.List<java.lang.String> p0, java.util.List<java.lang.String> p1, Object p2, java.util.List<java.lang.String> p3) { }
}
