// Stand-in for the outside class WebRtcAudioUtils (org.webrtc.voiceengine.artc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc.voiceengine.artc;

public class WebRtcAudioUtils {
    public WebRtcAudioUtils() {
    }

    public static void setWebRtcBasedAcousticEchoCanceler(boolean a0) {
    }
}
