/*
 * Holds the values for one alarm firing, with a string form that serves both as the manager's
 * in-memory record and as the receiver's persisted entries. serialization and deserialization are
 * inverses over the four fields joined by underscores.
 */
package com.alipay.mobile.common.amnet.biz.alarm;

import com.alibaba.wireless.belrevia.Dog;

public class AlarmTimerInfo {
    /**
     * Alarm id
     */
    public int  alarmId        = 0;
    /**
     * Start time
     */
    public long startStamp     = 0;
    /**
     * Actual start - start
     */
    public long realInterval   = 0;
    /**
     * Set interval time
     */
    public long interval       = 0;

    static {
        Dog.watch(441,"com.alipay.android.phone.mobilesdk:amnet-build");
    }

    public AlarmTimerInfo (int id, long start, long realInterval, long interval) {
        this.alarmId      = id;
        this.startStamp   = start;
        this.realInterval = realInterval;
        this.interval     = interval;
    }

    /**
     * Joins the fields in declaration order, e.g. id 3, start 1000, realInterval 0 and interval
     * 60000 give "3_1000_0_60000"; a null info yields null.
     */
    public static String serialization (AlarmTimerInfo info) {
        if (null == info) {
            return null;
        }

        return info.alarmId + "_" + info.startStamp + "_" + info.realInterval + "_" + info.interval;
    }

    public static AlarmTimerInfo deserialization (String strInfo) {
        AlarmTimerInfo info = null;
        if (null == strInfo) {
            return null;
        }

        // Negative numbers survive the split because '-' is not the separator, but split drops
        // trailing empty fields, so "3_1_2_" has three parts and is rejected.
        String[] strs = strInfo.split("_");

        if (4 != strs.length) {
            return null;
        }

        try {
            int mId = Integer.parseInt(strs[0]);
            long mStart = Long.parseLong(strs[1]);
            long mRealTime = Long.parseLong(strs[2]);
            long mInterval = Long.parseLong(strs[3]);

            info = new AlarmTimerInfo(mId, mStart, mRealTime, mInterval);
        } catch (Exception e) {
            return null;
        }

        return info;
    }

    @Override
    public String toString() {
        return "alarmId=" + alarmId
                + ", start=" + startStamp
                + ", realInterval=" + realInterval
                + ", interval=" + interval;
    }
}
