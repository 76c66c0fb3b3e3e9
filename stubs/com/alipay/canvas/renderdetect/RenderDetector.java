package com.alipay.canvas.renderdetect;

// Stand-in for the payment SDK class com.alipay.canvas.renderdetect.RenderDetector (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RenderDetector {
    public com.alipay.canvas.renderdetect.RenderDetectFrame prepareCompare(com.taobao.gcanvas.view.GCanvasView p0, java.lang.String p1) { return null; }
}
