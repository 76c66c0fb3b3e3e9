// Stand-in for the IM SDK class BaseTrack (com.alibaba.wxlib.track.BaseTrack): the IM library's event tracker; with no tracking server here, each committed event is written to the device log only.
package com.alibaba.wxlib.track;

import android.util.Log;

public class BaseTrack {
    private static final String TAG = "BaseTrack";
    private static final BaseTrack instance = new BaseTrack();

    public static BaseTrack getInstance() {
        return instance;
    }

    /** Records a low-priority event (a name, a level, a message). */
    public void commitLowEvent(String event, int level, String msg) {
        Log.d(TAG, event + " [" + level + "] " + msg);
    }
}
