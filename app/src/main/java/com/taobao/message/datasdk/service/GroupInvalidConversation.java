/*
 * Deletes the local conversations of a batch of groups. The static method looks up the
 * conversation service registered under the given identifier, turns each target and biz type into
 * a conversation identifier, asks the service which conversations exist for them, and passes their
 * codes to deleteConversation. The whole path is asynchronous, so the method returns before
 * anything is deleted.
 */
package com.taobao.message.datasdk.service;

import com.taobao.message.datasdk.facade.model.TargetAndBizType;
import com.taobao.message.datasdk.facade.service.IConversationService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;

public class GroupInvalidConversation {

    public static void invalidGroupConversation(List<TargetAndBizType> targetAndBizTypeList,String identifier) {
        // If the lookup yields null for this identifier, the listing call below throws.
        final IConversationService conversationService= GlobalContainer.getInstance().get(IConversationService.class,identifier);
        List<ConversationIdentifier> conversationIdentifierList =new ArrayList<>();
        for (TargetAndBizType targetAndBizType:targetAndBizTypeList) {
            // Each entry becomes one identifier with its own target and biz type plus the fixed
            // third value "G". Duplicates in the input are kept.
            conversationIdentifierList.add(new ConversationIdentifier(targetAndBizType.getTarget(), targetAndBizType.getBizType(),"G"));
        }
        conversationService.listConversationByIdentifiers(conversationIdentifierList, null, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversationList) {
                List<String> conversationCodeList =new ArrayList<>();
                // Every returned conversation is deleted; a null or empty result sends an empty
                // code list to delete.
                if(conversationList!=null&&conversationList.size()>0) {
                    for (Conversation conversation:conversationList) {
                        conversationCodeList.add(conversation.getConversationCode());
                    }
                }
                conversationService.deleteConversation(conversationCodeList,null,null);
            }

            @Override
            public void onComplete() {

            }

            // Listing errors and completion are both ignored, so a failed lookup deletes nothing
            // and the caller is not told.
            @Override
            public void onError(String s, String s1, Object o) {

            }
        });
    }
}
