/*
 * Feeds one conversation's messages into a data calculator: it pages messages out of the message
 * service and turns live message events into change records. The constructor finds the
 * IMessageService registered for the identifier and registers this object as its event listener,
 * so destroy() must be called to unregister it. load, reload and loadFromMiddle ask the service
 * for pages and return them through the caller's DataCallback as MainDataInfo, with the oldest and
 * newest message and whether more pages exist each way. The event handlers keep only entries for
 * this conversation and build DataChange lists. They send these to the dispatcher set by
 * setDispatch or setDataChangeDispatch under getKey(), so a dispatcher must be set before events
 * arrive.
 */
package com.taobao.message.datasdk.openpoint.impl;

import com.taobao.message.datasdk.calucatorcenter.inject.Direction;
import com.taobao.message.datasdk.calucatorcenter.inject.IMainDataInject;
import com.taobao.message.datasdk.calucatorcenter.model.DataChange;
import com.taobao.message.datasdk.calucatorcenter.model.MainDataInfo;
import com.taobao.message.datasdk.calucatorcenter.observer.IDataChangeDispatch;
import com.taobao.message.datasdk.facade.model.Reason;
import com.taobao.message.datasdk.facade.service.IMessageService;
import com.taobao.message.datasdk.service.callback.MergeCallBack;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;
import com.taobao.taobao.message.opentracing.OpenTracing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MessageMainInject implements IMainDataInject<Message, Message>, MessageService.EventListener {

    private static final String TAG = "MessageMainInject";
    /**
     * Every event handler filters its notifications by this code, and loadFromMiddle uses it to
     * find the anchor message.
     */
    String conversationCode;
    /**
     * Selects which IMessageService instance the GlobalContainer returns, and tags every
     * OpenTracing record.
     */
    String identifier;
    /**
     * Looked up once in the constructor and used for every fetch and for listener registration;
     * the constructor calls it straight away, so a service must be registered for the identifier
     * first.
     */
    IMessageService messageService;
    /**
     * Both setDispatch and setDataChangeDispatch write this field; handlers call it without a null
     * check.
     */
    private IDataChangeDispatch dataChangeDispatch;
    /**
     * Needed only by onMessageDeleteByTag, which reads the cached messages through it.
     */
    private IGetMessageData mGetMessageData;
    /**
     * Returned by getKey() and passed as the first argument of every dispatchDataChange call, so
     * the dispatcher can tell which data source a change came from.
     */
    private String uniqueKey;
    /**
     * When null, pages are read by conversation code; otherwise they are read by this tag.
     */
    private TagInfo tagInfo;


    /**
     * Registering the listener here means events can reach the handlers as soon as construction
     * ends, before any dispatcher has been set.
     */
    public MessageMainInject(String identifier, String conversationCode, String inUniqueKey, TagInfo tag) {
        this.conversationCode = conversationCode;
        this.identifier = identifier;
        uniqueKey = inUniqueKey;
        tagInfo = tag;
        messageService = GlobalContainer.getInstance().get(IMessageService.class, identifier);
        messageService.addEventListener(this);
    }

    public void setDispatch(IDataChangeDispatch dispatch) {
        dataChangeDispatch = dispatch;
    }

    /**
     * Undoes the addEventListener call made in the constructor; without it the service keeps a
     * reference to this object and goes on calling its handlers.
     */
    public void destroy() {
        messageService.removeEventListener(this);
    }

    /**
     * The id is the decimal string of the hash of the message code; onMessageDelete builds ids the
     * same way from a bare code, so a delete matches the id of a message loaded earlier.
     */
    @Override
    public String getUniqueDataId(Message mainData) {
        return String.valueOf(mainData.getCode().hashCode());
    }

    @Override
    public String getKey() {
        return uniqueKey;
    }

    @Override
    public void load(Direction direction, int loadCount, Message param, Map<String, Object> extra, final DataCallback<MainDataInfo<Message, Message>> callback) {
        // Direction.Older maps to FetchTypeOld, and every other direction maps to FetchTypeNew;
        // the same value is later used to decide which end of the page is reported.
        final FetchType fetchStrategy = direction == Direction.Older ? FetchType.FetchTypeOld : FetchType.FetchTypeNew;
        if (tagInfo == null) {//根据会话读消息
            // Pages through the conversation from the anchor message param, taking up to loadCount
            // messages in the chosen direction.
            messageService.listMessageByConversationCode(conversationCode, param, loadCount, fetchStrategy, null, new DataCallback<MessageResult>() {
                @Override
                public void onData(MessageResult data) {
                    // Each page is converted with the same fetch type that was requested, so
                    // convertMainDataInfo fills in only the matching edge of the page.
                    callback.onData(convertMainDataInfo(fetchStrategy, data));
                }

                @Override
                public void onComplete() {
                    // The trace is written before the caller's onComplete; a null anchor is traced
                    // as an empty message id.
                    OpenTracing.next(identifier, "MsgLoadNew", 1, new String[]{
                            "conversationCode",
                            conversationCode,
                            "messageId",
                            param == null ? "" : param.getCode().toString()
                    });
                    callback.onComplete();
                }

                @Override
                public void onError(String code, String msg, Object info) {
                    callback.onError(code, msg, info);
                }
            });
        } else {//根据消息标签读消息
            // Tag mode: the same paging, but the service selects messages by tagInfo instead of by
            // conversation code.
            messageService.listMessageByTag(tagInfo, param, loadCount, fetchStrategy, null, new DataCallback<MessageResult>() {
                @Override
                public void onData(MessageResult data) {
                    callback.onData(convertMainDataInfo(fetchStrategy, data));
                }

                @Override
                public void onComplete() {
                    OpenTracing.next(identifier, "MsgLoadNew", 1, new String[]{
                            "conversationCode",
                            "messageId",
                            param == null ? "" : param.getCode().toString(),
                            conversationCode,
                            "tag",
                            tagInfo.getTag()
                    });
                    callback.onComplete();
                }

                @Override
                public void onError(String code, String msg, Object info) {
                    callback.onError(code, msg, info);
                }
            });
        }
    }

    @Override
    public void loadFromMiddle(int loadCount, final Message message, final Map<String, Object> extra, final DataCallback<MainDataInfo<Message, Message>> callback) {
        // The anchor is found first by its code within this conversation, because the two page
        // fetches below need the full Message object as their starting point.
        MsgLocate msgLocate = new MsgLocate();
        msgLocate.setCode(message.getCode());
        msgLocate.setCid(conversationCode);
        messageService.listMessageByMessageCode(Arrays.asList(msgLocate), extra, new DataCallback<List<Message>>() {
            // Holds the first message found for the anchor code; it hides the method's message
            // parameter, so the nested callbacks below all see this fetched copy.
            private Message message;

            @Override
            public void onData(List<Message> data) {
                // An empty or null result leaves the field null, which onComplete turns into the
                // "-2" error.
                if (data != null && data.size() > 0) {
                    message = data.get(0);
                }
            }

            @Override
            public void onComplete() {
                if (message != null) {
                    // merges the newer and the older page into one result
                    final MergeCallBack mergeCallBack = new MergeCallBack(new DataCallback<Map<String, MessageResult>>() {

                        // Keyed by String.valueOf of the fetch type, so each direction has one
                        // entry. A concurrent map is used because the two fetches report
                        // separately.
                        private Map<String, MessageResult> messageResultMap = new ConcurrentHashMap<>();

                        @Override
                        public void onData(Map<String, MessageResult> data) {
                            // The first delivery for a key is stored as it is, and later
                            // deliveries for that key are added to it. For example, an older page
                            // delivered as [a, b] then [c] becomes [a, b, c], and hasMore is taken
                            // from the last delivery.
                            for (String key : data.keySet()) {
                                MessageResult messageResult = messageResultMap.get(key);
                                if (messageResult == null) {
                                    messageResultMap.put(key, data.get(key));
                                } else {
                                    if (messageResult.getData() == null) {
                                        messageResult.setData(new ArrayList<Message>());
                                    }
                                    if (data.get(key).getData() != null && data.get(key).getData().size() > 0) {
                                        messageResult.getData().addAll(data.get(key).getData());
                                    }
                                    messageResult.setHasMore(data.get(key).isHasMore());
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Builds one list from both stored pages. The page order follows the
                            // map's iteration order, and the anchor message is appended last.
                            List<Message> messageList = new ArrayList<>();
                            boolean isOldHasMore = false;
                            boolean isNewHasMore = false;
                            Message oldestMessage = null;
                            Message newestMessage = null;
                            for (String key : messageResultMap.keySet()) {
                                MessageResult messageResult = messageResultMap.get(key);
                                if (messageResult.getData() != null && messageResult.getData().size() > 0) {
                                    messageList.addAll(messageResult.getData());
                                }
                                // The older page gives its last element as the oldest message. Any
                                // other key is treated as the newer page, whose first element is
                                // the newest, just as convertMainDataInfo does for a single page.
                                if (TextUtils.equals(key, String.valueOf(FetchType.FetchTypeOld))) {
                                    isOldHasMore = messageResult.isHasMore();
                                    if (messageResult.getData() != null && messageResult.getData().size() > 0) {
                                        oldestMessage = messageResult.getData().get(messageResult.getData().size() - 1);
                                    }
                                } else {
                                    isNewHasMore = messageResult.isHasMore();
                                    if (messageResult.getData() != null && messageResult.getData().size() > 0) {
                                        newestMessage = messageResult.getData().get(0);
                                    }
                                }
                            }
                            messageList.add(message);
                            // If a page came back empty, its edge message stays null and its
                            // has-more flag stays at the value read from the result, or false if
                            // that key never arrived.
                            MainDataInfo mainDataInfo = new MainDataInfo(messageList, oldestMessage, isOldHasMore, newestMessage, isNewHasMore);
                            callback.onData(mainDataInfo);
                        }

                        @Override
                        public void onError(String code, String msg, Object info) {
                            callback.onError(code, msg, info);
                        }
                    }, 2);
                    // Newer page from the anchor. Each batch is wrapped in a single-entry map
                    // under the FetchTypeNew key, so the merge callback can tell it apart from the
                    // older page.
                    messageService.listMessageByConversationCode(message.getConversationCode(), message, loadCount,
                            FetchType.FetchTypeNew, extra, new DataCallback<MessageResult>() {
                                @Override
                                public void onData(MessageResult data) {
                                    //正在请求新的消息
                                    Map<String, MessageResult> messageResult = new HashMap<>();
                                    messageResult.put(String.valueOf(FetchType.FetchTypeNew), data);
                                    mergeCallBack.onData(messageResult);
                                }

                                @Override
                                public void onComplete() {
                                    // The trace records which direction finished, using the fetch
                                    // type's numeric value.
                                    OpenTracing.next(identifier, "MsgLoadNew", 1, new String[]{
                                            "conversationCode",
                                            "messageId",
                                            message == null ? "" : message.getCode().toString(),
                                            conversationCode
                                            , "fromMiddleDirection", String.valueOf(FetchType.FetchTypeNew.getValue())
                                    });
                                    mergeCallBack.onComplete();
                                }

                                @Override
                                public void onError(String code, String msg, Object info) {
                                    mergeCallBack.onError(code, msg, info);
                                }
                            });
                    // Older page from the same anchor, tagged with the FetchTypeOld key that the
                    // merge's onComplete checks to pick the oldest message.
                    messageService.listMessageByConversationCode(message.getConversationCode(), message, loadCount, FetchType.FetchTypeOld, extra,
                            new DataCallback<MessageResult>() {
                                @Override
                                public void onData(MessageResult data) {
                                    //正在请求旧的消息
                                    Map<String, MessageResult> messageResult = new HashMap<>();
                                    messageResult.put(String.valueOf(FetchType.FetchTypeOld), data);
                                    mergeCallBack.onData(messageResult);
                                }

                                @Override
                                public void onComplete() {
                                    OpenTracing.next(identifier, "MsgLoadNew", 1, new String[]{
                                            "conversationCode",
                                            "messageId",
                                            message == null ? "" : message.getCode().toString(),
                                            conversationCode, "fromMiddleDirection", String.valueOf(FetchType.FetchTypeOld.getValue())
                                    });
                                    mergeCallBack.onComplete();
                                }

                                @Override
                                public void onError(String code, String msg, Object info) {
                                    mergeCallBack.onError(code, msg, info);
                                }
                            });
                } else {
                    // Reached when the anchor code was not found in this conversation; no page
                    // fetch is made.
                    callback.onError("-2", "message not exist", null);
                }
            }

            @Override
            public void onError(String code, String msg, Object info) {
                callback.onError(code, msg, info);
            }
        });
    }

    @Override
    public void reload(Direction direction, int loadCount, Map<String, Object> extra, final DataCallback<MainDataInfo<Message, Message>> callback) {
        // Starts over by loading with no anchor message in the given direction.
        this.load(direction, loadCount, null, extra, callback);
    }

    /**
     * Convert message result to mainDataInfo
     */
    private MainDataInfo convertMainDataInfo(FetchType fetchType, MessageResult result) {
        boolean hasOldMessage = false;
        boolean hasNewMessage = false;
        Message oldestMessage = null;
        Message newestMessage = null;
        if (result.getData() != null && result.getData().size() > 0) {
            // Any fetch type other than FetchTypeOld is treated as a newer fetch.
            if (fetchType != FetchType.FetchTypeOld) {
                newestMessage = result.getData().get(0);
                hasNewMessage = result.isHasMore();
            } else {
                oldestMessage = result.getData().get(result.getData().size() - 1);
                hasOldMessage = result.isHasMore();
            }
        }
        MainDataInfo mainDataInfo = new MainDataInfo(result.getData(), oldestMessage, hasOldMessage, newestMessage, hasNewMessage);
        MessageLog.e(TAG, "convertMainDataInfo|" + fetchType + "|" + hasOldMessage + "|" + hasNewMessage);
        return mainDataInfo;
    }

    @Override
    public void onMessageUpdate(List<NtfMessageUpdate> updateList) {
        final List<NtfMessageUpdate> conversationMessageList = new ArrayList<>();
        for (NtfMessageUpdate ntfMessageUpdate : updateList) {
            if (TextUtils.equals(ntfMessageUpdate.getMessage().getConversationCode(), this.conversationCode)) {
                conversationMessageList.add(ntfMessageUpdate);
            }
        }
        // Returning early means no dispatch happens when no update belongs to this conversation.
        if (conversationMessageList.size() == 0) {
            return;
        }
        List<DataChange> change = new ArrayList<>(conversationMessageList.size());
        for (NtfMessageUpdate update : conversationMessageList) {
            // updates of messages with status 1 are skipped
            if (update.getMessage().getStatus() == 1) {
                continue;
            }
            change.add(new DataChange.Build(1).id(
                    getUniqueDataId(update.getMessage())).data(update.getMessage()).diffData(update.getDelta()).build());
        }
        // Every update here may have been skipped for its status, so an empty change list is not
        // dispatched.
        if (change.size() > 0) {
            dataChangeDispatch.dispatchDataChange(getKey(), new Reason("messageUpdate", updateList), change);
        }
    }

    @Override
    public void onMessageArrive(List<Message> messageList) {
        final List<Message> conversationMessageList = new ArrayList<>();
        for (Message ntfMessage : messageList) {
            if (TextUtils.equals(ntfMessage.getConversationCode(), this.conversationCode)) {
                conversationMessageList.add(ntfMessage);
            }
        }
        if (conversationMessageList.size() == 0) {
            return;
        }
        List<DataChange> change = new ArrayList<>(conversationMessageList.size());
        for (Message message : conversationMessageList) {
            change.add(new DataChange.Build(0).id(
                    getUniqueDataId(message)).data(message).newData(true).build());
        }
        dataChangeDispatch.dispatchDataChange(getKey(), new Reason("messageArrive", messageList), change);
    }

    @Override
    public void onMessageSend(List<SendMessageProgress> messageList) {
        final List<SendMessageProgress> conversationMessageList = new ArrayList<>();
        for (SendMessageProgress message : messageList) {
            if (TextUtils.equals(message.getMessage().getConversationCode(), conversationCode)) {
                conversationMessageList.add(message);
            }
        }
        if (conversationMessageList.size() == 0) {
            return;
        }
        List<DataChange> change = new ArrayList<>(conversationMessageList.size());
        for (SendMessageProgress sendMessageProgress : conversationMessageList) {
            if (sendMessageProgress.isNewMessageCreate()) {
                change.add(new DataChange.Build(0)
                        .data(sendMessageProgress.getMessage())
                        .id(getUniqueDataId(sendMessageProgress.getMessage()))
                        .diffData(sendMessageProgress)
                        .newData(true).build());
            } else {
                change.add(new DataChange.Build(1)
                        .data(sendMessageProgress.getMessage())
                        .id(getUniqueDataId(sendMessageProgress.getMessage()))
                        .diffData(sendMessageProgress)
                        .build());
            }
        }
        dataChangeDispatch.dispatchDataChange(getKey(), new Reason("messageSend", messageList), change);
    }

    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> messageList) {
        final List<NtfMessageStatusUpdate> conversationMessageList = new ArrayList<>();
        for (NtfMessageStatusUpdate message : messageList) {
            if (TextUtils.equals(message.getConversationCode(), conversationCode)) {
                conversationMessageList.add(message);
            }
        }
        if (conversationMessageList.size() == 0) {
            return;
        }

        List<DataChange> change = new ArrayList<>(conversationMessageList.size());
        for (NtfMessageStatusUpdate ntfMessageStatusUpdate : conversationMessageList) {
            change.add(new DataChange.Build(2).data(null).id(
                    String.valueOf(ntfMessageStatusUpdate.getCode().hashCode())).build());
        }
        dataChangeDispatch.dispatchDataChange(getKey(), new Reason("messageDelete", messageList), change);
    }

    @Override
    public void onMessageRevoke(List<NtfMessageStatusUpdate> messageList) {
        final List<NtfMessageStatusUpdate> conversationMessageList = new ArrayList<>();
        for (NtfMessageStatusUpdate message : messageList) {
            if (TextUtils.equals(message.getConversationCode(), conversationCode)) {
                conversationMessageList.add(message);
            }
        }
        if (conversationMessageList.size() == 0) {
            return;
        }
        List<MsgLocate> msgLocates = new ArrayList<>();
        for (NtfMessageStatusUpdate ntfMessageStatusUpdate : conversationMessageList) {
            MsgLocate msgLocate = new MsgLocate();
            msgLocate.setCid(ntfMessageStatusUpdate.getConversationCode());
            msgLocate.setCode(ntfMessageStatusUpdate.getCode());
            msgLocates.add(msgLocate);
        }
        // Dispatch happens inside onData, once for each delivery from the service. A failed fetch
        // is only logged, and no change is dispatched.
        messageService.listMessageByMessageCode(msgLocates,
                new HashMap<String, Object>(), new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> data) {
                        // The capacity comes from the filtered notice count captured above; the
                        // loop itself runs over the messages actually returned.
                        List<DataChange> change = new ArrayList<>(conversationMessageList.size());
                        for (Message message : data) {
                            change.add(new DataChange.Build(1).id(
                                    getUniqueDataId(message)).data(message).diffData(message.getStatus()).build());
                        }
                        dataChangeDispatch.dispatchDataChange(getKey(), new Reason("messageRevoke", messageList), change);
                    }

                    @Override
                    public void onError(String code, String msg, Object info) {
                        MessageLog.e(TAG, "onMessageRevoke -listMessageByMessageCode error " + code + " " + msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> messageList) {
        final List<NtfMessageReadState> conversationMessageList = new ArrayList<>();
        for (NtfMessageReadState message : messageList) {
            if (TextUtils.equals(message.getConversationCode(), conversationCode)) {
                conversationMessageList.add(message);
            }
        }
        if (conversationMessageList.size() == 0) {
            return;
        }
        List<MsgLocate> msgLocates = new ArrayList<>();
        for (NtfMessageReadState ntfMessageReadState : conversationMessageList) {
            MsgLocate msgLocate = new MsgLocate();
            msgLocate.setCid(ntfMessageReadState.getConversationCode());
            msgLocate.setCode(ntfMessageReadState.getCode());
            msgLocates.add(msgLocate);
        }
        messageService.listMessageByMessageCode(msgLocates,
                new HashMap<String, Object>(), new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> data) {
                        List<DataChange> change = new ArrayList<>(conversationMessageList.size());
                        for (Message message : data) {
                            change.add(new DataChange.Build(1).id(
                                    getUniqueDataId(message)).data(message).diffData(message.getReceiverState()).build());
                        }
                        dataChangeDispatch.dispatchDataChange(getKey(), new Reason("messageReadStatus", messageList), change);
                    }

                    @Override
                    public void onError(String code, String msg, Object info) {
                        MessageLog.e(TAG, "onMessageReadStatus -listMessageByMessageCode error " + code + " " + msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> messageList) {
        // Only whether any notice names this conversation matters, so the loop stops at the first
        // match.
        boolean needNotify = false;
        for (NtfDeleteConversationMessage message : messageList) {
            if (TextUtils.equals(message.getConversationCode(), conversationCode)) {
                needNotify = true;
                break;
            }
        }
        if (needNotify) {
            // One type-4 change with no data and no id stands for the whole conversation, however
            // many notices matched.
            DataChange dataChange = new DataChange.Build(4).data(null).build();
            dataChangeDispatch.dispatchDataChange(getKey(), new Reason("messageDeleteByConversation", messageList), Arrays.asList(dataChange));
        }
    }

    @Override
    public void onMessageDeleteByTag(List<TagInfo> tagInfoList) {
        final List<TagInfo> conversationList = new ArrayList<>();
        for (TagInfo tagInfo : tagInfoList) {
            if (TextUtils.equals(this.conversationCode, tagInfo.getConversationCode())) {
                conversationList.add(tagInfo);
            }
        }
        if (conversationList.size() == 0) {
            return;
        }
        List<Message> messageList = mGetMessageData.getAllCacheMessage();
        List<Message> tagMessageList = new ArrayList<>();
        // The tags are collected into a set so each cached message is checked with one hash
        // lookup.
        Set<String> tagSet = new HashSet<>();
        for (TagInfo tagInfo : conversationList) {
            tagSet.add(tagInfo.getTag());
        }
        for (Message message : messageList) {
            if (tagSet.contains(message.getConversationCode())) {
                tagMessageList.add(message);
            }
        }

        List<DataChange> change = new ArrayList<>(tagMessageList.size());
        for (Message message : tagMessageList) {
            change.add(new DataChange.Build(2).data(message).id(getUniqueDataId(message)).build());
        }
        // There is no size check here, so a change list with no entries is still dispatched when
        // matching tag infos exist but no cached message matches.
        dataChangeDispatch.dispatchDataChange(getKey(), new Reason("messageDeleteByTag", tagInfoList), change);
    }


    /**
     * Writes the same field as setDispatch; either one may be used.
     */
    public void setDataChangeDispatch(IDataChangeDispatch dataChangeDispatch) {
        this.dataChangeDispatch = dataChangeDispatch;
    }

    /**
     * Must be called before any tag deletion event arrives, because onMessageDeleteByTag reads
     * from it without a null check.
     */
    public void setGetMessageDataCallBack(IGetMessageData getMessageDataCallBack) {
        this.mGetMessageData = getMessageDataCallBack;
    }

    /**
     * Supplies the messages the caller currently holds in its cache; onMessageDeleteByTag builds
     * its delete changes from this list.
     */
    public interface IGetMessageData {
        List<Message> getAllCacheMessage();
    }
}
