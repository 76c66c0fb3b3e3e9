// Stand-in for the message SDK class com.taobao.message.launcher.server_time.AmpTimeStampManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. With no message server, its time is the phone's clock.
package com.taobao.message.launcher.server_time;

public class AmpTimeStampManager {
    private static final AmpTimeStampManager INSTANCE = new AmpTimeStampManager();
    public long getCurrentTimeStamp() { return System.currentTimeMillis(); }
    public static AmpTimeStampManager instance() { return INSTANCE; }
}
