package trackers;

import android.util.Log;

import org.json.JSONObject;

import tracking.EventTracker;

/**
 * The tracker the behaviour (BehaviX) nodes send their events to. It writes each event to the log.
 */
public final class BehavixTracker {
    private static final String TAG = "BehavixTracker";

    private static final EventTracker LOG_TRACKER = new EventTracker() {
        @Override
        public void sendEvent(String eventName, JSONObject args) {
            Log.i(TAG, eventName + " " + args);
        }

        @Override
        public void sendSceneEvents(String pageName, String event) {
            Log.i(TAG, "scene " + pageName + " " + event);
        }
    };

    private BehavixTracker() {
    }

    public static EventTracker getTracker() {
        return LOG_TRACKER;
    }
}
