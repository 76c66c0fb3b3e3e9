package com.alipay.android.app.sys;

// Stand-in for the payment SDK class com.alipay.android.app.sys.DeviceInfo (not served): the members that the app calls.

public class DeviceInfo {
    public static synchronized com.alipay.android.app.sys.DeviceInfo getInstance(android.content.Context p0) { if (sInstance == null) { sInstance = new DeviceInfo(); } return sInstance; }
    public static java.lang.Object getDesKey(android.content.Context p0) { return null; }
    public static boolean hasAlipayWallet(android.content.Context p0) { return false; }
    private static com.alipay.android.app.sys.DeviceInfo sInstance;
}
