package com.alipay.android.msp.framework.drm;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.drm.FastStartActivityHelper (not served): the members that the app calls.

public class FastStartActivityHelper {
    public static boolean getBoolConfig(android.content.Context p0, java.lang.String p1) { return false; }
}
