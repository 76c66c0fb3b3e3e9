package com.alipay.android.msp.drivers.actions;

// Stand-in for the payment SDK class com.alipay.android.msp.drivers.actions.ActionsCreator (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ActionsCreator {
    public static com.alipay.android.msp.drivers.actions.ActionsCreator get(com.alipay.android.msp.core.context.MspContext p0) { return new com.alipay.android.msp.drivers.actions.ActionsCreator(); }
    public void createEventAction(com.alipay.android.msp.drivers.actions.EventAction p0) { }
}
