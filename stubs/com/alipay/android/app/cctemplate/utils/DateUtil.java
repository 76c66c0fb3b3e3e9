package com.alipay.android.app.cctemplate.utils;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.utils.DateUtil (not served): the members that the app calls.

public class DateUtil {
    public static java.lang.Object format(java.lang.Long p0) { return null; }
    public static java.lang.Object format() { return null; }
}
