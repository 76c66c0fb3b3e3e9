/*
 * Builds the message-center channel, keyed by CHANNEL_AGOO, at default importance with full
 * lockscreen visibility. Unlike the other channel classes in this package, its sound and vibration
 * follow the user's message settings. updateNotifyData() reads these from the MessageServiceImpl
 * singleton at the moment the channel is built, so a setting changed later shows only in a channel
 * built after that change.
 */
package com.alibaba.wireless.im.notification.channel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.im.service.message.MessageServiceImpl;

@RequiresApi(api = Build.VERSION_CODES.O)
public class AgooNotificationChannel implements INotificationChannel {

    /**
     * A null channel is ignored. With sound off the channel is silent; with vibration off, it
     * keeps the system default vibration.
     */
    private void updateNotifyData(NotificationChannel notificationChannel) {
        if(notificationChannel == null) {
            return;
        }
        // Both flags are read on every call, never cached, so each new channel reflects the
        // current settings.
        boolean soundSetting = MessageServiceImpl.getInstance().getMessageNotificationSound();
        boolean vibrateSetting = MessageServiceImpl.getInstance().getMessageNotificationVibrate();
        // The pattern is in milliseconds, alternating wait and vibrate: start at once, vibrate
        // 100, pause 200, vibrate 300, 0.6 s in all.
        long[] default_VIBRATION_PATTERN = {0, 100, 200, 300};
        if (soundSetting) {
            // The sound comes from the URI that MessageServiceImpl supplies, not from a resource
            // bundled in this class.
            notificationChannel.setSound(MessageServiceImpl.getInstance().getMobileSystemSoundUri(), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        } else {
            notificationChannel.setSound(null, null);
        }
        if (vibrateSetting) {
            notificationChannel.setVibrationPattern(default_VIBRATION_PATTERN);
        }
    }

    @Override
    public NotificationChannel createNotificationChannel() {
        // Default importance makes sound but, unlike the high-importance channels beside it, does
        // not pop up as a heads-up banner.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel = new NotificationChannel(channelId(), channelName(), importance);
        // 仅查询是否可绕过免打扰，结果未使用
        notificationChannel.canBypassDnd();
        // 灭屏显示
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        //是否在桌面icon右上角展示小红点
        notificationChannel.setShowBadge(true);
        // Runs after the fixed settings, so the sound and vibration choices are applied before the
        // channel is returned.
        updateNotifyData(notificationChannel);
        return notificationChannel;
    }

    @Override
    public String channelId() {
        return AliChannelConstants.CHANNEL_AGOO;
    }

    @Override
    public String channelName() {
        return "消息中心通知";
    }
}
