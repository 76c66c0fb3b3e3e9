/*
 * Sets up the app's Android notification channels once per process through an eagerly built
 * singleton. init first deletes legacy channels and then registers the current ones, so a replaced
 * channel is gone before its successor appears. Which channels are added depends on whether the
 * user is a seller and, for sellers, whether the device is an Oppo. Each channel ID is registered
 * at most once, tracked in an in-memory set.
 */
package com.alibaba.wireless.im.notification;

import app.notification.util.AgooNotificationHelper;
import app.notification.util.NotificationReceiverHelper;
import app.notification.util.WwNotificationHelper;
import notification.cleanup.NotificationChannelCleaner;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.im.notification.channel.AccountNotificationChannel;
import com.alibaba.wireless.im.notification.channel.AgooNotificationChannel;
import com.alibaba.wireless.im.notification.channel.AliChannelConstants;
import com.alibaba.wireless.im.notification.channel.INotificationChannel;
import com.alibaba.wireless.im.notification.channel.OrderNotificationChannel;
import com.alibaba.wireless.im.notification.channel.SubscriptionNotificationChannel;
import com.alibaba.wireless.im.notification.channel.WWBusinessNotificationChannel;
import com.alibaba.wireless.im.notification.channel.WWNormalNotificationChannel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DeviceUtil;
import com.huawei.hms.push.ImChannelLookup;

import java.util.HashSet;
import java.util.Set;

@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationChannelMgr {

    /**
     * Built when the class is first used, so the constructor runs at that point and needs
     * AppUtil.getApplication() to be ready by then.
     */
    private static final NotificationChannelMgr MGR = new NotificationChannelMgr();

    private static final String OLD_SILENT_CHANNEL = "alibaba_silent_notification";

    /**
     * IDs already handled by addChannel in this process; being in memory, the set starts empty
     * again on each launch.
     */
    private Set<String> channelIds = new HashSet<>();

    private NotificationManager notificationManager;

    private NotificationChannelMgr() {
        notificationManager = (NotificationManager) AppUtil.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Skips a null channel, an empty ID or an ID already in channelIds; otherwise it asks the
     * channel to build its NotificationChannel and registers the result with the system.
     */
    private void addChannel(INotificationChannel channel) {
        if (channel == null) {
            return;
        }

        String channelId = channel.channelId();
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        // The ID is recorded before the channel is built, so if createNotificationChannel returns
        // null that ID is still marked and a later call will not retry it.
        if (!channelIds.add(channelId)) {
            return;
        }
        NotificationChannel nc = channel.createNotificationChannel();
        if (nc == null) {
            return;
        }
        notificationManager.createNotificationChannel(nc);
    }

    /**
     * Removes channels left by earlier setups, each only when a lookup or a getNotificationChannel
     * check finds it still exists.
     */
    private void deleteOldChannels() {
        if (AgooNotificationHelper.getAgooChannel(notificationManager) != null) {
            notificationManager.deleteNotificationChannel(AliChannelConstants.CHANNEL_AGOO_OLD);
        }

        if (WwNotificationHelper.getWwChannel(notificationManager) != null) {
            NotificationReceiverHelper.deleteWwChannel(notificationManager);
        }

        // the silent channel as it was before CHANNEL_SILENT took a new id
        if (notificationManager.getNotificationChannel(OLD_SILENT_CHANNEL) != null) {
            notificationManager.deleteNotificationChannel(OLD_SILENT_CHANNEL);
        }

        // The IM channel is removed only for sellers; buyers keep it.
        if (AppUtil.isSeller()){
            if (ImChannelLookup.getImChannel(notificationManager) != null) {
                NotificationChannelCleaner.deleteImChannel(notificationManager);
            }
        }

    }

    /**
     * Deletion runs before any addChannel call, so an old channel never sits beside its
     * replacement; the SDK check covers callers that skip the RequiresApi annotation on older
     * systems.
     */
    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelMgr.getInstance().deleteOldChannels();
            NotificationChannelMgr.getInstance().addChannel(new AgooNotificationChannel());
            if (!AppUtil.isSeller()) {
                //买家才有的系统通知
                NotificationChannelMgr.getInstance().addChannel(new WWNormalNotificationChannel());
            }else {
                // Sellers get the account, order and subscription channels only on Oppo devices;
                // other seller devices add just the Agoo and business channels.
                if (DeviceUtil.isOppo()){
                    NotificationChannelMgr.getInstance().addChannel(new AccountNotificationChannel());
                    NotificationChannelMgr.getInstance().addChannel(new OrderNotificationChannel());
                    NotificationChannelMgr.getInstance().addChannel(new SubscriptionNotificationChannel());
                }
            }
            // The Agoo and business channels are added for buyers and sellers alike.
            NotificationChannelMgr.getInstance().addChannel(new WWBusinessNotificationChannel());

        }
    }

    public static NotificationChannelMgr getInstance() {
        return MGR;
    }
}
