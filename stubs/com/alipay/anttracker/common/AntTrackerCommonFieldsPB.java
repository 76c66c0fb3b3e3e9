package com.alipay.anttracker.common;

// Stand-in for the payment SDK class com.alipay.anttracker.common.AntTrackerCommonFieldsPB (not served): the members that the app calls.

public class AntTrackerCommonFieldsPB {
    public java.lang.Object bizGroup;
    public java.lang.Object bizType;
    public java.lang.Object eventType;
    public java.lang.Object eventId;
    public java.lang.Object sampleLevel;
}
