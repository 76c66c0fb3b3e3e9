// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.preload.IMessageResProcessor (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the tree's classes it
// names (Message), because stubs/ cannot compile them alone.
// A processor that prepares what a list of messages needs before it is shown (avatars, relations, views) and hands
// the messages on to the callback when done.
package com.taobao.message.chat.component.messageflow.preload;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.List;
import java.util.Map;

public interface IMessageResProcessor {
    void dealMessageRes(Map<String, Object> contextMap, Conversation conversation, List<Message> messageList, IMessageResCallBack callBack);
}
