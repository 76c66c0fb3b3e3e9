// Stand-in for the message SDK class com.taobao.message.chat.notification.VibratorAndMediaManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.notification;

public class VibratorAndMediaManager {
    public static long[] CURRENT_MSG_VIBRATE_TIME;
    public static long[] SILENT_MSG_VIBRATE_TIME;
    public static boolean canVibrate() { return false; }
    private static final VibratorAndMediaManager INSTANCE = new VibratorAndMediaManager();
    public static VibratorAndMediaManager getInstance() { return INSTANCE; }
    public void vibrateAndRing() { }
}
