package com.alipay.android.msp.network.model;

// Stand-in for the payment SDK class com.alipay.android.msp.network.model.NetResponseData (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class NetResponseData {
    public NetResponseData(com.alipay.android.msp.network.model.NetRequestData p0, com.alipay.android.msp.network.model.ResData p1) {}
}
