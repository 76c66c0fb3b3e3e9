/*
 * Builds the high-importance channel for ordinary chat messages, keyed by CHANNEL_WW. It applies
 * the same badge, vibration, light and lockscreen settings as the other high-importance channels,
 * with R.raw.im_push as its sound. Android keeps a registered channel's settings, so edits here do
 * not change a channel already registered under this id.
 */
package com.alibaba.wireless.im.notification.channel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;

@RequiresApi(api = Build.VERSION_CODES.O)
public class WWNormalNotificationChannel implements INotificationChannel{

    /**
     * The class has no fields, so every instance builds an identical channel.
     */
    public WWNormalNotificationChannel() {
    }

    @Override
    public NotificationChannel createNotificationChannel() {
        // Sound and heads-up banners come with this importance level.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // Pattern below: wait 100 ms, vibrate 200, pause 300, vibrate 400, pause 500, vibrate 400,
        // pause 300, vibrate 200, pause 400.
        NotificationChannel notificationChannel = new NotificationChannel(channelId(), channelName(), importance);
        // 是否绕过免打扰
        notificationChannel.setBypassDnd(true);
        // 锁屏不显示
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        //允许在桌面icon角标展示小红点
        notificationChannel.setShowBadge(true);
        // 是否允许震动。
        notificationChannel.enableVibration(true);
        // 震动
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        // 是否有呼吸灯
        notificationChannel.enableLights(true);
        // 铃声
        Uri soundUri = Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.im_push);
        // Default audio attributes pair with the im_push resource URI built just above.
        notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        return notificationChannel;
    }

    @Override
    public String channelId() {
        return AliChannelConstants.CHANNEL_WW;
    }

    @Override
    public String channelName() {
        return "旺旺消息通知";
    }
}
