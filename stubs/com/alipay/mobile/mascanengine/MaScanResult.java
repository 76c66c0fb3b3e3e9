package com.alipay.mobile.mascanengine;

// Stand-in for the payment SDK class com.alipay.mobile.mascanengine.MaScanResult (not served): the members that the app calls.

public class MaScanResult {
    public java.lang.String text;
    public com.alipay.mobile.mascanengine.MaScanType type;
}
