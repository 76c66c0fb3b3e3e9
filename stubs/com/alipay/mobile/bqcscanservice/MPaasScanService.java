package com.alipay.mobile.bqcscanservice;

// Stand-in for the payment SDK class com.alipay.mobile.bqcscanservice.MPaasScanService (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MPaasScanService {
    private java.lang.String scanType;
    private BQCCameraParam.MaEngineType engineType;
    public void setScanType(java.lang.String type, BQCCameraParam.MaEngineType engine) {
        this.scanType = type;
        this.engineType = engine;
    }
    public void setScanEnable(boolean p0) { }
    public void setDisplay(android.view.SurfaceView p0) { }
    public java.lang.Object regScanEngine(java.lang.String p0, java.lang.Class<com.alipay.mobile.mascanengine.MaEngineService> p1, Object p2) { return null; }
    public void serviceInit(java.lang.Object p0) { }
    public void setServiceParameters(java.util.HashMap<java.lang.String,java.lang.String> p0) { }
    public com.alipay.mobile.bqcscanservice.CameraHandler getCameraHandler() { return null; }
    public boolean isTorchOn() { return false; }
    public void setTorch(boolean p0) { }
    public void serviceOut(java.lang.Object p0) { }
    public android.hardware.Camera getCamera() { return null; }
    public void regScanEngine(java.lang.String p0, java.lang.Class<com.alipay.mobile.mascanengine.MaEngineService> p1, com.alipay.mobile.mascanengine.MaScanCallback p2) { }
}
