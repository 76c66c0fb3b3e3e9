/*
 * Counts how many times a live stream was closed during the current local day, using the
 * "live_config" preference store. Callers get it through a lazy singleton. addClose either
 * increments the stored count or starts a new day at 1, and todayCloseNum reads the count back
 * only while the stored time is still on the same day. Both methods use the server time.
 */
package com.alibaba.wireless.live.common;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.TimeZone;

public class LiveRoomPreferences extends BasePreferences {
    private String PREF_NAME_COMMON = "live_config";
    private static String LIVE_CLOSE_NUM = "live_close_num";//下播次数
    private static String LIVE_CLOSE_TIME = "live_close_time";//下播时间

    //毫秒
    public static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000L;

    public static final int SECONDS_IN_DAY = 24 * 60 * 60;

    public LiveRoomPreferences() {
        mContext = AppUtil.getApplication();
    }

    private static LiveRoomPreferences mInstance;

    @Override
    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static LiveRoomPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new LiveRoomPreferences();
        }
        return mInstance;
    }

    public int todayCloseNum() {
        long time = TimeStampManager.getServerTime();
        // The stored time defaults to 0 when absent, so on first use the check fails and the count
        // reads as 0.
        boolean sameDay = isSameDayOfMillis(time, getLong(LIVE_CLOSE_TIME, 0));
        if (sameDay) {
            return getInt(LIVE_CLOSE_NUM, 0);
        }
        return 0;
    }

    public void addClose() {
        long time = TimeStampManager.getServerTime();
        boolean sameDay = isSameDayOfMillis(time, getLong(LIVE_CLOSE_TIME, 0));
        if (sameDay) {
            int num = getInt(LIVE_CLOSE_NUM, 0);
            num++;
            setInt(LIVE_CLOSE_NUM, num);
        } else {
            // The time is written only when a new day starts, so it holds the first close of that
            // day; later closes the same day only raise the count.
            setLong(LIVE_CLOSE_TIME, time);
            setInt(LIVE_CLOSE_NUM, 1);
        }
    }

    private static boolean isSameDayOfMillis(final long ms1, final long ms2) {
        final long interval = MILLIS_IN_DAY;
        // Both times must be within 24 hours of each other and fall on the same local day. For
        // example, in UTC+8, 23:00 and 01:00 the next day are 2 hours apart, but their toDay
        // values differ, so this returns false.
        return ms1 - ms2 < interval && ms1 - ms2 > -1 * interval && toDay(ms1) == toDay(ms2);
    }

    /*
     * 将时间戳转换为本地时区的天数
     */
    private static long toDay(long millis) {
        // Adding the zone offset for that instant moves the day boundary to local midnight; in
        // UTC+8 the offset is 28,800,000 ms.
        return (millis + TimeZone.getDefault().getOffset(millis)) / (1000 * 60 * 60 * 24);
    }
}
