// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class CameraGLSurfaceView: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.realidentity.ui.view;

public class CameraGLSurfaceView {

    public java.lang.Object getLayoutParams() {
        return null;
    }

    public void setLayoutParams(android.widget.FrameLayout.LayoutParams p0) {
        
    }

    public void onPause() {
        
    }

    public void onResume() {
        
    }

    public void requestRender() {
        
    }

    public void setVisibility(int p0) {
        
    }

    public void queueEvent(java.lang.Runnable p0) {
        
    }

    public void setRenderer(android.opengl.GLSurfaceView.Renderer p0) {
        
    }
}
