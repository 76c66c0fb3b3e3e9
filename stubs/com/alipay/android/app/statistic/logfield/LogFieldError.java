package com.alipay.android.app.statistic.logfield;

// Stand-in for the payment SDK class com.alipay.android.app.statistic.logfield.LogFieldError (not served): the members that the app calls.

public class LogFieldError {
    public LogFieldError(java.lang.String p0, java.lang.String p1, java.lang.String p2) {}
    public LogFieldError(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2, java.lang.String p3) {}
}
