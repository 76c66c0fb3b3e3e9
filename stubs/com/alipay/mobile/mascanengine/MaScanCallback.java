package com.alipay.mobile.mascanengine;

// Stand-in for the payment SDK interface com.alipay.mobile.mascanengine.MaScanCallback (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface MaScanCallback {
    void onLedBtn();
    void onBackBtn();
    void onLocalPhotoBtn();
    void surfaceCreated(android.view.SurfaceHolder p0);
    void surfaceChanged(android.view.SurfaceHolder p0, int p1, int p2, int p3);
    void surfaceDestroyed(android.view.SurfaceHolder p0);
    void onResultMa(com.alipay.mobile.mascanengine.MultiMaScanResult p0);
    void onPointerCaptureChanged(boolean p0);
    void finish();
    boolean onMaCodeInterceptor(java.util.List<java.lang.String> p0);
    void onScanResultType(int p0, com.alipay.mobile.mascanengine.MultiMaScanResult p1);
}
