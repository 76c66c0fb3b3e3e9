// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.CameraViewListener: the
// capture page's camera view events: once the preview runs, the page fits its preview and keeps the camera's size and
// angle in its params.
package com.alibaba.security.biometrics.build;

import android.hardware.Camera;

import com.alibaba.security.biometrics.face.auth.FaceCaptchaActivity;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;

public class CameraViewListener implements CameraSurfaceView.CameraSurfaceListener {
    private final FaceCaptchaActivity activity;

    public CameraViewListener(FaceCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewStarted() {
        FaceCaptchaActivity.callSaveCameraParams(activity);
        FaceCaptchaActivity.callFitInView(activity);
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    @Override
    public void onCameraOpened() {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void onReleased() {
    }
}
