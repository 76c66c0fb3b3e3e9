package com.alipay.android.msp.framework.drm;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.drm.DrmManager (not served): the members that the app calls.

public class DrmManager {
    public static boolean getInstance(android.app.Activity p0) { return false; }
    public static com.alipay.android.app.base.trade.TradeManager getInstance(android.content.Context p0) { return null; }
    public java.lang.String getVersion() { return ""; }
    public java.lang.String getGWFURL(android.content.Context p0) { return ""; }
}
