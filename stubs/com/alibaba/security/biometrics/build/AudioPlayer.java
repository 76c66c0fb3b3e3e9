// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class AudioPlayer: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class AudioPlayer {

    public boolean isMuted() {
        return false;
    }

    public void play(int p0) {
        
    }
}
