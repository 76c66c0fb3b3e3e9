package com.alipay.anttracker.common;

// Stand-in for the payment SDK class com.alipay.anttracker.common.AntTrackerCommonFieldsPB (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AntTrackerCommonFieldsPB {
    public java.lang.String bizGroup;
    public java.lang.String bizType;
    public java.lang.String eventType;
    public java.lang.String eventId;
    public java.lang.Integer sampleLevel;
}
