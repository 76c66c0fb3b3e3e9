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
public class WWBusinessNotificationChannel implements INotificationChannel{

    static {
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
    }

    /**
     * Once a channel with this id is registered, Android keeps its importance, sound and vibration
     * and ignores most later changes made under the same id, so a changed setting needs a new id
     * to take effect.
     */
    public static final String CHANNEL_WW_BUSINESS = "alibaba_im_business_notification";

    @Override
    public NotificationChannel createNotificationChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(channelId(), channelName(), NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setBypassDnd(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.setShowBadge(true);
        notificationChannel.enableVibration(true);
        // Android reads the array as an initial delay followed by alternating vibrate and pause
        // lengths in milliseconds: wait 100, vibrate 200, pause 300 and so on, 2800 ms in all.
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        notificationChannel.enableLights(true);
        //设置通知铃声
        notificationChannel.setSound(Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.im_push_important), Notification.AUDIO_ATTRIBUTES_DEFAULT);

        // The channel is only built here; none of its settings apply until it is registered with
        // NotificationManager.
        return notificationChannel;
    }

    @Override
    public String channelId() {
        return CHANNEL_WW_BUSINESS;
    }

    @Override
    public String channelName() {
        // Shown to the user as this channel's label in the system notification settings.
        return "个人重要消息通知";
    }
}
