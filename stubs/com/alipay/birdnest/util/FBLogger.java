package com.alipay.birdnest.util;

// Stand-in for the payment SDK class com.alipay.birdnest.util.FBLogger (not served): the members that the app calls.

public class FBLogger {
    public static void e(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) { android.util.Log.e(p0, p1, p2); }
}
