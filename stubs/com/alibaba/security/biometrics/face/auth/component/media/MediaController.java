// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class MediaController: plays the
// liveness check's spoken prompts (raw sounds). Sound is a device: nothing plays here, so it is never playing.
package com.alibaba.security.biometrics.face.auth.component.media;

public class MediaController {

    public void setMuted(boolean p0) {
        
    }

    public boolean isPlaying() {
        return false;
    }

    public void setPlayCallback(java.lang.Object p0) {
        
    }

    public void play(int rawId) {
    }

    public void stop() {
    }

    public void release() {
        
    }
}
