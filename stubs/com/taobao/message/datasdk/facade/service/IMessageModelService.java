// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.service.IMessageModelService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.service;

import com.taobao.message.datasdk.facade.model.MessageKeyInfo;
import com.taobao.message.datasdk.facade.model.ResultData;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import java.util.List;
import java.util.Map;

public interface IMessageModelService {
    void init();
    List<Message> getAllCacheMessage();
    Message getMessageById(String uniqueMessageId);
    void addMemoryMessage(List<Message> memoryMessageList, Map<String, Object> params, DataCallback dataCallback);
    void loadFromMiddle(int asc, MsgCode cursorMessageCode, Map<String, Object> dxParams, DataCallback nextCallback);
    void listMessageByMessageCode(List<MessageKeyInfo> messageKeyInfoList, Map<String, Object> oldMessageCallBack, DataCallback<List<ResultData<List<Message>>>> newMessageCallBack);
    void removeMemoryMessage(List<MsgCode> msgCodeList, Map<String, Object> params, DataCallback dataCallback);
}
