/*
 * Stores the Application in Global and registers a WatchmemLifeCycle to track activities;
 * registerCallback forwards a force-finish callback to the WatchmemActivityManager singleton.
 */
package com.ali.watchmem;

import android.app.Application;

import com.ali.watchmem.core.WatchmemActivityManager;
import com.ali.watchmem.core.WatchmemLifeCycle;
import com.ali.watchmem.global.Global;

public class Watchmem {

    private static boolean inited = false;

    public static void init(Application app) {
        // The inited flag makes repeated init calls no-ops, so the lifecycle callbacks are
        // registered only once.
        if(!inited) {
            inited = true;

            Global.instance().setApplication(app).setContext(app.getBaseContext());

            //register lifecycle callbacks
            app.registerActivityLifecycleCallbacks(new WatchmemLifeCycle());
        }
    }

    public static void registerCallback(WatchmemActivityManager.ForceFinishActivityCallback callback){
        WatchmemActivityManager.instance().registerCallback(callback);
    }
}
