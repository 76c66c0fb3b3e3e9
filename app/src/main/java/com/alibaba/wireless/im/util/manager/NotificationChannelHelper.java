/*
 * Sets a fixed channel id on the notification builder passed in.
 */
package com.alibaba.wireless.im.util.manager;

import android.app.Notification;

public final class NotificationChannelHelper {
    public static void setHeytapChannelId(Notification.Builder builder) {
        builder.setChannelId("Heytap PUSH");
    }
}
