// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class LivenessSession: the state of one
// liveness session on the liveness page: the detect state (its phase, 10000 and up: ended, and the action under way),
// the step and action reached, the retries and the values recorded for the report. reset() starts a new session.
package com.alibaba.security.biometrics.face.auth;

import android.os.Bundle;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public class LivenessSession {
    private static LivenessSession instance;

    public static class DetectState {
        private int phase;
        private LivenessDetector.DetectType currentDetectType = LivenessDetector.DetectType.NONE;

        public int getPhase() {
            return phase;
        }

        public LivenessDetector.DetectType getCurrentDetectType() {
            return currentDetectType;
        }
    }

    private final DetectState detectState = new DetectState();
    private final Bundle recordData = new Bundle();
    private int stepIndex;
    private int currentActionIndex;
    private int retryTotal;

    public static synchronized LivenessSession getInstance() {
        if (instance == null) {
            instance = new LivenessSession();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public DetectState getDetectState() {
        return detectState;
    }

    public int getCurrentActionIndex() {
        return currentActionIndex;
    }

    public int getRetryTotal() {
        return retryTotal;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public Bundle getRecordData() {
        return recordData;
    }
}
