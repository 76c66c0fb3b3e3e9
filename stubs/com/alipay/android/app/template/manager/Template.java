package com.alipay.android.app.template.manager;

// Stand-in for the payment SDK class com.alipay.android.app.template.manager.Template (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Template {
    public java.lang.String format;
    public java.lang.String data;
    public java.lang.String publishVersion;
    public java.lang.String time;
    public java.lang.String tplVersion;
    public java.lang.String dataObserver;
    public java.lang.String tplId;
    public java.lang.CharSequence html;
}
