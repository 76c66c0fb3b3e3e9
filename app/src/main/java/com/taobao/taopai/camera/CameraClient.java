/*
 * Wraps one camera backend behind the tixel CameraClient interface, choosing Camera2 in the
 * constructor when the API level is at least 21, no camera reports the LEGACY hardware level, and
 * neither policy bit 0x1 nor TpSdkOrangeHelper.isDegradeToCamera1() forces Camera1. Almost every
 * call is forwarded to that backend. Backend events come back through a CallbackProxy, which
 * reaches the device-opened consumer, the outer Callback and the preview and picture size
 * strategies. A preview receiver registered at construction fires the first-frame listener once,
 * and after onRecordStart it turns the next frame into a Bitmap for the preview-frame listeners.
 * CameraStat records which backend was chosen, the time to the first preview start and the
 * take-picture latency.
 */
package com.taobao.taopai.camera;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.Image;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.taobao.taopai.camera.utils.ImageUtil;
import com.taobao.taopai.camera.v1.Camera1;
import com.taobao.taopai.camera.v2r1.Camera2;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.orange.TpSdkOrangeHelper;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;
import com.taobao.tixel.api.android.camera.CameraFirstFrameListener;
import com.taobao.tixel.api.android.camera.CameraPreviewFrameListener;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.PictureStrategy;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.android.camera.VideoStrategy;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Chooses between the Camera1 and Camera2 implementations and forwards calls to it.
 */
public final class CameraClient implements com.taobao.tixel.api.android.camera.CameraClient {

    private static final String TAG = "CameraClient";

    /**
     * Shared Trackers.TRACKER instance, handed to Camera2 and to CameraStat.
     */
    private final Tracker tracker;

    /**
     * May be null; when set it is invoked from onCameraOpen before the outer Callback.
     */
    private final Consumer<? super com.taobao.taopai.camera.CameraClient> onDeviceOpenedCallback;

    /**
     * Assigned only in the constructor, so every forwarded call reaches the same backend for the
     * life of this client.
     */
    private CameraImpl mCameraImpl;

    /**
     * Null until setCallback is called; each onCamera* method checks for null before notifying.
     */
    private Callback callback;


    /**
     * Last description delivered by the backend's onPreviewConfigure; the record-start snapshot
     * needs its orientation and size, and is dropped while this is still null.
     */
    private ImageDescription mPreviewImageDesc;

    /**
     * Defaults to true, so start() works without any call to setPermissionGranted.
     */
    private boolean mPermissionGranted = true;

    /**
     * Cleared by the first non-null preview frame and never set back, so the first-frame listener
     * fires at most once per client, even across stop and start.
     */
    private boolean mIsFirstFrame = true; // 是否第一帧数据

    /**
     * Set by onRecordStart and cleared by onRecordEnd or by the next non-null frame, so each
     * recording start converts at most one frame.
     */
    private boolean mIsRecordStartFirstFrame = false;

    /**
     * Kept on the client and not forwarded to the backend; used only by the record-start snapshot.
     */
    private List<CameraPreviewFrameListener> mPreviewFrameListeners = new ArrayList<>();

    /**
     * Needed only for the NV21 to Bitmap conversion of ByteBuffer samples.
     */
    private Context mContext;

    private CameraFirstFrameListener mFirstFrameListener;

    private VideoStrategy videoStrategy;

    private PictureStrategy pictureStrategy;

    /**
     * Milliseconds from SystemClock.elapsedRealtime, overwritten by each takePicture call and
     * subtracted when ProxyImageCaptureObserver sees the captured image.
     */
    private long mStartTakePictureTime; // 拍照开始时间

    /**
     * Created in the constructor, so its preview-start timing counts from the moment this client
     * is built.
     */
    private CameraStat mCameraStat;

