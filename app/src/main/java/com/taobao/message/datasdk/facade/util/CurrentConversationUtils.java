/*
 * Tracks which conversations are currently open in a process-wide concurrent map keyed by
 * conversation code, which the enter and leave calls update and containsConversation queries.
 */
package com.taobao.message.datasdk.facade.util;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 当前会话操作类
 */
public class CurrentConversationUtils {

    private static Map<String, Conversation> currentConversationMap = new ConcurrentHashMap<>();

    /**
     * Entering again with the same code replaces the stored conversation, and a null conversation
     * or empty code is ignored.
     */
    public static void enterConversation(Conversation conversation) {
        if(conversation != null && !TextUtils.isEmpty(conversation.getConversationCode())) {
            currentConversationMap.put(conversation.getConversationCode(), conversation);
        }
    }

    /**
     * Removal goes by code only, so any object carrying the same code clears the entry.
     */
    public static void leaveConversation(Conversation conversation) {
        if(conversation != null && !TextUtils.isEmpty(conversation.getConversationCode())) {
            currentConversationMap.remove(conversation.getConversationCode());
        }
    }

    /**
     * ConcurrentHashMap rejects null keys, so a null code throws NullPointerException here.
     */
    public static boolean containsConversation(String conversationCode) {
        return currentConversationMap.containsKey(conversationCode) ? true : false;
    }

}
