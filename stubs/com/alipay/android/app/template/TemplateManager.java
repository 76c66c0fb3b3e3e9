package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.TemplateManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TemplateManager {
    public static synchronized com.alipay.android.app.template.TemplateManager getInstance() { if (sInstance == null) { sInstance = new TemplateManager(); } return sInstance; }
    public static final java.util.Map<java.lang.String,java.lang.String> downloadList = null;
    public static boolean whetherNeedUpdate(com.alipay.android.app.template.manager.Template p0, com.alipay.android.app.template.manager.Template p1, java.lang.String p2) { return false; }
    /** Keeps a template; nothing is stored here, so it answers false. */
    public boolean saveTemplate(com.alipay.android.app.template.manager.Template p0) { return false; }
    public com.alipay.android.app.template.manager.Template getLocalTemplate(java.lang.String p0, android.content.Context p1) { return null; }
    public java.lang.String createBirdParamsFromTemplate(com.alipay.android.app.template.manager.Template p0) { return ""; }
    public java.util.Map downloadTemplate(java.util.Map<java.lang.String,java.lang.String> p0) { return new java.util.HashMap<>(); }
    public com.alipay.android.app.template.manager.Template getLocalTemplate(java.lang.String p0, android.app.Activity p1) { return null; }
    public void saveTemplates(java.util.List<com.alipay.android.app.template.manager.Template> p0) { }
    public com.alipay.android.app.template.manager.Template getTemplateFromStorage(java.lang.String p0) { return null; }
    public java.lang.String createBirdParamsFromTemplate(Object p0, java.lang.String p1) { return ""; }
    public java.lang.String getUid() { return ""; }
    public java.lang.String getTemplateVersion() { return null; }
    /** Downloads one template, waiting no longer than the SDK allows; no template server is here, so it downloads nothing. */
    public java.util.Map<java.lang.String, com.alipay.android.app.template.service.TemplateStatus> downloadTemplateCheckOverTime(java.lang.String p0, com.alipay.android.app.template.service.TemplateStatus p1, java.util.Map<java.lang.String,java.lang.String> p2, android.content.Context p3, java.lang.String p4) { return new java.util.HashMap<>(); }
    public void setTemplateRpcService(Object p0) { }
    public com.alipay.android.app.template.manager.Template getLocalTemplate(java.lang.Object p0, android.content.Context p1) { return null; }
    private static com.alipay.android.app.template.TemplateManager sInstance;
}
