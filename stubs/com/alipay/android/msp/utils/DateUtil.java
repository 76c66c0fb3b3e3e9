package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.DateUtil (not served): the members that the app calls.

public class DateUtil {
    public static java.lang.Object format() { return null; }
}
