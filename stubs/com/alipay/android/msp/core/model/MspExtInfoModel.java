package com.alipay.android.msp.core.model;

// Stand-in for the payment SDK class com.alipay.android.msp.core.model.MspExtInfoModel (not served): the members that the app calls.

public class MspExtInfoModel {
    public void setVIData(java.lang.String p0) { }
    public java.lang.Object getDevice() { return null; }
}
