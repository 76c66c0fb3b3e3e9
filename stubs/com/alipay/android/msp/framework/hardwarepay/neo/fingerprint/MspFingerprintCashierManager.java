package com.alipay.android.msp.framework.hardwarepay.neo.fingerprint;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.hardwarepay.neo.fingerprint.MspFingerprintCashierManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspFingerprintCashierManager {
    public static synchronized com.alipay.android.msp.framework.hardwarepay.neo.fingerprint.MspFingerprintCashierManager getInstance() { if (sInstance == null) { sInstance = new MspFingerprintCashierManager(); } return sInstance; }
    private static com.alipay.android.msp.framework.hardwarepay.neo.fingerprint.MspFingerprintCashierManager sInstance;
    public void onOperationFingerprint(com.alipay.android.msp.ui.presenters.MspBasePresenter p0, boolean p1, java.lang.Object p2) { }
    public void onOperationFingerprint(com.alipay.android.msp.ui.presenters.MspBasePresenter p0, boolean p1, com.alipay.android.msp.plugin.model.FingerprintPayRequest p2) { }
    public java.lang.Object onScanFingerprint(android.app.Activity p0, com.alipay.android.msp.ui.presenters.MspBasePresenter p1, java.lang.String p2) { return null; }
}