    /**
     * cameraPolicySet is a bit set: bit 0x1 forces Camera1 and bit 0x10 turns on continuous
     * capture for Camera2, while Camera1 receives the whole set unchanged.
     */
    public CameraClient(
            Context context,
            Handler handler,
            int cameraPolicySet,
            Consumer<? super com.taobao.taopai.camera.CameraClient> onDeviceOpenedCallback) {
        this.mContext = context;
        this.tracker = Trackers.TRACKER;
        this.mCameraStat = new CameraStat(tracker);
        this.onDeviceOpenedCallback = onDeviceOpenedCallback;

        // bit 0x1: use camera1; orange may also force the downgrade to camera1
        boolean useCamera1 = (0 != (cameraPolicySet & 1)) || TpSdkOrangeHelper.isDegradeToCamera1();
        // Example: on API 28 with every camera at FULL level and policy 0x10, Camera2 is built
        // with continuous capture; with policy 0x11, bit 0x1 selects Camera1 instead.
        if (isUseCamera2(context) && !useCamera1) {
            CameraManager cameraManager =
                    (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

            // bit 0x10: continuous capture
            boolean continuousCapture = (0 != (cameraPolicySet & 0x10));

            // Each backend gets its own CallbackProxy, so backend events pass through this
            // client's onCamera* methods rather than going straight to the caller's Callback.
            this.mCameraImpl = new Camera2(
                    cameraManager,
                    new CallbackProxy(),
                    handler,
                    this.tracker,
                    continuousCapture);

        } else {
            // Camera1 gets the full policy bits, so bits this constructor does not read, such as
            // 0x8, still reach it.
            this.mCameraImpl = new Camera1(
                    new CallbackProxy(),
                    handler,
                    cameraPolicySet);
        }

        // Sent once per client and names the backend chosen above.
        mCameraStat.statUsage(this.mCameraImpl instanceof Camera2 ? "camera2" : "camera1");

        Log.d(TAG, "Camera = " + this.mCameraImpl.toString());

        // Must come after mCameraImpl is assigned, because the receiver is registered on the
        // backend.
        firstFrameNotify();
    }

    /**
     * Registers a single receiver that handles both the first-frame notification and the
     * record-start snapshot, and keeps mPreviewImageDesc current through onPreviewConfigure.
     */
    private void firstFrameNotify() {
        this.mCameraImpl.addCameraPreviewReceiver(new PreviewReceiver() {
            @Override
            public void onPreviewFrame(TimedImage<?> sample) {
                // A null sample leaves both flags untouched, so the next real frame still counts
                // as the first.
                if (sample == null) {
                    return;
                }
                if (mIsFirstFrame) {
                    mIsFirstFrame = false;
                    if (mFirstFrameListener != null) {
                        mFirstFrameListener.onFirstFrame();
                    }
                }
                // The flag is cleared before the checks below, so when no listener or description
                // is present the snapshot for this recording is dropped rather than retried on the
                // next frame.
                if (mIsRecordStartFirstFrame) {
                    mIsRecordStartFirstFrame = false;
                    if (mPreviewFrameListeners.isEmpty() || mPreviewImageDesc == null) {
                        // Released here and then returned, so the release at the end of the method
                        // is not reached a second time.
                        sample.release();
                        return;
                    }
                    Bitmap bitmap = null;
                    // An Image sample is converted with only the orientation, while a ByteBuffer
                    // is read as NV21 using the configured width and height. Any other payload
                    // leaves bitmap null, and then no listener is called.
                    if (sample.get() instanceof Image) {
                        Image image = (Image)sample.get();
                        bitmap = ImageUtil.imageToBitmap(image, mPreviewImageDesc.orientation);

                    } else if (sample.get() instanceof ByteBuffer) {
                        ByteBuffer byteBuffer = (ByteBuffer)sample.get();
                        bitmap = ImageUtil.nv21ToBitmap(mContext, byteBuffer, mPreviewImageDesc.orientation,
                                mPreviewImageDesc.width, mPreviewImageDesc.height);
                    }
                    // Every listener receives the same Bitmap instance.
                    if (bitmap != null) {
                        for (CameraPreviewFrameListener item : mPreviewFrameListeners) {
                            item.onFirstFrame(bitmap);
                        }
                    }
                }
                // The sample is released on every path except the null check.
                sample.release();
            }

            @Override
            public void onPreviewConfigure(ImageDescription config) {
                // Replaced on every reconfiguration, so later snapshots use the newest size and
                // orientation.
                mPreviewImageDesc = config;
            }
        });
    }

    @Override
    public void onRecordEnd() {
        // Disarms a pending snapshot that has not yet been taken; nothing is sent to the backend.
        mIsRecordStartFirstFrame = false;
    }

    @Override
    public void onRecordStart() {
        // Only arms a snapshot of the next preview frame; the backend is not told about the
        // recording.
        mIsRecordStartFirstFrame = true;
    }

    @Override
    public void setCallback(Callback callback) {
        // Not forwarded to the backend; backend events arrive through CallbackProxy and are
        // relayed by the onCamera* methods.
        this.callback = callback;
    }

    /**
     * Camera2 needs API 21. A single LEGACY camera, or a failure to read the levels, keeps the
     * whole client on Camera1.
     */
    private boolean isUseCamera2(Context context) {
        return Build.VERSION.SDK_INT >= 21
                && !isHardwareLegacyLevel(context);
    }

    private boolean isDebuggable(Context context) {
        return context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void setFirstFrameListener(CameraFirstFrameListener listener) {
        this.mFirstFrameListener = listener;
    }

    /**
     * Returns true as soon as any camera id reports LEGACY. For example, id "0" at FULL and id "1"
     * at LEGACY gives true.
     */
    private boolean isHardwareLegacyLevel(Context pContext) {
        try {
            CameraManager cm = (CameraManager) pContext.getSystemService(Context.CAMERA_SERVICE);
            String[] cameraIdList = cm.getCameraIdList();
            int level = 0;
            for (String cameraId : cameraIdList) {
                CameraCharacteristics cc = cm.getCameraCharacteristics(cameraId);
                // The Integer result is unboxed here, so a null value throws NullPointerException,
                // which the catch below turns into true.
                level = cc.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                Log.d(TAG, "HardwareLevel = " + level);
                if (CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY == level) {
                    return true;
                }
            }

            // Also reached with an empty camera id list, which leads the constructor to pick
            // Camera2.
            return false;

        } catch (Throwable exp) {
            Log.e(TAG, "unable to read hardware level", exp);
            // Any failure while reading the levels counts as legacy, so the constructor falls back
            // to Camera1.
            return true;
        }
    }

    @Override
    public void setPermissionGranted(boolean isGranted) {
        // Read only by start(); it is not passed to the backend.
        this.mPermissionGranted = isGranted;
    }

    @Override
    public void setDisplayRotation(int rotation) {
        this.mCameraImpl.setDisplayRotation(rotation);
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
        return mCameraImpl.getActiveCameraCharacteristicSet();
    }

    @Override
    public StreamConfiguration getActiveStreamConfiguration() {
        return mCameraImpl.getActiveStreamConfiguration();
    }

    @Override
    public void start() {
        // Without permission the call is skipped silently, and no backend callback follows from
        // it.
        if (mPermissionGranted) {
            this.mCameraImpl.start();
        }
    }

    @Override
    public void stop() {
        // Forwarded whatever the permission flag holds.
        this.mCameraImpl.stop();
    }

    @Override
    public void setVideoStrategy(VideoStrategy videoStrategy) {
        this.videoStrategy = videoStrategy;
    }

    @Override
    public void setPictureStrategy(PictureStrategy pictureStrategy) {
        this.pictureStrategy = pictureStrategy;
    }

    @Override
    public boolean hasFlashlight() {
        // Returns false while the backend has no active characteristic set, for example before a
        // camera is opened.
        CameraCharacteristicSet stats = getActiveCameraCharacteristicSet();
        if (stats != null) {
            // 1: flash availability
            return stats.getBoolean(1);
        }
        return false;
    }

    @Override
    public void takePicture() {
        // The timestamp is taken before forwarding, so the reported latency includes the backend's
        // own work.
        mStartTakePictureTime = SystemClock.elapsedRealtime();
        this.mCameraImpl.takePicture();
    }

    @Override
    public void takePicture(int flags) {
        // Same timing as takePicture(); the flags are passed through unchanged.
        mStartTakePictureTime = SystemClock.elapsedRealtime();
        this.mCameraImpl.takePicture(flags);
    }

    @Override
    public void addOutputTarget(SurfaceHolder holder) {
        this.mCameraImpl.addOutputTarget(holder);
    }

    @Override
    public void setFlashlight(boolean enabled) {
        this.mCameraImpl.setFlashlight(enabled);
    }

    @Override
    public void setFlashlight(int mode, int level) {
        this.mCameraImpl.setFlashlight(mode, level);
    }

    @Override
    public boolean getFlashlight() {
        return mCameraImpl.getFlashlight();
    }

    @Override
    public void startPreview() {
        this.mCameraImpl.startPreview();
    }

    @Override
    public void stopPreview() {
        this.mCameraImpl.stopPreview();
    }

    @Override
    public void setFacing(int facing) {
        this.mCameraImpl.setFacing(facing);
    }

    @Override
    public int getFacing() {
        return this.mCameraImpl.getFacing();
    }

    @Override
    public void zoom(boolean enabled) {
        this.mCameraImpl.zoom(enabled);
    }

    @Override
    public void zoom(float value) {
        this.mCameraImpl.zoom(value);
    }

    @Override
    public float getZoomLevel() {
        return this.mCameraImpl.getZoomLevel();
    }

    @Override
    public void setExposureCompensation(int value) {
        this.mCameraImpl.setExposureCompensation(value);
    }

    @Override
    public int getExposureCompensation() {
        return this.mCameraImpl.getExposureCompensation();
    }

    @Override
    public void setAntibandingMode(int value) {
        this.mCameraImpl.setAntibandingMode(value);
    }

    @Override
    public int getAntibandingMode() {
        return this.mCameraImpl.getAntibandingMode();
    }

    @Override
    public int[] getSupportAntibandingModes() {
        return this.mCameraImpl.getSupportAntibandingModes();
    }

    @Override
    public void autoFocus(float x, float y, float pressure, AutoFocusCallback callback) {
        this.mCameraImpl.autoFocus(x, y, pressure, callback);
    }

    @Override
    public boolean hasFrontFacingCamera() {
        return this.mCameraImpl.hasFrontFacingCamera();
    }

    @Override
    public boolean isAutoFocusActive() {
        return this.mCameraImpl.isAutoFocusActive();
    }

    @Override
    public ImageDescription getPreviewImageDescription() {
        return this.mCameraImpl.getPreviewImageDescription();
    }

    @Override
    public ImageDescription getPictureImageDescription() {
        return this.mCameraImpl.getPictureImageDescription();
    }

    @Override
    public int getPreviewDisplayWidth() {
        // Uses the rotated width of the preview description, unlike getPreviewBufferWidth, and
        // returns 0 while the backend has no description.
        ImageDescription preivewDescription = this.mCameraImpl.getPreviewImageDescription();
        return preivewDescription != null ? preivewDescription.getRotatedWidth() : 0;
    }

    @Override
    public int getPreviewDisplayHeight() {
        ImageDescription preivewDescription = this.mCameraImpl.getPreviewImageDescription();
        // Rotated height, with 0 while no preview description exists.
        return preivewDescription != null ? preivewDescription.getRotatedHeight() : 0;
    }

    @Override
    public int getPreviewBufferWidth() {
        return this.mCameraImpl.getPreviewBufferWidth();
    }

    @Override
    public int getPreviewBufferHeight() {
        return this.mCameraImpl.getPreviewBufferHeight();
    }

    @Override
    public int getPreviewBufferOrientation() {
        return this.mCameraImpl.getPreviewBufferOrientation();
    }

    @Override
    public int getPreviewDisplayRotation() {
        return this.mCameraImpl.getPreviewDisplayRotation();
    }

    @Override
    public boolean isPreviewDataMirrored() {
        return this.mCameraImpl.isPreviewDataMirrored();
    }

    @Override
    public float[] getPreviewDisplayMatrix() {
        return this.mCameraImpl.getPreviewDisplayMatrix();
    }

    @Override
    public void setRecordingHint(boolean hint) {
        this.mCameraImpl.setRecordingHint(hint);
    }

    @Override
    public void addCameraPreviewReceiver(PreviewReceiver receiver) {
        this.mCameraImpl.addCameraPreviewReceiver(receiver);
    }

    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver receiver) {
        this.mCameraImpl.removeCameraPreviewReceiver(receiver);
    }

    @Override
    public void addCameraPreviewFrameListener(CameraPreviewFrameListener listener) {
        // Stored locally and read only by the record-start snapshot; duplicates are allowed and
        // remove() drops one occurrence.
        mPreviewFrameListeners.add(listener);
    }

    @Override
    public void removeCameraPreviewFrameListener(CameraPreviewFrameListener listener) {
        mPreviewFrameListeners.remove(listener);
    }

    @Override
    public void setPreviewCaptureObserver(PreviewReceiver observer) {
        this.mCameraImpl.setPreviewCaptureObserver(observer);
    }

    @Override
    public void setPictureCaptureObserver(ImageCaptureObserver observer) {
        // Wraps the observer so each captured image also reports latency; a null observer would
        // make the wrapper throw NullPointerException on its first callback.
        this.mCameraImpl.setPictureCaptureObserver(new ProxyImageCaptureObserver(observer));
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter() {
        return this.mCameraImpl.getCaptureParameterSetAdapter();
    }

    /**
     * Delegates both callbacks to the caller's observer, and after each captured image sends the
     * time elapsed since the last takePicture call.
     */
    private class ProxyImageCaptureObserver extends ImageCaptureObserver {

        private ImageCaptureObserver mImageCaptureObserver;

        public ProxyImageCaptureObserver(ImageCaptureObserver imageCaptureObserver) {
            mImageCaptureObserver = imageCaptureObserver;
        }

        @Override
        public void onImageCaptured(TimedImage<?> sample, Object userData) {
            // The caller's observer runs first, so the reported time includes how long it spends
            // handling the sample.
            mImageCaptureObserver.onImageCaptured(sample, userData);
            if (mCameraStat != null) {
                // Example: takePicture at 10000 ms and the image arriving at 10350 ms sends 350
                // with the backend name.
                mCameraStat.statTakePicTime(mCameraImpl instanceof Camera1 ? "camera1" : "camera2",
                        SystemClock.elapsedRealtime() - mStartTakePictureTime);
            }
        }

        @Override
        public void onImageConfigured(ImageDescription config, Object userData) {
            mImageCaptureObserver.onImageConfigured(config, userData);
        }
    }


    /**
     * proxy the callback over to the outer receiver
     */
    private class CallbackProxy implements Callback {
        @Override
        public void onOpen(com.taobao.tixel.api.android.camera.CameraClient client) {
            onCameraOpen();
        }

        @Override
        public void onPreviewStart(com.taobao.tixel.api.android.camera.CameraClient client) {
            // The outer callback runs first, then the preview-start timing, which CameraStat sends
            // only once per instance.
            onCameraPreviewStart();
            mCameraStat.statPreviewStart();
        }

        @Override
        public void onStop(com.taobao.tixel.api.android.camera.CameraClient client) {
            onCameraStop();
        }

        @Override
        public void onConfigure(com.taobao.tixel.api.android.camera.CameraClient client) {
            onCameraConfigure();
        }

        @Override
        public void onError(com.taobao.tixel.api.android.camera.CameraClient client, int error, Exception exception) {
            onCameraError(error, exception);
        }
    }

    /**
     * Runs when the backend opens the device. It notifies the device-opened consumer, then the
     * outer callback, and only then lets the strategies adjust sizes, so both listeners still see
     * the backend's default sizes.
     */
    private void onCameraOpen() {
        if (null != this.onDeviceOpenedCallback) {
            this.onDeviceOpenedCallback.accept(this);
        }

        if (this.callback != null) {
            this.callback.onOpen(this);
        }

        StreamConfiguration streamConfig = getActiveStreamConfiguration();
        CameraCharacteristicSet characteristics = getActiveCameraCharacteristicSet();
        // Without characteristics neither strategy runs, and the backend keeps its own sizes.
        if (characteristics == null) {
            return;
        }

        // 5: stream configuration map
        StreamConfigurationMapCompat previewSize = (StreamConfigurationMapCompat)characteristics.getObject(5);

        // The video strategy picks from the SurfaceTexture output sizes of the stream
        // configuration map; a null choice leaves the preview size unchanged.
        if (this.videoStrategy != null) {
            int[][] sizes = previewSize.getOutputSizes(SurfaceTexture.class);
            if (sizes != null) {
                int[] targetSize = videoStrategy.getPreviewSize(sizes);
                if (targetSize != null) {
                    streamConfig.setPreviewSize(targetSize);
                }
            }
        }

        if (this.pictureStrategy != null) {
            // The picture strategy is given the JPEG output sizes together with the current
            // picture size.
            int[][] sizes = previewSize.getOutputSizes(ImageFormat.JPEG);
            if (sizes != null) {
                int[] pictureSize = streamConfig.getPictureSize();
                // The strategy's result is applied even when it is null.
                int[] targetSize = this.pictureStrategy.getPictureSize(sizes, pictureSize);
                streamConfig.setPictureSize(targetSize);
            }
        }
    }

    private void onCameraPreviewStart() {
        if (null != this.callback) {
            this.callback.onPreviewStart(this);
        }
    }

    private void onCameraStop() {
        if (null != this.callback) {
            this.callback.onStop(this);
        }
    }

    private void onCameraConfigure() {
        if (null != this.callback) {
            this.callback.onConfigure(this);
        }
    }

    private void onCameraError(int error, Exception exception) {
        if (null != this.callback) {
            // Errors are dropped silently when no callback has been set.
            this.callback.onError(this, error, exception);
        }
    }
}
