// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import java.util.List;
import java.util.Map;

public interface IMessageLoadHook {
    Object customCursor(Conversation p0, Object p1, List p2);
    void arriveMessageAfter(Conversation p0, Map<String, Object> p1, Object p2, List p3, IMessageResPreLoadCallBack p4);
    void loadMessageAfter(Conversation p0, Map<String, Object> p1, Object p2, List p3, IMessageResPreLoadCallBack p4);
}
