package com.alipay.android.app.pay;

// Stand-in for the payment SDK class com.alipay.android.app.pay.Result (not served): the members that the app calls.

public class Result {
    public static java.lang.String getH5Result() { return ""; }
}
