package com.alipay.android.msp.biz.substitute;

// Stand-in for the payment SDK class com.alipay.android.msp.biz.substitute.CashierAppMonitorHelper (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CashierAppMonitorHelper {
    public static java.lang.Object endCommonWithApLinkToken(java.lang.String p0, java.lang.Object p1) { return null; }
    public static java.lang.Object startCommonWithApLinkToken(java.lang.String p0, java.lang.Object p1) { return null; }
}
