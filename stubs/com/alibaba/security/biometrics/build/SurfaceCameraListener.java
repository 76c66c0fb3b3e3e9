// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class SurfaceCameraListener: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class SurfaceCameraListener extends com.alibaba.security.biometrics.face.auth.camera.CameraListener {

    public SurfaceCameraListener() {
    }
    public SurfaceCameraListener(java.lang.Object p0) {
    }
}
