/*
 * A process-wide singleton that drives the legacy android.hardware.Camera API for face capture.
 * openCamera(Context) picks the back camera in rotation mode and the front camera otherwise, then
 * opens it. startPreview reads the parameters and fills in picture size, preview size, orientation
 * and focus mode, then applies them together and starts the preview. takePicture, autoFocus and
 * setPreviewCallback act only on the open camera. stopCamera or the static dismiss releases it.
 * Call setListener before openCamera so failures arrive as error code 1014, and open the camera
 * before startPreview, because startPreview silently does nothing without a camera.
 */
package com.alibaba.security.biometrics.face.auth.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import com.alibaba.security.biometrics.face.auth.report.ErrorReporter;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.CameraSizeSelector;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.List;

/**
 * 用Camera 类对android相机进行操作的单例管理类
 */
@SuppressLint("InlinedApi")
public class CameraMgr {

    // singleton
    // 唯一的内部实例
    private static CameraMgr mCameraInterface;

    // static key
    public static String KEY_EXPECTWIDTH = "KEY_EXPECTWIDTH";
    public static String KEY_EXPECTHEIGHT = "KEY_EXPECTHEIGHT";
    // 日志的TAG
    private static final String TAG = "CameraMgr";

    /**
     * Non-null only between a successful open and stopCamera; every public operation checks it
     * before use.
     */
    private Camera mCamera;
    // 用于设置camera的预览界面相关的参数
    private Camera.Parameters mParams;
    /**
     * Set only after startPreview fully succeeds and cleared in stopCamera; it blocks a second
     * startPreview and enables takePicture.
     */
    private boolean isPreviewing = false;
    /**
     * Holds the ratio of the last successful preview; -1 means no preview is running.
     */
    private float mPreviwRate = -1f;
    //-------------------------------------------------------------------------------------------
    // 本类对外的listener-相机事件回调
    private CameraListener mAndroidCameraListener;
    // 本类对外的listener-相机拍照图片回调
    private PhotoCallback mCameraPictureCallback;
    //-------------------------------------------------------------------------------------------
    private int mFocusMode;
    private Camera.Size pictureSize;
    private Camera.Size previewSize;
    /**
     * Stays -1 when no camera with the wanted facing exists; openCamera then reports an error
     * instead of opening.
     */
    private int cameraId;
    protected Context context;

    private int expectWidth = 1280;
    private int expectHeight = 720;

    public int getExpectWidth() {
        return expectWidth;
    }

    public void setExpectWidth(int expectWidth) {
        this.expectWidth = expectWidth;
    }

    public int getExpectHeight() {
        return expectHeight;
    }

    public void setExpectHeight(int expectHeight) {
        this.expectHeight = expectHeight;
    }

    // 单例化
    private CameraMgr() {
    }

    /**
     * Lazily creates the instance under the class lock; after dismiss clears it, the next call
     * builds a fresh instance with default fields.
     */
    public synchronized static CameraMgr getInstance() {
        if (mCameraInterface == null) {
            mCameraInterface = new CameraMgr();
        }
        return mCameraInterface;
    }

    /**
     * 获取Camera Parameter, 没有Camera时返回null
     */
    public Camera.Parameters getCameraParams() {
        if (mCamera != null) {
            // Refetches the parameters, so getPreviewWidth and getPreviewHeight reflect the live
            // camera afterwards; edits to the returned object take effect only through
            // Camera.setParameters.
            mParams = mCamera.getParameters();
            return mParams;
        }

        return null;
    }

    /**
     * 获取CameraId
     *
     * @return cameraId
     */
    public int getCameraId() {
        return cameraId;
    }

    /**
     * 获取preview宽度
     *
     * @return preview宽度
     */
    public int getPreviewWidth() {
        // Returns 0 until parameters have been fetched; stopCamera does not clear mParams, so the
        // last size is still reported after the camera is released.
        if (null != mParams) {
            return mParams.getPreviewSize().width;
        }
        return 0;
    }

    /**
     * 获取preview高度
     *
     * @return preview高度
     */
    public int getPreviewHeight() {
        if (null != mParams) {
            return mParams.getPreviewSize().height;
        }
        return 0;
    }

    //-------------------------------------------------------------------------------------------

