/*
 * Conversation callback for account messages. A fetch goes through the AccountMessageService
 * singleton, and its loaded list is passed straight to the caller's callback. Changing the top
 * type writes an AccountTopModel through IMConversationUtil, keyed by the conversation identifier.
 * It also copies the same position and time onto the item, then posts UpdateAdapterEvent on the
 * default EventBus. The unread, create and destroy hooks do nothing.
 */
package com.alibaba.wireless.im.service.account;

import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.model.AccountTopModel;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.service.event.UpdateAdapterEvent;
import com.alibaba.wireless.im.util.IMConversationUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AccountMessageFetchCallback implements ConversationService.ConversationFetchCallback{


        @Override
        public void onConversationFetch(final ConversationService.Callback callback) {
            AccountMessageService.getInstance().fetchAccountMessage(new ConversationService.Callback() {
                @Override
                public void onConversationLoaded(List<ConversationItem> conversationItemList) {
                    callback.onConversationLoaded(conversationItemList);
                }
            });
        }

        @Override
        public void setConversationTopType(String conversationIdentifier, boolean isTopConversation, ConversationItem conversationInfo) {
            // One timestamp is shared by the stored model and the item, so both record the same
            // time.
            long topTime = System.currentTimeMillis();
            // A conversation that isn't on top gets position 1, one that is gets position 0, so
            // each call flips the state.
            if (!isTopConversation) {
                AccountTopModel accountTopModel = new AccountTopModel();
                accountTopModel.setPosition(1);
                accountTopModel.setTopTime(topTime);
                IMConversationUtil.setTopModel(conversationIdentifier,accountTopModel);
                conversationInfo.setPositon(1);
                conversationInfo.setTopTime(topTime);
            } else {
                AccountTopModel accountTopModel = new AccountTopModel();
                accountTopModel.setPosition(0);
                accountTopModel.setTopTime(topTime);
                IMConversationUtil.setTopModel(conversationIdentifier,accountTopModel);
                conversationInfo.setPositon(0);
                conversationInfo.setTopTime(topTime);
            }
            // Posted only after both the stored model and the item are updated, so subscribers see
            // the new values.
            EventBus.getDefault().post(new UpdateAdapterEvent());
        }

        @Override
        public void clearUnreadMessage() {

        }
        @Override
        public void onCreate() {

        }
        @Override
        public void onDestroy() {

        }

}
