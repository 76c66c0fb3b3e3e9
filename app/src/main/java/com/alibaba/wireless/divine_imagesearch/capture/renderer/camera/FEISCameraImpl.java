/*
 * Wraps the android.hardware.Camera API behind FEISCamera. It opens the back camera (index 0) or
 * the front camera (index 1), applies a chosen preview size, continuous-picture focus when the
 * device offers it, and NV21 format, then runs buffered preview. Frames flow from the camera into
 * InternalPreviewCallback, which hands each one, together with this wrapper, to the registered
 * FEISPreviewCallback. Every camera-touching method checks the volatile mCamera first. Most of
 * them return quietly when it is null and swallow camera exceptions, and only open and
 * toggleCamera report failure. A working order is open, setPreviewCallback, setPreviewTexture,
 * addCallbackBuffer, startPreview, then stopPreview and release.
 */
package com.alibaba.wireless.divine_imagesearch.capture.renderer.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.util.List;

public class FEISCameraImpl implements FEISCamera {
    /**
     * Null until open succeeds and again after release; the null guard in each camera-touching
     * method relies on this.
     */
    private volatile Camera mCamera;
    private FEISCameraParameter mParameters;
    private FEISPreviewCallback mPreviewCallback;
    /**
     * Built lazily on the first startPreview and reused afterwards, so it keeps whichever
     * FEISPreviewCallback was set at that moment.
     */
    private InternalPreviewCallback mInternalPreviewCallback;
    private int mCurrentIndex = 0;
    private int mCameraCount;

    public FEISCameraImpl() {
        // Counted once at construction; both front-camera selection and toggling depend on this
        // count.
        mCameraCount = Camera.getNumberOfCameras();
        mParameters = new FEISCameraParameterImpl();
    }

    @Override
    public void open() throws FEISCameraException {
        // open the back camera by default
        open(false);
    }

