// Stand-in for the outside class SurfaceViewRenderer (org.webrtc, not served): WebRTC's video surface view; no peer connection is made here (nothing is connected, no frame is drawn): a plain SurfaceView with the members that the app calls.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {
    private boolean enableHardwareScaler;
    private boolean isRemote;
    private boolean mirror;
    private VideoCapturer videoCapturer;

    public SurfaceViewRenderer(Context a0) {
        super(a0);
    }

    public SurfaceViewRenderer(Context a0, AttributeSet a1) {
        super(a0, a1);
    }

    public void init(Object a0, Object a1) {
    }

    public void release() {
        videoCapturer = null;
    }

    public void setEnableHardwareScaler(boolean a0) {
        this.enableHardwareScaler = a0;
    }

    public void setIsRemote(boolean a0) {
        this.isRemote = a0;
    }

    public void setMirror(boolean a0) {
        this.mirror = a0;
    }

    public void setVideoCapturer(VideoCapturer a0) {
        this.videoCapturer = a0;
    }
}
