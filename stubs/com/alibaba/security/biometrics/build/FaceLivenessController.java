// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.FaceLivenessController: the
// capture page's face detector, fed by the camera and run by the SDK's native library. Neither is here: it gets no frame,
// so it never calls its callback.
package com.alibaba.security.biometrics.build;

public class FaceLivenessController {

    /** What the detector tells the capture page. */
    public interface CaptchaCallback {
        void onError(int type);

        void onErrorWithParams(int type, BundleHolder params);

        void onSuccess(BundleHolder params);
    }

    private CaptchaCallback callback;
    private android.graphics.Rect displayRect;

    public FaceLivenessController(android.content.Context context, BundleHolder params, DetectState state) {
    }

    public void setDisplayRect(android.graphics.Rect rect) {
        this.displayRect = rect;
    }

    public void setCaptchaCallback(CaptchaCallback callback) {
        this.callback = callback;
    }
}
