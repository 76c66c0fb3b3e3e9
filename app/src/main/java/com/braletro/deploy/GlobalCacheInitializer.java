/*
 * Registers, once per process, a manually invalidated global cache entry named "App:PackageInfo"
 * whose loader fetches this app's PackageInfo from the package manager.
 */
package com.braletro.deploy;

import android.content.Context;

import com.braletro.support.basics.AppContextHolder;
import com.braletro.support.basics.valuecache.CacheItemOptions;
import com.braletro.support.basics.valuecache.GlobalValueCache;
import com.braletro.support.basics.valuecache.InvalidPolicyManual;

import java.util.concurrent.Callable;

public class GlobalCacheInitializer {
    public static volatile boolean initialized;

    /**
     * The synchronized method with the volatile flag lets concurrent callers register only once;
     * later calls return without work.
     */
    public static synchronized void ensureCacheInitialized() {
        if (!initialized) {
            GlobalValueCache.register(new CacheItemOptions("App:PackageInfo", new InvalidPolicyManual(), new Callable() {
                @Override
                public Object call() throws Exception {
                    // Read when the loader runs, so the app context must be set before the value
                    // is first loaded.
                    Context context = AppContextHolder.appContext;
                    return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                }
            }));
            initialized = true;
        }
    }
}
