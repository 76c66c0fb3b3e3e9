package com.alipay.mobile.bqcscanservice;

// Stand-in for the payment SDK class com.alipay.mobile.bqcscanservice.BQCCameraParam (not served): the members that the app calls.

public class BQCCameraParam {
    public static final java.lang.Object MaEngineType = null;
}
