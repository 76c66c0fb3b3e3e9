/*
 * Ties the view cache to the system's memory-trim signals. startMonitor registers a
 * ViewComponentCallbacks with the application, and onTrimMemory then shrinks or empties the
 * ViewCacheManager singleton depending on the level. Each call of startMonitor registers one more
 * listener.
 */
package com.alibaba.wireless.search.viewcache;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

public class ViewCacheController {
    private static transient ISurgeon $surgeonFlag;

    public void startMonitor() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        AppUtil.getApplication().registerComponentCallbacks(new ViewComponentCallbacks());
    }

    public static class ViewComponentCallbacks implements ComponentCallbacks2 {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onTrimMemory(int level) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(level)});
                return;
            }
            // Levels 5 and 10 are the running-moderate and running-low trim levels of
            // ComponentCallbacks2, and both cut the cache to 200 views. Level 15,
            // running-critical, empties it. Higher levels leave it untouched.
            switch (level) {
                case 5:
                case 10:
                    ViewCacheManager.getInstance().lowMemCache();
                    break;
            }
            if (level == 15) {
                ViewCacheManager.getInstance().closeMemCache();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Configuration changes and onLowMemory do nothing here beyond the dispatch check.
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, newConfig});
            }
        }

        @Override
        public void onLowMemory() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
        }
    }
}
