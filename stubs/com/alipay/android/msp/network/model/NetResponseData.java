package com.alipay.android.msp.network.model;

// Stand-in for the payment SDK class com.alipay.android.msp.network.model.NetResponseData (not served): the members that the app calls.

public class NetResponseData {
    public NetResponseData(com.alipay.android.msp.network.model.NetRequestData p0, com.alipay.android.msp.network.model.ResData p1) {}
}
