// Stand-in for the outside class VideoDecoderFactory (org.webrtc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc;

public class VideoDecoderFactory {
    public VideoDecoderFactory() {
    }

    public VideoDecoder createDecoder(VideoCodecInfo a0) {
        return null;
    }

    public VideoCodecInfo[] getSupportedCodecs() {
        return null;
    }
}