    /**
     * 设置最终输出的图片大小
     *
     * @param previewRate 希望的图片长宽比
     */
    private void setPictureSize(float previewRate) {
        LogUtil.debug(TAG, "[setPictureSize] start ... --previewRate: " + previewRate);
        if (mParams != null) {
            // Passes a 600-pixel width limit and the wanted ratio to the selector; the chosen size
            // is only staged in mParams until startPreview calls setParameters.
            int maxWidth = 600;
            pictureSize = CameraSizeSelector.getInstance()
                    .selectPictureSize(mParams.getSupportedPictureSizes(), previewRate, maxWidth);
            mParams.setPictureSize(pictureSize.width, pictureSize.height);
        }

        LogUtil.debug(TAG, "[setPictureSize] ... end");
    }

    /**
     * 设置预览界面的显示尺寸
     *
     * @param previewRate 希望的图片长宽比
     */
    private void setPreviewSize(float previewRate) {
        LogUtil.debug(TAG, "[setPreviewSize] start ... --previewRate: " + previewRate);
        if (mParams != null) {
            // Passes minimum bounds of 540 by 300 to the selector along with the ratio.
            int minWidth = 540;
            int minHeight = 300;

            previewSize = CameraSizeSelector.getInstance().selectPreviewSize(
                    mParams.getSupportedPreviewSizes(), previewRate, minWidth, minHeight);
            // Despite the swapped local names, h holds the width and w the height, so
            // setPreviewSize still receives width first and height second.
            int h = previewSize.width, w = previewSize.height;
            mParams.setPreviewSize(h, w);
        }
        LogUtil.debug(TAG, "[setPreviewSize] ... end");
    }

    /**
     * 释放camera的资源
     */
    public static void dismiss() {
        // Releases the camera, drops the listener and context, and clears the singleton so that
        // getInstance builds a new one.
        LogUtil.debug(TAG, "[dismiss] start ...");
        if (mCameraInterface != null) {
            mCameraInterface.stopCamera();
            mCameraInterface.setListener(null);
            mCameraInterface.context = null;
            mCameraInterface = null;
        }
        LogUtil.debug(TAG, "[dismiss] ... end");
    }

    /**
     * 打开Camera
     *
     * @param cameraId 要打开的cameraId
     */
    private void openCamera(int cameraId) {
        LogUtil.debug(TAG, "[openCamera] start ... --cameraId: " + cameraId);
        try {
            // Camera.open throws a RuntimeException when the camera is busy or access is denied; a
            // null result and a throw are both reported as error 1014.
            mCamera = Camera.open(cameraId);
            if (mCamera == null && mAndroidCameraListener != null) {
                mAndroidCameraListener.onError(1014);
            }
        } catch (Throwable e) {
            ErrorReporter.getInstance().report(e);
            if (mAndroidCameraListener != null) {
                mAndroidCameraListener.onError(1014);
            }
        }
        LogUtil.debug(TAG, "[openCamera] ... end");
    }

