package com.alipay.android.msp.pay;

// Stand-in for the payment SDK class com.alipay.android.msp.pay.TradeLogicData (not served): the members that the app calls.

public class TradeLogicData {
    public com.alipay.android.msp.network.model.RequestConfig getRequestConfig() { return null; }
}
