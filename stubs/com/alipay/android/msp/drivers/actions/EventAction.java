package com.alipay.android.msp.drivers.actions;

// Stand-in for the payment SDK class com.alipay.android.msp.drivers.actions.EventAction (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class EventAction {
    public EventAction(java.lang.String p0) {}
    public void setActionData(java.lang.String p0) { }
    public com.alipay.android.msp.drivers.actions.EventAction.MspEvent[] getMspEvents() { return null; }

    public static class MspEvent {
        public java.lang.String getActionName() { return ""; }
        public java.lang.String[] getActionParamsArray() { return null; }
        public com.alibaba.fastjson.JSONObject getActionParamsJson() { return null; }
    }
}
