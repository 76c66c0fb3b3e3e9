package com.alipay.android.app.cctemplate.model;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.model.Template (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Template {
    public boolean needRes;
    public com.alipay.android.app.cctemplate.model.Template.ResInfo resInfo;
    public java.lang.CharSequence expId;
    public java.lang.String data;
    public java.lang.String publishVersion;
    public com.alipay.android.app.cctemplate.model.Template convertToForceUpdateTpl() { return null; }
    public java.lang.String tplId;
    public java.lang.String time;
    public java.lang.String tag;
    public java.lang.String html;
    public java.lang.String name;
    public java.lang.String tplVersion;
    public java.lang.String format;
    public java.lang.String sdkVersion;
    public java.lang.Object tplHash;
    public com.alipay.android.app.cctemplate.model.Template getTemplate(java.lang.String p0, boolean p1, boolean p2) { return null; }
    public boolean saveTemplate(com.alipay.android.app.cctemplate.model.Template p0) { return false; }
    public com.alipay.android.app.cctemplate.model.Template getTemplate(java.lang.String p0, boolean p1) { return null; }
    public java.lang.String readAssets(java.lang.String p0, android.content.Context p1) { return ""; }

    public static class ResInfo {
        public java.lang.String hash;
        public ResInfo(java.lang.Object p0, java.lang.Object p1, long p2) {}
        public java.lang.String url;
    }
}
