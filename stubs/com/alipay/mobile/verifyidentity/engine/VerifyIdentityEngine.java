package com.alipay.mobile.verifyidentity.engine;

// Stand-in for the payment SDK class com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine (not served): the members that the app calls.

public class VerifyIdentityEngine {
    public static void getInstance(android.app.Application p0) { }
}
