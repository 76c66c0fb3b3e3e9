/*
 * Holds a tip's content with a frequency-cap type and count, a validity and a display count, plus
 * a nested record of per-key counters and end times.
 */
package com.taobao.message.datasdk.ext.shot.model;

import androidx.annotation.Keep;

@Keep
public class TipsInfo {
    public String content;
    @FCType
    public String fcType;
    public int fcCount;
    public long validity;
    /**
     * Defaults to 1 when not set otherwise.
     */
    public int count = 1;

    /**
     * Maps a cap type to a fixed span: day gives 12 * 3600 = 43200, week seven times that, 302400,
     * and month 1296000; any other string, null included, gives 0.
     */
    public static long convert(@FCType String fcType) {
        if ("day".equals(fcType)) {
            return 12 * 3600;
        } else if ("week".equals(fcType)) {
            return 12 * 3600 * 7;
        } else if ("month".equals(fcType)) {
            return 12 * 30 * 3600;
        }
        return 0;
    }

    @Keep
    public static class TipsRecord {
        public String key;
        public int curCount;
        public int fcCurCount;
        public long finalEndTime;
        public long fcEndTime;
    }

    public @interface FCType {
        String DAY = "day";
        String WEEK = "week";
        String MONTH = "month";
    }
}
