/*
 * Launches the face liveness flow for face auth requests that are not detect-only, have SDK_TYPE
 * 1, and have K_ACTION_T set to 0 or left out. doProcess first hands any K_BACK_CAMERA_CFG string
 * to DisplayUtil. Unless SHOW_CHECK_DIALOG is set, it then validates the parameters; on failure it
 * records two events and calls onError with an empty bundle, returning without launching anything.
 * On success it follows the same sequence as the captcha processor: it registers the receiver for
 * actionName once, marks itself the actual processor, caches the context under the
 * FaceLivenessActivity class name, and starts that activity in a new task.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.broadcast.BroadcastManager;
import com.alibaba.security.biometrics.build.ParamValidator;
import com.alibaba.security.biometrics.build.ParamValidatorImpl;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 *
 * 创建FaceLivenessActivity并启动活体认证
 */
public class FaceLivenessProcessor extends AuthActivityProcessor {

    public FaceLivenessProcessor() {
        LogUtil.i("FaceLivenessProcessor: version=1.4.0.6 20161109");
    }

    /**
     * 授权类型：人脸 && 非仅人脸检测 && SDK_TYPE == 1 && ACTION_T == 0
     */
    @Override
    protected boolean matchesAuthType(AuthContext authContext) {
        // K_ACTION_T is what separates this processor from the captcha one, which requires 1, so a
        // request with no K_ACTION_T lands here.
        return (authContext != null && authContext.getAuthParams() != null)
                        && (authContext.getAuthType() == AuthContext.AuthType.BIO_FACE)
                        && (!authContext.getAuthParams().getBoolean("K_FACEDETECT_ONLY"))
                        && (authContext.getAuthParams().getInt("SDK_TYPE") == 1)
                        && (authContext.getAuthParams().getInt("K_ACTION_T", 0) == 0);
    }

    @Override
    protected boolean doProcess(AuthContext authContext) {

        // 启动活体处理流程
        LogUtil.d("FaceLivenessProcessor.doProcess");

        // 设置后置摄像头配置
        if (authContext != null && authContext.getAuthParams() != null
                && authContext.getAuthParams().containsKey("K_BACK_CAMERA_CFG")) {
            String backCfg = authContext.getAuthParams().getString("K_BACK_CAMERA_CFG");
            DisplayUtil.setBackCameraConfig(backCfg);
        } else {
            LogUtil.d("no KEY_BACK_CAMERA_CFG");
        }

        // When SHOW_CHECK_DIALOG is true, validation is skipped and the activity is launched
        // whatever the parameters hold.
        if (!authContext.getAuthParams().getBoolean("SHOW_CHECK_DIALOG", false)) {
            // 验证参数
            ParamValidator paramValidator = new ParamValidatorImpl(authContext.getContext());
            if (!paramValidator.validate(authContext.getAuthParams())) {
                if (authContext != null && authContext.getAuthCallback() != null) {
                    Bundle bdl = new Bundle();
                    // The first record notes whether STEP_NAV is on, as nav "1" or "0".
                    bdl.putString("nav", authContext.getAuthParams().getBoolean("STEP_NAV", false) ? "1" : "0");
                    bdl.putString("code", "10000");
                    bdl.putString("eventId", "10000");
                    authContext.getAuthCallback().doRecord(bdl);

                    bdl = new Bundle();
                    bdl.putInt("succ", 0); // fail:0 succ:1
                    // The second record marks failure with succ 0, carries the validator's error
                    // code as reason, and reports zero retries.
                    bdl.putInt("reason", paramValidator.getErrorCode());
                    bdl.putString("code", "10031");
                    bdl.putString("eventId", "10031");
                    bdl.putInt("retry_tt", 0);
                    authContext.getAuthCallback().doRecord(bdl);

                    LogUtil.d("before authContext.getAuthCallback().onError");
                    authContext.getAuthCallback().onError(getContext(), paramValidator.getErrorCode(), new Bundle());
                    LogUtil.d("after authContext.getAuthCallback().onError");
                }
                // True is returned even when no callback is set, so the failure goes unreported
                // but the activity still does not start.
                return true;
            }
        }

        // The receiver is created and registered on the application context only on the first
        // call, and later calls reuse it.
        if (receiver == null) {
            // 注册Broadcast Receiver，用于接收Activity返回的结果
            receiver = new AuthBroadCastReceiver();

            IntentFilter filter = new IntentFilter(actionName);
            BroadcastManager.getInstance(authContext.getContext().getApplicationContext()).registerReceiver(receiver, filter);
        }

        authContext.setActualProcessor(this);

        Intent intent = new Intent();
        intent.setClassName(authContext.getContext(), FaceLivenessActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置action，这样Activity填写结果后，Receiver才能接收到
        intent.putExtra("K_PROCESSOR_NAME", actionName);

        // 把authContext缓存到authContextMap中，这样Activity才能获取authContext及相关信息
        putAuthContext(FaceLivenessActivity.class.getName(), authContext);

        getContext().startActivity(intent);

        return true;
    }
}
