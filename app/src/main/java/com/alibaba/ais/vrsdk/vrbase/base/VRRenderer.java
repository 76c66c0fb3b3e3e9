/*
 * Callbacks a VR backend calls on the app's renderer: surface setup, onUpdate with the head pose,
 * onDrawFrame with an Eye, onFinishFrame with a Viewport, and pause, resume and destroy.
 */
package com.alibaba.ais.vrsdk.vrbase.base;

import javax.microedition.khronos.egl.EGLConfig;

/*******************************************************************************
 * Generic VR renderer interface.
 *
 */
public interface VRRenderer {

    void onPause();
    void onResume();
    void onFinishFrame(Viewport viewport);
    void onSurfaceChanged(int width, int height);
    void onSurfaceCreated(EGLConfig config);
    void onUpdate(HeadTransform headTransform);
    void onDrawFrame(Eye eye);
    void onDestroy();

}
