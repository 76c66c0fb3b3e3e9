// Stand-in for the outside class SurfaceTextureHelper (org.webrtc, not served): the members that the app calls, with plain default answers.
package org.webrtc;

public class SurfaceTextureHelper {
    public SurfaceTextureHelper() {
    }

    public void dispose() {
    }
}
