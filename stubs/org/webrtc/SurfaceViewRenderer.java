// Stand-in for the outside class SurfaceViewRenderer (org.webrtc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc;

import android.content.Context;

public class SurfaceViewRenderer {
    public SurfaceViewRenderer() {
    }

    public SurfaceViewRenderer(Context a0) {
    }

    public <T> T getLayoutParams() {
        return null;
    }

    public <T> T getParent() {
        return null;
    }

    public void init(Object a0, Object a1) {
    }

    public void release() {
    }

    public void setClipToOutline(boolean a0) {
    }

    public void setEnableHardwareScaler(boolean a0) {
    }

    public void setIsRemote(boolean a0) {
    }

    public void setLayoutParams(Object a0) {
    }

    public void setMirror(boolean a0) {
    }

    public void setOutlineProvider(Object a0) {
    }

    public void setVideoCapturer(VideoCapturer a0) {
    }

    public void setZOrderMediaOverlay(boolean a0) {
    }
}
