package com.alipay.android.monitor.log;

// Stand-in for the payment SDK class com.alipay.android.monitor.log.BehaviourIdEnum (not served): the members that the app calls.

public class BehaviourIdEnum {
    public static final java.lang.String CLICKED = "CLICKED";
    public static final boolean MONITOR = false;
    public static final boolean ERROR = false;
    public static final boolean EXCEPTION = false;
    public static final java.lang.String NONE = "NONE";
    public java.lang.Object getDes() { return null; }
}
