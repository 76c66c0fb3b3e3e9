package com.alipay.mobile.common.transportext;

// Stand-in for the payment SDK class com.alipay.mobile.common.transportext.Transport (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Transport {
    private static final Transport INSTANCE = new Transport();
    public static Transport instance() { return INSTANCE; }
    /** A keep-alive no-op on the long link; there is no link here. */
    public void transportNop() { }
}
