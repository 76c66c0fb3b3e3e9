/*
 * Contract for the VR backend that VRView delegates to: distortion and VR-mode switches, device
 * parameters, lifecycle, GL surface and EGL configuration, the renderer, and the head tracker that
 * supplies orientation.
 */
package com.alibaba.ais.vrsdk.vrbase.base;

import android.opengl.GLSurfaceView;

public interface VRApi {
    void setDistortionEnabled(boolean enabled);
    boolean getDistortionEnabled();
    void setDeviceParams(DeviceParams params);
    void setVRMode(boolean enabled);
    boolean getVRMode();
    void onPause();
    void onResume();
    GLSurfaceView getGLSurfaceView();
    void setRenderer(VRRenderer renderer);
    void setDepthStencilFormat(int format);
    void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize);
    void setEGLContextClientVersion(int version);
    void setHeadTracker(HeadTracker headTracker);
}
