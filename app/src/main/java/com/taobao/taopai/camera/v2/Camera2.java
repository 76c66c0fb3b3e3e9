/*
 * Drives one camera through the Android camera2 API. It opens the device picked by facing and
 * builds a capture session whose outputs are the client's preview surface plus an optional YUV
 * preview reader and an optional JPEG picture reader. It keeps the preview and still-capture
 * request builders in step with flash, focus, exposure, frame rate and zoom settings. Device and
 * session callbacks arrive on a private background HandlerThread and are reposted to the
 * caller-supplied handler for handling. Frames are handled on that background thread, which keeps
 * its own image descriptions and receiver list, updated through handler messages. Callers pick a
 * camera with setFacing, then call start, and the session is built once the device is open and the
 * output surface is ready.
 */
package com.taobao.taopai.camera.v2;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.graphics.Matrix;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.Range;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.android.media.SharedImageReader;
import com.taobao.taopai.camera.Camera2Support;
import com.taobao.taopai.camera.CameraImpl;
import com.taobao.taopai.camera.CameraUtil;
import com.taobao.taopai.graphics.SurfaceTextureHolder;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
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
 * Implements the camera contract on camera2. The same object is the Handler.Callback of the
 * background thread and the SurfaceHolder callback of the output target, so surface creation can
 * trigger session creation.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2 extends CameraImpl implements Handler.Callback, SurfaceHolder.Callback {
    /**
     * Also names the background HandlerThread and is what toString returns.
     */
    private static final String TAG = "Camera2";

    // Auto-Exposure.
    private static final int FLASH_OFF = CaptureRequest.CONTROL_AE_MODE_OFF;
    private static final int FLASH_ON = CaptureRequest.CONTROL_AE_MODE_ON;
    // Torch.
    private static final int FLASH_TORCH = CaptureRequest.FLASH_MODE_TORCH;
    // Auto-Flash.
    private static final int FLASH_AUTO = 3;
    // Red Eye Reduction.
    private static final int FLASH_RED_EYE = CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE;

    /**
     * Message codes handled by handleMessage on the background thread. Each carries its payload in
     * Message.obj: an ImageDescription for the first two and a snapshot of the receiver list for
     * the third.
     */
    private static final int WHAT_PREVIEW_IMAGE_DESC = 1;
    private static final int WHAT_PICTURE_IMAGE_DESC = 2;
    private static final int WHAT_PREVIEW_OBSERVERS = 3;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    /**
     * Raw values that updateFlash writes into CONTROL_AE_MODE and FLASH_MODE of both request
     * builders; setFlashlight(int, int) stores them without checking.
     */
    private int mAEMode = FLASH_ON;
    private int mFlashMode = FLASH_OFF;
    /**
     * Upper bound, in frames per second, for the AE target range chosen by getOptimalFpsRange;
     * settable through capture parameter key 1.
     */
    private int mMaxPreviewFps = 30;
    /**
     * Degrees from SurfaceSupport, used by collectCameraInfo for the buffer orientation, the
     * display rotation and the display matrix.
     */
    private int mDisplayRotation;

    private final Tracker mTracker;
    /**
     * mHandler is the caller's handler: device and session callbacks, errors and focus resets are
     * posted to it. mBackgroundHandler runs on mBackgroundThread, receives camera2 and ImageReader
     * callbacks, and exists only from start until stop.
     */
    private Handler mHandler;
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed or when the output target is replaced;
     * while false, guardedStartCaptureSession builds no session.
     */
    private boolean mIsSurfaceReady = false;

    private final CameraClient.Callback callback;
    private CameraDevice mCamera;
    private SharedImageReader mImageReader;
    private SharedImageReader mPicImageReader;
    private CameraCaptureSession mCaptureSession;
    /**
     * Callback objects for an in-flight session configure and device open. cancel marks them, so a
     * result that arrives late is closed or dropped instead of adopted.
     */
    private PendingSession pendingSession;
    private PendingDevice pendingDevice;
    /**
     * Chosen by setFacing; while it is null, startOpeningCamera opens nothing.
     */
    private String mCameraId;

    /**
     * mConfiguredPreviewReceivers is edited on the calling thread and decides whether a YUV reader
     * is created. mPreviewReceivers is the copy that sendImage walks on the background thread. A
     * WHAT_PREVIEW_OBSERVERS message replaces it as a whole, or it is assigned directly while no
     * background handler exists.
     */
    private List<PreviewReceiver> mConfiguredPreviewReceivers = new ArrayList<>();
    private List<PreviewReceiver> mPreviewReceivers = new ArrayList<>();

    @NonNull
    private ImageDescription configuredPreviewImageDesc = new ImageDescription();
    /**
     * Display rotation and transform computed together with the preview description; they back
     * getPreviewDisplayRotation and getPreviewDisplayMatrix.
     */
    private int previewDisplayRotation;
    private final Matrix previewDisplayMatrix = new Matrix();
    /**
     * Width and height stay 0 when no picture size is configured, and preparePicImageReader then
     * creates no JPEG reader.
     */
    private ImageDescription configuredPictureImageDesc = new ImageDescription();

    private final CaptureParameterSetImpl captureParameterSet = new CaptureParameterSetImpl();
    private final StreamConfigurationImpl streamConfiguration = new StreamConfigurationImpl();

    private CameraManager mCameraManager;
    private Runnable mResetFocusRunnable;
    /**
     * Background-thread copies set through doSetImageDescription. Until the first message arrives
     * they are null, and frames and pictures then go out without configure.
     */
    private ImageDescription previewImageDesc;
    private ImageDescription pictureImageDesc;
    /**
     * Read by the JPEG listener on the background thread; no picture image is acquired while it is
     * null.
     */
    private ImageCaptureObserver pictureCaptureObserver;
    /**
     * Both builders are recreated for each session by guardedStartCaptureSession. Flash, zoom,
     * focus and FPS changes are written into them, and the preview ones take effect when
     * updatePreview sends the repeating request again.
     */
    private CaptureRequest.Builder mPreviewRequestBuilder;
    private CaptureRequest.Builder mPictureRequestBuilder;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Degrees applied to each picture image: 0 after takePicture() and the given value after
     * takePicture(int).
     */
    private int mDeviceOrientation;
    /**
     * Digital zoom factor, where 1 means no crop; zoom changes it in 0.05 steps and stop resets it
     * to 1.
     */
    private float mZoomLevel = 1f;
    /**
     * Created once per adopted session and released by doStopSession; it supplies the capture
     * callback for repeating requests and runs still captures and focus sequences.
     */
    private CameraCaptureManager2 mCameraCaptureManager;
    /**
     * Characteristics of the camera picked by setFacing. While null, isAutoFocusActive returns
     * false and getFacing reports the back lens.
     */
    private CameraCharacteristicSet2 chara;
    private PictureStrategy pictureStrategy;


    @NonNull
    @Override
    public String toString() {
        return TAG;
    }

    public Camera2(final CameraManager cameraManager, CameraClient.Callback callback, Handler handler, final Tracker tracker) {
        this.callback = callback;
        this.mCameraManager = cameraManager;
        this.mHandler = handler;
        this.mTracker = tracker;
    }

    /**
     * Runs on the background thread for the JPEG reader. It acquires an image only while an
     * observer is set. When the background copy of the picture description is known, it configures
     * the image with that description and the capture orientation, and reports the description
     * before the image.
     */
    private ImageReader.OnImageAvailableListener mPicAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            if (null != pictureCaptureObserver) {
                @Nullable TimedImage<Image> image = mPicImageReader.acquireNextImage();
                if (null != image) {
                    if (null != pictureImageDesc) {
                        image.configure(pictureImageDesc, mDeviceOrientation);
                        pictureCaptureObserver.onImageConfigured(pictureImageDesc, null);
                    }
                    pictureCaptureObserver.onImageCaptured(image, null);
                }
            }
        }
    };

    @Override
    public void setPictureStrategy(PictureStrategy pictureStrategy) {
        this.pictureStrategy = pictureStrategy;
    }

    @Override
    public void setDisplayRotation(int rotation) {
        // The Surface rotation constant is turned into degrees before the comparison, so repeated
        // calls with the same rotation do nothing.
        rotation = SurfaceSupport.getRotationDegrees(rotation);

        if (mDisplayRotation == rotation) {
            return;
        }

        mDisplayRotation = rotation;

        // Reconfigure preview since display orientation change.
        if (null != mCaptureSession) {
            doPreviewConfigureCallback();
        }
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
        return chara;
    }

    @Nullable
    @Override
    public StreamConfiguration getActiveStreamConfiguration() {
        return streamConfiguration;
    }

    @Override
    public void start() {
        // The background thread must exist first, because openCamera delivers its state callbacks
        // to mBackgroundHandler. Any failure is logged and reported to the client through
        // postError with code 1.
        try {
            startBackgroundThread();
            startOpeningCamera();
        } catch (final Exception e) {
            Log.e(TAG, "", e);
            postError(e);
        }
    }

    @Override
    public void stop() {
        // Teardown runs in this order: the session; any pending open, cancelled so a late onOpened
        // closes that device; the open device; both readers whose surfaces the session used; and
        // the background thread last.
        doStopSession();
        if (null != pendingDevice) {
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
        mZoomLevel = 1f;

        stopBackgroundThread();
    }

    private void doStopSession() {
        // A scheduled focus reset is dropped so it cannot re-send a request on a session that is
        // being closed. A pending configure is cancelled, so a late onConfigured closes that
        // session instead of adopting it.
        if (null != mResetFocusRunnable) {
            mHandler.removeCallbacks(mResetFocusRunnable);
        }
        if (null != pendingSession) {
            pendingSession.cancel();
            pendingSession = null;
        }
        if (null != mCaptureSession) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (null != mCameraCaptureManager) {
            mCameraCaptureManager.release();
            mCameraCaptureManager = null;
        }
    }

    private void doDeviceOpened(final CameraDevice device) {
        // Clears the pending marker before adopting the device, then tells the client the camera
        // is open, then configures outputs and the session.
        pendingDevice = null;
        mCamera = device;

        callback.onOpen(this);

        doDeviceConfigure();
    }


    private void doDeviceConfigure() {
        try {
            // collectCameraInfo returns false when no preview size was set, which leaves the
            // device open with no session. Both readers must exist before startCaptureSession
            // builds the surface list from them. Failures here reach only the tracker, not the
            // client callback.
            if (collectCameraInfo()) {
                prepareImageReader();
                preparePicImageReader();
                doPreviewConfigureCallback();
                startCaptureSession();
            }
        } catch (final Exception e) {
            Log.e(TAG, "", e);
            mTracker.sendError(e);
        }
    }

    private void doDeviceClosed(final CameraDevice device) {
        // Events from a device other than the current one are ignored, for example one closed
        // during a facing switch.
        if (mCamera != device) {
            Log.w(TAG, "device close event ignored");
            return;
        }

        pendingDevice = null;
        mCamera = null;

        callback.onStop(this);
    }

    private void doDeviceError(final CameraDevice device, final int error) {
		if (mCamera != device) {
            Log.w(TAG, "device error event ignored");
			return;
		}

        // Forwards the camera2 error code together with a new exception that carries no message.
        callback.onError(this, error, new Exception());
    }

    private void doDeviceDisconnected(final CameraDevice device) {
        if (mCamera != device) {
            return;
        }
        // A disconnect of the current device runs the full stop, including quitting the background
        // thread.
        stop();
    }

    private void doSessionConfigured(final CameraCaptureSession session) {
        try {
            guardedSessionConfigured(session);
        } catch (final Throwable e) {
            // Any throwable while adopting the session goes to the tracker with code 0, not to the
            // client.
            mTracker.sendError(0, e);
        }
    }

    private void guardedSessionConfigured(final CameraCaptureSession session) throws Throwable {
        pendingSession = null;
        // The capture manager needs the session, both builders, both handlers, the device and the
        // picture reader, so it is created only once the session is adopted.
        mCaptureSession = session;

        // set default
        mCameraCaptureManager = new CameraCaptureManager2(
                mPreviewRequestBuilder,
                mPictureRequestBuilder,
                mCaptureSession,
                mHandler,
                mBackgroundHandler,
                mCamera,
                mPicImageReader);

        // These calls only modify the preview builder, and updatePreview then sends it as the
        // repeating request, so preview starts with these settings already applied and before the
        // client hears onConfigure and onPreviewStart.
        updateAutoFocus();
        updateFlash();
        updateAutoExposure();

        updatePreview();

        callback.onConfigure(this);
        doPreviewConfigureCallback();

        callback.onPreviewStart(this);
    }

    private void doSessionConfigureFailed(@NonNull CameraCaptureSession session) {
        // Reports the failure to the client with code 0; no session is adopted.
        pendingSession = null;

        callback.onError(this, 0, new Exception());
    }

    private void doSessionClosed(final CameraCaptureSession session) {
        // Closes of sessions that were replaced or never adopted are ignored; closing the current
        // one releases the capture manager through doStopSession.
        if (mCaptureSession != session) {
            return;
        }

        mTracker.sendMessage("CAMERA2_SESSION_CLOSE");

        doStopSession();
    }

    @Override
    public void takePicture() {
        // Records orientation 0 for the JPEG listener. The capture is skipped until a session is
        // adopted, and it uses a focus sequence only when the camera has usable AF modes.
        mDeviceOrientation = 0;
        if (null != mCameraCaptureManager) {
            mCameraCaptureManager.takePicture(isAutoFocusActive());
        }
    }

    @Override
    public void takePicture(int degree) {
        mDeviceOrientation = degree;
        if (null != mCameraCaptureManager) {
            mCameraCaptureManager.takePicture(isAutoFocusActive());
        }
    }

    @Override
    public void addOutputTarget(SurfaceHolder holder) {
        // Switching targets detaches this callback from the old holder and marks the surface not
        // ready; a session is built only after surfaceCreated fires on the new holder.
        if (null != mSurfaceHolder) {
            mSurfaceHolder.removeCallback(this);
            mIsSurfaceReady = false;
        }
        mSurfaceHolder = holder;
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void setFlashlight(boolean flash) {
        // AE stays on, and the boolean only switches flash between torch and off, which is the
        // state getFlashlight reports.
        mAEMode = FLASH_ON;
        if (flash) {
            mFlashMode = FLASH_TORCH;
        } else {
            mFlashMode = FLASH_OFF;
        }
        updateFlash();
        updatePreview();
    }

    @Override
    public void setFlashlight(int mode, int flash) {
        // Values are stored as given and applied to both builders; the preview request is sent
        // again at once.
        mAEMode = mode;
        mFlashMode = flash;
        updateFlash();
        updatePreview();
    }

    @Override
    public boolean getFlashlight() {
        return mFlashMode == FLASH_TORCH;
    }

    @Override
    public void startPreview() {
        if (null != mCaptureSession) {
            try {
                // Sends the current preview builder again. It relies on mCameraCaptureManager,
                // which guardedSessionConfigured sets right after it assigns mCaptureSession.
                mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mCameraCaptureManager.getCaptureCallback(), mBackgroundHandler);
            } catch (CameraAccessException e) {
                Log.w(TAG, "", e);
                mTracker.sendError(e);
            }
        }
    }

    @Override
    public void stopPreview() {
        if (null != mCaptureSession) {
            try {
                // Halts repeating preview frames but keeps the session open, so startPreview can
                // resume them.
                mCaptureSession.stopRepeating();
            } catch (CameraAccessException e) {
                Log.w(TAG, "", e);
                mTracker.sendError(e);
            }
        }
    }

    @Override
    public void setFacing(int facing) {
        // Nothing happens when integer key 3 of the current characteristic set already equals the
        // requested facing; getFacing reads the same key.
        if (chara != null && chara.getInteger(3) == facing) {
            return;
        }

        // An unknown facing, or a failed lookup, leaves the current camera unchanged.
        final String cameraId = findCameraByFacing(facing);
        if (cameraId == null) {
            return;
        }

        final CameraCharacteristics characteristics;
        try {
            characteristics = mCameraManager.getCameraCharacteristics(cameraId);
        } catch (Exception e) {
            mTracker.sendError(e);
            return;
        }
        if (null == characteristics) {
            return;
        }

        mCameraId = cameraId;
        chara = new CameraCharacteristicSet2(cameraId, characteristics);


        // A change while the camera is open closes everything and reopens with the new id. When it
        // is closed, only the id and characteristics change, and the next start opens the new
        // camera.
        if (isCameraOpened()) {
            // Reopen camera.
            stop();

            try {
                start();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }
    }

    @Override
    public int getFacing() {
        return chara == null ? CameraCharacteristics.LENS_FACING_BACK : chara.getInteger(3);
    }

    @Override
    public void zoom(boolean in) {
        if (!isCameraOpened()) {
            return;
        }

        if (chara == null) {
            return;
        }

        float maxScale = chara.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        Log.d(TAG, "maxZoom = " + maxScale);

        float stepZoom = 0f;

        Rect activeSensorRect = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (activeSensorRect == null) {
            return;
        }

        // Steps are clamped to the range from 1 to the max zoom. For example, with max 4 and level
        // 3.98, the step in is 0.02 and the level lands on 4; with level 1.02, the step out is
        // 0.02 and the level lands on 1.
        if (in) {
            stepZoom = 0.05f;
            if (maxScale - mZoomLevel <= stepZoom) {
                stepZoom = maxScale - mZoomLevel;
            }
            mZoomLevel += stepZoom;
        } else {
            stepZoom = 0.05f;
            if (mZoomLevel - stepZoom < 1) {
                stepZoom = mZoomLevel - 1;
            }
            mZoomLevel -= stepZoom;
        }

        // The crop is centred, and each total margin is rounded down to a multiple of 8. For
        // example, on a 4000x3000 array at zoom 1.05: 4000/1.05 rounds to 3810, giving margin 190
        // and then 184, so left 92 and right 3908; 3000/1.05 rounds to 2857, giving 143 and then
        // 136, so top 68 and bottom 2932.
        float rate = 1 / mZoomLevel;
        int deltaH = activeSensorRect.width() - Math.round(activeSensorRect.width() * rate);
        int deltaV = activeSensorRect.height() - Math.round(activeSensorRect.height() * rate);
        int normalizedH = deltaH - (deltaH & 0x7);
        int normalizedV = deltaV - (deltaV & 0x7);
        Rect zoomRect = new Rect(normalizedH / 2, normalizedV / 2,
                activeSensorRect.width() - normalizedH / 2,
                activeSensorRect.height() - normalizedV / 2);
        Log.d(TAG, "ZOOM = " + zoomRect);
        // The crop goes into both builders, but only the preview request is sent again here; the
        // picture builder carries it into the next still capture.
        mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
        if (mPictureRequestBuilder != null) {
            mPictureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
        }
        updatePreview();
    }

    @Override
    public void autoFocus(float x, float y, float r, final CameraClient.AutoFocusCallback callback) {
        if (!isCameraOpened() || null == mCaptureSession) {
            if (null != callback) {
                callback.onAutoFocus(false, this);
            }
            return;
        }

        // The x coordinate drives the vertical sensor position, inverted, and y drives the
        // horizontal one. For example, on a 4000x3000 array, x 0.25 and y 0.5 give vertical 2250
        // and horizontal 2000, so the 300x300 region has left 1850 and top 2100 with weight 1000.
        // Left and top are clamped at 0.
        final Rect sensorRect = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        int verticalRatio = (int)((1f - x) * sensorRect.height());
        int horizaontalRatio = (int)((y) * sensorRect.width());

        MeteringRectangle[] meteringArea = new MeteringRectangle[1];
        int w = 150;
        meteringArea[0] = new MeteringRectangle(Math.max(horizaontalRatio - w, 0),
                Math.max(verticalRatio - w, 0), w * 2, w * 2, 1000);

        // The region is applied to AE only when the camera reports at least one AE region.
        if (isMeteringAreaAESupported(chara.chara)) {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringArea);
        }

        boolean hasFocusArea = isAutoFocusActive();
        // With usable AF, the mode is switched to AUTO with an idle trigger, and the region is
        // used for AF when supported.
        if (hasFocusArea) {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            mPreviewRequestBuilder.set(
                    CaptureRequest.CONTROL_AF_MODE,
                    CameraMetadata.CONTROL_AF_MODE_AUTO);
            if (isMeteringAreaAFSupported(chara.chara)) {
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, meteringArea);
            }
        }

        // Sends the new mode and regions as the repeating request before the trigger, so the
        // one-shot capture below starts the scan with them.
        try {
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mCameraCaptureManager.getCaptureCallback(), mBackgroundHandler);
        } catch (Exception e) {
            mTracker.sendError(e);
        }

        // TRIGGER_START stays in the builder until doAutoFocusCaptureComplete sets it back to
        // IDLE. The capture manager is given the completion handler before the capture is issued.
        if (hasFocusArea) {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_START);
            mCameraCaptureManager.autoFocus(this, callback, this::doAutoFocusCaptureComplete);
            try {
                mCaptureSession.capture(mPreviewRequestBuilder.build(), null, mBackgroundHandler);
            } catch (Exception e) {
                mTracker.sendError(e);
            }
        } else {
            // Without usable AF, the client hears failure at once, though AE regions may already
            // be in effect.
            if (null != callback) {
                callback.onAutoFocus(false, this);
            }
        }
    }

    private void doAutoFocusCaptureComplete(
            @NonNull CameraCaptureSession session,
            @NonNull CaptureRequest request,
            @NonNull CaptureResult result,
            @NonNull CameraClient.AutoFocusCallback callback)
    {
        // The client is told focus finished even when the session has changed since; only the
        // builder reset is skipped then.
        callback.onAutoFocus(true, this);
        if (mCaptureSession != session) {
            return;
        }

        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

        updatePreview();
        // The reset runnable is created once and reused, so doStopSession can remove it by
        // identity. It runs 1500 ms after each focus and restores the mode chosen by
        // updateAutoFocus.
        if (mResetFocusRunnable == null) {
            final Runnable runnable = () -> {
                updateAutoFocus();
                updatePreview();
            };
            mResetFocusRunnable = runnable;
        }
        mHandler.postDelayed(mResetFocusRunnable, 1500);
    }

    @Override
    public boolean hasFrontFacingCamera() {
        // Returns true at the first front lens. It returns false for an empty list or any
        // exception, and also as soon as a camera examined before a front lens reports no facing
        // value.
        try {
            String[] cameraIdList = mCameraManager.getCameraIdList();
            if (cameraIdList.length == 0) {
                return false;
            }

            for (final String cameraId : cameraIdList) {
                final CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);
                final Integer info = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (null == info) {
                    return false;
                }
                if (CameraCharacteristics.LENS_FACING_FRONT == info) {
                    return true;
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
        return false;
    }

    @Override
    public boolean isAutoFocusActive() {
        // For example, a null or empty mode list gives false, a list holding only OFF gives false,
        // and a list such as OFF and AUTO gives true.
        if (null == chara) {
            return false;
        }
        int[] focusModes = chara.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        return focusModes != null
                && focusModes.length != 0
                && (focusModes.length != 1
                || focusModes[0] != CameraMetadata.CONTROL_AF_MODE_OFF);
    }

    @Override
    public ImageDescription getPreviewImageDescription() {
        return configuredPreviewImageDesc;
    }

    @Override
    public ImageDescription getPictureImageDescription() {
        return configuredPictureImageDesc;
    }

    @Override
    public void setRecordingHint(boolean hint) {
        // Read only when the next session is built, where it picks the preview template and the
        // order of AF modes to try.
        streamConfiguration.recordingHint = hint;
    }

    @Override
    public void addCameraPreviewReceiver(PreviewReceiver receiver) {
        // Null and duplicate receivers are ignored. The background thread gets a copy, so later
        // edits never change the list sendImage is walking.
        if (receiver != null && !mConfiguredPreviewReceivers.contains(receiver)) {
            mConfiguredPreviewReceivers.add(receiver);
            ArrayList<PreviewReceiver> clone = new ArrayList<>(mConfiguredPreviewReceivers);
            if (null != mBackgroundHandler) {
                mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, clone).sendToTarget();
            } else {
                mPreviewReceivers = clone;
            }

            // Only the first receiver forces a rebuild, because prepareImageReader creates no YUV
            // reader while the list is empty; later additions reuse the existing reader.
            if (mConfiguredPreviewReceivers.size() == 1) {
                if (null != pendingSession || null != mCaptureSession) {
                    doStopSession();
                    doDeviceConfigure();
                }
            }
        }
    }

    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver receiver) {
        // Removal only updates the background copy; the session and its YUV reader stay as they
        // are, even when the list becomes empty.
        if (mConfiguredPreviewReceivers.remove(receiver)) {
            ArrayList<PreviewReceiver> clone = new ArrayList<>(mConfiguredPreviewReceivers);
            if (null != mBackgroundHandler) {
                mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, clone).sendToTarget();
            } else {
                mPreviewReceivers = clone;
            }
        }
    }

    @Override
    public void setPreviewCaptureObserver(PreviewReceiver receiver) {
        // A null receiver is ignored, as is one that is already the only receiver; otherwise every
        // receiver is replaced by this one.
        if (null == receiver
                || (mConfiguredPreviewReceivers.size() == 1 && mConfiguredPreviewReceivers.contains(receiver))) {
            return;
        }

        boolean hadNoObserver = mConfiguredPreviewReceivers.isEmpty();
        mConfiguredPreviewReceivers.clear();
        mConfiguredPreviewReceivers.add(receiver);
        ArrayList<PreviewReceiver> clone = new ArrayList<>(mConfiguredPreviewReceivers);
        if (null != mBackgroundHandler) {
            mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, clone).sendToTarget();
        } else {
            mPreviewReceivers = clone;
        }

        // A rebuild happens only when the list was empty, since only then was no YUV reader
        // created.
        if (hadNoObserver) {
            if (null != pendingSession || null != mCaptureSession) {
                doStopSession();
                doDeviceConfigure();
            }
        }
    }

    /***
     * do preview configure callback
     */
    private void doPreviewConfigureCallback() {
        // The current preview description goes to the output holder's description consumer, if it
        // has one, then to the background thread for per-frame configure, then to each configured
        // receiver.
        if (mSurfaceHolder instanceof HasImageDescriptionConsumer) {
            final HasImageDescriptionConsumer consumer = (HasImageDescriptionConsumer)mSurfaceHolder;
            final Consumer<ImageDescription> surfaceConsumer = consumer.getImageDescriptorConsumer();
            if (null != surfaceConsumer) {
                surfaceConsumer.accept(configuredPreviewImageDesc);
            }
        }

        if (null != mBackgroundHandler) {
            mBackgroundHandler.obtainMessage(WHAT_PREVIEW_IMAGE_DESC, configuredPreviewImageDesc).sendToTarget();
        }
        // Receivers are told about the configuration on the calling thread, while frames later
        // reach them on the background thread.
        for (PreviewReceiver receiver : mConfiguredPreviewReceivers) {
            receiver.onPreviewConfigure(configuredPreviewImageDesc);
        }
    }

    @Override
    public void setPictureCaptureObserver(ImageCaptureObserver observer) {
        // The observer is only stored; the JPEG listener reads it on the background thread.
        if (pictureCaptureObserver == observer) {
            return;
        }
        pictureCaptureObserver = observer;
    }


    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter() {
        return captureParameterSet;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Session creation may have been skipped earlier for lack of a surface, so it is tried
        // again here; it returns at once while the camera is not open.
        mIsSurfaceReady = true;
        startCaptureSession();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged  width = " + width + "  height = " + height);
        // A size change only sends the description again and does not rebuild the session.
        doPreviewConfigureCallback();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; an existing session stays open.
        mIsSurfaceReady = false;
    }


    /**
     * Holds the preview and picture sizes as width and height pairs, and the recording hint.
     * Nothing takes effect until commit tears down the session and configures the device again.
     */
    private class StreamConfigurationImpl implements StreamConfiguration
    {
        boolean recordingHint;
        int[] previewSize;
        int[] pictureSize;

        @Override
        public void setPreviewFormat(int format) {
        }

        @Override
        public void setPreviewSize(int[] size) {
            previewSize = size;
        }

        @Override
        public int[] getPictureSize() {
            return pictureSize;
        }

        @Override
        public void setPictureSize(int[] size) {
            pictureSize = size;
        }

        @Override
        public void setPictureFormat(int format) {
        }

        @Override
        public void setRecordingHint(boolean hint) {
            recordingHint = hint;
        }

        @Override
        public void commit() {
            // When the device is not open, readers are still prepared but no session is started.
            doStopSession();
            doDeviceConfigure();
        }
    }


    private class CaptureParameterSetImpl implements CaptureParameterSet
    {
        /**
         * Key 0 sets JPEG quality, cast to a byte, and is accepted even with no picture builder
         * yet, in which case the value is not kept. Key 1 sets the maximum FPS and sends the
         * preview again at once. Other keys return false.
         */
        @Override
        public boolean setInteger(int key, int value) {
            switch (key) {
                case 0:
                    if (null != mPictureRequestBuilder) {
                        mPictureRequestBuilder.set(CaptureRequest.JPEG_QUALITY, (byte) value);
                    }
                    return true;
                case 1:
                    mMaxPreviewFps = value;

                    updateAutoExposure();
                    updatePreview();
                    return true;
            }

            return false;
        }

        @Override
        public int getInteger(int key) {
            switch (key) {
                case 0:
                    if (null != mPictureRequestBuilder) {
                        Byte value = mPictureRequestBuilder.get(CaptureRequest.JPEG_QUALITY);
                        return value != null ? value : 0;
                    }
                    return 0;
                case 1:
                    return mMaxPreviewFps;
                default:
                    return 0;
            }
        }
    }

    /**
     * State callback for one createCaptureSession call. Its callbacks run on the background
     * handler and are reposted to mHandler. A cancelled instance closes a session that arrives
     * late and drops a configure failure.
     */
    class PendingSession extends CameraCaptureSession.StateCallback {
        private boolean cancelled;

        private PendingSession() {
        }

        public void cancel() {
            cancelled = true;
        }

        private void doConfigured(final CameraCaptureSession session) {
            if (cancelled) {
                session.close();
                return;
            }

            doSessionConfigured(session);
        }

        private void doConfigureFailed(final CameraCaptureSession session) {
            if (cancelled) {
                return;
            }

            doSessionConfigureFailed(session);
        }

        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            mHandler.post(() -> doConfigured(session));
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            mHandler.post(() -> doConfigureFailed(session));
        }

        /**
         * Close events are not filtered by the cancel flag; doSessionClosed filters them by
         * session identity.
         */
        @Override
        public void onClosed(@NonNull CameraCaptureSession session) {
            mHandler.post(() -> doSessionClosed(session));
        }
    }

    /**
     * State callback for one openCamera call, with the same reposting and cancel rules as
     * PendingSession. A cancelled instance closes a device that opens late.
     */
    class PendingDevice extends CameraDevice.StateCallback {
        private boolean cancelled;

        private PendingDevice() {
        }

        public void cancel() {
            cancelled = true;
        }

        private void doOpened(CameraDevice device) {
            if (cancelled) {
                device.close();
                return;
            }

            doDeviceOpened(device);
        }

        @Override
        public void onOpened(@NonNull CameraDevice device) {
            mHandler.post(() -> doOpened(device));
        }

        private void doClosed(CameraDevice device) {
            if (cancelled) {
                return;
            }
            doDeviceClosed(device);
        }

        @Override
        public void onClosed(@NonNull CameraDevice device) {
            // mCamera is cleared on the callback thread right away, before the close is handled on
            // mHandler.
            mCamera = null;
            mHandler.post(() -> doClosed(device));
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice device) {
            // The disconnect is handled on mHandler; only the tracker message is sent from the
            // callback thread.
            mHandler.post(() -> doDeviceDisconnected(device));
            mTracker.sendMessage("CAMERA2_DEVICE_DISCONNECT");
        }

        private void doError(CameraDevice device, int error) {
            doDeviceError(device, error);
        }

        @Override
        public void onError(@NonNull CameraDevice device, int error) {
            // The error is logged and tracked with the device id, and mCamera is cleared on the
            // callback thread before the error is forwarded on mHandler.
            Trackers.sendMessage("CAMERA2_DEVICE", String.valueOf(error), "id=%s", device.getId());
            Log.e(TAG, "onError: " + device.getId() + " (" + error + ")");
            mCamera = null;
            mHandler.post(() -> doError(device, error));
        }
    }

    /**
     * The caller's reference passes to this method. Each receiver gets its own added reference,
     * and the final release drops the caller's. For example, with two receivers the count rises by
     * 2 and falls by 1; with none, the image is simply released.
     */
    private void sendImage(@PassRef TimedImage<Image> image) {
        if (previewImageDesc != null) {
            image.configure(previewImageDesc);
        }
        for (final PreviewReceiver receiver : mPreviewReceivers) {
            image.addRef();
            receiver.onPreviewFrame(image);
        }
        image.release();
    }

    /**
     * {@link ImageReader.OnImageAvailableListener} for mImageReader.
     */
    private void onImageAvailable(final ImageReader reader) {
        @Nullable TimedImage<Image> image;
        // Drains every ready image in one callback, because the reader holds at most 2. The loop
        // stops when acquire returns null or throws.
        for (; ; ) {
            try {
                image = mImageReader.acquireNextImage();
            } catch (final Exception e) {
                Log.e(TAG, "", e);
                image = null;
            }

            if (null == image) {
                break;
            }

            sendImage(image);
        }
    }

    /**
      * Stores the preview or picture {@link ImageDescription} according to the message type.
      */
    private void doSetImageDescription(int type, final ImageDescription imageDescription) {
        // Unknown codes are ignored.
        switch (type) {
            case WHAT_PREVIEW_IMAGE_DESC:
                previewImageDesc = imageDescription;
                return;
            case WHAT_PICTURE_IMAGE_DESC:
                pictureImageDesc = imageDescription;
                return;
        }
    }

    /***
     * find camera by facing constant
     * @param facing
     * @return camera id
     */
    private String findCameraByFacing(int facing) {
        // Returns the first id whose LENS_FACING equals facing. The comparison unboxes the
        // reported Integer, so a camera with no facing value throws. That is caught like any other
        // failure, logged and tracked, and the method returns null.
        try {
            String[] cameraIdList = mCameraManager.getCameraIdList();
            if (cameraIdList == null || cameraIdList.length == 0) {
                mTracker.sendMessage("CAMERA2_EMPTY_CAMERA_LIST");
                return null;
            }

            final int cameraCount = cameraIdList.length;
            for (int i = 0; i < cameraCount; i++) {

                final CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraIdList[i]);
                Integer info = characteristics.get(CameraCharacteristics.LENS_FACING);

                if (facing == info) {
                    return cameraIdList[i];
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            mTracker.sendError(e);
        }
        return null;
    }

    private boolean collectCameraInfo() throws Exception {
        // Needs chara from setFacing. A missing preview size ends configuration with false before
        // any description is replaced.
        int facing = chara.get(CameraCharacteristics.LENS_FACING);


        int[] previewSize = streamConfiguration.previewSize;
        int[] pictureSize = streamConfiguration.pictureSize;

        if (previewSize == null) {
            Log.e(TAG, "no preview size");
            return false;
        }

        // Display orientation is derived from sensor orientation, lens facing and display
        // rotation, and the buffer orientation from facing and that result.
        final int displayOrientation = CameraUtil.getDisplayOrientation(
                chara.get(CameraCharacteristics.SENSOR_ORIENTATION),
                facing,
                mDisplayRotation);
        final int previewBufferOrientation = CameraUtil.getPreviewBufferOrientation(facing, displayOrientation);

        final int[] previewBufferSize = previewSize;
        final int imageWidth = previewBufferSize[0];
        final int imageHeight = previewBufferSize[1];
        ImageDescription newConfiguredPreviewImageDesc = new ImageDescription();
        newConfiguredPreviewImageDesc.width = imageWidth;
        newConfiguredPreviewImageDesc.height = imageHeight;
        newConfiguredPreviewImageDesc.orientation = previewBufferOrientation;
        // Stored negated; for example, display rotation 90 gives -90.
        newConfiguredPreviewImageDesc.previewSurfaceRotation = -mDisplayRotation;
        configuredPreviewImageDesc = newConfiguredPreviewImageDesc;
        previewDisplayRotation = displayOrientation;
        // Reset first, because postConcat builds on the matrix's current contents and would
        // otherwise stack on the previous configure.
        previewDisplayMatrix.reset();
        CameraUtil.postConcatPreviewDisplayMatrix(previewDisplayMatrix, imageWidth, imageHeight,
                chara.get(CameraCharacteristics.SENSOR_ORIENTATION), facing, mDisplayRotation);

        Range<Integer>[] fpsRanges = chara.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);


        ImageDescription newConfiguredPictureImageDesc = new ImageDescription();
        // The picture reuses the preview buffer orientation. Without a picture size, width and
        // height stay 0 and no JPEG reader is made.
        if (pictureSize != null) {
            newConfiguredPictureImageDesc.orientation = previewBufferOrientation;
            newConfiguredPictureImageDesc.width = pictureSize[0];
            newConfiguredPictureImageDesc.height = pictureSize[1];
        } else {
            Log.e(TAG, "picture output disabled");
        }

        configuredPictureImageDesc = newConfiguredPictureImageDesc;

        // Only the picture description is sent here; the preview one reaches the background thread
        // through doPreviewConfigureCallback, which doDeviceConfigure calls next.
        if (null != mBackgroundHandler) {
            mBackgroundHandler.obtainMessage(WHAT_PICTURE_IMAGE_DESC, configuredPictureImageDesc).sendToTarget();
        }
        return true;
    }

    /**
     * create image reader
     */
    private void prepareImageReader() {

        // With no receivers, no new reader is created and any previous reader is kept as it is.
        if (mConfiguredPreviewReceivers.isEmpty()) {
            return;
        }
        if (null != mImageReader) {
            mImageReader.release();
            mImageReader = null;
        }
        final int callbackWidth = configuredPreviewImageDesc.width;
        final int callbackHeight = configuredPreviewImageDesc.height;
        // YUV frames at the preview size, with up to 2 images held at once; callbacks run on the
        // background thread.
        ImageReader reader = ImageReader.newInstance(
                callbackWidth,
                callbackHeight,
                ImageFormat.YUV_420_888,
                2
        );
        reader.setOnImageAvailableListener(this::onImageAvailable, mBackgroundHandler);
        mImageReader = new SharedImageReader(reader);
    }

    /***
     * create image reader for take picture
     */
    private void preparePicImageReader() {
        if (null != mPicImageReader) {
            mPicImageReader.release();
            mPicImageReader = null;
        }
        final int callbackWidth = configuredPictureImageDesc.width;
        final int callbackHeight = configuredPictureImageDesc.height;

        // Zero or negative sizes mean picture output is disabled, and the session is then built
        // without a JPEG surface.
        if (callbackWidth <= 0 || callbackHeight <= 0) {
            return;
        }

        ImageReader reader = ImageReader.newInstance(
                callbackWidth,
                callbackHeight,
                ImageFormat.JPEG,
                1
        );
        reader.setOnImageAvailableListener(mPicAvailableListener, mBackgroundHandler);

        mPicImageReader = new SharedImageReader(reader);
    }

    private void startOpeningCamera() throws Exception, SecurityException {
        // No second open is started while one is pending, and nothing opens until setFacing has
        // chosen an id.
        if (pendingDevice != null) {
            return;
        } else if (null == mCameraId) {
            return;
        }
        pendingDevice = new PendingDevice();
        // Open results arrive on the background handler, and PendingDevice reposts them to
        // mHandler.
        mCameraManager.openCamera(mCameraId, pendingDevice, mBackgroundHandler);
    }

    void startCaptureSession() {
        try {
            guardedStartCaptureSession();
        } catch (final Exception e) {
            mTracker.sendError(e);
            postError(e);
        }
    }

    private void guardedStartCaptureSession() throws Exception {
        // A session needs an open device, a created surface and a holder; when any is missing it
        // returns quietly, and surfaceCreated or the device open tries again.
        if (!isCameraOpened()) {
            return;
        }
        if (!mIsSurfaceReady) {
            return;
        }

        if (null == mSurfaceHolder) {
            return;
        }

        Surface output;
        // A texture-backed holder gets its buffer size set to the preview size so its frames match
        // the configured description; a plain holder's surface is used as it is.
        if (mSurfaceHolder instanceof SurfaceTextureHolder) {
            SurfaceTexture texture = ((SurfaceTextureHolder)mSurfaceHolder).getSurfaceTexture();
            if (null == texture) {
                com.taobao.tixel.logging.Log.d(TAG, "texture is null");
                return;
            }
            ImageDescription desc = configuredPreviewImageDesc;
            texture.setDefaultBufferSize(desc.width, desc.height);
            output = new Surface(texture);
        }
        else {
            output = mSurfaceHolder.getSurface();
        }

        try {
            // The still builder targets only the JPEG reader, with continuous-picture AF and AE
            // on. A failure here is only logged, and the session is still created.
            if (null != mPicImageReader) {
                mPictureRequestBuilder = mCamera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                mPictureRequestBuilder.addTarget(mPicImageReader.get().getSurface());
                mPictureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                mPictureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            }
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }

        // The recording hint picks the RECORD template; otherwise it is PREVIEW.
        int cameraDevice = streamConfiguration.recordingHint ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW;
        try {
            final String cameraId = mCamera.getId();
            final CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);

            mPreviewRequestBuilder = mCamera.createCaptureRequest(cameraDevice);
            mPreviewRequestBuilder.addTarget(output);
            if (null != mImageReader) {
                mPreviewRequestBuilder.addTarget(mImageReader.get().getSurface());
            }

            // Optical stabilization is turned on only when the characteristics report it.
            if (Camera2Support.hasOpticalStabilization(characteristics)) {
                mPreviewRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            }

            // The session's surface list must hold every target either builder may use, hence the
            // four combinations of optional readers.
            pendingSession = new PendingSession();

            if (null != mImageReader && null != mPicImageReader) {
                mCamera.createCaptureSession(Arrays.asList(output, mImageReader.get().getSurface(), mPicImageReader.get().getSurface()), pendingSession, mBackgroundHandler);
            } else if (null != mPicImageReader) {
                mCamera.createCaptureSession(Arrays.asList(output, mPicImageReader.get().getSurface()), pendingSession, mBackgroundHandler);
            } else if (null != mImageReader) {
                mCamera.createCaptureSession(Arrays.asList(output, mImageReader.get().getSurface()), pendingSession, mBackgroundHandler);
            } else {
                mCamera.createCaptureSession(Arrays.asList(output), pendingSession, mBackgroundHandler);
            }
        } catch (Exception e) {
            // The exception is rethrown, so startCaptureSession reports it to both the tracker and
            // the client.
            Log.w(TAG, "", e);
            throw e;
        }
    }

    private boolean isCameraOpened() {
        return mCamera != null;
    }

    void updateAutoFocus() {
        if (isAutoFocusActive()) {
            // Modes are tried in order: without the recording hint, continuous picture, then
            // continuous video; with it, the reverse; then AUTO, then OFF. The list goes to
            // Camera2Support.findFirst together with the available-modes key.
            int afModeFallbacks[] = {
                    !streamConfiguration.recordingHint ? CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE : CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO,
                    streamConfiguration.recordingHint ? CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE : CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO,
                    CameraCharacteristics.CONTROL_AF_MODE_AUTO,
                    CameraCharacteristics.CONTROL_AF_MODE_OFF,
            };
            int afMode = Camera2Support.findFirst(chara, CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, afModeFallbacks);

            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, afMode);
        } else {
            // Without usable AF, the preview builder is set to OFF.
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        }
    }

    void updateFlash() {
        // Skipped until a device is open and a preview builder exists; values set before then are
        // applied when the session is adopted.
        if (!isCameraOpened() || null == mPreviewRequestBuilder) {
            return;
        }

        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, mAEMode);
        mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, mFlashMode);
        if (null != mPictureRequestBuilder) {
            mPictureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, mAEMode);
            mPictureRequestBuilder.set(CaptureRequest.FLASH_MODE, mFlashMode);
        }
    }

    /**
     * Applies the optimal auto-exposure target FPS range to the preview request.
     */
    private void updateAutoExposure() {
        // Before the first session there is no builder; guardedSessionConfigured applies the range
        // later.
        if (mPreviewRequestBuilder == null) {
            return;
        }

        // Configure FPS ranges.
        Range<Integer> fpsRange = getOptimalFpsRange();
        if (fpsRange != null) {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        }
    }

    /**
     * Reads the ranges again from the camera manager for mCameraId and keeps the best range whose
     * ceiling does not exceed mMaxPreviewFps. For example, with max 30 and ranges 15-15, 7-30,
     * 30-30 and 15-30, the fixed ranges are skipped, 7-30 is taken, and 15-30 is narrower, so the
     * result is 7-30.
     */
    private Range<Integer> getOptimalFpsRange() {
        final int fpsHigh = mMaxPreviewFps;
        Range<Integer> result = null;
        try {
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(mCameraId);
            Range<Integer>[] aeRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            if (aeRanges != null && aeRanges.length != 0) {
                for (Range<Integer> aeRange : aeRanges) {
                    int fpsFloor = aeRange.getLower();
                    int fpsCeil = aeRange.getUpper();
                    // Values reported in thousandths are scaled down; for example, 15000-30000
                    // becomes 15-30.
                    if (fpsCeil > 1000) {
                        Log.w(TAG, "Device uses FPS range in a 1000 scale. Normalizing.");
                        fpsFloor /= 1000;
                        fpsCeil /= 1000;
                    }
                    // Fixed-rate ranges, negative floors and ceilings above the limit are skipped.
                    boolean nonOverlapped = (fpsFloor == fpsCeil || fpsFloor < 0 || fpsCeil > fpsHigh);
                    if (nonOverlapped) {
                        continue;
                    }

                    // A candidate replaces the current best only when its ceiling is at least as
                    // high and its span at least as wide; on a tie, the later range wins.
                    if (result != null
                            && (fpsCeil < result.getUpper()
                            || fpsCeil - fpsFloor <
                            result.getUpper() - result.getLower())) {
                        continue;
                    }
                    result = Range.create(fpsFloor, fpsCeil);
                }
            } else {
                Log.e(TAG, "Failed to get FPS ranges.");
                result = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
            result = null;
        }
        return result;
    }


    private void updatePreview() {
        if (null != mCameraCaptureManager) {
            updatePreview(mCameraCaptureManager.getCaptureCallback());
        }
    }

    /**
     * Update the camera preview. {@link #start()} needs to be called in advance.
     */
    private void updatePreview(CameraCaptureSession.CaptureCallback callback) {
        if (!isCameraOpened()) {
            return;
        }
        if (null == mCaptureSession) {
            return;
        }
        if (null == mPreviewRequestBuilder) {
            return;
        }
        // CONTROL_MODE_AUTO is forced each time, so the per-feature AE and AF settings in the
        // builder are honoured.
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        try {
            // Frames and results go to the given callback on the background handler; an access
            // failure is only logged.
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), callback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.e(TAG, "Failed to start camera preview because it couldn't access camera", e);
        }
    }

    /***
     *
     * start sub thread for camera
     */
    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread(TAG);
        mBackgroundThread.start();
        // Binding the handler to this routes its messages to handleMessage on the new thread.
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper(), this);
    }

    /***
     *
     * stop sub thread for camera
     */
    private void stopBackgroundThread() {
        if (null == mBackgroundThread) {
            return;
        }
        // quitSafely lets messages that are already due still run. Nulling the fields makes later
        // receiver updates assign directly and skips description messages until the next start.
        mBackgroundThread.quitSafely();
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    private boolean isMeteringAreaAFSupported(CameraCharacteristics cs) {
        // Unboxes the reported maximum region count; 0 means no metering region is supported.
        return cs.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) >= 1;
    }

    private boolean isMeteringAreaAESupported(CameraCharacteristics cs) {
        return cs.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) >= 1;
    }

    private void postError(final Exception cause) {
        // Errors reach the client on mHandler with code 1.
        mHandler.post(() -> callback.onError(this, 1, cause));
    }

    @Override
    public boolean handleMessage(final Message msg) {
        // Runs on the background thread. Unknown codes return false, so the Handler's own
        // handleMessage sees them.
        switch (msg.what) {
            case WHAT_PICTURE_IMAGE_DESC:
            case WHAT_PREVIEW_IMAGE_DESC:
                doSetImageDescription(msg.what, (ImageDescription) msg.obj);
                return true;
            case WHAT_PREVIEW_OBSERVERS:
                mPreviewReceivers = (List<PreviewReceiver>)msg.obj;
                return true;
        }

        return false;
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
        // Returns a new row-major 3x3 copy, so callers cannot change the stored matrix.
        float[] values = new float[9];
        previewDisplayMatrix.getValues(values);
        return values;
    }
}
