package com.alipay.android.msp.core.context;

// Stand-in for the payment SDK class com.alipay.android.msp.core.context.MspContextManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspContextManager {
    public static synchronized com.alipay.android.msp.core.context.MspContextManager getInstance() { if (sInstance == null) { sInstance = new MspContextManager(); } return sInstance; }
    private static com.alipay.android.msp.core.context.MspContextManager sInstance;
    public com.alipay.android.msp.core.context.MspContext getMspContextByBizId(int p0) { return null; }
    public com.alipay.android.msp.core.context.MspTradeContext getTradeContextByBizId(int p0) { return null; }
    public com.alipay.android.msp.core.context.MspContext getMspContextByBizId(java.lang.Object p0) { return null; }
}
