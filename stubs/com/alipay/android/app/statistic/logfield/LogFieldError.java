package com.alipay.android.app.statistic.logfield;

// Stand-in for the payment SDK class com.alipay.android.app.statistic.logfield.LogFieldError (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class LogFieldError {
    public LogFieldError(java.lang.String p0, java.lang.String p1, java.lang.String p2) {}
    public LogFieldError(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2, java.lang.String p3) {}
}
