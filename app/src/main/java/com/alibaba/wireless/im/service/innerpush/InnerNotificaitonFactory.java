/*
 * Turns a conversation and its push data into an in-app notification object. The concrete class is
 * chosen from the conversation's entity type and channel type. Null is returned for a null
 * conversation, for any type that is not matched, and when building throws.
 */
package com.alibaba.wireless.im.service.innerpush;

import android.os.Bundle;

import com.taobao.message.kit.util.LocalLog;
import com.taobao.message.kit.util.MsgCenterUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.taobao.message.pelviren.PushUtility;

public class InnerNotificaitonFactory {
    private static final String TAG = "NotificationFactory";
    public static boolean isTestActionOn = false;

    public static MsgCenterInnerNotification createNotification(Conversation conversation, String title, String text,
                                                                String objCode, String userId, Bundle bundle) {

        // Before any building, the push trace id from the bundle is recorded under the
        // "BuildModel" step. This happens only when a bundle is present.
        if (bundle != null) {
            String pushTraceId = bundle.getString("PushTraceId");
            PushUtility.traceId(pushTraceId, "BuildModel", null, null);
        }
        MsgCenterInnerNotification notification = null;
        try {
            // For a null conversation, the bundle's "body" is handed to MsgCenterUtils.parseBody,
            // but no notification is built and null is returned.
            if (conversation == null) {
                if (bundle != null) {
                    String textInfo = bundle.getString("body");
                    MsgCenterUtils.parseBody(textInfo);
                }
                return notification;
            }
            // For entity type "U", channel "im_cc" gives a PrivateNotificaiton and "im_bc" gives a
            // WxPrivateNotification. Any other channel leaves the result null.
            if ("U".equals(conversation.getConversationIdentifier().getEntityType())) {
                if ("im_cc".equals(conversation.getChannelType())) {
                    notification = new PrivateNotificaiton(title, text, conversation, bundle, objCode, userId);
                } else if ("im_bc".equals(conversation.getChannelType())) {
                    notification = new WxPrivateNotification(title, text, conversation, bundle, objCode, userId);
                }
            } else if ("G".equals(conversation.getConversationIdentifier().getEntityType())) {
                // group conversations produce no notification
            }
        } catch (Exception e) {
            // notification is assigned only after a constructor completes, so any exception here,
            // including one from a constructor, logs and returns null.
            LocalLog.e(TAG, e);
        }
        return notification;
    }

}
