// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.service.IMessageService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.service;

import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import java.util.List;
import java.util.Map;

public interface IMessageService {
    void addEventListener(Object p0);
    void deleteMessage(Object p0, Object p1, Object p2);
    void deleteMessageByConversationCodes(Object p0, Object p1, Object p2);
    void deleteMessageByTags(Object p0, String p1, Object p2, Object p3);
    String getIdentifier();
    String getType();
    void init();
    void listMessageByFilter(String p0, String p1, MessageFilter p2, Object p3, int p4, FetchType p5, Object p6, Object p7);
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
    void deleteMessage(List p0, Map<String, Object> p1, Object p2);
    void deleteMessageByTags(List p0, String p1, Map<String, Object> p2, Object p3);
    void listMessageByConversationCode(String p0, Object p1, int p2, FetchType p3, Map<String, Object> p4, Object p5);
    void listMessageByFilter(String p0, String p1, MessageFilter p2, Object p3, int p4, FetchType p5, Map<String, Object> p6, Object p7);
    void listMessageByTag(Object p0, Object p1, int p2, FetchType p3, Map<String, Object> p4, Object p5);
    void listMessageReceiverDetail(String p0, MsgCode p1, FetchStrategy p2, Map<String, Object> p3, Object p4);
    void reSendMessage(List p0, Map<String, Object> p1, Object p2);
    void revokeMessage(List p0, String p1, Map<String, Object> p2, Object p3);
    void searchMessage(Object p0, Map<String, Object> p1, Object p2);
    void sendLocalMessages(List p0, String p1, Map<String, Object> p2, Object p3);
    void sendMessages(List p0, String p1, Map<String, Object> p2, Object p3);
    void setMessageRead(List p0, Map<String, Object> p1, Object p2);
    void deleteMessageByConversationCodes(List<String> p0, Map<String, Object> p1, Object p2);
    void listMessageByMessageCode(List<MsgLocate> p0, Map<String, Object> p1, Object p2);
    void listMessageReceiverBrief(String p0, List<MsgCode> p1, FetchStrategy p2, Map<String, Object> p3, Object p4);
    void updateMessage(List<MessageUpdateData> p0, Map<String, Object> p1, Object p2);
}
