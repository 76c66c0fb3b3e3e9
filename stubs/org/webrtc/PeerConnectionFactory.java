// Stand-in for the outside class PeerConnectionFactory (org.webrtc, not served): the members that the app calls, with plain default answers.
package org.webrtc;

public class PeerConnectionFactory {
    public PeerConnectionFactory() {
    }

    public static class InitializationOptions {
        public InitializationOptions() {
        }
    }
}
