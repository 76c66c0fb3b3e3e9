package com.alipay.android.app.util;

// Stand-in for the payment SDK class com.alipay.android.app.util.LogAgent (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class LogAgent {
    public static void UC_JJ_11(java.lang.Throwable p0, boolean p1) { }
    public static void onFormStart() { }
    public static java.lang.Object UC_JJ_13(java.lang.String p0, java.lang.Object p1) { return null; }
    public static java.lang.Object UC_JJ_14(java.lang.String p0, java.lang.Object p1) { return null; }
}
