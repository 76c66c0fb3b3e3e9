package com.alipay.mobile.verifyidentity.engine;

// Stand-in for the payment SDK class com.alipay.mobile.verifyidentity.engine.MicroModuleContext (not served): the members that the app calls.

public class MicroModuleContext {
    public static com.alipay.android.phone.inside.api.IMspEnvProvider getInstance() { return null; }
}
