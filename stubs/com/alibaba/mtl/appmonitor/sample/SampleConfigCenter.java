// Stand-in for the AppMonitor statistics SDK class com.alibaba.mtl.appmonitor.sample.SampleConfigCenter: where the SDK
// gets its sampling config from the config center; none is reached here, so init keeps the application context and the
// sampling stays at what SampleRules is given.
package com.alibaba.mtl.appmonitor.sample;

import android.content.Context;

public class SampleConfigCenter {
    private static volatile Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }
}
