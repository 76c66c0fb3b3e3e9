package com.alipay.canvas.renderdetect;

// Stand-in for the payment SDK class com.alipay.canvas.renderdetect.RenderDetectorManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RenderDetectorManager {
    public static synchronized com.alipay.canvas.renderdetect.RenderDetectorManager getInstance() { if (sInstance == null) { sInstance = new RenderDetectorManager(); } return sInstance; }
    private static com.alipay.canvas.renderdetect.RenderDetectorManager sInstance;
    public com.alipay.canvas.renderdetect.RenderDetector getSafe(android.view.ViewGroup p0, java.lang.String p1) { return null; }
}
