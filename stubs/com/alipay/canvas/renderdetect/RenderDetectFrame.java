package com.alipay.canvas.renderdetect;

// Stand-in for the payment SDK class com.alipay.canvas.renderdetect.RenderDetectFrame (not served): the members that the app calls.

public class RenderDetectFrame {
}
