// Stand-in for the message SDK's conversation service behind IConversationServiceFacade (outside code: the tree's
// inter.impl.ConversationServiceFacade hands every call to the native messagesdkwrapper ConversationService, which
// is not here). It keeps the conversations in the in-process MemoryMessageStore of its account and channel: opening a
// conversation by its identifier makes it (and tells the listeners) when the app has none with that peer yet; the
// lists answer the stored ones (top ones first, then the latest), paged as asked; changes are kept and announced.
// Telling the peer that the user is typing needs the server and answers "no connection".
// It is under src/main/java, not stubs/, because it names the tree's ConversationService, Condition and listeners.
package com.taobao.message.datasdk.facade.memory;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.ConvWrapperEventListener;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationContent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryConversationServiceFacade implements IConversationServiceFacade {

    private final MemoryMessageStore store;

    public MemoryConversationServiceFacade(String identifier, String type) {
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
    public void addEventListener(ConversationService.EventListener listener) {
        if (listener != null && !store.conversationListeners.contains(listener)) {
            store.conversationListeners.add(listener);
        }
    }

    @Override
    public void removeEventListener(ConversationService.EventListener listener) {
        store.conversationListeners.remove(listener);
    }

    /** Hands an event of the app (conversations updated, arrived, deleted) to the listeners, as the tree's wrapper reads it. */
    @Override
    public void postEvent(Event event) {
        new ConvWrapperEventListener(store.conversationListeners).onEvent(event);
    }

    // ------------------------------------------------------------------ lists

    @Override
    public void listConversation(Conversation anchor, int size, Map<String, Object> ext, DataCallback<List<Conversation>> callback) {
        MemoryMessageServiceFacade.data(callback, store.pageConversations(anchor, size));
    }

    /** Conditions are the server's query language; the stored conversations are few, so all of them are answered. */
    @Override
    public void listConversationByCondition(Condition condition, Map<String, Object> ext, DataCallback<List<Conversation>> callback) {
        MemoryMessageServiceFacade.data(callback, store.sortedConversations());
    }

    @Override
    public void listConversationByCCodes(List<String> conversationCodes, Map<String, Object> ext, DataCallback<List<Conversation>> callback) {
        List<Conversation> found = new ArrayList<>();
        if (conversationCodes != null) {
            for (String code : conversationCodes) {
                Conversation conversation = store.getConversation(code);
                if (conversation != null) {
                    found.add(conversation);
                }
            }
        }
        MemoryMessageServiceFacade.data(callback, found);
    }

    @Override
    public void listAllConversation(Map<String, Object> ext, DataCallback<List<Conversation>> callback) {
        MemoryMessageServiceFacade.data(callback, store.sortedConversations());
    }

    /** The conversations with these peers; one that the app has not had yet is made (the app opens a chat this way). */
    @Override
    public void listConversationByIdentifiers(List<ConversationIdentifier> identifiers, Map<String, Object> ext,
                                              DataCallback<List<Conversation>> callback) {
        List<Conversation> found = new ArrayList<>();
        if (identifiers != null) {
            for (ConversationIdentifier identifier : identifiers) {
                Object ctx = identifier == null || identifier.getCreateContext() == null ? null : identifier.getCreateContext().get("createConversationCtx");
                if (ctx != null && !identifier.getTarget().isValid() && JSON.parseObject(ctx.toString()).getJSONArray("othersNick") != null) {
                    // a peer named by its nick only (othersNick), as the server finds it
                    identifier.setTarget(Target.obtain(identifier.getTarget().getTargetType(), JSON.parseObject(ctx.toString()).getJSONArray("othersNick").getString(0)));
                }
                Conversation conversation = store.obtainConversation(identifier);
                if (conversation != null) {
                    found.add(conversation);
                }
            }
        }
        MemoryMessageServiceFacade.data(callback, found);
    }

    @Override
    public void enterConversationByCcode(String conversationCode, Map<String, Object> ext, DataCallback<Map<String, Object>> callback) {
        answerKnown(conversationCode, callback);
    }

    @Override
    public void leaveConversationByCcode(String conversationCode, Map<String, Object> ext, DataCallback<Map<String, Object>> callback) {
        answerKnown(conversationCode, callback);
    }

    private void answerKnown(String conversationCode, DataCallback<Map<String, Object>> callback) {
        if (store.getConversation(conversationCode) == null) {
            MemoryMessageServiceFacade.error(callback, "no conversation " + conversationCode);
        } else {
            MemoryMessageServiceFacade.data(callback, new HashMap<String, Object>());
        }
    }

    // ------------------------------------------------------------------ changes

    @Override
    public void updateConversationByCcodes(List<ConversationUpdateWithCCode> updates, Map<String, Object> ext,
                                           DataCallback<List<ConversationUpdateWithCCode>> callback) {
        List<ConversationUpdateWithCCode> done = new ArrayList<>();
        List<NtfConversationUpdate> notices = new ArrayList<>();
        if (updates != null) {
            for (ConversationUpdateWithCCode update : updates) {
                if (update == null) {
                    continue;
                }
                Map<String, Object> delta = update.getDelta() == null ? new HashMap<String, Object>() : update.getDelta();
                Map<String, Object> old = store.applyConversationDelta(update.getConversationCode(), delta);
                if (old != null) {
                    done.add(update);
                    notices.add(new NtfConversationUpdate(store.getConversation(update.getConversationCode()),
                            new HashMap<>(delta), old));
                }
            }
        }
        MemoryMessageServiceFacade.data(callback, done);
        store.notifyConversationUpdate(notices);
    }

    private void change(String conversationCode, Map<String, Object> delta, DataCallback<Boolean> callback) {
        Map<String, Object> old = store.applyConversationDelta(conversationCode, delta);
        if (old == null) {
            MemoryMessageServiceFacade.error(callback, "no conversation " + conversationCode);
            return;
        }
        MemoryMessageServiceFacade.data(callback, true);
        store.notifyConversationUpdate(Collections.singletonList(
                new NtfConversationUpdate(store.getConversation(conversationCode), delta, old)));
    }

    private static Map<String, Object> delta(String key, Object value) {
        Map<String, Object> delta = new HashMap<>();
        delta.put(key, value);
        return delta;
    }

    @Override
    public void updateInputStatusByCcode(String conversationCode, Target target, int inputStatus, Map<String, Object> ext,
                                         DataCallback<Boolean> callback) {
        MemoryMessageServiceFacade.noConnection(callback);
    }

    @Override
    public void deleteAllConversation(Map<String, Object> ext, DataCallback<Boolean> callback) {
        store.removeAllConversations();
        MemoryMessageServiceFacade.data(callback, true);
        for (ConversationService.EventListener listener : store.conversationListeners) {
            listener.onDeleteAllConversation();
        }
    }

    @Override
    public void deleteConversationByCcodes(List<String> conversationCodes, Map<String, Object> ext,
                                           DataCallback<Map<String, Boolean>> callback) {
        List<Conversation> removed = store.removeConversations(conversationCodes);
        Map<String, Boolean> result = new HashMap<>();
        if (conversationCodes != null) {
            for (String code : conversationCodes) {
                result.put(code, false);
            }
        }
        List<NtfConversationDelete> notices = new ArrayList<>();
        for (Conversation conversation : removed) {
            result.put(conversation.getConversationCode(), true);
            notices.add(new NtfConversationDelete(conversation.getConversationCode()));
        }
        MemoryMessageServiceFacade.data(callback, result);
        if (!notices.isEmpty()) {
            for (ConversationService.EventListener listener : store.conversationListeners) {
                listener.onConversationDelete(new ArrayList<>(notices));
            }
        }
    }

    @Override
    public void markAllConversationReaded(Map<String, Object> ext, DataCallback<Boolean> callback) {
        for (Conversation conversation : store.sortedConversations()) {
            store.applyConversationDelta(conversation.getConversationCode(), delta("conversationContent.unReadNumber", 0));
        }
        MemoryMessageServiceFacade.data(callback, true);
        for (ConversationService.EventListener listener : store.conversationListeners) {
            listener.onMarkAllConversationReaded();
        }
    }

    @Override
    public void markConversationReadedByCcodes(List<String> conversationCodes, Map<String, Object> ext,
                                               DataCallback<List<Boolean>> callback) {
        List<Boolean> result = new ArrayList<>();
        List<NtfConversationUpdate> notices = new ArrayList<>();
        if (conversationCodes != null) {
            for (String code : conversationCodes) {
                Map<String, Object> delta = delta("conversationContent.unReadNumber", 0);
                Map<String, Object> old = store.applyConversationDelta(code, delta);
                result.add(old != null);
                if (old != null) {
                    notices.add(new NtfConversationUpdate(store.getConversation(code), delta, old));
                }
            }
        }
        MemoryMessageServiceFacade.data(callback, result);
        store.notifyConversationUpdate(notices);
    }

    @Override
    public void clearConversationAtMessage(String conversationCode, Map<String, Object> ext, DataCallback<Boolean> callback) {
        Conversation conversation = store.getConversation(conversationCode);
        if (conversation == null) {
            MemoryMessageServiceFacade.error(callback, "no conversation " + conversationCode);
            return;
        }
        Map<String, Object> old = new HashMap<>();
        synchronized (store) {
            ConversationContent content = conversation.getConversationContent();
            if (content != null) {
                old.put("conversationContent.lastAtMeMessageCode", content.getLastAtMeMessageCode());
                old.put("conversationContent.atMessageType", content.getAtMessageType());
                content.setLastAtMeMessageCode(null);
                content.setAtMessageType(0);
            }
        }
        Map<String, Object> now = new HashMap<>();
        now.put("conversationContent.lastAtMeMessageCode", null);
        now.put("conversationContent.atMessageType", 0);
        MemoryMessageServiceFacade.data(callback, true);
        store.notifyConversationUpdate(Collections.singletonList(new NtfConversationUpdate(conversation, now, old)));
    }

    @Override
    public void saveConversationDraft(String conversationCode, String draft, Map<String, Object> ext, DataCallback<Boolean> callback) {
        Map<String, Object> delta = delta("conversationContent.draft", draft == null ? "" : draft);
        Map<String, Object> localExt = new HashMap<>();
        localExt.put("draftTime", draft == null || draft.isEmpty() ? null : System.currentTimeMillis());
        delta.put("localExt", localExt);
        change(conversationCode, delta, callback);
    }

    @Override
    public void modifyConversationRemindSwtByCcode(String conversationCode, int remindSwitch, DataCallback<Boolean> callback) {
        change(conversationCode, delta("remindType", remindSwitch), callback);
    }

    @Override
    public void modifyConversationPosition(String conversationCode, int position, DataCallback<Boolean> callback) {
        change(conversationCode, delta("position", position), callback);
    }

    /** Deletes the conversations whose last activity is older than the time given. */
    @Override
    public void clearConversationByTime(long time, DataCallback<Boolean> callback) {
        List<String> old = new ArrayList<>();
        for (Conversation conversation : store.sortedConversations()) {
            if (conversation.getOrderTime() < time) {
                old.add(conversation.getConversationCode());
            }
        }
        if (old.isEmpty()) {
            MemoryMessageServiceFacade.data(callback, true);
            return;
        }
        deleteConversationByCcodes(old, null, null);
        MemoryMessageServiceFacade.data(callback, true);
    }
}
