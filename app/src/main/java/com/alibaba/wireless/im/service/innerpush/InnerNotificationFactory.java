/*
 * Picks the in-app banner notification for an incoming message from its conversation, or returns
 * null when none applies. Only user-entity conversations ("U") get one: the "im_cc" channel builds
 * a PrivateNotificaiton and "im_bc" builds a WxPrivateNotification. A null conversation, group
 * conversations, other entity types and other channels all yield null. Any exception is logged and
 * also ends in null, so callers must handle null.
 */
package com.alibaba.wireless.im.service.innerpush;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgCenterUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import message.monitor.PushUtility;

public class InnerNotificationFactory {
    public static boolean isTestActionOn = false;
    private static final String TAG = "NotificationFactory";

    public static MsgCenterInnerNotification createNotification(final Conversation conversation,
                                                                final String iconUrl, final String title,
                                                                final String content, final String type,
                                                                Bundle param) {
        if (param != null) {
            // The "BuildModel" trace step is recorded before any check, so even messages that get
            // no banner leave this step under their PushTraceId.
            PushUtility.touchRecord(param.getString("PushTraceId"), "BuildModel");
        }
        try {
            if(conversation == null){
                if(param != null){
                    // the body is parsed, but no notification is built without a conversation
                    String body = param.getString("body");
                    MsgCenterUtils.parseBody(body);
                }
                return null;
            }
            // Reading the entity type and channel sits inside the try, so an exception thrown here
            // is logged below instead of reaching the caller.
            if (TextUtils.equals("U", conversation.getConversationIdentifier().getEntityType())) {
                if (TextUtils.equals("im_cc", conversation.getChannelType())) {
                    return new PrivateNotificaiton(iconUrl, title, conversation, param, content, type);
                } else if (TextUtils.equals("im_bc", conversation.getChannelType())) {
                    return new WxPrivateNotification(iconUrl, title, conversation, param, content, type);
                }
            } else if (TextUtils.equals("G", conversation.getConversationIdentifier().getEntityType())) {
                // group conversations get no inner notification
            }
        } catch (Exception e) {
            MessageLog.e(TAG, e);
        }
        // Reached for "U" conversations on any other channel, for "G" and other entity types, and
        // after a caught exception.
        return null;
    }
}
