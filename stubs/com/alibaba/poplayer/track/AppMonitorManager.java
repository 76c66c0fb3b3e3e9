// Stand-in for the PopLayer (pop-up layer) SDK class AppMonitorManager: only what the app calls.
// Performance stats of the pop layer go to the adapter the app registers, else to the log.
package com.alibaba.poplayer.track;

import android.util.Log;

import com.alibaba.poplayer.norm.IAppMonitorAdapter;

import java.util.Map;

public class AppMonitorManager {
    private static final AppMonitorManager INSTANCE = new AppMonitorManager();

    private volatile IAppMonitorAdapter mAdapter;

    public static AppMonitorManager instance() { return INSTANCE; }

    /** The adapter that receives the stats from now on. */
    public void registerAppMonitorAdapter(IAppMonitorAdapter adapter) { mAdapter = adapter; }

    /** Records one stat of the monitor point: its dimensions and its measured values. */
    public void stat(String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        IAppMonitorAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.stat(monitorPoint, dimensions, measures);
            return;
        }
        Log.d("PopLayerMonitor", "stat " + monitorPoint + " dimensions=" + dimensions + " measures=" + measures);
    }
}
