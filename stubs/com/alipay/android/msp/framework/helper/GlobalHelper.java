package com.alipay.android.msp.framework.helper;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.helper.GlobalHelper (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class GlobalHelper {
    public static synchronized com.alipay.android.msp.framework.helper.GlobalHelper getInstance() { if (sInstance == null) { sInstance = new GlobalHelper(); } return sInstance; }
    public android.app.Activity getContext() { return null; }
    public boolean isInAlipayWallet() { return false; }
    public java.lang.String getUtdid(java.lang.Object p0) { return ""; }
    public com.alipay.android.phone.inside.api.IMspEnvProvider getMspEnvProvider(android.content.Context p0) { return null; }
    private static com.alipay.android.msp.framework.helper.GlobalHelper sInstance;
    public java.lang.String getPackageVersion() { return ""; }
    public java.lang.String getPackageName() { return ""; }
    public long getProcessTime() { return 0L; }
}
