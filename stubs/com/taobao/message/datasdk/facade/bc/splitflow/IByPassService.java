// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.bc.splitflow.IByPassService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// The shop chat's split flow: which service agent a buyer's conversation is dispatched to, and sending to that agent.
package com.taobao.message.datasdk.facade.bc.splitflow;

import android.os.Bundle;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import java.util.List;

public interface IByPassService {
    void changeConversationContext(List<Message> messageList);
    void changeSendMessageReceiveTarget(SendMessageModel sendMessageModel, Conversation conversation);
    void checkNeedByPass(Bundle p0, Conversation p1);
    void clearConversationContext(String p0);
    ConversationContext getByPassDispatchTargetContext(String conversationCode);
    EServiceContact getServiceContact(String conversationCode);
    void newChangeConversationContext(Conversation conversation, String targetId, String targetType);
}
