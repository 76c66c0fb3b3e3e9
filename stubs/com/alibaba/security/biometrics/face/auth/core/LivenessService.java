// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class LivenessService: the liveness
// check behind the liveness page, fed by the camera's frames. It runs on the SDK's native face detector, which is not
// here: it never gets ready, so no check starts and its listener is never called back.
package com.alibaba.security.biometrics.face.auth.core;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.component.media.MediaController;
import com.alibaba.security.biometrics.face.auth.view.CameraSurfaceView;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public class LivenessService implements CameraSurfaceView.SurfaceViewListener {

    /** What the check tells the page. */
    public interface Listener {
        void onDetectStart();

        void onAdjustStart();

        void onAdjustEnd();

        void onActionStart(LivenessDetector.DetectType type, int actionIndex, int actionSequenceSize);

        void onActionEnd(LivenessDetector.DetectType type, int actionIndex, int actionSequenceSize);

        void onRecognizeStart();

        void onReflectStart();

        void onDetectSuccess();

        void onDetectError(int errorCode, Bundle bundle);

        void onTip(int tipCode, Bundle bundle);

        void onFrameDetected(FaceFrame frame);
    }

    private final Listener listener;
    private Activity activity;
    private MediaController mediaController;

    public LivenessService(Context context, AuthContext authContext, Listener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setMediaController(MediaController mediaController) {
        this.mediaController = mediaController;
    }

    public void init() {
    }

    public void prepare() {
    }

    public boolean isReady() {
        return false;
    }

    public void startDetect() {
    }

    public void restart() {
    }

    public void stopDetect() {
        if (mediaController != null) {
            mediaController.stop();
        }
    }

    public void onScreenOff() {
        stopDetect();
    }

    public void destroy() {
        stopDetect();
        activity = null;
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {
    }

    @Override
    public void onFrameAvailable(byte[] data, Camera camera) {
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void onCameraOpened() {
    }
}
