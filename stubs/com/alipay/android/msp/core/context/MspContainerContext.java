package com.alipay.android.msp.core.context;

// Stand-in for the payment SDK class com.alipay.android.msp.core.context.MspContainerContext (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspContainerContext extends com.alipay.android.msp.core.context.MspContext {
    /** The in animation (1 to 3) that the container forces on its first page; 0: none forced. */
    public int forceInAnim() { return 0; }
}
