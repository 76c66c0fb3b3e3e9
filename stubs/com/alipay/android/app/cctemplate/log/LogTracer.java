package com.alipay.android.app.cctemplate.log;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.log.LogTracer (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class LogTracer {
    public static synchronized com.alipay.android.app.cctemplate.log.LogTracer getInstance() { if (sInstance == null) { sInstance = new LogTracer(); } return sInstance; }
    private static com.alipay.android.app.cctemplate.log.LogTracer sInstance;
    public void traceException(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) { android.util.Log.e(p0, p1, p2); }
    public void traceInfo(java.lang.String p0, java.lang.String p1) { android.util.Log.i(p0, p1); }
    public void traceCount(java.lang.String p0, java.lang.String p1, java.lang.String p2) { android.util.Log.i(p0, p1 + " " + p2); }
}
