package com.alipay.android.msp.ui.birdnest.render;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.birdnest.render.RenderUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RenderUtils {
    public static void sendRenderMsg(com.alibaba.fastjson.JSONObject p0, int p1) { }
}
