// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class CameraListener: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.camera;

public class CameraListener {

    public void onError(int p0) {
        
    }

    public void onPreviewStarted() {
        
    }

    public void onOpened() {
        
    }
}
