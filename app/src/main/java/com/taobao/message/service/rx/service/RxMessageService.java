// Stand-in for the message SDK interface com.taobao.message.service.rx.service.RxMessageService (outside code, not in
// the tree): the message service in Rx form, as the tree's rx.impl.RxMessageServiceImpl implements it.
// It is under src/main/java, not stubs/, because it names the tree's Message.
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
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

    Observable<MessageResult> listMessageByFilter(String conversationCode, MessageFilter filter, Message anchor, int count,
                                                  FetchType fetchType, Map<String, Object> params);

    Observable<List<Message>> listMessageByMessageCode(List<MsgLocate> locateList, Map<String, Object> params);

    Observable<List<MessageUpdateData>> updateMessage(List<MessageUpdateData> dataList, Map<String, Object> ext);
}
