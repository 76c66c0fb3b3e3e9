/*
 * Keeps the last trace value e together with the server time it was saved. It decides freshness by
 * comparing elapsed server time with a remotely configured interval.
 */
package com.alibaba.wireless.ut.extra.cps;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

public class CpsStore {

    private static final String TAG = "cps_e";
    private static final String TIME = "cps_time";

    /**
     * Value and time are written as a pair under the store lock, so a reader sees them change
     * together.
     */
    public synchronized void saveCps(String e) {
        long cpsTime = TimeStampManager.getServerTime();
        CpsPreferences.getInstance().setString(TAG, e);
        CpsPreferences.getInstance().setLong(TIME, cpsTime);
    }


    public synchronized String getCps() {
        return CpsPreferences.getInstance().getString(TAG);
    }

    public long getCacheTime() {
        return CpsPreferences.getInstance().getLong(TIME, 0);
    }

    public boolean inCacheTime() {
        // Example: saved at T, interval 43,200,000, and now T+3,600,000 gives 3,600,000 <
        // 43,200,000, so true. After cleanCps the time is 0, and the difference becomes the full
        // current server time.
        return (TimeStampManager.getServerTime() - getCacheTime() < getCacheInterval());
    }


    public synchronized void cleanCps() {
        CpsPreferences.getInstance().setString(TAG, "");
        CpsPreferences.getInstance().setLong(TIME, 0);
    }


    public long getCacheInterval() {
        JSONObject configJson = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.cps", "cps_config");
        if (configJson != null && configJson.containsKey("cps_cache_time")) {
            // The interval is read from the config on every call, so config changes take effect
            // without a restart.
            return configJson.getLong("cps_cache_time");
        }
        // Default of 43,200,000, twelve hours in milliseconds, used when there is no config or it
        // lacks cps_cache_time.
        return 12 * 3600 * 1000;
    }


}
