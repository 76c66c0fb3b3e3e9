package com.alipay.android.app.util;

// Stand-in for the payment SDK class com.alipay.android.app.util.GlobalExcutorUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class GlobalExcutorUtil {
    /** Runs the task on a background thread. */
    public static java.lang.Object execute(java.lang.Runnable p0) { new Thread(p0).start(); return null; }
}
