/*
 * Forwards a custom event to the DataTrack singleton, passing an empty string as the first
 * argument along with the event name and data map.
 */
package app.track5;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public final class EventTracker {
    private static transient ISurgeon $surgeonFlag;

    public static void trackEvent(String eventName, HashMap data){
        if(InstrumentAPI.support($surgeonFlag,"1")) {
           $surgeonFlag.surgeon$dispatch("1", new Object[]{eventName, data});
            return;
        }

        DataTrack.getInstance().customEvent("", eventName, data);
    }
}
