package com.alipay.mobile.common.netsdkextdependapi.monitorinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MonitorLoggerModel {
    public java.lang.String getSubType() { return ""; }
    public java.lang.String getParam3() { return ""; }
    public java.lang.Integer getLoggerLevel() { return null; }
    public java.util.Map getExtParams() { return new java.util.HashMap<>(); }
    public void setSubType(java.lang.String p0) { }
    public void setParam1(java.lang.String p0) { }
    public void setParam2(java.lang.String p0) { }
    public void setParam3(java.lang.String p0) { }
    private final java.util.Map<String, String> extPramas = new java.util.HashMap<>();
    /** The log's extra parameters, kept for the log's life. */
    public java.util.Map<String, String> getExtPramas() { return extPramas; }
}
