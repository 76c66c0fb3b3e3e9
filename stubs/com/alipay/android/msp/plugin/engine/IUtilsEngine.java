package com.alipay.android.msp.plugin.engine;

// Stand-in for the payment SDK's utils engine that com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine.getMspUtils() gives (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class IUtilsEngine {
    public com.alibaba.fastjson.JSONObject executeRpc(boolean p0, java.lang.String p1, java.lang.String p2, int p3, java.lang.Object p4) { return null; }
    public java.lang.Object findUniService(java.lang.String p0, java.lang.String p1) { return null; }
}
