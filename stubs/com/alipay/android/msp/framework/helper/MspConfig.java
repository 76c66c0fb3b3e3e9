package com.alipay.android.msp.framework.helper;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.helper.MspConfig (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspConfig {
    public static synchronized com.alipay.android.msp.framework.helper.MspConfig getInstance() { if (sInstance == null) { sInstance = new MspConfig(); } return sInstance; }
    private static com.alipay.android.msp.framework.helper.MspConfig sInstance;
    public java.lang.Object getSdkUserAgent(android.content.Context p0) { return null; }
    public Object getClientKey() { return null; }
    public Object getVimeiAndVimsi() { return null; }
    public java.lang.String getUserAgentC() { return ""; }
    public java.lang.Object getPa(android.app.Activity p0) { return null; }
    public java.lang.Object getUserAgentByType(boolean p0, int p1, boolean p2) { return null; }
    public java.lang.String getLogsPath() { return ""; }
}
