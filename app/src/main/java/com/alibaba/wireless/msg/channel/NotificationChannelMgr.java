/*
 * Process-wide singleton that registers INotificationChannel implementations with the system
 * NotificationManager and removes the two legacy channel ids. The instance is created eagerly
 * during class initialization, so AppUtil.getApplication() must already return the application by
 * then. channelIds only deduplicates within one process and starts empty on each launch.
 */
package com.alibaba.wireless.msg.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.im.service.innerpush.pushchannel.INotificationChannel;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashSet;
import java.util.Set;

@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationChannelMgr {
    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    private Set<String> channelIds = new HashSet<>();

    private NotificationManager notificationManager;

    private NotificationChannelMgr() {
        notificationManager = (NotificationManager) AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Although it is declared after the constructor, it is built during class initialization,
     * right after the static block above runs.
     */
    private static final NotificationChannelMgr MGR = new NotificationChannelMgr();

    public static NotificationChannelMgr getInstance() {
        return MGR;
    }

    /**
     * 添加通知channel
     */
    public void addChannel(INotificationChannel channel) {
        if (channel == null) {
            return;
        }
        String channelId = channel.channelId();
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        // add returns false for an id already seen, so a repeated id returns here. The id is
        // recorded before the null check below, so a channel whose factory returned null is not
        // tried again in this process.
        if (!channelIds.add(channelId)) {
            return;
        }
        NotificationChannel notificationChannel = channel.createNotificationChannel();
        if (notificationChannel == null) {
            return;
        }
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * 删除旧的通知channel
     */
    public void deleteOldChannels() {
        // Each legacy id is deleted only if the system still has a channel with it, because
        // getNotificationChannel returns null for an unknown id.
        if (notificationManager.getNotificationChannel(AliChannelConstants.CHANNEL_AGOO_OLD) != null) {
            notificationManager.deleteNotificationChannel(AliChannelConstants.CHANNEL_AGOO_OLD);
        }
        if (notificationManager.getNotificationChannel(AliChannelConstants.CHANNEL_WW_OLD) != null) {
            notificationManager.deleteNotificationChannel(AliChannelConstants.CHANNEL_WW_OLD);
        }
    }
}
