package com.alipay.android.msp.biz.substitute;

// Stand-in for the payment SDK class com.alipay.android.msp.biz.substitute.CashierCostTimeManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CashierCostTimeManager {
    public static synchronized com.alipay.android.msp.biz.substitute.CashierCostTimeManager getInstance() { if (sInstance == null) { sInstance = new CashierCostTimeManager(); } return sInstance; }
    private static com.alipay.android.msp.biz.substitute.CashierCostTimeManager sInstance;
    public void startSectionOnce(java.lang.String p0) { }
    public void endSectionOnce(java.lang.String p0) { }
    public void startSection(java.lang.String p0) { }
    public void endSection(java.lang.String p0) { }
}
