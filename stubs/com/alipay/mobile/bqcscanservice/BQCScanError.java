package com.alipay.mobile.bqcscanservice;

// Stand-in for the payment SDK class com.alipay.mobile.bqcscanservice.BQCScanError (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class BQCScanError {
    public java.lang.Object msg;
}
