/*
 * Builds the high-importance channel for messages from high-value buyers, keyed by
 * CHANNEL_WW_BUSINESS. It sets up the badge, vibration, lights and hidden lockscreen content like
 * the other high-importance channels. Its sound comes from the R.raw.im_push_important resource
 * rather than sys_push_sound, so these messages are heard apart from the rest.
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
public class WWBusinessNotificationChannel implements INotificationChannel {
    @Override
    public NotificationChannel createNotificationChannel() {
        // High importance gives sound and heads-up banners.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // Vibration runs 100 ms wait, then 200 on, 300 off, 400 on, 500 off, 400 on, 300 off, 200
        // on, 400 off.
        NotificationChannel notificationChannel = new NotificationChannel(channelId(), channelName(), importance);
        // 允许绕过免打扰
        notificationChannel.setBypassDnd(true);
        // 锁屏不显示
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        //是否在桌面icon右上角展示小红点
        notificationChannel.setShowBadge(true);
        // 是否应该震动。
        notificationChannel.enableVibration(true);
        // 震动
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        // 呼吸灯
        notificationChannel.enableLights(true);
        // Uses R.raw.im_push_important, so this channel sounds different from the normal message
        // channel's im_push.
        Uri soundUri = Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.im_push_important);
        // 铃声
        notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        return notificationChannel;
    }

    @Override
    public String channelId() {
        return AliChannelConstants.CHANNEL_WW_BUSINESS;
    }

    @Override
    public String channelName() {
        return "旺旺优质买家消息通知";
    }
}
