package com.alipay.android.monitor.log;

// Stand-in for the payment SDK enum com.alipay.android.monitor.log.BehaviourIdEnum (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public enum BehaviourIdEnum {
    CLICKED, MONITOR, ERROR, EXCEPTION, NONE;
    public java.lang.Object getDes() { return null; }
}
