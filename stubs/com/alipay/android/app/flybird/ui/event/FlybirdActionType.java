package com.alipay.android.app.flybird.ui.event;

// Stand-in for the payment SDK class com.alipay.android.app.flybird.ui.event.FlybirdActionType (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class FlybirdActionType {
    public static final java.lang.Object Type = null;
    public int getDelayTime() { return 0; }
    public void parseAction(Object p0) { }
    public void setDelayTime(int p0) { }
    public boolean isDelayEventType() { return false; }
    public java.lang.String getActionData() { return ""; }
    public boolean isAjax() { return false; }
    public java.lang.String getNetErrorCode() { return ""; }
    public java.lang.String[] getActionParams() { return null; }
    public java.lang.Object getParams() { return null; }
    public com.alipay.android.app.flybird.ui.event.FlybirdActionType.EventType[] getCurrent() { return null; }
    public void setActionData(java.lang.String p0) { }
    public void setIsAjax(boolean p0) { }
    public FlybirdActionType(com.alipay.android.app.flybird.ui.event.FlybirdActionType.Type p0) {}
    public FlybirdActionType() {}

    public static class EventType {
        public boolean mType;
        public boolean getParams() { return false; }
    }

    public static class Type {
        public void setParams(java.lang.Object p0) { }
    }
}
