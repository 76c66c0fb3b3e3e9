package com.alibaba.wireless.im.feature.system.service;

import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.service.event.UpdateAdapterEvent;

import de.greenrobot.event.EventBus;

/**
 * Fetch strategy for the system message categories, delegating to SystemMessageService; lifecycle
 * and unread hooks do nothing.
 */
public class SystemMessageFetchCallback implements ConversationService.ConversationFetchCallback {

    @Override
    public void onConversationFetch(ConversationService.Callback callback) {
        SystemMessageService.getInstance().fetchAllCategories(callback);
    }

    /**
     * isTop is the category's current state: a pinned one is unpinned, else pinned. The item
     * follows once the server agrees.
     */
    @Override
    public void setConversationTopType(String conversationId, final boolean isTop, final ConversationItem conversationItem) {
        SystemMessageService.getInstance().setCategoryTop(Long.parseLong(conversationId), !isTop,
                new SystemMessageService.DataCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success && conversationItem != null) {
                            conversationItem.setPositon(isTop ? 0 : 1);
                            conversationItem.setTopTime(System.currentTimeMillis());
                            EventBus.getDefault().post(new UpdateAdapterEvent());
                        }
                    }
                });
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
