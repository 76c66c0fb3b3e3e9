package com.alipay.android.msp.model;

// Stand-in for the payment SDK class com.alipay.android.msp.model.H5PayCallback (not served): the members that the app calls.

public class H5PayCallback {
}
