// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.degrade.camera.CameraViewImpl: the
// camera behind CameraView; the app uses only its focus callback.
package com.taobao.taopai.business.degrade.camera;

public interface CameraViewImpl {
    interface FocusCallback {
        void onAutoFocus(boolean success);
    }
}
