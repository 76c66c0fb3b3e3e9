// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) interface PhotoCallback: what
// CameraMgr.takePicture hands the taken picture's bytes to.
package com.alibaba.security.biometrics.face.auth.camera;

public interface PhotoCallback {
    void onPictureTaken(byte[] data);
}
