package com.alipay.android.msp.framework.util;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.util.FwUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class FwUtils {
    public static void concatMultiList(java.util.List<java.lang.String> p0, java.util.List<java.lang.String> p1, Object p2, java.util.List<java.lang.String> p3) { }
}
