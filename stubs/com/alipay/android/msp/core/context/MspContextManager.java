package com.alipay.android.msp.core.context;

// Stand-in for the payment SDK class com.alipay.android.msp.core.context.MspContextManager (not served): the members that the app calls.

public class MspContextManager {
    public static synchronized com.alipay.android.msp.core.context.MspContextManager getInstance() { if (sInstance == null) { sInstance = new MspContextManager(); } return sInstance; }
    private static com.alipay.android.msp.core.context.MspContextManager sInstance;
}
