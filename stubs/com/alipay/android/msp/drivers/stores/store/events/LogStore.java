package com.alipay.android.msp.drivers.stores.store.events;

// Stand-in for the payment SDK class com.alipay.android.msp.drivers.stores.store.events.LogStore (not served): the members that the app calls.

public class LogStore {
    public void onstMspAction(com.alipay.android.msp.drivers.actions.EventAction p0, com.alipay.android.msp.drivers.actions.EventAction.MspEvent p1) { }
}
