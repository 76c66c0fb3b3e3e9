package com.alipay.android.app.sys;

// Stand-in for the payment SDK class com.alipay.android.app.sys.DeviceInfo (not served): the members that the app calls.

public class DeviceInfo {
    public static com.alipay.android.app.template.TScriptConfigHelper getInstance(android.content.Context p0) { return null; }
    public static java.lang.Object getDesKey(android.content.Context p0) { return null; }
    public static boolean hasAlipayWallet(android.content.Context p0) { return false; }
}
