/*
 * An Android Handler that only holds the liveness activity it was built with and adds no message
 * handling of its own.
 */
package com.alibaba.security.biometrics.build;

import android.os.Handler;

import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;

public class LivenessHandler extends Handler {

    final FaceLivenessActivity activity;

    public LivenessHandler(FaceLivenessActivity act) {
        activity = act;
    }
}
