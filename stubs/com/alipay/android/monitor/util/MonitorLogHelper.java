package com.alipay.android.monitor.util;

// Stand-in for the payment SDK class com.alipay.android.monitor.util.MonitorLogHelper (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MonitorLogHelper {
    public static java.lang.String getNowTime() { return ""; }
    public static void writeToFile(android.content.Context p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { android.util.Log.w(p1, p2 + " " + p3 + " " + String.valueOf(p0)); }
}
