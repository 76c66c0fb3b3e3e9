// Stand-in for the message SDK class com.taobao.message.kit.util.TimeUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

import java.text.SimpleDateFormat;

public class TimeUtil {
    public static String formatTimeForMsgCenterCategory(long p0, Object p1) { return null; }
    public static String formatTimeForMsgCenterCategory(long p0, SimpleDateFormat p1) { return null; }
    // Midnight of the current day, local time, in milliseconds.
    public static long getCurDay0ClockInMillis() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
