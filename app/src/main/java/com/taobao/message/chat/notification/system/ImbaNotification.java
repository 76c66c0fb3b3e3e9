/*
 * Builds the notification for conversations that NotificationFactory routes here, preferring the
 * pushed title over the conversation's display name. Tapping it either opens an action URL carried
 * in the param bundle or reopens the serialized conversation. It is posted only while the app is
 * in the background and the conversation's mute bit is clear.
 */
package com.taobao.message.chat.notification.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.system.base.MsgCenterNotification;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class ImbaNotification extends MsgCenterNotification {

	protected Conversation mConversation;
	
	public ImbaNotification(String title, String content, Conversation conversation, Bundle param, FullLinkPushContext context) {
		super(title, content, conversation, param, context);
		this.mConversation = conversation;
	}

	@Override
	protected void assembleTickerAndContent() {
		if(this.mConversation.getViewMap() == null){
            return;
        }
		String name = (String)this.mConversation.getViewMap().get("displayName");
		// A non-empty mTitle overrides the view-map display name, both as the title and as the
		// ticker prefix.
		name = TextUtils.isEmpty(mTitle)?name:mTitle;
		String displayName;
		String contentWithPrefix;
		if(!TextUtils.isEmpty(mContent)) {
			// Example: name "Shop" and content "hi" give ticker "Shop: hi" and body "hi"; no
			// unread-count prefix is added here.
			contentWithPrefix = name + ": " + this.mContent;
			displayName = this.mContent;
		}else {
			contentWithPrefix = displayName = "您有新消息";
		}

		this.mBuilder.setTicker(contentWithPrefix);
		this.mBuilder.setContentText(displayName);
		this.mBuilder.setContentTitle(name);
	}

	@Override
    protected void putIntentSendParam(Intent intentSend) {
	    // A non-empty, parseable inAppPushActionUrl is set as the intent data and the method
	    // returns early, so the conversation extra is then not added.
	    if(mParam != null && mParam.containsKey("inAppPushActionUrl") ){
	        String action =  mParam.getString("inAppPushActionUrl");
	        if(!TextUtils.isEmpty(action)) {
				Uri actionUrl = null;
	            try {
	                actionUrl = Uri.parse(action);
	            }catch (Exception e){
	                MessageLog.e("ImbaNotification","parse|error|" + action);
	            }
	            if(actionUrl != null) {
                    intentSend.setData(actionUrl);
                    return;
                }
            }
        }
        String conversation;
        if(this.mConversation == null) {
            conversation = "";
        } else {
            conversation = JSON.toJSONString(this.mConversation);
        }

        intentSend.putExtra(ACTION_EXTRA_JUMP_CONVERSATION, conversation);
    }

	@Override
	protected boolean isRemind() {
		// Only bit 1 of the remind type is checked; no preference or sampling switch applies to
		// this type.
		if( this.mConversation == null ||  (this.mConversation.getRemindType() & 1) == 0){
			return true;
		}
		return false;
	}
	@Override
	public int performNotify() {
		// In the foreground nothing is posted and -1 is returned instead of the base result.
		if(!Env.isAppBackground()) {
			return -1;
		}
		return super.performNotify();
	}
}
