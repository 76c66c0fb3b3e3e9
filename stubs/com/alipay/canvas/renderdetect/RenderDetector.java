package com.alipay.canvas.renderdetect;

// Stand-in for the payment SDK class com.alipay.canvas.renderdetect.RenderDetector (not served): the members that the app calls.

public class RenderDetector {
    public com.alipay.canvas.renderdetect.RenderDetectFrame prepareCompare(com.taobao.gcanvas.view.GCanvasView p0, java.lang.String p1) { return null; }
}
