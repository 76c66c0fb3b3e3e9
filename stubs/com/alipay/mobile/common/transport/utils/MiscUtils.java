package com.alipay.mobile.common.transport.utils;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.utils.MiscUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MiscUtils {
    public static boolean grayscaleUtdid(java.lang.String p0, java.lang.String p1) { return false; }
    public static boolean isDebugger(java.lang.Object p0) { return false; }
}
