// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class MediaControllerImpl: the
// MediaController the liveness page makes; sound is a device, so it plays nothing here.
package com.alibaba.security.biometrics.face.auth.component.media;

public class MediaControllerImpl extends MediaController {

    public MediaControllerImpl() {
    }
    public MediaControllerImpl(java.lang.Object p0) {
    }
}
