// Stand-in for the audio device of the TRTC real-time call SDK (com.taobao.trtc), as TrtcEngine.getAudioDevice
// hands it out: only the members that the app calls. No device is here: the speakerphone setting is kept.
package com.taobao.trtc.api;

public class ITrtcAudioDevice {
    private boolean speakerphone;

    public void enableSpeakerphone(boolean enable) {
        speakerphone = enable;
    }
}
