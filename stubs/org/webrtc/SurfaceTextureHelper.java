// Stand-in for the outside class SurfaceTextureHelper (org.webrtc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc;

import android.content.Context;

public class SurfaceTextureHelper {
    public SurfaceTextureHelper() {
    }

    public static <T> T create(String a0, Context context) {
        return null;
    }

    public void dispose() {
    }
}
