/*
 * Abstract base for camera back-ends that keeps the state they share and declares the operations
 * each must implement. It holds the open/close callback and preview supplied at construction, plus
 * an optional per-frame callback and an optional target preview size that callers can set or clear
 * at any time. getView exposes the preview's view, so the preview object owns what goes into the
 * layout.
 */
package com.alibaba.triver.embed.camera.base;

import android.hardware.Camera;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Set;

public abstract class CameraViewImpl {

    static {
        Dog.watch(445, "com.taobao.android:triver_camera");
    }

    public interface OpenCallback {
        /***
         * camera open and top layer preview
         */
        void onCameraOpened();

        void onCameraClosed();

    }

    public interface PreviewCallback{
        void onPreviewFrame(byte[] data, int width, int height, int reqWidth, int reqHeight, int rotate, boolean facingFront);
    }

    public interface TakePictureCallback{
        void onPictureTaken(byte[] data);

        void onPictureError(int errorCode, String errorMsg);
    }

    /**
     * Receives open and close notifications; fixed at construction.
     */
    protected final OpenCallback mCallback;

    protected final PreviewImpl mPreview;

    /**
     * Volatile, so a callback set from one thread is seen by other threads that read it; may be
     * null when no frame listener is set.
     */
    protected volatile PreviewCallback mPreviewCallback;

    /**
     * Null means no target size is requested; restoreTargetSizeToDefault returns it to null.
     */
    protected Size mTargetPreviewSize = null;

    public CameraViewImpl(OpenCallback callback, PreviewImpl preview) {
        mCallback = callback;
        mPreview = preview;
    }

    public View getView() {
        return mPreview.getView();
    }

    public void setOnFrameCallback(PreviewCallback mPreviewCallback) {
        this.mPreviewCallback = mPreviewCallback;
    }

    public void setTargetPreviewSize(Size targetSize){
        this.mTargetPreviewSize = targetSize;
    }

    public void restoreTargetSizeToDefault(){
        this.mTargetPreviewSize = null;
    }

    public abstract boolean start();

    public abstract void stop();

    public abstract boolean isCameraOpened();

    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract void takePicture(TakePictureCallback takePictureCallback);

    public abstract void setFacing(int facing);

    public abstract int getFacing();

    public abstract Set<AspectRatio> getSupportedAspectRatios();

    /**
     * @return {@code true} if the aspect ratio was changed.
     */
    public abstract boolean setAspectRatio(AspectRatio ratio);

    public abstract AspectRatio getAspectRatio();

    public abstract void setAutoFocus(boolean autoFocus);

    public abstract boolean getAutoFocus();

    public abstract void setFlash(int flash);

    public abstract int getFlash();

    public abstract void setDisplayOrientation(int displayOrientation);

    public abstract void updateCameraParam(Camera.Parameters param);

    public abstract Camera getRealCamera();

    public abstract boolean isCameraParamInit();
}
