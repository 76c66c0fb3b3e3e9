/*
 * Caches conversations per account identifier, with one instance per key created lazily under
 * double-checked locking. Each instance keeps two concurrent maps: one keyed by
 * ConversationIdentifier, which also holds a nick-based alias when the ext map has a "target"
 * entry, and one keyed by conversation code. addConversation fills both maps, and identifier
 * lookups first ask an optional ICheckConversation callback whether the cached entry may be used.
 * Code and target-field lookups read the maps directly, while removeConversation and clearAll keep
 * the two maps consistent.
 */
package com.taobao.message.datasdk.cache;

import com.taobao.message.datasdk.facade.inter.impl.all.ICheckConversation;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationCacheManagerV2 {
    private static final String TAG = "ConversationCacheManagerV2";
    /**
     * Holds the per-identifier instances; only getInstance writes to it.
     */
    private static Map<String, ConversationCacheManagerV2> instanceMap = new ConcurrentHashMap(2);
    /**
     * A conversation can sit here under its real identifier and under a nick alias, so this map
     * may hold more entries than there are distinct conversations.
     */
    private Map<ConversationIdentifier, Conversation> mConversationMapV2 = new ConcurrentHashMap(200);
    /**
     * Keyed by conversation code; a later conversation with the same code replaces the earlier
     * one.
     */
    private Map<String, Conversation> mConversationMap = new ConcurrentHashMap(200);
    private String mIdentifier;
    /**
     * When null, every identifier lookup trusts the cached entry.
     */
    private ICheckConversation mICheckConversationCallBack;

    private ConversationCacheManagerV2(String identifier) {
        this.mIdentifier = identifier;
    }

    public static ConversationCacheManagerV2 getInstance(String identifier) {
        ConversationCacheManagerV2 cacheManager = instanceMap.get(identifier);
        if (cacheManager == null) {
            synchronized (ConversationCacheManagerV2.class) {
                // The second read under the class lock stops two threads that both missed the
                // first read from creating separate instances.
                cacheManager = instanceMap.get(identifier);
                if (cacheManager == null) {
                    cacheManager = new ConversationCacheManagerV2(identifier);
                    instanceMap.put(identifier, cacheManager);
                }
            }
        }
        return cacheManager;
    }

    public void putConversations(List<Conversation> conversations) {
        for (Conversation conversation : conversations) {
            // Null entries and entries without an identifier are skipped; a null list throws
            // NullPointerException.
            if (!(conversation == null || conversation.getConversationIdentifier() == null)) {
                addConversation(conversation);
            }
        }
    }

    public Conversation getConversation(ConversationIdentifier conversationIdentifier) {
        if (conversationIdentifier == null) {
            return null;
        }
        // A callback answering false makes a cached entry look like a miss, so callers cannot tell
        // the two apart.
        if (useCacheConversation(conversationIdentifier)) {
            return this.mConversationMapV2.get(conversationIdentifier);
        }
        return null;
    }

    public List<Conversation> getConversationListByIdentifiers(List<ConversationIdentifier> conversationIdentifierList) {
        if (conversationIdentifierList == null) {
            // A null list yields null, while an empty list yields an empty list.
            return null;
        }
        List<Conversation> conversationList = new ArrayList();
        for (ConversationIdentifier conversationIdentifier : conversationIdentifierList) {
            // Each identifier is looked up once, so the callback runs once per item.
            Conversation conversation = getConversation(conversationIdentifier);
            if (conversation != null) {
                conversationList.add(conversation);
            }
        }
        return conversationList;
    }

    public Conversation getConversation(String targetId, String targetType, String bizType) {
        // Linear scan over all values, aliases included, without consulting the callback.
        for (Conversation conversation : this.mConversationMapV2.values()) {
            ConversationIdentifier temp = conversation.getConversationIdentifier();
            // Fields are compared as strings built by concatenation, so a null field matches the
            // text "null".
            if (temp != null && TextUtils.equals("" + temp.getTarget().getTargetType(), targetType) && TextUtils.equals("" + temp.getTarget().getTargetId(), targetId) && TextUtils.equals("" + temp.getBizType(), bizType)) {
                return conversation;
            }
        }
        return null;
    }

    public Conversation getConversation(String conversationCode) {
        Conversation conversation = this.mConversationMap.get(conversationCode);
        if (conversation == null) {
            // A miss is logged at error level but still returns null.
            MessageLog.e(TAG, " getConversation is error " + conversationCode);
        }
        return conversation;
    }

    public List<Conversation> getConversationList(List<String> conversationCodeList) {
        List<Conversation> conversationList = new ArrayList();
        // Missing codes are skipped and input order is kept; a null list throws
        // NullPointerException.
        for (String conversationCode : conversationCodeList) {
            Conversation conversation = this.mConversationMap.get(conversationCode);
            if (conversation != null) {
                conversationList.add(conversation);
            }
        }
        return conversationList;
    }

    public Collection<Conversation> getAllConversations() {
        // Returns the map's live view, so later changes show through and a conversation with a
        // nick alias appears twice.
        return this.mConversationMapV2.values();
    }

    public void clearAll() {
        // Leaves the callback and the instance registry untouched.
        this.mConversationMapV2.clear();
        this.mConversationMap.clear();
    }

    public void addConversation(Conversation conversation) {
        this.mConversationMapV2.put(conversation.getConversationIdentifier(), conversation);
        // ConcurrentHashMap rejects null keys, so a conversation with a null code throws here even
        // after putConversations filtered it.
        this.mConversationMap.put(conversation.getConversationCode(), conversation);
        if (!(conversation.getExt() == null || !conversation.getExt().containsKey("target"))) {
            String nick = NewConversationExtUtil.getUserNick(conversation);
            if (!TextUtils.isEmpty(nick)) {
                // also index the conversation under an identifier whose target id is the user nick
                ConversationIdentifier identifier = new ConversationIdentifier();
                // The alias keeps target type, bizType and entityType but swaps the target id for
                // the nick, e.g. target id "123" with nick "bob" is found under both.
                identifier.setTarget(Target.obtain(conversation.getConversationIdentifier().getTarget().getTargetType(), nick));
                identifier.setBizType(conversation.getConversationIdentifier().getBizType());
                identifier.setEntityType(conversation.getConversationIdentifier().getEntityType());
                this.mConversationMapV2.put(identifier, conversation);
            }
        }
    }

    /**
     * Removes the identifier key, the code-map entry and any nick-based alias that point to the
     * removed conversation.
     */
    public void removeConversation(ConversationIdentifier conversationIdentifier) {
        if (conversationIdentifier != null) {
            Conversation conversation = this.mConversationMapV2.remove(conversationIdentifier);
            if (conversation != null) {
                String code = conversation.getConversationCode();
                // The identity check avoids dropping a code that now maps to a different
                // conversation.
                if (code != null && this.mConversationMap.get(code) == conversation) {
                    this.mConversationMap.remove(code);
                }
                // ConcurrentHashMap iterators tolerate removal during the scan, so every alias
                // pointing to the same object is dropped in one pass.
                for (Map.Entry<ConversationIdentifier, Conversation> entry : this.mConversationMapV2.entrySet()) {
                    if (entry.getValue() == conversation) {
                        this.mConversationMapV2.remove(entry.getKey());
                    }
                }
            }
        }
    }

    private boolean useCacheConversation(ConversationIdentifier conversationIdentifier) {
        ICheckConversation checkConversationCallBack = this.mICheckConversationCallBack;
        if (checkConversationCallBack != null) {
            return checkConversationCallBack.useLocalConversation(conversationIdentifier);
        }
        return true;
    }

    public void setICheckConversationCallBack(ICheckConversation checkConversationCallBack) {
        // Passing null restores the default of always using cached entries.
        this.mICheckConversationCallBack = checkConversationCallBack;
    }
}
