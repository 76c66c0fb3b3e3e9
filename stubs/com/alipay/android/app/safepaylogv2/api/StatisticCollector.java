package com.alipay.android.app.safepaylogv2.api;

// Stand-in for the payment SDK class com.alipay.android.app.safepaylogv2.api.StatisticCollector (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class StatisticCollector {
    public static final java.lang.String GLOBAL_AGENT = "GLOBAL_AGENT";
    public static void addWindow(java.lang.Object p0, com.alipay.android.app.safepaylogv2.api.TemplateInfo p1) { }
    public static void addError(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.Throwable p3) { }
    public static java.lang.Object addError(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; }
    public static java.lang.Object addError(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.Exception p3) { return null; }
    public static void addShortError(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.Throwable p3) { }
    public static void addPerformance(java.lang.String p0, java.lang.String p1, java.lang.String p2, long p3) { }
    public static void addError(java.lang.String p0, java.lang.String p1, java.lang.String p2, org.json.JSONException p3) { }
    public static void addCount(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { }
    public void addError(java.lang.String p0, java.lang.String p1, java.lang.Object p2) { }
}
