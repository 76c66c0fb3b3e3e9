package com.alipay.anttracker.event;

// Stand-in for the payment SDK class com.alipay.anttracker.event.AntTrackerNetworkEventFieldsPB (not served): the members that the app calls.

public class AntTrackerNetworkEventFieldsPB {
    public java.lang.String subType;
}
