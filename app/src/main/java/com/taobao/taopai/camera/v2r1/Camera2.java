/*
 * Drives one camera2 device as a CameraImpl: it opens the camera, builds a preview session on the
 * output SurfaceHolder's surface plus optional YUV and JPEG ImageReaders, and exposes zoom, flash,
 * exposure, antibanding and tap-to-focus by editing one shared preview CaptureRequest.Builder and
 * resubmitting it. start() creates a HandlerThread and opens the device through a PendingDevice.
 * Device and session callbacks are reposted to mHandler, where doDeviceConfigure computes image
 * descriptions, creates the readers and, once the holder has reported a surface, starts a session
 * through a PendingSession. When that session is configured, a CameraCaptureManager2 is built
 * around it and the repeating preview begins. Preview frames and stills are handled on the
 * background thread, which receives its own copies of the descriptions and receiver list as
 * Handler messages. Cancelled pending objects close late arrivals, and in async mode teardown and
 * session creation run on AsyncTask.SERIAL_EXECUTOR.
 */
package com.taobao.taopai.camera.v2r1;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.graphics.Matrix;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.taobao.tao.log.TLog;
import com.taobao.taopai.android.media.SharedImageReader;
import com.taobao.taopai.camera.Camera2Support;
import com.taobao.taopai.camera.CameraImpl;
import com.taobao.taopai.camera.CameraUtil;
import com.taobao.taopai.graphics.SurfaceTextureHolder;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.orange.TpSdkOrangeHelper;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.camera.v2.CameraCharacteristicSet2;
import com.taobao.tixel.android.view.SurfaceSupport;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.HasImageDescriptionConsumer;
import com.taobao.tixel.api.android.camera.PictureStrategy;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.api.media.ImageCaptureObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers itself as the SurfaceHolder callback of the current output target and as the
 * Handler.Callback of mBackgroundHandler. Surface events restart the session, and background
 * messages swap in new descriptions and receiver lists.
 */
public class Camera2 extends CameraImpl implements SurfaceHolder.Callback, Handler.Callback
{
    private static final String TAG = "Camera2";

    /**
     * Message codes for mBackgroundHandler: the two description codes carry an ImageDescription
     * into doSetImageDescription, and the observer code carries a fresh copy of the receiver list.
     */
    private static final int WHAT_PREVIEW_IMAGE_DESC = 1;
    private static final int WHAT_PICTURE_IMAGE_DESC = 2;
    private static final int WHAT_PREVIEW_OBSERVERS = 3;

    private final CameraClient.Callback callback;
    private CameraManager mCameraManager;
    private int mDeviceOrientation;
    private int mDisplayRotation;
    /**
     * Caller-supplied handler. Device and session state events from PendingDevice and
     * PendingSession are reposted here, and client error callbacks and the focus-reset runnable
     * also run on it.
     */
    private Handler mHandler;
    private String mCameraId;
    /**
     * Recreated for every session by configPreviewRequestBuilder. Zoom, exposure, antibanding,
     * flash and focus setters mutate it, and updatePreview resubmits it.
     * createStillPictureCaptureRequest copies its crop region into still requests.
     */
    private CaptureRequest.Builder mPreviewRequestBuilder;
    private CameraDevice mCamera;
    private CameraCaptureSession mCaptureSession;
    private CameraCaptureManager2 mCameraCaptureManager;
    /**
     * Flash state is kept even when no device is open, so guardedSessionConfigured applies it to
     * each new session through updateFlash. createStillPictureCaptureRequest reads the same pair.
     */
    private int mAEMode = CaptureRequest.CONTROL_AE_MODE_ON;
    private int mFlashMode = CaptureRequest.FLASH_MODE_OFF;
    private boolean mIsSurfaceReady;
    /**
     * YUV reader feeding preview receivers. prepareImageReader builds it only when at least one
     * receiver is configured, and its surface joins both the session outputs and the preview
     * request.
     */
    private SharedImageReader mImageReader;
    /**
     * JPEG reader for stills. It is created only when the configured picture size is positive in
     * both dimensions, and while it is absent createStillPictureCaptureRequest returns null.
     */
    private SharedImageReader mPicImageReader;
    /**
     * Exists from start() until doStop(). While it does, mBackgroundHandler delivers reader
     * callbacks, camera open callbacks and the messages handled by handleMessage.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    /**
     * Background-thread copies of the descriptions, written only by doSetImageDescription.
     * sendImage and mPicAvailableListener tag images with these, not with the configured fields
     * that the caller thread replaces.
     */
    private ImageDescription previewImageDesc;
    private ImageDescription pictureImageDesc;
    /**
     * Upper bound used by getOptimalFpsRange; it is changed through CaptureParameterSet key 1.
     */
    private int mMaxPreviewFps = 30;
    /**
     * Digital zoom factor, where 1 means the full active array. doStop resets it, so a restarted
     * device begins unzoomed.
     */
    private float mZoomLevel = 1.0f;
    /**
     * Created on the first completed tap-to-focus and reused afterwards; doStopSession removes any
     * pending post of it.
     */
    private Runnable mResetFocusRunnable;
    /**
     * Set only by the no-argument takePicture. mPicAvailableListener reads it to log the time from
     * the request to the arrival of the JPEG.
     */
    private long mCaptureStartTime;
    private final Tracker mTracker;
    /**
     * When true, device close, camera clearing, stop and session creation go through
     * AsyncTask.SERIAL_EXECUTOR, which runs those tasks one at a time in submission order.
     */
    private boolean mAsyncCamera2;

    /**
     * Caller-side descriptions, replaced with new objects by each collectCameraInfo. They size the
     * readers and the SurfaceTexture buffer, and the getters return them.
     */
    private ImageDescription configuredPreviewImageDesc = new ImageDescription();
    private int previewDisplayRotation;
    /**
     * Rebuilt by collectCameraInfo from the preview size, sensor orientation, lens facing and
     * display rotation; getPreviewDisplayMatrix copies it out.
     */
    private final Matrix previewDisplayMatrix = new Matrix();
    private ImageDescription configuredPictureImageDesc = new ImageDescription();

    /**
     * Receivers as seen by the caller thread, which adds and removes them. Each change sends a
     * copy to the background thread as mPreviewReceivers, and sendImage iterates only that copy.
     */
    private List<PreviewReceiver> mConfiguredPreviewReceivers = new ArrayList<>();
    private List<PreviewReceiver> mPreviewReceivers = new ArrayList<>();

    /**
     * Callback objects for an open or a session creation that is still in flight. Cancelling one
     * makes its late result be closed or dropped instead of installed.
     */
    private PendingDevice pendingDevice;
    private PendingSession pendingSession;
    private SurfaceHolder mSurfaceHolder;
    private ImageCaptureObserver pictureCaptureObserver;


    private CameraCharacteristicSet2 chara;

    private final CaptureParameterSetImpl captureParameterSet = new CaptureParameterSetImpl();
    private final StreamConfigurationImpl streamConfiguration = new StreamConfigurationImpl();
    /**
     * Cast from the int given to CaptureParameterSet key 0. Values above 127 wrap to negative and,
     * like 0, leave JPEG_QUALITY unset on still requests.
     */
    private byte mStillCaptureJpegQuality = 0; // use default
	/**
	 * Last progress value passed to setExposureCompensation; getCompensation maps it onto the
	 * device compensation range.
	 */
	private int mExposureCompensationValue = 50;


