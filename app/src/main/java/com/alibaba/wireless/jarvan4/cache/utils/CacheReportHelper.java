/*
 * Sends a named tracking event with its string arguments through DataTrack's custom-event call.
 */
package com.alibaba.wireless.jarvan4.cache.utils;

import com.alibaba.wireless.ut.DataTrack;

import java.util.Map;

public class CacheReportHelper {
    public static void commitEvent(String event, Map<String, String> args) {
        DataTrack.getInstance().customEvent("", event, args);
    }

}
