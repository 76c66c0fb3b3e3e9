package com.taobao.message.chat.notification.inner.notify;

import android.os.Bundle;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

/**
 * Notification for a family conversation ("im_cc" with bizType 10002): shown, opened and tracked
 * as a single-chat notification, whose events carry the conversation's bizType.
 */
public class FamilyNotification extends PrivateNotificaiton {

    public FamilyNotification(String title, String content, Conversation conversation, Bundle param, String msgId) {
        super(title, content, conversation, param, msgId);
    }
}
