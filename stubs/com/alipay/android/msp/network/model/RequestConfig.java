package com.alipay.android.msp.network.model;

// Stand-in for the payment SDK class com.alipay.android.msp.network.model.RequestConfig (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RequestConfig {
    public com.alipay.android.msp.framework.statisticsv2.model.StEvent getStatisticEvent() { return null; }
    public boolean isCashierPreheat() { return false; }
    public boolean isPbV1() { return false; }
    public boolean isPbv2() { return false; }
    public boolean isPbv3() { return false; }
    public boolean isPbv3ForSdk() { return false; }
    public java.lang.CharSequence getType() { return null; }
    public java.lang.CharSequence getMethod() { return null; }
    public boolean isBytes() { return false; }
    public boolean isDynamicHost() { return false; }
    public boolean isFirstRequest() { return false; }
    public java.lang.Object getMiniDispatchType() { return null; }
    public java.lang.String getDispatchType() { return ""; }
    public java.lang.String getActionJson() { return ""; }
    public java.lang.Object getBizId() { return null; }
    public java.lang.String getExtendParams(java.lang.String p0) { return ""; }
    public java.lang.String getApiName() { return ""; }
    public java.lang.String getNamespace() { return ""; }
    public Object getSessionId() { return null; }
    public boolean hasTryLogin() { return false; }
    public Object getApiVersion() { return null; }
    public boolean ismNeedUa() { return false; }
}
