// Stand-in for the app-update SDK class UpdateManager: starts the update machinery. There is no
// update server here, so no check ever finds an update.
package com.taobao.update;

import android.util.Log;

import com.taobao.update.framework.UpdateRuntime;

public class UpdateManager {

    private static final UpdateManager INSTANCE = new UpdateManager();

    private volatile boolean started;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void init(Config config, boolean autoStart) {
        if (config != null) {
            UpdateRuntime.init(config.application);
        }
        started = true;
        Log.i("UpdateManager", "init: no update server here");
    }

    public void init(a_2 config, boolean autoStart) {
        if (config != null) {
            UpdateRuntime.init(config.application);
        }
        started = true;
        Log.i("UpdateManager", "init: no update server here");
    }

    public void onExit() {
        started = false;
    }
}
