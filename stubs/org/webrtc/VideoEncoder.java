// Stand-in for the outside class VideoEncoder (org.webrtc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc;

public class VideoEncoder {
    public VideoEncoder() {
    }

    public long createNativeVideoEncoder() {
        return 0L;
    }
}
