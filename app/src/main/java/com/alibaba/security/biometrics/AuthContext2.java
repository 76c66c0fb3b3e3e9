/*
 * Wraps an AuthContext and presents a narrower callback interface, AuthCallback2, whose methods
 * get this wrapper instead of the inner context. process() builds an adapter that forwards each
 * AuthContext.AuthCallback event to the caller's AuthCallback2, skipping it when that callback is
 * null. It then starts a face run on the wrapped context. AuthContext.AuthCallback has no image
 * method, so the adapter never calls onContinueImage.
 */
package com.alibaba.security.biometrics;

import android.content.Context;
import android.os.Bundle;

public class AuthContext2 {

    public static String KEY_RESULT_DATA = "K_RESULT_DATA";

    public static String VERSION = "2.4.0.4 20191219";

    protected AuthContext authContext;

    /**
     * The wrapped context builds its processor chain here, so creating the wrapper already
     * prepares a full AuthContext.
     */
    public AuthContext2(Context context) {
        authContext = new AuthContext(context);
    }

    public interface AuthCallback2 {
        /**
         * 当前回调时的情况
         */
        public static final int CALLBACK_TYPE_SUCCESS = 1;
        public static final int CALLBACK_TYPE_ERROR = 2;
        public static final int CALLBACK_TYPE_MESSAGE = 3;
        /**
         * 当前回调时返回的Message对象来源
         */
        public static final int MSG_ONFACEDETECT = 1;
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

        /** 最终结果回调接口 */
        void onSuccess(AuthContext2 authContext, Bundle data);

        /** 错误情况的回调接口 */
        void onError(AuthContext2 authContext, int errorCode, Bundle data);

        /** 传递消息时的回调接口 */
        void onMessage(AuthContext2 authContext, String message, Bundle data);

        /** 录制视频结束时回调接口 */
        void onRecordVideo(AuthContext2 authContext, String videoPath,boolean res);

        /**
         * 图像数据的回调接口
         *
         * @param authContext 上下文
         */
        void onContinueImage(AuthContext2 authContext, Bundle data);

        /**
         * 记录认证过程中的事件
         */
        void doRecord(Bundle data);

        /**
         * 最终结果回调接口
         */
        void onFinish(Bundle data);
    }

    /**
     * 开始人脸认证
     *
     * @param params       开始的参数
     * @param authCallback 业务回调
     * @return 是否启用流程
     */
    public boolean process(Bundle params, AuthCallback2 authCallback) {
        if(authContext!=null){
            // Each forwarder checks authCallback on its own, so a null callback still lets the run
            // start, and every event is simply dropped.
            AuthContext.AuthCallback authCallback2 = new AuthContext.AuthCallback(){

                @Override
                public void onSuccess(AuthContext authContext, Bundle data) {
                    if (authCallback != null) {
                        authCallback.onSuccess(AuthContext2.this, data);
                    }
                }

                @Override
                public void onError(AuthContext authContext, int errorCode, Bundle data) {
                    if (authCallback != null) {
                        authCallback.onError(AuthContext2.this, errorCode, data);
                    }
                }

                @Override
                public void onMessage(AuthContext authContext, String message, Bundle data) {
                    if (authCallback != null) {
                        authCallback.onMessage(AuthContext2.this, message, data);
                    }
                }

                @Override
                public void onRecordVideo(AuthContext authContext, String videoPath, boolean res) {
                    if (authCallback != null) {
                        authCallback.onRecordVideo(AuthContext2.this, videoPath,res);
                    }
                }

                // Record and finish Bundles are passed through unchanged; only the context-bearing
                // events swap in this wrapper.
                @Override
                public void doRecord(Bundle data) {
                    if (authCallback != null) {
                        authCallback.doRecord(data);
                    }
                }

                @Override
                public void onFinish(Bundle data) {
                    if (authCallback != null) {
                        authCallback.onFinish(data);
                    }
                }

                // Retry decisions are not exposed through AuthCallback2, so the chain always gets
                // 0 here.
                @Override
                public int onBeforeRetry(AuthContext authContext, Bundle bundle) {
                    return 0;
                }
            };
            // This always uses BIO_FACE through the three-argument overload, which does not reject
            // a request while a run is already in PROCESSING state.
            return authContext.process(AuthContext.AuthType.BIO_FACE, params,authCallback2);
        }
        // Returns false without calling back when there is no wrapped context, for example after a
        // subclass clears the protected field.
        return false;
    }

}
