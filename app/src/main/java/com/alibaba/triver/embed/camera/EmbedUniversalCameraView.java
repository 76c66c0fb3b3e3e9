/*
 * Hosts a camera preview as an embedded view inside a mini-program page and answers the page's
 * bridge messages for taking photos, streaming frames and scanning codes. getView builds the
 * CameraView, and initParams applies facing, flash, mode and aspect ratio from the render params;
 * onParamChanged and onReceivedRender later send changes through updateParams. One HandlerThread,
 * created in onCreate, runs the delayed scan decodes of SnipCodeCallback and the polling retries
 * of tryFrameStart, and onDestroy drains and quits it. Photos go through PhotoCallback, which
 * decodes, re-encodes, rotates and saves the JPEG on a pool thread before replying, while frame
 * streaming attaches a CameraFrameListener whose decode mode is read from a cache that a config
 * listener fills. The camera is started only once camera and storage permissions are granted;
 * missing ones are requested through the hosting activity, and the result arrives as a local
 * broadcast.
 */
package com.alibaba.triver.embed.camera;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.base.AspectRatio;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.base.Size;
import com.alibaba.triver.embed.camera.egl.CameraFrameListener;
import com.alibaba.triver.embed.camera.view.CameraView;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.ma.analyze.api.MaAnalyzeAPI;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EmbedUniversalCameraView extends BaseEmbedView {

    static {
        Dog.watch(445, "com.taobao.android:triver_camera");
    }

    private static final String TAG = "EmbedUniversalCameraView";
    public static final String TYPE = "camera";
    private static final String KEY_PARAM_ORIENTATION = "orientation";
    private static final String KEY_PARAM_OUTPUT_DIMENSION = "outputDimension";
    private static final String KEY_PARAM_FLASH = "flash";

    private static final String KEY_PARAM_DEVICE_POSITION = "devicePosition";

    /**
     * Both permissions are checked together in requestPermission, and the camera starts only when
     * every entry here is granted.
     */
    protected static String[] sRequirePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    /**
     * Passed to requestPermissions and matched against the requestCode extra in
     * LocalPermissionReceiver, so a broadcast carrying any other code is ignored.
     */
    private static final int REQUEST_COMMON_CAMERA_PERMISSION_CODE = 275;

    private String mMode;
    private String mFlash;
    private String mFrameSize;
    private String mDevicePosition;
    private int mWidth, mHeight, mDecodeMode;
    // 记录帧监听是否已开启
    private boolean mIsFrameStart = false;

    private OrientationEventListener mOrientationListener;

    private CameraFrameListener cameraFrameListener;
    /**
     * Guards creation and release of cameraFrameListener, because frameListenerStart can run on
     * the caller's thread or on the work thread through tryFrameStart retries, while
     * frameListenerStop runs on the caller's thread.
     */
    private final Object mFrameListenerLock = new Object();
    private String elementId;
    /**
     * Bound to mWorkThread's looper; it queues both the 250 ms start retries and the delayed scan
     * decodes, and onDestroy clears it.
     */
    private Handler mWorkHandler;
    private HandlerThread mWorkThread;
    /**
     * Holds the device angle rounded to the nearest multiple of 90, in the range 0 to 270.
     */
    private int rotateDegree;

    private static final String KEY_MODE = "mode";
    private static final String KEY_FRAME_SIZE = "frameSize";

    /**
     * Volatile because the preview callback thread sets it and the work thread clears it; while
     * true, incoming preview frames are not scanned.
     */
    private volatile boolean mIsScanning;
    /**
     * Stays null until frameListenerStart first picks a size; onWebViewResume reuses it to restore
     * the preview size.
     */
    private Size targetFrameSize;

    public static final String SMALL_FRAME_SIZE = "small";
    public static final String MEDIUM_FRAME_SIZE = "medium";
    public static final String LARGE_FRAME_SIZE = "large";
    private static final String QUALITY_NORMAL = "normal";
    private static final String QUALITY_LOW = "low";

    /**
     * Records that this class installed a SnipCodeCallback, so leaving scanCode mode clears the
     * frame callback only when one was set here.
     */
    private boolean mHasSetScan = false;

    private static final int STANDARD_LENGTH = 450;
    /**
     * Delay in milliseconds between accepting a preview frame for scanning and decoding it, which
     * limits how often decodes run.
     */
    private static final int SCAN_INTERNAL = 750;

    public static final String SP_CAMERA_NAME = "camera-config";
    /**
     * The cache key under which sOrangeListener stores the decode mode and frameListenerStart
     * reads it back, as a numeric string.
     */
    public static final String SP_KEY_DECODE_MODE = "cameraDecodeMode";

    /**
     * Possible values of mDecodeMode, chosen from the cached string and handed to
     * CameraFrameListener.
     */
    public static final int DECODE_MODE_UNKNOWN = 0;
    public static final int DECODE_MODE_RS = 1;
    public static final int DECODE_MODE_OPENGL = 2;

    private CameraView mCameraView;

    /**
     * One static listener shared by every instance; onCreate registers it with the config service
     * each time a view is created.
     */
    private static IConfigProxy.ConfigListener sOrangeListener = new IConfigProxy.ConfigListener() {
        @Override
        public void onConfigUpdate(Map<String, String> configs) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        IAVFSCache cache = getSharedPreference();
                        if (cache != null) {
                            // Copies the remote value for the decode mode into the local cache,
                            // defaulting to "0" (DECODE_MODE_UNKNOWN), so the new mode takes
                            // effect at the next frameListenerStart and not on a running listener.
                            cache.setObjectForKey(SP_KEY_DECODE_MODE, RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("triver_common_config", SP_KEY_DECODE_MODE, String.valueOf(DECODE_MODE_UNKNOWN)));
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, "onConfigUpdate exception:", e);
                    }
                }
            });
        }
    };

    /**
     * Returns the same field as getTargetFrameSize.
     */
    public Size getTargetSize() {
        return targetFrameSize;
    }

    @Override
    public void onCreate(Map<String, String> params) {
        super.onCreate(params);
        // mOuterApp must already be set by super.onCreate here, since both the orientation
        // listener and the later view creation take its context.
        detectScreenRotate(mOuterApp.getAppContext().getContext());
        //注册更新监听
        updateOrangeConfig();

        // 准备线程
        mWorkThread = new HandlerThread("universal-camera-thread");
        // The thread has to be started before getLooper is called, or the Handler would have no
        // looper to post to.
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
    }

    private void detectScreenRotate(Context context) {
        mOrientationListener = new OrientationEventListener(context,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Skips readings taken while the device is lying flat, so rotateDegree keeps the
                // last known angle.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }

                // Adding 45 and then dividing down to a multiple of 90 rounds to the nearest
                // quarter turn: 44 gives 89, then 0; 46 gives 91, then 90; 350 gives 395, then
                // 360, and the modulo turns 360 back into 0.
                orientation += 45;
                orientation = orientation / 90 * 90;
                rotateDegree = orientation % 360;
            }
        };
        // On devices without a usable sensor the listener is left disabled, and rotateDegree stays
        // 0.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    private void updateOrangeConfig() {
        RVProxy.get(IConfigProxy.class).registerListener("triver_common_config", sOrangeListener);
    }

    public Size getTargetFrameSize() {
        return targetFrameSize;
    }

    // 初始化参数
    private void initParams(Map<String, String> params) {
        // Must run after getView has created mCameraView; otherwise nothing is applied and the
        // m-prefixed fields stay null.
        if (mCameraView == null) {
            return;
        }
        // Absent keys or a null map fall back to defaults: mode normal, frame size medium, the
        // back camera and auto flash.
        mMode = params != null
                && params.containsKey(KEY_MODE) ? params.get(KEY_MODE
        ) : QUALITY_NORMAL;
        mFrameSize = params != null
                && params.containsKey(KEY_FRAME_SIZE) ? params.get(KEY_FRAME_SIZE
        ) : MEDIUM_FRAME_SIZE;
        mDevicePosition = params != null
                && params.containsKey(KEY_PARAM_DEVICE_POSITION) ? params.get(KEY_PARAM_DEVICE_POSITION
        ) : "back";
        mFlash = (params != null
                && params.containsKey(KEY_PARAM_FLASH)) ? params.get(KEY_PARAM_FLASH) : "auto";
        // Any value other than "front", in any letter case, selects the back camera.
        if (mDevicePosition.equalsIgnoreCase("front")) {
            mCameraView.setFacing(CameraView.FACING_FRONT);
        } else {
            mCameraView.setFacing(CameraView.FACING_BACK);
        }
        // Unrecognised flash values, such as the default "auto", select automatic flash.
        if (mFlash.equalsIgnoreCase("off")) {
            mCameraView.setFlash(CameraView.FLASH_OFF);
        } else if (mFlash.equalsIgnoreCase("on")) {
            mCameraView.setFlash(CameraView.FLASH_ON);
        } else {
            mCameraView.setFlash(CameraView.FLASH_AUTO);
        }
        // scanCode mode installs a SnipCodeCallback as the frame callback; switching to another
        // mode removes it only if it was installed earlier.
        if (mMode.equalsIgnoreCase("scanCode")) {
            mHasSetScan = true;
            mCameraView.setOnFrameCallback(new SnipCodeCallback());
        } else if (mHasSetScan) {
            mHasSetScan = false;
            mCameraView.setOnFrameCallback(null);
        }

        // The ratio is built with height first and width second from the sizes saved in getView.
        mCameraView.setAspectRatio(AspectRatio.of(mHeight, mWidth));
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public View getView(int width, int height, String viewId, String pageId, Map<String, String> params) {
        // A zero size is replaced by 1, so the aspect ratio built in initParams never has a zero
        // term.
        mWidth = width == 0 ? 1 : width;
        mHeight = height == 0 ? 1 : height;
        // Unlike initParams, this line needs params to be non-null.
        elementId = params.get("id");
        Context context = mOuterApp.getAppContext().getContext();
        mCameraView = new CameraView(context);
        // initParams has to follow the CameraView construction, because it returns early while
        // mCameraView is null.
        initParams(params);

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(mCameraView, layoutParams);

        return frameLayout;
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onAttachedToWebView() {
    }

    @Override
    public void onDetachedToWebView() {
        // Stops the camera when the view leaves the WebView; onWebViewResume or a render starts it
        // again.
        if (mCameraView != null) {
            mCameraView.stop();
        }
    }

    public void tryFrameStart(final JSONObject params, final BridgeCallback callback) {
        // Returns once frameListenerStop has cleared the flag, which ends a pending retry loop.
        if (!mIsFrameStart) {
            return;
        }
        // Frames can only be wired up after the camera is open and its parameters are initialised;
        // until then it polls every 250 ms on the work thread, so later attempts run off the
        // caller's thread.
        if (mCameraView.isCameraOpened() && mCameraView.isCameraParamInit()) {
            frameListenerStart(params, callback);
        } else {
            mWorkHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryFrameStart(params, callback);
                }
            }, 250);
        }
    }

    @Override
    public void onReceivedMessage(String event, JSONObject param, BridgeCallback callback) {
        RVLogger.d(TAG, event);

        if (mCameraView == null) {
            RVLogger.e(TAG, "onReceivedMessage error, view is null");
            return;
        }

        if (event == null) {
            RVLogger.e(TAG, "onReceivedMessage error, action is null");
            return;
        }

        // frameListenerStart, frameListenerStop and any unrecognised event all fall through to the
        // generic success reply below, which is sent at once, whatever happens later in
        // frameListenerStart.
        switch (event) {
            case "frameListenerStart":
                mIsFrameStart = true;
                tryFrameStart(param, callback);
                break;
            case "frameListenerStop":
                frameListenerStop();
                break;
            case "takePhoto":
                // Returns before the generic reply, so a takePhoto request gets exactly one
                // response, from PhotoCallback.
                onTakePicture(param, callback);

                // PhotoCallback sends the response
                return;
        }

        JSONObject returnValue = new JSONObject();
        returnValue.put("success", "true");
        callback.sendJSONResponse(returnValue);
    }

    private void onTakePicture(JSONObject params, final BridgeCallback callback) {
        // params must be non-null. "normal" maps to JPEG quality 80 and "low" to 60; any other
        // value, including a missing one, keeps 100.
        String quality = params.getString("quality");
        int bestQuality = 100;
        if (QUALITY_NORMAL.equalsIgnoreCase(quality)) {
            bestQuality = 80;
        } else if (QUALITY_LOW.equalsIgnoreCase(quality)) {
            bestQuality = 60;
        }

        boolean isNeedBase64 = false;

        if (params.containsKey("isNeedBase64")) {
            isNeedBase64 = params.getBoolean("isNeedBase64");
        }

        int finalQuality = bestQuality;
        final boolean finalIsNeedBase64 = isNeedBase64;

        // The callback captures its own copy of the quality, the Base64 flag and the bridge
        // callback, so each photo request answers its own caller.
        mCameraView.takePicture(new PhotoCallback(mCameraView.getContext(), finalQuality, finalIsNeedBase64, callback));
    }

    private void frameListenerStart(final JSONObject params, final BridgeCallback callback) {
        // The comparison is case sensitive: only exactly "small" or "large" select those sizes,
        // and every other stored value falls to medium.
        if (mFrameSize.equals(SMALL_FRAME_SIZE)) {
            RVLogger.d(TAG, "small");
            targetFrameSize = smallFrameSize;
        } else if (mFrameSize.equals(LARGE_FRAME_SIZE)) {
            RVLogger.d(TAG, "large");
            targetFrameSize = largeFrameSize;
        } else {
            RVLogger.d(TAG, "medium");
            targetFrameSize = mediumFrameSize;
        }

        // The camera is started when it is not yet open, because a preview size can only be chosen
        // against an opened camera's parameters.
        if (!mCameraView.isCameraOpened()) {
            mCameraView.start();
        }

        // When no supported preview size fits the target, the method returns before any listener
        // is attached, and mIsFrameStart stays true.
        Camera.Size size = mCameraView.updatePreviewSizeUsingCurrentParams(targetFrameSize);
        if (size == null) {
            RVLogger.e(TAG, "Can't find a suitable size");
            return;
        }

        // 判断一下使用RS还是GLS
        IAVFSCache cache = getSharedPreference();
        // If the cache is unavailable, mDecodeMode keeps its previous value, which is 0 on first
        // use.
        if (cache != null) {
            String decodeModeString = cache.objectForKey(SP_KEY_DECODE_MODE, String.class);
            if (!TextUtils.isEmpty(decodeModeString)) {
                // The cached string must be numeric; Integer.valueOf throws NumberFormatException
                // otherwise, and numbers outside 0 to 2 fall back to DECODE_MODE_UNKNOWN.
                int decodeModeValue = Integer.valueOf(decodeModeString);
                switch (decodeModeValue) {
                    case DECODE_MODE_RS:
                        mDecodeMode = DECODE_MODE_RS;
                        break;
                    case DECODE_MODE_OPENGL:
                        mDecodeMode = DECODE_MODE_OPENGL;
                        break;
                    case DECODE_MODE_UNKNOWN:
                    default:
                        mDecodeMode = DECODE_MODE_UNKNOWN;
                        break;
                }
            } else {
                mDecodeMode = DECODE_MODE_UNKNOWN;
            }
        }

        RVLogger.d(TAG, "frameListenerStart in " + mDecodeMode + " mode");

        synchronized (mFrameListenerLock) {
            // mIsFrameStart is checked again under the lock so that a stop issued while a retry
            // was pending does not leave a listener behind, and the null check keeps a repeated
            // start from creating a second listener.
            if (mIsFrameStart && cameraFrameListener == null) {
                cameraFrameListener = new CameraFrameListener(this,
                        getOuterPage().getPageURI(),
                        getViewId(),
                        elementId,
                        callback,
                        mOuterApp.getAppContext().getContext(),
                        size.width,
                        size.height,
                        mDecodeMode);
                mCameraView.setOnFrameCallback(cameraFrameListener);
            }
        }
    }

    private void frameListenerStop() {
        synchronized (mFrameListenerLock) {
            // Passes null to setOnFrameCallback whichever callback is installed, including a
            // SnipCodeCallback set for scanCode mode, then restores the preview size before
            // releasing the listener.
            mCameraView.setOnFrameCallback(null);
            mCameraView.restorePreviewSize();
            if (cameraFrameListener != null) {
                cameraFrameListener.release();
                cameraFrameListener = null;
            }
            mIsFrameStart = false;
        }
    }

    /**
     * Throttles barcode scanning: at most one decode is pending at a time, and frames that arrive
     * while one is pending are dropped.
     */
    private class SnipCodeCallback implements CameraViewImpl.PreviewCallback {

        @Override
        public void onPreviewFrame(final byte[] data, final int format, final int width, final int height, int quadrant, int rotation, boolean isHorizontalFlip) {
            // A null frame is skipped without changing mIsScanning.
            if (data == null) {
                return;
            }

            try {
                // When idle, the current frame's bytes are captured and decoded SCAN_INTERNAL ms
                // later on the work thread, and the flag blocks further frames until that job
                // finishes. At 30 frames per second, roughly one frame in every 22 or more gets
                // decoded.
                if (!mIsScanning) {
                    mWorkHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            YuvImage imageInfo = new YuvImage(data, format, width, height, null);
                            Rect rect = buildFindArea(imageInfo);
                            // Decodes product codes, QR codes and all barcode types over the area
                            // from buildFindArea.
                            DecodeResult[] results = MaAnalyzeAPI.decode(imageInfo, rect, DecodeType.PRODUCT, DecodeType.QRCODE, DecodeType.ALLBARCODE);
                            RVLogger.d(TAG, "Scan code run");
                            // 只拿第1个结果
                            if (results != null && results.length > 0 && results[0] != null) {
                                RVLogger.d(TAG, "Scan code result : " + results[0].strCode);
                                JSONObject param = new JSONObject();
                                param.put("type", String.valueOf(results[0].type));
                                param.put("result", results[0].strCode);
                                param.put("charSet", results[0].encodeCharset);
                                sendEvent("scancode", param, null);
                            }
                            // Clearing the flag at the end of the job lets the next preview frame
                            // schedule another decode.
                            mIsScanning = false;
                        }
                    }, SCAN_INTERNAL);
                    mIsScanning = true;
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onPreviewFrame exception:", e);
            }
        }
    }

    /**
     * Returns a rectangle that covers the whole frame, from (0,0) to (width,height), so the
     * decoder searches the full image.
     */
    private Rect buildFindArea(YuvImage imageInfo) {
        int width = imageInfo.getWidth();
        int height = imageInfo.getHeight();

        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = width;
        rect.bottom = height;

        RVLogger.d(TAG, "rect is " + rect.left + ", " + rect.right + ", " + rect.top + ", " + rect.bottom);
        return rect;
    }

    /**
     * The three target preview sizes for frame streaming, all in a 16:9 ratio; mFrameSize chooses
     * one in frameListenerStart.
     */
    public static final Size smallFrameSize = new Size(640, 360);
    public static final Size mediumFrameSize = new Size(960, 540);
    public static final Size largeFrameSize = new Size(1280, 720);

    /**
     * Handles a single takePicture result: on error it replies with an error code and message; on
     * success it processes the JPEG and replies with the saved image's details.
     */
    private class PhotoCallback implements CameraViewImpl.TakePictureCallback {
        private int mQuality;
        private boolean mIsNeedBase64;
        private Context mContext;
        private BridgeCallback mCallback;

        /**
         * Error replies from the camera use the keys "error" and "errorMessage", while failures
         * inside onPictureTaken reply with "success" false and "errorMessage".
         */
        private JSONObject wrapErrorMsg(int code, String message) {
            JSONObject errorResult = new JSONObject();
            errorResult.put("error", code);
            errorResult.put("errorMessage", message);

            return errorResult;
        }

        public PhotoCallback(Context context, int quality, boolean isNeedBase64, BridgeCallback callback) {
            mQuality = quality;
            mIsNeedBase64 = isNeedBase64;
            mContext = context;
            mCallback = callback;
        }

        @Override
        public void onPictureError(int errorCode, String error) {
            JSONObject error_info = wrapErrorMsg(errorCode, error);
            if (mCallback != null) {
                mCallback.sendJSONResponse(error_info);
            }
        }

        /**
         * Reads length bytes as an unsigned integer. Big-endian order walks forward from offset;
         * little-endian order starts at the last byte and walks back. For the bytes 0x12 0x34,
         * big-endian gives 0x1234 and little-endian gives 0x3412. Lengths above 4 would shift the
         * high bytes out of the int.
         */
        private int pack(byte[] bytes, int offset, int length,
                         boolean littleEndian) {
            int step = 1;
            if (littleEndian) {
                offset += length - 1;
                step = -1;
            }

            int value = 0;
            while (length-- > 0) {
                value = (value << 8) | (bytes[offset] & 0xFF);
                offset += step;
            }
            return value;
        }

        /**
         * Returns the clockwise rotation in degrees (0, 90, 180 or 270) stored in the JPEG's EXIF
         * orientation tag, and 0 for null input, malformed data, mirrored orientations or a
         * missing tag.
         */
        private int getOrientation(byte[] jpeg) {
            if (jpeg == null) {
                return 0;
            }

            int offset = 0;
            int length = 0;

            // ISO/IEC 10918-1:1993(E)
            while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
                // The loop condition has already consumed the 0xFF prefix; offset now points at
                // the marker byte.
                int marker = jpeg[offset] & 0xFF;

                // Check if the marker is a padding.
                if (marker == 0xFF) {
                    // offset is not advanced here, so this 0xFF byte is read again as the prefix
                    // of the next marker.
                    continue;
                }
                // Moves past the marker byte, so offset now points at the segment's two length
                // bytes.
                offset++;

                // Check if the marker is SOI or TEM.
                if (marker == 0xD8 || marker == 0x01) {
                    continue;
                }
                // Check if the marker is EOI or SOS.
                if (marker == 0xD9 || marker == 0xDA) {
                    break;
                }

                // Get the length and check if it is reasonable.
                length = pack(jpeg, offset, 2, false);
                // The segment length counts its own two bytes, so any value below 2 is impossible,
                // and a segment running past the array end is rejected.
                if (length < 2 || offset + length > jpeg.length) {
                    return 0;//Invalid length
                }

                // Break if the marker is EXIF in APP1.
                if (marker == 0xE1 && length >= 8
                        && pack(jpeg, offset + 2, 4, false) == 0x45786966
                        && pack(jpeg, offset + 6, 2, false) == 0) {
                    // Skips the 2 length bytes and the 6-byte identifier, leaving offset at the
                    // TIFF header and length as the size of the TIFF block.
                    offset += 8;
                    length -= 8;
                    break;
                }

                // Skip other markers.
                offset += length;
                // Resetting length means that if the loop ends without finding an EXIF segment,
                // the block below is skipped and 0 is returned.
                length = 0;
            }

            // JEITA CP-3451 Exif Version 2.2
            if (length > 8) {
                // Identify the byte order.
                int tag = pack(jpeg, offset, 4, false);
                // The header's first four bytes must be the little-endian or the big-endian TIFF
                // header, and they set the byte order used for every later read.
                if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                    return 0;//Invalid byte order
                }
                boolean littleEndian = (tag == 0x49492A00);

                // Get the offset and check if it is reasonable.
                int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
                // count is the first IFD's offset from the TIFF header plus 2, so offset lands
                // just past the IFD's 2-byte entry count. An IFD offset below 8 would point into
                // the header itself, hence the minimum of 10.
                if (count < 10 || count > length) {
                    return 0;//Invalid offset
                }
                // offset now sits on the first 12-byte IFD entry, and length shrinks so entries
                // past the segment end are never read.
                offset += count;
                length -= count;

                // Get the count and go through all the elements.
                count = pack(jpeg, offset - 2, 2, littleEndian);
                // The entry count is read from the two bytes just before offset. Each entry is 12
                // bytes: a 2-byte tag, 2-byte type, 4-byte count and 4-byte value.
                while (count-- > 0 && length >= 12) {
                    // Get the tag and check if it is orientation.
                    tag = pack(jpeg, offset, 2, littleEndian);
                    if (tag == 0x0112) {
                        // The orientation is a short stored at the start of the entry's value
                        // field, 8 bytes into the entry.
                        int orientation = pack(jpeg, offset + 8, 2, littleEndian);
                        // EXIF value 6 maps to 90 degrees and 8 to 270; the mirrored values 2, 4,
                        // 5 and 7 fall out of the switch and return 0.
                        switch (orientation) {
                            case 1:
                                return 0;
                            case 3:
                                return 180;
                            case 6:
                                return 90;
                            case 8:
                                return 270;
                        }
                        return 0;//Unsupported orientation
                    }
                    offset += 12;
                    length -= 12;
                }
            }

            return 0;//Orientation not found
        }

        @Override
        public void onPictureTaken(final byte[] data) {
            // JPEG decoding, re-encoding and the MediaStore insert are slow, so they run off the
            // camera callback thread. Every failure is logged and answered with an error response.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The orientation has to be read from the camera's original bytes, because
                        // the JPEG that Bitmap.compress produces below carries no EXIF data.
                        Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
                        int orientation = getOrientation(data);
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                            Camera.getCameraInfo(i, cameraInfo);
                            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                break;
                            }
                        }
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Re-encoding at mQuality and decoding again makes the bitmap that is
                        // saved reflect the requested quality loss.
                        photo.compress(Bitmap.CompressFormat.JPEG, mQuality, bos);
                        photo.recycle();
                        photo = BitmapFactory.decodeByteArray(bos.toByteArray(), 0,
                                bos.toByteArray().length);
                        bos.flush();
                        bos.close();
                        RVLogger.d(TAG, "save photo finish");

                        Matrix matrix = new Matrix();
                        matrix.reset();
                        // Both branches rotate about the image centre by the EXIF angle; the front
                        // camera image is also mirrored horizontally by the -1 x scale. A facing
                        // that is neither value leaves the photo unrotated.
                        if (mCameraView.getFacing() == CameraView.FACING_BACK) {
                            matrix.setRotate(orientation, photo.getWidth() / 2, photo.getHeight() / 2);
                            matrix.postScale(1.0f, 1.0f);
                            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, false);
                        } else if (mCameraView.getFacing() == CameraView.FACING_FRONT) {
                            matrix.setRotate(orientation, photo.getWidth() / 2, photo.getHeight() / 2);
                            matrix.postScale(-1.0f, 1.0f);
                            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, false);
                        }
                        String imgBase64 = null;
                        String realPath = "";
                        if (mIsNeedBase64) {
                            // The Base64 string comes from the camera's original JPEG bytes, so it
                            // reflects neither the quality setting nor the rotation applied above.
                            imgBase64 = Base64.encodeToString(data, Base64.DEFAULT);
                        }

                        String path = MediaStore.Images.Media.insertImage(mContext
                                .getContentResolver(), photo, generateFileName(), "");
                        // 通知图库更新
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // Any exception along this path, from the MediaStore insert onward, ends
                        // in the catch below and produces an error reply.
                        Uri uri = Uri.parse(path);
                        mediaScanIntent.setData(uri);
                        mContext.sendBroadcast(mediaScanIntent);
                        JSONObject returnData = new JSONObject();
                        realPath = CommonUtils.getPathFromUri(mContext, uri);
                        // When the content URI cannot be resolved to a file path, the reply
                        // carries only an empty tempImagePath, without a success key.
                        if (realPath == null) {
                            if (mCallback != null) {
                                returnData.put("tempImagePath", "");
                                mCallback.sendJSONResponse(returnData);
                            }
                            return;
                        }

                        String tempImagePath = FileUtils.filePathToApUrl(realPath, "image");
                        returnData.put("success", true);
                        returnData.put("picWidth", photo.getWidth());
                        returnData.put("picHeight", photo.getHeight());
                        // size is the in-memory byte count of the rotated bitmap, not the size of
                        // the saved file.
                        returnData.put("size", photo.getByteCount());
                        returnData.put("tempImagePath", tempImagePath);
                        returnData.put("imageBase64", !TextUtils.isEmpty(imgBase64) ? imgBase64 : "");
                        if (mCallback != null) {
                            mCallback.sendJSONResponse(returnData);
                        }
                        photo.recycle();
                    } catch (Throwable e) {
                        // Throwable is caught so that an OutOfMemoryError from decoding also
                        // produces an error reply instead of leaving the page without an answer.
                        RVLogger.e(TAG, "onPictureTaken e:", e);
                        if (mCallback != null) {
                            JSONObject errorData = new JSONObject();
                            errorData.put("success", false);
                            errorData.put("errorMessage", String.valueOf(e.getMessage()));
                            mCallback.sendJSONResponse(errorData);
                        }
                    }
                }
            });
        }

        /**
         * Builds the MediaStore title from the current time to the second, using Locale.US so the
         * digits stay ASCII; two photos taken within the same second get the same name.
         */
        private String generateFileName() {
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
                    Locale.US);
            String dateStr = date.format(new Date());
            return "Universal-CAMERA" + dateStr + ".jpg";
        }
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        // ignore
    }

    @Override
    public void onParamChanged(String[] keys, String[] values) {
        try {
            super.onParamChanged(keys, values);
            Map<String, String> params = new HashMap<>();
            // keys and values are parallel arrays; if values is shorter, the index exception is
            // caught below and no update is applied.
            for (int i = 0; i < keys.length; i++) {
                params.put(keys[i], values[i]);
            }
            updateParams(params);
        } catch (Exception e) {
            RVLogger.e(TAG, "onParamChanged exception:", e);
        }
    }

    /**
     * Applies only the keys present with non-empty values and different from the current ones;
     * empty strings mark absent keys.
     */
    private void updateParams(Map<String, String> params) {
        if (mCameraView == null) {
            return;
        }
        String mode = params != null
                && params.containsKey(KEY_MODE) ? params.get(KEY_MODE
        ) : "";
        String frameSize = params != null
                && params.containsKey(KEY_FRAME_SIZE) ? params.get(KEY_FRAME_SIZE
        ) : "";
        String devicePosition = params != null
                && params.containsKey(KEY_PARAM_DEVICE_POSITION) ? params.get(KEY_PARAM_DEVICE_POSITION
        ) : "";
        String flash = (params != null
                && params.containsKey(KEY_PARAM_FLASH)) ? params.get(KEY_PARAM_FLASH) : "";
        // Only "normal" or "scanCode" (in any letter case) is accepted; other modes are ignored
        // and mMode keeps its old value.
        if (!TextUtils.isEmpty(mode) && !mMode.equals(mode)) {
            // mode参数是可以动态变化的
            if (mode.equalsIgnoreCase(QUALITY_NORMAL) || mode.equalsIgnoreCase("scanCode")) {
                mMode = mode;
                if (mMode.equalsIgnoreCase("scanCode")) {
                    mHasSetScan = true;
                    mCameraView.setOnFrameCallback(new SnipCodeCallback());
                } else if (mHasSetScan) {
                    mHasSetScan = false;
                    mCameraView.setOnFrameCallback(null);
                }
            }
        }
        // 大小可以动态变化
        if (!TextUtils.isEmpty(frameSize) && !mFrameSize.equals(frameSize)) {
            // The new frame size is only stored; it takes effect at the next frameListenerStart.
            if (frameSize.equalsIgnoreCase(SMALL_FRAME_SIZE) || frameSize.equalsIgnoreCase(MEDIUM_FRAME_SIZE)
                    || frameSize.equalsIgnoreCase(LARGE_FRAME_SIZE)) {
                mFrameSize = frameSize;
            }
        }

        // The new position is stored even when it is neither "back" nor "front", but facing
        // changes only for those two values and only when the camera faces the other way.
        if (!TextUtils.isEmpty(devicePosition) && !mDevicePosition.equals(devicePosition)) {
            if (devicePosition.equalsIgnoreCase("back") && mCameraView.getFacing() != CameraView.FACING_BACK) {
                mCameraView.setFacing(CameraView.FACING_BACK);
            } else if (devicePosition.equalsIgnoreCase("front") && mCameraView.getFacing() != CameraView.FACING_FRONT) {
                mCameraView.setFacing(CameraView.FACING_FRONT);
            }
            mDevicePosition = devicePosition;
        }
        // As with position, the flash value is stored as given, while the camera is changed only
        // for "auto", "on" or "off" when its setting differs.
        if (!TextUtils.isEmpty(flash) && !mFlash.equals(flash)) {
            if (flash.equalsIgnoreCase("auto") && mCameraView.getFlash() != CameraView.FLASH_AUTO) {
                mCameraView.setFlash(CameraView.FLASH_AUTO);
            } else if (flash.equalsIgnoreCase("on") && mCameraView.getFlash() != CameraView.FLASH_ON) {
                mCameraView.setFlash(CameraView.FLASH_ON);
            } else if (flash.equalsIgnoreCase("off") && mCameraView.getFlash() != CameraView.FLASH_OFF) {
                mCameraView.setFlash(CameraView.FLASH_OFF);
            }
            mFlash = flash;
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // nothing to do
    }

    /**
     * Starts the camera at once when every permission is granted; otherwise it asks for all
     * missing ones in a single request and waits for the result broadcast. Each call with
     * permissions missing registers a new receiver.
     */
    private void requestPermission(Activity activity) {
        try {
            boolean bRet = true;
            List<String> permissions = new ArrayList<>();
            for (String str : sRequirePermissions) {
                // The loop does not stop at the first missing permission, so one request covers
                // everything that is missing.
                if (ContextCompat.checkSelfPermission(activity, str) != PackageManager.PERMISSION_GRANTED) {
                    bRet = false;
                    permissions.add(str);
                    //不用break  检查所有的权限 统一申请
                }
            }
            if (bRet) {
                if (mCameraView != null) {
                    mCameraView.start();
                }
            } else {//缺少相机或存储权限
                String[] targetPermissions = permissions.toArray(new String[permissions.size()]);
                // requestPermissions is looked up and called by reflection on the activity's
                // runtime class; a failure there is logged by the catch below, and no receiver is
                // registered.
                Method method = activity.getClass().getMethod("requestPermissions", String[].class, int.class);
                method.invoke(activity, targetPermissions, REQUEST_COMMON_CAMERA_PERMISSION_CODE);

                LocalBroadcastManager.getInstance(activity).registerReceiver(
                        new LocalPermissionReceiver(activity), new IntentFilter("actionRequestPermissionsResult"));
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "requestPermission exception:", e);
        }
    }

    /**
     * Waits for the local "actionRequestPermissionsResult" broadcast, starts the camera when all
     * requested permissions were granted, and reports an error event to the page when the first
     * one was denied.
     */
    private class LocalPermissionReceiver extends BroadcastReceiver {

        private static final String TAG = "LocalPermissionReceiver";
        final Context mContext;

        LocalPermissionReceiver(Context context) {
            mContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing requestCode reads as 0, which never matches, so such broadcasts are
            // ignored and the receiver stays registered.
            int requestCode = intent.getIntExtra("requestCode", 0);
            try {
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                if (requestCode == REQUEST_COMMON_CAMERA_PERMISSION_CODE) {
                    // A null grantResults array throws here; the catch logs it, and the finally
                    // block still unregisters the receiver.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // If the first permission is granted but a later one is denied, only a log
                        // line is written and the page gets no error event.
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                RVLogger.e(TAG, "No permission");
                                return;
                            }
                        }
                        if (mCameraView != null) {
                            mCameraView.start();
                        }
                    } else {
                        noPermission();
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onReceive e:", e);
            } finally {
                // The receiver unregisters itself after handling the matching request, so one
                // permission result is handled once.
                if (requestCode == REQUEST_COMMON_CAMERA_PERMISSION_CODE) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            }
        }

        /**
         * Sends an "error" event to the page with a fixed message and an empty error code.
         */
        private void noPermission() {
            RVLogger.e(TAG, "No Camera permission");
            JSONObject param = new JSONObject();
            param.put("errorMessage", "没有相机权限");
            param.put("errorCode", "");
            sendEvent("error", param, null);
        }
    }

    @Override
    public void onReceivedRender(JSONObject param, BridgeCallback callback) {
        // Render params are converted to strings and go through the same path as onParamChanged.
        if (param != null) {
            Map<String, String> params = new HashMap<>();
            for (String key : param.keySet()) {
                params.put(key, param.getString(key));
            }
            updateParams(params);
        }

        // mCameraView must already exist here; a render while the camera is closed goes through
        // the permission check, which starts the camera when allowed.
        if (!mCameraView.isCameraOpened()) {
            Activity activity = mOuterPage.getPageContext().getActivity();
            requestPermission(activity);
        }
    }

    @Override
    public void onWebViewResume() {
        try {
            if (mCameraView != null &&
                    !mCameraView.isCameraOpened()) {
                mCameraView.start();
                // While frames are streaming, the target preview size is applied again after the
                // restart.
                if (mIsFrameStart) {
                    mCameraView.updatePreviewSizeUsingCurrentParams(targetFrameSize);
                }
                // forceLayout asks for a new layout pass so the view lays out again for the
                // restarted camera.
                mCameraView.forceLayout();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onWebViewResume exception:", e);
        }
    }

    @Override
    public void onWebViewPause() {
        // Stops only an open camera, so repeated pauses are harmless.
        if (mCameraView != null && mCameraView.isCameraOpened()) {
            mCameraView.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (mWorkThread != null) {
            try {
                // Pending scan decodes and start retries are removed before the thread quits, so
                // none of them runs after destruction.
                mWorkHandler.removeCallbacksAndMessages(null);
                mWorkThread.quitSafely();
            } catch (Exception e) {
                RVLogger.e(TAG, "onDestroy exception:", e);
            }
        }

        try {
            if (mCameraView != null) {
                mCameraView.stop();
                // frameListenerStop comes after the camera stops and also releases any
                // CameraFrameListener.
                frameListenerStop();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onDestroy exception:", e);
        }

    }

    /**
     * Opens the SQLite cache of a module named from SP_CAMERA_NAME and TAG; it returns null when
     * the cache manager has no such module, and callers skip the cache in that case.
     */
    @Nullable
    private static IAVFSCache getSharedPreference() {
        AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(SP_CAMERA_NAME + "-" + TAG);
        if (avfsCache == null) {
            return null;
        }
        return avfsCache.getSQLiteCache();
    }
}
