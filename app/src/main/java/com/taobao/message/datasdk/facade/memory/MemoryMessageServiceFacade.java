// Stand-in for the message SDK's message service behind IMessageServiceFacade (outside code: the tree's
// inter.impl.MessageServiceFacade hands every call to the native messagesdkwrapper MessageService, which is not here).
// It keeps the messages in the in-process MemoryMessageStore of its account and channel: sending stores each message
// in its conversation, answers the send callback with the messages sent and tells the listeners of the new messages
// (onMessageSend, sent and newly made) and of the conversations they changed; lists answer what was stored, paged as
// asked. What only the message server knows (who has read a message, server search) answers "no connection".
// It is under src/main/java, not stubs/, because it names the tree's Message, SendMessageModel and listener types.
package com.taobao.message.datasdk.facade.memory;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverBrief;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverDetail;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemoryMessageServiceFacade implements IMessageServiceFacade {

    private static final String TAG = "MemoryMessageService";
    static final String NO_CONNECTION_CODE = "-1";
    static final String NO_CONNECTION = "no connection: the message server is not available";

    private final MemoryMessageStore store;

    public MemoryMessageServiceFacade(String identifier, String type) {
        this.store = MemoryMessageStore.of(identifier, type);
    }

    @Override
    public void init() {
    }

    @Override
    public void unInit() {
    }

    @Override
    public String getIdentifier() {
        return store.getIdentifier();
    }

    @Override
    public String getType() {
        return store.getType();
    }

    @Override
    public void addEventListener(MessageService.EventListener listener) {
        if (listener != null && !store.messageListeners.contains(listener)) {
            store.messageListeners.add(listener);
        }
    }

    @Override
    public void removeEventListener(MessageService.EventListener listener) {
        store.messageListeners.remove(listener);
    }

    /** Hands an event of the app (message arrived, updated, all of a conversation deleted) to the listeners. */
    @Override
    @SuppressWarnings("unchecked")
    public void postEvent(Event event) {
        if (event == null || event.type == null) {
            return;
        }
        if (MessageConstant.Event.MESSAGE_ARRIVE_EVENT_TYPE.equals(event.type) && event.content instanceof List) {
            List<Message> list = (List<Message>) event.content;
            for (MessageService.EventListener listener : store.messageListeners) {
                listener.onMessageArrive(new ArrayList<>(list));
            }
        } else if (MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE.equals(event.type) && event.content instanceof List) {
            List<NtfMessageUpdate> updates = new ArrayList<>();
            for (Object item : (List<Object>) event.content) {
                if (item instanceof Message) {
                    updates.add(new NtfMessageUpdate((Message) item, new HashMap<String, Object>()));
                } else if (item instanceof NtfMessageUpdate) {
                    updates.add((NtfMessageUpdate) item);
                }
            }
            if (!updates.isEmpty()) {
                for (MessageService.EventListener listener : store.messageListeners) {
                    listener.onMessageUpdate(new ArrayList<>(updates));
                }
            }
        } else {
            MessageLog.d(TAG, "event not handed on: " + event.type);
        }
    }

    // ------------------------------------------------------------------ lists

    @Override
    public void listMessageByFilter(String conversationCode, final MessageFilter filter, Message anchorMessage, int pageSize,
                                    FetchType fetchType, Map<String, Object> ext, DataCallback<MessageResult> callback) {
        answerPage(conversationCode, new MemoryMessageStore.MessageMatcher() {
            @Override
            public boolean matches(Message message) {
                return filter == null || filter.accepts(message.getMsgType());
            }
        }, anchorMessage, pageSize, fetchType, callback);
    }

    @Override
    public void listMessageByConversationCode(String conversationCode, Message anchorMessage, int pageSize,
                                              FetchType fetchType, Map<String, Object> ext, DataCallback<MessageResult> callback) {
        answerPage(conversationCode, null, anchorMessage, pageSize, fetchType, callback);
    }

    @Override
    public void listMessageByTag(final TagInfo tagCode, Message anchorMessage, int pageSize, FetchType fetchType,
                                 Map<String, Object> ext, DataCallback<MessageResult> callback) {
        if (tagCode == null) {
            error(callback, "tag is null");
            return;
        }
        answerPage(tagCode.getConversationCode(), new MemoryMessageStore.MessageMatcher() {
            @Override
            public boolean matches(Message message) {
                return tagCode.getTag() == null || tagCode.getTag().equals(message.getTag());
            }
        }, anchorMessage, pageSize, fetchType, callback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void answerPage(String conversationCode, MemoryMessageStore.MessageMatcher matcher, Message anchor,
                            int pageSize, FetchType fetchType, DataCallback<MessageResult> callback) {
        boolean[] hasMore = new boolean[1];
        List<Message> page = store.page(conversationCode, matcher, anchor, pageSize,
                fetchType == null ? FetchType.FetchTypeOld : fetchType, hasMore);
        data(callback, new MessageResult(page, hasMore[0]));
    }

    @Override
    public void listMessageByMessageCode(List<MsgLocate> msgCodeList, Map<String, Object> ext, DataCallback<List<Message>> callback) {
        List<Message> found = new ArrayList<>();
        if (msgCodeList != null) {
            for (MsgLocate locate : msgCodeList) {
                if (locate == null) {
                    continue;
                }
                Message message = store.find(locate.getCid(), locate.getCode());
                if (message != null) {
                    found.add(MemoryMessageStore.copy(message));
                }
            }
        }
        data(callback, found);
    }

    // ------------------------------------------------------------------ sending

    @Override
    public void sendMessages(List<SendMessageModel> messageSendBeanList, Map<String, Object> ext, DataCallback<List<Message>> callback) {
        send(messageSendBeanList, callback);
    }

    /** Messages kept on this device only: stored and announced like sent ones (there is no server to send them to). */
    @Override
    public void sendLocalMessages(List<SendMessageModel> sendMessageModelList, Map<String, Object> ext, DataCallback<List<Message>> callback) {
        send(sendMessageModelList, callback);
    }

    private void send(List<SendMessageModel> models, DataCallback<List<Message>> callback) {
        if (models == null || models.isEmpty()) {
            error(callback, "no message to send");
            return;
        }
        List<Conversation> created = new ArrayList<>();
        List<Conversation> updated = new ArrayList<>();
        List<Message> sent = store.addSentMessages(models, created, updated);
        data(callback, sent);

        List<SendMessageProgress> progress = new ArrayList<>();
        for (Message message : sent) {
            progress.add(new SendMessageProgress(message, 0, 100, true));
        }
        for (MessageService.EventListener listener : store.messageListeners) {
            listener.onMessageSend(new ArrayList<>(progress));
        }
        for (Conversation conversation : created) {
            store.notifyConversationCreate(conversation);
        }
        List<NtfConversationUpdate> updates = new ArrayList<>();
        for (Conversation conversation : updated) {
            Map<String, Object> now = new HashMap<>();
            now.put("conversationContent.lastMessageSummary", conversation.getConversationContent().getLastMessageSummary());
            now.put("orderTime", conversation.getOrderTime());
            updates.add(new NtfConversationUpdate(conversation, now, new HashMap<String, Object>()));
        }
        store.notifyConversationUpdate(updates);
    }

    /** Sends kept messages again: there is no server, so they stay as they are and are announced as sent. */
    @Override
    public void reSendMessage(List<Message> msgs, Map<String, Object> ext, DataCallback<List<Message>> callback) {
        List<Message> kept = new ArrayList<>();
        if (msgs != null) {
            for (Message message : msgs) {
                Message stored = message == null ? null : store.find(message.getConversationCode(), message.getCode());
                if (stored != null) {
                    synchronized (store) {
                        stored.setStatus(MemoryMessageStore.MESSAGE_STATUS_NORMAL);
                    }
                    kept.add(MemoryMessageStore.copy(stored));
                }
            }
        }
        data(callback, kept);
        if (!kept.isEmpty()) {
            List<SendMessageProgress> progress = new ArrayList<>();
            for (Message message : kept) {
                progress.add(new SendMessageProgress(message, 0, 100, false));
            }
            for (MessageService.EventListener listener : store.messageListeners) {
                listener.onMessageSend(new ArrayList<>(progress));
            }
        }
    }

    // ------------------------------------------------------------------ changes

    /**
     * Changes stored messages: "selfState", "status", "summary", "tag", "originalData" are set; "ext" and "localExt"
     * are merged into the message's map; "receiverState" is set when it is one. The listeners hear of each change.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void updateMessage(List<MessageUpdateData> msgs, Map<String, Object> ext, DataCallback<List<MessageUpdateData>> callback) {
        List<MessageUpdateData> done = new ArrayList<>();
        List<NtfMessageUpdate> notices = new ArrayList<>();
        if (msgs != null) {
            for (MessageUpdateData update : msgs) {
                if (update == null) {
                    continue;
                }
                Message stored = store.find(update.getConversationCode(), update.getCode());
                if (stored == null) {
                    continue;
                }
                Map<String, Object> delta = update.getUpdate() == null ? new HashMap<String, Object>() : update.getUpdate();
                synchronized (store) {
                    for (Map.Entry<String, Object> entry : delta.entrySet()) {
                        Object value = entry.getValue();
                        switch (entry.getKey()) {
                            case "selfState":
                                if (value instanceof Number) {
                                    stored.setSelfState(((Number) value).intValue());
                                }
                                break;
                            case "status":
                                if (value instanceof Number) {
                                    stored.setStatus(((Number) value).intValue());
                                }
                                break;
                            case "summary":
                                stored.setSummary(value == null ? null : String.valueOf(value));
                                break;
                            case "tag":
                                stored.setTag(value == null ? null : String.valueOf(value));
                                break;
                            case "originalData":
                                if (value instanceof Map) {
                                    stored.setOriginalData(new HashMap<>((Map<String, Object>) value));
                                }
                                break;
                            case "ext":
                                if (value instanceof Map) {
                                    stored.getExt().putAll((Map<String, Object>) value);
                                }
                                break;
                            case "localExt":
                                if (value instanceof Map) {
                                    stored.getLocalExt().putAll((Map<String, Object>) value);
                                }
                                break;
                            case "receiverState":
                                if (value instanceof MessageReceiverState) {
                                    stored.setReceiverState((MessageReceiverState) value);
                                }
                                break;
                            default:
                                MessageLog.w(TAG, "message field not kept: " + entry.getKey());
                                break;
                        }
                    }
                    stored.setModifyTime(System.currentTimeMillis());
                }
                done.add(update);
                notices.add(new NtfMessageUpdate(MemoryMessageStore.copy(stored), new HashMap<>(delta)));
            }
        }
        data(callback, done);
        if (!notices.isEmpty()) {
            for (MessageService.EventListener listener : store.messageListeners) {
                listener.onMessageUpdate(new ArrayList<>(notices));
            }
        }
    }

    @Override
    public void setMessageReaded(final List<Message> messages, Map<String, Object> ext, final DataCallback<List<Message>> callback) {
        if (messages == null) {
            error(callback, "messages is empty");
            return;
        }
        List<MessageUpdateData> updates = new ArrayList<>();
        for (Message message : messages) {
            MessageUpdateData update = new MessageUpdateData();
            update.setCode(message.getCode());
            update.setConversationCode(message.getConversationCode());
            update.setUpdateValue("selfState", MemoryMessageStore.SELF_STATE_READ);
            updates.add(update);
        }
        updateMessage(updates, ext, null);
        for (Message message : messages) {
            message.setSelfState(MemoryMessageStore.SELF_STATE_READ);
        }
        data(callback, messages);
    }

    @Override
    public void deleteMessageByConversationCodes(List<String> conversationCodes, Map<String, Object> ext, DataCallback<Map<String, Boolean>> callback) {
        Map<String, Boolean> result = new HashMap<>();
        List<NtfDeleteConversationMessage> notices = new ArrayList<>();
        if (conversationCodes != null) {
            for (String code : conversationCodes) {
                boolean known = store.getConversation(code) != null;
                store.removeMessagesOf(code);
                result.put(code, known);
                if (known) {
                    notices.add(new NtfDeleteConversationMessage(code));
                }
            }
        }
        data(callback, result);
        if (!notices.isEmpty()) {
            for (MessageService.EventListener listener : store.messageListeners) {
                listener.onMessageDeleteByConversation(new ArrayList<>(notices));
            }
        }
    }

    @Override
    public void deleteMessage(List<Message> msgs, Map<String, Object> ext, DataCallback<Map<MsgCode, Boolean>> callback) {
        final Set<MsgCode> codes = new LinkedHashSet<>();
        if (msgs != null) {
            for (Message message : msgs) {
                if (message != null && message.getCode() != null) {
                    codes.add(message.getCode());
                }
            }
        }
        List<Message> removed = store.remove(new MemoryMessageStore.MessageMatcher() {
            @Override
            public boolean matches(Message message) {
                return codes.contains(message.getCode());
            }
        });
        Map<MsgCode, Boolean> result = new HashMap<>();
        for (MsgCode code : codes) {
            result.put(code, false);
        }
        List<NtfMessageStatusUpdate> notices = new ArrayList<>();
        Set<String> touched = new LinkedHashSet<>();
        for (Message message : removed) {
            result.put(message.getCode(), true);
            notices.add(statusNotice(message, 1));
            touched.add(message.getConversationCode());
        }
        for (String code : touched) {
            store.refreshLast(code);
        }
        data(callback, result);
        if (!notices.isEmpty()) {
            for (MessageService.EventListener listener : store.messageListeners) {
                listener.onMessageDelete(new ArrayList<>(notices));
            }
        }
    }

    @Override
    public void deleteMessageByTags(final List<TagInfo> tags, Map<String, Object> ext, DataCallback<Map<TagInfo, Boolean>> callback) {
        Map<TagInfo, Boolean> result = new HashMap<>();
        List<TagInfo> deleted = new ArrayList<>();
        if (tags != null) {
            for (final TagInfo tag : tags) {
                if (tag == null) {
                    continue;
                }
                List<Message> removed = store.remove(new MemoryMessageStore.MessageMatcher() {
                    @Override
                    public boolean matches(Message message) {
                        return (tag.getConversationCode() == null || tag.getConversationCode().equals(message.getConversationCode()))
                                && tag.getTag() != null && tag.getTag().equals(message.getTag());
                    }
                });
                result.put(tag, !removed.isEmpty());
                if (!removed.isEmpty()) {
                    deleted.add(tag);
                    store.refreshLast(tag.getConversationCode());
                }
            }
        }
        data(callback, result);
        if (!deleted.isEmpty()) {
            for (MessageService.EventListener listener : store.messageListeners) {
                listener.onMessageDeleteByTag(new ArrayList<>(deleted));
            }
        }
    }

    @Override
    public void revokeMessage(List<Message> msgs, Map<String, Object> ext, DataCallback<Map<MsgCode, Boolean>> callback) {
        Map<MsgCode, Boolean> result = new HashMap<>();
        List<NtfMessageStatusUpdate> notices = new ArrayList<>();
        if (msgs != null) {
            for (Message message : msgs) {
                if (message == null || message.getCode() == null) {
                    continue;
                }
                Message stored = store.find(message.getConversationCode(), message.getCode());
                if (stored == null) {
                    result.put(message.getCode(), false);
                    continue;
                }
                synchronized (store) {
                    stored.setStatus(MemoryMessageStore.MESSAGE_STATUS_REVOKED);
                    stored.setModifyTime(System.currentTimeMillis());
                }
                store.refreshLast(stored.getConversationCode());
                result.put(message.getCode(), true);
                notices.add(statusNotice(stored, MemoryMessageStore.MESSAGE_STATUS_REVOKED));
            }
        }
        data(callback, result);
        if (!notices.isEmpty()) {
            for (MessageService.EventListener listener : store.messageListeners) {
                listener.onMessageRevoke(new ArrayList<>(notices));
            }
        }
    }

    private static NtfMessageStatusUpdate statusNotice(Message message, int status) {
        NtfMessageStatusUpdate notice = new NtfMessageStatusUpdate();
        notice.setCode(message.getCode());
        notice.setConversationCode(message.getConversationCode());
        notice.setStatus(status);
        return notice;
    }

    // ------------------------------------------------------------------ what only the server knows

    @Override
    public void listMessageReceiverBrief(String targetId, List<MsgCode> messages, FetchStrategy fetchStrategy,
                                         Map<String, Object> ext, DataCallback<MessageReceiverBrief> callback) {
        noConnection(callback);
    }

    @Override
    public void listMessageReceiverDetail(String targetId, MsgCode messageId, FetchStrategy fetchStrategy,
                                          Map<String, Object> ext, DataCallback<MessageReceiverDetail> callback) {
        noConnection(callback);
    }

    @Override
    public void searchMessage(SearchMessageRule searchMessageRule, Map<String, Object> ext, DataCallback<SearchMessageResult> callback) {
        noConnection(callback);
    }

    // ------------------------------------------------------------------ answers

    static <T> void data(DataCallback<T> callback, T data) {
        if (callback != null) {
            callback.onData(data);
            callback.onComplete();
        }
    }

    static void error(DataCallback<?> callback, String info) {
        if (callback != null) {
            callback.onError(NO_CONNECTION_CODE, info, null);
        }
    }

    static void noConnection(DataCallback<?> callback) {
        error(callback, NO_CONNECTION);
    }
}
