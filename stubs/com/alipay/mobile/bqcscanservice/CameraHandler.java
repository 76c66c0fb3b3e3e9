package com.alipay.mobile.bqcscanservice;

// Stand-in for the payment SDK class com.alipay.mobile.bqcscanservice.CameraHandler (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CameraHandler {
    public static boolean mConsiderContext = false;
    public void init(Object p0, com.alipay.mobile.bqcscanservice.BQCScanCallback p1, int p2) { }
    public void configAndOpenCamera(java.util.Map<java.lang.String,java.lang.Object> p0) { }
    public void onSurfaceViewAvailable() { }
    public void closeCamera() { }
    public void release(long p0) { }
}
