// Stand-in for the message SDK class com.taobao.message.kit.util.TimeStamp (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class TimeStamp {
    public static long getCurrentTimeStamp() { return 0L; }
    public static boolean isSyncTimeFinished() { return false; }
}
