// Stand-in for the race engine's UserTrack (com.taobao.android.librace, not in the tree): reports one event of the engine,
// with its id, name and values, through the app's user-track tracker.
package com.taobao.android.librace;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UserTrack {
    private UserTrack() {
    }

    public static void UTEventReport(int eventId, String eventName, Map<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setProperty(UTHitBuilders.FIELD_EVENT_ID, String.valueOf(eventId));
        if (args != null) {
            builder.setProperties(args);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
