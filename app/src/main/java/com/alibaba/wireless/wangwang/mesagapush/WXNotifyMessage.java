/*
 * Builds and posts status-bar notifications for chat messages, push (Agoo) messages, system
 * messages and forced logout, through one lazily created shared instance that holds the system
 * NotificationManager. Each public notify method except notifyForceLogout first checks the current
 * account's desktop-presence settings and the isNotify switch. It then picks a tap-target intent
 * and builds the notification through getNotification. Finally it posts the notification under a
 * fixed id, so a new notification replaces the previous one of the same kind. Both getNotification
 * and notifyForceLogout pass their result to updateMessageAlert, which adds sound and vibration
 * according to the user's preferences.
 */
package com.alibaba.wireless.wangwang.mesagapush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.inject.WangWangService;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.model.SysHistoryMessageModel;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.service.msg.MessageCountService;
import com.alibaba.wireless.wangwang.service.msg.MessageService;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;

import java.util.List;

/**
 * 旺旺通知消息
 */

public class WXNotifyMessage {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static WXNotifyMessage mNotifyMessage;
    /**
     * Fixed notification ids. Posting again with the same id replaces the shown notification, and
     * the cancel methods remove notifications by these ids. Agoo and system notifications both use
     * notificationSystemMessageId, so each replaces the other.
     */
    private int notificationP2PMessageId = 110;
    private int notificationSystemMessageId = 111;
    private int notificationForceLogout = 112;
    private int notificationPermanentDisplay = 113;    // 常驻通知
    private int notificationSimpleService = 114;    // 通知栏需要显示的服务

    // 通知管理
    private NotificationManager manager = null;

    /**
     * Master switch read by the chat, batch, Agoo and system paths. The forced-logout path does
     * not read it. Defaults to true.
     */
    private boolean isNotify = true;

    /**
     * The manager comes from the application context, so the shared instance does not hold any
     * activity.
     */
    private WXNotifyMessage() {
        //初始化通知栏服务
        manager = (NotificationManager) AppUtil.getApplication()
                .getSystemService(
                        Context.NOTIFICATION_SERVICE);
    }

    public static WXNotifyMessage getInstance() {
        if (mNotifyMessage == null) {
            mNotifyMessage = new WXNotifyMessage();
        }
        return mNotifyMessage;
    }

    /**
     * Notifies only when an account exists and either its setting allows notifying while the
     * desktop client is online or the desktop client is offline. For example, setting false with
     * desktop online gives no notification, while setting false with desktop offline gives one.
     */
    public void notifyWXMessage(Context context, MessageModel message, String nickName) {
        if (WXAliContext.getInstance().getEgoAccount() != null
                && WXAliContext.getInstance().getEgoAccount().isNotifyMsgWhenPCWWOnline() || WXAliContext.getInstance().getEgoAccount() != null
                && !WXAliContext.getInstance().getEgoAccount().isNotifyMsgWhenPCWWOnline() && !WXAliContext.getInstance().getEgoAccount().isPCWWOnline()) {
            if (isNotify) {
                sendPush(context, message, nickName);
            }
        }
    }

    /**
     * Uses getScrollMessage for the title and getSysIntent for the tap target. A null message is
     * skipped.
     */
    public void notifyAgooMessage(Context context, MessageModel message, String nickName, String detailLink) {
        if (WXAliContext.getInstance().getEgoAccount() != null
                && WXAliContext.getInstance().getEgoAccount().isNotifyMsgWhenPCWWOnline() || WXAliContext.getInstance().getEgoAccount() != null
                && !WXAliContext.getInstance().getEgoAccount().isNotifyMsgWhenPCWWOnline() && !WXAliContext.getInstance().getEgoAccount().isPCWWOnline()) {
            if (isNotify && message != null) {
                String infoTitle = getScrollMessage(message, nickName);
                Intent intent = getSysIntent(context);
                // Starting an activity from a non-activity context requires a new task.
                if (context instanceof Application) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Marks the launch as coming from a push. detailLink is attached only when it is
                // non-empty, so the receiver may find it absent.
                intent.putExtra("isAgoo", true);
                if (!TextUtils.isEmpty(detailLink)) {
                    intent.putExtra("detailLink", detailLink);
                }
                Notification notify = getNotification(context, infoTitle, intent, false);
                manager.notify(notificationSystemMessageId, notify);
            }
        }
    }

    /**
     * isSys is true, so getNotification uses the system message's title both as the title and as
     * the body text.
     */
    public void notifySystemMessage(Context context, MessageModel message) {
        if (WXAliContext.getInstance().getEgoAccount() != null
                && WXAliContext.getInstance().getEgoAccount().isNotifyMsgWhenPCWWOnline() || WXAliContext.getInstance().getEgoAccount() != null
                && !WXAliContext.getInstance().getEgoAccount().isNotifyMsgWhenPCWWOnline() && !WXAliContext.getInstance().getEgoAccount().isPCWWOnline()) {
            if (isNotify && message != null) {
                String infoTitle = getSysScrollMessage(message);
                Intent intent = getSysIntent(context);
                Notification notify = getNotification(context, infoTitle, intent, true);
                manager.notify(notificationSystemMessageId, notify);
            }
        }
    }

