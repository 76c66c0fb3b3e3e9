// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.degrade.camera.CameraViewImpl: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.degrade.camera;

public interface CameraViewImpl {
    public static class FocusCallback {
        public FocusCallback() { }
        public void onAutoFocus(boolean p0) {  }
    }
}
