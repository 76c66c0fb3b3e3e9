package com.alipay.android.app.cctemplate.utils;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.utils.DrmUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class DrmUtil {
    public static void getDrmValueFromKey(android.content.Context p0, java.lang.String p1, java.lang.Object p2) { }
    public static boolean isDrmDegraded(android.content.Context p0, java.lang.String p1, boolean p2, boolean p3) { return false; }
    public static boolean isDrmGray(java.lang.Object p0, java.lang.String p1, boolean p2, boolean p3) { return false; }
}
