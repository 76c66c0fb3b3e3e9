package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.EventLogUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class EventLogUtil {
    public static void logPayEvent(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) { android.util.Log.i(p0, p1 + " " + p2 + " " + p3 + " " + p4); }
    public static void logPayEvent(java.lang.String p0, java.lang.String p1, java.lang.String p2) { android.util.Log.i(p0, p1 + " " + p2); }
}
