package com.alipay.android.app.cctemplate.log;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.log.LogTracer (not served): the members that the app calls.

public class LogTracer {
    public static void getInstance() { }
}
