package com.alipay.android.app.statistic.logfield;

// Stand-in for the payment SDK class com.alipay.android.app.statistic.logfield.LogFieldWinUpdate (not served): the members that the app calls.

public class LogFieldWinUpdate {
    public LogFieldWinUpdate(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) {}
}
