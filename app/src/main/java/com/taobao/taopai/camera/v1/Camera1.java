/*
 * Drives one legacy-API camera through an asynchronous open-then-session pipeline. start() sets
 * the started flag and doStart opens the selected id through a DeviceLoader. onDeviceOpened stores
 * the device, its characteristics and a fresh request builder, configures the request and asks for
 * a capture session. The session is created only once the SurfaceHolder callback reports a
 * surface. Parameter setters write into the shared request builder and resend it as the repeating
 * request, while loader objects with a cancelled flag let late callbacks from a torn-down open or
 * session be discarded.
 */
package com.taobao.taopai.camera.v1;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import androidx.core.math.MathUtils;

import com.taobao.tao.log.TLog;
import com.taobao.taopai.camera.CameraImpl;
import com.taobao.taopai.camera.CameraUtil;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.util.ArrayUtil;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.view.SurfaceSupport;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.camera.CameraPreviewFrameListener;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.List;

public class Camera1 extends CameraImpl implements SurfaceHolder.Callback {

    private static final String TAG = "Camera1";

    /**
     * -1 means no camera is chosen; hasPossibleCamera rejects it, so doStart does nothing until
     * setFacing selects an index.
     */
    private int id = -1;

    private final CameraClient.Callback callback;

    private Handler mCallbackHandler;

    /**
     * Bit flags read in doConfigureRequest, where bit 8 turns the recording hint off.
     */
    private final int mPolicySet;

    private final CameraManager1 mManager = new CameraManager1();

    /**
     * Handed to createCaptureSession when a session is built, and to the device directly when the
     * list changes under a live session.
     */
    private List<PreviewReceiver> previewCaptureObservers = new ArrayList<>();

    private ImageCaptureObserver pictureCaptureObserver;

    /**
     * Frames per second; getOptimalFpsRange multiplies it by 1000 to compare it with the device's
     * range bounds, so 30 becomes 30000.
     */
    private int mMaxPreviewFps = 30;

    private SurfaceHolder mHolder;

    /**
     * Replaced with a new object on every doConfigureRequest instead of being mutated, so an
     * object returned earlier keeps the older values.
     */
    private ImageDescription configuredPreviewImageDesc = new ImageDescription();

    private ImageDescription configuredPictureImageDesc = new ImageDescription();

    private final CaptureParameterSetImpl captureParameterSet = new CaptureParameterSetImpl();

    private final StreamConfigurationImpl streamConfiguration = new StreamConfigurationImpl();

    /**
     * Degrees from setDisplayRotation; the request builder picks a change up only on the next
     * doConfigureRequest, while getPreviewDisplayRotation and calculateFocusArea read it at once.
     */
    private int displayRotation;

    public Camera1(CameraClient.Callback callback, Handler callbackHandler, int policySet) {
        this.callback = callback;
        this.mCallbackHandler = callbackHandler;
        this.mPolicySet = policySet;
    }

    @Override
    public void start() {
        // The flag must be set before doStart, which returns early while it is false.
        started = true;
        doStart();
    }

    @Override
    public void stop() {
        // Clearing the flag first keeps the doStart calls in onDeviceClosed and onDeviceCancelled
        // from reopening the camera once the close completes.
        started = false;
        doStop();
    }

