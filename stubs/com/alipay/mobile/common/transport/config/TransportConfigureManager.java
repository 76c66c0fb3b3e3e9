package com.alipay.mobile.common.transport.config;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.config.TransportConfigureManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TransportConfigureManager {
    public static synchronized com.alipay.mobile.common.transport.config.TransportConfigureManager getInstance() { if (sInstance == null) { sInstance = new TransportConfigureManager(); } return sInstance; }
    private static com.alipay.mobile.common.transport.config.TransportConfigureManager sInstance;
    public java.lang.String getStringValue(java.lang.String p0) { return ""; }
    public void setValue(java.lang.String p0, java.lang.String p1) { }
    public void updateConfig(java.lang.Object p0, java.util.Map<java.lang.String,java.lang.String> p1, java.lang.String p2) { }
}
