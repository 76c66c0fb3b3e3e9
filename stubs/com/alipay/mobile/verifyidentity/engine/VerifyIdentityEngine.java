package com.alipay.mobile.verifyidentity.engine;

// Stand-in for the payment SDK class com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class VerifyIdentityEngine {
    private static com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine sInstance;
    public static synchronized com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine getInstance(android.content.Context p0) { if (sInstance == null) { sInstance = new VerifyIdentityEngine(); } return sInstance; }
    /** Environment data for identity verification; none is collected here. */
    public java.lang.String getEnvData(java.lang.Object p0) { return ""; }
}
