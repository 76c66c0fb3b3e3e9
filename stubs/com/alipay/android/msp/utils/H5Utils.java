package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.H5Utils (not served): the members that the app calls.

public class H5Utils {
    public static int getScreenHeight(android.content.Context p0) { return 0; }
}
