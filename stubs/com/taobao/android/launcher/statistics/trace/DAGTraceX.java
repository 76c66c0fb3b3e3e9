// Stand-in for the launch-task scheduler class DAGTraceX: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.launcher.statistics.trace;

import android.util.Log;

public class DAGTraceX {
    public static void beginSection(String value) {
        Log.d("DAGTraceX", "beginSection: " + String.valueOf(value));
    }

    public static void end() {
    }
}
