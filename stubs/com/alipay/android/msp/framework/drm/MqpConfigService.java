package com.alipay.android.msp.framework.drm;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.drm.MqpConfigService (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MqpConfigService {
    public static boolean isFalse(java.lang.String p0) { return false; }
}
