package com.alipay.android.app.template.manager;

// Stand-in for the payment SDK class com.alipay.android.app.template.manager.Template (not served): the members that the app calls.

public class Template {
    public java.lang.Object format;
    public java.lang.Object data;
    public java.lang.Object publishVersion;
    public java.lang.Object time;
    public java.lang.Object tplVersion;
    public java.lang.Object dataObserver;
    public com.alipay.android.app.template.manager.Template tplId;
    public java.lang.Object html;
}
