package com.ali.edgecomputing;

import android.app.Application;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.HashMap;

public final class DataCollector implements Serializable {
    public static final String TAG = "DataCollector";

    /** Whether the sensor, gesture and UT collectors run; the config's collector names switch them on. */
    public static volatile boolean SENSOR_FETCH_OPEN = false;
    public static volatile boolean GESTURE_FETCH_OPEN = false;
    public static volatile boolean UT_FETCH_OPEN = false;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    /**
     * The config map is not read; init only hooks activity lifecycle callbacks, so calling it
     * twice registers two callbacks.
     */
    public void init(Application app, HashMap<String, Object> config) {
        app.registerActivityLifecycleCallbacks(new TubeActivityLifecycle(app.getApplicationContext()));
    }

    /** Sets each collector switch from the config: "true" under its name ("sensor", "gesture", "ut") switches it on. */
    public static void handleConfigUpdate(HashMap<String, String> config) {
        if (config == null) {
            return;
        }
        SENSOR_FETCH_OPEN = "true".equals(config.get("sensor"));
        GESTURE_FETCH_OPEN = "true".equals(config.get("gesture"));
        UT_FETCH_OPEN = "true".equals(config.get("ut"));
    }
}
