/*
 * Wraps android.hardware.Camera behind FEISCamera and holds at most one open device, swallowing
 * most runtime errors so that calls on a closed or failing camera do nothing. Opening picks an
 * index by facing, then applies the preview size chosen by FEISCameraParameterImpl, NV21 format
 * and, where offered, continuous focus. Frames reach the listener through an inner adapter
 * registered for buffer delivery, so frames arrive only in buffers given to addCallbackBuffer.
 * Rotation data combines the sensor mounting angle with the display rotation.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.renderer.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

public class FEISCameraImpl implements FEISCamera{

    private int mCurrentIndex = 0;
    /**
     * Read once when the object is built, so cameras that appear later are not counted.
     */
    private int mCameraCount = Camera.getNumberOfCameras();
    /**
     * Null while no camera is open; methods that touch the device check it first.
     */
    private volatile Camera mCamera;

    private FEISCameraParameter mParameters = new FEISCameraParameterImpl();

    private FEISPreviewCallback mPreviewCallback;
    private InternalPreviewCallback mInternalPreviewCallback;

    @Override
    public void open() throws FEISCameraException {
        open(false);
    }

    @Override
    public void open(boolean topFacing) throws FEISCameraException {
        try {
            if (topFacing) {
                // Index 1 is taken as the front camera when there is more than one; with a single
                // camera both choices open index 0.
                mCurrentIndex = mCameraCount > 1 ? 1 : 0;
            } else {
                mCurrentIndex = 0;
            }
            mCamera = Camera.open(mCurrentIndex);
            internalSetParameters();
        } catch (Exception e) {
            // Any failure while opening or configuring, runtime errors included, becomes the
            // checked exception, and the message carries the index.
            throw new FEISCameraException("Failed to open #" + mCurrentIndex + e.getMessage());
        }
    }

    @Override
    public int getCameraCount() {
        return mCameraCount;
    }

    @Override
    public void release() {
        if (mCamera != null) {
            try {
                // The frame callback is cleared before release, and each step swallows its errors,
                // so the field is always reset to null.
                mCamera.setPreviewCallback(null);
            } catch (Exception e){
            }
            try {
                mCamera.release();
            } catch (Exception e) {
            }
            mCamera = null;
        }
    }

    @Override
    public void toggleCamera() throws FEISCameraException {
        if (canToggleCamera()) {
            release();
            // The computed index only decides the facing flag; open then sets the index itself to
            // 1 or 0.
            mCurrentIndex = (mCurrentIndex + 1) % mCameraCount;
            open(mCurrentIndex == 1);
        }
    }

    @Override
    public boolean canToggleCamera() {
        return mCameraCount > 1;
    }

    @Override
    public FEISCameraParameter getParameters() {
        return mParameters;
    }

    @Override
    public void setParameters(FEISCameraParameter parameter) {
        // When a camera is open, the best supported size overwrites the preview size in the given
        // object, and device errors are ignored.
        mParameters = parameter;
        try {
            internalSetParameters();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the device parameters, stores the chosen preview size in mParameters and writes it
     * back with NV21 frames, plus continuous picture focus only where it is listed as supported.
     * Does nothing until a camera is open.
     */
    private void internalSetParameters() {
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            FEISCameraParameter.FEISSize previewSize = FEISCameraParameterImpl.findBestPreviewSize(params);
            mParameters.setPreviewSize(previewSize.width, previewSize.height);
            params.setPreviewSize(mParameters.getPreviewSize().width, mParameters.getPreviewSize().height);
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            params.setPreviewFormat(ImageFormat.NV21);
            mCamera.setParameters(params);
        }
    }

    @Override
    public void startPreview() {
        if (mCamera != null) {
            // The adapter is built once and keeps the callback set at that moment, so the callback
            // must be set before the first startPreview.
            if (null == mInternalPreviewCallback) {
                mInternalPreviewCallback = new InternalPreviewCallback(mPreviewCallback, this);
            }
            try {
                // With buffer delivery, a frame is handed over only when a buffer added through
                // addCallbackBuffer is free.
                mCamera.setPreviewCallbackWithBuffer(mInternalPreviewCallback);
            } catch (Exception e) {
            }
            try {
                // Starting is tried twice; if the second try also fails, preview stays off and the
                // caller is not told.
                mCamera.startPreview();
            } catch (Exception e) {
                // retry once
                try {
                    mCamera.startPreview();
                } catch (Exception ee) {

                }
            }
        }
    }

    @Override
    public void stopPreview() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setPreviewCallback(FEISPreviewCallback callback) {
        mPreviewCallback = callback;
    }

    @Override
    public void setPreviewTexture(SurfaceTexture holder) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewTexture(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isFrontCamera() {
        if (mCamera != null) {
            return getCameraInfo().facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }

        return false;

    }

    /**
     * If the lookup throws, the returned info keeps its default field values.
     */
    private Camera.CameraInfo getCameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(mCurrentIndex, info);
        } catch (Exception e) {

        }
        return info;
    }

    @Override
    public void addCallbackBuffer(byte[] bytes) {
        if (mCamera != null) {
            try{
                // Each buffer is used for one frame, so callers add it again once they have
                // finished with the data.
                mCamera.addCallbackBuffer(bytes);
            }catch(Exception e){
            }
        }
    }

    @Override
    public FEISCameraRotationInfo getRotationInfo(Context context) {
        FEISCameraRotationInfo rotationInfo = new FEISCameraRotationInfo();
        Camera.CameraInfo info = getCameraInfo();
        rotationInfo.facing = info.facing;
        int rotation = getDisplayOrientation(context);
        if (rotationInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front sensors add the display rotation and back sensors subtract it. For example, a
            // back sensor at 90 with the display at 90 gives (90 - 90 + 360) % 360 = 0, and a
            // front sensor at 270 with the display at 90 gives (270 + 90) % 360 = 0.
            rotationInfo.orientation = (info.orientation + rotation) % 360;
        } else {
            rotationInfo.orientation = (info.orientation - rotation + 360) % 360;
        }
        rotationInfo.flipHorizontally = false;
        // Front frames end up flipped vertically only when the orientation is 90 or 270; at 0 or
        // 180 the flag is cleared below.
        rotationInfo.flipVertically = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;

        if (rotationInfo.orientation == 0 || rotationInfo.orientation == 180) {
            rotationInfo.flipVertically = false;
        }

        return rotationInfo;
    }

    @Override
    public void toggleFlashLight(boolean turnOn) {

        if (mCamera != null) {
            try {
                // Errors, including those from reading device parameters, are swallowed, so a
                // torch request can fail without notice.
                setFlashMode(turnOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public boolean isFlashLightOn() {
        if (mCamera != null) {
            Camera.Parameters parameters = null;
            try{
                parameters = mCamera.getParameters();
            }catch(Exception e){
            }
            // Reports on only when the current mode is torch; a parameter set that cannot be read
            // counts as off.
            return parameters != null && TextUtils.equals(Camera.Parameters.FLASH_MODE_TORCH, parameters.getFlashMode());
        }

        return false;
    }

    private void setFlashMode(String flashMode) {
        // Skipped on models whose name contains G750; elsewhere the mode is applied only if the
        // camera lists it as supported.
        if (mCamera != null && !Build.MODEL.contains("G750")){
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters != null){
                List<String> modes = parameters.getSupportedFlashModes();
                if (modes != null && !modes.isEmpty()){
                    if (modes.contains(flashMode)){
                        parameters.setFlashMode(flashMode);
                        mCamera.setParameters(parameters);
                    }
                }
            }
        }
    }


    /**
     * Maps the Surface rotation constant to degrees; a null context, window manager or display
     * gives 0.
     */
    private int getDisplayOrientation(Context context) {
        int displayOrientation = 0;

        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    int rotation = display.getRotation();

                    switch (rotation) {
                        case Surface.ROTATION_90:
                            displayOrientation = 90;
                            break;
                        case Surface.ROTATION_180:
                            displayOrientation = 180;
                            break;
                        case Surface.ROTATION_270:
                            displayOrientation = 270;
                            break;
                        case Surface.ROTATION_0:
                        default:
                            displayOrientation = 0;
                            break;
                    }
                }
            }
        }

        return displayOrientation;
    }

    /**
     * Passes each platform frame on to the FEISPreviewCallback together with this wrapper instead
     * of the raw Camera.
     */
    private static class InternalPreviewCallback implements Camera.PreviewCallback {

        private FEISPreviewCallback mPreviewCallback;
        private FEISCamera mInstance;

        InternalPreviewCallback(FEISPreviewCallback callback, FEISCamera camera) {
            mPreviewCallback = callback;
            mInstance = camera;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (mPreviewCallback != null) {
                mPreviewCallback.onPreviewFrame(data, mInstance);
            }
        }
    }

}
