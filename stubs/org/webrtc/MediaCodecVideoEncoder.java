// Stand-in for the outside class MediaCodecVideoEncoder (org.webrtc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc;

public class MediaCodecVideoEncoder {
    public MediaCodecVideoEncoder() {
    }

    public static VideoEncoderFactory createFactory() {
        return null;
    }

    public static void setEglContext(Object a0) {
    }

    public static void setKeyInterval(int a0) {
    }
}
