// Stand-in for the outside class VideoSource (org.webrtc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc;

public class VideoSource {
    public VideoSource() {
    }

    public VideoSource(long a0) {
    }

    public void adaptOutputFormat(int a0, int a1, int a2) {
    }

    public CapturerObserver getCapturerObserver() {
        return null;
    }
}
