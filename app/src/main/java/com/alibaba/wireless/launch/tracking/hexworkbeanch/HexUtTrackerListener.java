/*
 * Forwards each UT tracker log map to HexWorkWebSocketUtils as a "UT" event while that helper's
 * isEnabled flag is set, and registers under the listener name "HexUT". Both methods hand the call
 * to surgeon$dispatch instead when InstrumentAPI.support accepts their id.
 */
package com.alibaba.wireless.launch.tracking.hexworkbeanch;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.ut.mini.UTTracker;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import java.util.Map;

public final class HexUtTrackerListener extends UTTrackerListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared helper whose isEnabled flag gates sending and which receives every event.
     */
    public final HexWorkWebSocketUtils utils;

    public HexUtTrackerListener(HexWorkWebSocketUtils utils) {
        this.utils = utils;
    }

    @Override
    public final void send(UTTracker tracker, Map<String, String> logMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, tracker, logMap});
        } else if (this.utils.isEnabled && logMap != null) {
            JSONObject event = new JSONObject();
            // Each key of the log map becomes a top-level field of the event, so {"page":"Home"}
            // is sent as {"page":"Home"}.
            event.putAll(logMap);
            this.utils.sendEvent(event, "UT");
        }
    }

    @Override
    public final String trackerListenerName() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (String)surgeon.surgeon$dispatch("1", new Object[]{this}) : "HexUT";
    }
}
