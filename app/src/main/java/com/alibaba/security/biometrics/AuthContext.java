/*
 * Holds the state of one biometric authentication run and drives it through a chain of
 * AuthProcessor objects built when the context is created. process() stores the caller's callback,
 * parameters, auth type and a fresh INITED state, then hands this context to the head processor.
 * Any failure is reported through the callback's doRecord instead of being thrown. The faceDetect
 * overloads reuse the same chain for single-frame detection: they pack frame data into the
 * parameter Bundle, and one of them blocks until a result arrives. dismissProcessor must run
 * before a context is reused.
 */
package com.alibaba.security.biometrics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.security.biometrics.auth.processor.FaceCaptchaProcessor;
import com.alibaba.security.biometrics.auth.processor.FaceLivenessProcessor;
import com.alibaba.security.biometrics.auth.processor.ExtraAuthProcessor;
import com.alibaba.security.biometrics.build.AuthHandler;
import com.alibaba.security.biometrics.face.FaceDetectCallback;
import com.alibaba.security.biometrics.face.FaceDetectResult;
import com.alibaba.security.biometrics.face.auth.common.AuthUtil;
import com.alibaba.security.biometrics.face.auth.util.SystemUtil;
import com.alibaba.security.biometrics.face.auth.util.YuvUtil;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.security.facelivenessjni.LivenessJni;