    /**
     * Only the list's non-emptiness matters; its messages are not read. The title is a fixed
     * string resource, and the body shows the global unread count. The notification reuses the
     * single-chat id, so it replaces any pending chat notification.
     */
    public void notifyBatchWXMessage(Context context, List<MessageModel> list) {
        if (WXAliContext.getInstance().getEgoAccount() != null
                && WXAliContext.getInstance().getEgoAccount().isNotifyMsgWhenPCWWOnline() || WXAliContext.getInstance().getEgoAccount() != null
                && !WXAliContext.getInstance().getEgoAccount().isNotifyMsgWhenPCWWOnline() && !WXAliContext.getInstance().getEgoAccount().isPCWWOnline()) {
            if (isNotify && list != null && list.size() > 0) {
                Intent intent = getMessageIntent(context);
                Notification notify = getNotification(context, AppUtil.getApplication().getString(R.string.FSysMsgNotifyTitle2), intent, false);
                manager.notify(notificationP2PMessageId, notify);
            }

        }

    }

    /**
     * Runs regardless of isNotify and account presence settings, and uses the manager of the
     * passed context rather than the shared one.
     */
    public void notifyForceLogout(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = getMessageIntent(context);
        PendingIntent contentIntent = PendingIntent
                .getActivity(context, 0, intent, 0);

        Notification notify = new NotificationCompat.Builder(context)
                .setContentTitle(AppUtil.getApplication().getString(R.string.ForceDisconnectContent))
                .setContentText(AppUtil.getApplication().getString(R.string.ForceDisconnect))
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(contentIntent).setAutoCancel(true).build();
        updateMessageAlert(context, notify);
        notificationManager.notify(notificationForceLogout, notify);
    }

    private int getNotificationIcon() {
        // Greater than 20 means API level 21 and newer, which get the logo_notify icon.
        if (Build.VERSION.SDK_INT > 20) {
            return R.drawable.logo_notify;
        } else {
            return R.drawable.logo;
        }
    }

