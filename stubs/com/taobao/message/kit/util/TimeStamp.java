// Stand-in for the message SDK class com.taobao.message.kit.util.TimeStamp (outside code, not in the tree):
// the SDK's notion of now. With no server to sync time with, it is the device clock, and no sync has finished.
package com.taobao.message.kit.util;

public class TimeStamp {

    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    public static boolean isSyncTimeFinished() {
        return false;
    }
}
