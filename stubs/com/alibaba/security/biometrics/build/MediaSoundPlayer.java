// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.MediaSoundPlayer: the
// AudioPlayer the capture page makes; sound is a device, so it plays nothing here.
package com.alibaba.security.biometrics.build;

public class MediaSoundPlayer extends AudioPlayer {

    public MediaSoundPlayer(android.content.Context context) {
    }
}
