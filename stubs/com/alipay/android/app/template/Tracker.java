package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.Tracker (not served): the members that the app calls.

public class Tracker {
    public static void recordLongClick(Object p0, java.lang.Object p1) { }
    public static void recordClick(Object p0, java.lang.Object p1) { }
}
