/*
 * Adapts ConversationService.ConversationFetchCallback to the ConversationService singleton,
 * forwarding list fetches and pin changes to its IM methods. The create, destroy and
 * unread-clearing hooks are empty.
 */
package com.alibaba.wireless.im.service.conversation;

import com.alibaba.wireless.im.service.conversation.model.ConversationItem;

public class IMMessageFetchCallback implements ConversationService.ConversationFetchCallback {

    @Override
    public void onConversationFetch(ConversationService.Callback callback) {
        ConversationService.getInstance().fetchIMConversationList(callback);
    }

    @Override
    public void setConversationTopType(String conversationId, boolean isTop,ConversationItem conversationItem) {
        ConversationService.getInstance().setIMConversationTopType(conversationId,isTop);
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
