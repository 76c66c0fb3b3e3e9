// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.IMessageServiceFacade (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IMessageServiceFacade {
    void addEventListener(Object p0);
    void deleteMessageByConversationCodes(Object p0, Object p1, Object p2);
    void deleteMessageByTags(Object p0, Object p1, Object p2);
    String getIdentifier();
    String getType();
    void init();
    void listMessageByConversationCode(String p0, Object p1, int p2, FetchType p3, Object p4, Object p5);
    void listMessageReceiverBrief(String p0, Object p1, FetchStrategy p2, Object p3, Object p4);
    void listMessageReceiverDetail(String p0, MsgCode p1, FetchStrategy p2, Object p3, Object p4);
    void postEvent(Event p0);
    void reSendMessage(Object p0, Object p1, Object p2);
    void removeEventListener(Object p0);
    void searchMessage(Object p0, Object p1, Object p2);
    void unInit();
    Object updateMessage(Object p0, Object p1, Object p2);
    Object updateMessage(Object p0, Object p1, com.taobao.message.service.inter.tool.callback.DataCallback p2);
    Object updateMessage(Object p0, Object p1, com.taobao.message.uikit.callback.DataCallback p2);
    void deleteMessage(List p0, Map<String, Object> p1, Object p2);
    void deleteMessageByTags(List p0, Map<String, Object> p1, Object p2);
    void listMessageByConversationCode(String p0, Object p1, int p2, FetchType p3, Map<String, Object> p4, Object p5);
    void listMessageByFilter(String p0, MessageFilter p1, Object p2, int p3, FetchType p4, Map<String, Object> p5, Object p6);
    void listMessageByTag(Object p0, Object p1, int p2, FetchType p3, Map<String, Object> p4, Object p5);
    void listMessageReceiverDetail(String p0, MsgCode p1, FetchStrategy p2, Map<String, Object> p3, Object p4);
    void reSendMessage(List p0, Map<String, Object> p1, Object p2);
    void revokeMessage(List p0, Map<String, Object> p1, Object p2);
    void searchMessage(Object p0, Map<String, Object> p1, Object p2);
    void sendLocalMessages(List p0, Map<String, Object> p1, Object p2);
    void sendMessages(List p0, Map<String, Object> p1, Object p2);
    void setMessageReaded(List p0, Map<String, Object> p1, Object p2);
    Object updateMessage(List<MessageUpdateData> p0, Object p1, Object p2);
    void deleteMessageByConversationCodes(List<String> p0, Map<String, Object> p1, Object p2);
    void listMessageByMessageCode(List<MsgLocate> p0, Map<String, Object> p1, Object p2);
    void listMessageReceiverBrief(String p0, List<MsgCode> p1, FetchStrategy p2, Map<String, Object> p3, Object p4);
    Object updateMessage(List<MessageUpdateData> p0, HashMap<String,Object> p1, Object p2);
    void updateMessage(List<MessageUpdateData> p0, Map<String,Object> p1, Object p2);
    Object updateMessage(List<MessageUpdateData> p0, Object p1, com.taobao.message.service.inter.tool.callback.DataCallback<List<MessageUpdateData>> p2);
    Object updateMessage(List<MessageUpdateData> p0, Object p1, com.taobao.message.uikit.callback.DataCallback<List<MessageUpdateData>> p2);
}
