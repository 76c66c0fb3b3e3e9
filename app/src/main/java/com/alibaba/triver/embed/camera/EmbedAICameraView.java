/*
 * Hosts a camera preview inside a web page as an embed view and answers bridge messages for taking
 * photos, checking for a headset and streaming face landmarks from preview frames. onCreate starts
 * an orientation listener and getView builds the CameraView and applies the initial params.
 * onReceivedRender applies changed params and checks permissions; the camera starts either at once
 * or from LocalPermissionReceiver once a matching result broadcast arrives. The frame callback
 * installed by onStartFaceRecognize reads the shared fields mForwardNet and rotateDegree. getView
 * must run first, because onReceivedMessage ignores every message while mCameraView is null.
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
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.commonability.file.proxy.LocalIdTool;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.base.AspectRatio;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.view.CameraView;
import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EmbedAICameraView extends BaseEmbedView {

    /**
     * Returned by getType as the kind of embed view this class provides.
     */
    public static final String TYPE = "ai-camera";
    private static final String TAG = "EmbedAICameraView";
    /**
     * Action names are compared case-insensitively in onReceivedMessage.
     */
    private static final String ACTION_TAKE_PHOTO = "takePhoto";
    private static final String ACTION_START_RECORD = "startRecord";
    private static final String ACTION_STOP_RECORD = "stopRecord";
    private static final String ACTION_START_AUDIO_RECOGNIZE = "startAudioRecognize";
    private static final String ACTION_STOP_AUDIO_RECOGNIZE = "stopAudioRecognize";
    private static final String ACTION_START_VIDEO_RECOGNIZE = "startVideoRecognize";
    private static final String ACTION_STOP_VIDEO_RECOGNIZE = "stopVideoRecognize";
    private static final String ACTION_HAS_HEADSET = "hasHeadset";
    /**
     * onTakePicture maps these to JPEG quality: "normal" gives 80, "low" gives 60, and any other
     * value, null included, gives 100, which skips re-encoding.
     */
    private static final String QUALITY_LOW = "low";
    private static final String QUALITY_NORMAL = "normal";
    /**
     * Keys read from the param maps by both initParams and updateParams.
     */
    private static final String KEY_PARAM_DEVICE_POSITION = "devicePosition";
    private static final String KEY_PARAM_FLASH = "flash";
    private static final String KEY_PARAM_ORIENTATION = "orientation";
    private static final String KEY_PARAM_OUTPUT_DIMENSION = "outputDimension";
    /**
     * Passed to the activity's requestPermissions and checked by LocalPermissionReceiver, so only
     * result broadcasts carrying this code are handled.
     */
    private static final int REQUEST_COMMON_CAMERA_PERMISSION_CODE = 275;

    private static final int MODE_DETECT = 1;


    /**
     * Handed to FaceDetectionNet.prepareFaceNet each time face detection starts.
     */
    final private static String AUTH_CODE = "YOUR_AUTH_CODE";

    /**
     * Every entry must be granted before requestPermission starts the camera directly; any missing
     * ones are requested together in one call.
     */
    protected static String[] sRequirePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Created in getView; message handlers, lifecycle callbacks and the permission receiver all
     * act on this one instance.
     */
    private CameraView mCameraView;
    /**
     * Width divided by height, set by parseCameraViewRatio, or 0 when the height is not positive.
     */
    private float mCameraViewRatio;
    /**
     * Set when prepareFaceNet succeeds and released and cleared by stopRecognize; the frame
     * callback does nothing while it is null.
     */
    private FaceDetectionNet mForwardNet;
    private OrientationEventListener mOrientationListener;
    /**
     * Device orientation snapped to 0, 90, 180 or 270 by the orientation listener; the frame
     * callback reads it to correct the detection angle.
     */
    private int rotateDegree;
    /**
     * Embed size from getView; initParams passes the height and width to AspectRatio.of.
     */
    private int mWidth;
    private int mHeight;

    @Override
    public void onCreate(Map<String, String> params) {
        // The listener is started at creation so rotateDegree is already tracking the device when
        // detection begins; onDestroy disables it.
        super.onCreate(params);
        detectScreenRotate(mOuterApp.getAppContext().getContext());
    }

    @Override
    public View getView(int width, int height, String id, String key, Map<String, String> params) {
        // Size fields are stored before initParams runs, because initParams reads mHeight and
        // mWidth for the aspect ratio. The camera is not started here; that waits for the
        // permission check in onReceivedRender.
        parseCameraViewRatio(width, height);
        mWidth = width;
        mHeight = height;
        Context rootView = mOuterApp.getAppContext().getContext();
        mCameraView = new CameraView(rootView);
        // Initial params go through initParams, so absent keys fall back to the back camera and
        // automatic flash.
        initParams(params);
        FrameLayout frameLayout = new FrameLayout(rootView);
        ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(l);
        // The camera view fills the wrapping FrameLayout, which is what the page receives.
        frameLayout.addView(mCameraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    public void onAttachedToWebView() {
        // Only logs a missing activity; requestPermission later needs the activity for its
        // permission checks.
        Activity context = mOuterPage.getPageContext().getActivity();
        if (context == null) {
            RVLogger.e(TAG, "onAttachedToWebView Get activity context is null!");
        }
    }

    @Override
    public void onDetachedToWebView() {
        // Stops the camera whenever the view exists, without first checking isCameraOpened as the
        // pause path does.
        if (mCameraView != null) {
            mCameraView.stop();
        }
    }

    @Override
    public void onParamChanged(String[] names, String[] values) {
        try {
            // Names and values are paired by index, so values must be at least as long as names;
            // otherwise the resulting exception is caught and logged. Because this goes through
            // initParams, any key left out is reset to its default (back camera, auto flash)
            // instead of being kept.
            super.onParamChanged(names, values);
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < names.length; i++) {
                params.put(names[i], values[i]);
            }
            initParams(params);
        } catch (Exception e) {
            Log.e(TAG, "onParamChanged exception:", e);
        }
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void onReceivedRender(JSONObject param, BridgeCallback callback) {
        // Every JSON value is turned into a string so updateParams can match it. updateParams
        // changes only settings that differ from the camera's current state.
        if (param != null) {
            Map<String, String> params = new HashMap<>();
            for (String key : param.keySet()) {
                params.put(key, param.getString(key));
            }
            updateParams(params);
        }
        Activity activity = mOuterPage.getPageContext().getActivity();
        // Called on every render; it starts the camera at once when all permissions are held, or
        // else requests them.
        requestPermission(activity);
    }

    @Override
    public void onWebViewResume() {
        // Starts only a closed camera, so repeated resumes do not restart it; pause likewise stops
        // only an opened one.
        if (mCameraView != null && !mCameraView.isCameraOpened()) {
            mCameraView.start();
        }
    }

    @Override
    public void onWebViewPause() {
        if (mCameraView != null && mCameraView.isCameraOpened()) {
            mCameraView.stop();
        }
    }

    @Override
    public void onRequestPermissionResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onReceivedMessage(String action, JSONObject param, BridgeCallback callback) {
        // With no view, the message is dropped and the callback is never answered.
        if (mCameraView == null) {
            RVLogger.e(TAG, "onReceivedMessage error, view is null");
            return;
        } else {
            JSON.toJSONString(param);
        }

        try {
            // Unrecognized actions fall through without a response. Exceptions thrown by a handler
            // are logged here, and no response is sent for them.
            if (ACTION_TAKE_PHOTO.equalsIgnoreCase(action)) {
                onTakePicture(param, callback);
            } else if (ACTION_START_RECORD.equalsIgnoreCase(action)) {

            } else if (ACTION_STOP_RECORD.equalsIgnoreCase(action)) {

            } else if (ACTION_START_AUDIO_RECOGNIZE.equalsIgnoreCase(action)) {

            } else if (ACTION_STOP_AUDIO_RECOGNIZE.equalsIgnoreCase(action)) {

            } else if (ACTION_HAS_HEADSET.equalsIgnoreCase(action)) {
                onCheckHasHeadset(callback);
            } else if (ACTION_START_VIDEO_RECOGNIZE.equalsIgnoreCase(action)) {
                onStartVideoRecognize(param, callback);
            } else if (ACTION_STOP_VIDEO_RECOGNIZE.equalsIgnoreCase(action)) {
                onStopVideoRecognize(param, callback);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onReceivedMessage exception:", e);
        }
    }

    private void onStopVideoRecognize(JSONObject param, BridgeCallback callback) {
        // The param and callback are ignored, and no response is sent to the caller.
        stopRecognize();
    }

    private void stopRecognize() {
        // Does something only while a net exists. The net is released and cleared before the frame
        // callback is removed, and any frame still delivered in between sees null and returns
        // early.
        if (mForwardNet != null) {
            mForwardNet.release();
            mForwardNet = null;
            mCameraView.setOnFrameCallback(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detection is stopped before the camera, so the frame callback is cleared while the
        // camera is still open.
        stopRecognize();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (mCameraView != null && mCameraView.isCameraOpened()) {
            mCameraView.stop();
        }
    }

    private void onStartVideoRecognize(JSONObject param, BridgeCallback callback) {
        // Only the "FaceDetect" bizType starts anything; a missing or other bizType is ignored
        // without a response.
        String bizType = param.getString("bizType");
        if (!TextUtils.isEmpty(bizType)) {
            switch (bizType) {
                case "FaceDetect":
                    onStartFaceRecognize(param, callback);
                    break;
                default:
                    break;
            }
        }
    }

    void detectScreenRotate(Context context) {
        // Reports the device angle in degrees, or ORIENTATION_UNKNOWN when the device is lying
        // flat.
        mOrientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation != ORIENTATION_UNKNOWN) {
                    // Rounds to the nearest multiple of 90: 100 becomes (145 / 90) * 90 = 90, and
                    // 350 becomes (395 / 90) * 90 = 360, which the next line turns into 0.
                    rotation = (rotation + 45) / 90 * 90;
                    rotateDegree = rotation % 360;
                }
            }
        };

        // On devices that cannot report orientation, the listener stays off and rotateDegree
        // remains 0.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    private void onStartFaceRecognize(JSONObject param, BridgeCallback callback) {
        // Preparation is asynchronous, and the outcome arrives in one of the listener methods
        // below. The callback is kept by the frame callback, so it receives one response for every
        // processed frame until stopRecognize runs.
        FaceDetectionNet.prepareFaceNet(mCameraView.getContext(), FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO, true, true, AUTH_CODE,
                new NetPreparedListener<FaceDetectionNet>() {
                    @Override
                    public void onSucceeded(FaceDetectionNet forwardNet) {
                        RVLogger.d(TAG, "onSucceeded");
                        // A net replaced by a new preparation is released first; when the same
                        // instance comes back, it is kept.
                        if (mForwardNet != null && mForwardNet != forwardNet) {
                            mForwardNet.release();
                        }
                        mForwardNet = forwardNet;
                        mForwardNet.setSmileThreshold(0.1f);
                        mForwardNet.setParamThreshold(FaceDetectionNet.DetectParamType.FACE_PARAM_DETECT_INTERVAL, 5);
                        mForwardNet.setSmileThreshold(0.1f);
                        // Replaces any frame callback already on the view, so only the latest
                        // preparation feeds responses.
                        mCameraView.setOnFrameCallback(new CameraViewImpl.PreviewCallback() {
                            @Override
                            public void onPreviewFrame(byte[] data, int outputFormat, int outputWidth, int outputHegith, int rotationDegree, int
                                    mInputRotation, boolean needFlipX) {
                                if (null == mForwardNet) {
                                    return;
                                }

                                // The frame's rotation is combined with the device rotation. When
                                // needFlipX is set, the device angle is subtracted, and adding 360
                                // first keeps the sum non-negative. Example: with rotationDegree
                                // 270 and rotateDegree 90, a flipped frame gives (270 + 360 - 90)
                                // % 360 = 180 and an unflipped one gives (270 + 90) % 360 = 0.
                                int AngleToDetect = rotationDegree;
                                if (needFlipX) {
                                    AngleToDetect = (AngleToDetect + 360 - rotateDegree) % 360;
                                } else {
                                    AngleToDetect = (AngleToDetect + rotateDegree) % 360;
                                }
                                // 检测类型掩码
                                long faceDetectMode = 62L;
                                long startTime = System.currentTimeMillis();
                                // Mirrored frames are passed with FLIP_Y so the net can undo the
                                // mirroring. The elapsed time is logged for each frame.
                                FaceDetectionReport[] result = mForwardNet.inference(data, outputWidth, outputHegith, AngleToDetect,
                                        faceDetectMode, 0, needFlipX ? AliNNFlipType.FLIP_Y : AliNNFlipType.FLIP_NONE,
                                        true, null);
                                RVLogger.d(TAG, "FaceDetect:" + (System.currentTimeMillis() - startTime));
                                // Only the key points of the first report are sent. A null or
                                // empty result sends success false, so the page gets an answer for
                                // every frame either way.
                                if (result != null && result.length > 0) {
                                    JSONObject returnResult = new JSONObject();
                                    returnResult.put("success", true);
                                    // The outer success is true even when wrapFaceDetectResult
                                    // reports its own success false for a bad array length.
                                    returnResult.put("result", wrapFaceDetectResult(result[0].keyPoints));
                                    callback.sendJSONResponse(returnResult);
                                } else {
                                    JSONObject returnResult = new JSONObject();
                                    returnResult.put("success", false);
                                    callback.sendJSONResponse(returnResult);
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgressUpdate(int percent) {
                        RVLogger.d(TAG, "onProgressUpdate: " + percent);
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // Only logs the failure; the bridge callback gets no response.
                        RVLogger.e(TAG, "prepareFaceNet error " + throwable.getStackTrace());
                    }
                });
    }

    private void onCheckHasHeadset(BridgeCallback callback) {

        // Builds a single response with the hasHeadset flag and sends it through the callback.
        AudioManager audioManager = (AudioManager) mCameraView.getContext().getSystemService(Context.AUDIO_SERVICE);
        boolean hasHeadset = false;
        // From API 23 on, every audio device is scanned, and wired headsets, wired headphones, USB
        // devices and USB headsets all count. Older versions fall back to isWiredHeadsetOn.
        if (Build.VERSION.SDK_INT >= 23) {
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo device : devices) {
                final int type = device.getType();
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_USB_DEVICE
                        || type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                    hasHeadset = true;
                    break;
                }
            }
        } else {
            hasHeadset = audioManager.isWiredHeadsetOn();
        }

        JSONObject result = new JSONObject();
        result.put("hasHeadset", hasHeadset);
        callback.sendJSONResponse(result);

    }

    /**
     * 左闭，右闭
     */
    private JSONArray wrapDataPair(float result[], int start, int end) {
        // Point i sits at floats 2i and 2i+1, and both start and end are included. The array stays
        // empty when end is below start or when 2*end reaches the length. Example: with 212
        // floats, (104, 104) gives [[r[208], r[209]]], while an end of 106 fails because 212 >=
        // 212.
        JSONArray ret = new JSONArray();
        if (end < start || end << 1 >= result.length) {
            return ret;
        }

        for (int index = start; index <= end; index++) {
            JSONArray pair = new JSONArray();
            pair.add(result[index << 1]);
            pair.add(result[(index << 1) + 1]);
            ret.add(pair);
        }

        return ret;
    }

    private JSONObject wrapFaceDetectResult(float[] result) {
        JSONObject ret = new JSONObject();
        // Exactly 212 floats are required, which gives 106 points indexed 0 to 105. Any other
        // length returns success false with no result list.
        if (result.length != 212) {
            RVLogger.e(TAG, "result length is error");
            ret.put("success", false);
            return ret;
        } else {
            ret.put("success", true);
        }

        JSONArray resultObj = new JSONArray();
        JSONObject face_frame = new JSONObject();
        face_frame.put("label", "face_frame");
        // Points 0 to 32 form the face outline, 33 points in all.
        face_frame.put("points", wrapDataPair(result, 0, 32));
        resultObj.add(face_frame);

        JSONObject left_eyebrow = new JSONObject();
        left_eyebrow.put("label", "left_eyebrow");
        // Several groups join two index ranges in order. Here, 33 to 37 followed by 64 to 67 gives
        // nine points.
        JSONArray arrayLeftEyeBrow = wrapDataPair(result, 33, 37);
        arrayLeftEyeBrow.addAll(wrapDataPair(result, 64, 67));
        left_eyebrow.put("points", arrayLeftEyeBrow);
        resultObj.add(left_eyebrow);

        JSONObject left_eyelid = new JSONObject();
        left_eyelid.put("label", "left_eyelid");
        left_eyelid.put("points", wrapDataPair(result, 52, 57));
        resultObj.add(left_eyelid);

        JSONObject left_eye_pupil = new JSONObject();
        left_eye_pupil.put("label", "left_eye_pupil");
        JSONArray arrayLeftEyePupil = wrapDataPair(result, 72, 74);
        // The single-index range 104 to 104 adds one point after points 72 to 74.
        arrayLeftEyePupil.addAll(wrapDataPair(result, 104, 104));
        left_eye_pupil.put("points", arrayLeftEyePupil);
        resultObj.add(left_eye_pupil);

        JSONObject lower_nose = new JSONObject();
        lower_nose.put("label", "lower_nose");
        lower_nose.put("points", wrapDataPair(result, 47, 51));
        resultObj.add(lower_nose);

        JSONObject upper_lip = new JSONObject();
        upper_lip.put("label", "upper_lip");
        JSONArray arrayUpperLip = wrapDataPair(result, 84, 90);
        arrayUpperLip.addAll(wrapDataPair(result, 96, 100));
        upper_lip.put("points", arrayUpperLip);
        resultObj.add(upper_lip);

        JSONObject nose_bridge = new JSONObject();
        nose_bridge.put("label", "nose_bridge");
        nose_bridge.put("points", wrapDataPair(result, 43, 46));
        resultObj.add(nose_bridge);

        JSONObject right_eyebrow = new JSONObject();
        right_eyebrow.put("label", "right_eyebrow");
        JSONArray arrayRightEyebrow = wrapDataPair(result, 38, 42);
        arrayRightEyebrow.addAll(wrapDataPair(result, 68, 71));
        right_eyebrow.put("points", arrayRightEyebrow);
        resultObj.add(right_eyebrow);

        JSONObject right_eyelid = new JSONObject();
        right_eyelid.put("label", "right_eyelid");
        right_eyelid.put("points", wrapDataPair(result, 58, 63));
        resultObj.add(right_eyelid);

        JSONObject right_eye_pupil = new JSONObject();
        right_eye_pupil.put("label", "right_eye_pupil");
        JSONArray arrayRightEyePupil = wrapDataPair(result, 75, 77);
        arrayRightEyePupil.addAll(wrapDataPair(result, 105, 105));
        right_eye_pupil.put("points", arrayRightEyePupil);
        resultObj.add(right_eye_pupil);

        JSONObject nose_outside = new JSONObject();
        nose_outside.put("label", "nose_outside");
        nose_outside.put("points", wrapDataPair(result, 78, 83));
        resultObj.add(nose_outside);

        JSONObject lower_lip = new JSONObject();
        lower_lip.put("label", "lower_lip");
        JSONArray arrayLowerLip = wrapDataPair(result, 91, 95);
        arrayLowerLip.addAll(wrapDataPair(result, 101, 103));
        lower_lip.put("points", arrayLowerLip);
        resultObj.add(lower_lip);

        // The groups appear in the fixed order they were added, each one as a label with its
        // points.
        ret.put("result", resultObj);

        return ret;
    }

    private void onTakePicture(JSONObject param, BridgeCallback callback) {
        // A missing quality is null, which matches neither name and keeps the full value of 100.
        String quality = param.getString("quality");
        int qualityValue = 100;
        if (QUALITY_NORMAL.equalsIgnoreCase(quality)) {
            qualityValue = 80;
        } else if (QUALITY_LOW.equalsIgnoreCase(quality)) {
            qualityValue = 60;
        }

        // Without isNeedBase64 the flag defaults to false. The photo result arrives asynchronously
        // through PhotoCallback.
        boolean isReturnImageBase64 = (Boolean) param.getOrDefault("isNeedBase64", Boolean.FALSE);
        mCameraView.takePicture(new PhotoCallback(mCameraView.getContext(), qualityValue, isReturnImageBase64, callback));
    }

    private void requestPermission(Activity activity) {
        try {
            // Collects only the permissions not yet granted.
            List<String> list = new ArrayList<>();

            //首先检查是否已经获取了权限，所需权限有没有申请到
            for (String permission : sRequirePermissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    list.add(permission);
                }
            }
            // With nothing missing, the camera starts here. Otherwise only the receiver registered
            // below can start it.
            if (list.size() == 0) {
                if (mCameraView != null) {
                    mCameraView.start();
                }
            } else {
                //动态申请权限
                String[] permissions = list.toArray(new String[list.size()]);
                Class clazz = activity.getClass();
                // The method is looked up on the activity's runtime class. If the lookup or the
                // invocation fails, the exception is logged, no receiver is registered and the
                // camera is not started.
                Method method = clazz.getMethod("requestPermissions", String[].class, int.class);
                method.invoke(activity, permissions, REQUEST_COMMON_CAMERA_PERMISSION_CODE); //调用activity的requestPermissions函数。

                // Each call that still has missing permissions registers a new receiver. Each
                // receiver unregisters itself once it gets a broadcast carrying the matching
                // request code.
                LocalBroadcastManager.getInstance(activity)
                        .registerReceiver(
                                new LocalPermissionReceiver(activity),
                                new IntentFilter("actionRequestPermissionsResult")
                        );

            }
        } catch (Exception e) {
            RVLogger.e(TAG, "requestPermission exception:", e);
        }
    }

    private void initParams(Map<String, String> params) {
        if (null != mCameraView) {
            // Unlike updateParams, every call resets settings to defaults when a key is absent:
            // the back camera and automatic flash.
            String devicePosition = "back";
            if (params != null && params.containsKey(KEY_PARAM_DEVICE_POSITION)) {
                // "back" or "front"
                devicePosition = params.get(KEY_PARAM_DEVICE_POSITION);
            }

            String flash = "auto";
            if (params != null && params.containsKey(KEY_PARAM_FLASH)) {
                // "auto" or "on" or "off".
                flash = params.get(KEY_PARAM_FLASH);
            }
            String orientation;
            if (params != null && params.containsKey(KEY_PARAM_ORIENTATION)) {
                // "auto" or "landscape" or "portrait".
                orientation = params.get(KEY_PARAM_ORIENTATION);
            }
            String outputDimension;
            if (params != null && params.containsKey(KEY_PARAM_OUTPUT_DIMENSION)) {
                outputDimension = params.get(KEY_PARAM_OUTPUT_DIMENSION);
            }

            // Any value other than "back", such as "front" or a misspelling, selects facing 1.
            if (devicePosition.equalsIgnoreCase("back")) {
                mCameraView.setFacing(0);
            } else {
                mCameraView.setFacing(1);
            }

            // "auto" maps to flash code 3 and "on" to 1; every other value, including "off", maps
            // to 0.
            if (flash.equalsIgnoreCase("auto")) {
                mCameraView.setFlash(3);
            } else if (flash.equalsIgnoreCase("on")) {
                mCameraView.setFlash(1);
            } else {
                mCameraView.setFlash(0);
            }

            // Height is passed before width. A 300 by 400 embed, for example, gives
            // AspectRatio.of(400, 300).
            mCameraView.setAspectRatio(AspectRatio.of(mHeight, mWidth));
        }
    }

    private void updateParams(Map<String, String> params) {
        if (null != mCameraView) {
            // Empty defaults mean an absent key leaves the current setting alone.
            String devicePosition = "";
            if (params != null && params.containsKey(KEY_PARAM_DEVICE_POSITION)) {
                // "back" or "front"
                devicePosition = params.get(KEY_PARAM_DEVICE_POSITION);
            }

            String flash = "";
            if (params != null && params.containsKey(KEY_PARAM_FLASH)) {
                // "auto" or "on" or "off".
                flash = params.get(KEY_PARAM_FLASH);
            }
            String orientation;

            if (params != null && params.containsKey(KEY_PARAM_ORIENTATION)) {
                // "auto" or "landscape" or "portrait".
                orientation = params.get(KEY_PARAM_ORIENTATION);
            }

            String outputDimension;
            if (params != null && params.containsKey(KEY_PARAM_OUTPUT_DIMENSION)) {
                outputDimension = params.get(KEY_PARAM_OUTPUT_DIMENSION);
            }

            // Only the exact words "back", "front", "auto", "on" and "off" take effect, in any
            // letter case, and only when they differ from the current facing or flash. Any other
            // value is ignored rather than mapped to a default.
            if (!TextUtils.isEmpty(devicePosition)) {
                if (devicePosition.equalsIgnoreCase("back") && mCameraView.getFacing() != 0) {
                    mCameraView.setFacing(0);
                } else if (devicePosition.equalsIgnoreCase("front") && mCameraView.getFacing() != 1) {
                    mCameraView.setFacing(1);
                }
            }

            if (!TextUtils.isEmpty(flash)) {
                if (flash.equalsIgnoreCase("auto") && mCameraView.getFlash() != 3) {
                    mCameraView.setFlash(3);
                } else if (flash.equalsIgnoreCase("on") && mCameraView.getFlash() != 1) {
                    mCameraView.setFlash(1);
                } else if (flash.equalsIgnoreCase("off") && mCameraView.getFlash() != 0) {
                    mCameraView.setFlash(0);
                }
            }
        }
    }

    private JSONObject wrapErrorMsg(int error, String message) {
        // Used by PhotoCallback.onPictureError to report capture errors as error code and message.
        JSONObject callbackResult = new JSONObject();
        callbackResult.put("error", error);
        callbackResult.put("errorMessage", message);
        return callbackResult;
    }

    private void parseCameraViewRatio(int width, int height) {
        // Example: a 300 by 400 embed gives 0.75. A non-positive height gives 0 instead of an
        // infinite or NaN ratio.
        if (height > 0) {
            mCameraViewRatio = width / (float) height;
        } else {
            mCameraViewRatio = 0;
        }
    }

    private class LocalPermissionReceiver extends BroadcastReceiver {

        private static final String TAG = "LocalPermissionReceiver";

        /**
         * Holds the activity given at registration; onReceive works with the context passed to it.
         */
        final Context mContext;

        LocalPermissionReceiver(Context context) {
            this.mContext = context;
        }

        /**
         * Only broadcasts with REQUEST_COMMON_CAMERA_PERMISSION_CODE are handled. Such a broadcast
         * unregisters the receiver in finally whatever the outcome, so it reacts at most once.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read before the try so the finally block can test it even when the body throws.
            int requestCode = intent.getIntExtra("requestCode", 0);
            try {
                // A missing grantResults array throws inside the try; the exception is logged and
                // the receiver is still unregistered.
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                if (requestCode == REQUEST_COMMON_CAMERA_PERMISSION_CODE) {
                    // The first result must be granted before the rest are checked. Any later
                    // denial logs and returns, and the finally block still unregisters.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) //权限被用户同意
                    {
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) //其中有一个权限没同意，就算失败。
                            {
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
                Log.e(TAG, "onReceive e:", e);
            } finally {
                //取消注册
                if (requestCode == REQUEST_COMMON_CAMERA_PERMISSION_CODE) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            }
        }

        private void noPermission() {
            RVLogger.e(TAG, "No Camera permission");
        }

    }

    private class PhotoCallback implements CameraViewImpl.TakePictureCallback {
        /**
         * Settings captured for one takePicture call and used when its result comes back.
         */
        private int mQuality;
        private Context mContext;
        private BridgeCallback mCallback;
        private boolean mIsNeedBase64;

        public PhotoCallback(Context context, int quality, boolean isNeedBase64, BridgeCallback callback) {
            mQuality = quality;
            mIsNeedBase64 = isNeedBase64;
            mContext = context;
            mCallback = callback;
        }

        @Override
        public void onPictureError(int errorCode, String errorMsg) {
            JSONObject ret = wrapErrorMsg(errorCode, errorMsg);
            if (mCallback != null) {
                mCallback.sendJSONResponse(ret);
            }
        }

        @Override
        public void onPictureTaken(byte[] data) {
            // Decoding, compressing and saving run on the shared AsyncTask thread pool, away from
            // the thread that delivers the photo.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                        // Below 100, the bitmap is re-encoded as JPEG at the chosen quality and
                        // decoded again, so the saved image carries that quality. The first bitmap
                        // is recycled once its compressed bytes exist.
                        if (mQuality != 100) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bmp.compress(Bitmap.CompressFormat.JPEG, mQuality, baos);
                            bmp.recycle();
                            byte[] compressed = baos.toByteArray();
                            bmp = BitmapFactory.decodeByteArray(compressed, 0, compressed.length);
                            baos.flush();
                            baos.close();
                        }

                        String base64 = null;
                        if (mIsNeedBase64) {
                            // The Base64 string is built from the captured bytes in data, not from
                            // the re-encoded JPEG.
                            base64 = Base64.encodeToString(data, Base64.DEFAULT);
                        }
                        // The image is added to MediaStore with a time-stamped title. A scan
                        // broadcast is then sent for the returned URI.
                        String strURL = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bmp, generateFileName(), "");
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.parse(strURL);
                        intent.setData(uri);
                        mContext.sendBroadcast(intent);

                        JSONObject ret = new JSONObject();
                        // The MediaStore URL is encoded as a local id for the page. imageBase64 is
                        // always present and is empty when Base64 was not requested.
                        String path = LocalIdTool.get().encodeToLocalId(strURL);
                        ret.put("tempImagePath", path);
                        if (TextUtils.isEmpty(base64)) {
                            base64 = "";
                        }
                        ret.put("imageBase64", base64);
                        if (mCallback != null) {
                            mCallback.sendJSONResponse(ret);
                        }
                    } catch (Throwable tr) {
                        RVLogger.e(TAG, "onPictureTaken e:", tr);
                        if (mCallback != null) {
                            JSONObject errorData = new JSONObject();
                            errorData.put("success", false);
                            errorData.put("errorMessage", String.valueOf(tr.getMessage()));
                            mCallback.sendJSONResponse(errorData);
                        }
                    }
                }
            });
        }

        private String generateFileName() {
            // Builds "AI-CAMERA" followed by the time as yyyy-MM-dd_HH-mm-ss and ".jpg". Locale.US
            // keeps the digits ASCII. Two photos taken within the same second get the same name.
            return "AI-CAMERA" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US)
                    .format(new Date()) + ".jpg";
        }
    }
}
