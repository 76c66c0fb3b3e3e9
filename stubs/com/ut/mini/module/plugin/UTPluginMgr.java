// Stand-in for the UT user-tracking SDK class UTPluginMgr: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.module.plugin;

import android.util.Log;

public class UTPluginMgr {
    private static final UTPluginMgr INSTANCE = new UTPluginMgr();

    public static UTPluginMgr getInstance() {
        return INSTANCE;
    }

    public void registerPlugin(Object value) {
        Log.d("UTPluginMgr", "registerPlugin: " + String.valueOf(value));
    }

    public void unregisterPlugin(Object value) {
        Log.d("UTPluginMgr", "unregisterPlugin: " + String.valueOf(value));
    }
}
