package com.alipay.mobile.common.netsdkextdependapi.appinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerAdapter (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AppInfoManagerAdapter {
    public java.lang.String getProductVersion() { return ""; }
    public java.lang.String getTrackerID() { return ""; }
    public java.lang.String getProductId() { return ""; }
    public boolean isDebuggable() { return false; }
}
