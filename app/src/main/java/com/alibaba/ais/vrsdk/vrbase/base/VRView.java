/*
 * Connects a VRApiNativeImpl backend to a HeadTracker. The constructor creates both, starts
 * tracking at once, gives the tracker to the backend, and forwards the GL surface holder callbacks
 * to protected hooks that subclasses override. Public methods delegate to the backend or the
 * tracker. Most check for null first, but setTrackMode and getTrackMode use headTracker directly.
 */
package com.alibaba.ais.vrsdk.vrbase.base;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.alibaba.ais.vrsdk.vrbase.core.VRApiNativeImpl;

public class VRView {

    private VRApi mVRApi;
    private HeadTracker headTracker;
    /**
     * The superclass constructor reads these before subclass field initializers run, so a subclass
     * that changes them in its initializers has no effect on the tracker.
     */
    protected int DEFAULT_SAMPLE_RATE = SensorManager.SENSOR_DELAY_FASTEST;
    protected int DEFAULT_FUSION_MODE = 2;


    public VRView(Context context) {
        createNativeImpl(context);
    }

    /**
     * Empty hooks called from the surface holder callback registered in createNativeImpl.
     */
    protected void onSurfaceCreated() {
    }

    protected void onSurfaceChanged(final int width, final int height) {
    }

    protected void onSurfaceDestroyed() {
    }


    private void createNativeImpl(Context context) {
        mVRApi = new VRApiNativeImpl(context);
        headTracker = new HeadTracker(context, DEFAULT_SAMPLE_RATE, DEFAULT_FUSION_MODE);
        // Sensors start at construction, so onPause or stopTracking is needed to release them.
        headTracker.onResume();
        mVRApi.setHeadTracker(headTracker);

        //Add Callbacks
        SurfaceHolder holder = mVRApi.getGLSurfaceView().getHolder();
        // Added alongside the GLSurfaceView's own holder callback, so both get surface events.
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                VRView.this.onSurfaceCreated();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                VRView.this.onSurfaceChanged(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                VRView.this.onSurfaceDestroyed();
            }
        });
    }

    public GLSurfaceView getGLSurfaceView() {
        return mVRApi.getGLSurfaceView();
    }

    public void setRenderer(VRRenderer renderer) {
        this.mVRApi.setRenderer(renderer);
    }

    public void setDistortionEnabled(boolean enabled) {
        this.mVRApi.setDistortionEnabled(enabled);
    }

    public void setSensorFusionMode(int fusionMode) {
        this.headTracker.setFusionMode(fusionMode);
    }

    public boolean getDistortionEnabled() {
        return mVRApi.getDistortionEnabled();
    }

    public void setVRMode(boolean enabled) {
        this.mVRApi.setVRMode(enabled);
    }

    public boolean getVRMode() {
        return mVRApi.getVRMode();
    }

    /**
     * Only switches event processing on; the sensors stay registered. startTracking and
     * stopTracking register and unregister them.
     */
    public void startSensorFusion() {
        if (null != this.headTracker) {
            this.headTracker.startFusion();
        }
    }

    public void startTracking() {
        if (null != this.headTracker) {
            this.headTracker.onResume();
        }
    }

    public void stopSensorFusion() {
        if (null != this.headTracker) {
            this.headTracker.stopFusion();
        }
    }

    public void stopTracking() {
        if (null != this.headTracker) {
            this.headTracker.onPause();
        }
    }

    /**
     * The tracker is paused before the backend.
     */
    public void onPause() {
        if (null != headTracker) {
            headTracker.onPause();
        }

        if (mVRApi != null) {
            mVRApi.onPause();
        }

    }

    public void onResume() {
        if (null != headTracker) {
            headTracker.onResume();
        }

        if (mVRApi != null) {
            mVRApi.onResume();
        }
    }

    /**
     * Runs r on the GL thread of the backend's surface view.
     */
    public void queueEvent(Runnable r) {
        if (null != mVRApi) {
            mVRApi.getGLSurfaceView().queueEvent(r);
        }
    }

    /**
     * Same as setSensorFusionMode but checks for null.
     */
    public void setFusionMode(int newFusionMode) {
        if (null != headTracker) {
            headTracker.setFusionMode(newFusionMode);
        }
    }

    /**
     * Strategy 1 stops fusion, and any other value starts it, before the strategy is passed to the
     * tracker.
     */
    public void setTrackMode(int strategy) {
        if (strategy == 1) {
            this.stopSensorFusion();
        } else {
            this.startSensorFusion();
        }
        headTracker.setTrackMode(strategy);
    }

    public int getTrackMode() {
        return headTracker.getTrackMode();
    }

    /**
     * Asks GLSurfaceView to keep the EGL context across pause.
     */
    public void setPreserveContextOnPause(boolean preserve) {
        this.getGLSurfaceView().setPreserveEGLContextOnPause(preserve);
    }

    public void setDeviceParams(DeviceParams params) {
        if (null != this.mVRApi) {
            this.mVRApi.setDeviceParams(params);
        }
    }

    public void updateScreenOrientation() {
        if (null != headTracker) {
            headTracker.updateScreenOrientation();
        }
    }

    public void resetMotion(boolean resetAll) {
        if (null != headTracker) {
            headTracker.resetHeadTracker(resetAll);
        }
    }

    public void setFingerBound(float left, float right, float top, float bottom) {
        if (null != headTracker) {
            headTracker.setFingerBound(left, right, top, bottom);
        }
    }


    public void setDepthStencilFormat(int depthFormat) {
        if (null != this.mVRApi) {
            this.mVRApi.setDepthStencilFormat(depthFormat);
        }
    }

    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        if (null != this.mVRApi) {
            this.mVRApi.setEGLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize);
        }
    }

    public void setEGLContextClientVersion(int version) {
        if (null != this.mVRApi) {
            this.mVRApi.setEGLContextClientVersion(version);
        }
    }
}
