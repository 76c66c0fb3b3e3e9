package com.alipay.android.app.statistic.logfield;

// Stand-in for the payment SDK class com.alipay.android.app.statistic.logfield.LogFieldWinUpdate (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class LogFieldWinUpdate {
    public LogFieldWinUpdate(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) {}
}
