package com.alipay.android.app.cctemplate.model;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.model.Template (not served): the members that the app calls.

public class Template {
    public boolean needRes;
    public com.alipay.android.app.cctemplate.model.Template.ResInfo resInfo;
    public java.lang.Object expId;
    public java.lang.Object data;
    public java.lang.Object publishVersion;
    public java.lang.Object convertToForceUpdateTpl() { return null; }
    public com.alipay.android.app.template.manager.Template tplId;
    public java.lang.Object time;
    public java.lang.Object tag;
    public java.lang.Object html;
    public java.lang.Object name;
    public java.lang.Object tplVersion;
    public java.lang.Object format;
    public java.lang.Object sdkVersion;
    public java.lang.Object tplHash;
    public com.alipay.android.app.cctemplate.model.Template getTemplate(java.lang.String p0, boolean p1, boolean p2) { return null; }
    public boolean saveTemplate(com.alipay.android.app.cctemplate.model.Template p0) { return false; }
    public com.alipay.android.app.cctemplate.model.Template getTemplate(java.lang.String p0, boolean p1) { return null; }
    public java.lang.String readAssets(java.lang.String p0, android.content.Context p1) { return ""; }

    public static class ResInfo {
        public java.lang.Object hash;
        public ResInfo(java.lang.Object p0, java.lang.Object p1, long p2) {}
        public java.lang.Object url;
    }
}
