package com.alipay.android.msp.network.model;

// Stand-in for the payment SDK class com.alipay.android.msp.network.model.NetRequestData (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class NetRequestData {
    public com.alipay.android.msp.network.model.CustomCallback getCallback() { return null; }
    public com.alipay.android.msp.network.model.RequestConfig getConfig() { return null; }
    public java.lang.String getContent() { return ""; }
}
