// Stand-in for the outside class MediaCodecVideoDecoder (org.webrtc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc;

public class MediaCodecVideoDecoder {
    public MediaCodecVideoDecoder() {
    }

    public static VideoDecoderFactory createFactory() {
        return null;
    }

    public static void disableH264HwCodec() {
    }
}
