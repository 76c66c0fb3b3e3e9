package com.alipay.android.msp.framework.drm;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.drm.FastStartActivityHelper (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class FastStartActivityHelper {
    public static boolean getBoolConfig(android.content.Context p0, java.lang.String p1) { return false; }
}
