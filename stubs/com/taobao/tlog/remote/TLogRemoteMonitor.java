// Stand-in for the TLog logging SDK class TLogRemoteMonitor: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tlog.remote;

import android.app.Application;
import android.util.Log;

public class TLogRemoteMonitor {
    public void init(Application application) {
        Log.d("TLogRemoteMonitor", "init: " + String.valueOf(application));
    }

    // A stage of the log pipeline went wrong: no remote here, so it goes to logcat.
    public void stageError(String stage, String module, String message) {
        Log.w("TLogRemoteMonitor", stage + " " + module + ": " + message);
    }
}
