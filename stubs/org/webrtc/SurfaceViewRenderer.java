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

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet a1) {
        super(context, a1);
    }

    public void init(Object a0, Object a1) {
    }

    public void release() {
        videoCapturer = null;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        this.enableHardwareScaler = enabled;
    }

    public void setIsRemote(boolean remote) {
        this.isRemote = remote;
    }

    public void setMirror(boolean mirrored) {
        this.mirror = mirrored;
    }

    public void setVideoCapturer(VideoCapturer capturer) {
        this.videoCapturer = capturer;
    }
}
