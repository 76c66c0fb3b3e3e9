/*
 * Base class for camera backends that supplies defaults for the client interface. The strategy and
 * callback setters and the flash, facing, display-size, zoom, exposure and antibanding methods
 * throw UnsupportedOperationException. The record, listener and permission hooks do nothing.
 * Preview buffer width, height and orientation come from getPreviewImageDescription(), and
 * mirroring comes from getFacing(), so a subclass must supply both for these derived methods to
 * work.
 */
package com.taobao.taopai.camera;

import com.taobao.tixel.api.android.camera.CameraFirstFrameListener;
import com.taobao.tixel.api.android.camera.CameraPreviewFrameListener;
import com.taobao.tixel.api.android.camera.PictureStrategy;
import com.taobao.tixel.api.android.camera.VideoStrategy;

/**
 * when a method is not supposed to be supported by Camera Implementation,
 * the default implementation that throw UnsupportOperationException can remove the need to
 * implement every parts of the interface.
 */
abstract public class CameraImpl implements com.taobao.tixel.api.android.camera.CameraClient {

    /**
     * CameraClient keeps its Callback itself and hands each backend a CallbackProxy through the
     * constructor instead.
     */
    @Override
    public void setCallback(Callback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setVideoStrategy(VideoStrategy videoStrategy) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPictureStrategy(PictureStrategy pictureStrategy) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasFlashlight() {
        throw new UnsupportedOperationException();
    }

    /**
     * The permission check happens in CameraClient.start(), so a backend may ignore this flag.
     */
    @Override
    public void setPermissionGranted(boolean isGranted) {
        // nothing
    }

    @Override
    public int getFacing() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getPreviewDisplayWidth() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getPreviewDisplayHeight() {
        throw new UnsupportedOperationException();
    }

    /**
     * The preview buffer's size and orientation are those of the configured preview description.
     */
    @Override
    public int getPreviewBufferWidth() {
        // Throws NullPointerException while no preview description exists.
        return getPreviewImageDescription().width;
    }

    @Override
    public int getPreviewBufferHeight() {
        return getPreviewImageDescription().height;
    }

    @Override
    public int getPreviewBufferOrientation() {
        return getPreviewImageDescription().orientation;
    }

    /**
     * The front-facing camera (facing 0) gives mirrored frames.
     */
    @Override
    public boolean isPreviewDataMirrored() {
        // Relies on getFacing(), which throws here unless a subclass overrides it.
        return getFacing() == 0;
    }

    /**
     * CameraClient keeps these listeners itself, so the backend default does nothing.
     */
    @Override
    public void addCameraPreviewFrameListener(CameraPreviewFrameListener listener) {
        // nothing
    }

    @Override
    public void removeCameraPreviewFrameListener(CameraPreviewFrameListener listener) {
        // nothing
    }

    @Override
    public void setFirstFrameListener(CameraFirstFrameListener listener) {
        // nothing
    }

    @Override
    public void onRecordStart() {
        // nothing
    }

    @Override
    public void onRecordEnd() {
        // nothing
    }

    @Override
    public void zoom(float value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getZoomLevel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setExposureCompensation(int value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getExposureCompensation() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setAntibandingMode(int value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getAntibandingMode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int[] getSupportAntibandingModes() {
        throw new UnsupportedOperationException();
    }
}
