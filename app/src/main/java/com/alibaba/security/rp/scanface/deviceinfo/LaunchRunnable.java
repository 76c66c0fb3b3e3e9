/*
 * Starts liveness detection on the launcher's thread. If the status is the over-limit code or
 * there are no steps, one flow starts with no step config, and start then marks the bundle as
 * retry-limited if the status matches. Otherwise each step whose type name is BIOMETRIC_CHECK
 * starts its own flow, using the step's assist JSON as its config.
 */
package com.alibaba.security.rp.scanface.deviceinfo;

import android.content.Context;

import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.scanface.beans.GlobalParams;
import com.alibaba.security.rp.scanface.beans.StepItem;
import com.alibaba.security.rp.scanface.beans.StepType;

import java.util.List;

import org.json.JSONObject;

final class LaunchRunnable implements Runnable {
    final RpCallback callback;
    final Context context;
    final List steps;
    final GlobalParams params;

    LaunchRunnable(GlobalParams params, List steps, Context context, RpCallback callback) {
        this.params = params;
        this.steps = steps;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        if(params.statusCode.equals("FAIL_BIZ_VERIFY_FAIL_OVER_LIMIT") || steps==null){
            LivenessFlow livenessFlow = new LivenessFlow();
            try {
                livenessFlow.start(context, null, params, callback);
            }catch (Exception e){
            }
        }else {
            for (Object obj : steps) {
                StepItem item = (StepItem) obj;
                StepType stepType = item.stepType;
                if (stepType != null && "BIOMETRIC_CHECK".equals(stepType.name)) {
                    LivenessFlow livenessFlow = new LivenessFlow();
                    try {
                        // Any exception here, including a malformed assist JSON, is swallowed, so
                        // the loop goes on to later steps.
                        livenessFlow.start(context, new JSONObject(item.jsonAssist), params, callback);
                    }catch (Exception e){
                    }


                }
            }
        }


    }
}
