/*
 * Builds a high-importance notification channel identical in its vibration, lights, badge and
 * lock-screen settings to the other channel classes, except that its sound comes from
 * MessageServiceImpl's getMobileSystemSoundUri instead of a bundled raw resource.
 */
package com.alibaba.wireless.im.service.innerpush.pushchannel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.im.service.message.MessageServiceImpl;

@RequiresApi(api = Build.VERSION_CODES.O)
public class WWNotificationChannel  implements INotificationChannel{

    static {
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
    }

    /**
     * Channel id; after registration Android keeps the channel's sound under this id, so a
     * different sound from getMobileSystemSoundUri does not reach a channel already created.
     */
    public static final String CHANNEL_WW = "alibaba_im_noitification";

    @Override
    public NotificationChannel createNotificationChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(channelId(), channelName(), NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setBypassDnd(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.setShowBadge(true);
        notificationChannel.enableVibration(true);
        // Delay 100 ms, then alternating vibrate and pause durations, 2800 ms in total.
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        notificationChannel.enableLights(true);
        //设置通知铃声
        notificationChannel.setSound(MessageServiceImpl.getInstance().getMobileSystemSoundUri(), Notification.AUDIO_ATTRIBUTES_DEFAULT);

        // Only built here; it has no effect until registered with NotificationManager.
        return notificationChannel;
    }

    @Override
    public String channelId() {
        return CHANNEL_WW;
    }

    @Override
    public String channelName() {
        return "系统通知";
    }
}
