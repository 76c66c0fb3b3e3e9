package com.alipay.mobile.common.netsdkextdependapi.monitorinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel (not served): the members that the app calls.

public class MonitorLoggerModel {
    public java.lang.Object getSubType() { return null; }
    public java.lang.Object getParam3() { return null; }
    public java.lang.Object getLoggerLevel() { return null; }
    public java.util.Map getExtParams() { return null; }
    public void setSubType(java.lang.String p0) { }
    public void setParam1(java.lang.String p0) { }
    public void setParam2(java.lang.String p0) { }
    public void setParam3(java.lang.String p0) { }
    public void getExtPramas() { }
}