    public Camera2(CameraManager cameraManager, CameraClient.Callback callback, Handler handler, Tracker tracker, boolean async)
    {
        this.callback = callback;
        this.mCameraManager = cameraManager;
        this.mHandler = handler;
        mTracker = tracker;
        // Async mode requires both the constructor flag and
        // TpSdkOrangeHelper.isOpenCamera2Async().
        mAsyncCamera2 = async && TpSdkOrangeHelper.isOpenCamera2Async();
    }

	@Override
	public void setDisplayRotation(int rotation)
	{
        // Converts the rotation constant to degrees through SurfaceSupport before comparing, so
        // repeated calls with the same rotation do nothing.
        rotation = SurfaceSupport.getRotationDegrees(rotation);

        if (mDisplayRotation == rotation) {
            return;
        }

        mDisplayRotation = rotation;

        if (null == mCaptureSession) {
            // we could not change image desciption yet, then we should return now.
            return;
        }

        // Recomputes the descriptions and display matrix for the new rotation and pushes the
        // preview description to the surface consumer, the background thread and the receivers.
        // The session itself is not recreated.
        collectCameraInfo();
        doPreviewConfigureCallback();
	}

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet()
    {
        return chara;
    }

    @Override
    public StreamConfiguration getActiveStreamConfiguration()
    {
        return streamConfiguration;
    }

    @Override
    public void start()
    {
        // The thread must exist first because openCamera delivers its callbacks on
        // mBackgroundHandler. A failure here reaches the client as error code 1 through postError.
        try {
            startBackgroundThread();
            startOpeningCamera();
        }
        catch (Exception exception) {
            Log.e(TAG, "", exception);
            postError(exception);
        }

        TLog.logi(getLogCategory(), "Camera start");
    }

    @Override
    public void stop()
    {
        // In async mode, teardown is queued on the serial executor behind any session creation
        // already queued there.
        if (mAsyncCamera2) {
            AsyncTask.SERIAL_EXECUTOR.execute(this::doStop);
        } else {
            doStop();
        }
    }
    
    private void doStop()
    {
        // The session goes first, so nothing keeps sending requests to the device that is closed
        // next; the readers are released only after both.
        doStopSession();

        // close & release
        if (null != pendingDevice) {
            // Marks an open that is still in flight as cancelled, so PendingDevice closes the
            // device if it arrives later.
            pendingDevice.cancel();
            pendingDevice = null;
        }

        if (null != mCamera) {
            mCamera.close();
            mCamera = null;
        }

        if (null != mImageReader) {
            mImageReader.release();
            mImageReader = null;
        }

        if (null != mPicImageReader) {
            mPicImageReader.release();
            mPicImageReader = null;
        }

        mZoomLevel = 1;

        // quitSafely lets messages already queued run. mBackgroundHandler becomes null, so later
        // receiver changes are stored directly instead of posted.
        stopBackgroundThread();

        TLog.logi(getLogCategory(), "Camera stop");
    }

    /**
     * stop current session.
     * <p>
     * This method should be called prior to one of following cases.
     * 1. configuration changed
     * 2. stopping
     */
    private void doStopSession() {
        // Stops a pending focus reset from rebuilding requests on the session that is about to
        // close.
        if (null != mResetFocusRunnable) {
            mHandler.removeCallbacks(mResetFocusRunnable);
        }

        if (null != pendingSession) {
            // A session that is still being created is closed by PendingSession when it reports
            // configured.
            pendingSession.cancel();
            pendingSession = null;
        }

        if (null != mCaptureSession) {
            mCaptureSession.close();
            mCaptureSession = null;
        }

        if (null != mCameraCaptureManager) {
            // The capture manager is bound to the old session and builder, so it is released with
            // them and recreated in guardedSessionConfigured.
            mCameraCaptureManager.release();
            mCameraCaptureManager = null;
        }
        // never close surface or release, they came from view.
    }

    /**
     * Clears the pending marker before storing the device, so a later start can open again. It
     * then reports the open and configures the outputs.
     */
    private void doDeviceOpened(CameraDevice device) {
        pendingDevice = null;
        mCamera = device;
        callback.onOpen(this);

        doDeviceConfigure();
    }

    /**
     * The steps run in a fixed order: collectCameraInfo fixes the sizes both readers use, and the
     * readers must exist before startCaptureSession lists their surfaces. Nothing happens when no
     * characteristics or preview size are set.
     */
    private void doDeviceConfigure() {
        try {
            if (collectCameraInfo()) {
                prepareImageReader();
                preparePicImageReader();
                doPreviewConfigureCallback();
                startCaptureSession();
            }
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            mTracker.sendError(ex);
        }
    }

    private void doDeviceClosed(CameraDevice device) {
        // safeguard
        if (mCamera != device) {
            Log.w(TAG, "device close event ignored");
            return;
        }
        // Only the current device's close is handled. In async mode the field is cleared on the
        // serial executor, after any close task already queued there.
        pendingDevice = null;
        if (mAsyncCamera2) {
            asyncClearCamera();
        } else {
            mCamera = null;
        }
        callback.onStop(this);
    }

    private void doDeviceDisconnected(CameraDevice device) {
        // safeguard
        if (mCamera != device) {
            // Trace: sync mode clears mCamera in onDisconnected, so here mCamera is null, the
            // device is closed and stop() runs. In async mode, or with a different device open, a
            // stale disconnect does nothing, while the current device goes straight to stop().
            if (mAsyncCamera2 || mCamera != null) {
                return;
            }
            device.close();
        }
        stop();
    }

    /**
     * Any failure while wiring up the new session is reported to the tracker and not rethrown into
     * the handler.
     */
    private void doSessionConfigured(CameraCaptureSession session) {
        try {
            guardedSessionConfigured(session);
        } catch (Throwable t) {
            mTracker.sendError(0, t);
        }
    }

    private void guardedSessionConfigured(CameraCaptureSession session) throws Throwable {
        pendingSession = null;
        mCaptureSession = session;

        // The manager takes the shared builder, a factory for still requests, the session and both
        // handlers. Its scene-change hook resets the AE regions to the full sensor and resubmits
        // the preview.
        mCameraCaptureManager = new CameraCaptureManager2(mPreviewRequestBuilder, this::createStillPictureCaptureRequest, mCaptureSession, mHandler, mBackgroundHandler, mTracker);
        mCameraCaptureManager.setOnSceneChangeCallback(this::onSceneChange);

        // AF, flash and fps range are written into the builder before the first repeating request
        // is issued, so the first preview frames already use them.
        updateAutoFocus();
        updateFlash();
        updateAutoExposure();

        // start viewfinder
        updatePreview();

        // The client hears onConfigure, then receives the preview description, then
        // onPreviewStart, in that order.
        callback.onConfigure(this);

        doPreviewConfigureCallback();

        this.callback.onPreviewStart(this);
    }

    private void doSessionConfigureFailed(CameraCaptureSession session) {
        pendingSession = null;
        // Reported with code 0 and an empty Exception; no retry is made.
        callback.onError(this, 0, new Exception());
    }

    /**
     * releases everything depending on the closed session.
     *
     * @param session the closed session
     */
    private void doSessionClosed(CameraCaptureSession session) {
        // safeguard
        if (mCaptureSession != session) {
            return;
        }

        mTracker.sendMessage("CAMERA2_SESSION_CLOSE");

        // The device closed this session, so the capture manager and the focus reset are released
        // the same way an explicit stop does it.
        doStopSession();
    }

