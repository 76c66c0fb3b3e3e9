package com.alipay.anttracker.event;

// Stand-in for the payment SDK class com.alipay.anttracker.event.AntTrackerNetworkEventFieldsPB (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AntTrackerNetworkEventFieldsPB {
    public java.lang.String subType;
}
