// Stand-in for the ACCS push-channel SDK class AppMonitorAdapter: its monitoring counters,
// written to the log.
package com.taobao.accs.utl;

import android.util.Log;

public class AppMonitorAdapter {

    public static void commitCount(String module, String point, String arg, double value) {
        Log.d("AppMonitorAdapter", module + "." + point + " " + arg + " " + value);
    }
}
