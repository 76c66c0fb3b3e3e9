package com.alipay.mobile.bqcscanservice;

// Stand-in for the payment SDK interface com.alipay.mobile.bqcscanservice.BQCScanCallback (not served): the members that the app calls.

public interface BQCScanCallback {
}
