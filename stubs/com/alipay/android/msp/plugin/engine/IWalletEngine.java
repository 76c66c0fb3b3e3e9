package com.alipay.android.msp.plugin.engine;

// Stand-in for the payment SDK class com.alipay.android.msp.plugin.engine.IWalletEngine (not served): the members that the app calls.

public class IWalletEngine {
    public java.lang.Object getUserId() { return null; }
    public java.lang.Object getWalletConfig(java.lang.String p0) { return null; }
    public boolean autoLogin(int p0) { return false; }
    public java.lang.Object getAlipayLocaleDes() { return null; }
    public void endSpiderSection(java.lang.String p0, java.lang.String p1) { }
    public void startSpiderSection(java.lang.String p0, java.lang.String p1) { }
    public boolean isNetworkShutdown() { return false; }
    public java.lang.Object isUserAgednessVersion(int p0) { return null; }
    public java.lang.Object getTrId() { return null; }
    public boolean getExtractData() { return false; }
    public java.lang.Object getProductId() { return null; }
    public void destroyMsp() { }
}
