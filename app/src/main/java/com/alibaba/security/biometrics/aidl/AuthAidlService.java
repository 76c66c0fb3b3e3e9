/*
 * Android bound service that exposes face liveness checks, face detection and face feature
 * extraction to other processes through one AIDL binder. A liveness run starts from process, which
 * keeps the caller's callback and a lazily built authContext; endLivenessDetect and
 * restartLivenessDetect then act on that same context. The service also receives the run's outcome
 * as an ALBiometricsEventListener and passes it on to the stored callback. onSuccess flattens the
 * result into plain bundle keys, and onError and onOldLogRecord strip the raw result first. Face
 * detection and feature extraction are blocking calls that go through processSync and return their
 * answers in a Bundle.
 */
package com.alibaba.security.biometrics.aidl;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.ALBiometricsNavigator;
import com.alibaba.security.biometrics.build.f;
import com.alibaba.security.biometrics.build.g;
import com.alibaba.security.biometrics.facerecognition.FaceFeature;
import com.alibaba.security.biometrics.facerecognition.FaceRecognizerFactory;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.biometrics.service.ALBiometricsService;
import com.alibaba.security.biometrics.service.listener.OnRetryListener;
import com.alibaba.security.biometrics.service.model.result.ABActionResult;
import com.alibaba.security.biometrics.service.model.result.ABImageResult;
import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;
import com.alibaba.security.common.track.model.TrackLog;

import java.io.Serializable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 认证服务
 */
public class AuthAidlService extends Service implements ALBiometricsEventListener {
    public static final String       TAG              = "AuthAidlService";
    /**
     * Created on the first process call and reused by every later one. Until it exists,
     * endLivenessDetect and restartLivenessDetect do nothing.
     */
    public ALBiometricsNavigator authContext      = null;
    /**
     * Replaced on every process call. onSuccess, onError and onOldLogRecord report to whichever
     * callback was stored last; when none is stored, onSuccess and onError only log, and
     * onOldLogRecord does nothing.
     */
    public IAuthCallback             authCallback     = null;
    /**
     * Bound in onCreate to the looper of handlerThread, which onDestroy quits.
     */
    public Handler                   handler;
    public HandlerThread             handlerThread;


