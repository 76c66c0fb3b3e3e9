package com.alipay.android.msp.plugin.engine;

// Stand-in for the payment SDK class com.alipay.android.msp.plugin.engine.IWalletEngine (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class IWalletEngine {
    public java.lang.String getUserId() { return ""; }
    public java.lang.Object getWalletConfig(java.lang.String p0) { return null; }
    public boolean autoLogin(int p0) { return false; }
    public java.lang.String getAlipayLocaleDes() { return null; }
    public void endSpiderSection(java.lang.String p0, java.lang.String p1) { }
    public void startSpiderSection(java.lang.String p0, java.lang.String p1) { }
    public boolean isNetworkShutdown() { return false; }
    public boolean isUserAgednessVersion(int p0) { return false; }
    public java.lang.String getTrId() { return ""; }
    public java.lang.String getExtractData() { return ""; }
    public java.lang.String getProductId() { return ""; }
    public void destroyMsp() { }
}
