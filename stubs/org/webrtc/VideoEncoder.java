// Stand-in for the outside class VideoEncoder (org.webrtc, not served): the members that the app calls, with plain default answers.
package org.webrtc;

public class VideoEncoder {
    public VideoEncoder() {
    }

    public <T> T createNativeVideoEncoder() {
        return null;
    }
}
