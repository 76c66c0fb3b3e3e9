// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.AudioPlayer: plays the
// capture page's sounds unless muted. Sound is a device: nothing plays here.
package com.alibaba.security.biometrics.build;

public class AudioPlayer {
    private boolean muted;

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void play(int rawId) {
    }
}
