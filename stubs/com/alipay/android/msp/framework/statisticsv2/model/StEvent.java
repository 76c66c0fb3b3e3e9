package com.alipay.android.msp.framework.statisticsv2.model;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.statisticsv2.model.StEvent (not served): the members that the app calls.

public class StEvent {
    public StEvent(java.lang.String p0, java.lang.String p1, java.lang.String p2) {}
    public void onStatistic(java.lang.String p0, java.lang.String p1) { }
    public StEvent() {}
    public void onStatistic(java.lang.String p0, java.lang.Object p1) { }
    public void updateEventTime() { }
}
