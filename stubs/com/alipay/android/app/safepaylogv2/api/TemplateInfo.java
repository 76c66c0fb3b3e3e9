package com.alipay.android.app.safepaylogv2.api;

// Stand-in for the payment SDK class com.alipay.android.app.safepaylogv2.api.TemplateInfo (not served): the members that the app calls.

public class TemplateInfo {
    public java.lang.String mUpdateResult;
    public java.lang.String mUpdateTime;
    public void setUpdateSource(java.lang.String p0) { }
    public void setDownloadUsage(java.lang.Object p0) { }
}