    @Override
    public void open(boolean openFrontCamera) throws FEISCameraException {
        try {
            // index 0 - back camera
            // index 1 - front camera
            if (openFrontCamera) {
                // With a single camera, a front request falls back to index 0.
                mCurrentIndex = mCameraCount > 1 ? 1 : 0;
            } else {
                mCurrentIndex = 0;
            }

            // Camera.open throws if the camera is in use or unavailable; the catch below turns
            // that, and any parameter failure, into FEISCameraException.
            mCamera = Camera.open(mCurrentIndex);
            // Applied right after opening because internalSetParameters does nothing while mCamera
            // is null.
            internalSetParameters();
        } catch (Exception e) {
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
                // Detaching the callback first stops frame delivery during release; each step has
                // its own guard so release still runs if detaching fails.
                mCamera.setPreviewCallback(null);
            } catch (Exception e) {
            }
            try {
                mCamera.release();
            } catch (Exception e) {
                // do nothing, just for protection
            }
            // Cleared so later calls take their null guard instead of touching a released camera.
            mCamera = null;
        }
    }

    @Override
    public void toggleCamera() throws FEISCameraException {
        if (!canToggleCamera()) {
            return;
        }

        // always release current camera before opening another
        release();

        // With two cameras this alternates 0, 1, 0, and open(mCurrentIndex == 1) then selects that
        // same index again, since open sets mCurrentIndex itself.
        mCurrentIndex = (mCurrentIndex + 1) % mCameraCount;
        open(mCurrentIndex == 1);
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
    public void setParameters(FEISCameraParameter parameters) {
        mParameters = parameters;
        try {
            // Takes effect at once only if a camera is open; otherwise the stored parameters are
            // applied at the next open.
            internalSetParameters();
        } catch (Exception e) {
            // to be safe.
        }
    }

    private void internalSetParameters() {
        if (mCamera == null) {
            return;
        }

        Camera.Parameters parameters = mCamera.getParameters();

        // The device-derived size overwrites whatever preview size mParameters held, so a size
        // passed in through setParameters does not survive this call.
        FEISCameraParameter.FEISSize previewSize = FEISCameraParameterImpl.findBestPreviewSize(parameters);

        mParameters.setPreviewSize(previewSize.width, previewSize.height);

        // preview size
        parameters.setPreviewSize(mParameters.getPreviewSize().width, mParameters.getPreviewSize().height);

        // focus mode
        List<String> supportedFocus = parameters.getSupportedFocusModes();
        // Continuous-picture focus is set only when the device lists it; otherwise the camera
        // keeps its current focus mode.
        if (supportedFocus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // YUV 420 SP
        parameters.setPreviewFormat(ImageFormat.NV21);

        // The edits above are made on a Parameters object and reach the camera only through this
        // call.
        mCamera.setParameters(parameters);
    }

    @Override
    public void startPreview() {
        if (mCamera == null) {
            return;
        }

        if (mInternalPreviewCallback == null) {
            // setPreviewCallback must come before the first startPreview, because a later callback
            // change is not seen by this already-built wrapper.
            mInternalPreviewCallback = new InternalPreviewCallback(mPreviewCallback, this);
        }

        try {
            // With the buffered variant, frames arrive only while buffers queued through
            // addCallbackBuffer are available, so each delivered buffer has to be queued again to
            // keep frames flowing.
            mCamera.setPreviewCallbackWithBuffer(mInternalPreviewCallback);
        } catch (Exception e) {
        }
        try {
            mCamera.startPreview();
        } catch (Exception e) {
            try {
                // A failed start is retried exactly once, and a second failure is ignored.
                mCamera.startPreview();
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public void stopPreview() {
        if (mCamera == null) {
            return;
        }

        try {
            mCamera.stopPreview();
        } catch (Exception e) {
        }
    }

    @Override
    public void setPreviewCallback(FEISPreviewCallback callback) {
        mPreviewCallback = callback;
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        if (mCamera == null) {
            return;
        }

        try {
            // Without an open camera this method does nothing, so it has to follow open.
            mCamera.setPreviewTexture(surfaceTexture);
        } catch (Exception e) {
            // do nothing, just for protection
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFrontCamera() {
        if (mCamera == null) {
            return false;
        }
        // The facing is read from the static CameraInfo for mCurrentIndex, not from mCamera.
        Camera.CameraInfo info = getCameraInfo();
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    private Camera.CameraInfo getCameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            // On failure the info keeps its default field values instead of reporting an error.
            Camera.getCameraInfo(mCurrentIndex, info);
        } catch (Exception e) {
            // do nothing, just for protection
        }

        return info;
    }

    @Override
    public void addCallbackBuffer(byte[] buffer) {
        if (mCamera == null) {
            return;
        }

        try {
            mCamera.addCallbackBuffer(buffer);
        } catch (Exception e) {
            // do nothing, just for protection
        }
    }

    @Override
    public FEISCameraRotationInfo getRotationInfo(Context context) {
        FEISCameraRotationInfo rotationInfo = new FEISCameraRotationInfo();
        Camera.CameraInfo info = getCameraInfo();
        rotationInfo.facing = info.facing;

        // Display rotation in degrees, or 0 when it cannot be read.
        int degrees = getDisplayOrientation(context);
        // For a back camera mounted at 90 with the display at 90, (90 - 90 + 360) % 360 gives 0; a
        // front camera at 270 with the display at 0 gives (270 + 0) % 360 = 270.
        if (rotationInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotationInfo.orientation = (info.orientation + degrees) % 360;
        } else {  // back-facing
            rotationInfo.orientation = (info.orientation - degrees + 360) % 360;
        }

        rotationInfo.flipHorizontally = false;
        // A front camera starts with a vertical flip; the front camera at 270 from the example
        // keeps it through the next line.
        rotationInfo.flipVertically = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;

        // no vertical flip when the orientation is 0 or 180
        rotationInfo.flipVertically = rotationInfo.orientation == 0 || rotationInfo.orientation == 180 ? false : rotationInfo.flipVertically;
        return rotationInfo;
    }

    @Override
    public void toggleFlashLight(boolean open) {
        if (mCamera == null) {
            return;
        }

        // Failures from getParameters or setParameters inside setFlashMode are swallowed here.
        try {
            // don't use Camera.Parameters.FLASH_MODE_ON
            setFlashMode(open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isFlashLightOn() {
        if (mCamera == null) {
            return false;
        }

        Camera.Parameters parameters = null;
        try {
            parameters = mCamera.getParameters();
        } catch (Exception e) {
        }

        if (parameters == null) {
            return false;
        }

        // Only torch counts as on; any other flash mode, or a null mode, reports false.
        return TextUtils.equals(Camera.Parameters.FLASH_MODE_TORCH, parameters.getFlashMode());
    }

    private void setFlashMode(String mode) {
        if (mCamera == null) {
            return;
        }

        if (Build.getMODEL().contains("G750")) {
            // flash mode is never changed on G750 models
            return;
        }

        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes == null || supportedFlashModes.isEmpty()) {
            return;
        }

        // An unsupported mode is dropped without an error rather than passed to setParameters.
        if (!supportedFlashModes.contains(mode)) {
            return;
        }

        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
    }

    private int getDisplayOrientation(Context context) {
        if (context == null) {
            return 0;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return 0;
        }

        int rotation = display.getRotation();
        int degrees = 0;
        // Surface rotation constants map to their degrees, and an unexpected value yields 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        return degrees;
    }

    /**
     * Bridges the platform preview callback to FEISPreviewCallback, passing the FEISCamera wrapper
     * in place of the raw Camera; a null callback means frames are dropped.
     */
    public static class InternalPreviewCallback implements Camera.PreviewCallback {
        private FEISPreviewCallback mPreviewCallback;
        private FEISCamera mInstance;

        InternalPreviewCallback(FEISPreviewCallback callback, FEISCamera instance) {
            mPreviewCallback = callback;
            mInstance = instance;
        }

        /**
         * Forwards each preview frame to the registered callback, together with the owning camera.
         *
         * @param data   the contents of the preview frame
         * @param camera the Camera service object.
         */
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (mPreviewCallback != null) {
                mPreviewCallback.onPreviewFrame(data, mInstance);
            }
        }
    }
}
