package com.alipay.android.app.statistic.record;

// Stand-in for the payment SDK class com.alipay.android.app.statistic.record.StandardLogRecord (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class StandardLogRecord {
    public void initializeCommonField() { }
    public java.lang.String format() { return ""; }
    public java.lang.Object getLogPath() { return null; }
    public void putField(Object p0) { }
    public void putField(com.alipay.android.app.statistic.logfield.LogFieldEvent p0) { }
}
