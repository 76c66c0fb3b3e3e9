package com.alipay.mobile.verifyidentity.module;

// Stand-in for the payment SDK class com.alipay.mobile.verifyidentity.module.MicroModule (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MicroModule {
    protected void onCreate(java.lang.String p0, java.lang.String p1, java.lang.String p2, android.os.Bundle p3) { }
    protected void onStart() { }
    protected void onDestroy() { }
    public com.alipay.mobile.verifyidentity.engine.MicroModuleContext getMicroModuleContext() { return com.alipay.mobile.verifyidentity.engine.MicroModuleContext.getInstance(); }
}
