// Stand-in for the DAI on-device computing SDK class DataGenerator: turns a user-track event into the
// input data of a model run ("utext" events from the data collector, "utlink" events otherwise).
package com.tmall.android.dai.trigger;

import com.tmall.android.dai.internal.usertrack.UserTrackDO;

import java.util.HashMap;
import java.util.Map;

public class DataGenerator {

    public static Map<String, Object> generateUtextInputDataObject(UserTrackDO utdo) {
        return generate("utext", utdo);
    }

    public static Map<String, Object> generateUtlinkInputDataObject(UserTrackDO utdo) {
        return generate("utlink", utdo);
    }

    /** The event's fields under their names; absent texts are empty. */
    private static Map<String, Object> generate(String type, UserTrackDO utdo) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        if (utdo == null) {
            return data;
        }
        data.put("page", text(utdo.getPageName()));
        data.put("eventId", String.valueOf(utdo.getEventId()));
        data.put("arg1", text(utdo.getArg1()));
        data.put("arg2", text(utdo.getArg2()));
        data.put("arg3", text(utdo.getArg3()));
        data.put("args", utdo.getArgs() == null ? new HashMap<String, String>() : utdo.getArgs());
        data.put("auctionId", utdo.getAuctionId() <= 0 ? "" : String.valueOf(utdo.getAuctionId()));
        data.put("pageStayTime", String.valueOf(utdo.getPageStayTime()));
        data.put("sessionId", text(utdo.getSesionId()));
        return data;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
