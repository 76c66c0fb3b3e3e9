package com.alipay.mobile.bqcscanservice;

// Stand-in for the payment SDK interface com.alipay.mobile.bqcscanservice.BQCScanCallback (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface BQCScanCallback {
    void onCameraAutoFocus(boolean p0);
    void onCameraClose();
    void onCameraErrorResult(int p0);
    void onCameraFrameRecognized(boolean p0, long p1);
    void onCameraManualFocusResult(boolean p0);
    void onCameraOpened();
    void onCameraParametersSetFailed();
    void onCameraReady();
    void onEngineLoadSuccess();
    void onError(com.alipay.mobile.bqcscanservice.BQCScanError p0);
    void onFirstFrameRecognized();
    void onParametersConfirmed();
    void onParametersSetted(long p0);
    void onPreOpenCamera();
    void onPreviewFrameShow();
    void onSetEnable();
    void onStartingPreview();
    void onSurfaceAvaliable();
    void onSurfaceUpdated();
    void onOuterEnvDetected(boolean p0);
    java.lang.String getBizToken();
}
