package com.alipay.android.msp.framework.helper;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.helper.MspConfig (not served): the members that the app calls.

public class MspConfig {
    public static synchronized com.alipay.android.msp.framework.helper.MspConfig getInstance() { if (sInstance == null) { sInstance = new MspConfig(); } return sInstance; }
    private static com.alipay.android.msp.framework.helper.MspConfig sInstance;
}
