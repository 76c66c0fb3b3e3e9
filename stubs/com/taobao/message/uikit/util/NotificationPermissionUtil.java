// Stand-in for the message SDK class com.taobao.message.uikit.util.NotificationPermissionUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.util;

public class NotificationPermissionUtil {
    public static void startNotifyPermission(Object p0) { }
}
