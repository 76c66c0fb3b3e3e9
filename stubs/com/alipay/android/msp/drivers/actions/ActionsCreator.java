package com.alipay.android.msp.drivers.actions;

// Stand-in for the payment SDK class com.alipay.android.msp.drivers.actions.ActionsCreator (not served): the members that the app calls.

public class ActionsCreator {
    public static void get(com.alipay.android.msp.core.context.MspContext p0) { }
}
