// Stand-in for the outside class CapturerObserver (org.webrtc, not served): the members that the app calls, with plain default answers.
package org.webrtc;

public class CapturerObserver {
    public CapturerObserver() {
    }
}
