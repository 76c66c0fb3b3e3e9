package com.alibaba.ais.vrsdk.vrbase.base;

import android.view.MotionEvent;
import android.view.View;

/**
 * Eye manage the view info of individual eye.
 */

public class Eye {
    /**
     * Eye type constants kept in eyeType; SINGLE is for a non-stereo view.
     */
    final public static int SINGLE = 0;
    final public static int LEFT = 1;
    final public static int RIGHT = 2;

    //eye view Matrix
    private final float[] eyeMatrix;
    //viewport
    private final Viewport viewport;
    //fov of the eye,this is related to real head mounted display.
    private final FieldOfView fov;
    //fov of distortion axis eye.
    private final FieldOfView distortedFov;
    //fov of un-distortion axis eye.
    private final FieldOfView undistortedFov;
    //store the eye type: SINGLE LEFT RIGHT
    private final int eyeType;
    //float scale ratio
    private float scaleRatio = 1.0f;
    //touch listener
    private View.OnTouchListener touchListener;

    /**
     * Allocates a 4x4 matrix, a viewport and three field-of-view objects that the getters hand out
     * directly, so callers mutate this eye's state.
     */
    public Eye(int eyeType) {
        this.eyeType = eyeType;
        this.eyeMatrix = new float[16];
        this.viewport = new Viewport();
        this.fov = new FieldOfView();
        this.distortedFov = new FieldOfView();
        this.undistortedFov = new FieldOfView();

        this.touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener must only be attached to a VRGLSurfaceView, otherwise this cast
                // throws ClassCastException.
                VRGLSurfaceView vrTouch = (VRGLSurfaceView) v;
                // Scale compounds on every touch event: a ratio of 1.1 on two events gives 1.21
                // times the previous value.
                scaleRatio = scaleRatio * vrTouch.getScaleRatio();
                return true;
            }
        };
    }

    public float[] getEyeMatrix() {
        return eyeMatrix;
    }

    public void getEyeMatrix(float[] des) {
        // des must hold at least 16 floats.
        System.arraycopy(eyeMatrix, 0, des, 0, eyeMatrix.length);
    }

    /**
     * desMatrix is written from offset 0 and needs room for a 4x4 matrix.
     */
    public void getPerspectiveMatrix(float[] desMatrix, float near, float far) {
        fov.toPerspectiveMatrix(near, far, desMatrix, 0);
    }

    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    public int getEyeType() {
        return this.eyeType;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public FieldOfView getFov() {
        return fov;
    }

    public FieldOfView getUndistortedFov() {
        return undistortedFov;
    }

    public FieldOfView getDistortedFov() {
        return distortedFov;
    }

    public float getScaleRatio() {
        return this.scaleRatio;
    }

    public void setScaleRatio(float scale) {
        this.scaleRatio = scale;
    }

}
