/*
 * Contract each channel class fulfils: an id, a user-visible label and the configured channel
 * built from them.
 */
package com.alibaba.wireless.im.notification.channel;

import android.app.NotificationChannel;

public interface INotificationChannel {
    NotificationChannel createNotificationChannel();


    String channelId();

    String channelName();
}
