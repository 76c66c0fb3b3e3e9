// Stand-in for the IM SDK class TimeUtils (com.alibaba.wxlib.util.TimeUtils): day boundaries in seconds and milliseconds, message times from message ids (see com.alibaba.mobileim.channel.util.WXUtil.getUUID) and durations as text.
package com.alibaba.wxlib.util;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    private static final Random RANDOM = new Random();

    private TimeUtils() {
    }

    private static long day0(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getCurDay0ClockInMillis() {
        return day0(System.currentTimeMillis());
    }

    public static long getCurDay24ClockInMillis() {
        return getCurDay0ClockInMillis() + TimeUnit.DAYS.toMillis(1);
    }

    public static long getCurDay0ClockInSec() {
        return getCurDay0ClockInMillis() / 1000;
    }

    public static long getCurDay24ClockInSec() {
        return getCurDay24ClockInMillis() / 1000;
    }

    /** Start of the day that holds the given time (seconds), in seconds. */
    public static long getGivenDay0ClockInSec(long timeInSec) {
        return day0(timeInSec * 1000) / 1000;
    }

    /** End of the day that holds the given time (seconds), in seconds. */
    public static long getGivenDay24ClockInSec(long timeInSec) {
        return getGivenDay0ClockInSec(timeInSec) + TimeUnit.DAYS.toSeconds(1);
    }

    /** The time (seconds) that a message id made by WXUtil.getUUID holds in its high 32 bits. */
    public static long getMsgTimeFromMsgId(long msgId) {
        return msgId >>> 32;
    }

    /** A random span within the given number of hours, in milliseconds. */
    public static long getRandomMilliSecsDuringHour(int hours) {
        long span = TimeUnit.HOURS.toMillis(Math.max(hours, 0));
        return span <= 0 ? 0 : (long) (RANDOM.nextDouble() * span);
    }

    /** A duration as m:ss (or h:mm:ss). */
    public static String strToFormatTime(int duration, TimeUnit unit) {
        long total = unit.toSeconds(duration);
        long h = total / 3600;
        long m = (total % 3600) / 60;
        long s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }
}
