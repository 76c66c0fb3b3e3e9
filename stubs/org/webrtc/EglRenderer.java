// Stand-in for the outside interface EglRenderer (org.webrtc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc;

import android.graphics.Bitmap;

public interface EglRenderer {
    public static interface FrameListener {
        void onFrame(Bitmap bitmap);
    }
}
