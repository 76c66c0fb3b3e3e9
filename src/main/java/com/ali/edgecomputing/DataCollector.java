package com.ali.edgecomputing;

import android.app.Application;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.HashMap;

public final class DataCollector implements Serializable {
    public static final String TAG = "DataCollector";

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
}
