// Stand-in for the message SDK interface com.taobao.message.service.rx.service.RxMessageService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import io.reactivex.Observable;
import java.util.List;
import java.util.Map;

public interface RxMessageService {
    String getIdentifier();
    String getType();
    Observable<MessageResult> listMessageByFilter(String p0, MessageFilter p1, Object p2, int p3, FetchType p4, Object p5);
    Observable listMessageByMessageCode(Object p0, Object p1);
    Observable updateMessage(Object p0, Object p1);
    Observable<MessageResult> listMessageByFilter(String p0, MessageFilter p1, Object p2, int p3, FetchType p4, Map<String, Object> p5);
    Observable listMessageByMessageCode(List<MsgLocate> p0, Map<String, Object> p1);
    Observable<List<MessageUpdateData>> updateMessage(List<MessageUpdateData> p0, Map<String, Object> p1);
}
