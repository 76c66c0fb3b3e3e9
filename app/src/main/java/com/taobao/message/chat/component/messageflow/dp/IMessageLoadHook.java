// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the tree's classes it
// names (Message), because stubs/ cannot compile them alone.
// Hooks of the message list's loading: the cursor to load from, and what is done with loaded or arriving messages.
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.List;
import java.util.Map;

public interface IMessageLoadHook {
    Message customCursor(Conversation conversation, Message cursor, List<Message> events);
    void arriveMessageAfter(Conversation conversation, Map<String, Object> bundle, Message cursor, List<Message> events, IMessageResPreLoadCallBack callBack);
    void loadMessageAfter(Conversation conversation, Map<String, Object> bundle, Message cursor, List<Message> events, IMessageResPreLoadCallBack callBack);
}
