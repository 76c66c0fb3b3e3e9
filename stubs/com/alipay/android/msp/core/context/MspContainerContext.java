package com.alipay.android.msp.core.context;

// Stand-in for the payment SDK class com.alipay.android.msp.core.context.MspContainerContext (not served): the members that the app calls.

public class MspContainerContext extends com.alipay.android.msp.core.context.MspContext {
    public java.lang.Object forceInAnim() { return null; }
}
