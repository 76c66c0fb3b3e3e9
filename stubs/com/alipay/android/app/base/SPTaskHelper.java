package com.alipay.android.app.base;

// Stand-in for the payment SDK class com.alipay.android.app.base.SPTaskHelper (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class SPTaskHelper {
    public static java.lang.Object execute(java.lang.Runnable p0) { return null; }
    public static final java.lang.Object fileCreateExecutor = null;
    public static final java.lang.Object ioExecutor = null;
}
