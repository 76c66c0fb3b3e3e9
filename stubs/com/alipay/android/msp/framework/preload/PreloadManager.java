package com.alipay.android.msp.framework.preload;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.preload.PreloadManager (not served): the members that the app calls.

public class PreloadManager {
    public static java.lang.Object getPreloadCache() { return null; }
}
