// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.preload.IMessageResCallBack (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the tree's classes it
// names (Message), because stubs/ cannot compile them alone.
// Told by an IMessageResProcessor when the messages it was given are ready.
package com.taobao.message.chat.component.messageflow.preload;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.List;
import java.util.Map;

public interface IMessageResCallBack {
    void onMessageResResult(Map<String, Object> resultMap, Conversation conversation, List<Message> sourceMessageList);
}
