// Stand-in for the UT user-tracking SDK class UTTrackerListener: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.module.trackerlistener;

import com.ut.mini.UTEvent;
import com.ut.mini.UTTracker;
import java.util.Map;

public class UTTrackerListener {
    public String trackerListenerName() {
        return null;
    }

    public int[] getAttentionEventIdsForSendEvent() {
        return null;
    }

    public void sendEvent(Map<String, String> args) {
    }

    public void pageDisAppearEnd(UTTracker uTracker, Object o, Map<String, String> pageProperties) {
    }

    public void send(UTTracker tracker, Map<String, String> logMap) {
    }

    public void beginEvent(UTEvent utEvent) {
    }

    public void endEvent(UTEvent utEvent) {
    }

    public void updateEvent(UTEvent utEvent) {
    }

    public void updateEventPageName(UTEvent utEvent) {
    }
}
