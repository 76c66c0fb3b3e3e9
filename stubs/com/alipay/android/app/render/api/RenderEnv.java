package com.alipay.android.app.render.api;

// Stand-in for the payment SDK class com.alipay.android.app.render.api.RenderEnv (not served): the members that the app calls.

public class RenderEnv {
    public static boolean isWallet() { return false; }
}
