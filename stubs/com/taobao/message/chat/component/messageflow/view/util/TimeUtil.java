// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.util.TimeUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.util;

public class TimeUtil {
    public static String formatTimeForMsgCenterCategory(long p0) { return null; }
    public static Object getWeekOfTime(long p0) { return null; }
    public static int isToday(long p0) { return 0; }
}
