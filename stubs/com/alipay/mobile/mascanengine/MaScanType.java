package com.alipay.mobile.mascanengine;

// Stand-in for the payment SDK class com.alipay.mobile.mascanengine.MaScanType (not served): the members that the app calls.

public enum MaScanType {
    QR, EXPRESS, PRODUCT;
}
