package com.alipay.android.msp.ui.birdnest.render;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.birdnest.render.RenderUtils (not served): the members that the app calls.

public class RenderUtils {
    public static void sendRenderMsg(com.alibaba.fastjson.JSONObject p0, int p1) { }
}
