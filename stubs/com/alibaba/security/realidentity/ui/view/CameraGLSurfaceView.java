// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class CameraGLSurfaceView: the GL
// surface that shows the camera preview, a GLSurfaceView whose renderer the widget sets. No camera feeds it here.
package com.alibaba.security.realidentity.ui.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class CameraGLSurfaceView extends GLSurfaceView {

    public CameraGLSurfaceView(Context context) {
        super(context);
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
