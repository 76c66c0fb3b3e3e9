/*
 * Owns a single android.hardware.Camera. The camera list is ordered so that index 0 is always the
 * one to open, and setCameraConfiguration and changeCamera reorder it. startPreview opens that
 * camera through a policy check, Camera.open and parameter setup, attaches the surface texture and
 * the buffered preview callback, and turns each failure into a CameraListener code. stopPreview
 * releases the device, so switching cameras means stop, reorder, start. Surface texture and
 * callback are read at startPreview, so set them first; flash and zoom calls do nothing unless
 * previewing.
 */
package com.youku.laifeng.capture.controller;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.youku.laifeng.capture.camera.CameraInfo;
import com.youku.laifeng.capture.camera.CameraListener;
import com.youku.laifeng.capture.camera.CameraUtils;
import com.youku.laifeng.capture.camera.exception.CameraDisabledException;
import com.youku.laifeng.capture.camera.exception.CameraHardwareException;
import com.youku.laifeng.capture.camera.exception.CameraNotSupportException;
import com.youku.laifeng.capture.camera.exception.NoCameraException;
import com.youku.laifeng.capture.configuration.CameraConfiguration;
import com.youku.laifeng.capture.log.CaptureLog;
import com.youku.laifeng.capture.utils.ContextHolder;

import java.io.IOException;
import java.util.List;

public class CameraController {

    private static final String TAG = "CameraController";
    private SurfaceTexture mSurfaceTexture;
    private Camera.PreviewCallback mPreviewCallback;
    private CameraConfiguration mCameraConfiguration;
    /**
     * True only between a successful startPreview and the next stopPreview; flash, zoom and
     * zoom-ratio calls check it first.
     */
    private boolean mCameraInPreview;

    /**
     * openCamera always takes entry 0, so swapping entries 0 and 1 is how a camera gets chosen.
     */
    private List<CameraInfo> mCamerasInfo;
    private Camera mCameraDevice;
    /**
     * Entry of the open device, compared by reference in openCamera to avoid reopening the same
     * camera; null when nothing is open.
     */
    private CameraInfo mCameraInfo;

    /**
     * Cameras are queried once here; initCameraDevices has no other caller.
     */
    public CameraController() {
        mCameraConfiguration = CameraConfiguration.createDefault();
        initCameraDevices();
    }

    private void initCameraDevices() {
        mCamerasInfo = CameraUtils.getAllCamerasInfo();
    }

    /**
     * With one camera or none, only the configuration is stored. Otherwise, if entry 0 lacks the
     * wanted facing value (1 for FRONT, 2 for back), entries 0 and 1 swap. For example, [back(2),
     * front(1)] with FRONT gives [front, back]. An open camera is not reopened; the order counts
     * at the next startPreview.
     */
    public void setCameraConfiguration(CameraConfiguration configuration) {
        mCameraConfiguration = configuration;
        if (mCamerasInfo.size() <= 1) return;

        if (mCameraConfiguration.facing == CameraConfiguration.Facing.FRONT) {
            if (mCamerasInfo.get(0).cameraFacing != 1) {
                CameraInfo info = mCamerasInfo.remove(1);
                mCamerasInfo.add(0, info);
            }
        } else {
            // cameraFacing value for the back camera
            if (mCamerasInfo.get(0).cameraFacing != 2) {
                CameraInfo info = mCamerasInfo.remove(1);
                mCamerasInfo.add(0, info);
            }
        }
    }

    /**
     * getCameraDisabled(null) checks the policy across all device admins. A RuntimeException from
     * Camera.open becomes CameraHardwareException. If parameter setup fails, the new device is
     * released so no half-configured camera stays open.
     */
    private void openCamera() throws CameraDisabledException, NoCameraException, CameraHardwareException, CameraNotSupportException {
        DevicePolicyManager dpm = (DevicePolicyManager) ContextHolder.instance().getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm.getCameraDisabled(null))
            throw new CameraDisabledException();
        if (mCamerasInfo.size() == 0)
            throw new NoCameraException();

        CameraInfo info = mCamerasInfo.get(0);
        if (mCameraDevice != null && mCameraInfo == info)
            return;

        // Releases the currently open camera before a different entry is opened.
        if (mCameraDevice != null)
            stopPreview();

        try {
            CaptureLog.d(TAG, "open camera " + info.cameraID);
            mCameraDevice = Camera.open(info.cameraID);
        } catch (RuntimeException e) {
            CaptureLog.e(TAG, "fail to connect Camera");
            throw new CameraHardwareException(e);
        }

