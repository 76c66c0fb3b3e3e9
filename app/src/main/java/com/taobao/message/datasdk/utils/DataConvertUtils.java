/*
 * Reshapes message data in two ways: a shallow map copy, and an asynchronous grouping of messages
 * under their conversations. The grouping first builds an index from conversation code to
 * messages. It then queries the conversation service for those codes and joins the results once
 * the query completes.
 */
package com.taobao.message.datasdk.utils;

import com.taobao.message.datasdk.facade.service.IConversationService;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data convert utils
 *
 */
public class DataConvertUtils {

    /**
     * Null stays null; otherwise returns a new HashMap with the same keys and values, which the
     * caller can change without touching src.
     */
    public static HashMap<String, Object> convertFromMap(Map<String, Object> src) {
        return src == null ? null : new HashMap<>(src);
    }

    /**
     * Map list of message to conversation
     * @param src
     * @param dataCallback
     */
    public static void mapMessageListByConversation(IConversationService conversationService, List<Message> src, final Map<String, Object> resultContext, final DataCallback<Map<Conversation, List<Message>>> dataCallback) {
        // Messages that share a conversation code end up in one list in input order; onComplete
        // reads this index later.
        final Map<String, List<Message>> conversationCodeMessageMap = new HashMap<>();
        for (Message message : src) {
            List<Message> messageList = conversationCodeMessageMap.get(message.getConversationCode());
            if (messageList == null) {
                messageList = new ArrayList<>();
                conversationCodeMessageMap.put(message.getConversationCode(), messageList);
            }
            messageList.add(message);
        }
        conversationService.listConversationByCCodes(new ArrayList<>(conversationCodeMessageMap.keySet()), resultContext, new DataCallback<List<Conversation>>() {
            // Each instance collects every batch from onData, because the join runs only after all
            // batches have arrived.
            List<Conversation> mConversationList = new ArrayList<>();
            @Override
            public void onData(List<Conversation> data) {
                if (data.size() > 0) {
                    mConversationList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                // Only returned conversations whose code was requested get an entry; a requested
                // code with no returned conversation is left out, along with its messages.
                Map<Conversation, List<Message>> map = new HashMap<>();
                for (Conversation conversation : mConversationList) {
                    if (conversationCodeMessageMap.containsKey(conversation.getConversationCode())) {
                        map.put(conversation, conversationCodeMessageMap.get(conversation.getConversationCode()));
                    }
                }
                dataCallback.onData(map);
                dataCallback.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object context) {
                // On failure the caller receives only onError, with no onData or onComplete.
                dataCallback.onError(errorCode, errorMsg, context);
            }
        });
    }
}