    /**
     * 取消p2p通知栏
     */
    public void cancelP2PMessage(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationP2PMessageId);
    }

    /**
     * Cancels chat, Agoo and system notifications; the forced-logout notification stays.
     */
    public void cancelAllNotifyMessage(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationP2PMessageId);
        notificationManager.cancel(notificationSystemMessageId);
    }

    /**
     * The result is the title extracted by SysHistoryMessageModel from the message.
     */
    private String getSysScrollMessage(MessageModel message) {
        SysHistoryMessageModel sysMessage = new SysHistoryMessageModel(message);
        String infoTitle = sysMessage.getTitle();
        String content = sysMessage.getBody();
        if (TextUtils.isEmpty(content)) {
        }
        return infoTitle;
    }

    private void sendPush(Context context, MessageModel message, String nickName) {
        String infoTitle = getScrollMessage(message, nickName);
        Intent intent;
        // The count is read at send time. With exactly one unread message, a tap opens that
        // conversation directly; with any other count it opens the summary intent.
        int unReadMsgNumber = MessageCountService.getInstance().getAllUnreadMsgCount();
        if (unReadMsgNumber == 1) {
            // Subtype 1 goes through getMessageIntent2, which fills in a nickname when it is
            // empty. Other subtypes pass nickName unchanged.
            if (message.getSubType() == 1) {
                intent = getMessageIntent2(context, message, nickName);
            } else {
                intent = getMessageIntent3(context, message, nickName);
            }
        } else {
            intent = getMessageIntent(context);
        }
        Notification notify = getNotification(context, infoTitle, intent, false);
        manager.notify(notificationP2PMessageId, notify);
    }

    /**
     * 获取消息通知栏的滚动标题
     */
    private String getScrollMessage(MessageModel message, String nickName) {
        // 发送方昵称，昵称为 null 时截取 authorId
        String sendName;
        if (nickName != null) {
            sendName = nickName;
        } else {
            // A null nickname shows the author id from character index 8 onward.
            sendName = message.getAuthorId().substring(8);
        }

        // Text format is sender, colon, then a summary. For example, nickName "Tom" and a text
        // message "hi" give "Tom:hi".
        StringBuilder tempString = new StringBuilder();
        tempString.append(sendName);
        tempString.append(":");
        String content = null;
        // Template messages carry JSON content, and the header object's summary string is shown.
        if (MessageService.isTemplateMessageType(message.getSubType())) {
            content = message.getContent();
            String summary = (String) ((JSONObject) ((JSONObject) JSON
                    .parse(content)).get("header")).get("summary");
            tempString.append(summary);
        } else {
            // Images, audio (subtype 2) and location (subtype 8) show a fixed label from string
            // resources in place of the raw content.
            if (MessageService.getInstance().isImageMessageType(message.getSubType())) {// 图片消息
                tempString.append("给").append(
                        AppUtil.getApplication().getString(R.string.Recent_List_Message_Image));
            } else if (message.getSubType() == 2) {// 语音消息
                tempString.append("给").append(
                        AppUtil.getApplication().getString(R.string.Recent_List_Message_AUDIO));
            } else if (message.getSubType() == 8) {// 地理位置消息
                tempString.append("给")
                        .append(AppUtil.getApplication().getString(R.string.Recent_List_Message_GEO));
            } else {
                tempString.append(message.getContent());
            }

        }

        return tempString.toString();
    }

    /**
     * 点击通知跳转到阿里系统消息
     */
    private Intent getSysIntent(Context context) {
        // Resolves WangWangService from ServiceManager and returns its intent; getMessageIntent
        // does the same.
        WangWangService service = (WangWangService) ServiceManager.get(WangWangService.class);
        return service.getWangwangIntent();
    }

    /**
     * 点击通知跳转到消息汇总页面
     */
    private Intent getMessageIntent(Context context) {
        WangWangService service = (WangWangService) ServiceManager.get(WangWangService.class);
        return service.getWangwangIntent();
    }

    /**
     * 点击通知跳转到单个的聊天页面
     */
    private Intent getMessageIntent2(Context context, MessageModel message, String nickName) {

        // The conversation id extra selects the chat to open in WWTalkingActivity.
        Intent intent = new Intent(context, WWTalkingActivity.class);
        intent.putExtra("conversationId", message.getConversationId());
        if (TextUtils.isEmpty(nickName)) {
            // An empty nickname falls back to the conversation id from character index 8 onward.
            intent.putExtra("nickName", message.getConversationId().substring(8));
        } else {
            intent.putExtra("nickName", nickName);
        }
        return intent;
    }

    /**
     * 点击通知跳转到单个的聊天页面
     */
    private Intent getMessageIntent3(Context context, MessageModel message, String nickName) {

        Intent intent = new Intent(context, WWTalkingActivity.class);
        intent.putExtra("conversationId", message.getConversationId());
        intent.putExtra("nickName", nickName);
        return intent;
    }

    /**
     * 生成通知
     */
    private Notification getNotification(Context context, String msgNotification,
                                         Intent intent, boolean isSys) {
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent gets the
        // new intent's extras, so the latest tap target wins.
        PendingIntent notifyIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        int unReadMsgNumber = MessageCountService.getInstance().getAllUnreadMsgCount();
        String msgContent;
        if (isSys) {
            msgContent = msgNotification;
        } else {
            // Non-system notifications show the global unread count. For example, 3 unread gives
            // "您有3条未读消息".
            msgContent = "您有" + unReadMsgNumber + "条未读消息";
        }

        Notification notify = new NotificationCompat.Builder(context)
                .setTicker(msgContent).setContentTitle(msgNotification)
                .setContentText(msgContent).setSmallIcon(getNotificationIcon())
                .setContentIntent(notifyIntent).setAutoCancel(true).build();

        updateMessageAlert(context, notify);
        return notify;
    }

    /**
     * 添加声音和震动
     */
    private void updateMessageAlert(Context context, Notification notification) {

        // Android vibration pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
        long[] pattern = {0, 100, 200, 300};
        // Both settings are read per current user id, so each user keeps their own alert choices.
        boolean isSound = WXDataPreferences.getInstance(context)
                .getIfUserSettingSound(WXAliContext.getInstance().getUserId());
        boolean isVibrator = WXDataPreferences.getInstance(context)
                .getIfUserSettingVibration(WXAliContext.getInstance().getUserId());
        // Sets sound, vibration, both or neither on the built notification. The sound is the raw
        // "sent" resource addressed by an android.resource URI.
        if (isSound && isVibrator) {
            notification.sound = Uri.parse("android.resource://"
                    + context.getPackageName() + "/" + R.raw.sent);
            notification.vibrate = pattern;
        } else if (isVibrator) {
            notification.vibrate = pattern;
        } else if (isSound) {
            notification.sound = Uri.parse("android.resource://"
                    + context.getPackageName() + "/" + R.raw.sent);
        }

    }

    public boolean isNotify() {
        return isNotify;
    }

    /**
     * Takes effect on the next notify call; notifications already shown stay.
     */
    public void setIsNotify(boolean isNotify) {
        this.isNotify = isNotify;
    }
}