    @Override
    public void takePicture()
    {
        // The start time feeds only the log line in mPicAvailableListener. Orientation 0 is stored
        // for configuring the JPEG image.
        mCaptureStartTime = SystemClock.elapsedRealtime();

        mDeviceOrientation = 0;
        if (null != mCameraCaptureManager) {
            mCameraCaptureManager.takePicture();
        }
        TLog.logi(getLogCategory(), "Camera takePicture");
    }

    @Override
    public void takePicture(int orientation) {

        // The stored orientation is applied when the JPEG arrives. With no session, the request is
        // skipped without any error.
        mDeviceOrientation = orientation;
        if (null != mCameraCaptureManager) {
            mCameraCaptureManager.takePicture();
        }
        TLog.logi(getLogCategory(), "Camera takePicture");
    }

    @Override
    public void addOutputTarget(SurfaceHolder holder)
    {
        // stop watching older surface
        if (null != mSurfaceHolder) {
            // The old holder stops calling back, and the surface counts as not ready until the new
            // holder reports surfaceCreated.
            mSurfaceHolder.removeCallback(this);
            mIsSurfaceReady = false;
        }
        // set the new surface holder
        mSurfaceHolder = holder;
        holder.addCallback(this);
    }

	@Override
	public void setFlashlight(boolean on)
	{
        // Turning the torch on or off also forces the AE mode back to plain ON, dropping any AE
        // mode set by the two-argument overload.
        mAEMode = CaptureRequest.CONTROL_AE_MODE_ON;
        if (on) {
            mFlashMode = CaptureRequest.FLASH_MODE_TORCH;
        } else {
            mFlashMode = CaptureRequest.FLASH_MODE_OFF;
        }
        updateFlash();
        updatePreview();
	}

    @Override
    public void setFlashlight(int aeMode, int flashMode)
    {
		// The values are Camera2 CONTROL_AE_MODE and FLASH_MODE constants, written unchanged into
		// the request.
		mAEMode = aeMode;
		mFlashMode = flashMode;
		updateFlash();
		updatePreview();
	}

	@Override
	public boolean getFlashlight()
	{
		// Reports true only for torch mode, so every other flash mode reads as off.
		return mFlashMode == CaptureRequest.FLASH_MODE_TORCH;
	}

