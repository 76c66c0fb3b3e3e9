package com.alibaba.wireless.wangwang.service2.conversation;

/**
 * Helpers on conversation ids: a tribe (group) conversation id is "tribe" followed by the tribe's
 * id, any other id names a one-to-one conversation.
 */
public class ConversationUtil {

    private static final String TRIBE_PREFIX = "tribe";

    public static boolean isTribeConversation(String conversationId) {
        return conversationId != null && conversationId.startsWith(TRIBE_PREFIX);
    }
}
