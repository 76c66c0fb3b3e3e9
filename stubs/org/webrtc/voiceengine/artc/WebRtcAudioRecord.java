// Stand-in for the outside class WebRtcAudioRecord (org.webrtc.voiceengine.artc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc.voiceengine.artc;

public class WebRtcAudioRecord {
    public WebRtcAudioRecord() {
    }

    public static void setErrorCallback(WebRtcAudioRecordErrorCallback a0) {
    }

    public static class AudioRecordStartErrorCode {
        public AudioRecordStartErrorCode() {
        }
    }

    public static class WebRtcAudioRecordErrorCallback {
        public WebRtcAudioRecordErrorCallback() {
        }

        public void onWebRtcAudioRecordError(String a0) {
        }

        public void onWebRtcAudioRecordInitError(String a0) {
        }
    }
}
