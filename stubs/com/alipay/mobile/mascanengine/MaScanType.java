package com.alipay.mobile.mascanengine;

// Stand-in for the payment SDK enum com.alipay.mobile.mascanengine.MaScanType (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public enum MaScanType {
    QR, EXPRESS, PRODUCT, GEN3;
}
