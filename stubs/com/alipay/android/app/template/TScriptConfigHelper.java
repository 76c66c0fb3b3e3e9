package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.TScriptConfigHelper (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TScriptConfigHelper {
    public static synchronized com.alipay.android.app.template.TScriptConfigHelper getInstance() { if (sInstance == null) { sInstance = new TScriptConfigHelper(); } return sInstance; }
    /** JS binding config (JSON) of each element class, by simple class name. */
    public static final java.util.Map<java.lang.String, java.lang.String> sConfigsGroupByClass = new java.util.HashMap<java.lang.String, java.lang.String>();
    public java.lang.Object putFieldConfig(java.lang.String p0, java.lang.String p1, java.lang.Object p2, java.lang.reflect.Method p3, boolean p4) { return null; }
    public java.lang.Object putFieldConfig(java.lang.String p0, java.lang.String p1, java.lang.Object p2, java.lang.reflect.Method p3) { return null; }
    public java.lang.Object putFieldConfig(java.lang.String p0, java.lang.String p1, java.lang.reflect.Method p2, java.lang.reflect.Method p3) { return null; }
    public java.lang.Object putFieldConfig(java.lang.String p0, java.lang.String p1, java.lang.reflect.Method p2, java.lang.reflect.Method p3, boolean p4) { return null; }
    public java.lang.String getScriptJsonString(java.lang.String p0) { return ""; }
    public void putFieldConfig(java.lang.String p0, java.lang.String p1, java.lang.reflect.Method p2, java.lang.Object p3) { }
    public void putMethodConfig(java.lang.String p0, java.lang.String p1, java.lang.reflect.Method p2) { }
    public static synchronized com.alipay.android.app.template.TScriptConfigHelper getInstance(java.lang.Object p0) { if (sInstance == null) { sInstance = new TScriptConfigHelper(); } return sInstance; }
    public java.lang.String getIMSI() { return ""; }
    public java.lang.String getIMEI() { return ""; }
    public com.alipay.android.app.base.trade.Trade getTradeByBizId(int p0) { return null; }
    public java.lang.Object getSdkUserAgent(android.content.Context p0) { return null; }
    public java.lang.Object getClientKey() { return null; }
    public java.lang.Object getVimeiAndVimsi() { return null; }
    public java.lang.String getTid() { return ""; }
    public java.lang.String getUserAgentC() { return ""; }
    public java.lang.Object getPa(java.lang.Object p0) { return null; }
    public java.lang.Object getUserAgentByType(boolean p0, int p1, boolean p2) { return null; }
    public java.lang.String getLogsPath() { return ""; }
    private static com.alipay.android.app.template.TScriptConfigHelper sInstance;
}
