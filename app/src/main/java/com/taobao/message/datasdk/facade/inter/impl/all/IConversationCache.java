/*
 * Declares lookups on a cache of Conversation objects. They can return all conversations, one
 * conversation by its code, or several by a list of codes. The list lookup comes in two forms: one
 * returns the list directly, the other delivers it through a DataCallback.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.Collection;
import java.util.List;

public interface IConversationCache {
    public Collection<Conversation> getAllConversations();
    /**
     * Older lookup that takes bizLine and channelType in addition to the conversation code.
     */
    @Deprecated
    public Conversation getConversation(String conversationCode, String bizLine, String channelType);
    /**
     * get specific conversation
     *
     * @param conversationCode
     */
    public Conversation getConversation(String conversationCode);
    /**
     * get specific conversationCode list data
     *
     * @param conversationCodeList
     */
    public List<Conversation> getConversationList(List<String> conversationCodeList);

    /**
     * Asynchronous form that hands the result to the callback instead of returning it; the caller
     * supplies needComposeData and envIdentifier.
     */
    void getConversationList(final List<String> conversationCodes, boolean needComposeData, final DataCallback<List<Conversation>> callback, final String envIdentifier);

}
