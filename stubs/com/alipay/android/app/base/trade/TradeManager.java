package com.alipay.android.app.base.trade;

// Stand-in for the payment SDK class com.alipay.android.app.base.trade.TradeManager (not served): the members that the app calls.

public class TradeManager {
    public com.alipay.android.app.template.TScriptConfigHelper getInstance() { return null; }
    public boolean getTradeByBizId(int p0) { return false; }
    public boolean isPaying(int p0) { return false; }
    public java.lang.Object isDegrade(java.lang.String p0, boolean p1, android.content.Context p2) { return null; }
    public java.lang.Object getPackageVersion() { return null; }
    public java.lang.Object getContext() { return null; }
    public java.lang.Object getUtdid(android.content.Context p0) { return null; }
    public java.lang.Object isGray(java.lang.String p0, boolean p1, android.content.Context p2) { return null; }
    public java.lang.Object getPackageName() { return null; }
    public java.lang.Object getProcessTime() { return null; }
}
