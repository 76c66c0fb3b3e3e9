package com.alipay.android.msp.network.model;

// Stand-in for the payment SDK class com.alipay.android.msp.network.model.CustomCallback (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CustomCallback {
    public com.alipay.android.msp.network.model.CustomCallback.WhatNext onBuildRequestConfig(com.alipay.android.msp.network.model.RequestConfig p0) { return null; }
    public void onReqException(java.lang.Throwable p0) { }
    public void onReqEnd(com.alipay.android.msp.network.model.NetResponseData p0) { }

    // What the sender does after the request config is built.
    public enum WhatNext {
        CONTINUE,
        TERMINATE
    }
}
