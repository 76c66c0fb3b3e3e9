package com.alipay.android.msp.network.model;

// Stand-in for the payment SDK class com.alipay.android.msp.network.model.ReqData (not served): the members that the app calls.

public class ReqData<T> {
    public java.lang.Object getLength() { return null; }
    public java.lang.Object mData;
}
