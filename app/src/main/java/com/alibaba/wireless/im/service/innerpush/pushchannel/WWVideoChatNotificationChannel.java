/*
 * Builds a high-importance notification channel whose sound is the bundled vc_rings raw resource,
 * addressed by package name and resource id. Its vibration, lights, badge, lock-screen and
 * do-not-disturb settings match the business and normal channel classes exactly.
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
public class WWVideoChatNotificationChannel implements INotificationChannel{

    static {
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
    }

    /**
     * Registered channels keep their importance, sound and vibration under their id, so changing
     * any of them on existing installs needs a different id here.
     */
    public static final String CHANNEL_WW_BUSINESS = "alibaba_video_chat_notification";

    @Override
    public NotificationChannel createNotificationChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(channelId(), channelName(), NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setBypassDnd(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.setShowBadge(true);
        notificationChannel.enableVibration(true);
        // Read by Android as delay, vibrate, pause, vibrate and so on: 100 ms wait, then 200 ms
        // on, 300 ms off, 2800 ms overall.
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        notificationChannel.enableLights(true);
        //设置通知铃声
        notificationChannel.setSound(Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.vc_rings), Notification.AUDIO_ATTRIBUTES_DEFAULT);

        // Nothing applies until the caller registers this channel with NotificationManager.
        return notificationChannel;
    }

    @Override
    public String channelId() {
        return CHANNEL_WW_BUSINESS;
    }

    @Override
    public String channelName() {
        // Label that Android shows for this channel in the notification settings.
        return "个人重要消息通知";
    }
}
