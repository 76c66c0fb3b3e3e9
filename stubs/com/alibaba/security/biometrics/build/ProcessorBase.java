// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ProcessorBase: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class ProcessorBase {

    /** Whether this processor takes the request; none does here. */
    protected boolean matches(com.alibaba.security.biometrics.AuthContext authContext) {
        return false;
    }

    /** Handles the request; true when it was handled. */
    protected boolean handle(com.alibaba.security.biometrics.AuthContext authContext) {
        return false;
    }

    public void onFrame(long timeStamp, com.alibaba.security.biometrics.liveness.face.FaceFrame frame) {
        
    }
}
