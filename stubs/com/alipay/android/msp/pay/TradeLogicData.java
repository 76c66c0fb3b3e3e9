package com.alipay.android.msp.pay;

// Stand-in for the payment SDK class com.alipay.android.msp.pay.TradeLogicData (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TradeLogicData {
    public com.alipay.android.msp.network.model.RequestConfig getRequestConfig() { return null; }
}
