/*
 * A lifecycle listener bound to the liveness activity. Its resume, pause and destroy callbacks are
 * all empty, so registering it changes no behavior.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;

public class LivenessStateCallback implements BaseActivity2.LifecycleListener {

    final FaceLivenessActivity activity;

    public LivenessStateCallback(FaceLivenessActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
    }
}
