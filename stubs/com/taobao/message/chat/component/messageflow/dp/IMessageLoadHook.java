// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public interface IMessageLoadHook {
    Object arriveMessageAfter(Conversation p0, Object p1, Object p2, Object p3, IMessageResPreLoadCallBack p4);
    Object customCursor(Conversation p0, Object p1, Object p2);
    void loadMessageAfter(Conversation p0, Object p1, Object p2, Object p3, Object p4);
    Object loadMessageAfter(Conversation p0, Object p1, Object p2, Object p3, IMessageResPreLoadCallBack p4);
}