/**
 * 认证上下文，认证流程中的数据结构都收敛在这个里面，
 * 程序需要重用时，只需要调用dismissProcessor()即可。
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class AuthContext implements AuthConstants {
    private static final String TAG = "AuthContext";
    // Values for the endStatus argument of endLivenessDetect, passed unchanged to
    // LivenessController.endLiveness.
    public static final int END_LIVENESS = 0;
    public static final int END_LIVENESS_SUCCESS = 1;
    public static final int END_LIVENESS_FAIL = 2;
    public static final int FACE_ERROR_RECOGNIZE = 0;
    public static final int FACE_ERROR_NETWORK = 1;
    public static final int FACE_ERROR_NORETRY = 2;
    public static final String FACE_ERROR_KEY = "FACE_ERROR_KEY";

    // Null until setFaceLivenessView is called, and cleared again by dismissProcessor; while it is
    // null, restart and end requests are only logged.
    private LivenessController mFaceLivenessView;//人脸活体View的接口
    private IFaceRecognizer mFaceRecognizer;
    private AuthCallback mAuthCallback;
    private Context mContext;
    // Each process call replaces this whole Bundle with the caller's Bundle, which may be null, so
    // this empty default only holds until the first run.
    private Bundle mAuthParams = new Bundle();//需要定义的参数
    private Bundle mAuthResultData = new Bundle();//设置的结果信息
    // This flag is separate from mAuthState: the two-argument process() rejects a second run by
    // checking the state, not this flag.
    private boolean isProcessing;
    // Head of the chain built by initProcessor; every process call starts here, and
    // dismissProcessor walks onward from it through getNext.
    private AuthProcessor mProcessor;// 针对人脸和指纹扩展不同的Processor
    // Only the accessors below read or write this field; nothing else in this class assigns it.
    private AuthProcessor mActualProcessor;
    private AuthHandler mActualHandler;
    //指示当前请求的认证类型
    private AuthType mAuthType = AuthType.UNKNOWN;
    //指示当前的认证整个流程状态
    private AuthState mAuthState = AuthState.INITED;
    // When this is null, startActivity falls back to the stored Context.
    private IActivityHelper mActivityHelper;// 活体界面跳转的帮助接口

    public interface LivenessController {
        /**
         * 重新开始活体检测
         */
        void restartLiveness(Bundle params);

        /**
         * 活体界面的数据，当处理完成后的回传
         *
         * @param endLiveness 代表0：还是未结束 1：成功 2：失败
         * @param result      结果数据，具体参考Bundle中KEY的定义
         */
        void endLiveness(int endLiveness, Bundle result);
    }

    /**
     * 认证结果的回调接口，我们的流程只是需要调用回调接口就，就可以回传处理的数据
     */
    public interface AuthCallback {
        public static final String KEY_CALLBACK_ERRORCODE = "K_CALLBACK_ERRORCODE";
        public static final String KEY_CALLBACK_MESSAGE = "K_CALLBACK_MESSAGE";
        public static final String KEY_CALLBACK_RESULTDATA = "K_CALLBACK_RESULTDATA";
        public static final String KEY_CALLBACK_TYPE = "K_CALLBACK_TYPE";
        /**
         * AuthRecord记录，code属性的key值
         */
        public static final String KEY_RECORD_CODE = "code";
        /**
         * AuthRecord记录，msg属性的key值
         */
        public static final String KEY_RECORD_MSG = "msg";
        /**
         * 当前回调时的情况
         */
        public static final int CALLBACK_TYPE_SUCCESS = 1;
        public static final int CALLBACK_TYPE_ERROR = 2;
        public static final int CALLBACK_TYPE_MESSAGE = 3;
        public static final int CALLBACK_TYPE_CONTINUE_IMG = 4;
        public static final int CALLBACK_TYPE_RECORD_VIDEO = 5;
        /**
         * 当前回调时返回的Message对象来源
         */
        public static final int MSG_ONFACEDETECT = 1;

        /**
         * 最终结果回调接口
         */
        void onSuccess(AuthContext authContext, Bundle data);

        /**
         * 错误情况的回调接口
         */
        void onError(AuthContext authContext, int errorCode, Bundle data);

        /**
         * 传递消息时的回调接口
         */
        void onMessage(AuthContext authContext, String message, Bundle data);

        /**
         * 录制视频结束时回调接口
         *
         * @param authContext
         * @param videoPath
         * @param bestImgIsLiveness，最佳图是否可以用于活体检测
         */
        void onRecordVideo(AuthContext authContext, String videoPath, boolean bestImgIsLiveness);

        /**
         * 记录认证过程中的事件
         */
        void doRecord(Bundle data);

        /**
         * 人脸识别失败准备重试之前的回调
         *
         * @param authContext 认证上下文
         */
        int onBeforeRetry(AuthContext authContext,Bundle bundle);

        /**
         * 最终结果回调接口
         */
        void onFinish(Bundle data);
    }

    // The same string is logged by process() and put under "version" in the error record.
    public static String getVersion() {
        return "2.4.0.4 20191219";
    }

    /**
     * 需要使用者提供一个方法，主要是跳转到指定的Activity
     */
    public interface IActivityHelper {
        /**
         * 启动指定的Activity
         *
         * @param context 上下文
         * @param intent  启动的intent
         * @return 0代表成功启动，其他：无效的Activity还是其他错误
         */
        int startActivity(Context context, Intent intent);
    }

    // The chain is built right away, so mProcessor is non-null after construction unless
    // setProcessor(null) is called later.
    public AuthContext(Context context) {
        this.mContext = context;
        setProcessor(initProcessor());
    }

    public LivenessController getFaceLivenessView() {
        return mFaceLivenessView;
    }

    public void setFaceLivenessView(LivenessController livenessController) {
        this.mFaceLivenessView = livenessController;
    }

    public IFaceRecognizer getFaceRecognizer() {
        return mFaceRecognizer;
    }

    public void setFaceRecognizer(IFaceRecognizer faceRecognizer) {
        this.mFaceRecognizer = faceRecognizer;
    }

    public AuthCallback getAuthCallback() {
        return mAuthCallback;
    }

    public void setAuthCallback(AuthCallback authCallback) {
        this.mAuthCallback = authCallback;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Bundle getAuthParams() {
        return mAuthParams;
    }

    public void setAuthParams(Bundle authParams) {
        this.mAuthParams = authParams;
    }

    public Bundle getAuthResultData() {
        return mAuthResultData;
    }

    public void setAuthResultData(Bundle authResultData) {
        this.mAuthResultData = authResultData;
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    public void setProcessing(boolean processing) {
        isProcessing = processing;
    }

    public AuthProcessor getProcessor() {
        return mProcessor;
    }

    public void setProcessor(AuthProcessor processor) {
        this.mProcessor = processor;
    }

    // Only the head processor's cancel is called; unlike dismissProcessor, this does not walk the
    // chain here.
    public void cancelProcessor() {
        if (mProcessor != null) {
            mProcessor.cancel();
        }
    }

    /**
     * 说明：调用此方法同时清空了AuthProcessor对象，让该对象已经处理的
     * 数据全部清空，如果想重新使用该对象，只需要重新调用
     * process(AuthType authType, Bundle params, AuthCallback authCallback)即可
     * <p>
     * 使用时如果发现程序报错，检查是否正常调用了该方法
     */
    public void dismissProcessor() {
        LogUtil.debug(TAG, "[" + "dismissProcessor] start ...");
        // The view is dropped first, so any liveness callback made while processors are dismissed
        // becomes a logged no-op.
        mFaceLivenessView = null;
        AuthProcessor proc = mProcessor;
        // Each processor is dismissed in chain order, head first; mProcessor and its links are
        // kept, so a later process() reuses the same chain.
        while (proc != null) {
            proc.dismiss();
            proc = proc.getNext();
        }
        LogUtil.debug(TAG, "[" + "dismissProcessor] ... end");
    }

    /**
     * 初始化Processor链
     */
    private AuthProcessor initProcessor() {
        // DefaultAuthProcessor sits at the head of the chain, with the face processors added next.
        AuthProcessor base = new DefaultAuthProcessor();
        base.addProcessor(new FaceLivenessProcessor());
        base.addProcessor(new FaceCaptchaProcessor());
        // Any Throwable thrown while constructing or adding ExtraAuthProcessor is printed and
        // swallowed, so the chain is still returned with the two face processors.
        try {
            base.addProcessor(new ExtraAuthProcessor());
        }catch (Throwable t){
            t.printStackTrace();
        }
        return base;
    }

    /**
     * 该方法表述的含义为开发者本身，可以通过AuthContext传递临时的数据结构信息，并通过AuthProcess进行处理<br/>
     * <em>注：该方法仅仅针对开发者使用</em>
     *
     * @return AuthProcessor
     */
    public AuthProcessor getActualProcessor() {
        return mActualProcessor;
    }

    public void setActualProcessor(AuthProcessor actualProcessor) {
        this.mActualProcessor = actualProcessor;
    }

    /**
     * The handler (build/ handler chain) that is doing the work, as the chain's handlers record themselves.
     */
    public AuthHandler getActualHandler() {
        return mActualHandler;
    }

    // This overload takes an AuthHandler and sets the value that getActualHandler returns.
    public void setActualProcessor(AuthHandler actualHandler) {
        this.mActualHandler = actualHandler;
    }

    public AuthType getAuthType() {
        return mAuthType;
    }

    public void setAuthType(AuthType type) {
        this.mAuthType = type;
    }

    public AuthState getAuthState() {
        return mAuthState;
    }

    public void setAuthState(AuthState state) {
        this.mAuthState = state;
    }

    public IActivityHelper getActivityHelper() {
        return mActivityHelper;
    }

    public void setActivityHelper(IActivityHelper activityHelper) {
        this.mActivityHelper = activityHelper;
    }

    /**
     * 请求重新开始活体识别
     */
    public void restartLivenessDetect(Bundle data) {
        LogUtil.debug(TAG, "[" + "restartLivenessDetect] start ... --data: " + data);
        // For example, after dismissProcessor has cleared the view, the request is dropped with
        // only an error log.
        if (mFaceLivenessView == null) {
            LogUtil.e("mFaceLivenessView == null");
            return;
        }
        mFaceLivenessView.restartLiveness(data);
        LogUtil.debug(TAG, "[" + "restartLivenessDetect] ... end");
    }

    /**
     * 请求关闭活体的UI，不再继续进行活体识别
     *
     * @param endStatus 不同的状态
     * @param data      结果数据
     */
    public void endLivenessDetect(int endStatus, Bundle data) {
        LogUtil.debug(TAG, "[" + "endLivenessDetect] start ... --endStatus: " + endStatus
                + " data: " + data);
        if (mFaceLivenessView == null) {
            LogUtil.e("mFaceLivenessView == null");
            return;
        }
        // The status should be one of the END_LIVENESS values; the view decides what each one
        // means.
        mFaceLivenessView.endLiveness(endStatus, data);
        LogUtil.debug(TAG, "[" + "endLivenessDetect] ... end");
    }

    /**
     * 开始人脸认证，流程正在进行时返回false
     *
     * @param params       开始的参数
     * @param authCallback 业务回调
     * @return 是否启用流程
     */
    public boolean process(Bundle params, AuthCallback authCallback) {
        LogUtil.debug(TAG, "[" + "process] start ... --version: " + "2.4.0.4 20191219");
        // A run that is already in PROCESSING state rejects the new request without touching the
        // callback, params or state.
        if (getAuthState() == AuthState.PROCESSING) {
            LogUtil.e("isProcessing, getAuthState() == AuthState.PROCESSING");
            return false;
        }

        try {
            if (mProcessor != null) {
                //1.参数赋值
                setAuthCallback(authCallback);
                // The callback and a fresh INITED state are set before the chain runs, because the
                // chain gets this context and reads them from it.
                setAuthState(AuthState.INITED);
                setAuthType(AuthType.BIO_FACE);
                setAuthParams(params);
                LogUtil.debug(TAG, "[" + "process] ... end (with mProcessor.process)");
                // The chain's own return value says whether the flow started.
                return mProcessor.process(this);
            }
        } catch (Throwable e) {
            if (authCallback != null) {
                Bundle record = new Bundle();
                record.putString(AuthCallback.KEY_RECORD_CODE, "10099");
                record.putString("eventId", "10099");
                record.putString("version", "2.4.0.4 20191219");
                record.putString(AuthCallback.KEY_RECORD_MSG, "AuthContext.process");
                record.putString("stack", AuthUtil.getStackTrace(e, " "));
                authCallback.doRecord(record);
            }
        }
        LogUtil.debug(TAG, "[" + "process] ... end (with return false)");
        return false;
    }

    /**
     * 开始认证
     *
     * @param authType     认证类型，主要定义为AuthType.BIO_FACE，AuthType.BIO_FINGERPRINT
     * @param params       开始的参数
     * @param authCallback 业务回调
     * @return 是否启用流程
     */
    public boolean process(AuthType authType, Bundle params, AuthCallback authCallback) {
        LogUtil.debug(TAG, "[" + "process] start ... --authType: " + authType);
        LogUtil.debug(TAG, "... run process --version: " + "2.4.0.4 20191219");
        try {
            // Unlike the two-argument overload, this one does not check for a PROCESSING state, so
            // it will restart the chain even while a run is in progress.
            if (mProcessor != null) {
                setAuthCallback(authCallback);
                setAuthState(AuthState.INITED);
                setAuthType(authType);
                setAuthParams(params);
                if (mProcessor == null) {
                    mProcessor = initProcessor();
                }
                LogUtil.debug(TAG, "[" + "process] ... end (with mProcessor.process)");
                return mProcessor.process(this);
            }
        } catch (Throwable e) {
            if (authCallback != null) {
                Bundle record = new Bundle();
                record.putString(AuthCallback.KEY_RECORD_CODE, "10099");
                record.putString("eventId", "10099");
                record.putString(AuthCallback.KEY_RECORD_MSG, "AuthContext.process");
                record.putString("version", "2.4.0.4 20191219");
                record.putString("stack", AuthUtil.getStackTrace(e, " "));
                authCallback.doRecord(record);
            }
        }
        LogUtil.debug(TAG, "[" + "process] ... end (with return false)");
        return false;
    }

    /**
     * 请求进行单帧的人像识别，CPU不支持NEON时回调错误码170
     */
    private void faceDetect(byte[] yuvDataNV21, int width, int height, int rotation,
                            Bundle params, FaceDetectCallback callback) {
        // Without NEON support the callback gets error code 170 and a null Bundle, and the chain
        // is never started.
        if (!SystemUtil.supportNEON()) {
            if (callback != null) {
                callback.onError(AuthContext.this, 170, null);
            }
            return;
        }
        // A Bundle passed in by the caller is changed in place: the frame entries below are added
        // to it.
        if (params == null) {
            params = new Bundle();
        }
        // K_FACEDETECT_ONLY marks the run as single-frame detection rather than a full liveness
        // flow.
        params.putByteArray("K_IMG_DATA", yuvDataNV21);
        params.putBoolean("K_FACEDETECT_ONLY", true);
        params.putInt("K_IMG_WIDTH", width);
        params.putInt("K_IMG_HEIGHT", height);
        params.putInt("K_IMG_ROTATION", rotation);
        // The callback is passed to the chain as an AuthCallback, so results arrive through the
        // same path as a normal run.
        process(AuthType.BIO_FACE, params, callback);
    }

    /**
     * 请求进行单帧的人像识别
     *
     * @param bitmap   待识别的图像数据
     * @param callback 回调
     */
    public void faceDetect(Bitmap bitmap, final FaceDetectCallback callback) {
        LogUtil.debug(TAG, "[" + "faceDetect:Bitmap] start ...");
        // The buffer has NV21 size, 1.5 bytes per pixel, sized from the original bitmap: a 641x480
        // bitmap gives 641*480*3/2 = 461520 bytes.
        byte[] yuvData = new byte[bitmap.getWidth() * bitmap.getHeight() * 3 / 2];
        YuvUtil.bitmapToYuv(yuvData, bitmap, true);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // The width and height passed on are rounded down to even numbers, so 641x480 is sent as
        // 640x480 while the buffer stays at its original size.
        if (height % 2 == 1) {
            --height;
        }
        if (width % 2 == 1) {
            --width;
        }
        // If trimming leaves a zero side (for example a 1-pixel-wide bitmap), nothing is started
        // and the callback is never called.
        if (height > 0 && width > 0) {
            // The rotation is fixed at 270 for bitmaps, whatever their real orientation.
            faceDetect(yuvData, width, height, 270, null, callback);
            LogUtil.debug(TAG, "[" + "faceDetect:Bitmap] ... end");
        }
    }

    /**
     * 请求进行单帧的人像识别<br>
     *
     * @param yuvDataNV21   图片预览数据数组
     * @param width         图片预览数据宽度
     * @param height        图片预览数据高度
     * @param rotation      图片预览数据的旋转角度
     * @param callback      检测结果的回调接口
     */
    public void faceDetect(byte[] yuvDataNV21, int width, int height, int rotation,
                           final FaceDetectCallback callback) {
        LogUtil.debug(TAG, "[" + "faceDetect:yuvDataNV21] start ... --width: " + width
                + " height: " + height);
        faceDetect(yuvDataNV21, width, height, rotation, null, callback);
        LogUtil.debug(TAG, "[" + "faceDetect:yuvDataNV21] ... end");
    }

    /**
     * 请求进行单帧的人像识别，同步等待结果，最多等待约1.5秒<br>
     */
    public FaceDetectResult faceDetect(byte[] yuvDataNV21, int width, int height,
                                       int rotation, Bundle params) {
        LogUtil.debug(TAG, "[" + "FaceDetectResult faceDetect:yuvDataNV21] start ... "
                + "--width: " + width + " height: " + height);
        // Returns null right away on CPUs without NEON, before any callback or waiting.
        if (!SystemUtil.supportNEON()) {
            LogUtil.e("AuthContext !SystemUtil.supportNEON()");
            return null;
        }
        // This callback keeps the result in fields it inherits from FaceDetectCallback, so the
        // polling loop below can read them from this thread.
        final FaceDetectCallback callback = new FaceDetectCallback() {

            @Override
            public void onFaceDetected(AuthContext context, FaceDetectResult faceDetectResult, FaceFrame faceFrame) {
                // Setting a non-zero state ends the polling loop early.
                state = 1;
                this.faceDetectResult = faceDetectResult;
            }

            @Override
            public void onError(AuthContext context, int code, Bundle msg) {
                // Errors only get logged, and the state stays 0, so an error still waits out the
                // full timeout and then returns null.
                if (code == 170) {
                    LogUtil.e("CPU 不支持NEON");
                }
            }

            @Override
            public void onFinish(Bundle endStatus) {
                LogUtil.debug(TAG, "... run FaceDetectCallback.onFinish");
            }

            @Override
            public void doRecord(Bundle data) {
            }
            
            @Override
            public int onBeforeRetry(AuthContext authContext, Bundle bundle) {
                return 0;
            }
        };
        faceDetect(yuvDataNV21, width, height, rotation, params, callback);
        int subTime = 0;
        long LOOP_STEP_TIME = 30;
        int TOTAL_TIME = 1500;
        // 1500 / 30 gives at most 50 sleeps of 30 ms, so the calling thread is blocked for up to
        // about 1.5 seconds.
        int LOOP_TIMES = TOTAL_TIME / (int)LOOP_STEP_TIME;
        while (subTime < LOOP_TIMES && callback.getState() == 0) {
            ++subTime;
            try {
                Thread.sleep(LOOP_STEP_TIME);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so callers can still see it, and waiting stops at
                // once.
                Thread.currentThread().interrupt();
                break;
            }
        }
        LogUtil.debug(TAG, "[" + "FaceDetectResult faceDetect:yuvDataNV21] ... end");
        // If no result arrived in time, this returns whatever the callback holds, which is null
        // unless onFaceDetected ran.
        return callback.getFaceDetectResult();
    }

    /**
     * 开启指定的Activity，该Activity可能是一个error的Activity或是一个活体的Activity
     *
     * @param intent 开启的Intent
     */
    public void startActivity(Intent intent) {
        LogUtil.debug(TAG, "[" + "startActivity] start ... --intent: " + intent);
        if (mActivityHelper != null) {
            int result = mActivityHelper.startActivity(getContext(), intent);
            LogUtil.debug(TAG, "... result value: " + result);
            // A non-zero result from the helper is only logged; no error reaches the auth
            // callback.
            if (result != 0) {
                LogUtil.e("Error while mActivityHelper.startActivity, result=" + result);
            }
        } else {
            getContext().startActivity(intent);
            try {
                // A zero transition is applied only when the stored Context is an Activity; any
                // failure here is printed and ignored after the launch has already been made.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).overridePendingTransition(0, 0);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        LogUtil.debug(TAG, "[" + "startActivity] ... end");
    }

    /**
     * 活体检测引擎可用时，重置其状态。<br/>
     * 正常情况下使用者不需要调用该方法
     */
    public static void reset() {
        // The reset is skipped when the native liveness engine reports that it is not enabled.
        if (LivenessJni.IsEnabled()) {
            LivenessJni.Reset();
        }
    }

    public enum AuthType {
        BIO_FACE,
        BIO_FINGERPRINT,
        UNKNOWN
    }

    // Within this class, process() sets only INITED, and only PROCESSING blocks the two-argument
    // process(); the other states are set through setAuthState.
    public enum AuthState {
        INITED,
        PROCESSING,
        CANCELED,
        PROCESS_END
    }
}
