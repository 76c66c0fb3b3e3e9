package com.alipay.android.msp.network.http.http;

// Stand-in for the payment SDK class com.alipay.android.msp.network.http.http.PhoneCashierHttpClient (not served): the members that the app calls.

public class PhoneCashierHttpClient {
    public static void setIsNeedShutdownAtPayEnd(boolean p0) { }
}
