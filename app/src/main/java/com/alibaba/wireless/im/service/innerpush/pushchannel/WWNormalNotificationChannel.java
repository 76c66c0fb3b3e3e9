/*
 * Builds a high-importance notification channel that plays the bundled im_push raw resource,
 * addressed by package name and numeric resource id, with the same vibration, light, badge and
 * lock-screen settings as the business channel.
 */
package com.alibaba.wireless.im.service.innerpush.pushchannel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;

@RequiresApi(api = Build.VERSION_CODES.O)
public class WWNormalNotificationChannel implements INotificationChannel{

    static {
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
    }

    /**
     * Android keeps a registered channel's sound and importance under this id, so editing
     * createNotificationChannel alone does not change a channel already on a device.
     */
    public static final String CHANNEL_WW = "alibaba_im_notification";

    @Override
    public NotificationChannel createNotificationChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(channelId(), channelName(), NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setBypassDnd(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.setShowBadge(true);
        notificationChannel.enableVibration(true);
        // Pattern in milliseconds: 100 delay, then vibrate 200, pause 300, vibrate 400 and so on,
        // 2800 ms total.
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        notificationChannel.enableLights(true);
        //设置通知铃声
        notificationChannel.setSound(Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.im_push), Notification.AUDIO_ATTRIBUTES_DEFAULT);

        // Takes effect only after the caller registers it with NotificationManager.
        return notificationChannel;
    }

    @Override
    public String channelId() {
        return CHANNEL_WW;
    }

    @Override
    public String channelName() {
        // Label the user sees for this channel in the system notification settings.
        return "旺旺消息通知";
    }
}
