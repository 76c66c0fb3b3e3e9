package com.alipay.mobile.bqcscanservice;

// Stand-in for the payment SDK class com.alipay.mobile.bqcscanservice.BQCCameraParam (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class BQCCameraParam {
    // which decoding engine a scan type runs on
    public enum MaEngineType {
        DEFAULT
    }
}
