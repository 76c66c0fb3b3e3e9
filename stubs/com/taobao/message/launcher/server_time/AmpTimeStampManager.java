// Stand-in for the message SDK class com.taobao.message.launcher.server_time.AmpTimeStampManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.server_time;

public class AmpTimeStampManager {
    private long mCurrentTimeStamp;
    public long getCurrentTimeStamp() { return mCurrentTimeStamp; }
    public static AmpTimeStampManager instance() { return null; }
}
