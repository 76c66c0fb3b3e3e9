// Stand-in for the PopLayer (pop-up layer) SDK class UserTrackManager: only what the app calls.
// Tracking events of the pop layer go to the adapter the app registers, else to the log; no category is a monitor-track one.
package com.alibaba.poplayer.track;

import android.util.Log;

import com.alibaba.poplayer.norm.IUserTrackAdapter;

import java.util.Map;

public class UserTrackManager {
    private static final UserTrackManager INSTANCE = new UserTrackManager();

    private volatile IUserTrackAdapter mAdapter;

    public static UserTrackManager instance() { return INSTANCE; }

    /** The adapter that receives the events from now on. */
    public void registerUserTrackAdapter(IUserTrackAdapter adapter) { mAdapter = adapter; }

    /** Records one pop layer event of the category on the page, with the layer's config and extra values. */
    public void trackAction(String category, String page, Object configItem, Map<String, ?> args) {
        IUserTrackAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.trackAction(category, page, configItem, args);
            return;
        }
        Log.d("PopLayerTrack", "trackAction " + category + " page=" + page + " args=" + args);
    }

    /** Whether the category belongs to the monitor track (whose events go out even when user tracking is off). */
    public boolean isMonitorTrackCategory(String category) {
        return false;
    }
}
