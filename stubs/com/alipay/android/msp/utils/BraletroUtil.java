package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.BraletroUtil (not served): the members that the app calls.

public class BraletroUtil {
    public static boolean isFullScreen(android.view.View p0) { return false; }
}
