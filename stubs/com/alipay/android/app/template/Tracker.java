package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.Tracker (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Tracker {
    public static void recordLongClick(Object p0, java.lang.Object p1) { }
    public static void recordClick(Object p0, java.lang.Object p1) { }
}
