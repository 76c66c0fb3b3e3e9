// Stand-in for the outside interface EglRenderer (org.webrtc, not served): the members that the app calls, with plain default answers.
package org.webrtc;

public interface EglRenderer {
    public static class FrameListener {
        public FrameListener() {
        }
    }
}
