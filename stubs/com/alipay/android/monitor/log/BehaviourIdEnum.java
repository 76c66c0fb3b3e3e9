package com.alipay.android.monitor.log;

// Stand-in for the payment SDK class com.alipay.android.monitor.log.BehaviourIdEnum (not served): the members that the app calls.

public enum BehaviourIdEnum {
    CLICKED, MONITOR, ERROR, EXCEPTION, NONE;
    public java.lang.Object getDes() { return null; }
}
