package com.alipay.android.msp.core.context;

// Stand-in for the payment SDK class com.alipay.android.msp.core.context.MspTradeContext (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspTradeContext extends com.alipay.android.msp.core.context.MspContext {
    public void setHasRPC(boolean p0) { }
    public void setMetaSessionData(com.alibaba.fastjson.JSONObject p0) { }
    public java.lang.String getExtendParamByKey(java.lang.String p0) { return null; }
    public boolean isPaying() { return false; }
    public com.alipay.android.msp.core.clients.MspWindowClient getMspWindowClient() { return null; }
    public boolean isExit() { return false; }
    public void setSubmitState(boolean p0) { }
    public com.alipay.android.msp.pay.TradeLogicData getTradeLogicData() { return null; }
    public java.lang.Object getApLinkToken() { return null; }
    public java.lang.String getOrderInfo() { return ""; }
    public com.alipay.android.msp.core.model.MspPaySession getPaySession() { return null; }
    public java.lang.String getOutPackageName() { return ""; }
    public com.alipay.android.msp.core.model.MspExtInfoModel getExtInfoModel() { return null; }
    public boolean isFromWallet() { return false; }
    public boolean isFromOutScheme() { return false; }
}
