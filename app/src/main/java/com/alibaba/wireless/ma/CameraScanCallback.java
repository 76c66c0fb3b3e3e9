/*
 * Receives the camera and scan-service lifecycle events and logs each one, but only two of them
 * act on the activity. onParametersSetted posts a ParametersSettedTask to the UI thread, unless
 * the activity is finishing. onSurfaceAvaliable hands the surface to the camera handler when the
 * activity is not paused and the scan service exists. It reads the activity's package-private
 * fields directly, so it must be built with the activity it serves.
 */
package com.alibaba.wireless.ma;

import com.alipay.ma.MaLogger;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanError;

public final class CameraScanCallback implements BQCScanCallback {
    /**
     * Set once in the constructor; every state read and every UI-thread post goes through this
     * activity.
     */
    public final MaActivity activity;

    @Override
    public final void onCameraAutoFocus(boolean success) {
        MaLogger.d("ALIBABA_SCAN", "onCameraAutoFocus\t" + success);
    }

    @Override
    public final void onCameraClose() {
        MaLogger.d("ALIBABA_SCAN", "onCameraClose");
    }

    @Override
    public final void onCameraErrorResult(int i) {
        MaLogger.d("ALIBABA_SCAN", "onCameraErrorResult\t" + i);
    }

    @Override
    public final void onCameraFrameRecognized(boolean recognized, long value) {
        MaLogger.d("ALIBABA_SCAN", "onCameraFrameRecognized\t" + recognized + "\t" + value);
    }

    @Override
    public final void onCameraManualFocusResult(boolean success) {
        MaLogger.d("ALIBABA_SCAN", "onCameraManualFocusResult\t" + success);
    }

    @Override
    public final void onCameraOpened() {
        MaLogger.d("ALIBABA_SCAN", "onCameraOpened");
    }

    @Override
    public final void onCameraParametersSetFailed() {
        MaLogger.d("ALIBABA_SCAN", "onCameraParametersSetFailed");
    }

    @Override
    public final void onCameraReady() {
        MaLogger.d("ALIBABA_SCAN", "onCameraReady");
    }

    @Override
    public final void onEngineLoadSuccess() {
        MaLogger.d("ALIBABA_SCAN", "onEngineLoadSuccess");
    }

    @Override
    public final void onError(BQCScanError error) {
        MaLogger.d("ALIBABA_SCAN", "onError\t" + error.msg);
    }

    @Override
    public final void onFirstFrameRecognized() {
        MaLogger.d("ALIBABA_SCAN", "onFirstFrameRecognized");
    }

    @Override
    public final void onParametersConfirmed() {
        MaLogger.d("ALIBABA_SCAN", "onParametersConfirmed");
    }

    @Override
    public final void onParametersSetted(long code) {
        MaLogger.d("ALIBABA_SCAN", "onParametersSetted");
        MaActivity activity = this.activity;
        // A finishing activity gets no task, so no preview or engine setup starts for a screen
        // that is closing.
        if(!activity.isFinishing()) {
            // runOnUiThread keeps the activity's fields and the surface setup on the UI thread; if
            // this is already the UI thread, the task runs at once.
            activity.runOnUiThread(new ParametersSettedTask(this, code));
        }
    }

    @Override
    public final void onPreOpenCamera() {
        MaLogger.d("ALIBABA_SCAN", "onPreOpenCamera");
    }

    @Override
    public final void onPreviewFrameShow() {
        MaLogger.d("ALIBABA_SCAN", "onPreviewFrameShow");
    }

    @Override
    public final void onSetEnable() {
        MaLogger.d("ALIBABA_SCAN", "onSetEnable");
    }

    @Override
    public final void onStartingPreview() {
        MaLogger.d("ALIBABA_SCAN", "onStartingPreview");
    }

    @Override
    public final void onSurfaceAvaliable() {
        MaLogger.d("ALIBABA_SCAN", "onSurfaceAvaliable");
        MaActivity activity = this.activity;
        // -1 matches MaActivity's ON_PAUSE, so a surface reported while paused is ignored.
        if(activity.pauseOrResume == -1) {
            return;
        }

        // bqcScanService and cameraScanHandler are both assigned in initScan, so a non-null
        // service means the handler has been taken from it.
        if(activity.bqcScanService != null) {
            activity.cameraScanHandler.onSurfaceViewAvailable();
        }
    }

    @Override
    public final void onSurfaceUpdated() {
        MaLogger.d("ALIBABA_SCAN", "onSurfaceUpdated");
    }

    @Override
    public final void onOuterEnvDetected(boolean detected) {
        MaLogger.d("ALIBABA_SCAN", "onOuterEnvDetected\t" + detected);
    }

    @Override
    public final String getBizToken() {
        // No business token is given to the scan service.
        return null;
    }

    public CameraScanCallback(MaActivity activity) {
        this.activity = activity;
    }
}
