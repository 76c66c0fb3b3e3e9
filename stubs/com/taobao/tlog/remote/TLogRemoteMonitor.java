// Stand-in for the TLog logging SDK class TLogRemoteMonitor: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tlog.remote;

import android.app.Application;
import android.util.Log;

public class TLogRemoteMonitor {
    public void init(Application application) {
        Log.d("TLogRemoteMonitor", "init: " + String.valueOf(application));
    }
}
