package com.alipay.mobile.bqcscanservice;

// Stand-in for the payment SDK class com.alipay.mobile.bqcscanservice.CameraHandler (not served): the members that the app calls.

public class CameraHandler {
    public static final boolean mConsiderContext = false;
    public void init(Object p0, com.alipay.mobile.bqcscanservice.BQCScanCallback p1, int p2) { }
    public void configAndOpenCamera(java.util.Map<java.lang.String,java.lang.Object> p0) { }
    public void onSurfaceViewAvailable() { }
    public void closeCamera() { }
    public void release(long p0) { }
}
