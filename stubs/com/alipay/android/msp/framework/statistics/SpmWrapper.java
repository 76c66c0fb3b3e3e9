package com.alipay.android.msp.framework.statistics;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.statistics.SpmWrapper (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class SpmWrapper {
    public static void onPageExposure(com.alipay.android.msp.core.frame.MspWindowFrame p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, int p6) { }
    public static void onPageClick(com.alipay.android.msp.core.frame.MspWindowFrame p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, int p5) { }
}
