/*
 * Keeps a single white-screen record that is created on the first event and then updated in place
 * by each later call. Info events copy url, status code, timing and connection details from the
 * map, while every other type overwrites only the type and duration. getEmptyScreenInfo returns
 * that same object, or null before any event.
 */
package com.alibaba.wireless.zenlarex.monitor.whitepage;

import android.util.Log;

import java.util.Map;

public class WVU4EmptyScreenTrackerImpl implements WVU4EmptyScreenTracker {

    private WVU4EmptyScreenInfo mEmptyScreenInfo;

    @Override
    public void onEmptyScreen(@EmptyScreenType String type, int u4WhiteTime, Map<String, String> map) {
        // Because the record is created only once, fields from an info event and a later typed
        // event accumulate in it rather than replacing each other.
        if (null == mEmptyScreenInfo) {
            mEmptyScreenInfo = new WVU4EmptyScreenInfo();
        }
        // For info events the u4WhiteTime argument is ignored; the duration comes only from the
        // map's white_time entry.
        if (EMPTY_SCREEN_INFO.equals(type)) {
            // A null or empty map leaves the record untouched; keys absent from a non-empty map
            // set their fields to null.
            if (null != map && !map.isEmpty()) {
                mEmptyScreenInfo.url = map.get("url");
                mEmptyScreenInfo.httpStatusCode = map.get("http_status_code");
                mEmptyScreenInfo.u4T0Time = map.get("t0");
                mEmptyScreenInfo.u4NetworkType = map.get("network_type");
                mEmptyScreenInfo.u4HardwareAc = map.get("hardware_ac");
                mEmptyScreenInfo.u4Connected = map.get("connected");
                try {
                    String whiteTime = map.get("white_time");
                    // A missing white_time keeps the earlier duration; an unparsable one such as
                    // "3s" is logged and also leaves it unchanged.
                    if (null != whiteTime) {
                        mEmptyScreenInfo.u4WhiteTime = Integer.parseInt(whiteTime);
                    }
                } catch (NumberFormatException e) {
                    Log.e("WVU4EmptyScreenTracker", "parse white_time error: " + e.getMessage());
                }
            }
        } else {
            mEmptyScreenInfo.type = type;
            mEmptyScreenInfo.u4WhiteTime = u4WhiteTime;
        }
    }

    @Override
    public WVU4EmptyScreenInfo getEmptyScreenInfo() {
        return mEmptyScreenInfo;
    }
}
