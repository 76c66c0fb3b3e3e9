package com.alipay.mobile.mascanengine;

// Stand-in for the payment SDK class com.alipay.mobile.mascanengine.MultiMaScanResult (not served): the members that the app calls.

public class MultiMaScanResult {
    public com.alipay.mobile.mascanengine.MaScanResult[] maScanResults;
}
