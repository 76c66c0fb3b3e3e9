/*
 * Receives the outcome of the liveness session that StartVerifyCallback launched and turns it into
 * a retry, a final audit status or a submit call. Errors restart detection when a session context
 * exists and otherwise report -2 to the caller. On success it submits the verify token and hands
 * control to SubmitCallback, which finishes the run.
 */
package com.alibaba.security.rp.scanface.manager;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.scanface.RpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 完成活体动作后回调
 */
class LivenessCallback implements RpCallback {
    /**
     * Gives access to the caller's AuditResultCallback and to the verify token sent with submit.
     */
    final StartVerifyCallback startCallback;

    LivenessCallback(StartVerifyCallback startCallback) {
        this.startCallback = startCallback;
    }

    @Override
    public void onError(AuthContext authContext, JSONObject jsonObject) {
        if (authContext != null) {
            Bundle events = new Bundle();
            // 0 marks a general error; onNetworkError passes 1 instead.
            events.putInt("FACE_ERROR_KEY", 0);
            authContext.restartLivenessDetect(events);
        } else {
            startCallback.callback.onAuditStatus(-2);
        }
    }

    @Override
    public void onSuccess(AuthContext authContext, JSONObject jsonObject) {
        //完成活体
        if (jsonObject != null) {
            // optInt yields 0 for a missing key, so a reply without errorCode falls through to
            // submit. Code 5 ends the session and reports -2, while code 157 reports 3 without
            // ending the session.
            if (jsonObject.optInt("errorCode") == 5) {
                if (authContext != null) {
                    authContext.endLivenessDetect(AuthContext.END_LIVENESS, null);
                }
                startCallback.callback.onAuditStatus(-2);
                return;
            }

            if (jsonObject.optInt("errorCode") == 157) {
                startCallback.callback.onAuditStatus(3);
                return;
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("verifyToken", startCallback.verifyToken);
        // Taken just before submit so SubmitCallback can log how long the submit took.
        final long submitStartTime = System.currentTimeMillis();
        RPVerifyMananger.submit(authContext, RPSDK.getContext(), params,new SubmitCallback(this, submitStartTime));
    }

    @Override
    public void onNetworkError(AuthContext authContext, JSONObject jsonObject) {
        if (authContext != null) {
            Bundle events = new Bundle();
            events.putInt("FACE_ERROR_KEY", 1);
            authContext.restartLivenessDetect(events);
        } else {
            startCallback.callback.onAuditStatus(-2);
        }
    }

    @Override
    public void onUserCancel(AuthContext authContext, JSONObject jsonObject) {
        startCallback.callback.onAuditStatus(-1);
    }
}
