// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.service.IMessageService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.service;

import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

public interface IMessageService {
    void addEventListener(Object p0);
    void deleteMessage(Object p0, Object p1, Object p2);
    void deleteMessageByConversationCodes(Object p0, Object p1, Object p2);
    void deleteMessageByTags(Object p0, String p1, Object p2, Object p3);
    String getIdentifier();
    String getType();
    void init();
    Object listMessageByConversationCode(String p0, Object p1, int p2, FetchType p3, Object p4, Object p5);
    void listMessageByFilter(String p0, String p1, MessageFilter p2, Object p3, int p4, FetchType p5, Object p6, Object p7);
    Object listMessageByMessageCode(Object p0, Object p1, Object p2);
    Object listMessageByTag(Object p0, Object p1, int p2, FetchType p3, Object p4, Object p5);
    void listMessageReceiverBrief(String p0, Object p1, FetchStrategy p2, Object p3, Object p4);
    void listMessageReceiverDetail(String p0, MsgCode p1, FetchStrategy p2, Object p3, Object p4);
    void reSendMessage(Object p0, Object p1, Object p2);
    void removeEventListener(Object p0);
    void revokeMessage(Object p0, String p1, Object p2, Object p3);
    void searchMessage(Object p0, Object p1, Object p2);
    void sendLocalMessages(Object p0, String p1, Object p2, Object p3);
    void sendMessages(Object p0, String p1, Object p2, Object p3);
    void setMessageRead(Object p0, Object p1, Object p2);
    void unInit();
    void updateMessage(Object p0, Object p1, Object p2);
}
