package com.alipay.android.msp.network.http.http;

// Stand-in for the payment SDK class com.alipay.android.msp.network.http.http.PhoneCashierHttpClient (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class PhoneCashierHttpClient {
    public static void setIsNeedShutdownAtPayEnd(boolean p0) { }
}
