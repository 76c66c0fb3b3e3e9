// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.camera.view.CameraView: the
// camera preview view of the mini-app camera component (see stubs/MINIAPP.md). A plain stand-in: a FrameLayout that
// keeps the facing, flash, aspect ratio and frame callback it is given; no device camera is opened here, so
// isCameraOpened() stays false, no frames arrive, and takePicture() fails as the camera library's does before start.
package com.alibaba.triver.embed.camera.view;

import android.content.Context;
import android.hardware.Camera;
import android.widget.FrameLayout;

import com.alibaba.triver.embed.camera.base.AspectRatio;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.base.Size;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 3;

    private int mFacing = FACING_BACK;
    private int mFlash = FLASH_AUTO;
    private AspectRatio mAspectRatio;
    private CameraViewImpl.PreviewCallback mFrameCallback;

    public CameraView(Context context) {
        super(context);
    }

    /** Opens no camera: there is none behind this view. */
    public void start() {
    }

    public void stop() {
    }

    public boolean isCameraOpened() {
        return false;
    }

    public boolean isCameraParamInit() {
        return false;
    }

    public void setOnFrameCallback(CameraViewImpl.PreviewCallback callback) {
        mFrameCallback = callback;
    }

    public void takePicture(CameraViewImpl.TakePictureCallback callback) {
        throw new IllegalStateException("Camera is not ready. Call start() before takePicture().");
    }

    /** The preview size nearest the target among the camera's sizes; with no camera there is none (null). */
    public Camera.Size updatePreviewSizeUsingCurrentParams(Size targetSize) {
        return null;
    }

    public void restorePreviewSize() {
    }

    public int getFacing() {
        return mFacing;
    }

    public void setFacing(int facing) {
        mFacing = facing;
    }

    public int getFlash() {
        return mFlash;
    }

    public void setFlash(int flash) {
        mFlash = flash;
    }

    public void setAspectRatio(AspectRatio ratio) {
        mAspectRatio = ratio;
    }

    public AspectRatio getAspectRatio() {
        return mAspectRatio;
    }
}
