// Stand-in for the message SDK class com.taobao.message.kit.util.TimeUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

import java.text.SimpleDateFormat;

public class TimeUtil {
    public static String formatTimeForMsgCenterCategory(long p0, Object p1) { return null; }
    public static String formatTimeForMsgCenterCategory(long p0, SimpleDateFormat p1) { return null; }
    public static Object getCurDay0ClockInMillis() { return null; }
}
