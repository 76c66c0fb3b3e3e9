/*
 * Chooses the notification subclass from the conversation's entity type and records the
 * "BuildModel" trace stage when a bundle is present. "G" maps to GroupNotification and "U" to
 * PrivateNotification. "P", "UU" and "PU" map to ImbaNotification, and any other type yields null.
 */
package com.taobao.message.chat.notification.system;

import android.os.Bundle;

import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.INotification;
import com.taobao.message.chat.notification.system.base.MsgCenterNotification;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.taobao.message.pelviren.PushUtility;

public class NotificationFactory {
    private static final String TAG = "NotificationFactory";
    public static INotification createNotification(Conversation conversation, String title, String content, Bundle param, FullLinkPushContext context){
        MsgCenterNotification mMCN = null;
		if (param != null){
			PushUtility.traceId(param.getString("PushTraceId"), "BuildModel", null, null);
		}
        // Any exception while reading the identifier or building the notification is logged and
        // becomes a null result, which the caller treats as nothing to show.
        try {
			if ("G".equals(conversation.getConversationIdentifier().getEntityType())) {
				mMCN = new GroupNotification(title, content, conversation, param, context);
			} else if ("U".equals(conversation.getConversationIdentifier().getEntityType())) {
				mMCN = new PrivateNotification(title, content, conversation, param, context);
			} else if ("P".equals(conversation.getConversationIdentifier().getEntityType()) ||
					"UU".equals(conversation.getConversationIdentifier().getEntityType()) ||
					"PU".equals(conversation.getConversationIdentifier().getEntityType())) {
				mMCN = new ImbaNotification(title, content, conversation, param, context);
			}
		} catch (Exception e){
			MessageLog.e(TAG, e);
		}
        return mMCN;
    }
}
