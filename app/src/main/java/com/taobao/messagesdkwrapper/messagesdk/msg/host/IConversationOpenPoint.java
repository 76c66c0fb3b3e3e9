/*
 * Declares the hooks a host implements to steer conversation handling: two boolean switches, a
 * filter from one conversation list to another, a pick of message codes out of a conversation's
 * messages, and a map built from a conversation's new messages.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.host;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;
import java.util.Map;

public interface IConversationOpenPoint {
    boolean aggregateUnreadNum();

    List<Conversation> clearMessageRoamInfosWhenConvDelIfNeeded(List<Conversation> conversations);

    List<MsgCode> getUnCalcUnreadNumMessages(Conversation conversation, List<Message> messages);

    Map<String, Object> handleNewMessages(Conversation conversation, List<Message> messages);

    boolean useLocalConversation();
}
