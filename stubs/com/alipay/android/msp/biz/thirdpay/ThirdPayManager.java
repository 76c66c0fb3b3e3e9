package com.alipay.android.msp.biz.thirdpay;

// Stand-in for the payment SDK class com.alipay.android.msp.biz.thirdpay.ThirdPayManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ThirdPayManager {
    public static java.util.List<java.lang.String> getExternalProvidedThirdPayTypes(com.alipay.android.msp.core.context.MspTradeContext p0) { return new java.util.ArrayList<>(); }
    public static java.util.List<java.lang.String> getListCupDirectApps() { return new java.util.ArrayList<>(); }
    public static java.util.List<java.lang.String> getAvailableThirdPayTypes(java.lang.Object p0) { return new java.util.ArrayList<>(); }
}
