/*
 * Builds the high-importance orders-and-logistics channel, keyed by CHANNEL_ORDER_SELLER.
 * createNotificationChannel() uses channelId() and channelName() as the channel's id and label. It
 * then turns on badge, vibration, lights and a bundled sound, and hides the channel's
 * notifications on a secure lockscreen. The settings match the platform-notice channel, including
 * the sys_push_sound resource.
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
public class OrderNotificationChannel implements INotificationChannel {
    @Override
    public NotificationChannel createNotificationChannel() {
        // High importance means sound plus heads-up display.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // Vibration below waits 100 ms, then alternates 200 on, 300 off, 400 on, 500 off, 400 on,
        // 300 off, 200 on, 400 off.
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
        // The URI takes its package segment from AppUtil.getApplication(), so the application must
        // be reachable when this runs.
        Uri soundUri = Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.sys_push_sound);
        // 铃声
        notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        return notificationChannel;
    }

    @Override
    public String channelId() {
        return AliChannelConstants.CHANNEL_ORDER_SELLER;
    }

    @Override
    public String channelName() {
        return "订单和物流";
    }
}
