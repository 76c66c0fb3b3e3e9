// Stand-in for the outside class PeerConnectionFactory (org.webrtc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {
    public PeerConnectionFactory() {
    }

    public static class InitializationOptions {
        public InitializationOptions() {
        }

        public static void builder(Context context) {
        }
    }
}
