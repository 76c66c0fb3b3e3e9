// Stand-in for the ACCS push-channel SDK class ForeBackManager: follows whether the app is in
// the foreground (activities started but not stopped), which the channel would report.
package com.taobao.accs.utl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class ForeBackManager {

    private static final ForeBackManager INSTANCE = new ForeBackManager();

    private volatile boolean initialized;
    private int started;

    public static ForeBackManager getManager() {
        return INSTANCE;
    }

    public synchronized void initialize(Application application) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                synchronized (ForeBackManager.this) {
                    started++;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                synchronized (ForeBackManager.this) {
                    if (started > 0) {
                        started--;
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public synchronized boolean isForeground() {
        return started > 0;
    }

    /** A notification click would be reported over the channel; there is none here. */
    public void reportSaveClickMessage() {
        Log.d("ForeBackManager", "reportSaveClickMessage: no push channel here");
    }
}
