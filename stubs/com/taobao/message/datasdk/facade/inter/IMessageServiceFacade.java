// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.IMessageServiceFacade (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

public interface IMessageServiceFacade {
    void addEventListener(Object p0);
    void deleteMessage(Object p0, Object p1, Object p2);
    void deleteMessageByConversationCodes(Object p0, Object p1, Object p2);
    void deleteMessageByTags(Object p0, Object p1, Object p2);
    String getIdentifier();
    String getType();
    void init();
    Object listMessageByConversationCode(Object p0, Object p1, int p2, FetchType p3, Object p4, Object p5);
    void listMessageByConversationCode(String p0, Object p1, int p2, FetchType p3, Object p4, Object p5);
    Object listMessageByFilter(String p0, MessageFilter p1, Object p2, int p3, FetchType p4, Object p5, Object p6);
    Object listMessageByMessageCode(Object p0, Object p1, Object p2);
    Object listMessageByMessageCode(Object p0, Object p1, com.taobao.message.service.inter.tool.callback.DataCallback p2);
    Object listMessageByTag(Object p0, Object p1, int p2, FetchType p3, Object p4, Object p5);
    void listMessageReceiverBrief(String p0, Object p1, FetchStrategy p2, Object p3, Object p4);
    void listMessageReceiverDetail(String p0, MsgCode p1, FetchStrategy p2, Object p3, Object p4);
    void postEvent(Object p0);
    void postEvent(Event p0);
    void reSendMessage(Object p0, Object p1, Object p2);
    void removeEventListener(Object p0);
    Object revokeMessage(Object p0, Object p1, Object p2);
    void searchMessage(Object p0, Object p1, Object p2);
    void sendLocalMessages(Object p0, Object p1, Object p2);
    Object sendMessages(Object p0, Object p1, Object p2);
    Object sendMessages(Object p0, Object p1, com.taobao.message.uikit.callback.DataCallback p2);
    void setMessageReaded(Object p0, Object p1, Object p2);
    void unInit();
    Object updateMessage(Object p0, Object p1, Object p2);
    Object updateMessage(Object p0, Object p1, com.taobao.message.service.inter.tool.callback.DataCallback p2);
    Object updateMessage(Object p0, Object p1, com.taobao.message.uikit.callback.DataCallback p2);
}
