package com.alipay.android.msp.framework.tid;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.tid.TidStorage (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TidStorage {
    public static synchronized com.alipay.android.msp.framework.tid.TidStorage getInstance() { if (sInstance == null) { sInstance = new TidStorage(); } return sInstance; }
    private static com.alipay.android.msp.framework.tid.TidStorage sInstance;
    public java.lang.String getTid() { return ""; }
}