    /**
     * The same Stub instance is returned by every onBind, so all bound clients share one
     * faceRecognizer and one authContext.
     */
    public final IAuthAidlService.Stub binder = new IAuthAidlService.Stub() {
        // Stays null until a call to createFaceRecognizer has init return 0. After that it is
        // reused, and the model path in later extractFeature calls is ignored.
        public IFaceRecognizer faceRecognizer;

        @Override
        public void process(int action, Bundle params, final IAuthCallback callback) throws RemoteException {
            // With no callback there would be nowhere to send the result or a failure, so the call
            // only logs.
            if (callback == null) {
                Log.e(TAG, "callback is null, process(int cmd, Bundle params, final IAuthCallback callback)");
                return;
            }
            try {
                if (authContext == null) {
                    // Only the first call's params reach the constructor; params from later calls
                    // are not passed anywhere here.
                    authContext = new f(this, AuthAidlService.this, params);
                }
                // Set after the context is built. If that constructor throws, the catch below
                // still reports through the local callback, but authCallback keeps its earlier
                // value.
                authCallback = callback;
                // Only action 0 starts a run. Any other value just creates the context if needed
                // and stores the callback.
                if (action == 0) {
                    authContext.start(AuthAidlService.this);
                }
            } catch (Throwable e) {
                // On failure the caller first gets a "doRecord" message and then onError(-10000)
                // with the same bundle. The "stack" text is the message followed by each frame,
                // separated by spaces; a null message appears as "null". If onMessage throws
                // RemoteException, onError is skipped and that exception leaves process.
                Log.e(TAG, "AuthAidlService.process", e);
                Bundle b = new Bundle();
                b.putString("msg", e.getMessage());
                StringBuilder stack = new StringBuilder();
                stack.append(""+e.getMessage()).append(" ");
                if(e.getStackTrace() != null) {
                    for(StackTraceElement stackTraceElement : e.getStackTrace()) {
                        stack.append(stackTraceElement).append(" ");
                    }
                }
                b.putString("source", "AuthAidlService.process");
                b.putString("stack", stack.toString());
                b.putString("code", "10099");
                b.putString("eventId", "10099");
                b.putString("version", "3.5.0");
                callback.onMessage("doRecord", b);
                // 错误码-10000
                callback.onError(-10000, b);
            }
        }

        @Override
        public Bundle processSync(int action, Bundle params) {
            try {
                Log.d(TAG, "processSync cmd=" + action + ", params=" +params);
                if (action == 0 ) {// FACE_ACTION_FACEDETECT 人脸检测的方法
                    return faceDetect(params);
                }
                if (action == 1) {// FACE_ACTION_EXTRACTFEATURE 特征值抽取的方法
                    return extractFeature(params);
                }
            } catch (Throwable e) {
                Log.e(TAG, "AuthAidlService.processSync", e);
            }
            return null;
        }

        @Override
        public Bundle endLivenessDetect(int reason, Bundle params) {

            try {
                if (authContext != null) {
                    authContext.finish(AuthAidlService.this, reason, params);
                }
            } catch (Throwable e) {
                Log.e(TAG, "AuthAidlService.process", e);
            }
            return null;
        }

        @Override
        public String getVersion() {
            return "3.3.0";
        }

        @Override
        public Bundle restartLivenessDetect(Bundle params) {

            try {
                if (authContext != null) {
                    authContext.restart(AuthAidlService.this, params);
                }
            } catch (Throwable e) {
                Log.e(TAG, "AuthAidlService.process", e);
            }
            return null;
        }

        /**
         * 特征值抽取
         * @param params
         * @return
         */
        @Override
        public Bundle extractFeature(Bundle params) {

            if (params.containsKey(FACE_KEY_IMAGE_DATA)) {
                Bundle result = new Bundle();
                result.putInt(FACE_KEY_RESULT, -1);
                byte[] imgData = params.getByteArray(FACE_KEY_IMAGE_DATA);
                // decodeByteArray returns null for data it cannot decode, which the next check
                // turns into a null reply.
                Bitmap bitmap =  BitmapFactory.decodeByteArray(imgData, 0, imgData.length);

                // 1.check bitmap
                if (bitmap == null) {
                    return null;
                }
                // 2.check initFaceRecognizer
                if (faceRecognizer == null) {
                    // The model path is read from this call's params, but it is only used while no
                    // recognizer exists yet.
                    int createResult = createFaceRecognizer(params.getString(FACE_KEY_MODEL_PATH));
                    if (createResult != 0) {
                        Log.e(TAG, "createFaceRecognizer Failed " + " result=" + createResult);
                        result.putInt(FACE_KEY_RESULT, createResult);
                        return result;
                    }
                }
                FaceFeature feature = faceRecognizer.extractFeature(bitmap);
                result.putInt(FACE_KEY_RESULT, feature.getResult());
                if (feature.getResult() == 0) {
                    result.putByteArray(FACE_KEY_FEATURE, feature.getFeature());
                    return result;
                } else {
                    Log.e(TAG, "Failed to extractFeature result=" + feature.getResult());
                    return result;
                }
            } else {
                Log.e(TAG, "Failed" + " !params.containsKey(FACE_KEY_IMAGE_DATA)");
            }
            return null;
        }

        /**
         * 人脸检测
         * @param params
         * @return
         */
        @Override
        public Bundle faceDetect (Bundle params) {
            if (params.containsKey(FACE_KEY_YUV)
                    && params.containsKey(FACE_KEY_WIDTH)
                    && params.containsKey(FACE_KEY_HEIGHT)
                    && params.containsKey(FACE_KEY_ANGLE)) {
                // Count of one, so a single countDown releases the await below.
                final CountDownLatch signal = new CountDownLatch(1);
                // 获取yuv格式的图片信息
                byte[] yuv = params.getByteArray(FACE_KEY_YUV);
                // 获取宽,高,角度
                int w = params.getInt(FACE_KEY_WIDTH);
                int h = params.getInt(FACE_KEY_HEIGHT);
                int a = params.getInt(FACE_KEY_ANGLE);

                // 构造回参
                Bundle result = new Bundle();
                // The reply starts as a copy of the request with the frame bytes removed, so
                // width, height, angle and any other caller keys are echoed back.
                result.putAll(params);
                result.remove(FACE_KEY_YUV);

                // 执行检测
                ALBiometricsService service = new ALBiometricsService(getApplicationContext(), new g(this, result, signal));

                try {
                    service.start();
                    service.process(yuv, w, h, a);
                    // The boolean from await is not checked, so a timeout returns whatever result
                    // holds at that moment, just as a signalled finish does. An interrupt also
                    // ends the wait early and is not rethrown.
                    try {
                        // 最多等待15秒
                        signal.await(15, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {

                    }
                } finally {
                    // Runs even when start or process throws. In that case the exception then
                    // reaches processSync's catch, which returns null.
                    service.stop();
                    service.release();
                }
                return result;
            } else {
                Log.e(TAG, "Failed"
                        +" FACE_KEY_YUV="+params.containsKey(FACE_KEY_YUV)
                        +", FACE_KEY_WIDTH="+params.containsKey(FACE_KEY_WIDTH)
                        +", FACE_KEY_HEIGHT="+params.containsKey(FACE_KEY_HEIGHT)
                        +", FACE_KEY_ANGLE="+params.containsKey(FACE_KEY_ANGLE));
            }
            return null;
        }

        /**
         * 创建人脸识别
         * @param initModelPath
         * @return
         */
        public int createFaceRecognizer(String initModelPath) {
            // 1.  Create FaceRecognizer

            if (faceRecognizer == null) {
                // The field is assigned only after init succeeds. If init fails, the field stays
                // null, so a later call creates and initialises again.
                IFaceRecognizer recognizer = FaceRecognizerFactory.getInstance();
                // 400 is non-zero, so extractFeature passes it back to the caller as
                // FACE_KEY_RESULT.
                if (recognizer == null) {
                    Log.e(
                        "FaceRecognizer",
                        "Failed to init FaceRecognizer, FaceRecognizerFactory.getInstance() return null");
                    return 400;
                } else {
                    Log.d(
                        "FaceRecognizer",
                        "FaceRecognizerFactory.getInstance(), version=" + recognizer.getVersion());
                }
                Bundle bundle = new Bundle();
                // The path goes under "KEY_FACEMODEL_PATH" exactly as received, including null
                // when the caller left out FACE_KEY_MODEL_PATH.
                bundle.putString("KEY_FACEMODEL_PATH", initModelPath);

                // init's code is returned unchanged, and only 0 counts as success for
                // extractFeature.
                int result = recognizer.init(getApplicationContext(), bundle);
                Log.e(TAG, "FaceRecognizer.init, result=" + result);
                if (result == 0) {
                    faceRecognizer = recognizer;
                }
                return result;
            }
            // A recognizer already exists, so this returns 0 without initialising again and
            // ignores initModelPath.
            return 0;
        }
    };
    // 结果JSON
    public static String FIELD_FACELIVENESS_RESULT_JSON = "resultJson";

    // faceQuality 质量检测的精简信息
    public static String FIELD_FACELIVENESS_FACESIZE = "qpfs";
    // key
    public static String FIELD_FACELIVENESS_KEY = "k";
    // 质量照人脸大图
    public static String FIELD_FACELIVENESS_QUALITYIMG_PATH = "qp";
    //  第一个activity动作的类型。
    public static String FIELD_FACELIVENESS_ACT1_TYPE = "a1t";
    // 第一个交互动作的第一张图片
    public static String FIELD_FACELIVENESS_ACT1_IMG1_PATH = "a1p1";
    // 第一个交互动作的第二张图片
    public static String FIELD_FACELIVENESS_ACT1_IMG2_PATH = "a1p2";
    // 第二个activity动作的类型
    public static String FIELD_FACELIVENESS_ACT2_TYPE = "a2t";
    // 第二个交互动作的第一张图片
    public static String FIELD_FACELIVENESS_ACT2_IMG1_PATH = "a2p1";
    // 第二个交互动作的第二张图片
    public static String FIELD_FACELIVENESS_ACT2_IMG2_PATH = "a2p2";
    // 全场景大图
    public static String FIELD_FACELIVENESS_GLOBALIMG_PATH = "gp";



    // 反光特征动作截图
    public static String FIELD_FACELIVENESS_REFLECTIMG_PATH = "rip";
    // 反光特征报告，digest
    public static String FIELD_FACELIVENESS_REFLECTIMG_DIGEST = "rid";
    // 反光特征报告，digest 算法类型
    public static String FIELD_FACELIVENESS_REFLECTIMG_DIGEST_TYPE = "ridt";
    // 反光特征动作报告内容
    public static String FIELD_FACELIVENESS_RESULT_DATA = "rd";


    public static final String FACE_KEY_TOP        = "top";
    public static final String FACE_KEY_BOTTOM        = "bottom";
    public static final String FACE_KEY_RIGHT        = "right";
    public static final String FACE_KEY_LEFT        = "left";

    /**
     * Keys faceDetect reads from its request. FACE_KEY_YUV is the only one removed from the echoed
     * reply.
     */
    public static final String FACE_KEY_YUV        = "yuv";
    public static final String FACE_KEY_WIDTH      = "width";
    public static final String FACE_KEY_HEIGHT     = "height";
    public static final String FACE_KEY_ANGLE      = "angle";
    /**
     * FACE_KEY_IMAGE_DATA and FACE_KEY_MODEL_PATH are read by extractFeature. FACE_KEY_RESULT and
     * FACE_KEY_FEATURE are written into its reply.
     */
    public static final String FACE_KEY_IMAGE_DATA = "imgData";
    public static final String FACE_KEY_MODEL_PATH = "modelPath";
    public static final String FACE_KEY_RESULT     = "result";
    public static final String FACE_KEY_SUCCESS    = "success";
    public static final String FACE_KEY_FEATURE    = "feature";
    public static final String FACE_KEY_BRIGHTNESS = "brightness";   // 亮度
    public static final String FACE_KEY_GAUSSIAN_BLUR = "gaussianBlur"; // 高斯模糊
    public static final String FACE_KEY_MOTION_BLUR = "motionBlur"; // 运动模糊
    public static final String FACE_KEY_FACE_QUALITY = "faceQuality";
    public static final String FACE_KEY_IMAGE_WIDTH = "imageWidth";
    public static final String FACE_KEY_IMAGE_HEIGHT = "imageHeight";
    public static final String FACE_KEY_ERRORS = "errors";
    public static final String FACE_KEY_FACEDETECTED = "faceDetected";
    public static final String FACE_KEY_HASFACE = "hasFace";



    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind()");
        return binder;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate()");
        super.onCreate();

        // Started before the Handler is made, because getLooper needs a running thread.
        handlerThread = new HandlerThread("AuthAidlService");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // quit stops the looper without running messages still queued on it.
        handlerThread.quit();
        super.onDestroy();
    }

    @Override
    public void onError(int reasonCode, Bundle extData) {
        Log.d(TAG, "AuthAidlService.onError");
        if (authCallback != null) {
            try {
                Bundle b = new Bundle();
                if (extData != null) {
                    b.putAll(extData);
                }
                // Removing a key the bundle does not hold has no effect, so a null or empty
                // extData still forwards an empty bundle.
                b.remove("K_RESULT_DATA");
                Log.e(TAG, "callback.onError:" + reasonCode);
                authCallback.onError(reasonCode, b);
            } catch (Throwable e) {
                Log.e(TAG, e.getMessage(), e);
                if (authCallback != null) {
                    Bundle b = new Bundle();
                    b.putString("msg", e.getMessage());
                    StringBuilder stack = new StringBuilder();
                    stack.append(""+e.getMessage()).append(" ");
                    if(e.getStackTrace() != null) {
                        for(StackTraceElement stackTraceElement : e.getStackTrace()) {
                            stack.append(stackTraceElement).append(" ");
                        }
                    }
                    b.putString("source", "AuthAidlService.onError");
                    b.putString("stack", stack.toString());
                    b.putString("code", "10099");
                    b.putString("eventId", "10099");
                    // This record carries two version keys, "flsdkversion" and "rpsdkversion",
                    // where the process and onSuccess records use a single "version".
                    b.putString("flsdkversion", "3.3.0");
                    b.putString("rpsdkversion", "3.5.0");
                    try {
                        authCallback.onMessage("doRecord", b);
                    } catch (RemoteException e1) {
                        Log.e(TAG, e1.getMessage(), e1);
                    }
                }
            }
        }else{
            Log.e(TAG, "authCallback is null");
        }
    }

    @Override
    public void onOldLogRecord(Bundle logInfo) {
        // Sends the log bundle as a "doRecord" message, minus "K_RESULT_DATA". A RemoteException
        // is logged and goes no further.
        if (authCallback != null) {
            Bundle b = new Bundle();
            if (logInfo != null) {
                b.putAll(logInfo);
            }
            b.remove("K_RESULT_DATA");
            try {
                authCallback.onMessage("doRecord", b);
            } catch (RemoteException e1) {
                Log.e(TAG, e1.getMessage(), e1);
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(TAG, "onStart()");
        super.onStart(intent, startId);
    }

    @Override
    public void onSuccess(Bundle bundle) {
        if (authCallback != null) {
            Log.d(TAG, "callback.onSuccess");
            try {
                Bundle b = new Bundle();
                if (bundle != null) {
                    b.putAll(bundle);
                }
                // When the value is not an ALBiometricsResult, no keys are added, but the entry is
                // still removed below before forwarding.
                if (b.containsKey("K_RESULT_DATA")) {
                    Serializable serializable = b.getSerializable("K_RESULT_DATA");
                    if (serializable instanceof ALBiometricsResult) {

                        ALBiometricsResult r = (ALBiometricsResult)serializable;
                        b.putString(FIELD_FACELIVENESS_KEY, r.getK());
                        // The quality image info may be null. Its path and its face rectangle
                        // array are added only when present.
                        if (r.getQi() != null) {
                            b.putString(FIELD_FACELIVENESS_QUALITYIMG_PATH, r.getQi().getP());
                        }
                        if (r.getQi() != null
                                && r.getQi().getFr() != null) {
                            b.putIntArray(FIELD_FACELIVENESS_FACESIZE, r.getQi().getFr());
                        }

                        b.putString(FIELD_FACELIVENESS_GLOBALIMG_PATH, r.getGi().getP());
                        b.putString(FIELD_FACELIVENESS_REFLECTIMG_PATH, r.getReflectImgPath());
                        b.putString(FIELD_FACELIVENESS_REFLECTIMG_DIGEST, r.getReflectImgDigest());
                        b.putString(FIELD_FACELIVENESS_REFLECTIMG_DIGEST_TYPE, r.getReflectImgDigest());
                        b.putString(FIELD_FACELIVENESS_RESULT_DATA, r.getResultData());
                        // At most two actions, each with at most two images, are flattened. A null
                        // action list ends the loop at once.
                        for (int i = 0; i < 2 && r.getAs() != null && i < r.getAs().size(); i++) {
                            ABActionResult a = r.getAs().get(i);
                            // Keys are built from the positions. For example, i=0 and j=1 give
                            // "a1t" for the action type, then "a1p2" for the image path, "a1p2dt"
                            // for an int and "a1p2d" for a string. These match the
                            // FIELD_FACELIVENESS_ACT* names.
                            b.putInt("a" + (i+1)+"t", a.getAt());
                            if (a.getIs() != null) {
                                for (int j = 0; j < 2 && j <  a.getIs().size() ; j++) {
                                    ABImageResult abImageResult = a.getIs().get(j);
                                    b.putString("a" + (i+1) + "p"+(j+1), abImageResult.getP());
                                    b.putInt("a" + (i+1) + "p"+(j+1)+"dt", abImageResult.getDt());
                                    b.putString("a" + (i+1) + "p"+(j+1)+"d", abImageResult.getD());
                                }
                            }
                        }

                        // The whole result is also sent as one JSON string under "resultJson",
                        // next to the flat keys.
                        b.putString(FIELD_FACELIVENESS_RESULT_JSON, r.toJson());
                    }
                    // After this the callback receives only plain values, not the result object
                    // itself.
                    b.remove("K_RESULT_DATA");
                }
                Log.e(TAG, "callback.onSuccess");
                authCallback.onSuccess(b);
            } catch (Throwable e) {
                Log.e(TAG, e.getMessage(), e);
                if (authCallback != null) {
                    Bundle b = new Bundle();
                    b.putString("msg", e.getMessage());
                    StringBuilder stack = new StringBuilder();
                    stack.append(""+e.getMessage()).append(" ");
                    if(e.getStackTrace() != null) {
                        for(StackTraceElement stackTraceElement : e.getStackTrace()) {
                            stack.append(stackTraceElement).append(" ");
                        }
                    }
                    b.putString("source", "AuthAidlService.onSuccess");
                    b.putString("stack", stack.toString());
                    b.putString("code", "10099");
                    b.putString("eventId", "10099");
                    b.putString("version", "3.5.0");
                    try {
                        authCallback.onMessage("doRecord", b);
                    } catch (RemoteException e1) {
                        Log.e(TAG, e1.getMessage(), e1);
                    }
                }
            }
        } else {
            Log.e(TAG, "authCallback is null");
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind()");
        return super.onUnbind(intent);
    }

    /**
     * The listener events from here to onLogTrack have empty bodies and are ignored by this
     * service.
     */
    @Override
    public void onSensorStart() {

    }

    @Override
    public void onSensorStop() {

    }

    @Override
    public void onSensorReset() {

    }

    @Override
    public void onBiometricsStart() {

    }

    @Override
    public void onCancel(int actionType) {

    }

    @Override
    public void onBiometricsFinish(int reason) {

    }

    @Override
    public void onFinish(int reason, boolean success) {

    }

    @Override
    public void onBeforeRetry(OnRetryListener retry) {

    }

    @Override
    public void onLogTrack(TrackLog log) {

    }

    /**
     * Returns null on every call.
     */
    @Override
    public String getAppKey() {
        return null;
    }

    /**
     * Returns null for any input, so no signature is ever produced here.
     */
    @Override
    public String sign(String plainText) {
        return null;
    }
}
