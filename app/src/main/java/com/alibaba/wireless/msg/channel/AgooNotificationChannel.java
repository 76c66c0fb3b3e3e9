/*
 * Describes the Android O+ channel used for activity push messages. createNotificationChannel
 * builds a default-importance channel with public lock-screen visibility and badges, then applies
 * the sound and vibration preferences from MessageServiceImpl. After the system has registered a
 * channel it keeps that channel's sound and vibration, so later preference changes do not reach
 * the existing channel through this class.
 */
package com.alibaba.wireless.msg.channel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.im.service.innerpush.pushchannel.INotificationChannel;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;

/**
 * NotificationChannel exists only from API 26, so callers must check the SDK level before using
 * this class.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class AgooNotificationChannel implements INotificationChannel {
    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
    }

    @Override
    public NotificationChannel createNotificationChannel() {

        // The id and name come from the overrides below, so the channel matches the id that
        // NotificationChannelMgr deduplicates on.
        NotificationChannel notificationChannel = new NotificationChannel(channelId(), channelName(), NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.canBypassDnd();                //可否绕过，请勿打扰模式
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);       //锁屏显示通知
        notificationChannel.setShowBadge(true);            //桌面launcher消息角标
        updateNotifyData(notificationChannel);
        return notificationChannel;
    }

    private void updateNotifyData(NotificationChannel notificationChannel) {
        if (notificationChannel == null) {
            return;
        }
        // Read at creation time. With sound off the channel is silent; with vibration off it keeps
        // the system default for it.
        boolean soundOpen = MessageServiceImpl.getInstance().getMessageNotificationSound();
        boolean vibrateOpen = MessageServiceImpl.getInstance().getMessageNotificationVibrate();
        // The values alternate off and on durations in milliseconds: start at once, vibrate 100,
        // pause 200, vibrate 300.
        long[] vibrationPattern = {0, 100, 200, 300};
        if (soundOpen) {
            // The sound URI comes from MessageServiceImpl and is paired with the platform's
            // default notification audio attributes.
            notificationChannel.setSound(MessageServiceImpl.getInstance().getMobileSystemSoundUri(), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        } else {
            notificationChannel.setSound(null, null);
        }

        if (vibrateOpen) {
            notificationChannel.setVibrationPattern(vibrationPattern);
        }
    }

    @Override
    public String channelId() {
        return AliChannelConstants.CHANNEL_AGOO;
    }

    @Override
    public String channelName() {
        // This name is shown to users in the system notification settings for this channel.
        return "消息推送通知";
    }
}
