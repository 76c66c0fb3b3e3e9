package com.alipay.android.app.render.api;

// Stand-in for the payment SDK class com.alipay.android.app.render.api.RenderEnv (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RenderEnv {
    public static boolean isWallet() { return false; }
}
