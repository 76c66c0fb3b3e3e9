/*
 * Builds the fallback "other notifications" channel on Android O+. It has default importance and
 * public lock-screen visibility, and it is always silent. Unlike AgooNotificationChannel, it reads
 * no user preferences and sets no vibration pattern.
 */
package com.alibaba.wireless.msg.channel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.im.service.innerpush.pushchannel.INotificationChannel;

@RequiresApi(api = Build.VERSION_CODES.O)
public class DefaultNotificationChannel implements INotificationChannel {
    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
    }
    @Override
    public NotificationChannel createNotificationChannel() {

        NotificationChannel notificationChannel = new NotificationChannel(channelId(), channelName(), NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.canBypassDnd();                //可否绕过，请勿打扰模式
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);       //锁屏显示通知
        notificationChannel.canShowBadge();                //桌面launcher消息角标
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT); //设置通知重要程度
        // A null URI and null attributes make the channel silent, whatever sound setting
        // MessageServiceImpl holds.
        notificationChannel.setSound(null, null);
        return notificationChannel;
    }

    @Override
    public String channelId() {
        return AliChannelConstants.CHANNEL_DEFAULT;
    }

    @Override
    public String channelName() {
        // This name is shown to users in the system notification settings.
        return "其他通知";
    }
}
