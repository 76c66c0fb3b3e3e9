package com.alipay.android.app.statistic.logfield;

// Stand-in for the payment SDK class com.alipay.android.app.statistic.logfield.LogFieldResult (not served): the members that the app calls.

public class LogFieldResult {
    public void setResult(java.lang.String p0) { }
    public void setLastPage(java.lang.String p0) { }
}
