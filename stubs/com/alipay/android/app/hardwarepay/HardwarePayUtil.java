package com.alipay.android.app.hardwarepay;

// Stand-in for the payment SDK class com.alipay.android.app.hardwarepay.HardwarePayUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class HardwarePayUtil {
    public static synchronized com.alipay.android.app.hardwarepay.HardwarePayUtil getInstance() { if (sInstance == null) { sInstance = new HardwarePayUtil(); } return sInstance; }
    public java.lang.String createRequestJson(int p0, int p1, int p2, java.lang.String p3) { return ""; }
    public java.lang.Object execute(java.lang.Object p0, int p1, java.lang.String p2, com.alipay.android.app.flybird.ui.window.BraletroIFormShower p3) { return null; }
    public void execute(android.content.Context p0, int p1, Object p2) { }
    public void execute(android.content.Context p0, int p1, java.lang.String p2) { }
    private static com.alipay.android.app.hardwarepay.HardwarePayUtil sInstance;
}
