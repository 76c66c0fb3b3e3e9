package com.alipay.android.msp.core.model;

// Stand-in for the payment SDK class com.alipay.android.msp.core.model.MspPaySession (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspPaySession {
    public java.lang.CharSequence getFromApi() { return null; }
    public java.lang.Object getInvokeFromAppSign() { return null; }
    public java.util.List<java.lang.String> getInstalled3rdAppList() { return null; }
    public java.util.Map<java.lang.String,java.lang.String> getExtInfo() { return new java.util.HashMap<>(); }
}
