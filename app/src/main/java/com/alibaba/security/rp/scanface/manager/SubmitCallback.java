/*
 * Last link of the verification chain: it turns the submit result into either a fresh liveness
 * attempt or the final audit status sent to the caller's AuditResultCallback, which it reaches
 * through the LivenessCallback it holds. With a session context, errors and any audit code other
 * than 1 restart detection. Without one, the audit code, or -2 on errors, goes straight to the
 * caller.
 */
package com.alibaba.security.rp.scanface.manager;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.report.TraceLogger;
import com.alibaba.security.rp.scanface.RpCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 完成提交操作后回调
 */
class SubmitCallback implements RpCallback {

    final LivenessCallback livenessCallback;
    /**
     * Wall-clock time taken in LivenessCallback just before submit.
     */
    final long startTime;

    SubmitCallback(LivenessCallback livenessCallback, long startTime) {
        this.livenessCallback = livenessCallback;
        this.startTime = startTime;
    }

    @Override
    public void onError(AuthContext authContext, JSONObject jsonObject) {
        if (authContext != null) {
            Bundle events = new Bundle();
            events.putInt("FACE_ERROR_KEY", 0);
            authContext.restartLivenessDetect(events);
        } else {
            livenessCallback.startCallback.callback.onAuditStatus(-2);
        }

    }

    @Override
    public void onSuccess(AuthContext authContext, JSONObject jsonObject) {
        final long submitEndTime = System.currentTimeMillis();
        // Example: a start at 1000 ms and an end at 1350 ms give submit_time "350", logged as an
        // upload trace.
        final long submitDuriation = submitEndTime - startTime;

        HashMap<String, String> map = new HashMap<>();
        String time = String.valueOf(submitDuriation);
        map.put("submit_time", time);

        TraceLogger.sdkTrace("upload", null, null, null, null, map);

        // Set by RPVerifyMananger.submit from the audit status, and -2 when the reply lacked it.
        // While a context exists, only code 1 ends the session as a success and reaches the
        // caller; -2, for example, restarts detection and the caller hears nothing yet.
        int retCode = jsonObject.optInt("retCode");
        if (authContext != null) {
            if (retCode != 1) {
                Bundle events = new Bundle();
                events.putInt("FACE_ERROR_KEY", 0);
                authContext.restartLivenessDetect(events);
                return;
            }
            if (retCode == 1) {
                authContext.endLivenessDetect(AuthContext.END_LIVENESS_SUCCESS, null);
            } else {
                authContext.endLivenessDetect(AuthContext.END_LIVENESS, null);
            }
        }

        livenessCallback.startCallback.callback.onAuditStatus(retCode);
    }

    @Override
    public void onNetworkError(AuthContext authContext, JSONObject jsonObject) {
        if (authContext != null) {
            Bundle events = new Bundle();
            events.putInt("FACE_ERROR_KEY", 1);
            authContext.restartLivenessDetect(events);
        } else {
            livenessCallback.startCallback.callback.onAuditStatus(-2);
        }

    }

    @Override
    public void onUserCancel(AuthContext authContext, JSONObject jsonObject) {
        // A cancel ends the session outright instead of restarting it, then reports -1.
        if (authContext != null){
            authContext.endLivenessDetect(AuthContext.END_LIVENESS, null);
        }
        livenessCallback.startCallback.callback.onAuditStatus(-1);
    }
}
