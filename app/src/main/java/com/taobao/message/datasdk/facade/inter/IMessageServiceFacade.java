// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.IMessageServiceFacade (outside code,
// not in the tree): the message service of one account (identifier) and channel (type). Its methods are those that the
// tree's implementation (inter.impl.MessageServiceFacade) overrides and that the callers call, with their types.
// It is under src/main/java, not stubs/, because it names tree classes (Message, SendMessageModel, MessageService).
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverBrief;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverDetail;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.List;
import java.util.Map;

public interface IMessageServiceFacade {

    void init();

    void unInit();

    String getIdentifier();

    String getType();

    void addEventListener(MessageService.EventListener listener);

    void removeEventListener(MessageService.EventListener listener);

    void postEvent(Event event);

    void listMessageByFilter(String conversationCode, MessageFilter filter, Message anchorMessage, int pageSize,
                             FetchType fetchType, Map<String, Object> ext, DataCallback<MessageResult> callback);

    void listMessageByConversationCode(String conversationCode, Message anchorMessage, int pageSize,
                                       FetchType fetchType, Map<String, Object> ext, DataCallback<MessageResult> callback);

    void listMessageByTag(TagInfo tagCode, Message anchorMessage, int pageSize, FetchType fetchType,
                          Map<String, Object> ext, DataCallback<MessageResult> callback);

    void listMessageByMessageCode(List<MsgLocate> msgCodeList, Map<String, Object> ext, DataCallback<List<Message>> callback);

    void sendMessages(List<SendMessageModel> messageSendBeanList, Map<String, Object> ext, DataCallback<List<Message>> callback);

    void sendLocalMessages(List<SendMessageModel> sendMessageModelList, Map<String, Object> ext, DataCallback<List<Message>> callback);

    void reSendMessage(List<Message> msgs, Map<String, Object> ext, DataCallback<List<Message>> callback);

    void updateMessage(List<MessageUpdateData> msgs, Map<String, Object> ext, DataCallback<List<MessageUpdateData>> callback);

    void setMessageReaded(List<Message> messages, Map<String, Object> ext, DataCallback<List<Message>> callback);

    void deleteMessageByConversationCodes(List<String> conversationCodes, Map<String, Object> ext, DataCallback<Map<String, Boolean>> callback);

    void deleteMessage(List<Message> msgs, Map<String, Object> ext, DataCallback<Map<MsgCode, Boolean>> callback);

    void deleteMessageByTags(List<TagInfo> tags, Map<String, Object> ext, DataCallback<Map<TagInfo, Boolean>> callback);

    void revokeMessage(List<Message> msgs, Map<String, Object> ext, DataCallback<Map<MsgCode, Boolean>> callback);

    void listMessageReceiverBrief(String targetId, List<MsgCode> messages, FetchStrategy fetchStrategy,
                                  Map<String, Object> ext, DataCallback<MessageReceiverBrief> callback);

    void listMessageReceiverDetail(String targetId, MsgCode messageId, FetchStrategy fetchStrategy,
                                   Map<String, Object> ext, DataCallback<MessageReceiverDetail> callback);

    void searchMessage(SearchMessageRule searchMessageRule, Map<String, Object> ext, DataCallback<SearchMessageResult> callback);
}
