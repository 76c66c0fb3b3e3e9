/*
 * Routes conversation requests for one account identifier to each channel type's
 * ConversationService from MessageMgr and keeps known conversations in ConversationCacheManagerV2.
 * Reads try the cache first. Single-conversation writes find their channel type from the cached
 * conversation. Requests spanning several channel types are grouped with BizTypeMapping and
 * answered through one MergeCallBack built with the group count. init registers the private
 * eventListener on every supported channel; until unInit removes it, it relays channel events to
 * this class's listeners and writes refreshed, created and updated conversations into the cache.
 * Writes by code rely on the cache already holding those conversations.
 */
package com.taobao.message.datasdk.service;

import android.text.TextUtils;

import com.taobao.message.datasdk.cache.ConversationCacheManagerV2;
import com.taobao.message.datasdk.facade.service.IConversationService;
import com.taobao.message.datasdk.service.callback.MergeCallBack;
import com.taobao.message.datasdk.service.callback.MonitorCallback;
import com.taobao.message.datasdk.utils.BizTypeMapping;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationServiceImpl implements IConversationService {
    private String mIdentifier;
    /**
     * Listeners of this facade, fed by the private eventListener; copy-on-write, so the relaying
     * loops can run while listeners are added or removed.
     */
    private List<ConversationService.EventListener> eventListenerList;
    private List<String> supportChannelTypeList;
    private static final String TAG = "ConversationService";
    /**
     * Every MonitorCallback in this class is built with this point and a per-call method name.
     */
    private static final String MONITOR_POINT = "ConversationAPI";

    public ConversationServiceImpl(String identifier, List<String> supportChannelTypeList) {
        // The list is copied, so later changes to the caller's list do not change which channels
        // init, the all-channel calls and unInit cover; a null list throws NullPointerException
        // here.
        this.supportChannelTypeList = new ArrayList<>(supportChannelTypeList);
        this.mIdentifier = identifier;
        eventListenerList = new CopyOnWriteArrayList<>();
    }

    @Override
    public void init() {
        for (String channelType : supportChannelTypeList) {
            // The one eventListener instance is added to every channel, so unInit can remove it by
            // the same reference.
            MessageMgr.getInstance(mIdentifier, channelType).getConversationService().addEventListener(eventListener);
        }
    }

    @Override
    public void listConversationByIdentifiers(final List<ConversationIdentifier> targetList, Map<String, Object> extInfo, final DataCallback<List<Conversation>> callback) {
        List<Conversation> conversationList = ConversationCacheManagerV2.getInstance(mIdentifier).getConversationListByIdentifiers(targetList);
        // The cache answers only when it returns as many conversations as were asked; otherwise
        // every identifier, cached ones included, is fetched. For example, 3 identifiers with 2
        // cached sends all 3 to the channels.
        if (conversationList.size() == targetList.size()) {
            if (callback != null) {
                callback.onData(conversationList);
                callback.onComplete();
            }
        } else {
            //按照不同channelType 拉取服务端
            Map<String, List<ConversationIdentifier>> targetMap = BizTypeMapping.convertChannelTypeList(targetList);
            // Keys are the channel types found among the targets, so only channels with at least
            // one target are asked, and MergeCallBack gets that count.
            Set<String> keySet = targetMap.keySet();
            // Channel replies are put into the cache before they reach the caller, so cache reads
            // after the reply see them.
            MergeCallBack<List<Conversation>> mergeCallBack = new MergeCallBack<>(new DataCallback<List<Conversation>>() {
                @Override
                public void onData(List<Conversation> conversations) {
                    ConversationCacheManagerV2.getInstance(mIdentifier).putConversations(conversations);
                    // The caller's callback is null-checked on this path, as on the cached path.
                    if (callback != null) {
                        callback.onData(conversations);
                    }
                }

                @Override
                public void onComplete() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onError(String code, String info, Object data) {
                    if (callback != null) {
                        callback.onError(code, info, data);
                    }
                }
            }, targetMap.size());
            // One request per channel type, each wrapped in its own MonitorCallback and all
            // feeding the same MergeCallBack.
            for (String channelType : keySet) {
                getConversationService(channelType).listConversationByIdentifiers(targetMap.get(channelType), extInfo, new MonitorCallback<List<Conversation>>(channelType, MONITOR_POINT, "listConversationByIdentifiers", mergeCallBack));
            }
        }
    }

    @Override
    public void listConversationByCCodes(List<String> targets, Map<String, Object> extInfo, DataCallback<List<Conversation>> callback) {
        // A null callback ends the call with no effect; null targets with a callback get error -1.
        if (targets == null || callback == null) {
            if (callback != null) {
                callback.onError("-1", "conversationCodeList is null", null);
            }
            return;
        }
        //目前只支持从cache拉取
        List<Conversation> conversationList = ConversationCacheManagerV2.getInstance(mIdentifier).getConversationList(targets);
        // Cache only: if any code is missing, the channels are not asked; when Env.isDebug() is
        // true a RuntimeException is thrown, otherwise the caller gets error -2.
        if (conversationList.size() == targets.size()) {
            callback.onData(conversationList);
            callback.onComplete();
        } else {
            MessageLog.e(TAG, "listConversationByCCodes cache not find " + targets);
            if (Env.isDebug()) {
                throw new RuntimeException("listConversationByCCodes cache not find");
            }
            callback.onError("-2", " listConversationByCCodes cache not find ", null);
        }
    }

    @Override
    public void listAllConversation(Map<String, Object> extInfo, final DataCallback<List<Conversation>> callback) {
        // Without a callback nothing is fetched, so the cache is not filled either.
        if (callback == null) {
            return;
        }
        MergeCallBack<List<Conversation>> mergeCallBack = new MergeCallBack<>(new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversations) {
                ConversationCacheManagerV2.getInstance(mIdentifier).putConversations(conversations);
                callback.onData(conversations);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(String code, String info, Object data) {
                callback.onError(code, info, data);

            }
        }, supportChannelTypeList.size());
        // Every supported channel is asked, matching the count given to MergeCallBack; each reply
        // is cached before it is passed on.
        for (String channelType : supportChannelTypeList) {
            getConversationService(channelType).listAllConversation(extInfo, new MonitorCallback<List<Conversation>>(channelType, MONITOR_POINT, "listAllConversation", mergeCallBack));
        }
    }

    @Override
    public void listConversationByCondition(Condition condition, Map<String, Object> extMap, final DataCallback<List<Conversation>> dataCallback) {
        throw new RuntimeException("not impl");
    }

    @Override
    public void deleteConversation(List<String> conversationCodes, Map<String, Object> extInfo, final DataCallback<Map<String, Boolean>> callback) {

        List<Conversation> conversationList = ConversationCacheManagerV2.getInstance(mIdentifier).getConversationList(conversationCodes);
        // Deletion goes ahead only when every code is in the cache, since each code's channel type
        // comes from its cached conversation; otherwise nothing is deleted, and the call throws
        // when Env.isDebug() is true or reports -2 otherwise.
        if (conversationList.size() == conversationCodes.size()) {
            //按照不同channelType 分发删除
            Map<String, List<Conversation>> conversationListMap = BizTypeMapping.convertChannelTypeList(conversationList);
            Set<String> keySet = conversationListMap.keySet();
            // The caller's callback goes straight into MergeCallBack, built with the number of
            // channel types among the codes.
            MergeCallBack<Map<String, Boolean>> mergeCallBack = new MergeCallBack<>(callback, conversationListMap.size());
            for (String channelType : keySet) {
                // Each channel receives only the codes of its own conversations.
                List<String> ccode = new ArrayList<>();
                for (Conversation conversation : conversationListMap.get(channelType)) {
                    ccode.add(conversation.getConversationCode());
                }
                getConversationService(channelType).deleteConversationByCCodes(ccode, extInfo, new MonitorCallback<Map<String, Boolean>>(channelType, MONITOR_POINT, "deleteConversationByCCodes", mergeCallBack));
            }
        } else {
            MessageLog.e(TAG, "deleteConversation error  conversationCode is not in cache " + conversationCodes);
            if (Env.isDebug()) {
                throw new RuntimeException("deleteConversation error  conversationCode is not in cache ");
            }
            callback.onError("-2", "deleteConversation error  conversationCode is not in cache ", null);
        }
    }

    @Override
    public void deleteAllConversation(Map<String, Object> extInfo, DataCallback<Boolean> callback) {
        // One deleteAllConversation call per supported channel, matching the count given to
        // MergeCallBack.
        MergeCallBack<Boolean> mergeCallBack = new MergeCallBack<>(callback, supportChannelTypeList.size());
        for (String channelType : supportChannelTypeList) {
            getConversationService(channelType).deleteAllConversation(extInfo, new MonitorCallback<Boolean>(channelType, MONITOR_POINT, "deleteAllConversation", mergeCallBack));
        }
    }

    @Override
    public void markAllConversationRead(Map<String, Object> extInfo, DataCallback<Boolean> callback) {
        // One markAllConversationReaded call per supported channel, monitored under the name
        // markAllConversationRead.
        MergeCallBack<Boolean> mergeCallBack = new MergeCallBack<>(callback, supportChannelTypeList.size());
        for (String channelType : supportChannelTypeList) {
            getConversationService(channelType).markAllConversationReaded(extInfo, new MonitorCallback<Boolean>(channelType, MONITOR_POINT, "markAllConversationRead", mergeCallBack));
        }
    }

    @Override
    public void updateConversation(final List<ConversationUpdateWithCCode> conversationUpdateWithCCodeList, Map<String, Object> extInfo, DataCallback<List<ConversationUpdateWithCCode>> callback) {
        // A null or empty list is rejected with -4 before any cache lookup.
        if (conversationUpdateWithCCodeList == null || conversationUpdateWithCCodeList.size() == 0) {
            if (callback != null) {
                callback.onError("-4", " params is error", null);
            }
            return;
        }
        List<String> cCodeList = new ArrayList<>();
        // Keyed by conversation code, so when a code appears twice the later update replaces the
        // earlier one in the map, and only that later update is ever sent for the code.
        final Map<String, ConversationUpdateWithCCode> updateWithCCodeMap = new HashMap<>();
        for (ConversationUpdateWithCCode conversationUpdateWithCCode : conversationUpdateWithCCodeList) {
            cCodeList.add(conversationUpdateWithCCode.getConversationCode());
            updateWithCCodeMap.put(conversationUpdateWithCCode.getConversationCode(), conversationUpdateWithCCode);
        }
        // A code's channel type is read from its cached conversation, so codes missing from the
        // cache are logged and left out; if none is cached, error -2 is reported and nothing is sent.
        List<Conversation> conversationList = ConversationCacheManagerV2.getInstance(mIdentifier).getConversationList(cCodeList);
        if (conversationList.size() != cCodeList.size()) {
            MessageLog.e(TAG, "updateConversation conversationCode is not in cache " + cCodeList);
        }
        if (conversationList.isEmpty()) {
            if (callback != null) {
                callback.onError("-2", "updateConversation error  conversationCode is not in cache ", null);
            }
            return;
        }
        Map<String, List<Conversation>> conversationListMap = BizTypeMapping.convertChannelTypeList(conversationList);
        Set<String> keySet = conversationListMap.keySet();
        // Built with the number of channel types among the cached conversations, one update call
        // per type.
        MergeCallBack<List<ConversationUpdateWithCCode>> mergeCallBack = new MergeCallBack<>(callback, conversationListMap.size());

        for (String channelType : keySet) {
            List<ConversationUpdateWithCCode> updateList = new ArrayList<>();
            for (Conversation conversation : conversationListMap.get(channelType)) {
                // Updates are taken back from the map by each cached conversation's code, so each
                // channel's list follows the grouped conversations, not the caller's order.
                ConversationUpdateWithCCode tmp = updateWithCCodeMap.get(conversation.getConversationCode());
                updateList.add(tmp);
            }
            getConversationService(channelType).updateConversationByCCodes(updateList, extInfo, new MonitorCallback<List<ConversationUpdateWithCCode>>(channelType, MONITOR_POINT, "updateConversationByCCodes", mergeCallBack));
        }
    }

    @Override
    public void updateInputStatus(String conversationCode, Target peerId, int inputStatus, Map<String, Object> extInfo, DataCallback<Boolean> callback) {
        // An unknown code falls back to the im_cc channel inside getChannelType, so the request is
        // still sent. Only one channel is asked, so the caller's callback is wrapped directly,
        // with no MergeCallBack.
        String channelType = getChannelType(conversationCode);
        getConversationService(channelType).updateInputStatusByCCode(conversationCode, peerId, inputStatus, extInfo, new MonitorCallback<Boolean>(channelType, MONITOR_POINT, "updateInputStatusByCCode", callback));
    }

    @Override
    public void enterConversation(String conversationCode, Map<String, Object> extInfo, DataCallback<Map<String, Object>> callback) {
        // Routed like updateInputStatus: one channel, found from the cached conversation.
        String channelType = getChannelType(conversationCode);
        getConversationService(channelType).enterConversationByCCode(conversationCode, extInfo, new MonitorCallback<Map<String, Object>>(channelType, MONITOR_POINT, "enterConversationByCCode", callback));
    }

    @Override
    public void leaveConversation(String conversationCode, Map<String, Object> extInfo, DataCallback<Map<String, Object>> callback) {
        String channelType = getChannelType(conversationCode);
        getConversationService(channelType).leaveConversationByCCode(conversationCode, extInfo, new MonitorCallback<Map<String, Object>>(channelType, MONITOR_POINT, "leaveConversationByCCode", callback));
    }

    @Override
    public void modifyConversationRemindType(String conversationCode, int remindSwt, Map<String, Object> extInfo, DataCallback<Boolean> callback) {
        String channelType = getChannelType(conversationCode);
        // Built fresh with only the code and remindType set, so the update carries just this one
        // field.
        ConversationUpdateWithCCode conversationUpdateWithCCode = new ConversationUpdateWithCCode();
        conversationUpdateWithCCode.setConversationCode(conversationCode);
        // anyUpdated turns the list of applied updates into the single Boolean the caller expects.
        conversationUpdateWithCCode.setDataValue("remindType", remindSwt);
        getConversationService(channelType).updateConversationByCCodes(Arrays.asList(conversationUpdateWithCCode), extInfo, anyUpdated(new MonitorCallback<Boolean>(channelType, MONITOR_POINT, "modifyConversationRemindType", callback)));
    }

    @Override
    public void markConversationRead(List<String> conversationCodeList, Map<String, Object> extInfo, DataCallback<List<Boolean>> callback) {
        // Codes missing from the cache are dropped from the request without a log entry.
        List<Conversation> conversationList = ConversationCacheManagerV2.getInstance(mIdentifier).getConversationList(conversationCodeList);
        Map<String, List<Conversation>> conversationListMap = BizTypeMapping.convertChannelTypeList(conversationList);
        Set<String> keySet = conversationListMap.keySet();
        // When none of the codes is cached, the caller at once gets one false per code asked, then
        // completion: 3 codes give [false, false, false].
        if (conversationListMap.isEmpty()) {
            if (callback != null) {
                callback.onData(Collections.nCopies(conversationCodeList.size(), false));
                callback.onComplete();
            }
            return;
        }
        // Built with one count per channel type; each channel's list of Booleans comes back
        // through this MergeCallBack.
        MergeCallBack<List<Boolean>> mergeCallBack = new MergeCallBack<>(callback, conversationListMap.size());
        for (String channelType : keySet) {
            List<ConversationUpdateWithCCode> tmpList = new ArrayList<>();
            for (Conversation conversation : conversationListMap.get(channelType)) {
                ConversationUpdateWithCCode conversationUpdateWithCCode = new ConversationUpdateWithCCode();
                conversationUpdateWithCCode.setConversationCode(conversation.getConversationCode());
                // Reading is recorded by setting each conversation's unread count to 0.
                conversationUpdateWithCCode.setDataValue("conversationContent.unReadNumber", 0);
                tmpList.add(conversationUpdateWithCCode);
            }
            // Replies from every channel type are merged into the caller's callback.
            getConversationService(channelType).updateConversationByCCodes(tmpList, extInfo, eachUpdated(new MonitorCallback<List<Boolean>>(channelType, MONITOR_POINT, "markConversationRead", mergeCallBack), tmpList.size()));
        }
    }

    @Override
    public void saveConversationDraft(String conversationCode, String draftCode, Map<String, Object> extInfo, DataCallback<Boolean> callback) {
        String channelType = getChannelType(conversationCode);
        ConversationUpdateWithCCode conversationUpdateWithCCode = new ConversationUpdateWithCCode();
        conversationUpdateWithCCode.setConversationCode(conversationCode);
        //填充草稿
        conversationUpdateWithCCode.setDataValue("conversationContent.draft", TextUtils.isEmpty(draftCode) ? "" : draftCode);
        Map<String, Object> tmp = new HashMap<>();
        // An empty or null draft is stored as an empty string with draftTime null; any other draft
        // gets the current time as draftTime.
        tmp.put("draftTime", TextUtils.isEmpty(draftCode) ? null : TimeStamp.getCurrentTimeStamp());
        // localExt is set to a new map holding only draftTime.
        conversationUpdateWithCCode.setDataValue("localExt", tmp);
        getConversationService(channelType).updateConversationByCCodes(Arrays.asList(conversationUpdateWithCCode), extInfo, anyUpdated(new MonitorCallback<Boolean>(channelType, MONITOR_POINT, "saveConversationDraft", callback)));
    }

    @Override
    public void modifyConversationPosition(String conversationCode, int position, Map<String, Object> extInfo, DataCallback<Boolean> callback) {
        String channelType = getChannelType(conversationCode);
        ConversationUpdateWithCCode conversationUpdateWithCCode = new ConversationUpdateWithCCode();
        conversationUpdateWithCCode.setConversationCode(conversationCode);
        //填充位置信息
        conversationUpdateWithCCode.setDataValue("position", position);
        Map<String, Object> tmp = new HashMap<>();
        // positionTime is always the current time, whatever the position.
        tmp.put("positionTime", TimeStamp.getCurrentTimeStamp());
        conversationUpdateWithCCode.setDataValue("localExt", tmp);
        // As with the other single-field updates, anyUpdated reports true only when the channel
        // returns at least one applied update.
        getConversationService(channelType).updateConversationByCCodes(Arrays.asList(conversationUpdateWithCCode), extInfo, anyUpdated(new MonitorCallback<Boolean>(channelType, MONITOR_POINT, "modifyConversationPosition", callback)));
    }

    @Override
    public void clearConversationAtMessage(String conversationCode, Map<String, Object> extInfo, DataCallback<Boolean> callback) {
        String channelType = getChannelType(conversationCode);
        // The two parts of the at-message code and the at-message type are cleared in one update,
        // so they change together.
        ConversationUpdateWithCCode conversationUpdateWithCCode = new ConversationUpdateWithCCode();
        conversationUpdateWithCCode.setConversationCode(conversationCode);
        //填充@信息
        conversationUpdateWithCCode.setDataValue("conversationContent.lastAtMeMessageCode.messageId", "");
        conversationUpdateWithCCode.setDataValue("conversationContent.lastAtMeMessageCode.clientId", "");
        conversationUpdateWithCCode.setDataValue("conversationContent.atMessageType", -1L);
        getConversationService(channelType).updateConversationByCCodes(Arrays.asList(conversationUpdateWithCCode), extInfo, anyUpdated(new MonitorCallback<Boolean>(channelType, MONITOR_POINT, "clearConversationAtMessage", callback)));

    }

    @Override
    public void addEventListener(ConversationService.EventListener eventListener) {
        // Null and duplicate listeners (compared by equals) are ignored, so one listener is not
        // told of the same event twice.
        if (eventListener != null && !eventListenerList.contains(eventListener)) {
            eventListenerList.add(eventListener);
        }
    }

    @Override
    public void removeEventListener(ConversationService.EventListener eventListener) {
        // Removing a null or unregistered listener has no effect.
        eventListenerList.remove(eventListener);
    }

    @Override
    public void clearConversationByTime(long timeStamp, DataCallback<Boolean> dataCallback) {
        throw new RuntimeException("not impl");
    }

    @Override
    public void unInit() {
        // Removes the same instance init added from each supported channel, which stops its
        // relaying into this class's listeners and cache.
        for (String channelType : supportChannelTypeList) {
            getConversationService(channelType).removeEventListener(eventListener);
        }
    }


    /**
     * Field initializers run before the constructor body, so this listener exists by the time init
     * registers it. Each handler first tells this class's listeners, then updates the cache where
     * the event carries conversations.
     */
    private ConversationService.EventListener eventListener = new ConversationService.EventListener() {
        @Override
        public void onConversationRefreshed(List<Conversation> list) {
            // Listeners run before the cache is written, so a listener that reads the cache during
            // this call may still find the earlier data.
            for (ConversationService.EventListener l : eventListenerList) {
                l.onConversationRefreshed(list);
            }
            ConversationCacheManagerV2.getInstance(mIdentifier).putConversations(list);
        }

        @Override
        public void onConversationCreate(List<Conversation> list) {
            for (ConversationService.EventListener l : eventListenerList) {
                l.onConversationCreate(list);
            }
            ConversationCacheManagerV2.getInstance(mIdentifier).putConversations(list);

        }

        @Override
        public void onConversationDelete(List<NtfConversationDelete> list) {
            // Deletions are only relayed; the cache is not changed here.
            for (ConversationService.EventListener l : eventListenerList) {
                l.onConversationDelete(list);
            }
        }

        @Override
        public void onConversationUpdate(List<NtfConversationUpdate> list) {
            for (ConversationService.EventListener l : eventListenerList) {
                l.onConversationUpdate(list);
            }
            List<Conversation> conversationList = new ArrayList<>();
            // Each notice's Conversation is collected so the cache takes them all in one
            // putConversations call.
            for (NtfConversationUpdate update : list) {
                conversationList.add(update.getConversation());
            }
            ConversationCacheManagerV2.getInstance(mIdentifier).putConversations(conversationList);

        }

        @Override
        public void onMarkAllConversationReaded() {
            // Mark-all-read and delete-all are relayed without touching the cache, so cached
            // entries stay as they were.
            for (ConversationService.EventListener l : eventListenerList) {
                l.onMarkAllConversationReaded();
            }
        }

        @Override
        public void onDeleteAllConversation() {
            for (ConversationService.EventListener l : eventListenerList) {
                l.onDeleteAllConversation();
            }
        }

        @Override
        public void onPeerInputStatusChg(String s, int i) {
            // Peer input status is relayed as it arrives; nothing is cached.
            for (ConversationService.EventListener l : eventListenerList) {
                l.onPeerInputStatusChg(s, i);
            }
        }
    };

    /**
     * updateConversationByCCodes answers with the updates it made; the callers here answer whether
     * any was made, as the data SDK's conversation facade does.
     */
    private static DataCallback<List<ConversationUpdateWithCCode>> anyUpdated(final DataCallback<Boolean> callback) {
        return new DataCallback<List<ConversationUpdateWithCCode>>() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onData(List<ConversationUpdateWithCCode> updates) {
                // Null and empty replies both give false; a reply with one update or more gives
                // true.
                callback.onData(updates != null && !updates.isEmpty());
            }

            @Override
            public void onError(String code, String info, Object obj) {
                callback.onError(code, info, obj);
            }
        };
    }

    /**
     * As anyUpdated, one answer a conversation: true for each update made, or false for each one
     * asked when none was made (the facade's markConversationReadedByCcodes answers so too).
     */
    private static DataCallback<List<ConversationUpdateWithCCode>> eachUpdated(final DataCallback<List<Boolean>> callback, final int asked) {
        return new DataCallback<List<ConversationUpdateWithCCode>>() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onData(List<ConversationUpdateWithCCode> updates) {
                // The answer has one entry per update made when any were made, and otherwise one
                // per update asked: 2 updates give [true, true], while no updates with asked 3
                // give [false, false, false].
                if (updates == null || updates.isEmpty()) {
                    callback.onData(Collections.nCopies(asked, false));
                } else {
                    callback.onData(Collections.nCopies(updates.size(), true));
                }
            }

            @Override
            public void onError(String code, String info, Object obj) {
                callback.onError(code, info, obj);
            }
        };
    }

    private ConversationService getConversationService(String channelType) {
        // Looked up from MessageMgr on every call, by identifier and channel type; nothing is kept
        // here.
        return MessageMgr.getInstance(mIdentifier, channelType).getConversationService();
    }

    private String getChannelType(String conversationCode) {
        Conversation conversation = ConversationCacheManagerV2.getInstance(mIdentifier).getConversation(conversationCode);
        // A code not in the cache is reported to the monitor adapter when one is configured, and
        // falls back to im_cc, so the caller still has a channel to send to.
        if (conversation == null) {
            MessageLog.e(TAG, " getChannelType error " + conversationCode);
            MonitorErrorParam monitorErrorParam = new MonitorErrorParam.Builder("ConversationService", "getChannelType", "-1", "getChannelType error ").build();
            MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
            if (monitorProvider != null) {
                monitorProvider.monitorError(monitorErrorParam);
            }
            return "im_cc";
        }
        // For a cached conversation, BizTypeMapping maps its identifier's bizType to a channel
        // type.
        return BizTypeMapping.convertChannelType(conversation.getConversationIdentifier().getBizType());
    }

}
