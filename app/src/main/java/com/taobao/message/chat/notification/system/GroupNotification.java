/*
 * Builds the system notification for a group conversation as a MsgCenterNotification subclass that
 * fills in the title, ticker and body, attaches the conversation to the launch intent, and decides
 * whether the alert may fire. The base class owns the builder (mBuilder), the content and the
 * param bundle (mParam). This class only supplies these three hooks, which read the Conversation
 * stored at construction. Suppression depends on a stored user preference, a sampling switch and
 * bits of the conversation's remind type, with @-mentions and robot reminds treated as exceptions.
 */
package com.taobao.message.chat.notification.system;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.system.base.MsgCenterNotification;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.Map;

public class GroupNotification extends MsgCenterNotification {
    /**
     * Kept as a Conversation so the hooks can read its view map, unread count and remind type.
     */
    protected Conversation mConversation;

    public GroupNotification(String title, String content, Conversation conversation, Bundle copy, FullLinkPushContext context) {
        super(title, content, conversation, copy,context);
        this.mConversation = conversation;
    }

    @Override
    protected void assembleTickerAndContent() {
        if(this.mConversation.getViewMap() == null){
            return;
        }
        // The group's display name from the conversation view map becomes the notification title.
        String name = (String)this.mConversation.getViewMap().get("displayName");
        String displayName;
        String contentWithPrefix;
        if(!TextUtils.isEmpty(mContent)){
            // The sender's name comes from the view map carried in mParam under KEY_VIEW_MAP, not
            // from the conversation; without that key or name the body is the bare content.
            String senderName = mParam.containsKey(MsgNotifyManager.KEY_VIEW_MAP)?(String)((Map)mParam.getSerializable(MsgNotifyManager.KEY_VIEW_MAP)).get("displayName"):null;
            if(TextUtils.isEmpty(senderName)) {
                displayName = this.mContent;
            } else {
                displayName = senderName + ":" + this.mContent;
            }
            // Example: sender "Ann", content "hi" and 3 unread give ticker "Ann:hi" and body
            // "[3条]Ann:hi"; with 1 unread both are "Ann:hi".
            if(this.mConversation != null && this.mConversation.getConversationContent().getUnReadNumber() > 1){
                contentWithPrefix = "[" + this.mConversation.getConversationContent().getUnReadNumber() + "条]" + displayName;
            }else {
                contentWithPrefix = displayName;
            }
        }else {
            // Null or empty content falls back to one fixed text for both ticker and body.
            contentWithPrefix = displayName = "您有新消息";
        }

        this.mBuilder.setTicker(displayName);
        this.mBuilder.setContentText(contentWithPrefix);
        this.mBuilder.setContentTitle(name);
    }

    @Override
    protected void putIntentSendParam(Intent intentSend) {
        String conversation;
        if(this.mConversation == null) {
            conversation = "";
        } else {
            // The whole conversation is serialized with fastjson so a tap can reopen it; a null
            // conversation is sent as an empty string.
            conversation = JSON.toJSONString(this.mConversation);
        }

        intentSend.putExtra(ACTION_EXTRA_JUMP_CONVERSATION, conversation);
    }

    @Override
    protected boolean isRemind() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(Env.getApplication());
        // A missing preference defaults to 1, so the IM switch counts as on until another value is
        // stored.
        int remind = preference.getInt("is_im_notification",1);
        boolean imNotification = remind == 1;

        boolean notIn = ConfigurableInfoManager.getInstance().isSamplingRate("mpm_business_switch", "is_im_notification", 10000L);
        // An off preference blocks the alert only when the sampling check returns true; otherwise
        // the preference is ignored.
        if (notIn && !imNotification) {
            return false;
        }

        // An @-mention skips the mute check entirely. With remind type 1 (muted), a robot remind
        // returns false and so does any other non-@ remind; with remind type 3 a robot remind
        // returns true.
        if (MsgNotifyManager.NOTIFY_ATMYSELF_REMIND != mParam.getInt(MsgNotifyManager.KEY_REMIND_TYPE, -1)) {
            if( this.mConversation != null &&  (this.mConversation.getRemindType() & 1) != 0){ // 对方被设置为免打扰
                if (MsgNotifyManager.NOTIFY_ROBOT_REMIND == mParam.getInt(MsgNotifyManager.KEY_REMIND_TYPE, -1)) {
                    if((this.mConversation.getRemindType() & 2) == 2){   // 机器人
                        return true;
                    }
                    return false;
                }
                return false;
            }
        }
        return true;
    }
}
