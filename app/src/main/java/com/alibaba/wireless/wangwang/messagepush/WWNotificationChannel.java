/*
 * Describes the high-importance Android 8+ notification channel for personal chat messages. It
 * sets a fixed id and display name, a badge, lights, a custom vibration pattern and the sound the
 * message service supplies.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import androidx.annotation.RequiresApi;

import com.alibaba.wireless.im.service.innerpush.pushchannel.INotificationChannel;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;

@RequiresApi(api = Build.VERSION_CODES.O)
public class WWNotificationChannel implements INotificationChannel {
    @Override
    public NotificationChannel createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(channelId(), channelName(), NotificationManager.IMPORTANCE_HIGH);
        //配置通知渠道的属性
        channel.setBypassDnd(true);
        // VISIBILITY_SECRET keeps these notifications off the secure lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        channel.setShowBadge(true);
        channel.enableVibration(true);
        // Android reads this as alternating off and on times in milliseconds, starting with a 100
        // ms wait.
        channel.setVibrationPattern(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400});
        channel.enableLights(true);
        channel.setSound(MessageServiceImpl.getInstance().getMobileSystemSoundUri(), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        return channel;
    }

    @Override
    public String channelId() {
        return "alibaba_im_noitification";
    }

    @Override
    public String channelName() {
        return "个人消息通知";
    }
}
