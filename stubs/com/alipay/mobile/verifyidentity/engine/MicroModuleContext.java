package com.alipay.mobile.verifyidentity.engine;

// Stand-in for the payment SDK class com.alipay.mobile.verifyidentity.engine.MicroModuleContext (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MicroModuleContext {
    public static synchronized com.alipay.mobile.verifyidentity.engine.MicroModuleContext getInstance() { if (sInstance == null) { sInstance = new MicroModuleContext(); } return sInstance; }
    private static com.alipay.mobile.verifyidentity.engine.MicroModuleContext sInstance;
    public java.lang.String getContext() { return ""; }
}
