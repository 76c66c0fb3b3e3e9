/*
 * Implements VRApi by owning a VRGLSurfaceView and a CoreRenderer tied to it through a weak
 * reference. Configuration calls go to the renderer; lifecycle calls go to both. The EGL client
 * version and config chooser must be set before setRenderer, because setRenderer hands the
 * CoreRenderer to the view and GLSurfaceView fixes those choices then.
 */
package com.alibaba.ais.vrsdk.vrbase.core;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.alibaba.ais.vrsdk.vrbase.base.DeviceParams;
import com.alibaba.ais.vrsdk.vrbase.base.HeadTracker;
import com.alibaba.ais.vrsdk.vrbase.base.VRApi;
import com.alibaba.ais.vrsdk.vrbase.base.VRGLSurfaceView;
import com.alibaba.ais.vrsdk.vrbase.base.VRRenderer;

import java.lang.ref.WeakReference;

public class VRApiNativeImpl implements VRApi {
    private VRGLSurfaceView mGLSurfaceView;
    private CoreRenderer mCoreRenderer;
    /**
     * Only stored by setEGLContextClientVersion and applied when setRenderer runs.
     */
    private int glVersion = 2;
    /**
     * After the first setRenderer, later calls return early, so neither the client renderer nor
     * the GL version can be replaced.
     */
    private boolean renderSet = false;

    public VRApiNativeImpl(Context context) {
        mGLSurfaceView = new VRGLSurfaceView(context);
        mCoreRenderer = new CoreRenderer(context, new WeakReference<VRGLSurfaceView>(mGLSurfaceView));

    }

    public GLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void setRenderer(VRRenderer renderer) {
        if (renderSet) {
            return;
        }
        mGLSurfaceView.setEGLContextClientVersion(glVersion);
        mGLSurfaceView.setRenderer(mCoreRenderer);
        mCoreRenderer.setRenderer(renderer);
        renderSet = true;
    }

    @Override
    public void setDistortionEnabled(boolean distortionEnabled) {
        mCoreRenderer.setDistortionEnabled(distortionEnabled);
    }

    @Override
    public void setHeadTracker(HeadTracker headTracker) {
        mCoreRenderer.setHeadTracker(headTracker);
    }

    @Override
    public boolean getDistortionEnabled() {
        return mCoreRenderer.getDistortionEnabled();
    }

    @Override
    public void setVRMode(boolean vrMode) {
        mCoreRenderer.setVRMode(vrMode);
    }

    @Override
    public boolean getVRMode() {
        return mCoreRenderer.getVRMode();
    }

    /**
     * The client's onPause runs on the caller's thread, not the GL thread, and before the view
     * pauses its render thread.
     */
    public void onPause() {
        if (mCoreRenderer != null) {
            mCoreRenderer.onPause();
        }
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onPause();
        }
    }

    /**
     * The client's onResume runs before the view restarts rendering.
     */
    public void onResume() {
        if (mCoreRenderer != null) {
            mCoreRenderer.onResume();
        }
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onResume();
        }
    }

    @Override
    public void setDeviceParams(DeviceParams params) {
        if (mCoreRenderer != null) {
            mCoreRenderer.setDeviceParams(params);
        }
    }

    public void setDepthStencilFormat(int Format) {
        if (mCoreRenderer != null) {
            mCoreRenderer.setDepthStencilFormat(Format);
        }
    }

    /**
     * Goes straight to the view. GLSurfaceView accepts this only before setRenderer.
     */
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize,
                                    int alphaSize, int depthSize, int stencilSize) {
        mGLSurfaceView.setEGLConfigChooser(redSize,greenSize,blueSize,alphaSize,depthSize,stencilSize);
    }

    /**
     * Has no effect once setRenderer has run, since the version is applied there.
     */
    public void setEGLContextClientVersion(int version) {
        glVersion = version;
    }
};
