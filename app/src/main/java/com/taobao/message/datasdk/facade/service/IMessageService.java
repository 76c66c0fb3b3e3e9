// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.service.IMessageService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the tree's classes it
// names (Message, MessageResult, SendMessageModel, MessageService.EventListener and the other message models), because
// stubs/ cannot compile them alone.
// The message service of one account (identifier) and channel (type); the tree's datasdk.service.MessageServiceImpl
// implements it over the native message service.
package com.taobao.message.datasdk.facade.service;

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

/**
 * Declares the message operations of one service instance: paged listing, sending, resending,
 * deleting, revoking, updating, searching, marking read and receiver queries, plus event listener
 * registration. Every operation returns void and hands its result to a DataCallback whose type
 * parameter is that operation's result. Most operations also take an extInfo map of extra options,
 * which is passed through untyped.
 */
public interface IMessageService {
    void init();
    /**
     * Pages through messages under a tag; cursor, count and fetchType pick the page, and the page
     * arrives as one MessageResult.
     */
    void listMessageByTag(TagInfo tagInfo, Message cursor, int count, FetchType fetchType, Map<String, Object> extInfo, DataCallback<MessageResult> callback);
    /**
     * Looks messages up directly by their locators, with no paging, so the callback gets a plain
     * list.
     */
    void listMessageByMessageCode(List<MsgLocate> messageKeyInfoList, Map<String, Object> extInfo, DataCallback<List<Message>> callback);
    void listMessageByConversationCode(String conversationCode, Message cursor, int count, FetchType fetchType, Map<String, Object> extInfo, DataCallback<MessageResult> callback);
    /**
     * Like the conversation listing, but narrowed by bizType and a MessageFilter before paging.
     */
    void listMessageByFilter(String conversationCode, String bizType, MessageFilter messageFilter, Message cursor, int count, FetchType fetchType, Map<String, Object> extInfo, DataCallback<MessageResult> callback);
    /**
     * Sends new messages built from models, and the callback gets the resulting Message objects.
     */
    void sendMessages(List<SendMessageModel> messageModelList, String bizType, Map<String, Object> extInfo, DataCallback<List<Message>> callback);
    /**
     * Takes existing Message objects instead of models, so the callback again gets a list of
     * messages.
     */
    void reSendMessage(List<Message> messageList, Map<String, Object> extInfo, DataCallback<List<Message>> callback);
    void sendLocalMessages(List<SendMessageModel> localMessageModelList, String bizType, Map<String, Object> extInfo, DataCallback<List<Message>> callback);
    /**
     * Reports the outcome for each message separately, keyed by its MsgCode, so a batch can partly
     * succeed.
     */
    void deleteMessage(List<Message> messageList, Map<String, Object> extInfo, DataCallback<Map<MsgCode, Boolean>> callback);
    /**
     * Outcomes are keyed by the conversation code string given in the input list.
     */
    void deleteMessageByConversationCodes(List<String> conversationList, Map<String, Object> extInfo, DataCallback<Map<String, Boolean>> callback);
    /**
     * Outcomes are keyed by the TagInfo given in the input list.
     */
    void deleteMessageByTags(List<TagInfo> tagInfoList, String bizType, Map<String, Object> extInfo, DataCallback<Map<TagInfo, Boolean>> callback);
    /**
     * Like deleteMessage, the callback reports one Boolean per MsgCode.
     */
    void revokeMessage(List<Message> messageList, String bizType, Map<String, Object> extInfo, DataCallback<Map<MsgCode, Boolean>> callback);
    void updateMessage(List<MessageUpdateData> messageUpdateDataList, Map<String, Object> extInfo, DataCallback<List<MessageUpdateData>> callback);
    void searchMessage(SearchMessageRule searchMessageRule, Map<String, Object> extInfo, DataCallback<SearchMessageResult> callback);
    /**
     * Marking read yields MessageUpdateData, the same result type as updateMessage.
     */
    void setMessageRead(List<Message> messagesList, Map<String, Object> extInfo, DataCallback<List<MessageUpdateData>> callback);
    /**
     * Gets brief receiver data for several messages at once and is paged by FetchStrategy, not
     * FetchType.
     */
    void listMessageReceiverBrief(String conversationCode, List<MsgCode> msgCodeList, FetchStrategy fetchType, Map<String, Object> extInfo, DataCallback<MessageReceiverBrief> callback);
    /**
     * Gets detailed receiver data for a single MsgCode.
     */
    void listMessageReceiverDetail(String conversationCode, MsgCode msgCode, FetchStrategy fetchType, Map<String, Object> extInfo, DataCallback<MessageReceiverDetail> callback);
    void addEventListener(MessageService.EventListener eventListener);
    void removeEventListener(MessageService.EventListener eventListener);
    void unInit();
    String getType();
    String getIdentifier();
}
