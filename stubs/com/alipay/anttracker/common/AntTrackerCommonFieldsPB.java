package com.alipay.anttracker.common;

// Stand-in for the payment SDK class com.alipay.anttracker.common.AntTrackerCommonFieldsPB (not served): the members that the app calls.

public class AntTrackerCommonFieldsPB {
    public java.lang.String bizGroup;
    public java.lang.String bizType;
    public java.lang.String eventType;
    public java.lang.String eventId;
    public java.lang.Integer sampleLevel;
}
