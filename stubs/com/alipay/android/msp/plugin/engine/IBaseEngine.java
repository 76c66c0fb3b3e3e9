package com.alipay.android.msp.plugin.engine;

// Stand-in for the payment SDK's base engine that com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine.getMspBase() gives (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class IBaseEngine {
    public java.lang.String getApdidToken(android.content.Context p0) { return ""; }
    // The locale flag of a locale description; the default locale (0) here.
    public int getMspLocale(java.lang.String p0) { return 0; }
}
