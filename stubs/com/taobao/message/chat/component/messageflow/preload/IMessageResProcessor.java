// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.preload.IMessageResProcessor (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.preload;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import java.util.List;
import java.util.Map;

public interface IMessageResProcessor {
    void dealMessageRes(Object p0, Conversation p1, Object p2, IMessageResCallBack p3);
    void dealMessageRes(Map<String, Object> p0, Conversation p1, List p2, IMessageResCallBack p3);
}
