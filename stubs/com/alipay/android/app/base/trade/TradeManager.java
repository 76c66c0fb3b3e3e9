package com.alipay.android.app.base.trade;

// Stand-in for the payment SDK class com.alipay.android.app.base.trade.TradeManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TradeManager {
    public static synchronized com.alipay.android.app.base.trade.TradeManager getInstance() { if (sInstance == null) { sInstance = new TradeManager(); } return sInstance; }
    public com.alipay.android.app.base.trade.Trade getTradeByBizId(int p0) { return null; }
    public boolean isPaying(int p0) { return false; }
    public boolean isDegrade(java.lang.String p0, boolean p1, android.content.Context p2) { return false; }
    public java.lang.String getPackageVersion() { return ""; }
    public android.app.Activity getContext() { return null; }
    public java.lang.String getUtdid(android.content.Context p0) { return ""; }
    public java.lang.Object isGray(java.lang.String p0, boolean p1, android.content.Context p2) { return null; }
    public java.lang.String getPackageName() { return ""; }
    public long getProcessTime() { return 0L; }
    private static com.alipay.android.app.base.trade.TradeManager sInstance;
}
