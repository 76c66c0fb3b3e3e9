// Stand-in for the PopLayer (pop-up layer) SDK class AppMonitorManager: only what the app calls.
// Performance stats of the pop layer are written to the log (no monitoring service here).
package com.alibaba.poplayer.track;

import android.util.Log;

import java.util.Map;

public class AppMonitorManager {
    private static final AppMonitorManager INSTANCE = new AppMonitorManager();

    public static AppMonitorManager instance() { return INSTANCE; }

    /** Records one stat of the monitor point: its dimensions and its measured values. */
    public void stat(String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        Log.d("PopLayerMonitor", "stat " + monitorPoint + " dimensions=" + dimensions + " measures=" + measures);
    }
}
