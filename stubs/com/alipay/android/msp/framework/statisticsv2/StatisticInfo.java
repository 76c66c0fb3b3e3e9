package com.alipay.android.msp.framework.statisticsv2;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.statisticsv2.StatisticInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class StatisticInfo {
    public void addError(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) { }
    public void addError(java.lang.String p0, java.lang.String p1, java.lang.String p2) { }
    public void addEvent(com.alipay.android.msp.framework.statisticsv2.model.StEvent p0) { }
    public void addEvent(java.lang.Object p0) { }
    public java.lang.Object updateAttr(java.lang.Object p0, java.lang.String p1, java.lang.String p2) { return null; }
}
