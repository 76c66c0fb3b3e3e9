package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.DynamicQuickPayTempInitial (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class DynamicQuickPayTempInitial {
    public static com.alipay.android.app.template.view.widget.TElement getCachedTemplatePage(java.lang.String p0) { return null; }
    public static void doCacheTemplatePageBackground(java.lang.String p0, android.app.Activity p1) { }
}
