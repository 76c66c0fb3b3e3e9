package com.alipay.android.msp.model;

// Stand-in for the payment SDK interface com.alipay.android.msp.model.H5PayCallback (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface H5PayCallback {
    void onPayResult(com.alipay.android.msp.model.H5PayResultModel p0);
}
