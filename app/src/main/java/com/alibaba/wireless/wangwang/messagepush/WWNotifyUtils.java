package com.alibaba.wireless.wangwang.messagepush;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.msg.push.FixedModel;
import com.alibaba.wireless.msg.push.FixedNotification;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications of the wangwang accounts: one per conversation for chat and tribe messages
 * (opening the chat, or the wangwang home when several are unread), and the fixed notification
 * that shows the unread count while the foreground notification setting is on.
 */
public class WWNotifyUtils {

    /** The fixed (ongoing) notification's id, the one the keep-alive service is started with. */
    private static final int FIXED_NOTIFICATION_ID = 100;

    public static int getSmallNotificationIcon() {
        return NotifyUtils.getSmallNotificationIcon();
    }

    public static int getLargeNotificationIcon() {
        return NotifyUtils.getLargeNotificationIcon();
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static boolean isTipOn(WWAccount account) {
        return WXDataPreferences.getInstance(AppUtil.getApplication()).getIfTipWhenNewMsg(account.getUserId());
    }

    private static int getUnreadCount(WWAccount account, String conversationId) {
        if (account.getConversationService() == null) {
            return 0;
        }
        ConversationModel model = account.getConversationService().getConversationById(conversationId);
        return model == null ? 0 : model.getUnReadCount();
    }

    public static void notifyWXMessage(Context context, WWAccount account, Message message) {
        if (context == null || account == null || message == null || !isTipOn(account)) {
            return;
        }
        String name = null;
        if (account.getContactService() != null) {
            UserModel user = account.getContactService().getUserByUserId(message.getAuthorId());
            if (user != null) {
                name = user.getNickName();
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = message.getAuthorName();
        }
        int msgCount = getUnreadCount(account, message.getConversationId());
        SpannableStringBuilder title = new SpannableStringBuilder(name == null ? "" : name);
        SpannableStringBuilder content = new SpannableStringBuilder();
        Intent intent;
        if (msgCount > 1) {
            intent = WWNavUtil.getWWHomeIntent();
            content.append("[").append(String.valueOf(msgCount)).append("条]").append(getContent(message, name, true));
        } else {
            intent = WWNavUtil.getChattingActivityIntent(account, message.getConversationId());
            content.append(getContent(message, name, false));
        }
        if (intent == null) {
            intent = WWNavUtil.getWWHomeIntent();
        }
        Notification notification = NotificationFactory.createNotifaction(context, title, content, null, intent,
                NotificationFactory.NOTIFICATION_TYPE_WW);
        getManager(context).notify(message.getConversationId().hashCode(), notification);
    }

    public static void notifyWXTribeMessage(Context context, WWAccount account, Message message) {
        if (context == null || account == null || message == null || !isTipOn(account)) {
            return;
        }
        String tribeName = null;
        if (account.getTribeService() != null) {
            TribeModel tribe = account.getTribeService().getTribeByIdFromeLocal(message.getConversationId());
            if (tribe != null) {
                tribeName = tribe.getTribeName();
            }
        }
        SpannableStringBuilder title = new SpannableStringBuilder(TextUtils.isEmpty(tribeName) ? "群消息" : tribeName);
        String sendName = message.getAuthorId();
        if (account.getContactService() != null) {
            UserModel user = account.getContactService().getUserByUserId(message.getAuthorId());
            if (user != null && !TextUtils.isEmpty(user.getNickName())) {
                sendName = user.getNickName();
            }
        }
        int msgCount = getUnreadCount(account, message.getConversationId());
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append("[").append(String.valueOf(msgCount)).append("条]").append(getContent(message, sendName, true));
        Intent intent = WWNavUtil.getTribeChattingActivityIntent(account, message.getConversationId());
        if (intent == null) {
            intent = WWNavUtil.getWWHomeIntent();
        }
        Notification notification = NotificationFactory.createNotifaction(context, title, content, null, intent,
                NotificationFactory.NOTIFICATION_TYPE_WW);
        getManager(context).notify(message.getConversationId().hashCode(), notification);
    }

    private static CharSequence getContent(Message message, String name, boolean isShowSender) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (isShowSender) {
            text.append(WWAliUtil.getName(name != null ? name : message.getAuthorId())).append(":");
        }
        int subType = message.getSubType();
        if (MessageUtil.isTemplateMessageType(subType)) {
            JSONObject content = JSON.parseObject(message.getContent());
            JSONObject header = content == null ? null : content.getJSONObject("header");
            String summary = header == null ? null : header.getString("summary");
            text.append(summary == null ? "" : summary);
        } else if (MessageUtil.isImageMessageType(subType)) {
            text.append("[图片]");
        } else if (subType == 2) {
            text.append("[语音]");
        } else if (subType == 8) {
            text.append("[位置]");
        } else if (message.getContent() != null) {
            text.append(message.getContent());
        }
        return text;
    }

    /**
     * All wangwang notifications of this app that are not the fixed one.
     */
    public static void cancelCommonMessage(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager manager = getManager(context);
        manager.cancelAll();
        if (isShowFixedNotification()) {
            updateFixedNotification();
        }
    }

    public static boolean isShowFixedNotification() {
        return WXDataPreferences.getInstance(AppUtil.getApplication()).getForegroundNotiOpen();
    }

    /**
     * The fixed notification's row: the unread count of all accounts, opening the wangwang home.
     */
    public static List<FixedModel> getFixedNotifyList() {
        List<FixedModel> list = new ArrayList<>();
        FixedModel model = new FixedModel();
        model.name = "消息";
        int unread = MultiAccountServiceManager.getInstance().getAccountUnreadNormalNum();
        model.content = unread > 0 ? unread + "条未读" : "暂无未读";
        model.intent = WWNavUtil.getWWHomeIntent();
        list.add(model);
        return list;
    }

    /**
     * Shows the fixed notification again with the current counts; null (and nothing shown) while
     * the setting is off.
     */
    public static Notification updateFixedNotification() {
        if (!isShowFixedNotification()) {
            return null;
        }
        Context context = AppUtil.getApplication();
        Notification notification = FixedNotification.createNotification(context, getFixedNotifyList(),
                WWNavUtil.getWWHomeIntent());
        getManager(context).notify(FIXED_NOTIFICATION_ID, notification);
        return notification;
    }

    public static void cancelFixedNotification() {
        Context context = AppUtil.getApplication();
        if (context != null) {
            getManager(context).cancel(FIXED_NOTIFICATION_ID);
        }
    }
}
