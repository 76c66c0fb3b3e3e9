package com.alipay.android.app.safepaylogv2.api;

// Stand-in for the payment SDK class com.alipay.android.app.safepaylogv2.api.TemplateInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TemplateInfo {
    public java.lang.String mUpdateResult;
    public java.lang.String mUpdateTime;
    public TemplateInfo() { }
    public TemplateInfo(java.lang.String p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5) { }
    public void setUpdateSource(java.lang.String p0) { }
    public void setDownloadUsage(java.lang.Object p0) { }
}
