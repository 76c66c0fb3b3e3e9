package com.alipay.android.app.template.markup;

// Stand-in for the payment SDK class com.alipay.android.app.template.markup.MarkFactory (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MarkFactory {
    /** The simple mark-up engine; it stands here uninitialised (no engine is bundled), so callers fill in {{...}} themselves. */
    public static com.alipay.android.app.template.markup.MarkFactory getInstanceSimpleMark() { return getInstance(); }
    public boolean isInited() { return false; }
    public static void bindObserver(com.alibaba.fastjson.JSONObject p0) { }
    public static synchronized com.alipay.android.app.template.markup.MarkFactory getInstance() { if (sInstance == null) { sInstance = new MarkFactory(); } return sInstance; }
    private static com.alipay.android.app.template.markup.MarkFactory sInstance;
    public java.lang.String up(java.lang.String p0, Object p1) { return ""; }
}
