package com.alipay.canvas.renderdetect;

// Stand-in for the payment SDK class com.alipay.canvas.renderdetect.RenderDetectorManager (not served): the members that the app calls.

public class RenderDetectorManager {
    public static com.alipay.mobile.security.senative.APSE getInstance() { return null; }
}
