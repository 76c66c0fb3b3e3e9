package com.alipay.android.msp.core.model;

// Stand-in for the payment SDK class com.alipay.android.msp.core.model.MspExtInfoModel (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspExtInfoModel {
    public void setVIData(java.lang.String p0) { }
    public java.lang.Object getDevice() { return null; }
}
