/*
 * Routes message operations for one identifier to several channel-specific message services,
 * choosing the channel for each call from the target conversation or from a business type.
 * Single-conversation calls look the conversation up in ConversationCacheManagerV2 and hand the
 * request to that channel's MessageService, wrapping the caller's callback in a MonitorCallback
 * tagged with the channel and the API name. Batch calls group their items by conversation code,
 * resolve those conversations in one cache lookup, split them by channel with BizTypeMapping, and
 * issue one request per channel whose results meet in a MergeCallBack. Events flow the other way:
 * init attaches one shared forwarding listener to every supported channel, which relays each event
 * to the listeners added here, and unInit detaches it.
 */
package com.taobao.message.datasdk.service;

import com.taobao.message.datasdk.cache.ConversationCacheManagerV2;
import com.taobao.message.datasdk.facade.service.IMessageService;
import com.taobao.message.datasdk.service.callback.MergeCallBack;
import com.taobao.message.datasdk.service.callback.MonitorCallback;
import com.taobao.message.datasdk.utils.BizTypeMapping;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverBrief;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverDetail;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageServiceImpl implements IMessageService {

    private final static String TAG = "MessageService";

    /**
     * Monitor point name given to every MonitorCallback; the channel and the API name are the
     * other two tags each callback carries.
     */
    private static final String MONITOR_POINT = "MessageAPI";

    /**
     * Key for both the conversation cache and the MessageMgr lookups, so every channel service
     * reached from this class belongs to this identifier.
     */
    private String mIdentifier;

    /**
     * Channels that receive the forwarding listener in init and unInit and that searchMessage
     * queries; a private copy of the list passed to the constructor.
     */
    private List<String> supportChannelTypeList;

    /**
     * Listeners added through addEventListener; as a CopyOnWriteArrayList, the forwarding loops
     * iterate a snapshot, so adding or removing a listener during delivery causes no
     * ConcurrentModificationException.
     */
    private List<MessageService.EventListener> eventListenerList;

    // Forwards events from every channel's message service to the registered listeners
    private MessageService.EventListener eventListener = new MessageService.EventListener() {
        @Override
        public void onMessageUpdate(List<NtfMessageUpdate> list) {
            // Listeners run in registration order on the thread that raised the event; an
            // exception from one is not caught here, so it ends the loop and propagates to the
            // caller of the forwarding listener.
            for (MessageService.EventListener eventListener : eventListenerList){
                eventListener.onMessageUpdate(list);
            }
        }

        @Override
        public void onMessageArrive(List<Message> list) {
            for (MessageService.EventListener eventListener : eventListenerList){
                eventListener.onMessageArrive(list);
            }
        }

        @Override
        public void onMessageSend(List<SendMessageProgress> list) {
            for (MessageService.EventListener eventListener : eventListenerList){
                eventListener.onMessageSend(list);
            }
        }

        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
            for (MessageService.EventListener eventListener : eventListenerList){
                eventListener.onMessageDelete(list);
            }
        }

        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {
            for (MessageService.EventListener eventListener : eventListenerList){
                eventListener.onMessageRevoke(list);
            }
        }

        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> list) {
            for (MessageService.EventListener eventListener : eventListenerList){
                eventListener.onMessageReadStatus(list);
            }
        }

        @Override
        public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {
            for (MessageService.EventListener eventListener : eventListenerList){
                eventListener.onMessageDeleteByConversation(list);
            }
        }

        @Override
        public void onMessageDeleteByTag(List<TagInfo> list) {
            for (MessageService.EventListener eventListener : eventListenerList){
                eventListener.onMessageDeleteByTag(list);
            }
        }
    };

    /**
     * Copying the list keeps later changes by the caller out of the channel set used here; a null
     * list makes the ArrayList copy throw NullPointerException.
     */
    public MessageServiceImpl(String identifier, List<String> supportChannelTypeList) {
        this.supportChannelTypeList = new ArrayList<>(supportChannelTypeList);
        this.mIdentifier = identifier;
        eventListenerList = new CopyOnWriteArrayList<>();
    }

    @Override
    public void init() {
        // Registers the single shared forwarding listener with each channel's service; until this
        // runs, listeners added through addEventListener receive no events.
        for (String channelType : supportChannelTypeList) {
            getMessageService(channelType).addEventListener(eventListener);
        }
    }

    @Override
    public void listMessageByTag(TagInfo tagInfo,
                                 Message cursor,
                                 final int count,
                                 FetchType fetchType,
                                 Map<String, Object> extInfo,
                                 final DataCallback<MessageResult> callback) {
        // The channel comes from the conversation that owns the tag; if the cache has no entry for
        // that code, getChannelType logs an error and falls back to im_cc.
        Conversation conversation = ConversationCacheManagerV2.getInstance(mIdentifier).getConversation(tagInfo.getConversationCode());
        String channelType = getChannelType(conversation);
        // MonitorCallback is used as a raw type here, so the compiler does not check its result
        // type against DataCallback<MessageResult>.
        getMessageService(channelType).listMessageByTag(tagInfo, cursor, count, fetchType, extInfo, new MonitorCallback(channelType,
                MONITOR_POINT, "listMessageByTag", callback));
    }

    @Override
    public void listMessageByMessageCode(List<MsgLocate> messageKeyInfoList,
                                         Map<String, Object> extInfo,
                                         DataCallback<List<Message>> callback) {
        // cidList gets one entry per locator, so a conversation code repeats once for each of its
        // messages; option groups the locators by conversation code so they can be reassembled per
        // channel.
        List<String> cidList = new ArrayList<>();
        Map<String, List<MsgLocate>> option = new HashMap<>();
        for (MsgLocate msgLocate : messageKeyInfoList){
            cidList.add(msgLocate.getCid());
            List<MsgLocate> msgLocateList = option.get(msgLocate.getCid());
            if (msgLocateList == null){
                msgLocateList = new ArrayList<>();
                option.put(msgLocate.getCid(), msgLocateList);
            }
            msgLocateList.add(msgLocate);
        }
        // Requests are built only from conversations the cache returns, so a locator whose
        // conversation is not in the returned list is sent to no channel.
        List<Conversation> conversationList = ConversationCacheManagerV2.getInstance(mIdentifier).getConversationList(cidList);
        Map<String, List<Conversation>> conversationMap = BizTypeMapping.convertChannelTypeList(conversationList);
        // The merge callback is sized to the number of channels, matching the one request issued
        // per channel below; when no conversation is found the size is zero and no request is
        // made.
        MergeCallBack<List<Message>> listMergeCallBack = new MergeCallBack<>(callback, conversationMap.size());
        for (String channel : conversationMap.keySet()){
            List<MsgLocate> msgLocateList = new ArrayList<>();
            // Example: locators L1 and L2 in conversation c1 and L3 in c2, with both conversations
            // mapped to one channel, produce a single request carrying L1, L2 and L3.
            for (Conversation conversation : conversationMap.get(channel)){
                msgLocateList.addAll(option.get(conversation.getConversationCode()));
            }
            MessageMgr.getInstance(mIdentifier, channel).getMessageService().listMessageByMessageCode(msgLocateList, extInfo, new MonitorCallback(channel,
                    MONITOR_POINT, "listMessageByMessageCode", listMergeCallBack));
        }
    }

    @Override
    public void listMessageByConversationCode(String conversationCode,
                                              Message cursor,
                                              final int count,
                                              FetchType fetchType,
                                              Map<String, Object> extInfo,
                                              final DataCallback<MessageResult> callback) {
        // Same lookup and im_cc fallback as listMessageByTag, keyed directly by the conversation
        // code.
        Conversation conversation = ConversationCacheManagerV2.getInstance(mIdentifier).getConversation(conversationCode);
        String channelType = getChannelType(conversation);
        getMessageService(channelType).listMessageByConversationCode(conversationCode, cursor, count, fetchType, extInfo, new MonitorCallback(channelType ,
                MONITOR_POINT, "listMessageByConversationCode", callback));
    }

    @Override
    public void listMessageByFilter(String conversationCode,
                                    String bizType,
                                    MessageFilter messageFilter,
                                    Message cursor,
                                    final int count,
                                    FetchType fetchType,
                                    Map<String, Object> extInfo,
                                    final DataCallback<MessageResult> callback) {
        // The channel comes from bizType alone, with no cache lookup, and bizType itself is not
        // passed on to the channel service.
        String channelType = BizTypeMapping.convertChannelType(bizType);
        getMessageService(channelType).listMessageByFilter(conversationCode, messageFilter, cursor, count, fetchType, extInfo, new MonitorCallback(channelType,
                MONITOR_POINT, "listMessageByFilter", callback));
    }

    @Override
    public void sendMessages(List<SendMessageModel> messageModelList,
                             String bizType,
                             Map<String, Object> extInfo,
                             DataCallback<List<Message>> callback) {
        // Every model in the list goes to the one channel mapped from bizType, with no grouping by
        // conversation.
        String channelType = BizTypeMapping.convertChannelType(bizType);
        getMessageService(channelType).sendMessages(messageModelList, extInfo, new MonitorCallback<>(channelType, MONITOR_POINT, "sendMessages", callback));
    }

    @Override
    public void reSendMessage(List<Message> messageList,
                              Map<String, Object> extInfo,
                              DataCallback<List<Message>> callback) {
        // getChannelConversationMap fills cidMessageMap as a side effect; it is then read to
        // gather each channel's messages.
        Map<String, List<Message>> cidMessageMap = new HashMap<>();
        Map<String, List<Conversation>> channelConversationMap = getChannelConversationMap(messageList, cidMessageMap);
        MergeCallBack<List<Message>> listMergeCallBack = new MergeCallBack<>(callback, channelConversationMap.size());
        for (String channel : channelConversationMap.keySet()){
            List<Message> messages = new ArrayList<>();
            for (Conversation conversation : channelConversationMap.get(channel)){
                List<Message> messageList1 = cidMessageMap.get(conversation.getConversationCode());
                // The null and empty check skips conversations returned by the cache that have no
                // messages in this batch.
                if (messageList1 != null && messageList1.size() > 0) {
                    messages.addAll(messageList1);
                }
            }
            MessageMgr.getInstance(mIdentifier, channel).getMessageService().reSendMessage(messages, extInfo, new MonitorCallback<>(channel, MONITOR_POINT, "reSendMessage", listMergeCallBack));
        }

    }

    @Override
    public void sendLocalMessages(List<SendMessageModel> localMessageModelList,
                                       String bizType,
                                       Map<String, Object> extInfo,
                                       DataCallback<List<Message>> callback) {
        // Routed like sendMessages, by bizType alone, and monitored under the name
        // sendLocalMessages.
        String channelType = BizTypeMapping.convertChannelType(bizType);
        getMessageService(channelType).sendLocalMessages(localMessageModelList, extInfo, new MonitorCallback<>(channelType, MONITOR_POINT, "sendLocalMessages", callback));
    }

    @Override
    public void deleteMessage(List<Message> messageList,
                              Map<String, Object> extInfo,
                              DataCallback<Map<MsgCode, Boolean>> callback) {
        Map<String, List<Message>> cidMessageMap = new HashMap<>();
        Map<String, List<Conversation>> channelConversationMap = getChannelConversationMap(messageList, cidMessageMap);
        // Grouping and merging follow reSendMessage; the merged result maps each message code to a
        // success flag.
        MergeCallBack<Map<MsgCode, Boolean>> listMergeCallBack = new MergeCallBack<>(callback, channelConversationMap.size());
        for (String channel : channelConversationMap.keySet()){
            List<Message> messages = new ArrayList<>();
            for (Conversation conversation : channelConversationMap.get(channel)){
                List<Message> messageList1 = cidMessageMap.get(conversation.getConversationCode());
                if (messageList1 != null && messageList1.size() > 0) {
                    messages.addAll(messageList1);
                }
            }
            MessageMgr.getInstance(mIdentifier, channel).getMessageService().deleteMessage(messages, extInfo, new MonitorCallback<>(channel, MONITOR_POINT, "deleteMessage", listMergeCallBack));
        }
    }

    @Override
    public void deleteMessageByConversationCodes(List<String> conversationList,
                                                 Map<String, Object> extInfo,
                                                 DataCallback<Map<String, Boolean>> callback) {
        // All conversation codes are resolved in one cache call and split by channel; each channel
        // then receives only the codes read back from its own Conversation objects.
        Map<String, List<Conversation>> channelConversationMap = BizTypeMapping.convertChannelTypeList(ConversationCacheManagerV2.getInstance(mIdentifier).getConversationList(conversationList));
        MergeCallBack<Map<String, Boolean>> listMergeCallBack = new MergeCallBack<>(callback, channelConversationMap.size());
        for (String channel : channelConversationMap.keySet()){
            List<String> conversations = new ArrayList<>();
            for (Conversation conversation : channelConversationMap.get(channel)){
                conversations.add(conversation.getConversationCode());
            }
            MessageMgr.getInstance(mIdentifier, channel).getMessageService().deleteMessageByConversationCodes(conversations, extInfo, new MonitorCallback<>(channel, MONITOR_POINT, "deleteMessageByConversationCodes", listMergeCallBack));
        }
    }

    @Override
    public void deleteMessageByTags(List<TagInfo> tagInfoList, String bizType, Map<String, Object> extInfo, DataCallback<Map<TagInfo, Boolean>> callback) {
        // Every tag goes to the single channel mapped from bizType.
        String channelType = BizTypeMapping.convertChannelType(bizType);
        getMessageService(channelType).deleteMessageByTags(tagInfoList, extInfo, new MonitorCallback<>(channelType, MONITOR_POINT, "deleteMessageByTags", callback));
    }

    @Override
    public void revokeMessage(List<Message> messageList,
                              String bizType,
                              Map<String, Object> extInfo,
                              DataCallback<Map<MsgCode, Boolean>> callback) {
        // Unlike deleteMessage, which groups by conversation, revocation sends the whole list to
        // the channel mapped from bizType.
        String channelType = BizTypeMapping.convertChannelType(bizType);
        getMessageService(channelType).revokeMessage(messageList, extInfo, new MonitorCallback<>(channelType, MONITOR_POINT, "revokeMessage", callback));
    }

    @Override
    public void updateMessage(List<MessageUpdateData> messageUpdateDataList,
                              Map<String, Object> extInfo,
                              DataCallback<List<MessageUpdateData>> callback) {
        // Groups updates by conversation code the same way listMessageByMessageCode groups
        // locators, then issues one update call per channel.
        List<String> cidList = new ArrayList<>();
        Map<String, List<MessageUpdateData>> cidUpdateMap = new HashMap<>();
        for (MessageUpdateData messageUpdateData : messageUpdateDataList){
            cidList.add(messageUpdateData.getConversationCode());
            List<MessageUpdateData> messageUpdateDataList1 = cidUpdateMap.get(messageUpdateData.getConversationCode());
            if (messageUpdateDataList1 == null){
                messageUpdateDataList1 = new ArrayList<>();
                cidUpdateMap.put(messageUpdateData.getConversationCode(), messageUpdateDataList1);
            }
            messageUpdateDataList1.add(messageUpdateData);
        }
        List<Conversation> conversationList = ConversationCacheManagerV2.getInstance(mIdentifier).getConversationList(cidList);
        Map<String, List<Conversation>> conversationMap = BizTypeMapping.convertChannelTypeList(conversationList);
        MergeCallBack<List<MessageUpdateData>> listMergeCallBack = new MergeCallBack<>(callback, conversationMap.size());
        for (String channel : conversationMap.keySet()){
            List<MessageUpdateData> messageUpdateDataList1 = new ArrayList<>();
            for (Conversation conversation : conversationMap.get(channel)){
                messageUpdateDataList1.addAll(cidUpdateMap.get(conversation.getConversationCode()));
            }
            getMessageService(channel).updateMessage(messageUpdateDataList1, extInfo, new MonitorCallback<>(channel,
                    MONITOR_POINT, "updateMessage", listMergeCallBack));
        }
    }

    @Override
    public void searchMessage(SearchMessageRule searchMessageRule,
                              Map<String, Object> extInfo,
                              DataCallback<SearchMessageResult> callback) {
        // A search has no conversation to route by, so it goes to every supported channel and the
        // merge callback is sized to that channel count; an empty channel list makes no request.
        MergeCallBack<SearchMessageResult> listMergeCallBack = new MergeCallBack<>(callback, supportChannelTypeList.size());
        for (String channelType : supportChannelTypeList) {
            getMessageService(channelType).searchMessage(searchMessageRule, extInfo, new MonitorCallback<>(channelType, MONITOR_POINT, "searchMessage", listMergeCallBack));
        }
    }

    @Override
    public void setMessageRead(List<Message> messagesList,
                               Map<String, Object> extInfo,
                               DataCallback<List<MessageUpdateData>> callback) {
        Map<String, List<Message>> cidMessageMap = new HashMap<>();
        Map<String, List<Conversation>> channelConversationMap = getChannelConversationMap(messagesList, cidMessageMap);
        MergeCallBack<List<MessageUpdateData>> listMergeCallBack = new MergeCallBack<>(callback, channelConversationMap.size());
        for (String channel : channelConversationMap.keySet()){
            List<MessageUpdateData> messageUpdateDataList = new ArrayList<>();
            for (Conversation conversation : channelConversationMap.get(channel)){
                List<Message> messageList = cidMessageMap.get(conversation.getConversationCode());
                for (Message message : messageList){
                    // Each message becomes an update that sets selfState to 1 under its own code
                    // and conversation code; the write goes through updateMessage but is monitored
                    // as setMessageRead.
                    MessageUpdateData messageUpdateData = new MessageUpdateData();
                    messageUpdateData.setCode(message.getCode());
                    messageUpdateData.setConversationCode(message.getConversationCode());
                    messageUpdateData.setUpdateValue("selfState", 1);
                    messageUpdateDataList.add(messageUpdateData);
                }
            }
            getMessageService(channel).updateMessage(messageUpdateDataList, extInfo, new MonitorCallback<>(channel, MONITOR_POINT, "setMessageRead", listMergeCallBack));
        }
    }

    @Override
    public void listMessageReceiverBrief(String conversationCode,
                                         List<MsgCode> msgCodeList,
                                         FetchStrategy fetchType,
                                         Map<String, Object> extInfo,
                                               final DataCallback<MessageReceiverBrief> callback) {
        // Same lookup and im_cc fallback as listMessageByConversationCode.
        Conversation conversation = ConversationCacheManagerV2.getInstance(mIdentifier).getConversation(conversationCode);
        String channelType = getChannelType(conversation);
        getMessageService(channelType).listMessageReceiverBrief(conversationCode, msgCodeList, fetchType, extInfo, new MonitorCallback(channelType,
                MONITOR_POINT, "listMessageReceiverBrief", callback));
    }

    @Override
    public void listMessageReceiverDetail(String conversationCode,
                                          MsgCode msgCode,
                                          FetchStrategy fetchType,
                                          Map<String, Object> extInfo,
                                               final DataCallback<MessageReceiverDetail> callback) {
        Conversation conversation = ConversationCacheManagerV2.getInstance(mIdentifier).getConversation(conversationCode);
        String channelType = getChannelType(conversation);
        getMessageService(channelType).listMessageReceiverDetail(conversationCode, msgCode, fetchType, extInfo, new MonitorCallback(channelType,
                MONITOR_POINT, "listMessageReceiverDetail", callback));
    }

    @Override
    public void addEventListener(MessageService.EventListener eventListener) {
        // The contains check keeps a listener from being added twice, so it is called only once
        // per forwarded event.
        if (!eventListenerList.contains(eventListener)) {
            eventListenerList.add(eventListener);
        }
    }

    @Override
    public void removeEventListener(MessageService.EventListener eventListener) {
        // Removing a listener that was never added leaves the list unchanged.
        eventListenerList.remove(eventListener);
    }

    @Override
    public void unInit() {
        // Detaches the forwarding listener from each channel; listeners in eventListenerList stay
        // registered here and receive events again after a later init.
        for (String channelType : supportChannelTypeList){
            getMessageService(channelType).removeEventListener(eventListener);
        }
    }

    @Override
    public String getType() {
        // Returns the constant "all", since this instance spans every channel in
        // supportChannelTypeList instead of one.
        return "all";
    }

    private String getChannelType(Conversation conversation){
        // A missing conversation is logged and routed to the fixed channel type im_cc instead of
        // failing the call.
        if (conversation == null){
            MessageLog.e(TAG, " getChannelType error ");
            return "im_cc";
        }
        // Otherwise the channel follows from the business type in the conversation's identifier,
        // using the same mapping as the bizType-based methods.
        return BizTypeMapping.convertChannelType(conversation.getConversationIdentifier().getBizType());
    }

    private MessageService getMessageService(String channelType){
        // Looks up the channel's service on every call without caching it; several batch methods
        // inline the same MessageMgr expression.
        return MessageMgr.getInstance(mIdentifier, channelType).getMessageService();
    }

    private Map<String, List<Conversation>> getChannelConversationMap(List<Message> messageList,
                                                                      Map<String, List<Message>> cidMessageMap){
        // Example: messages m1 and m2 in c1 and m3 in c2 give cidList [c1, c1, c2] and
        // cidMessageMap {c1: [m1, m2], c2: [m3]}; if the cache puts c1 and c2 on different
        // channels, the returned map has two keys and the caller issues two requests.
        List<String> cidList = new ArrayList<>();
        for (Message message : messageList) {
            cidList.add(message.getConversationCode());
            List<Message> conversationMessageList = cidMessageMap.get(message.getConversationCode());
            if (conversationMessageList == null){
                conversationMessageList = new ArrayList<>();
                cidMessageMap.put(message.getConversationCode(), conversationMessageList);
            }
            conversationMessageList.add(message);
        }
        List<Conversation> conversationList = ConversationCacheManagerV2.getInstance(mIdentifier).getConversationList(cidList);
        return BizTypeMapping.convertChannelTypeList(conversationList);
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }
}
