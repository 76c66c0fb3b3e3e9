// Stand-in for the outside class VideoEncoderFactory (org.webrtc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc;

public class VideoEncoderFactory {
    public VideoEncoderFactory() {
    }

    public VideoEncoder createEncoder(VideoCodecInfo a0) {
        return null;
    }

    public VideoCodecInfo[] getSupportedCodecs() {
        return null;
    }
}
