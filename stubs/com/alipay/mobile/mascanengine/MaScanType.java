package com.alipay.mobile.mascanengine;

// Stand-in for the payment SDK class com.alipay.mobile.mascanengine.MaScanType (not served): the members that the app calls.

public class MaScanType {
    public static final java.lang.String QR = "QR";
    public static final java.lang.String EXPRESS = "EXPRESS";
    public static final java.lang.String PRODUCT = "PRODUCT";
}
