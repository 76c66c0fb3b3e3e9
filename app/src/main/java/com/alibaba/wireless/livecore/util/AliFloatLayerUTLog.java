/*
 * Static helpers that send custom tracking events through DataTrack under the page name in
 * PAGENAME. One overload wraps a single key/value pair in a new map, and the other passes the
 * caller's map on unchanged.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public final class AliFloatLayerUTLog {

    /**
     * This field is public and not final, so every later event uses whatever value it holds at
     * that moment.
     */
    public static String PAGENAME = "FloatLayer";

    private AliFloatLayerUTLog() {
    }

    public static void customEvent(String eventName, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        DataTrack.getInstance().customEvent(PAGENAME, eventName, map);
    }

    public static void customEvent(String eventName, HashMap<String, String> value) {
        DataTrack.getInstance().customEvent(PAGENAME, eventName, value);
    }

    public static final String LIVE_ID = "liveId";
    public static final String STREAMER_USER_ID = "streamerUserId";
    public static final String AUDIENCE_USER_ID = "audienceUserId";


    public static final String WEEX_URL = "weex_url";
    public static final String WEEX_RENDER_EXCEPTION = "weex_render_exception";
    public static final String WEEX_RENDER_TIMEOUT = "weex_render_timeout";
    public static final String WEEX_RENDER_SUCCESS = "weex_render_success";

}
