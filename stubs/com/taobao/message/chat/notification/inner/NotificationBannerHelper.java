// Stand-in for the message SDK class com.taobao.message.chat.notification.inner.NotificationBannerHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.notification.inner;

public class NotificationBannerHelper {
    public static NotificationBannerHelper instance() { return null; }
}
