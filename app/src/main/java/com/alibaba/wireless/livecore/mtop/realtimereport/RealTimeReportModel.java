/*
 * Builds a real-time report event and flattens it into a string map for sending. Both factories
 * stamp the server time and create an empty eventBody; the first fills liveId and feedId, the
 * second fills contentId and puts offerId into eventBody. eventType and eventCode are set by no
 * method shown, so the caller sets them before convertToMap. Each method defers to the
 * $surgeonFlag hook when it supports that method's key.
 */
package com.alibaba.wireless.livecore.mtop.realtimereport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RealTimeReportModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    public static RealTimeReportModel newInstance(String streamerUserId, String liveId, String feedId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RealTimeReportModel) surgeon.surgeon$dispatch("1", new Object[]{streamerUserId, liveId, feedId});
        }
        RealTimeReportModel data = new RealTimeReportModel();
        data.streamerUserId = streamerUserId;
        data.liveId = liveId;
        data.feedId = feedId;
        // TimeStampManager.getServerTime supplies the timestamp instead of the device clock.
        data.timeStamp = TimeStampManager.getServerTime();
        data.eventBody = new JSONObject();
        return data;
    }

    /**
     * extra is stored as contentId, and only offerId goes into eventBody; liveId and feedId stay
     * null.
     */
    public static RealTimeReportModel newInstance(String streamerUserId, String extra, String offerId, String object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (RealTimeReportModel) surgeon.surgeon$dispatch("2", new Object[]{streamerUserId, extra, offerId, object});
        }
        RealTimeReportModel data = new RealTimeReportModel();
        data.streamerUserId = streamerUserId;
        data.contentId = extra;
        data.timeStamp = TimeStampManager.getServerTime();
        data.eventBody = new JSONObject();
        data.eventBody.put("offerId", offerId);
        return data;
    }

    public String eventType;
    public String eventCode;
    public String streamerUserId;
    public String liveId;
    public String feedId;
    public String contentId;
    public JSONObject eventBody;
    public long timeStamp;

    @SuppressWarnings("unchecked")
    public Map<String, String> convertToMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        Map<String, String> result = new HashMap<>();
        result.put("eventType", eventType);
        result.put("eventCode", eventCode);
        result.put("streamerUserId", streamerUserId);
        result.put("liveId", liveId);
        result.put("feedId", feedId);
        result.put("contentId", contentId);
        // eventBody is sent as JSON text: a body holding only offerId "123" becomes
        // {"offerId":"123"}, and a fresh first-factory body becomes {}.
        result.put("eventBody", JSON.toJSONString(eventBody));
        // Concatenation turns the long into decimal text, so 1700000000000 becomes
        // "1700000000000".
        result.put("timeStamp", timeStamp + "");
        return result;
    }
}
