package com.alipay.android.msp.network.model;

// Stand-in for the payment SDK class com.alipay.android.msp.network.model.ReqData (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ReqData<T> {
    public java.lang.Object getLength() { return null; }
    public java.lang.Object mData;
}
