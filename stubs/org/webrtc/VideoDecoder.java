// Stand-in for the outside class VideoDecoder (org.webrtc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc;

public class VideoDecoder {
    public VideoDecoder() {
    }

    public long createNativeVideoDecoder() {
        return 0L;
    }
}
