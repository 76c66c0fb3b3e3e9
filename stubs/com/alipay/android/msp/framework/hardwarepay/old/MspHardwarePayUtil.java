package com.alipay.android.msp.framework.hardwarepay.old;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.hardwarepay.old.MspHardwarePayUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspHardwarePayUtil {
    public static synchronized com.alipay.android.msp.framework.hardwarepay.old.MspHardwarePayUtil getInstance() { if (sInstance == null) { sInstance = new MspHardwarePayUtil(); } return sInstance; }
    private static com.alipay.android.msp.framework.hardwarepay.old.MspHardwarePayUtil sInstance;
    public void initHardwarePay(android.app.Activity p0, int p1, com.alibaba.fastjson.JSONObject p2) { }
    public java.lang.Object execute(android.app.Activity p0, int p1, java.lang.String p2) { return null; }
    public java.lang.Object execute(android.content.Context p0, int p1, java.lang.Object p2) { return null; }
    public java.lang.Object execute(android.app.Activity p0, int p1, java.lang.String p2, com.alipay.android.msp.ui.presenters.MspBasePresenter p3) { return null; }
}
