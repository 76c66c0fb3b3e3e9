package com.alipay.mobile.verifyidentity.engine;

// Stand-in for the payment SDK class com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine (not served): the members that the app calls.

public class VerifyIdentityEngine {
    public static synchronized com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine getInstance(android.app.Application p0) { if (sInstance == null) { sInstance = new VerifyIdentityEngine(); } return sInstance; }
    private static com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine sInstance;
    public java.lang.Object getEnvData(java.lang.Object p0) { return null; }
}
