package com.alipay.android.msp.framework.drm;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.drm.DrmManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class DrmManager {
    public static synchronized com.alipay.android.msp.framework.drm.DrmManager getInstance(android.app.Activity p0) { if (sInstance == null) { sInstance = new DrmManager(); } return sInstance; }
    public static synchronized com.alipay.android.msp.framework.drm.DrmManager getInstance(android.content.Context p0) { if (sInstance == null) { sInstance = new DrmManager(); } return sInstance; }
    public java.lang.String getVersion() { return ""; }
    public java.lang.String getGWFURL(android.content.Context p0) { return ""; }
    private static com.alipay.android.msp.framework.drm.DrmManager sInstance;
    public boolean isDegrade(java.lang.String p0, boolean p1, android.app.Activity p2) { return false; }
    public boolean isDegrade(java.lang.String p0, boolean p1, android.content.Context p2) { return false; }
    public boolean isGray(java.lang.String p0, boolean p1, android.app.Activity p2) { return false; }
    public boolean isGray(java.lang.String p0, boolean p1, android.content.Context p2) { return false; }
}
