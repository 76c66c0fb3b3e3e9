package com.alipay.android.app.utils;

// Stand-in for the payment SDK class com.alipay.android.app.utils.SpOuterUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class SpOuterUtil {
    public static void walletEventLog(java.lang.String p0, java.lang.String p1, java.util.Map<java.lang.String,java.lang.String> p2) { }
    public static void startSection(java.lang.String p0, java.lang.String p1) { }
    public static void endSection(java.lang.String p0, java.lang.String p1) { }
}
