package com.alipay.android.msp.framework.preload;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.preload.CashierVIEnvInfoCacheManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CashierVIEnvInfoCacheManager {
    public static synchronized com.alipay.android.msp.framework.preload.CashierVIEnvInfoCacheManager getInstance() { if (sInstance == null) { sInstance = new CashierVIEnvInfoCacheManager(); } return sInstance; }
    private static com.alipay.android.msp.framework.preload.CashierVIEnvInfoCacheManager sInstance;
    public void setMspContext(com.alipay.android.msp.core.context.MspTradeContext p0) { }
    public boolean supportVIEnvInfoCache() { return false; }
    public java.lang.String getCacheVIEnvInfo() { return ""; }
}
