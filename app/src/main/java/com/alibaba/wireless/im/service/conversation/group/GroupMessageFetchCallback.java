/*
 * Implements ConversationService.ConversationFetchCallback for group conversations by forwarding
 * fetches and pin changes to the GroupMessageService singleton. The lifecycle and unread-clearing
 * hooks do nothing.
 */
package com.alibaba.wireless.im.service.conversation.group;

import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;

public class GroupMessageFetchCallback implements ConversationService.ConversationFetchCallback {
    @Override
    public void onConversationFetch(ConversationService.Callback callback) {
        GroupMessageService.getInstance().fetchAllGroupConversation(callback);
    }

    @Override
    public void setConversationTopType(String conversationId, boolean isTop,ConversationItem conversationItem) {
        // The id must be a decimal long string, for example "12345" becomes 12345L. Anything else
        // makes Long.parseLong throw NumberFormatException. conversationItem is unused.
        GroupMessageService.getInstance().setGroupTop(Long.parseLong(conversationId), isTop);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void clearUnreadMessage() {

    }
}
