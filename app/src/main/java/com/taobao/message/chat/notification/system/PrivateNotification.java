/*
 * Builds the notification for conversations with entity type "U" and formats the text by channel
 * type. "im_bc" and "im_cc" get an unread-count prefix on the body, and "im_cc" also commits a
 * PushArrived analytics event while the text is assembled. Tapping reopens the conversation
 * serialized into the intent. The alert is posted only while the app is in the background, the
 * stored preference and sampling switch allow it, and the conversation is not muted.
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
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.TBS;

import java.util.Properties;

public class PrivateNotification extends MsgCenterNotification {

	protected Conversation mConversation;

	public PrivateNotification(String title, String content,
                               Conversation conversation, Bundle param, FullLinkPushContext context) {
		super(title, content, conversation, param, context);
		this.mConversation = conversation;
	}

	@Override
	protected void assembleTickerAndContent() {
		if(this.mConversation.getViewMap() == null){
            return;
        }
		String name = (String)this.mConversation.getViewMap().get("displayName");
		String displayName;
		String contentWithPrefix;
		// Example for "im_bc" or "im_cc": name "Bob", content "hi" and 2 unread give ticker "Bob:
		// hi" and body "[2条]hi"; the prefix goes on the body, not the ticker as in the group case.
		if("im_bc".equals(this.mConversation.getChannelType())) {
			if(!TextUtils.isEmpty(mContent)){
				contentWithPrefix = name + ": " + this.mContent;
				displayName = this.mContent;
                if(this.mConversation != null && this.mConversation.getConversationContent().getUnReadNumber() > 1){
                    displayName = "[" + this.mConversation.getConversationContent().getUnReadNumber() + "条]" + mContent;
                }
			}else {
				contentWithPrefix = displayName = "您有新消息";
			}
		} else if("im_cc".equals(this.mConversation.getChannelType())) {

			Properties propertiesArriveTime = new Properties();
			// Arrival time starts as the device clock and is replaced by the configured time
			// provider's timestamp; any exception from the provider keeps the device time.
			long dClientTime = System.currentTimeMillis();
			try {
				dClientTime = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
			} catch (Exception e) {
			}

			propertiesArriveTime.put("ArrivedTime", dClientTime);
			propertiesArriveTime.put("MsgType", "IMPushMsg");
			// The event is committed before the content is checked, so it also fires when the
			// fallback text is used.
			TBS.Ext.commitEvent("PushArrived", propertiesArriveTime);

			if(!TextUtils.isEmpty(this.mContent)){
                contentWithPrefix = name + ": " + this.mContent;
				displayName = this.mContent;
                if(this.mConversation != null && this.mConversation.getConversationContent().getUnReadNumber() > 1){
                    displayName = "[" + this.mConversation.getConversationContent().getUnReadNumber() + "条]" + mContent;
                }
            }else {
			    contentWithPrefix = displayName = "您有新消息";
            }
		}else {
            // Other channel types never get the unread-count prefix.
            if(!TextUtils.isEmpty(mContent)){
                contentWithPrefix = name + ": " + this.mContent;
                displayName = this.mContent;
            }else{
                contentWithPrefix = displayName = "您有新消息";
            }
		}

		this.mBuilder.setTicker(contentWithPrefix);
		this.mBuilder.setContentText(displayName);
		this.mBuilder.setContentTitle(name);
	}

	@Override
    protected void putIntentSendParam(Intent intentSend) {
	    String conversation;
	    if(this.mConversation == null) {
            conversation = "";
        } else {
            // The conversation is serialized with fastjson so a tap can reopen it; a null
            // conversation becomes an empty string.
            conversation = JSON.toJSONString(this.mConversation);
        }

		intentSend.putExtra(ACTION_EXTRA_JUMP_CONVERSATION, conversation);
    }

	@Override
	protected boolean isRemind() {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(Env.getApplication());
		int remind = preference.getInt("is_im_notification",1);
		boolean imNotification = remind == 1;

		boolean notIn = ConfigurableInfoManager.getInstance().isSamplingRate("mpm_business_switch", "is_im_notification", 10000L);
		// Same gate as for groups: an off preference blocks the alert only when the sampling check
		// returns true.
		if (notIn && !imNotification) {
			return false;
		}

		// Unlike groups, a muted conversation is always suppressed, with no exception for
		// @-mentions or robot reminds.
		if( this.mConversation != null &&  (this.mConversation.getRemindType() & 1) != 0){ // 对方被设置为免打扰
			return false;
		}
		return true;
	}
	@Override
	public int performNotify() {
		// In the foreground nothing is posted and -1 is returned.
		if(!Env.isAppBackground()) {
			return -1;
		}
		return super.performNotify();
	}


}
