package com.alipay.android.msp.framework.drm;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.drm.MqpConfigService (not served): the members that the app calls.

public class MqpConfigService {
    public static boolean isFalse(java.lang.String p0) { return false; }
}