    @Override
    public void startPreview() {
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public void takePicture() {
        if (null == session) {
            Log.e(TAG, "no active session");
            return;
        }

        requestBuilder.setDeviceOrientation(0);
        session.capture(requestBuilder.build());
        TLog.logi(TAG, "Camera takePicture");
    }

    @Override
    public void takePicture(int orientation) {
        if (null == session) {
            Log.e(TAG, "no active session");
            return;
        }
        requestBuilder.setDeviceOrientation(orientation);
        session.capture(requestBuilder.build());
        TLog.logi(TAG, "Camera takePicture");
    }

    @Override
    public void addCameraPreviewFrameListener(CameraPreviewFrameListener listener) {
    }

    @Override
    public void removeCameraPreviewFrameListener(CameraPreviewFrameListener listener) {
    }

    @Override
    public void addOutputTarget(SurfaceHolder holder) {
        if (null != this.mHolder) {
            this.mHolder.removeCallback(this);
            hasPreviewSurface = false;
        }

        this.mHolder = holder;

        if (null != this.mHolder) {
            this.mHolder.addCallback(this);
        }
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter() {
        return captureParameterSet;
    }

    private class CaptureParameterSetImpl implements CaptureParameterSet {
        @Override
        public int getInteger(int key) {
            // Before any device has opened there is no builder, so every key reads as 0.
            if (null == requestBuilder) {
                return 0;
            }

            // key 0: jpeg quality, key 1: max preview fps
            switch (key) {
                case 0:
                    return requestBuilder.jpegQuality;
                case 1:
                    return mMaxPreviewFps;
            }


            return 0;
        }

        @Override
        public boolean setInteger(int key, int value) {
            if (null == requestBuilder) {
                return false;
            }

            switch (key) {
                case 0:
                    requestBuilder.setJpegQuality(value);
                    // Without a session doUpdateSession does nothing, but the value stays in the
                    // builder and goes out with the next repeating request.
                    doUpdateSession();
                    return true;
                case 1:
                    mMaxPreviewFps = value;
                    // The cap is applied by choosing a supported range below it, not by sending
                    // the number itself.
                    requestBuilder.setPreviewFrameRateRange(getOptimalFpsRange());
                    doUpdateSession();
                    return true;
            }

            return false;
        }
    }

    @Override
    public void setFlashlight(boolean enabled) {
        if (null == session) {
            return;
        }

        int[] list = device.getCameraInfo().supportedFlashModeList;

        // Candidates go to CameraUtil.findFirst in this order with 0 last; turning the light off
        // asks for mode 0 directly without consulting the list.
        int mode = enabled ? CameraUtil.findFirst(list, 2, 5, 3, 0) : 0;

        requestBuilder.setFlashMode(mode);
        doUpdateSession();
    }

    @Override
    public void setFlashlight(int mode, int flashType) {
        if (null == session) {
            return;
        }

        int[] list = device.getCameraInfo().supportedFlashModeList;

        int requestedMode;

        switch (mode) {
            case 2:
                requestedMode = CameraUtil.findFirst(list, 4, 5, 3, 2, 0);
                break;
            case 3:
                requestedMode = CameraUtil.findFirst(list, 3, 2, 5, 4, 0);
                break;
            case 4:
                requestedMode = CameraUtil.findFirst(list, 5, 4, 3, 2, 0);
                break;
            default:
                // Only for flashType 2 does the default branch search the supported list; any
                // other type requests mode 0.
                if (flashType == 2) {
                    requestedMode = CameraUtil.findFirst(list, 2, 3, 5, 4, 0);
                } else {
                    requestedMode = 0;
                }
                break;
        }

        requestBuilder.setFlashMode(requestedMode);
        doUpdateSession();
    }

    @Override
    public boolean getFlashlight() {
        if (null == requestBuilder) {
            return false;
        }

        int mode = requestBuilder.getFlashMode();
        // Only modes 2, 3 and 5 count as on; 4 does not.
        return mode == 2
            || mode == 3
            || mode == 5;
    }

    @Override
    public void setFacing(int facing) {
        // Starting from the current id means no match leaves the id unchanged, and setCamera then
        // returns at once. When several indices match, the last wins: facings 1, 0, 0 with
        // setFacing(0) select index 2.
        int id = this.id;

        int n = mManager.getDeviceCount();
        for (int i = 0; i < n; ++i) {
            CameraCharacteristics1 chara;
            try {
                chara = mManager.getCameraCharacteristics(i);
            } catch (Exception e) {
                Log.e(TAG, "camera service may have died", e);
                continue;
            }

            if (chara.lensFacing == facing) {
                id = i;
            }
        }

        setCamera(id);
    }

    @Override
    public int getFacing() {
        if (!hasPossibleCamera()) {
            // Returns 0 both for an invalid id and for a failed query, the same value a camera
            // with lensFacing 0 reports.
            Log.fw(TAG, "invalid camera id: %d", id);
            return 0;
        }
        CameraCharacteristics1 chara;
        try {
            chara = mManager.getCameraCharacteristics(id);
        } catch (Exception e) {
            Log.e(TAG, "camera service may have died", e);
            return 0;
        }

        return chara.lensFacing;
    }

    @Override
    public void zoom(boolean zoomIn) {
        if (!isPreviewStarted()) {
            return;
        }

        int zoomValue = requestBuilder.getZoom();

        // Steps by one zoom index and clamps to 0..getMaxZoom(), so zooming out at 0 stays at 0.
        if (zoomIn) zoomValue++;
        else zoomValue--;
        zoomValue = MathUtils.clamp(zoomValue, 0, getMaxZoom());

        requestBuilder.setZoom(zoomValue);

        // While a previous request is still pending activation the change is not sent now; it
        // stays in the builder and rides along with the next repeating request.
        if (isSessionActive()) {
            doUpdateSession();
        }
    }

    @Override
    public void zoom(float intensity) {
        if (!isPreviewStarted()) {
            return;
        }

        // The float is clamped, then truncated toward zero, so 2.7 selects zoom index 2.
        int zoomValue = (int) MathUtils.clamp(intensity, 0.0f, getMaxZoom());
        requestBuilder.setZoom(zoomValue);

        if (isSessionActive()) {
            doUpdateSession();
        }
    }

    @Override
    public float getZoomLevel() {
        if (!isPreviewStarted()) {
            // Before preview starts this reports 1; afterwards it reports the builder's zoom index
            // as set by the zoom methods.
            return 1;
        }

        return requestBuilder.zoom;
    }

    @Override
    public void setExposureCompensation(int value) {
        if (!isPreviewStarted()) {
            return;
        }

        CameraDevice1 characteristicSet = device;
        if (null == characteristicSet) {
            return;
        }

        int max = characteristicSet.getMaxExposureCompensation();
        int min = characteristicSet.getMinExposureCompensation();
        // Maps a 0..100 percentage linearly onto the device's range with integer division and no
        // clamping. With min -12, max 12 and value 50: 24 * 50 / 100 - 12 = 0.
        int ec = (max - min) * value / 100 + min;

        requestBuilder.exposureCompensation = ec;

        if (isSessionActive()) {
            doUpdateSession();
        }
    }

    @Override
    public int getExposureCompensation() {
        if (!isPreviewStarted()) {
            return 50;
        }

        CameraDevice1 characteristicSet = device;
        if (null == characteristicSet) {
            return 50;
        }

        int max = characteristicSet.getMaxExposureCompensation();
        int min = characteristicSet.getMinExposureCompensation();
        int range = max - min;
        // A device with no exposure range reports the midpoint 50.
        if (range <= 0) {
            return 50;
        } else {
            // Inverse of the setter. With min -12, max 12 and an ec of 0: (0 + 12) * 100 / 24 =
            // 50.
            return (requestBuilder.exposureCompensation - min) * 100 / range;
        }
    }

    @Override
    public void setAntibandingMode(int mode) {
        if (!isPreviewStarted()) {
            return;
        }

        if (null == device) {
            return;
        }

        requestBuilder.antibanding = mode;
        if (isSessionActive()) {
            doUpdateSession();
        }
    }

    @Override
    public int getAntibandingMode() {
        return requestBuilder.antibanding;
    }

    @Override
    public int[] getSupportAntibandingModes() {
        // Without characteristics the caller gets an empty array rather than null.
        return null != chara ? chara.supportedAntibandingList : new int[0];
    }

    @Override
    public void autoFocus(float x, float y, float precision, CameraClient.AutoFocusCallback autoFocusCallback) {
        // Fails immediately when no camera is open, because the focus area needs the sensor
        // orientation and lens facing.
        if (null == chara) {
            autoFocusCallback.onAutoFocus(false, this);
            return;
        }

        Rect focusRectangle = calculateFocusArea(x, y, precision);
        // The second argument becomes the Camera.Area weight, and 1000 is the top of that API's
        // 1..1000 weight range.
        autoFocus(focusRectangle, 1000, autoFocusCallback);
    }

    @Override
    public boolean hasFrontFacingCamera() {
        int n = mManager.getDeviceCount();
        for (int i = 0; i < n; ++i) {
            CameraCharacteristics1 chara;
            try {
                chara = mManager.getCameraCharacteristics(i);
            } catch (Exception e) {
                Log.e(TAG, "camera service may have died", e);
                continue;
            }

            // Facing 0 is what this method counts as front-facing; a camera whose characteristics
            // query fails is skipped.
            if (chara.lensFacing == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAutoFocusActive() {
        if (null == session) {
            return false;
        }

        int af = requestBuilder.getFocusMode();

        // Focus modes 1, 3 and 4 count as continuous or automatic focusing here.
        return af == 1
            || af == 3
            || af == 4;
    }

    @Override
    public void setDisplayRotation(int displayRotation) {
        this.displayRotation = SurfaceSupport.getRotationDegrees(displayRotation);
    }

    /**
     * Stages sizes and the recording hint; nothing reaches the device until commit. The format
     * setters ignore their argument.
     */
    private class StreamConfigurationImpl implements StreamConfiguration {
        int[] previewSize;

        int[] pictureSize;

        boolean recordingHint = true;

        @Override
        public void setPreviewFormat(int format) {
        }

        @Override
        public void setPreviewSize(int[] previewSize) {
            // getMaxZoom finds the builder's preview size by identity in supportedPreviewSizeList,
            // so the array passed here is expected to be an entry of that list.
            this.previewSize = previewSize;
        }

        @Override
        public int[] getPictureSize() {
            return pictureSize;
        }

        @Override
        public void setPictureFormat(int format) {
        }

        @Override
        public void setPictureSize(int[] pictureSize) {
            this.pictureSize = pictureSize;
        }

        @Override
        public void setRecordingHint(boolean val) {
            this.recordingHint = val;
        }

        /**
         * Closes the current session and rebuilds the request. doConfigureRequest returns true
         * only when the recording hint or the preview size changed, and only then is a new session
         * requested; a picture-size change alone does not count.
         */
        @Override
        public void commit() {
            if (null == requestBuilder) {
                return;
            }

            doStopSession();

            if (doConfigureRequest()) {
                doStartSession();
            }
        }
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
        return chara;
    }

    @Override
    public StreamConfiguration getActiveStreamConfiguration() {
        return streamConfiguration;
    }

    @Override
    public ImageDescription getPreviewImageDescription() {
        return configuredPreviewImageDesc;
    }

    @Override
    public ImageDescription getPictureImageDescription() {
        return configuredPictureImageDesc;
    }

    /**
     * The display size is the buffer size turned by the buffer's orientation.
     */
    @Override
    public int getPreviewDisplayWidth() {
        return configuredPreviewImageDesc.getRotatedWidth();
    }

    @Override
    public int getPreviewDisplayHeight() {
        return configuredPreviewImageDesc.getRotatedHeight();
    }

    /**
     * Clockwise degrees that turn the buffer upright on the display, as given to the device.
     */
    @Override
    public int getPreviewDisplayRotation() {
        return CameraUtil.getDisplayOrientation(chara.sensorOrientation, chara.lensFacing, displayRotation);
    }

    @Override
    public float[] getPreviewDisplayMatrix() {
        // Copies the matrix built in doConfigureRequest into a fresh 3x3 row-major array, so
        // callers cannot alter the stored matrix.
        float[] values = new float[9];
        previewDisplayMatrix.getValues(values);
        return values;
    }

    @Override
    public void setRecordingHint(boolean val) {
        streamConfiguration.setRecordingHint(val);
    }

    @Override
    public void addCameraPreviewReceiver(PreviewReceiver previewCaptureObserver) {
        // Null and duplicate receivers are ignored, so the list holds each receiver at most once.
        if (null == previewCaptureObserver) {
            return;
        }

        if (previewCaptureObservers.contains(previewCaptureObserver)) {
            return;
        }

        previewCaptureObservers.add(previewCaptureObserver);

        // The first receiver, or any receiver added while no device is open, goes through a
        // session restart because createCaptureSession takes the list when the session is built.
        // With no device, doStartSession returns early and the list is used when the device opens
        // later.
        if (null == device
            || previewCaptureObservers.size() == 1) {
            doStopSession();
            doStartSession();
        } else {
            device.setPreviewReceivers(previewCaptureObservers);
        }
    }

    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver previewCaptureObserver) {
        if (previewCaptureObservers.remove(previewCaptureObserver)) {
            if (null != device) {
                device.setPreviewReceivers(previewCaptureObservers);
            }
        }
    }

    @Override
    public void setPreviewCaptureObserver(PreviewReceiver previewCaptureObserver) {
        if (null == previewCaptureObserver) {
            return;
        }
        // Replaces every receiver with this one, doing nothing when it is already the only
        // receiver.
        if (previewCaptureObservers.size() == 1 && previewCaptureObservers.contains(previewCaptureObserver)) {
            return;
        }
        boolean empty = previewCaptureObservers.isEmpty();
        previewCaptureObservers.clear();
        previewCaptureObservers.add(previewCaptureObserver);
        // An empty list beforehand means the running session was built without receivers, so it
        // has to be recreated.
        if (null != device && !empty) {
            device.setPreviewReceivers(previewCaptureObservers);
        } else {
            doStopSession();
            doStartSession();
        }
    }

    @Override
    public void setPictureCaptureObserver(ImageCaptureObserver pictureCaptureObserver) {
        // Compared by identity; any change restarts the session because the observer is fixed when
        // the session is created.
        if (this.pictureCaptureObserver == pictureCaptureObserver) {
            return;
        }
        this.pictureCaptureObserver = pictureCaptureObserver;
        doStopSession();
        doStartSession();
    }

    @Override
    public String toString() {
        return "Camera1";
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // doStart is a no-op when a device is open or opening; doStartSession builds the session
        // now if the device is already open, otherwise onDeviceOpened will do it.
        hasPreviewSurface = true;
        doStart();
        doStartSession();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the session is closed; the device stays open so a new surface can restart preview
        // without reopening it.
        hasPreviewSurface = false;
        doStopSession();
    }

    private boolean started;

    private boolean hasPreviewSurface;

    private CameraCharacteristics1 chara;

    private CameraDevice1 device;

    /**
     * Created anew in onDeviceOpened for each opened device and not cleared on close, so its
     * values carry over only until the next device opens.
     */
    private CaptureRequest1.Builder requestBuilder;

    /**
     * Set while an open is pending and kept after cancel until onDeviceCancelled or onOpenError
     * clears it, which keeps doStart from starting a second open in the meantime.
     */
    private DeviceLoader deviceLoader;

    private CameraCaptureSession1 session;

    /**
     * Stays set from doStartSession for the whole life of the session, since doStartSession
     * refuses to run while it is non-null; cleared only by doStopSession or a configure failure.
     */
    private SessionLoader sessionLoader;

    /**
     * Reset by doStopSession, so callback.onPreviewStart fires once per session, on its first
     * activation.
     */
    private boolean previewStarted;

    private void onSessionActive() {
        sessionActive = true;
        if (!this.previewStarted) {
            this.previewStarted = true;
            callback.onPreviewStart(this);
        }
    }

    /**
     * False after each setRepeatingRequest until onActive arrives, so setters can tell whether the
     * last request has taken effect.
     */
    private boolean sessionActive;

    private final Matrix previewDisplayMatrix = new Matrix();

    private void onOpenError(DeviceLoader loader, CameraDevice1 camera, int error, Exception cause) {
        // Errors from an open that has since been replaced are dropped so they cannot clear the
        // current loader.
        if (deviceLoader != loader) {
            Log.e(TAG, "unexpected device loader, device error ignored");
            return;
        }

        deviceLoader = null;
        callback.onError(this, error, cause);
    }

    private void onDeviceOpened(DeviceLoader loader, CameraDevice1 camera) {
        CameraCharacteristics1 characteristicSet;

        // A failed characteristics query is reported as error 0 and the new device is closed
        // without ever being stored.
        try {
            characteristicSet = mManager.getCameraCharacteristics(camera.id);
        } catch (Exception e) {
            onOpenError(loader, camera, 0, e);
            camera.close();
            return;
        }

        this.device = camera;
        this.chara = characteristicSet;
        this.deviceLoader = null;

        requestBuilder = camera.createCaptureRequest();

        // The client is notified after the device, characteristics and builder are set, so it can
        // read them inside onOpen before the request is configured.
        callback.onOpen(this);

        doConfigureRequest();
        doStartSession();
    }

    private void onDeviceClosed(CameraDevice1 camera) {
        // A close from a device that is no longer current is ignored.
        if (this.device != camera) {
            return;
        }

        this.device = null;
        this.chara = null;

        callback.onStop(this);

        // If the camera is still started this reopens with the current id; this is how setCamera
        // completes a switch once the old device has closed.
        doStart();
    }

    private void onDeviceCancelled(DeviceLoader loader) {
        if (loader != deviceLoader) {
            return;
        }

        // Restarting here lets a camera switch that cancelled a pending open go ahead with the new
        // id.
        deviceLoader = null;
        doStart();
    }

    private void onSessionConfigured(CameraCaptureSession1 session) {
        this.session = session;
        doConfigureSession();
    }

    private boolean doConfigureRequest() {
        int policySet = this.mPolicySet;

        // policy bit 8 suppresses the recording hint
        boolean recordingHint =
            this.streamConfiguration.recordingHint
                && 0 == (policySet & 8);

        // Only the recording hint and the preview size mark the configuration as changed; focus,
        // picture size and orientation are applied without affecting the result.
        boolean configChanged = false;

        if (this.requestBuilder.getRecordingHint() != recordingHint) {
            this.requestBuilder.setRecordingHint(recordingHint);
            configChanged = true;
        }

        int af;
        // With the hint on, focus mode 3 is preferred over 4, and with it off 4 over 3; the device
        // default is the last candidate.
        if (recordingHint) {
            af = CameraUtil.findFirst(chara.supportedFocusModeList, 3, 4, chara.defaultFocusMode);
        } else {
            af = CameraUtil.findFirst(chara.supportedFocusModeList, 4, 3, chara.defaultFocusMode);
        }

        requestBuilder.setFocusMode(af);

        int[] previewSize;
        if (null != this.streamConfiguration.previewSize) {
            previewSize = this.streamConfiguration.previewSize;
        } else {
            // With no staged size the builder's current size is kept, so the builder must already
            // hold one.
            previewSize = this.requestBuilder.getPreviewSize();
        }

        int[] currentPreviewSize = this.requestBuilder.getPreviewSize();
        if (CameraUtil.isSizeChanged(currentPreviewSize, previewSize)) {
            configChanged = true;
            requestBuilder.setPreviewSize(previewSize);
        }

        int[] pictureSize = this.streamConfiguration.pictureSize;
        if (null != pictureSize) {
            this.requestBuilder.setPictureSize(pictureSize);
        }

        int displayOrientation = CameraUtil.getDisplayOrientation(this.chara.sensorOrientation, this.chara.lensFacing, this.displayRotation);
        this.requestBuilder.setDisplayOrientation(displayOrientation);

        int previewWidth = previewSize[0];
        int previewHeight = previewSize[1];

        // Reset before concatenating so each call builds the matrix from scratch instead of
        // stacking transforms.
        this.previewDisplayMatrix.reset();
        CameraUtil.postConcatPreviewDisplayMatrix(this.previewDisplayMatrix, previewWidth, previewHeight, this.chara.sensorOrientation, this.chara.lensFacing, this.displayRotation);

        int previewBufferOrientation = CameraUtil.getPreviewBufferOrientation(this.chara.lensFacing, displayOrientation);

        ImageDescription previewImageDesc = new ImageDescription();
        previewImageDesc.width = previewWidth;
        previewImageDesc.height = previewHeight;
        previewImageDesc.orientation = previewBufferOrientation;
        previewImageDesc.previewSurfaceRotation = 0;

        this.configuredPreviewImageDesc = previewImageDesc;

        ImageDescription pictureImageDesc = new ImageDescription();

        // Without a picture size the description keeps its defaults, which is how disabled picture
        // output shows up to callers.
        if (null != pictureSize) {
            pictureImageDesc.orientation = previewBufferOrientation;
            pictureImageDesc.width = pictureSize[0];
            pictureImageDesc.height = pictureSize[1];
        } else {
            Log.i(TAG, "picture output disabled");
        }

        this.configuredPictureImageDesc = pictureImageDesc;

        // Called after both descriptions are assigned, so onConfigure sees the new values.
        callback.onConfigure(Camera1.this);

        return configChanged;
    }

    static private int clamp(int value, int min, int max) {
        if (value > max) return max;
        if (value < min) return min;
        return value;
    }

    private boolean hasPossibleCamera() {
        if (id < 0 || id >= mManager.getDeviceCount()) {
            return false;
        }

        return true;
    }

    private void setCamera(int cameraId) {
        // Switching is asynchronous: doStop starts closing the old device, and doStart here
        // returns because that device field is still set. The new id opens when onDeviceClosed or
        // onDeviceCancelled calls doStart.
        if (this.id == cameraId) {
            return;
        }
        doStop();
        this.id = cameraId;
        doStart();
    }

    /**
     * One loader per open attempt; every device state callback for that open comes through it, and
     * its cancelled flag marks callbacks that arrive after doStop.
     */
    private class DeviceLoader implements CameraDevice1.StateCallback {
        private final int id;

        private boolean cancelled;

        public DeviceLoader(int id) {
            this.id = id;
        }

        public void start() {
            // Callbacks are delivered on mCallbackHandler.
            mManager.openCamera(this.id, this, mCallbackHandler);
        }

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void onOpened(CameraDevice1 camera) {
            // A device that finishes opening after cancel is closed right away; its onClosed then
            // reaches onDeviceCancelled, because deviceLoader still points at this loader.
            if (this.cancelled) {
                camera.close();
                return;
            }

            onDeviceOpened(this, camera);
        }

        @Override
        public void onError(CameraDevice1 camera, int error, Exception cause) {
            if (this.cancelled) {
                onDeviceCancelled(this);
                return;
            }

            onOpenError(this, camera, error, cause);
        }

        @Override
        public void onClosed(CameraDevice1 camera) {
            // Still being the current loader means the open never produced a stored device, so the
            // close counts as a cancellation, not the loss of an active device.
            if (this == deviceLoader) {
                onDeviceCancelled(this);
                return;
            }

            onDeviceClosed(camera);
        }
    }

    private void doStart() {
        // At most one device is open or opening at a time.
        if (null != deviceLoader || null != device) {
            return;
        }

        if (!this.started) {
            return;
        }

        if (!hasPossibleCamera()) {
            Log.fe(TAG, "invalid camera id: %d", this.id);
            return;
        }

        deviceLoader = new DeviceLoader(this.id);
        deviceLoader.start();
        TLog.logi(TAG, "Camera start");
    }

    /**
     * Tracks one session request; its cancelled flag lets doStopSession drop a session that is
     * still being configured.
     */
    private class SessionLoader implements CameraCaptureSession1.StateCallback {

        private boolean cancelled;

        public SessionLoader() {
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void onConfigured(CameraCaptureSession1 session) {
            // A session that arrives after cancellation is closed at once so it does not hold the
            // camera.
            if (cancelled) {
                session.close();
                return;
            }
            onSessionConfigured(session);
        }

        @Override
        public void onActive(CameraCaptureSession1 session) {
            if (cancelled) {
                return;
            }
            onSessionActive();
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession1 session, Exception cause) {
            if (cancelled) {
                return;
            }
            // Clearing the loader lets a later doStartSession try again.
            sessionLoader = null;
            callback.onError(Camera1.this, 0, cause);
        }

        @Override
        public void onClosed(CameraCaptureSession1 session) {
        }

    }

    private void autoFocus(Rect rect, int timeout, CameraClient.AutoFocusCallback autoFocusCallback) {
        if (session == null) {
            autoFocusCallback.onAutoFocus(false, this);
            return;
        }

        Camera.Area area = new Camera.Area(rect, timeout);
        session.autoFocus(
            area,
            (success, autoFocusCamera) -> autoFocusCallback.onAutoFocus(success, this)
        );
    }

    private Rect calculateFocusArea(float mx, float my, float precision) {
        // Box side in camera-area units: a precision of 1 gives 300, and 0.5 gives 150.
        int FOCUS_W = Float.valueOf(300 * precision).intValue();

        float[] distortedPoint = new float[]{mx, my};

        Matrix matrix = new Matrix();
        int degrees = CameraUtil.getDisplayOrientation(chara.sensorOrientation, chara.lensFacing, displayRotation);
        // Touch coordinates are taken as 0..1 fractions; the point is mirrored horizontally for
        // facing 0, then rotated back by the display orientation about the center.
        float scaleX = chara.lensFacing == 0 ? -1f : 1f;
        matrix.setScale(scaleX, 1.0f, .5f, .5f);
        matrix.postRotate(-degrees, .5f, .5f);
        matrix.mapPoints(distortedPoint);

        float zeroToOneAppX = distortedPoint[0];
        float zeroToOneAppY = distortedPoint[1];

        // map [0, 1] to the camera area range [-1000, 1000]
        float normalizedAppX = zeroToOneAppX * 2000 - 1000;
        float normalizedAppY = zeroToOneAppY * 2000 - 1000;

        int fx = (int) (normalizedAppX);
        int fy = (int) (normalizedAppY);

        // Example with precision 1, facing not 0 and orientation 0: the center (0.5, 0.5) gives
        // (-150, -150, 150, 150), while x = 1 gives fx = 1000, so the right edge 1150 clamps to
        // 1000.
        int left = clamp(fx - FOCUS_W / 2, -1000, 1000);
        int top = clamp(fy - FOCUS_W / 2, -1000, 1000);
        int right = clamp(fx + FOCUS_W / 2, -1000, 1000);
        int bottom = clamp(fy + FOCUS_W / 2, -1000, 1000);

        RectF rect = new RectF(left, top, right, bottom);

        return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
    }

    /**
     * With no camera the maximum is 0, which pins zoom to 0.
     */
    private int getMaxZoom() {
        if (null == chara) {
            return 0;
        }

        int[] previewSize = this.requestBuilder.getPreviewSize();
        // The lookup is by identity, so the builder's preview size must be the very array held in
        // supportedPreviewSizeList; the same index then selects the limit in maxZoomList.
        int index = ArrayUtil.indexOfByIdentity(chara.supportedPreviewSizeList, previewSize);
        return chara.maxZoomList[index];
    }

    /**
     * Needs an open device, no session already requested and a live surface; any call that misses
     * one of these is dropped, and the later event that supplies it calls again.
     */
    private void doStartSession() {
        CameraDevice1 camera = this.device;
        if (null == camera) {
            return;
        }

        if (null != sessionLoader) {
            return;
        }

        if (!hasPreviewSurface) {
            return;
        }

        this.sessionLoader = new SessionLoader();

        // Surface, receivers and picture observer are fixed at this point, which is why changing
        // the observers forces a restart.
        camera.createCaptureSession(
            this.mHolder,
            previewCaptureObservers,
            pictureCaptureObserver,
            sessionLoader,
            mCallbackHandler
        );
    }

    private void doConfigureSession() {
        final CameraCaptureSession1 session = this.session;
        if (null == session) {
            return;
        }
        // sessionActive is cleared before sending, so isSessionActive stays false until onActive
        // confirms the new request.
        this.sessionActive = false;
        session.setRepeatingRequest(requestBuilder.build());
    }

    private void doUpdateSession() {
        final CameraCaptureSession1 session = this.session;
        if (null == session) {
            return;
        }

        // Same sequence as doConfigureSession, used after a single parameter change.
        this.sessionActive = false;
        session.setRepeatingRequest(requestBuilder.build());
    }

    private void doStopSession() {
        this.sessionActive = false;
        // Resetting previewStarted makes the next session fire onPreviewStart again.
        this.previewStarted = false;

        final CameraCaptureSession1 s = this.session;
        if (null != s) {
            s.close();
            this.session = null;
        }

        SessionLoader loader = this.sessionLoader;
        if (null != loader) {
            // Cancelling lets a session still being configured be closed when it arrives, instead
            // of being installed.
            loader.cancel();
            this.sessionLoader = null;
        }
    }

    private void doStop() {
        doStopSession();

        // The loader and device fields are not cleared here; the asynchronous close and cancel
        // callbacks clear them.
        DeviceLoader loader = this.deviceLoader;
        if (null != loader) {
            loader.cancel();
        }

        CameraDevice1 camera = this.device;
        if (null != camera) {
            camera.close();
        }

        TLog.logi(TAG, "Camera stop");
    }

    private boolean isPreviewStarted() {
        // Needs the first activation of the current session, not necessarily the latest request.
        return null != session
            && previewStarted;
    }

    private boolean isSessionActive() {
        return null != session
            && sessionActive;
    }

    private int[] getOptimalFpsRange() {
        // Ranges are skipped when fixed, when they start below 0 or when their top exceeds the
        // cap. A range replaces the current pick only if its top and its width are both at least
        // as large. Example with a cap of 30: [7000,30000] is picked over [15000,30000] because
        // the latter is narrower. Any exception yields null.
        final int maxFps = mMaxPreviewFps * 1000;

        try {
            int[][] fpsRanges = device.getCameraInfo().supportedPreviewFrameRateRangeList;

            if (fpsRanges == null || fpsRanges.length == 0) {
                Log.e(TAG, "Failed to get FPS ranges.");
                return null;
            }

            int[] selectedFps = null;
            for (int[] fps : fpsRanges) {
                boolean ignore = fps[0] == fps[1]
                    || fps[0] < 0
                    || fps[1] > maxFps;

                if (ignore) {
                    continue;
                }

                if (selectedFps == null
                    || (fps[1] >= selectedFps[1]
                    && fps[1] - fps[0] >= selectedFps[1] - selectedFps[0])) {
                    selectedFps = fps;
                }
            }
            return selectedFps;
        } catch (Exception e) {
            Log.e(TAG, "", e);
            return null;
        }
    }
}
