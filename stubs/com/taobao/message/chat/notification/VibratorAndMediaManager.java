// Stand-in for the message SDK class com.taobao.message.chat.notification.VibratorAndMediaManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.notification;

public class VibratorAndMediaManager {
    public static final String CURRENT_MSG_VIBRATE_TIME = "CURRENT_MSG_VIBRATE_TIME";
    public static final String SILENT_MSG_VIBRATE_TIME = "SILENT_MSG_VIBRATE_TIME";
    public static boolean canVibrate() { return false; }
    public static Object getInstance() { return null; }
}
