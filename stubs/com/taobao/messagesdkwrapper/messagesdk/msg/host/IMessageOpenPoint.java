// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageOpenPoint (outside code, not in the tree):
// the hooks that the message host calls around saving, receiving, sending and searching messages, in the forms the app implements them.
package com.taobao.messagesdkwrapper.messagesdk.msg.host;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageInfo;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageKey;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import java.util.List;
import java.util.Map;

public interface IMessageOpenPoint {
    List<String> calculateMsgSummary(List<Message> messages);
    List<Message> beginHandleRoamMsgs(List<Message> list, Map<String, Object> map);
    List<Message> beforeMessageSaveDB(List<Message> list, Map<String, Object> map);
    List<Message> afterMessageSaveDB(List<Message> messages, ResultCode resultCode, Map<String, Object> map);
    List<Message> beginHandleSyncNotifyMsgs(List<Message> list, Map<String, Object> map);
    boolean isAtAllMessage(Conversation conversation, Message message);
    boolean isAtMeMessage(Conversation conversation, Message message);
    void getMessageSearchInfo(List<Message> messageList, Map<SearchMessageKey, SearchMessageInfo> searchMap);
    boolean processBeforeSendRemote(List<Message> list, DataCallback<List<SendMessageProgress>> dataCallback);
    List<Message> preProcessMessages(List<Message> list);
}
