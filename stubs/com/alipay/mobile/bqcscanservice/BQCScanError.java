package com.alipay.mobile.bqcscanservice;

// Stand-in for the payment SDK class com.alipay.mobile.bqcscanservice.BQCScanError (not served): the members that the app calls.

public class BQCScanError {
    public java.lang.Object msg;
}
