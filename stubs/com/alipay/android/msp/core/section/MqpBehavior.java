package com.alipay.android.msp.core.section;

// Stand-in for the payment SDK class com.alipay.android.msp.core.section.MqpBehavior (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MqpBehavior {
    public static synchronized com.alipay.android.msp.core.section.MqpBehavior getInstance() { if (sInstance == null) { sInstance = new MqpBehavior(); } return sInstance; }
    private static com.alipay.android.msp.core.section.MqpBehavior sInstance;
    public void onCashierRpcStart(com.alipay.android.msp.core.context.MspTradeContext p0, java.lang.String p1) { }
    public void onCashierRpcEnd(com.alipay.android.msp.core.context.MspTradeContext p0, java.lang.String p1) { }
}
