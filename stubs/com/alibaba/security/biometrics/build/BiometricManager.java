// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.BiometricManager: one
// verification: its params, its settings and the listener of its events.
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.params.ALBiometricsParams;

public class BiometricManager {
    private final ALBiometricsParams params;
    private final Bundle config;
    private final ALBiometricsEventListener eventListener;

    public BiometricManager(ALBiometricsParams params, Bundle config, ALBiometricsEventListener eventListener) {
        this.params = params;
        this.config = config;
        this.eventListener = eventListener;
    }

    public ALBiometricsParams getParams() {
        return params;
    }

    public Bundle getConfig() {
        return config;
    }

    public ALBiometricsEventListener getEventListener() {
        return eventListener;
    }
}
