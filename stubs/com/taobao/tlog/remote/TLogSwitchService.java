// Stand-in for the TLog logging SDK class TLogSwitchService: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tlog.remote;

import android.app.Application;
import android.util.Log;

public class TLogSwitchService {
    public static void init(Application application) {
        Log.d("TLogSwitchService", "init: " + String.valueOf(application));
    }
}
