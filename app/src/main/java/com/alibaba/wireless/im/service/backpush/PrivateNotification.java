package com.alibaba.wireless.im.service.backpush;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.DeviceUtil;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class PrivateNotification extends MsgCenterNotification {
    protected Conversation mConversation;

    public PrivateNotification(String title, String content, Conversation conversation, Bundle param, FullLinkPushContext context) {
        super(title, content, conversation, param, context);
        this.mConversation = conversation;
        // From API 26 a channel id is required, so the "alibaba_im_notification" channel is used;
        // older versions take null.
        if (Build.VERSION.SDK_INT >= 26) {
            mBuilder = new NotificationCompat.Builder(Env.getApplication(), "alibaba_im_notification");
        } else {
            mBuilder = new NotificationCompat.Builder(Env.getApplication(), (String) null);
        }
    }

    @Override
    public void assembleTickerAndContent() {
        // Without a view map, ticker, text and title are all left unset.
        if (mConversation.getViewMap() == null) {
            return;
        }
        String displayName = (String) mConversation.getViewMap().get("displayName");

        String ticker;
        String content;
        // Only "im_bc" conversations with unread above 1 get a count prefix, e.g. unread 3 and
        // "hi" gives "[3条]hi"; the ticker keeps the plain text.
        if ("im_bc".equals(mConversation.getChannelType())) {
            if (!TextUtils.isEmpty(mContent)) {
                ticker = displayName + ": " + mContent;
                content = mContent;
                // The null check here comes after mConversation has already been dereferenced
                // above.
                if (mConversation != null && mConversation.getConversationContent().getUnReadNumber() > 1) {
                    content = "[" + mConversation.getConversationContent().getUnReadNumber() + "条]" + mContent;
                }
            } else {
                ticker = "您有新消息";
                content = "您有新消息";
            }
        } else {
            if (!TextUtils.isEmpty(mContent)) {
                ticker = displayName + ": " + mContent;
                content = mContent;
            } else {
                content = "您有新消息";
                ticker = "您有新消息";
            }
        }

        mBuilder.setTicker(ticker);
        mBuilder.setContentText(content);
        mBuilder.setContentTitle(displayName);
        if (DeviceUtil.isHuawei()) {
            mBuilder.setCategory("CATEGORY_MESSAGE");
        }
    }

    @Override
    public boolean isRemind() {
        final SharedPreferences notificationPref = PreferenceManager.getDefaultSharedPreferences(
                Env.getApplication());
        // A missing preference counts as 1, so notifications are on by default; any value other
        // than 1 turns them off.
        final boolean shouldNotify = notificationPref.getInt("is_im_notification", 1) == 1;
        if (!shouldNotify) {
            return false;
        }
        // Bit 1 of the remind type marks a conversation that should not remind, so no notification
        // is raised for it.
        if (mConversation != null
                && ((mConversation.getRemindType() & 1) != 0)) {
            return false;
        }

        return true;
    }

    @Override
    public int performNotify() {
        // 仅在应用处于后台时弹出通知
        if (!Env.isAppBackground()) {
            return -1;
        }
        return super.performNotify();
    }

    @Override
    public void putIntentSendParam(Intent intent) {
        // A null conversation is passed on as an empty string rather than left out.
        String conversationStr =
                mConversation == null ? "" : JSON.toJSONString(mConversation);
        intent.putExtra(ACTION_EXTRA_JUMP_CONVERSATION, conversationStr);
    }

}