	@Override
	public void startPreview()
	{
        // Ignored until a session is configured.
        if (null == mCaptureSession || null == mCameraCaptureManager) {
            return;
        }

        // init
        try {
            // Resubmits the builder as it is, without the CONTROL_MODE_AUTO that updatePreview
            // forces.
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mCameraCaptureManager.getCaptureCallback(), mBackgroundHandler);
        } catch (Exception e) {
            Log.w(TAG, "", e);
            mTracker.sendError(e);
        }
	}

	@Override
	public void stopPreview()
	{
        if (mCaptureSession != null) {
            try {
                mCaptureSession.stopRepeating();
            } catch (Exception e) {
                Log.w(TAG, "", e);
                mTracker.sendError(e);
            }
        }
	}

	@Override
	public void setFacing(int facing) {
        // When the cached set's integer under key 3 already equals the requested facing, nothing
        // changes.
        if (chara != null && chara.getInteger(3) == facing) {
            return;
        }
        // pick up the right lens facing.

        String id = findCameraByFacing(facing);
        // If no camera matches or its characteristics can't be read, the current camera and its
        // characteristics stay as they were.
        if (id == null) {
            return;
        }
        CameraCharacteristics nextChara;
        try {
            nextChara = mCameraManager.getCameraCharacteristics(id);
        } catch (Exception exception) {
            mTracker.sendError(exception);
            return;
        }

        if (nextChara == null) {
            return;
        }

		// The new id and characteristics take effect for the next open. An open device is
		// restarted, while a closed one waits for start().
		mCameraId = id;
		initCameraCharacter(id, nextChara);

        if (isCameraOpened()) {
            stop();
            try {
                start();
            } catch (Exception exception) {
                Log.e(TAG, "", exception);
            }
        }
	}

    private void initCameraCharacter(String id, CameraCharacteristics chara)
    {
        // On failure, chara keeps its previous value.
        try {
            this.chara = new CameraCharacteristicSet2(id, chara);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public int getFacing()
	{
        // Before any characteristics are loaded, the back camera is reported.
        if (null == chara) {
            return CameraCharacteristics.LENS_FACING_BACK;
        } else {
            return chara.getInteger(3);
        }
	}

    @Override
    public void zoom(boolean farther) {
        if (!isCameraOpened() || chara == null || mPreviewRequestBuilder == null) {
            return;
        }

		// Each call moves the factor by at most 0.05, clamped to the range 1 to maxZoom. For
		// example, at 3.98 with maxZoom 4, stepping farther adds only 0.02.
		float stepZoom = 0.05f;

       
		float maxZoom = chara.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        Log.d(TAG, "maxZoom = " + maxZoom);
        Rect activeRect = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (activeRect == null) {
            return;
        }

        if (farther) {
            mZoomLevel += maxZoom - mZoomLevel > stepZoom ? stepZoom : maxZoom - mZoomLevel; //拉近(调用方移动步长固定)
        } else {
            mZoomLevel -= mZoomLevel - 1.0f < stepZoom ? mZoomLevel - 1.0f : stepZoom; //推远(调用方移动步长固定)
        }

        float cropRatio = 1 / mZoomLevel;

        // Crop example: an active array of 4000x3000 at zoom 2 gives cropRatio 0.5, cropH 2000 and
        // cropV 1500. cropV & 7 is 4, so top is (1500-4)/2 = 748 and left is 1000, which gives
        // Rect(1000, 748, 3000, 2252). Subtracting the low three bits makes the trimmed amount a
        // multiple of 8, so left and top are multiples of 4 and the crop stays centred from origin
        // 0,0.
        int cropH = activeRect.width() - Math.round(activeRect.width() * cropRatio) ;
        int cropV = activeRect.height() - Math.round(activeRect.height() * cropRatio);

        //cropH、cropV与7与运算主要是为了让left，top取整
        int left = (cropH - (cropH & 7)) / 2;
        int top = (cropV - (cropV & 7)) / 2;
        int right = activeRect.width() - left;
        int bottom = activeRect.height() - top;
        Rect cropRect = new Rect(left, top, right, bottom);

        Log.d(TAG, "ZOOM = " + cropRect);

        // Only the preview builder changes here; stills pick up the crop later through
        // createStillPictureCaptureRequest.
        mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRect);

        updatePreview();
    }

    @Override
    public void zoom(float zoomLevel) {
        if (!isCameraOpened() || chara == null || mPreviewRequestBuilder == null) {
            return;
        }

        float maxZoom = chara.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        Log.d(TAG, "maxZoom = " + maxZoom);
        Rect activeRect = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (activeRect == null) {
            return;
        }
        // The requested factor is clamped to the range 1 to maxZoom: 0.5 becomes 1 (no crop), and
        // 10 becomes maxZoom. It is then cropped exactly as in the stepping overload.
        if (zoomLevel > maxZoom) {
            zoomLevel = maxZoom;
        }
        if (zoomLevel < 1.0f) {
            zoomLevel = 1.0f;
        }
        mZoomLevel = zoomLevel;

        float cropRatio = 1 / mZoomLevel;

        int cropH = activeRect.width() - Math.round(activeRect.width() * cropRatio) ;
        int cropV = activeRect.height() - Math.round(activeRect.height() * cropRatio);

        //cropH、cropV与7与运算主要是为了让left，top取整
        int left = (cropH - (cropH & 7)) / 2;
        int top = (cropV - (cropV & 7)) / 2;
        int right = activeRect.width() - left;
        int bottom = activeRect.height() - top;
        Rect cropRect = new Rect(left, top, right, bottom);

        Log.d(TAG, "ZOOM = " + cropRect);

        mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRect);

        updatePreview();
    }

    @Override
    public float getZoomLevel() {
        return mZoomLevel;
    }

	@Override
	public void setExposureCompensation(int value)
	{
	    // Without a session the call is dropped, and the stored progress value is not updated
	    // either.
	    if (!isCameraOpened() || mCaptureSession ==null) {
	        return;
        }

		mExposureCompensationValue = value;
       

        // getCompensation maps the progress value to the device's EV index range before it is
        // written.
        int compensation = getCompensation(value);
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, compensation);
        updatePreview();

	}

	@Override
	public int getExposureCompensation()
	{
		return mExposureCompensationValue;
	}

	@Override
	public void setAntibandingMode(int antibandingMode)
	{
        if (!isCameraOpened() || mCaptureSession ==null) {
            return;
        }

        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, antibandingMode);
        updatePreview();
	}

	@Override
	public int getAntibandingMode()
	{
        // -1 means that no session exists; otherwise the value comes from the current preview
        // builder.
        if (!isCameraOpened() || mCaptureSession == null) {
            return -1;
        } else {
            return mPreviewRequestBuilder.get(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE);
        }
	}

	@Override
	public int[] getSupportAntibandingModes()
	{
        // Reads the characteristics of mCameraId fresh from CameraManager; an access failure
        // yields an empty array.
        try {
            CameraCharacteristics cc = mCameraManager.getCameraCharacteristics(mCameraId);
            if (cc != null) {
                return cc.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return new int[0];
	}

    @Override
    public void autoFocus(float normalizedViewportX, float normalizedViewportY, float meteringSize, final CameraClient.AutoFocusCallback callback) {

        // The do/while(false) lets any failed precondition break out to the single failure
        // callback below, while the success path returns from inside the block.
        do {
            if(!isCameraOpened() || mCaptureSession == null || mCameraCaptureManager == null || chara == null)
                break;

            //get the size of capture
            Rect rect = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            final int cropWidth = rect.width();
            final int cropHeight = rect.height();
            //计算测光区域和聚焦区域的矩形的边长
            final int realSide = 150;
            // The metering box is 150/1000 of each sensor dimension. For a 4000x3000 array the
            // half sides are 300 and 225, so the box is 600x450.
            final int sideHalf_w = cropWidth * realSide / 2000;
            final int sideHalf_h = cropHeight * realSide / 2000;

            // the viewport's y maps to the sensor's x, its x to the inverted sensor y
            int x = (int) (normalizedViewportY * cropWidth);
            int y = (int) ((1.f - normalizedViewportX) * cropHeight);

            int left = Math.max (x - sideHalf_w,0);
            int top = Math.max (y - sideHalf_h,0);
            int width = sideHalf_w * 2;
            int height = sideHalf_h * 2;

            //设置meteringRectangle区域,最后一个参数代表权重
            MeteringRectangle mrExposure = new MeteringRectangle(left, top, width, height, MeteringRectangle.METERING_WEIGHT_MAX);
            MeteringRectangle[] meteringRectangles = new MeteringRectangle[]{mrExposure};

            //set the meteringRectangle to AE&AF
            if (isMeteringAreaAESupported(chara.chara)) {
                // AE regions are set only if the device reports at least one AE region.
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringRectangles);
            }

            boolean autoFocusActive = isAutoFocusActive();
            if (autoFocusActive) {
                // The repeating request first carries trigger IDLE, AUTO mode and the new regions,
                // so the START trigger sent next applies to that configuration.
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                if (isMeteringAreaAFSupported(chara.chara)) {
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, meteringRectangles);
                }
            }

            try {
                mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mCameraCaptureManager.getCaptureCallback(), mBackgroundHandler);
            }
            catch (Exception ex) {
                // A failure is tracked but does not stop the one-shot trigger below.
                mTracker.sendError(ex);
            }

            if (autoFocusActive) {
                // trigger the actual AF process
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                // The completion handler is registered with the manager before the START capture
                // is sent. doAutoFocusCaptureComplete later puts the trigger back to IDLE.
                mCameraCaptureManager.autoFocus(this, callback, this::doAutoFocusCaptureComplete);

                try {
                    mCaptureSession.capture(mPreviewRequestBuilder.build(), null, mBackgroundHandler);
                }
                catch (Exception ex) {
                    mTracker.sendError(ex);
                }
            } else {
                // Devices without usable AF still apply the AE region, but they report focus
                // failure at once.
                if (null != callback) {
                    callback.onAutoFocus(false, this);
                }
            }

            return;
        }
        while (false);

        // Reached only through break: there is no device, session, manager or characteristics.
        if (null != callback) {
            callback.onAutoFocus(false, this);
        }
    }

    private void doAutoFocusCaptureComplete(CameraCaptureSession session, CaptureRequest request, CaptureResult result, CameraClient.AutoFocusCallback callback) {
        // The client is told of success before the session check, so a result from a replaced
        // session is still reported.
        callback.onAutoFocus(true, this);

        if (mCaptureSession != session) {
            return;
        }

        // The trigger goes back to IDLE before the resubmit, so the repeating request no longer
        // carries START.
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

        updatePreview();

        if (mResetFocusRunnable == null) {
            mResetFocusRunnable = () -> {
                updateAutoFocus();
                updatePreview();
            };
        }

        // After 1.5 s, updateAutoFocus restores the AF mode picked from the device list, replacing
        // the AUTO mode that autoFocus set, and the preview is resubmitted.
        mHandler.postDelayed(mResetFocusRunnable, 1500L);
    }

    /**
     * Maps progress onto the AE compensation index range. With the range -12 to 12, step = 100/24
     * = 4, so progress 50 gives 12-12 = 0, progress 0 gives -12, and progress 100 gives 25-12 =
     * 13, clamped to 12. A zero-width range returns 0, as does an access failure.
     */
    private int getCompensation(int progress)
	{
		int compensation = 0;
		try {
			CameraCharacteristics cc = mCameraManager.getCameraCharacteristics(mCameraId);
			Range<Integer>  compensationRange = cc.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
			int min = compensationRange.getLower();
			int max = compensationRange.getUpper();
			int range = (max - min);
			if (range == 0) {
				return 0;
			}
			int step = 100 / range;
			compensation = (progress / step - max);
			if(compensation <= max ){
				return Math.max(compensation,min);
			}else{
				return max;
			}

		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
		return 0;
	}

    /**
     * Called by the capture manager's scene-change hook: the AE regions go back to the whole
     * sensor and the preview request is resubmitted.
     */
    private void onSceneChange(CaptureRequest request, CaptureResult partialResult)
    {
        resetAutoExposureRegions();
        updatePreview();
    }

    @Override
    public boolean hasFrontFacingCamera()
    {
        try {
            String[] cameraList = mCameraManager.getCameraIdList();
            if (cameraList.length == 0) {
                return false;
            }

            // Stops at the first camera that reports no facing value and then returns false; any
            // exception also yields false.
            for (String cameraId : cameraList) {
                Integer facing = mCameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
                if (null == facing) {
                    break;
                }

                if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    return true;
                }
            }
        }
        catch (Throwable ignore) {
            Log.e(TAG, "", ignore);
        }
        return false;
    }

    @Override
    public boolean isAutoFocusActive() {
        if (null == chara) {
            return false;
        }

        // AF counts as usable unless the mode list is missing, empty or holds only OFF.
        int[] afAvailableModes = chara.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        return !(null == afAvailableModes || afAvailableModes.length == 0 || (afAvailableModes.length == 1 && afAvailableModes[0] == CameraCharacteristics.CONTROL_AF_MODE_OFF));
    }

    @Override
    public ImageDescription getPreviewImageDescription()
    {
        return configuredPreviewImageDesc;
    }

    @Override
    public ImageDescription getPictureImageDescription()
    {
        return configuredPictureImageDesc;
    }

    @Override
    public void setRecordingHint(boolean enable)
    {
        streamConfiguration.recordingHint = enable;
    }

    @Override
    public void addCameraPreviewReceiver(PreviewReceiver receiver) {

        // Null and duplicate receivers are ignored without side effects.
        if (null != receiver && !mConfiguredPreviewReceivers.contains(receiver)) {
            mConfiguredPreviewReceivers.add(receiver);
        }
        else {
            return;
        }

        // The background thread gets its own copy, so later edits to the configured list cannot
        // change the list that sendImage is iterating.
        List<PreviewReceiver> list = new ArrayList<>(this.mConfiguredPreviewReceivers);

        // With no background thread (before start or after stop), the copy is stored directly.
        if (null == mBackgroundHandler) {
            this.mPreviewReceivers = list;
        }
        else {
            this.mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, list).sendToTarget();
        }


        // The first receiver needs the YUV reader, which is built only when receivers exist at
        // configure time. An existing or pending session is therefore torn down and rebuilt to add
        // it.
        if (1 == mConfiguredPreviewReceivers.size() && (null != pendingSession || null != mCaptureSession)) {
            doStopSession();
            doDeviceConfigure();
        }
    }

    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver receiver) {

        // Removing a receiver does not rebuild the session; frames keep going to the remaining
        // receivers.
        if (mConfiguredPreviewReceivers.remove(receiver)) {
        }
        else {
            return;
        }

        List<PreviewReceiver> list = new ArrayList<>(this.mConfiguredPreviewReceivers);

        if (null == mBackgroundHandler) {
            this.mPreviewReceivers = list;
        }
        else {
            this.mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, list).sendToTarget();
        }
    }

    @Override
    public void setPreviewCaptureObserver(PreviewReceiver observer)
    {
        // Returns early for null, or when the observer is already the only receiver; otherwise all
        // receivers are replaced by it.
        if (null != observer && (mConfiguredPreviewReceivers.size() != 1 || !mConfiguredPreviewReceivers.contains(observer))) {
        }
        else {
            return;
        }

        boolean wasClear = mConfiguredPreviewReceivers.isEmpty();

        mConfiguredPreviewReceivers.clear();
        mConfiguredPreviewReceivers.add(observer);

        List<PreviewReceiver> list = new ArrayList<>(this.mConfiguredPreviewReceivers);

        if (null == mBackgroundHandler) {
            this.mPreviewReceivers = list;
        }
        else {
            this.mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, list).sendToTarget();
        }

        // Rebuilds only when the list was empty, for the same reason as in
        // addCameraPreviewReceiver.
        if (wasClear && (null != pendingSession || null != mCaptureSession)) {
            doStopSession();
            doDeviceConfigure();
        }
    }

    private void doPreviewConfigureCallback() {

        // Three consumers get the same description: the holder's consumer if it offers one, the
        // background thread through a message, and each configured receiver on this thread.
        SurfaceHolder surfaceHolder = mSurfaceHolder;
        if (surfaceHolder instanceof HasImageDescriptionConsumer) {
            Consumer<ImageDescription> consumer = ((HasImageDescriptionConsumer) surfaceHolder).getImageDescriptorConsumer();
            if (null != consumer) {
                consumer.accept(configuredPreviewImageDesc);
            }
        }

        if (null != mBackgroundHandler) {
            mBackgroundHandler.obtainMessage(WHAT_PREVIEW_IMAGE_DESC, configuredPreviewImageDesc).sendToTarget();
        }

        for (PreviewReceiver previewReceiver : mConfiguredPreviewReceivers) {
            previewReceiver.onPreviewConfigure(configuredPreviewImageDesc);
        }
    }

    @Override
    public void setPictureCaptureObserver(ImageCaptureObserver observer)
    {
        if (pictureCaptureObserver == observer) {
            return;
        }
        pictureCaptureObserver = observer;
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter()
    {
        return captureParameterSet;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        mIsSurfaceReady = true;

        // A new surface invalidates any session built on the old one, so the session is stopped
        // and recreated. startCaptureSession does nothing if the device isn't open yet.
        doStopSession();
        startCaptureSession();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        Log.i(TAG, "surfaceChanged  width = " + width + "  height = " + height);
        // Size changes only re-announce the current preview description; the session keeps its
        // outputs.
        doPreviewConfigureCallback();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // The session is left running; the flag only blocks the next guardedStartCaptureSession.
        mIsSurfaceReady = false;
    }

    private void sendImage(TimedImage<Image> image) {

        ImageDescription previewImageDesc = this.previewImageDesc;

        if (null != previewImageDesc) {
            image.configure(previewImageDesc);
        }

        // Reference counting: each receiver gets one addRef and owns that reference. The
        // acquirer's own reference is released afterwards, so with no receivers the image is
        // released at once.
        for (PreviewReceiver previewReceiver : mPreviewReceivers) {
            image.addRef();
            previewReceiver.onPreviewFrame(image);
        }

        image.release();
    }

    /**
     * indicates that a new frame is available.
     *
     * @param reader the source object
     */
    private void onImageAvailable(ImageReader reader) {
        // Drains every queued image in one callback; the loop ends when the reader returns null or
        // throws.
        for (; ; ) {

            TimedImage<Image> image;

            try {
                image = mImageReader.acquireNextImage();
            } catch (Exception ignore) {
                Log.e(TAG, "", ignore);
                image = null;
            }

            if (null == image) {
                break;
            }

            sendImage(image);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case WHAT_PREVIEW_IMAGE_DESC:
            case WHAT_PICTURE_IMAGE_DESC:
                doSetImageDescription(message.what, (ImageDescription) message.obj);
                return true;

            case WHAT_PREVIEW_OBSERVERS:
                this.mPreviewReceivers = (List<PreviewReceiver>) message.obj;
                return true;

            default:
                return false;
        }
    }

    private void doSetImageDescription(int what, ImageDescription imageDescription) {

        switch (what) {
            case WHAT_PREVIEW_IMAGE_DESC: {
                this.previewImageDesc = imageDescription;
                break;
            }
            case WHAT_PICTURE_IMAGE_DESC: {
                this.pictureImageDesc = imageDescription;
                break;
            }
        }
    }


    /**
     * Returns the first id whose LENS_FACING equals facing. It returns null for an empty list, for
     * no match, or for any error, and errors are tracked.
     */
    private String findCameraByFacing(int facing) {
        try {

            String[] cameras = mCameraManager.getCameraIdList();

            if (null == cameras || cameras.length == 0) {
                mTracker.sendMessage("CAMERA2_EMPTY_CAMERA_LIST");
                return null;
            }

            for (String id : cameras) {
                CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(id);
                Integer ld = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (ld == facing) {
                    return id;
                }
            }
        } catch (Throwable ex) {
            Log.e(TAG, "", ex);
            mTracker.sendError(ex);
        }

        return null;
    }

    /**
     * do collect camera info.
     *
     * @return true if we got all basic info.
     */
    private boolean collectCameraInfo() {
        // False aborts doDeviceConfigure. Characteristics and a preview size from
        // StreamConfiguration are required; a picture size is not.
        if (null == chara) {
            return false;
        }

        int lensFacing = chara.get(CameraCharacteristics.LENS_FACING);
        int[] previewSize = this.streamConfiguration.previewSize;
        int[] pictureSize = this.streamConfiguration.pictureSize;

        if (previewSize == null) {
            Log.e(TAG, "no preview size");
            return false;
        }

        int sensorOrientation = chara.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // The display orientation combines sensor orientation, facing and display rotation.
        // CameraUtil derives the buffer orientation from it, and both descriptions store that
        // orientation.
        int displayOrientation = CameraUtil.getDisplayOrientation(sensorOrientation, lensFacing, mDisplayRotation);
        int previewOrientation = CameraUtil.getPreviewBufferOrientation(lensFacing, displayOrientation);

        int previewWidth = previewSize[0];
        int previewHeight = previewSize[1];
        {
            ImageDescription previewDesc = new ImageDescription();
            previewDesc.width = previewWidth;
            previewDesc.height = previewHeight;
            previewDesc.orientation = previewOrientation;
            // Stored negated: a display rotation of 90 gives -90.
            previewDesc.previewSurfaceRotation = -mDisplayRotation;

            configuredPreviewImageDesc = previewDesc;
        }
        // The display rotation and matrix are replaced together with the descriptions, so
        // getPreviewDisplayRotation and getPreviewDisplayMatrix match the latest configure.
        previewDisplayRotation = displayOrientation;
        previewDisplayMatrix.reset();
        CameraUtil.postConcatPreviewDisplayMatrix(previewDisplayMatrix, previewWidth, previewHeight,
                sensorOrientation, lensFacing, mDisplayRotation);

        Range<Integer>[] fpsRanges = chara.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

        {
            ImageDescription pictureDesc = new ImageDescription();
            // Without a picture size, the description keeps its default fields, and
            // preparePicImageReader builds a JPEG reader only if those are positive.
            if (null != pictureSize) {
                pictureDesc.orientation = previewOrientation;
                pictureDesc.width = pictureSize[0];
                pictureDesc.height = pictureSize[1];
            }
            else {
                Log.e(TAG, "picture output disabled");
            }
            configuredPictureImageDesc = pictureDesc;

            // The picture description reaches the background thread only here; the preview
            // description goes out in doPreviewConfigureCallback.
            if (null != mBackgroundHandler) {
                mBackgroundHandler.obtainMessage(WHAT_PICTURE_IMAGE_DESC, pictureDesc).sendToTarget();
            }
        }

        return true;
    }

    private void prepareImageReader() {
        // With no receivers, no new YUV reader is built.
        if (mConfiguredPreviewReceivers.isEmpty()) {
            return;
        }

        if (null != mImageReader) {
            mImageReader.release();
            mImageReader = null;
        }

        // YUV_420_888 at preview size, holding at most two images; the listener runs on the
        // background thread.
        ImageReader reader = ImageReader.newInstance(configuredPreviewImageDesc.width, configuredPreviewImageDesc.height, ImageFormat.YUV_420_888, 2);
        reader.setOnImageAvailableListener(this::onImageAvailable, mBackgroundHandler);
        mImageReader = new SharedImageReader(reader);
    }

    private void preparePicImageReader() {

        if (null != mPicImageReader) {
            mPicImageReader.release();
            mPicImageReader = null;
        }

        int width = configuredPictureImageDesc.width;
        int height = configuredPictureImageDesc.height;

        if (width > 0 && height > 0) {
            // JPEG reader holding at most one image, with its listener on the background thread.
            ImageReader reader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 1);
            reader.setOnImageAvailableListener(mPicAvailableListener, mBackgroundHandler);
            mPicImageReader = new SharedImageReader(reader);
        }
    }

    private void startOpeningCamera() throws Exception, SecurityException {
        // Prevents a second open while one is in flight, and an open before setFacing has picked
        // an id.
        if (null != pendingDevice || null == mCameraId) {
            return;
        }

        pendingDevice = new PendingDevice();
        mCameraManager.openCamera(mCameraId, pendingDevice, mBackgroundHandler);
    }

    void startCaptureSession() {
        try {
            guardedStartCaptureSession();
        } catch (Exception exception) {
            mTracker.sendError(exception);
            postError(exception);
        }
    }

    /**
     * start the capture session.
     */
    private void guardedStartCaptureSession() throws Exception {
        // Three conditions must hold: the device is open, the surface has been reported created,
        // and a holder is set. Whichever comes last, the device open or surfaceCreated, starts the
        // session.
        if (!isCameraOpened() || !mIsSurfaceReady || mSurfaceHolder == null) {
            return;
        }

        Surface surface = retrievePreviewSurface();
        if (surface == null || !surface.isValid()) {
            return;
        }

        // The builder is created before the session, so guardedSessionConfigured can hand it to
        // the capture manager.
        boolean previewReq = configPreviewRequestBuilder(surface);
        if (!previewReq) {
            Log.e(TAG, "Preview Fail");
            return;
        }

        if (mAsyncCamera2) {
            createCaptureSessionAsync(surface);
        } else {
            createCaptureSessionSync(surface);
        }
    }

    private Surface retrievePreviewSurface() {

        Surface surface;

        SurfaceHolder surfaceHolder = mSurfaceHolder;
        if (surfaceHolder instanceof SurfaceTextureHolder) {
            SurfaceTexture texture = ((SurfaceTextureHolder) surfaceHolder).getSurfaceTexture();
            if (null == texture) {
                com.taobao.tixel.logging.Log.d(TAG, "texture is null");
                return null;
            }
            // SurfaceTexture buffers are sized to the preview description so the camera output
            // matches the YUV stream size; each call wraps a new Surface.
            texture.setDefaultBufferSize(configuredPreviewImageDesc.width, configuredPreviewImageDesc.height);
            surface = new Surface(texture);
        }
        else {
            surface = surfaceHolder.getSurface();
        }

        return surface;
    }

    private boolean configPreviewRequestBuilder(final Surface surface) {
        // The recording hint picks TEMPLATE_RECORD, otherwise TEMPLATE_PREVIEW. The hint is read
        // at each session start, so changing it takes effect only after commit or a restart.
        final int viewfinderTemplate = streamConfiguration.recordingHint ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW;
        try {
            String id = mCamera.getId();
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(id);

            mPreviewRequestBuilder = mCamera.createCaptureRequest(viewfinderTemplate);
            mPreviewRequestBuilder.addTarget(surface);

            // request preview frame.
            if (null != mImageReader) {
                // Frames also go to the YUV reader, provided it existed when this builder was
                // made.
                mPreviewRequestBuilder.addTarget(mImageReader.get().getSurface());
            }

            // LENS_OPTICAL_STABILIZATION_MODE
            if (Camera2Support.hasOpticalStabilization(characteristics)) {
                mPreviewRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            }

            return true;
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            return false;
        }
    }

    private void createCaptureSessionAsync(final Surface surface) {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> createCaptureSessionSync(surface));
    }

    private void createCaptureSessionSync(final Surface surface) {
        // Checked again here because in async mode this runs later on the executor, after a stop
        // may have cleared the camera or the thread.
        if (mCamera == null || mBackgroundHandler == null) {
            return;
        }
        // Assigned before createCaptureSession, so a stop in between can cancel it.
        pendingSession = new PendingSession();
        try {
            // The session outputs are the preview surface plus whichever of the YUV and JPEG
            // readers exist, giving four combinations in all.
            if (mImageReader != null && mPicImageReader != null) {
                mCamera.createCaptureSession(Arrays.asList(surface, mImageReader.get().getSurface(), mPicImageReader.get()
                        .getSurface()), pendingSession, mBackgroundHandler);
            } else if (mPicImageReader != null) {
                mCamera.createCaptureSession(Arrays.asList(surface, mPicImageReader.get().getSurface()), pendingSession, mBackgroundHandler);
            } else if (mImageReader != null) {
                mCamera.createCaptureSession(Arrays.asList(surface, mImageReader.get()
                        .getSurface()), pendingSession, mBackgroundHandler);
            } else {
                mCamera.createCaptureSession(Arrays.asList(surface), pendingSession, mBackgroundHandler);
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
            pendingSession = null;
            mTracker.sendError(e);
            postError(e);
        }
    }

    private boolean isCameraOpened() {
        return null != mCamera;
    }

    private void updateAutoFocus()
    {
        if (isAutoFocusActive() && null != chara) {
            // Candidates in order are the continuous mode matching the recording hint, the other
            // continuous mode, AUTO, then OFF. They are passed to Camera2Support.findFirst over
            // the device's AF mode list.
            int maxContiPicAF = streamConfiguration.recordingHint ? CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO : CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
            int minContiPicAF = !streamConfiguration.recordingHint ? CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO : CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
            int mode = Camera2Support.findFirst(chara, CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, maxContiPicAF, minContiPicAF, CameraCharacteristics.CONTROL_AF_MODE_AUTO, CameraCharacteristics.CONTROL_AF_MODE_OFF);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, mode);
        } else {
            // Without usable AF, or without characteristics, the mode is set to OFF.
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        }
    }

    void resetAutoExposureRegions()
    {
        if (null == mPreviewRequestBuilder || null == chara || !isMeteringAreaAESupported(chara.chara)) {
            return;
        }
        Rect activeRect = chara.chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // Covers the whole active array with don't-care weight, which replaces any tap metering
        // box.
        MeteringRectangle m = new MeteringRectangle(activeRect.left, activeRect.top, activeRect.width(), activeRect.height(), MeteringRectangle
                .METERING_WEIGHT_DONT_CARE);
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{m});
    }

    void updateFlash() {
        // Only writes the builder; callers resubmit it with updatePreview.
        if (!isCameraOpened() || null == mPreviewRequestBuilder) {
            return;
        }
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, mAEMode);
        mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, mFlashMode);
    }

    private void updateAutoExposure()
    {
        if (mPreviewRequestBuilder != null) {
            Range<Integer> fpsRange = getOptimalFpsRange();
            if (fpsRange != null) {
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
            }
        }
    }

    private Range<Integer> getOptimalFpsRange()
    {
        // Choice example with a cap of 30: from [15,30], [30,30], [7,30], [24,24] and [30,60], the
        // fixed ranges and [30,60] are skipped. [15,30] is taken first, and [7,30] replaces it
        // because its upper bound is not lower and it is wider. Null is returned when nothing
        // qualifies.
        int idealPreviewFPS = mMaxPreviewFps;
        Range<Integer> resultRange = null;

        // Get FPS ranges.
        try {
            CameraCharacteristics cc = mCameraManager.getCameraCharacteristics(mCameraId);
            Range<Integer>[] ranges = cc.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            if (ranges == null || ranges.length == 0) {
                Log.e(TAG, "Failed to get FPS ranges.");
                return null;
            }

            // Adjust ranges that are in a 1000 scale to be normal.
            for (int index = 0, len = ranges.length; index < len; ++index) {
                Range<Integer> range = ranges[index];
                int lower = range.getLower();
                int upper = range.getUpper();
                // Ranges given in thousandths are scaled down: [15000, 30000] becomes [15, 30].
                if (upper > 1000) {
                    Log.w(TAG, "Device uses FPS range in a 1000 scale. Normalizing.");
                    lower /= 1000;
                    upper /= 1000;
                }

                boolean skip = lower == upper || lower < 0 || upper > idealPreviewFPS;
                if (skip) {
                    continue;
                }

                boolean betterResult = false;
                if (resultRange == null) {
                    betterResult = true;
                } else if (upper >= resultRange.getUpper()) {
                    // A candidate with a lower top fps never wins, even if it is wider. Among
                    // equal or higher tops, the wider one wins, and ties go to the later range.
                    betterResult = (upper - lower) >= (resultRange.getUpper() - resultRange.getLower());
                }
                if (betterResult) {
                    resultRange = Range.create(lower, upper);
                }
            }
            return resultRange;
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        }

        return null;
    }

    private void updatePreview()
    {
        CameraCaptureManager2 captureManager = mCameraCaptureManager;
        if (null != captureManager) {
            updatePreview(captureManager.getCaptureCallback());
        }
    }

    private void updatePreview(CameraCaptureSession.CaptureCallback callback) {
        if (!isCameraOpened() || null == mCaptureSession || null == this.mPreviewRequestBuilder) {
            return;
        }
        // Every resubmit forces CONTROL_MODE_AUTO, so the per-routine AE, AF and AWB settings in
        // the builder take effect.
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        try {
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), callback, mBackgroundHandler);
        } catch (Exception e) {
            Log.e(TAG, "Failed to start camera preview because it couldn't access camera", e);
        }
    }

    private void startBackgroundThread()
    {
        mBackgroundThread = new HandlerThread(TAG);
        mBackgroundThread.start();
        // The handler receives this as its Handler.Callback, so its messages go to handleMessage.
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper(), this);
    }

    private void stopBackgroundThread()
    {
        if (null == mBackgroundThread) {
            return;
        }

        mBackgroundThread.quitSafely();
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    /**
     * picture capture callback
     */
    private final ImageReader.OnImageAvailableListener mPicAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Log.i(TAG, "onImageAvailable " + (SystemClock.elapsedRealtime() - mCaptureStartTime));
            // The image is acquired only when an observer is set.
            if (pictureCaptureObserver != null) {
                TimedImage<Image> image = mPicImageReader.acquireNextImage();

                if (null != image) {
                    if (null != pictureImageDesc) {
                        // The description and the orientation from takePicture are attached first,
                        // and onImageConfigured is called before onImageCaptured. The observer
                        // receives the image's reference.
                        image.configure(pictureImageDesc, mDeviceOrientation);
                        pictureCaptureObserver.onImageConfigured(pictureImageDesc, null);
                    }

                    pictureCaptureObserver.onImageCaptured(image, null);
                }
            }
        }
    };

    @Override
    public void setPictureStrategy(PictureStrategy strategy) {
        return;
    }

    /**
     * create capture request for picture request
     *
     * @return builder or null
     * @throws CameraAccessException
     */
    private CaptureRequest.Builder createStillPictureCaptureRequest() throws CameraAccessException
    {
        // Returns null when there is no device, no JPEG reader or no preview builder.
        if (null == mCamera || null == mPicImageReader || null == mPreviewRequestBuilder) {
            return null;
        }

        ImageReader reader = mPicImageReader.get();

        if (null == reader) {
            return null;
        }

        Surface surface = reader.getSurface();
        if (null == surface) {
            Log.e(TAG, "no still capture output surface");
            return null;
        }

        CaptureRequest.Builder builder = mCamera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
        builder.addTarget(surface);

        // Still requests fix AF to CONTINUOUS_PICTURE, whatever the preview's AF mode is.
        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

        // Flash
        if (mFlashMode == CaptureRequest.FLASH_MODE_TORCH) {
            // Torch keeps the light on during the still, with AE forced ON. Other flash modes pass
            // only the AE mode and leave FLASH_MODE at the template value.
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        }
        else {
            builder.set(CaptureRequest.CONTROL_AE_MODE, mAEMode);
        }

        // crop
        Rect rect = mPreviewRequestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
        // Carries the preview zoom into the still, so a zoomed preview gives a zoomed JPEG.
        if (null != rect) {
            builder.set(CaptureRequest.SCALER_CROP_REGION, rect);
        }

        // jpeg quality;
        if (mStillCaptureJpegQuality > 0) {
            builder.set(CaptureRequest.JPEG_QUALITY, mStillCaptureJpegQuality);
        }

        return builder;
    }

    private boolean isMeteringAreaAFSupported(CameraCharacteristics cameraCharacteristics)
    {
        // A count of at least one region means metering areas can be set.
        int afRegionCount = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        return afRegionCount >= 1;
    }

    private boolean isMeteringAreaAESupported(CameraCharacteristics cameraCharacteristics)
    {
        int aeRegionCount = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        return aeRegionCount >= 1;
    }

    private String getLogCategory()
    {
        return toString();
    }

    @Override
    public String toString() {
        return TAG;
    }

    /**
     * Callbacks arrive on mBackgroundHandler and are reposted to mHandler. In sync mode,
     * disconnect and error clear mCamera at once, so other calls see no device before the posted
     * handler runs.
     */
    private class PendingDevice extends CameraDevice.StateCallback {
        private boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        private void doOpened(CameraDevice device) {
            // A device that opens after cancel() is closed at once, on the serial executor in
            // async mode, and is never stored.
            if (cancelled) {
                if (mAsyncCamera2) {
                    AsyncTask.SERIAL_EXECUTOR.execute(device::close);
                } else {
                    device.close();
                }
                return;
            } else {
                doDeviceOpened(device);
            }
        }

        @Override
        public void onOpened(CameraDevice device) {
            // Reposted so that doOpened and doDeviceOpened run on the caller's handler.
            mHandler.post(() -> doOpened(device));
        }

        private void doClosed(CameraDevice device) {
            // Close events of a cancelled open are ignored, so they cannot clear a device opened
            // later.
            if (cancelled) {
                return;
            }
            doDeviceClosed(device);
        }

        @Override
        public void onClosed(CameraDevice device) {
            mHandler.post(() -> doClosed(device));
        }

        @Override
        public void onDisconnected(CameraDevice device) {
            if (!mAsyncCamera2) {
                mCamera = null;
            }
            mHandler.post(() -> doDeviceDisconnected(device));
            mTracker.sendMessage("CAMERA2_DEVICE_DISCONNECT");
        }

        @Override
        public void onError(CameraDevice device, int error) {
            Trackers.sendMessage("CAMERA2_DEVICE", "" + error, "id=%s", device.getId());
            Log.e(TAG, "onError: " + device.getId() + " (" + error + ")");

            if (!mAsyncCamera2) {
                mCamera = null;
            }

            mHandler.post(() -> doError(device, error));
        }

        private void doError(CameraDevice device, int error) {

            // A stale error from another device is ignored when a current device exists or in
            // async mode. In sync mode, onError has already cleared mCamera, so the error is
            // reported.
            if (mCamera != device && (mAsyncCamera2 || mCamera != null)) {
                Log.w(TAG, "device error event ignored");
                return;
            }

            // In sync mode this does nothing, because mCamera was already cleared in onError.
            asyncClearCamera();

            callback.onError(Camera2.this, error, new Exception());
        }
    }

    /**
     * Acts only in async mode, queuing the clear behind earlier executor tasks such as a device
     * close.
     */
    private void asyncClearCamera() {
        if (mAsyncCamera2) {
            AsyncTask.SERIAL_EXECUTOR.execute(() -> mCamera = null);
        }
    }

    private void postError(final Exception what) {
        // Errors from start and from session creation reach the client on mHandler with code 1.
        mHandler.post(() -> callback.onError(this, 1, what));
    }

    /**
     * A session that becomes configured after cancel() is closed right away, and a failed
     * configure of a cancelled session is ignored. Close events are filtered by doSessionClosed
     * against mCaptureSession.
     */
    private class PendingSession extends CameraCaptureSession.StateCallback {

        private boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        private void doConfigured(CameraCaptureSession session) {
            if (cancelled) {
                session.close();
            }
            else {
                doSessionConfigured(session);
            }
        }

        private void doConfigureFailed(CameraCaptureSession session) {
            if (cancelled) {
                return;
            }
            doSessionConfigureFailed(session);
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            mHandler.post(() -> doConfigured(session));
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            mHandler.post(() -> doConfigureFailed(session));
        }

        @Override
        public void onClosed(CameraCaptureSession session) {
            mHandler.post(() -> doSessionClosed(session));
        }
    }

    /**
     * Setters only record values, and nothing reaches the device until commit(). Preview and
     * picture formats are not stored; the readers use YUV_420_888 and JPEG.
     */
    private class StreamConfigurationImpl implements StreamConfiguration {
        int[] previewSize;
        int[] pictureSize;
        boolean recordingHint;

        @Override
        public void setPreviewFormat(int format)
        {
        }

        @Override
        public void setPreviewSize(int[] size)
        {
            this.previewSize = size;
        }

        @Override
        public int[] getPictureSize()
        {
            return pictureSize;
        }

        @Override
        public void setPictureFormat(int format)
        {
        }

        @Override
        public void setPictureSize(int[] size)
        {
            this.pictureSize = size;
        }

        @Override
        public void setRecordingHint(boolean recordingHint)
        {
            this.recordingHint = recordingHint;
        }

        /**
         * mark the current setting changes as the new camera setting.
         */
        @Override
        public void commit() {
            // mark dirty
            doStopSession();

            // Rebuilds everything that depends on the configuration, namely the descriptions, both
            // readers and the session, while the device stays open.
            doDeviceConfigure();
        }
    }

    private class CaptureParameterSetImpl implements CaptureParameterSet {

        @Override
        public boolean setInteger(int key, int value) {
            // Key 1, the max preview fps, is applied to the running preview at once. Key 0, the
            // JPEG quality, is used by the next still request. Other keys return false.
            switch (key) {
                case 1: {
                    // max preview fps
                    mMaxPreviewFps = value;
                    updateAutoExposure();
                    updatePreview();
                    return true;
                }
                case 0: {
                    // jpeg quality
                    mStillCaptureJpegQuality = (byte) value;
                    return true;
                }
                default: {
                    return false;
                }
            }
        }

        @Override
        public int getInteger(int key) {

            switch (key) {
                case 1: {
                    return mMaxPreviewFps;
                }
                case 0: {
                    return mStillCaptureJpegQuality;
                }
                default: {
                    break;
                }
            }
            // Unknown keys read as 0.
            return 0;
        }
    }

    /**
     * Clockwise degrees that turn the preview buffer upright on the display, as of the last
     * configure.
     */
    @Override
    public int getPreviewDisplayRotation() {
        return previewDisplayRotation;
    }

    @Override
    public float[] getPreviewDisplayMatrix() {
        // Returns a fresh 9-element copy in Matrix.getValues order, so callers cannot change the
        // stored matrix.
        float[] values = new float[9];
        previewDisplayMatrix.getValues(values);
        return values;
    }
}