        if (mCameraDevice == null) throw new CameraNotSupportException();
        try {
            CameraUtils.initCameraParams(mCameraDevice, info, mCameraConfiguration);
        } catch (Exception e) {
            e.printStackTrace();
            mCameraDevice.release();
            mCameraDevice = null;
            throw new CameraNotSupportException();
        }
        mCameraInfo = info;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = surfaceTexture;
    }

    public void setPreviewCallback(Camera.PreviewCallback mPreviewCallback) {
        this.mPreviewCallback = mPreviewCallback;
    }

    /**
     * Reports errors as CameraListener codes instead of throwing. The buffer holds one frame of
     * width*height*bitsPerPixel/8 bytes; for example, 1280x720 NV21 at 12 bits gives 1,382,400.
     * With setPreviewCallbackWithBuffer, frames arrive only while a queued buffer is free, so the
     * buffer has to be handed back via addCallbackBuffer after each frame.
     */
    public int startPreview() {
        try {
            openCamera();
            mCameraDevice.setPreviewTexture(mSurfaceTexture);
            Camera.Size size = mCameraDevice.getParameters().getPreviewSize();
            mCameraDevice.setPreviewCallbackWithBuffer(mPreviewCallback);
            mCameraDevice.addCallbackBuffer(new byte[size.width
                    * size.height
                    * ImageFormat.getBitsPerPixel(mCameraDevice
                        .getParameters().getPreviewFormat()) / 8]);
            mCameraDevice.startPreview();
            mCameraInPreview = true;
            return CameraListener.NO_ERROR;
        } catch (CameraDisabledException e) {
            e.printStackTrace();
            return CameraListener.CAMERA_DISABLED;
        } catch (NoCameraException e) {
            e.printStackTrace();
            return CameraListener.NO_CAMERA;
        } catch (CameraHardwareException e) {
            e.printStackTrace();
            return CameraListener.CAMERA_OPEN_FAILED;
        } catch (CameraNotSupportException e) {
            e.printStackTrace();
            return CameraListener.CAMERA_NOT_SUPPORT;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException from setPreviewTexture.
        return CameraListener.CAMERA_OPEN_FAILED;
    }

    /**
     * Does nothing unless preview was started or a camera is open; also turns the torch off and
     * releases the device.
     */
    public void stopPreview() {
        if (!mCameraInPreview && mCameraDevice == null) return;

        // The torch is turned off while mCameraInPreview is still true, because flash returns
        // early otherwise.
        if (mCameraDevice != null && mCameraInfo != null) {
            flash(false);
            mCameraDevice.stopPreview();
            mCameraDevice.release();
            mCameraDevice = null;
            mCameraInfo = null;
            mCameraInPreview = false;
        }
    }

    /**
     * Needs exactly two cameras and returns NO_CAMERA otherwise. When not previewing, it only
     * swaps the order so the next startPreview opens the other camera. While previewing it stops,
     * swaps and returns startPreview's code. The swap overrides the facing chosen in
     * setCameraConfiguration.
     */
    public int changeCamera() {
        if (mCamerasInfo.size() != 2)
            return CameraListener.NO_CAMERA;
        if (!mCameraInPreview || mCameraDevice == null || mCameraInfo == null) {
            CameraInfo info = mCamerasInfo.remove(1);
            mCamerasInfo.add(0, info);
            return CameraListener.NO_ERROR;
        }

        stopPreview();
        CameraInfo info = mCamerasInfo.remove(1);
        mCamerasInfo.add(0, info);
        return startPreview();
    }

    /**
     * Errors from setParameters are only printed, so the caller gets no signal that the torch did
     * not change.
     */
    public void flash(boolean on) {
        if (!mCameraInPreview) return;

        if (mCameraDevice != null && mCameraInfo != null) {
            Camera.Parameters parameters = mCameraDevice.getParameters();
            if (on) {
                //设置Camera参数
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);//开启闪光灯
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);//关闭闪光灯
            }
            try {
                mCameraDevice.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any mode other than off, such as auto, counts as on. getFlashMode returns null when flash is
     * unsupported, and the resulting exception yields false.
     */
    public boolean isFlashOn() {
        if (!mCameraInPreview) return false;

        if (mCameraDevice != null && mCameraInfo != null) {
            try {
                Camera.Parameters parameters = mCameraDevice.getParameters();
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF))
                    return false;
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH))
                    return true;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Moves the zoom index one step, clamped to 0..getMaxZoom(); for example, at 30 of max 30 a
     * zoom-in stays at 30.
     */
    public void zoom(boolean isZoomIn) {
        if (!mCameraInPreview) return;

        if (mCameraDevice != null && mCameraInfo != null) {
            if (!mCameraDevice.getParameters().isZoomSupported()) {
                return;
            }
            try {
                Camera.Parameters parameters = mCameraDevice.getParameters();
                if (isZoomIn) {
                    parameters.setZoom(Math.min(parameters.getZoom() + 1, parameters.getMaxZoom()));
                } else {
                    parameters.setZoom(Math.max(parameters.getZoom() - 1, 0));
                }
                mCameraDevice.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    /**
     * Current zoom index over the maximum, from 0 to 1; for example, 15 of 30 gives 0.5. Returns 0
     * when not previewing or when zoom is unsupported.
     */
    public float getZoomRatio() {
        if (!mCameraInPreview) return 0;

        if (mCameraDevice != null && mCameraInfo != null) {
            if (!mCameraDevice.getParameters().isZoomSupported()) {
                return 0;
            }
            return (float)mCameraDevice.getParameters().getZoom() / (float)mCameraDevice.getParameters().getMaxZoom();
        } else {
            return 0;
        }
    }

    public boolean isPreviewing() {
        return mCameraInPreview;
    }

    /**
     * Counts the list gathered in the constructor, which is not refreshed afterwards.
     */
    public int getCameraNumbers() {
        return mCamerasInfo.size();
    }

    /**
     * Also drops the callback and texture, so both must be set again before another startPreview.
     */
    public void release() {
        stopPreview();
        mPreviewCallback = null;
        mSurfaceTexture = null;
    }

}
