package com.alipay.birdnest.util;

// Stand-in for the payment SDK class com.alipay.birdnest.util.FBLogger (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class FBLogger {
    public static void e(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) { android.util.Log.e(p0, p1, p2); }
}
