/*
 * Launches the face captcha flow for face auth requests whose K_ACTION_T is 1. doProcess validates
 * the parameters and, on failure, reports the validator's error code through the auth callback
 * without starting anything. Otherwise it registers the inherited receiver for actionName once and
 * records itself as the actual processor. It then caches the auth context under the
 * FaceCaptchaActivity class name and starts that activity in a new task, passing actionName so
 * that the activity's result broadcast reaches the receiver. The context is cached before the
 * activity starts so the activity can look it up.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.broadcast.BroadcastManager;
import com.alibaba.security.biometrics.build.ParamValidator;
import com.alibaba.security.biometrics.build.ParamValidatorImpl;
import com.alibaba.security.biometrics.face.auth.FaceCaptchaActivity;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * <p>
 *     创建FaceCaptchaActivity并启动FaceCaptcha授权认证
 * </p>
 */
public class FaceCaptchaProcessor extends AuthActivityProcessor {

    public FaceCaptchaProcessor() {
        LogUtil.i("FaceCaptchaProcessor: version=1.4.0.6 20161109");
    }

    /**
     * 授权类型：人脸 && SDK_TYPE == 1 && ACTION_T == 1：启动FaceCaptcha授权
     */
    @Override
    protected boolean matchesAuthType(AuthContext authContext) {
        // SDK_TYPE counts as 1 when it is absent, but K_ACTION_T counts as 0, so K_ACTION_T must
        // be set to 1 explicitly for this processor to match.
        return (authContext != null && authContext.getAuthParams() != null)
                && (authContext.getAuthType() == AuthContext.AuthType.BIO_FACE)
                && authContext.getAuthParams().getInt("SDK_TYPE", 1) == 1
                && authContext.getAuthParams().getInt("K_ACTION_T", 0) == 1;
    }

    @Override
    protected boolean doProcess(AuthContext authContext) {
        // 验证参数
        ParamValidator paramValidator = new ParamValidatorImpl(authContext.getContext());
        if (!paramValidator.validate(authContext.getAuthParams())) {
            authContext.getAuthCallback().onError(getContext(), paramValidator.getErrorCode(), null);
            // Returning true marks the request as handled even though it failed, so no activity is
            // launched.
            return true;
        }

        if (receiver == null) {
            // 注册Broadcast Receiver，用于接收Activity返回的结果
            receiver = new AuthBroadCastReceiver();

            IntentFilter filter = new IntentFilter(actionName);
            BroadcastManager.getInstance(authContext.getContext().getApplicationContext()).registerReceiver(receiver, filter);
        }

        authContext.setActualProcessor(this);

        Intent intent = new Intent();
        intent.setClassName(authContext.getContext(), FaceCaptchaActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置action，这样Activity填写结果后，Receiver才能接收到
        intent.putExtra("K_PROCESSOR_NAME", actionName);

        // 把authContext缓存到authContextMap中，这样Activity才能获取authContext及相关信息
        putAuthContext(FaceCaptchaActivity.class.getName(), authContext);

        getContext().startActivity(intent);
        return true;
    }
}
