package com.alipay.android.msp.framework.preload;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.preload.d (not served): the members that the app calls.

public class d {
    public static int a(android.icu.util.Calendar p0) { return 0; }
}
