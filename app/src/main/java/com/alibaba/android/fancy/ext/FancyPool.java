/*
 * A RecycledViewPool that drops all cached view holders under memory pressure, logging each
 * callback. It only receives these callbacks once it is registered as a ComponentCallbacks2 with a
 * Context.
 */
package com.alibaba.android.fancy.ext;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.fancy.FLog;

/**
 * {@link RecyclerView.RecycledViewPool} 的实现，可以在内存不足时，清空缓存
 */
public class FancyPool extends RecyclerView.RecycledViewPool implements ComponentCallbacks2 {
    private static final String TAG = "FancyPool";

    @Override
    public void onTrimMemory(int level) {
        FLog.d(TAG, "onTrimMemory() called with: level = [" + level + "]");
        // Only the three RUNNING_* trim levels clear the pool. Background, UI_HIDDEN and COMPLETE
        // levels are logged, but the cache is kept.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE) {
            clear();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        FLog.d(TAG, "onLowMemory() called");
        clear();
    }

}
