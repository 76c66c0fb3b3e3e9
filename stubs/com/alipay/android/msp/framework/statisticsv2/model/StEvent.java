package com.alipay.android.msp.framework.statisticsv2.model;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.statisticsv2.model.StEvent (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class StEvent {
    public StEvent(java.lang.String p0, java.lang.String p1, java.lang.String p2) {}
    public void onStatistic(java.lang.String p0, java.lang.String p1) { }
    public StEvent() {}
    public void onStatistic(java.lang.String p0, java.lang.Object p1) { }
    public void updateEventTime() { }
}
