// Stand-in for the UT user-tracking SDK class UTTeamWork: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.internal;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import java.util.HashMap;
import java.util.Map;

public class UTTeamWork {
    private static final UTTeamWork INSTANCE = new UTTeamWork();

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public void clearIgnoreTagForExposureView(View view) {
        Log.d("UTTeamWork", "clearIgnoreTagForExposureView: " + String.valueOf(view));
    }

    public void setIgnoreTagForExposureView(View view) {
        values.put("ignoreTagForExposureView", view);
    }

    public boolean startExpoTrack(Activity activity) {
        return false;
    }

    public void turnOffRealTimeDebug() {
    }

    public void turnOnRealTimeDebug(Map<String,String> map) {
        Log.d("UTTeamWork", "turnOnRealTimeDebug: " + String.valueOf(map));
    }
}
