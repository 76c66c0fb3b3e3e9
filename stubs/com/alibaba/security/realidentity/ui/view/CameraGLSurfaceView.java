// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class CameraGLSurfaceView: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.realidentity.ui.view;

public class CameraGLSurfaceView {

    public java.lang.Object getLayoutParams() {
        return null;
    }

    public java.lang.Object setLayoutParams(android.widget.FrameLayout.LayoutParams p0) {
        return null;
    }

    public java.lang.Object onPause() {
        return null;
    }

    public java.lang.Object onResume() {
        return null;
    }

    public java.lang.Object requestRender() {
        return null;
    }

    public java.lang.Object setVisibility(int p0) {
        return null;
    }

    public java.lang.Object queueEvent(java.lang.Runnable p0) {
        return null;
    }

    public java.lang.Object setRenderer(android.opengl.GLSurfaceView.Renderer p0) {
        return null;
    }
}
