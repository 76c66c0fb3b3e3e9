// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class MediaController: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.component.media;

public class MediaController {

    public void setMuted(boolean p0) {
        
    }

    public boolean isPlaying() {
        return false;
    }

    public void setPlayCallback(java.lang.Object p0) {
        
    }

    public void release() {
        
    }
}
