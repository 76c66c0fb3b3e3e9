package com.alipay.android.app.statistic.logfield;

// Stand-in for the payment SDK class com.alipay.android.app.statistic.logfield.LogFieldPageRender (not served): the members that the app calls.

public class LogFieldPageRender {
    public LogFieldPageRender(java.lang.String p0) {}
}
