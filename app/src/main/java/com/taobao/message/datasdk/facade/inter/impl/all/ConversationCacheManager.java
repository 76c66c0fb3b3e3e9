/*
 * Caches conversations per identifier in two concurrent maps, one keyed by ConversationIdentifier
 * and one keyed by conversation code. Entries come from putConversations, from conversation create
 * and update callbacks, and from remote lookups in getConversationList. Every one of these paths
 * goes through addConversation, which fills both maps together and can add an extra identifier key
 * built from the user nick. Lookups by identifier can be turned off by an optional
 * ICheckConversation callback, while lookups by code ignore it. getInstance hands out one shared
 * manager per identifier string.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.AbstractConversationEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description : 存储conversation对象
 */
public class ConversationCacheManager extends AbstractConversationEventListenerWithDataCompose implements EventListener,
    IConversationCache {
    private static final String TAG = "ConversationCacheManager";
    /**
     * Optional. When it is null, lookups by identifier always use the cache.
     */
    private ICheckConversation mICheckConversationCallBack;
    /**
     * Used together with the channel type to find the data SDK facade for remote fetches.
     */
    private String mIdentifier;

    /**
     * ConversationIdentifier to Conversation
     */
    private Map<ConversationIdentifier, Conversation> mConversationMapV2 = new ConcurrentHashMap<>(200);
    /**
     * conversationCode to Conversation
     */
    private Map<String, Conversation> mConversationMap = new ConcurrentHashMap<>(200);


    /**
     * Shared across the process. This class adds managers to it but never removes them.
     */
    private static Map<String, ConversationCacheManager> instanceMap = new ConcurrentHashMap<>(2);


    private ConversationCacheManager(String identifier) {
        this.mIdentifier=identifier;
    }

    /**
     * Double-checked lookup. The unlocked get serves the common case, and the second get inside
     * the class lock stops two threads that both missed from each creating a manager for the same
     * identifier.
     */
    public static ConversationCacheManager getInstance(String identifier) {
        ConversationCacheManager manager = instanceMap.get(identifier);
        if (null == manager) {
            synchronized (ConversationCacheManager.class) {
                manager = instanceMap.get(identifier);
                if (null == manager) {
                    manager = new ConversationCacheManager(identifier);
                    instanceMap.put(identifier, manager);
                }
            }
        }
        return manager;
    }

    /**
     * 设置是否使用本地会话的校验 callback
     */
    public void setICheckConversationCallBack(ICheckConversation conversationCallBack) {
        this.mICheckConversationCallBack = conversationCallBack;
    }

    /**
     * Skips null conversations and those without an identifier, because addConversation keys the
     * identifier map by it.
     */
    public void putConversations(List<Conversation> conversationList) {
        for (Conversation conversation : conversationList) {
            if (null != conversation && null != conversation.getConversationIdentifier()) {
                addConversation(conversation);
            }
        }
    }

    public Conversation getConversation(ConversationIdentifier conversationIdentifier) {
        if (null == conversationIdentifier) {
            return null;
        } else {
            //判断是否需要走本地缓存来获取会话列表
            if (!useCacheConversation(conversationIdentifier)) {
                return null;
            }
            return mConversationMapV2.get(conversationIdentifier);
        }
    }

    @Override
    public Conversation getConversation(String targetId, String targetType, String bizType) {
        // Linear scan that compares the string forms of target type, target id and biz type. It
        // matches against each conversation's own identifier, not the map key, so a nick alias key
        // is never matched by its nick.
        for (Conversation conversation : mConversationMapV2.values()) {
            ConversationIdentifier conversationIdentifier = conversation.getConversationIdentifier();
            if (null == conversationIdentifier) {
                continue;
            }
            if (TextUtils.equals(conversationIdentifier.getTarget().getTargetType() + "", targetType)
                    && TextUtils.equals(conversationIdentifier.getTarget().getTargetId() + "", targetId)
                    && TextUtils.equals(conversationIdentifier.getBizType() + "", bizType)) {
                return conversation;
            }
        }

        return null;
    }

    @Override
    public Conversation getConversation(String conversationCode) {
        return mConversationMap.get(conversationCode);
    }

    @Override
    public List<Conversation> getConversationList(List<String> conversationCodes) {
        // Keeps only the codes found in the cache, in request order. Missing codes are dropped, so
        // the result can be shorter than the input.
        List<Conversation> list = new ArrayList<>();
        for (String conversationCode : conversationCodes) {
            Conversation conversation = mConversationMap.get(conversationCode);
            if (null != conversation) {
                list.add(conversation);
            }
        }
        return list;
    }

    @Override
    public void getConversationList(final List<String> conversationCodes, final boolean needComposeViewMapData, final DataCallback<List<Conversation>> dataCallback, String channelType) {

        // Null or empty input completes without calling onData.
        if (null == conversationCodes || conversationCodes.size() == 0) {
            dataCallback.onComplete();
            return;
        }

        List<Conversation> list = new ArrayList<>();
        for (String conversationCode : conversationCodes) {
            if (mConversationMap.containsKey(conversationCode)) {
                list.add(mConversationMap.get(conversationCode));
            }
        }

        // When even one code is missing, the whole code list is sent to the remote service, not
        // just the missing codes. For example, with 3 codes requested and 2 cached, 2 < 3, so all
        // 3 go to listConversationByCCodes and the 2 cached ones are not returned from here.
        if (list.size() < conversationCodes.size()) {
            IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentifier,channelType);
            if (null != facade) {
                Map<String,Object> map = new HashMap<>();
                map.put("needComposeData",needComposeViewMapData);
                map.put("needCallbackFirst",false);
                facade.getConversationService().listConversationByCCodes(conversationCodes, map, new DataCallback<List<Conversation>>() {
                    @Override
                    public void onData(List<Conversation> data) {
                        // Remote results are cached only when view-map data composition was
                        // requested. Otherwise they are passed on without being stored.
                        if (needComposeViewMapData) {
                            addConversations(data);
                        }
                        if (null != dataCallback) {
                            dataCallback.onData(data);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (null != dataCallback) {
                            dataCallback.onComplete();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object postBackData) {
                        if (null != dataCallback) {
                            dataCallback.onError(errorCode, errorMsg, postBackData);
                        }
                    }
                });
            }
        } else {
            // Cache-hit path: onData and then onComplete, both on the caller's thread.
            dataCallback.onData(list);
            dataCallback.onComplete();
        }
    }

    @Override
    public Collection<Conversation> getAllConversations() {
        // Returns the live values view of the identifier map, so it reflects later changes. A
        // conversation that has a nick alias appears once for each of its keys.
        return mConversationMapV2.values();
    }

    /**
     * Empties both maps, but keeps the check callback and this manager's place in instanceMap.
     */
    public void clearAll() {
        mConversationMapV2.clear();
        mConversationMap.clear();
    }



    /**
     * Ignored here. Cache changes arrive through the conversation listener callbacks below.
     */
    @Override
    public void onEvent(Event<?> event) {

    }

    @Override
    public void onConversationCreate(List<Conversation> list) {
        for (Conversation conversation : list) {
            if (null != conversation && null != conversation.getConversationIdentifier()) {
                addConversation(conversation);
            } else {
                MessageLog.e(TAG, " onEvent conversation is null ");
            }
        }
    }

    @Override
    public void onConversationUpdate(List<NtfConversationUpdate> list) {
        // An update overwrites the cached entry under the same identifier and code, and may add a
        // nick alias.
        for (NtfConversationUpdate ntfConversationUpdate : list) {
            if (null != ntfConversationUpdate && null != ntfConversationUpdate.getConversation()) {
                addConversation(ntfConversationUpdate.getConversation());
            } else {
                MessageLog.e(TAG, " onEvent onConversationUpdate conversation is null ");
            }
        }
    }

    /**
     * A later conversation with the same identifier or code overwrites the earlier one in that
     * map.
     */
    private void addConversation(Conversation conversation) {
        mConversationMapV2.put(conversation.getConversationIdentifier(), conversation);
        mConversationMap.put(conversation.getConversationCode(), conversation);

        //  conversation对象中，ext里面存储着原始target，额外以用户昵称为target再缓存一份
        if (null != conversation.getExt() && conversation.getExt().containsKey("target")) {
            String userNick = NewConversationExtUtil.getUserNick(conversation);
            if (TextUtils.isEmpty(userNick)) {
                return;
            }
            ConversationIdentifier conversationIdentifierNew = new ConversationIdentifier();
            conversationIdentifierNew.setTarget(Target.obtain(conversation.getConversationIdentifier().getTarget().getTargetType(), userNick));
            conversationIdentifierNew.setBizType(conversation.getConversationIdentifier().getBizType());
            conversationIdentifierNew.setEntityType(conversation.getConversationIdentifier().getEntityType());
            mConversationMapV2.put(conversationIdentifierNew, conversation);
        }
    }

    private void addConversations(List<Conversation> data) {
        for (Conversation conversation : data) {
            addConversation(conversation);
        }
    }

    private boolean useCacheConversation(ConversationIdentifier conversationIdentifier) {
        // Read once into a local, so a concurrent setter cannot change the callback between the
        // null check and the call. With no callback set, the result defaults to true.
        ICheckConversation checkConversationCallBack = this.mICheckConversationCallBack;
        boolean result = true;
        if (null != checkConversationCallBack) {
            result = checkConversationCallBack.useLocalConversation(conversationIdentifier);
        }
        return result;
    }

    public void removeConversation(ConversationIdentifier conversationIdentifier){
        if(null==conversationIdentifier){
            return;
        }
        // Removes this key, the code-keyed entry and any nick alias of the same conversation.
        Conversation removed = mConversationMapV2.remove(conversationIdentifier);
        if (null != removed) {
            if (null != removed.getConversationCode()) {
                // The two-argument remove deletes the code entry only if it still maps to this
                // same object, so a newer conversation cached under that code is kept.
                mConversationMap.remove(removed.getConversationCode(), removed);
            }
            // Removes every remaining identifier key whose value equals the removed conversation,
            // comparing with equals.
            mConversationMapV2.values().removeAll(Collections.singleton(removed));
        }
    }

}
