// Stand-in for the message SDK's message server and local database (outside code, not in the tree: the tree's
// messagesdkwrapper MessageMgr/MessageService/ConversationService hand every call to a native library that is not
// here). An in-process replacement, one per account (identifier) and channel (type): it keeps the conversations and
// messages that the app itself creates and sends while the process lives, and tells the registered listeners of each
// change. Nothing comes from a server and nothing is made up: a conversation exists once the app opens or sends to
// it, a message once the app sends it.
// It is under src/main/java, not stubs/, because it keeps the tree's Message and calls the tree's listener types.
package com.taobao.message.datasdk.facade.memory;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.model.ChannelTypeConvert;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationContent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MemoryMessageStore {

    private static final String TAG = "MemoryMessageStore";

    /** Message status: a message as sent (1 is deleted, 2 revoked, as the chat's code reads them). */
    public static final int MESSAGE_STATUS_NORMAL = 0;
    public static final int MESSAGE_STATUS_REVOKED = 2;
    /** Own read state of a message (selfState): 1 once read. */
    public static final int SELF_STATE_READ = 1;

    private static final Map<String, MemoryMessageStore> STORES = new HashMap<>();

    private final String identifier;
    private final String type;

    /** Conversation code to conversation, in the order they were made. */
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    /** Conversation code to its messages, oldest first. */
    private final Map<String, List<Message>> messages = new HashMap<>();

    final List<MessageService.EventListener> messageListeners = new CopyOnWriteArrayList<>();
    final List<ConversationService.EventListener> conversationListeners = new CopyOnWriteArrayList<>();

    private long lastSortTime;
    private long messageSequence;

    private MemoryMessageStore(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    /** The store of this account and channel (one for each pair, made on first use). */
    public static MemoryMessageStore of(String identifier, String type) {
        String key = identifier + '#' + type;
        synchronized (STORES) {
            MemoryMessageStore store = STORES.get(key);
            if (store == null) {
                store = new MemoryMessageStore(identifier, type);
                STORES.put(key, store);
            }
            return store;
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getType() {
        return type;
    }

    // ------------------------------------------------------------------ conversations

    /** The code a conversation with this identifier gets: its entity type, biz type, target type and target id. */
    static String codeOf(ConversationIdentifier id) {
        Target target = id.getTarget();
        return (id.getEntityType() == null ? "" : id.getEntityType()) + '#'
                + (id.getBizType() == null ? "" : id.getBizType()) + '#'
                + (target == null || target.getTargetType() == null ? "" : target.getTargetType()) + '#'
                + (target == null || target.getTargetId() == null ? "" : target.getTargetId());
    }

    public synchronized Conversation getConversation(String conversationCode) {
        return conversationCode == null ? null : conversations.get(conversationCode);
    }

    /** The conversation with this identifier, or null when the app has not opened or sent to it. */
    public synchronized Conversation findConversation(ConversationIdentifier id) {
        if (id == null) {
            return null;
        }
        Conversation byCode = conversations.get(codeOf(id));
        if (byCode != null) {
            return byCode;
        }
        for (Conversation conversation : conversations.values()) {
            if (id.equals(conversation.getConversationIdentifier())) {
                return conversation;
            }
        }
        return null;
    }

    /**
     * The conversation with this identifier; it is made (and the listeners told) when there is none yet and the
     * identifier names a target.
     */
    public Conversation obtainConversation(ConversationIdentifier id) {
        Conversation conversation;
        synchronized (this) {
            conversation = findConversation(id);
            if (conversation != null || id == null || id.getTarget() == null || !id.getTarget().isValid()) {
                return conversation;
            }
            conversation = newConversation(codeOf(id), id);
        }
        notifyConversationCreate(conversation);
        return conversation;
    }

    /** The conversation of this code; one is made (and the listeners told) for a message sent to a code not seen yet. */
    private Conversation obtainConversation(String conversationCode, SendMessageModel model, boolean[] created) {
        Conversation conversation = conversations.get(conversationCode);
        if (conversation == null) {
            Target peer = model.getReceivers() != null && !model.getReceivers().isEmpty()
                    ? model.getReceivers().get(0) : Target.obtain(conversationCode);
            conversation = newConversation(conversationCode, new ConversationIdentifier(peer, "", ""));
            created[0] = true;
        }
        return conversation;
    }

    private Conversation newConversation(String code, ConversationIdentifier id) {
        long now = System.currentTimeMillis();
        Conversation conversation = new Conversation();
        conversation.setConversationCode(code);
        conversation.setChannelType(type);
        conversation.setConversationIdentifier(id);
        ConversationContent content = new ConversationContent();
        content.setConversationName(id.getTarget() == null ? code : id.getTarget().getTargetId());
        content.setLastMessageSummary(new MessageSummary());
        conversation.setConversationContent(content);
        conversation.setOrderTime(now);
        conversation.setModifyTime(now);
        if (id.getCreateContext() != null) {
            conversation.getLocalExt().putAll(id.getCreateContext());
        }
        conversations.put(code, conversation);
        messages.put(code, new ArrayList<Message>());
        MessageLog.i(TAG, "conversation created " + code + " (" + identifier + ", " + type + ")");
        return conversation;
    }

    /** All conversations, the ones put on top (higher position) first, then the latest first. */
    public synchronized List<Conversation> sortedConversations() {
        List<Conversation> list = new ArrayList<>(conversations.values());
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.getPosition() != b.getPosition()) {
                    return a.getPosition() > b.getPosition() ? -1 : 1;
                }
                return Long.compare(b.getOrderTime(), a.getOrderTime());
            }
        });
        return list;
    }

    /** A page of at most size conversations after the anchor (from the first when the anchor is null or unknown). */
    public List<Conversation> pageConversations(Conversation anchor, int size) {
        List<Conversation> all = sortedConversations();
        int from = 0;
        if (anchor != null && anchor.getConversationCode() != null) {
            for (int i = 0; i < all.size(); i++) {
                if (anchor.getConversationCode().equals(all.get(i).getConversationCode())) {
                    from = i + 1;
                    break;
                }
            }
        }
        int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
        return from >= to ? new ArrayList<Conversation>() : new ArrayList<>(all.subList(from, to));
    }

    public synchronized List<Conversation> removeConversations(List<String> conversationCodes) {
        List<Conversation> removed = new ArrayList<>();
        if (conversationCodes == null) {
            return removed;
        }
        for (String code : conversationCodes) {
            Conversation conversation = conversations.remove(code);
            messages.remove(code);
            if (conversation != null) {
                removed.add(conversation);
            }
        }
        return removed;
    }

    public synchronized void removeAllConversations() {
        conversations.clear();
        messages.clear();
    }

    /**
     * Applies the changed fields to a conversation: "position", "remindType", "status", "ext" and "localExt" (merged
     * into the map there), and "conversationContent.*" (name, head url, unread number, draft, at-message type, the
     * code of the last message that mentions the user). Answers the fields as they were before, or null when the
     * conversation is unknown.
     */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> applyConversationDelta(String conversationCode, Map<String, Object> delta) {
        Conversation conversation = conversations.get(conversationCode);
        if (conversation == null) {
            return null;
        }
        Map<String, Object> old = new HashMap<>();
        if (delta == null) {
            return old;
        }
        ConversationContent content = conversation.getConversationContent();
        if (content == null) {
            content = new ConversationContent();
            conversation.setConversationContent(content);
        }
        for (Map.Entry<String, Object> entry : delta.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            switch (key) {
                case "position":
                    old.put(key, conversation.getPosition());
                    conversation.setPosition(intOf(value));
                    break;
                case "remindType":
                    old.put(key, conversation.getRemindType());
                    conversation.setRemindType(intOf(value));
                    break;
                case "status":
                    old.put(key, conversation.getStatus());
                    conversation.setStatus(intOf(value));
                    break;
                case "ext":
                    old.put(key, new HashMap<>(conversation.getExt()));
                    if (value instanceof Map) {
                        conversation.getExt().putAll((Map<String, Object>) value);
                    }
                    break;
                case "localExt":
                    old.put(key, new HashMap<>(conversation.getLocalExt()));
                    if (value instanceof Map) {
                        conversation.getLocalExt().putAll((Map<String, Object>) value);
                    }
                    break;
                case "conversationContent.conversationName":
                    old.put(key, content.getConversationName());
                    content.setConversationName(value == null ? null : String.valueOf(value));
                    break;
                case "conversationContent.headUrl":
                    old.put(key, content.getHeadUrl());
                    content.setHeadUrl(value == null ? null : String.valueOf(value));
                    break;
                case "conversationContent.unReadNumber":
                    old.put(key, content.getUnReadNumber());
                    content.setUnReadNumber(intOf(value));
                    break;
                case "conversationContent.draft":
                    old.put(key, content.getDraft());
                    content.setDraft(value == null ? null : String.valueOf(value));
                    break;
                case "conversationContent.atMessageType":
                    old.put(key, content.getAtMessageType());
                    content.setAtMessageType(intOf(value));
                    break;
                case "conversationContent.lastAtMeMessageCode.messageId":
                case "conversationContent.lastAtMeMessageCode.clientId": {
                    MsgCode code = content.getLastAtMeMessageCode();
                    if (code == null) {
                        code = new MsgCode();
                        content.setLastAtMeMessageCode(code);
                    }
                    String text = value == null ? null : String.valueOf(value);
                    if (key.endsWith("messageId")) {
                        old.put(key, code.getMessageId());
                        code.setMessageId(text);
                    } else {
                        old.put(key, code.getClientId());
                        code.setClientId(text);
                    }
                    break;
                }
                default:
                    MessageLog.w(TAG, "conversation field not kept: " + key);
                    break;
            }
        }
        conversation.setModifyTime(System.currentTimeMillis());
        return old;
    }

    private static int intOf(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return 0;
    }

    // ------------------------------------------------------------------ messages

    /** The sender of the app's own messages: the account of this identifier (its user id and target type). */
    Target self() {
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        if (account != null) {
            return Target.obtain(String.valueOf(account.getTargetType()),
                    String.valueOf(account.getUserId()));
        }
        return Target.obtain(identifier);
    }

    /**
     * Keeps the messages that the app sends: each becomes a message of its conversation (made when the code is new),
     * sent by the account, with its own codes and time, and the conversation shows it as its last message. Answers the
     * messages kept, in the order given; createdConversations receives the conversations made for them.
     */
    public List<Message> addSentMessages(List<SendMessageModel> models, List<Conversation> createdConversations,
                                         List<Conversation> updatedConversations) {
        List<Message> sent = new ArrayList<>();
        if (models == null) {
            return sent;
        }
        Target sender = self();
        synchronized (this) {
            for (SendMessageModel model : models) {
                if (model == null) {
                    continue;
                }
                String code = model.getConversationCode();
                if (code == null) {
                    MessageLog.w(TAG, "message without conversation code not kept: " + model);
                    continue;
                }
                boolean[] created = new boolean[1];
                Conversation conversation = obtainConversation(code, model, created);
                long now = System.currentTimeMillis();
                long sortTime = Math.max(now * 1000L, lastSortTime + 1);
                lastSortTime = sortTime;
                messageSequence++;

                Message message = new Message(new MsgCode(identifier + '-' + now + '-' + messageSequence,
                        UUID.randomUUID().toString()));
                message.setConversationCode(code);
                message.setChannelType(ChannelTypeConvert.convert(type));
                message.setSender(sender);
                Target receiver = model.getReceivers() != null && !model.getReceivers().isEmpty()
                        ? model.getReceivers().get(0)
                        : conversation.getConversationIdentifier() == null ? null : conversation.getConversationIdentifier().getTarget();
                message.setReceiver(receiver);
                message.setMsgType(model.getMsgType());
                message.setOriginalData(model.getOriginalData() == null
                        ? new HashMap<String, Object>() : new HashMap<>(model.getOriginalData()));
                message.setSummary(model.getSummary());
                message.setExt(model.getExt() == null ? new HashMap<String, Object>() : new HashMap<>(model.getExt()));
                message.setLocalExt(model.getLocalExt() == null
                        ? new HashMap<String, Object>() : new HashMap<>(model.getLocalExt()));
                message.setSendTime(now);
                message.setModifyTime(now);
                message.setSortTimeMicrosecond(sortTime);
                message.setStatus(MESSAGE_STATUS_NORMAL);
                message.setSelfState(SELF_STATE_READ);

                List<Message> list = messages.get(code);
                if (list == null) {
                    list = new ArrayList<>();
                    messages.put(code, list);
                }
                list.add(message);
                showAsLast(conversation, message);
                sent.add(copy(message));
                if (created[0]) {
                    if (!createdConversations.contains(conversation)) {
                        createdConversations.add(conversation);
                    }
                } else if (!updatedConversations.contains(conversation)) {
                    updatedConversations.add(conversation);
                }
            }
        }
        return sent;
    }

    private void showAsLast(Conversation conversation, Message message) {
        MessageSummary summary = new MessageSummary();
        summary.setCode(message.getCode());
        summary.setContent(message.getSummary());
        summary.setSendTime(message.getSendTime());
        summary.setStatus(message.getStatus());
        summary.setMsgType(message.getMsgType());
        summary.setSender(message.getSender());
        summary.setSelfStatus(message.getSelfState());
        summary.setReceiverState(message.getReceiverState());
        ConversationContent content = conversation.getConversationContent();
        if (content == null) {
            content = new ConversationContent();
            conversation.setConversationContent(content);
        }
        content.setLastMessageSummary(summary);
        conversation.setOrderTime(message.getSendTime());
        conversation.setModifyTime(message.getSendTime());
    }

    /** The stored message with this code, or null. */
    synchronized Message find(String conversationCode, MsgCode code) {
        if (code == null) {
            return null;
        }
        if (conversationCode != null) {
            List<Message> list = messages.get(conversationCode);
            if (list != null) {
                for (Message message : list) {
                    if (code.equals(message.getCode())) {
                        return message;
                    }
                }
            }
        }
        for (List<Message> list : messages.values()) {
            for (Message message : list) {
                if (code.equals(message.getCode())) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * A page of the messages of a conversation that pass the filter: the pageSize messages before the anchor (older)
     * or after it (newer); without an anchor the newest page (older) or the oldest page (newer). The page is oldest
     * first; hasMore[0] tells whether more are left past it.
     */
    synchronized List<Message> page(String conversationCode, MessageMatcher matcher, Message anchor, int pageSize,
                                    FetchType fetchType, boolean[] hasMore) {
        List<Message> all = new ArrayList<>();
        List<Message> list = messages.get(conversationCode);
        if (list != null) {
            for (Message message : list) {
                if (matcher == null || matcher.matches(message)) {
                    all.add(message);
                }
            }
        }
        boolean newer = fetchType == FetchType.FetchTypeNew;
        int size = pageSize <= 0 ? all.size() : pageSize;
        // The page starts (newer) or ends (older) at the anchor: the index of the anchor when it is kept, else the
        // place of its time among the kept messages.
        int from;
        int to;
        if (anchor == null) {
            from = newer ? 0 : Math.max(0, all.size() - size);
            to = newer ? Math.min(all.size(), size) : all.size();
        } else {
            int index = -1;
            if (anchor.getCode() != null) {
                for (int i = 0; i < all.size(); i++) {
                    if (anchor.getCode().equals(all.get(i).getCode())) {
                        index = i;
                        break;
                    }
                }
            }
            int after;
            int before;
            if (index >= 0) {
                before = index;
                after = index + 1;
            } else {
                int firstLater = all.size();
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getSortTimeMicrosecond() > anchor.getSortTimeMicrosecond()) {
                        firstLater = i;
                        break;
                    }
                }
                before = firstLater;
                after = firstLater;
            }
            if (newer) {
                from = after;
                to = Math.min(all.size(), after + size);
            } else {
                from = Math.max(0, before - size);
                to = before;
            }
        }
        hasMore[0] = newer ? to < all.size() : from > 0;
        List<Message> result = new ArrayList<>();
        for (int i = Math.max(0, from); i < to; i++) {
            result.add(copy(all.get(i)));
        }
        return result;
    }

    /** The stored messages that match, oldest first, as copies. */
    synchronized List<Message> select(MessageMatcher matcher) {
        List<Message> result = new ArrayList<>();
        for (List<Message> list : messages.values()) {
            for (Message message : list) {
                if (matcher.matches(message)) {
                    result.add(copy(message));
                }
            }
        }
        return result;
    }

    /** Removes the stored messages that match and answers them. */
    synchronized List<Message> remove(MessageMatcher matcher) {
        List<Message> removed = new ArrayList<>();
        for (List<Message> list : messages.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (matcher.matches(list.get(i))) {
                    removed.add(0, list.remove(i));
                }
            }
        }
        return removed;
    }

    synchronized List<Message> removeMessagesOf(String conversationCode) {
        List<Message> list = messages.get(conversationCode);
        List<Message> removed = list == null ? new ArrayList<Message>() : new ArrayList<>(list);
        if (list != null) {
            list.clear();
        }
        Conversation conversation = conversations.get(conversationCode);
        if (conversation != null && conversation.getConversationContent() != null) {
            conversation.getConversationContent().setLastMessageSummary(null);
            conversation.getConversationContent().setUnReadNumber(0);
        }
        return removed;
    }

    /** After messages of a conversation were removed or changed: its last message shown is the newest one kept. */
    synchronized void refreshLast(String conversationCode) {
        Conversation conversation = conversations.get(conversationCode);
        List<Message> list = messages.get(conversationCode);
        if (conversation == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
            if (conversation.getConversationContent() != null) {
                conversation.getConversationContent().setLastMessageSummary(null);
            }
        } else {
            Message last = list.get(list.size() - 1);
            long orderTime = conversation.getOrderTime();
            showAsLast(conversation, last);
            conversation.setOrderTime(Math.max(orderTime, last.getSendTime()));
        }
    }

    /** A copy of a stored message with its own maps, so that what callers change on it stays theirs. */
    static Message copy(Message message) {
        Message copy = message.clone();
        copy.setExt(new HashMap<>(message.getExt()));
        copy.setLocalExt(new HashMap<>(message.getLocalExt()));
        copy.setViewMap(new ConcurrentHashMap<>(message.getViewMap()));
        if (message.getOriginalData() != null) {
            copy.setOriginalData(new HashMap<>(message.getOriginalData()));
        }
        return copy;
    }

    // ------------------------------------------------------------------ notices

    void notifyConversationCreate(Conversation conversation) {
        List<Conversation> list = Collections.singletonList(conversation);
        for (ConversationService.EventListener listener : conversationListeners) {
            listener.onConversationCreate(new ArrayList<>(list));
        }
    }

    void notifyConversationUpdate(List<NtfConversationUpdate> updates) {
        if (updates.isEmpty()) {
            return;
        }
        for (ConversationService.EventListener listener : conversationListeners) {
            listener.onConversationUpdate(new ArrayList<>(updates));
        }
    }

    /** Matches stored messages. */
    interface MessageMatcher {
        boolean matches(Message message);
    }
}
