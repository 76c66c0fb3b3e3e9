// Stand-in for the message SDK class com.taobao.message.kit.util.MessageMonitor (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class MessageMonitor {
    public static long startTime;
    public static void commitMessageLoadStat(String p0, CharSequence p1, long p2, long p3, int p4) { }
    public static void submitRTError(Object p0) { }
}
