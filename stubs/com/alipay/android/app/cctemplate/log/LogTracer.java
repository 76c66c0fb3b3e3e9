package com.alipay.android.app.cctemplate.log;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.log.LogTracer (not served): the members that the app calls.

public class LogTracer {
    public static synchronized com.alipay.android.app.cctemplate.log.LogTracer getInstance() { if (sInstance == null) { sInstance = new LogTracer(); } return sInstance; }
    private static com.alipay.android.app.cctemplate.log.LogTracer sInstance;
}
