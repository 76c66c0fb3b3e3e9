// Stand-in for the UT user-tracking SDK class UTTrackerListenerMgr: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.module.trackerlistener;

import android.util.Log;

public class UTTrackerListenerMgr {
    private static final UTTrackerListenerMgr INSTANCE = new UTTrackerListenerMgr();

    public static UTTrackerListenerMgr getInstance() {
        return INSTANCE;
    }

    public void registerListener(UTTrackerListener uTTrackerListener) {
        Log.d("UTTrackerListenerMgr", "registerListener: " + String.valueOf(uTTrackerListener));
    }

    public void unregisterListener(Object value) {
        Log.d("UTTrackerListenerMgr", "unregisterListener: " + String.valueOf(value));
    }
}
