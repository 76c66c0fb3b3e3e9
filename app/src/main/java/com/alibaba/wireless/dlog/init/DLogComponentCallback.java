/*
 * Receives system memory callbacks and only writes warning logs for them; configuration changes
 * are ignored.
 */
package com.alibaba.wireless.dlog.init;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.alibaba.wireless.core.util.Log;

public class DLogComponentCallback implements ComponentCallbacks2 {
    @Override
    public void onTrimMemory(int level) {
        // level is the raw ComponentCallbacks2 trim-level constant, logged as an int.
        Log.w("DLogComponentCallback", "onTrimMemory\tlevel:" + level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        Log.w("DLogComponentCallback", "onLowMemory");
    }
}
