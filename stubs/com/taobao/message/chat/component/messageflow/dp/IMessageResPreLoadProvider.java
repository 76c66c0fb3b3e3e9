// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import java.util.List;
import java.util.Map;

public interface IMessageResPreLoadProvider {
    boolean isDowngrade();
    void onMessageResResult(Object p0, Conversation p1, Object p2);
    void dealMessageRes(Conversation p0, Map<String, Object> p1, List p2);
    void onMessageResResult(Map<String, Object> p0, Conversation p1, List p2);
    void syncDealMessageArrive(Conversation p0, Map<String, Object> p1, List p2, IMessageResPreLoadCallBack p3);
    void syncDealMessageRes(Conversation p0, Map<String, Object> p1, List p2, IMessageResPreLoadCallBack p3);
}
