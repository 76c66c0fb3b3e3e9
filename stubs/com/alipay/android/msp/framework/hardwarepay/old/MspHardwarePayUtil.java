package com.alipay.android.msp.framework.hardwarepay.old;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.hardwarepay.old.MspHardwarePayUtil (not served): the members that the app calls.

public class MspHardwarePayUtil {
    public static synchronized com.alipay.android.msp.framework.hardwarepay.old.MspHardwarePayUtil getInstance() { if (sInstance == null) { sInstance = new MspHardwarePayUtil(); } return sInstance; }
    private static com.alipay.android.msp.framework.hardwarepay.old.MspHardwarePayUtil sInstance;
}
