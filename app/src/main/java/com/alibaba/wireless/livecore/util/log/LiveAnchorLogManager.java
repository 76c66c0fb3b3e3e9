/*
 * Sends live-room tracking events to DLog.e with liveId and feedId from LiveDataManager and an
 * isErrorLog flag added to the parameters. It is a lazily created singleton. The active methods
 * always log, while the passive methods log only between register() and unregister(). Each error
 * variant marks its map as an error and then passes it to the matching plain method.
 */
package com.alibaba.wireless.livecore.util.log;

import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.livecore.core.LiveDataManager;

import java.util.HashMap;
import java.util.Map;

public class LiveAnchorLogManager {

    /**
     * Gates only the passive methods; register and unregister just flip it, so calls do not nest
     * or count.
     */
    private boolean hasRegistered;

    private static class StaticSingletonHolder {
        /**
         * Created on first use of the holder class, which the JVM's class initialisation makes
         * happen only once.
         */
        private static final LiveAnchorLogManager instance = new LiveAnchorLogManager();
    }

    public static LiveAnchorLogManager getInstance() {
        return StaticSingletonHolder.instance;
    }


    public void register() {
        hasRegistered = true;
    }

    public void unregister() {
        hasRegistered = false;
    }

    public void activeTrackAction(String eventId, String category) {
        HashMap<String, String> params = new HashMap<String, String>();

        activeTrackAction(eventId, category, params);
    }

    public void activeErrorTrackAction(String eventId, String category) {
        HashMap<String, String> params = new HashMap<String, String>();
        activeErrorTrackAction(eventId, category, params);
    }

    /**
     * The caller's map is modified in place: isErrorLog and, further down, liveId and feedId are
     * written into it, and any existing values under those keys are replaced.
     */
    public void activeErrorTrackAction(String eventId, String category, Map<String, String> params) {
        params.put("isErrorLog", "true");
        activeTrackAction(eventId, category, params);
    }

    /**
     * isErrorLog is set to "false" only when the key is absent, so "true" from an error variant
     * survives. For example, activeErrorTrackAction("e1", "c") logs {isErrorLog=true, liveId=…,
     * feedId=…}.
     */
    public void activeTrackAction(String eventId, String category, Map<String, String> params) {
        params.put("liveId", LiveDataManager.getInstance().get1688LiveId());
        params.put("feedId", LiveDataManager.getInstance().getTBLiveId());

        if (params.get("isErrorLog") == null) {
            params.put("isErrorLog", "false");
        }
        DLog.e(category, eventId, params, null);
    }

    public void passiveTrackAction(String eventId, String category) {
        HashMap<String, String> params = new HashMap<String, String>();

        passiveTrackAction(eventId, category, params);
    }

    public void passiveErrorTrackAction(String eventId, String category) {
        HashMap<String, String> params = new HashMap<String, String>();
        passiveErrorTrackAction(eventId, category, params);
    }

    public void passiveErrorTrackAction(String eventId, String category, Map<String, String> params) {
        params.put("isErrorLog", "true");
        passiveTrackAction(eventId, category, params);
    }

    /**
     * When not registered this returns without touching params and without logging, even for error
     * events.
     */
    public void passiveTrackAction(String eventId, String category, Map<String, String> params) {
        if (hasRegistered) {
            params.put("liveId", LiveDataManager.getInstance().get1688LiveId());
            params.put("feedId", LiveDataManager.getInstance().getTBLiveId());

            if (params.get("isErrorLog") == null) {
                params.put("isErrorLog", "false");
            }
            DLog.e(category, eventId, params, null);
        }

    }
}
