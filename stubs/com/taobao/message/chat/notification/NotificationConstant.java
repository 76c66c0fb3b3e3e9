// Stand-in for the message SDK class com.taobao.message.chat.notification.NotificationConstant (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.notification;

public class NotificationConstant {
    public static final String ACTION_ACCS_MSG = "ACTION_ACCS_MSG";
    public static final String ACTION_EXTRA_JUMP_CONVERSATION = "ACTION_EXTRA_JUMP_CONVERSATION";
    public static final String NAV_URL_MSG_CENTER_CATEGORY = "NAV_URL_MSG_CENTER_CATEGORY";
    public static final String NAV_URL_MSG_CENTER_OFFICAL = "NAV_URL_MSG_CENTER_OFFICAL";
    public static final String URL_NOTIFY_JUMP = "URL_NOTIFY_JUMP";
}
