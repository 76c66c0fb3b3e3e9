// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.service.IMessageModelService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.service;

import com.taobao.message.datasdk.facade.model.MessageKeyInfo;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import java.util.List;
import java.util.Map;

public interface IMessageModelService {
    void addMemoryMessage(Object p0, Object p1, Object p2);
    Object getAllCacheMessage();
    Object getMessageById(String p0);
    void init();
    void listMessageByMessageCode(Object p0, Object p1, Object p2);
    void loadFromMiddle(int p0, MsgCode p1, Object p2, Object p3);
    void removeMemoryMessage(Object p0, Object p1, Object p2);
    void addMemoryMessage(List p0, Map<String, Object> p1, Object p2);
    void loadFromMiddle(int p0, MsgCode p1, Map<String, Object> p2, Object p3);
    void listMessageByMessageCode(List<MessageKeyInfo> p0, Map<String, Object> p1, Object p2);
    void removeMemoryMessage(List<MsgCode> p0, Map<String,Object> p1, Object p2);
}
