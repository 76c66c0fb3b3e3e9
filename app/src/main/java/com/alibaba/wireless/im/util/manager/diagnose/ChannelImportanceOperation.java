/*
 * Checks one notification channel and, when its settings would hide chat messages, builds an
 * ItemModel prompt whose action opens that channel's system settings page. The constructor stores
 * the channel id and looks up the NotificationManager once. Each diagnose call re-reads the
 * channel, so it reflects changes the user has just made. ChannelOperationAction carries only the
 * channel id, launches the settings screen and logs the click.
 */
package com.alibaba.wireless.im.util.manager.diagnose;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.model.ItemModel;

/**
 * NotificationChannel and getNotificationChannel exist only from API 26, so callers must check the
 * SDK level before they build this class.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class ChannelImportanceOperation implements IDiagnoseOperation {
    private String channelId;
    private NotificationManager notificationManager;
    public ChannelImportanceOperation(String id){
        this.channelId = id;
        notificationManager = (NotificationManager) AppUtil.getApplication().getSystemService(Context
                .NOTIFICATION_SERVICE);
    }

    @Override
    public ItemModel diagnose() {
        // Returns null when no channel with this id is registered, so an unknown id produces no
        // prompt at all.
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if(channel == null) return null;
        // Each failed check appends a bracketed label followed by "、", and the last character is
        // later swapped for "。" to close the sentence.
        StringBuilder builder = new StringBuilder("您未设置");
        // Channel fully blocked: ask the user to turn notifications back on
        if(channel.getImportance() == NotificationManager.IMPORTANCE_NONE){
            ItemModel itemModel = new ItemModel();
            itemModel.id = channelId;
            itemModel.title = "开启旺旺消息通知";
            itemModel.content = "未开启将导致后台无法接受旺旺消息";
            itemModel.actionDes = "立即设置";
            itemModel.action = new ChannelOperationAction(channel.getId());
            return itemModel;
        }
        // Only VISIBILITY_SECRET counts as hidden, so private and public lock-screen visibility
        // both pass.
        boolean lockScreenCanShow = channel.getLockscreenVisibility() != Notification.VISIBILITY_SECRET;
        if(!lockScreenCanShow){
            builder.append("【锁屏通知】、");
        }
        // The comparison is strict, so IMPORTANCE_DEFAULT (3) fails and only IMPORTANCE_HIGH (4)
        // or above passes.
        boolean importanceAllowLift = channel.getImportance() > NotificationManager.IMPORTANCE_DEFAULT;
        if(!importanceAllowLift){
            builder.append("【横幅通知】、");
        }
        if(lockScreenCanShow&&importanceAllowLift){
            return null;
        }
        ItemModel itemModel = new ItemModel();
        itemModel.id = channelId;
        itemModel.title = "请正确设置【"+channel.getName()+"】";
        String content = builder.toString();
        // At least one label was appended to reach this point, so the final character is always
        // "、". For example, if both checks fail, the text ends in "【横幅通知】、", and that becomes
        // "【横幅通知】。".
        content = content.substring(0,content.length()-1)+"。";
        itemModel.content = content;
        itemModel.actionDes = "立即设置";
        itemModel.action = new ChannelOperationAction(channel.getId());
        return itemModel;
    }

    /**
     * The item argument is ignored, so the channel id captured at construction is the only input.
     */
    public static class ChannelOperationAction implements IResultAction{
        String channelId;
        public ChannelOperationAction(String channelId){
            this.channelId = channelId;
        }
        @Override
        public void action(ItemModel item) {
            // This action string is the platform's channel notification settings screen. The
            // new-task flag is needed because the activity is started from the application
            // context, not from an activity.
            Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, AppUtil.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
            UTLog.pageButtonClick("channel_notify_click");
        }
    }
}
