package com.alipay.android.app.cctemplate.preload;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.preload.DynamicTemplateQuickPayCache (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class DynamicTemplateQuickPayCache {
    public static synchronized com.alipay.android.app.cctemplate.preload.DynamicTemplateQuickPayCache getInstance() { if (sInstance == null) { sInstance = new DynamicTemplateQuickPayCache(); } return sInstance; }
    private static com.alipay.android.app.cctemplate.preload.DynamicTemplateQuickPayCache sInstance;
    public void preLoad(com.alipay.android.app.cctemplate.api.ITplProvider p0) { }
}
