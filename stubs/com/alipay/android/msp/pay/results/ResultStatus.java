package com.alipay.android.msp.pay.results;

// Stand-in for the payment SDK class com.alipay.android.msp.pay.results.ResultStatus (not served): the members that the app calls.

public class ResultStatus {
    public static final java.lang.String SUCCEEDED = "SUCCEEDED";
    public static final java.lang.String PAY_WAITING = "PAY_WAITING";
    public static final java.lang.String FAILED = "FAILED";
    public static final java.lang.String PARAMS_ERROR = "PARAMS_ERROR";
}
