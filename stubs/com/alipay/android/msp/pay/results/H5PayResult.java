package com.alipay.android.msp.pay.results;

// Stand-in for the payment SDK class com.alipay.android.msp.pay.results.H5PayResult (not served): the members that the app calls.

public class H5PayResult {
    public static android.os.Bundle toBundle(boolean p0, java.lang.String p1) { return null; }
}
