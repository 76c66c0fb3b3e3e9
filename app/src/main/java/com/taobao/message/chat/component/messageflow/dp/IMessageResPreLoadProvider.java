// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the tree's classes it
// names (Message), because stubs/ cannot compile them alone.
// Runs the message resource processors over loaded or arriving messages.
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.List;
import java.util.Map;

public interface IMessageResPreLoadProvider {
    boolean isDowngrade();
    void dealMessageRes(Conversation conversation, Map<String, Object> extMap, List<Message> messages);
    void onMessageResResult(Map<String, Object> extMap, Conversation conversation, List<Message> sourceMessageList);
    void syncDealMessageArrive(Conversation conversation, Map<String, Object> extMap, List<Message> messageList, IMessageResPreLoadCallBack callBack);
    void syncDealMessageRes(Conversation conversation, Map<String, Object> extMap, List<Message> messageList, IMessageResPreLoadCallBack callBack);
}
