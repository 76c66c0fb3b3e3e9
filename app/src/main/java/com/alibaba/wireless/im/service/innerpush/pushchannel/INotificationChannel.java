/*
 * Contract for classes that build an Android notification channel and report its id and display
 * name.
 */
package com.alibaba.wireless.im.service.innerpush.pushchannel;

import android.app.NotificationChannel;

public interface INotificationChannel {
    NotificationChannel createNotificationChannel();

    String channelId();

    String channelName();
}