    /**
     * 打开Camera
     */
    public void openCamera(Context context) {
        LogUtil.debug(TAG, "[openCamera] start ...");
        this.context = context;
        // Rotation mode selects the back camera. startPreview makes the same check to decide
        // whether the camera is treated as front-facing for orientation.
        if (DisplayUtil.isRotationMode()) {
            cameraId = findBackFacingCamera();
        } else {
            cameraId = findFrontFacingCamera();
        }

        if (cameraId != -1) {
            openCamera(cameraId);
        } else {
            LogUtil.debug(TAG, "... open camera fail");
            // 打印所有相机的信息以供debug定位
            LogUtil.debug(TAG, "... Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
            // When no camera matches, every camera's facing and orientation is logged for
            // diagnosis before the error is reported.
            int cameraCount = Camera.getNumberOfCameras();
            for (int n = 0; n < cameraCount; n++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(n, info);
                LogUtil.debug(TAG, "... Camera:" + n + "face(b:0, f:1)=" + info.facing
                        + ", oriention=" + info.orientation + " [" + info + "]");
            }
            if (mAndroidCameraListener != null) {
                mAndroidCameraListener.onError(1014);
            }
        }
        LogUtil.debug(TAG, "[openCamera] ... end");
    }

    /**
     * 获取前置摄像头ID，如果没有则返回-1
     */
    private int findFrontFacingCamera() {
        LogUtil.debug(TAG, "[findFrontFacingCamera] start ...");
        int cameraId = -1;
        if (Build.VERSION.SDK_INT > 8) {
            cameraId = findFacingCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        LogUtil.debug(TAG, "[findFrontFacingCamera] ... end --cameraId: " + cameraId);
        return cameraId;
    }

    /**
     * 获取后置摄像头ID，如果没有则返回-1
     */
    private int findBackFacingCamera() {
        LogUtil.debug(TAG, "[findBackFacingCamera] start ...");
        int cameraId = -1;

        if (Build.VERSION.SDK_INT > 8) {
            cameraId = findFacingCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        LogUtil.debug(TAG, "[findBackFacingCamera] ... end --cameraId: " + cameraId);
        return cameraId;
    }

    private int findFacingCamera(int facing) {
        LogUtil.debug(TAG, "[findFacingCamera] start ...");

        int cameraId = -1;

        // Search for the facing camera - only Gingerbread+
        if (Build.VERSION.SDK_INT > 8) {
            int numberOfCameras = Camera.getNumberOfCameras();
            // Returns the first index whose facing matches; for example, with cameras [back at 0,
            // front at 1], asking for front yields 1.
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    cameraId = i;
                    LogUtil.i("Camera found " + facing);
                    break;
                }
            }
        }
        LogUtil.debug(TAG, "[findFacingCamera] ... end --cameraId: " + cameraId);
        return cameraId;
    }

    /**
     * 预览，若无法预览则提示
     *
     * @param surfaceHolder 用于预览的surface对象
     * @param previewRate   预览窗宽高比
     */
    public void startPreview(SurfaceHolder surfaceHolder, float previewRate) {
        LogUtil.debug(TAG, "[startPreview] start ... --previewRate: " + previewRate);
        // An active preview is left unchanged, so a different previewRate has no effect until
        // stopCamera runs.
        if (isPreviewing) {
            return;
        }

        if (mCamera != null) {
            try {
                // getParameters can throw on a broken camera; the error is reported and the method
                // returns with isPreviewing still false.
                mParams = mCamera.getParameters();
            } catch (Exception e) {
                // 需通知用户无法预览或异常
                if (null != mAndroidCameraListener) {
                    mAndroidCameraListener.onError(1014);
                }

                return;
            }
            mParams.setPictureFormat(ImageFormat.JPEG);// 输出Jpeg图片

            // Camera拍摄得到的照片会有两个大小，一个是显示在屏幕上的预览尺寸，另一个拍摄输出大小
            setPictureSize(previewRate);
            // Both sizes are written into mParams here, and the camera applies them together at
            // setParameters below.
            setPreviewSize(previewRate);
            // Stores the capture rotation in a static field on DisplayUtil, where code outside
            // this class can read it.
            DisplayUtil.captureRotation = DisplayUtil.getCaptureRotation(context, cameraId);

            // Every non-rotation mode counts as front-facing, matching the camera chosen in
            // openCamera(Context).
            boolean isFrontFacing = DisplayUtil.isRotationMode() ? false : true;

            LogUtil.debug(TAG, "... run display --DisplayUtil.getDisplayOrientation"
                    + DisplayUtil.getDisplayOrientation(context, isFrontFacing, cameraId)
                    + " --getCaptureRotation=" + DisplayUtil.getCaptureRotation(context, cameraId)
            );

            mCamera.setDisplayOrientation(
                    DisplayUtil.getDisplayOrientation(context, isFrontFacing, cameraId));

            // Continuous-video focus is checked second and overrides auto, so when both are
            // supported mFocusMode ends as continuous and autoFocus does nothing; if neither is
            // supported, mFocusMode keeps its earlier value.
            List<String> FocusModes = mParams.getSupportedFocusModes();
            if (FocusModes != null) {
                if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    mFocusMode = FACE_CAMERA_AUTO;
                }
                if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    mFocusMode = FACE_CAMERA_CONTINUOUS;
                }
            }
            try {
                // Parameters, surface and start run in that order; onPreviewStarted fires only
                // after startPreview returns without an exception.
                mCamera.setParameters(mParams);
                mCamera.setPreviewDisplay(surfaceHolder);
                mCamera.startPreview();
                LogUtil.debug(TAG, "... paramsAfter: " + mCamera.getParameters().flatten());
                if (null != mAndroidCameraListener) {
                    mAndroidCameraListener.onPreviewStarted();// 在开始预览之后回调
                }
            } catch (Exception e) {
                // On failure the chosen preview size is discarded and the state stays
                // not-previewing, so a later startPreview retries from scratch.
                previewSize = null;
                LogUtil.error(TAG, e);
                // 通知用户预览异常
                if (mAndroidCameraListener != null) {
                    mAndroidCameraListener.onError(1014);
                }
                return;
            }
            isPreviewing = true;
            mPreviwRate = previewRate;

        }
        LogUtil.debug(TAG, "[startPreview] ... end");
    }

    /**
     * 停止预览，释放Camera
     */
    public void stopCamera() {
        LogUtil.debug(TAG, "[stopCamera] start ...");
        // The listener is cleared first, so no error callback fires after a stop; setListener must
        // be called again before the next openCamera.
        mAndroidCameraListener = null;
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setOneShotPreviewCallback(null);
                mCamera.setPreviewCallback(null);
                isPreviewing = false;
                mPreviwRate = -1f;
            } catch (Exception e) {
                LogUtil.error(TAG, e);
            } finally {
                try {
                    // Release runs in finally even if stopping the preview throws, and mCamera is
                    // then nulled so later calls become no-ops.
                    mCamera.release();
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                }
                mCamera = null;
            }
        }

        LogUtil.debug(TAG, "[stopCamera] ... end");
    }

    // 拍照
    public void takePicture(PhotoCallback callback) {
        LogUtil.debug(TAG, "[takePicture] start ...");
        // Only a running preview can take a picture; the callback field is replaced on each call
        // and is read by mJpegPictureCallback.
        if (isPreviewing && mCamera != null) {
            mCameraPictureCallback = callback;
            try {
                // Only the JPEG stage is requested; the shutter and raw callbacks are null.
                mCamera.takePicture(null, null, mJpegPictureCallback);
            } catch (Exception e) {
                LogUtil.error(TAG, e);
            }
        }
        LogUtil.debug(TAG, "[takePicture] ... end");
    }

    // 相机聚焦
    public void autoFocus() {
        LogUtil.debug(TAG, "[autoFocus] start ... --mFocusMode: " + mFocusMode);

        // Auto focus runs only while a camera is open; mFocusMode is not reset
        // by stopCamera.
        if (mFocusMode == FACE_CAMERA_AUTO && mCamera != null) {
            // The result is only logged; a failed focus changes no state.
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    LogUtil.d("onAutoFocus:" + success);
                }
            });
        }
        LogUtil.debug(TAG, "[autoFocus] ... end");
    }

    // 设置预览帧回调
    public void setPreviewCallback(Camera.PreviewCallback cb) {
        LogUtil.debug(TAG, "[setPreviewCallback] start ...");
        if (null != mCamera) {
            try {
                // A RuntimeException here is reported as error 1014, but the camera stays open.
                mCamera.setPreviewCallback(cb);
            } catch (RuntimeException e) {
                if (null != mAndroidCameraListener) {
                    mAndroidCameraListener.onError(1014);
                }
            }
        }
        LogUtil.debug(TAG, "[setPreviewCallback] ... end");
    }

    //-------------------------------------------------------------------------------------------
    private static final int FACE_CAMERA_AUTO = 1;
    /**
     * Values for mFocusMode; its initial 0 matches neither, so autoFocus does nothing until
     * startPreview finds auto focus.
     */
    private static final int FACE_CAMERA_CONTINUOUS = 2;

    /**
     * The camera stops its preview after taking a picture, so this callback forwards the JPEG
     * bytes and then restarts the preview, restoring isPreviewing.
     */
    private Camera.PictureCallback mJpegPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            LogUtil.debug(TAG, "... run pictureCallback.onPictureTaken");
            if (mCameraPictureCallback != null) {
                mCameraPictureCallback.onPictureTaken(data);
            }
            // 拍照后，需要重新开启预览
            mCamera.stopPreview();
            mCamera.startPreview();
            isPreviewing = true;
        }
    };

    /**
     * Must be set before openCamera to receive error 1014, and again after stopCamera, which
     * clears it.
     */
    public void setListener(CameraListener listener) {
        mAndroidCameraListener = listener;
    }
    //-------------------------------------------------------------------------------------------
}
