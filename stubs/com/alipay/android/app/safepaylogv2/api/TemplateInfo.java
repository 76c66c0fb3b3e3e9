package com.alipay.android.app.safepaylogv2.api;

// Stand-in for the payment SDK class com.alipay.android.app.safepaylogv2.api.TemplateInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TemplateInfo {
    public java.lang.String mUpdateResult;
    public java.lang.String mUpdateTime;
    public void setUpdateSource(java.lang.String p0) { }
    public void setDownloadUsage(java.lang.Object p0) { }
}
