package com.alipay.android.msp.plugin.manager;

// Stand-in for the payment SDK class com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class PhoneCashierMspEngine {
    public static com.alipay.android.msp.plugin.engine.IWalletEngine getMspWallet() { return null; }
    public static com.alipay.android.msp.plugin.engine.IBaseEngine getMspBase() { return new com.alipay.android.msp.plugin.engine.IBaseEngine(); }
    public static com.alipay.android.msp.plugin.engine.IUtilsEngine getMspUtils() { return new com.alipay.android.msp.plugin.engine.IUtilsEngine(); }
    public static com.alipay.android.msp.plugin.engine.IJumpEngine getMspJump() { return new com.alipay.android.msp.plugin.engine.IJumpEngine(); }
}
