package com.alipay.android.app.base;

// Stand-in for the payment SDK class com.alipay.android.app.base.SPTaskHelper (not served): the members that the app calls.

public class SPTaskHelper {
    public static java.lang.Object execute(java.lang.Runnable p0) { return null; }
    public static final java.lang.Object fileCreateExecutor = null;
    public static final java.lang.Object ioExecutor = null;
}
