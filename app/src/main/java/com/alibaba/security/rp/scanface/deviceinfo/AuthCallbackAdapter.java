/*
 * Connects the biometric SDK's callbacks to the flow that owns this adapter. Success and error
 * both read the serialized liveness result from the bundle and pass it to the flow. doRecord sends
 * every bundle entry to the liveness trace. onBeforeRetry uses flags set by the flow's event
 * report to decide whether the SDK may retry.
 */
package com.alibaba.security.rp.scanface.deviceinfo;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.rp.trace.TraceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements an AuthCallback
 */
class AuthCallbackAdapter implements AuthContext.AuthCallback {
    final LivenessFlow flow;

    AuthCallbackAdapter(LivenessFlow flow) {
        this.flow = flow;
    }

    /**
     * 活体检测流程成功
     */
    @Override
    public void onSuccess(AuthContext auth, Bundle data) {
        LivenessResult result = (LivenessResult)data.getSerializable("K_RESULT_DATA");
        flow.onLivenessResult(auth,result);
    }

    /**
     * 活体检测流程失败
     */
    @Override
    public void onError(AuthContext auth, int reason, Bundle data) {
        LivenessResult result = (LivenessResult)data.getSerializable("K_RESULT_DATA");
        flow.onLivenessError(auth,result);
    }

    @Override
    public void onMessage(AuthContext auth, String message, Bundle data) {
    }

    @Override
    public void onRecordVideo(AuthContext auth, String videoPath, boolean bestImgIsLiveness) {
    }

    @Override
    public void doRecord(Bundle data) {
        Map<String,Object> params = new HashMap<>();
        if(data!=null){
            Iterator<String> iterator = data.keySet().iterator();
            while(iterator.hasNext()){
                String key = iterator.next();
                params.put(key,data.get(key));
            }
            TraceUtils.livenessTrace(params);
        }
    }


    /**
     * 活体检测流程将要失败回调到客户端
     */
    @Override
    public int onBeforeRetry(AuthContext auth, Bundle bundle) {
        // Returns 1 when the server limited verification and 2 when the last event report failed,
        // checked in that order. Otherwise it returns 0 and starts a new event report on a
        // background thread. Flags set by that report affect only later retries, not this one.
        if (flow.verifyLimited) {
            return 1;
        }
        if (flow.networkFailed) {
            return 2;
        }
        flow.reportEvent();
        return 0;
    }

    /**
     * 活体检测流程结束回调客户端
     */
    @Override
    public void onFinish(Bundle bundle) {

    }
}
