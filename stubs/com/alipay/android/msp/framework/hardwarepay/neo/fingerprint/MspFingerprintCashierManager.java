package com.alipay.android.msp.framework.hardwarepay.neo.fingerprint;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.hardwarepay.neo.fingerprint.MspFingerprintCashierManager (not served): the members that the app calls.

public class MspFingerprintCashierManager {
    public static synchronized com.alipay.android.msp.framework.hardwarepay.neo.fingerprint.MspFingerprintCashierManager getInstance() { if (sInstance == null) { sInstance = new MspFingerprintCashierManager(); } return sInstance; }
    private static com.alipay.android.msp.framework.hardwarepay.neo.fingerprint.MspFingerprintCashierManager sInstance;
}
