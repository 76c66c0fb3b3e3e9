// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.BiometricsHelper: holds
// the modules of the verification page (its step module) while the page is attached.
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.params.ALBiometricsParams;

import java.util.HashMap;
import java.util.Map;

public class BiometricsHelper {
    private static final Map<Class<?>, Object> modules = new HashMap<>();

    public static synchronized void init() {
        modules.put(BiometricsStepModule.class, new BiometricsStepModule());
    }

    public static void attach(Activity activity, ALBiometricsParams params, Bundle config, ALBiometricsEventListener listener) {
    }

    public static synchronized <T> T getModule(Class<T> type) {
        return type.cast(modules.get(type));
    }

    public static void resume(Object p0) {
    }

    public static void pause(Object p0) {
    }

    public static void release(Object p0) {
    }

    public static synchronized void clear() {
        modules.clear();
    }
}
