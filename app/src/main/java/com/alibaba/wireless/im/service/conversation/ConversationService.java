package com.alibaba.wireless.im.service.conversation;

import android.text.TextUtils;

import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.service.conversation.model.IMConversationType;
import com.alibaba.wireless.im.service.event.UpdateAdapterEvent;
import com.alibaba.wireless.im.service.mtop.UserExtInfo;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation list of one account: it gathers the conversations of each registered source
 * (IM, system messages, groups, accounts ...), keyed by conversation type, keeps the merged and
 * sorted list that the list screens show, and passes pin, mute and delete actions on to the
 * source of the conversation.
 */
public class ConversationService {

    private static final String TAG = "ConversationService";

    private static final String IM_CHANNEL_TYPE = "im_bc";

    /** Receives a loaded list of conversations. */
    public interface Callback {
        void onConversationLoaded(List<ConversationItem> list);
    }

    /** One source of conversations, registered under its conversation type. */
    public interface ConversationFetchCallback {
        void onConversationFetch(Callback callback);

        void setConversationTopType(String conversationId, boolean isTop, ConversationItem conversationItem);

        void onDestroy();

        void onCreate();

        void clearUnreadMessage();
    }

    private static volatile ConversationService instance;

    /** The service of the logged-in user. */
    public static ConversationService getInstance() {
        if (instance == null) {
            synchronized (ConversationService.class) {
                if (instance == null) {
                    instance = new ConversationService(null);
                }
            }
        }
        return instance;
    }

    /** null: whoever is logged in when a call is made. */
    private final String userId;

    private final Map<Integer, ConversationFetchCallback> fetchCallbacks = new LinkedHashMap<>();

    private final List<ConversationItem> list = new ArrayList<>();

    private final Map<String, String> starTags = new HashMap<>();

    public ConversationService(String userId) {
        this.userId = userId;
    }

    private String currentUserId() {
        return userId != null ? userId : MemberServiceHolder.getInstance().getUserId();
    }

    private IConversationServiceFacade imConversationFacade() {
        IDataSDKServiceFacade dataService = MsgSdkAPI.getInstance()
                .getDataService(TaoIdentifierProvider.getIdentifier(currentUserId()), IM_CHANNEL_TYPE);
        return dataService == null ? null : dataService.getConversationService();
    }

    public void init() {
        for (ConversationFetchCallback fetchCallback : fetchCallbackList()) {
            fetchCallback.onCreate();
        }
    }

    public synchronized void addConversationFetchEventListener(int conversationType, ConversationFetchCallback fetchCallback) {
        fetchCallbacks.put(conversationType, fetchCallback);
    }

    public void clearEventListener() {
        List<ConversationFetchCallback> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(fetchCallbacks.values());
            fetchCallbacks.clear();
        }
        for (ConversationFetchCallback fetchCallback : callbacks) {
            fetchCallback.onDestroy();
        }
    }

    /** Marks every conversation read: each registered source clears its unread messages. */
    public void markAllConversationReaded() {
        for (ConversationFetchCallback fetchCallback : fetchCallbackList()) {
            fetchCallback.clearUnreadMessage();
        }
    }

    private synchronized List<ConversationFetchCallback> fetchCallbackList() {
        return new ArrayList<>(fetchCallbacks.values());
    }

    public synchronized boolean isSystemMessageFetchCallBackReady() {
        return fetchCallbacks.containsKey(IMConversationType.CONVERSATION_TYPE_SYSTEM_MESSAGE);
    }

    public synchronized List<ConversationItem> getList() {
        return new ArrayList<>(list);
    }

    public synchronized void setList(List<ConversationItem> conversationItems) {
        list.clear();
        if (conversationItems != null) {
            list.addAll(conversationItems);
        }
    }

    public synchronized void clearAllConversation() {
        list.clear();
    }

    /** The single chats of the list. */
    public synchronized List<ConversationItem> getPureIMList() {
        List<ConversationItem> result = new ArrayList<>();
        for (ConversationItem item : list) {
            if (item.getConversationType() == IMConversationType.CONVERSATION_TYPE_IM_MESSAGE) {
                result.add(item);
            }
        }
        return result;
    }

    private ConversationItem findItem(String conversationCode) {
        for (ConversationItem item : list) {
            if (TextUtils.equals(item.getConversationCode(), conversationCode)) {
                return item;
            }
        }
        return null;
    }

    /** Adds the item, or puts it in the place of the one with the same conversation code. */
    public synchronized void putItem(ConversationItem item) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getConversationCode(), item.getConversationCode())) {
                list.set(i, item);
                return;
            }
        }
        list.add(item);
    }

    /** Sorts the list and tells the list screens to redraw it. */
    public void notifyDataChangedByAdapter() {
        synchronized (this) {
            Collections.sort(list);
        }
        EventBus.getDefault().post(new UpdateAdapterEvent());
    }

    /**
     * Asks every registered source for its conversations; once all have answered, the merged list
     * is sorted, kept as the list of this service and handed to the callback.
     */
    public void getAllTypeConversationList(final Callback callback) {
        final List<ConversationFetchCallback> sources = fetchCallbackList();
        if (sources.isEmpty()) {
            setList(null);
            callback.onConversationLoaded(new ArrayList<ConversationItem>());
            return;
        }
        final List<ConversationItem> merged = new ArrayList<>();
        final int[] pending = {sources.size()};
        for (ConversationFetchCallback source : sources) {
            source.onConversationFetch(new Callback() {
                @Override
                public void onConversationLoaded(List<ConversationItem> items) {
                    List<ConversationItem> result = null;
                    synchronized (merged) {
                        if (items != null) {
                            merged.addAll(items);
                        }
                        pending[0]--;
                        if (pending[0] == 0) {
                            Collections.sort(merged);
                            result = new ArrayList<>(merged);
                        }
                    }
                    if (result != null) {
                        setList(result);
                        callback.onConversationLoaded(result);
                    }
                }
            });
        }
    }

    /** The single chats that the message SDK holds for this account. */
    public void fetchIMConversationList(final Callback callback) {
        IConversationServiceFacade facade = imConversationFacade();
        if (facade == null) {
            MsgLog.e(TAG, "fetchIMConversationList: no conversation service");
            callback.onConversationLoaded(new ArrayList<ConversationItem>());
            return;
        }
        facade.listAllConversation(new HashMap<String, Object>(), new DataCallback<List<Conversation>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onData(List<Conversation> conversations) {
                List<ConversationItem> items = new ArrayList<>();
                if (conversations != null) {
                    for (Conversation conversation : conversations) {
                        ConversationItem item = new ConversationItem();
                        item.adapterConversation(conversation);
                        items.add(item);
                    }
                }
                synchronized (ConversationService.this) {
                    for (ConversationItem item : items) {
                        putItem(item);
                    }
                }
                callback.onConversationLoaded(items);
            }

            @Override
            public void onError(String code, String info, Object obj) {
                MsgLog.e(TAG, "fetchIMConversationList onError: " + code + " " + info);
                callback.onConversationLoaded(new ArrayList<ConversationItem>());
            }
        });
    }

    /**
     * isTop is what the conversation's menu showed; the source of the conversation's type decides
     * what it makes of it.
     */
    public void setConversationTopType(String conversationCode, boolean isTop) {
        ConversationItem item;
        ConversationFetchCallback source;
        synchronized (this) {
            item = findItem(conversationCode);
            if (item == null) {
                return;
            }
            source = fetchCallbacks.get(item.getConversationType());
        }
        if (source == null) {
            source = fetchCallbacks.get(IMConversationType.CONVERSATION_TYPE_IM_MESSAGE);
        }
        if (source != null) {
            source.setConversationTopType(conversationCode, isTop, item);
        }
    }

    /** isTop: the conversation is pinned now; it is unpinned, else pinned. */
    public void setIMConversationTopType(final String conversationCode, final boolean isTop) {
        IConversationServiceFacade facade = imConversationFacade();
        if (facade == null) {
            return;
        }
        final int position = isTop ? 0 : 1;
        facade.modifyConversationPosition(conversationCode, position, new DataCallback<Boolean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onData(Boolean success) {
                if (Boolean.TRUE.equals(success)) {
                    synchronized (ConversationService.this) {
                        ConversationItem item = findItem(conversationCode);
                        if (item != null) {
                            item.setPositon(position);
                            item.setTopTime(System.currentTimeMillis());
                        }
                    }
                    notifyDataChangedByAdapter();
                }
            }

            @Override
            public void onError(String code, String info, Object obj) {
                MsgLog.e(TAG, "setIMConversationTopType onError: " + code + " " + info);
            }
        });
    }

    /** Takes the conversation off the list; a single chat is also deleted in the message SDK. */
    public void deleteConversation(String conversationCode) {
        ConversationItem item;
        synchronized (this) {
            item = findItem(conversationCode);
            if (item != null) {
                list.remove(item);
            }
        }
        if (item != null && (item.getConversationType() == IMConversationType.CONVERSATION_TYPE_IM_MESSAGE
                || item.getConversationType() == IMConversationType.CONVERSATION_TYPE_SUB_ACCOUNT_IM_MESSAGE)) {
            IConversationServiceFacade facade = imConversationFacade();
            if (facade != null) {
                List<String> codes = new ArrayList<>();
                codes.add(conversationCode);
                facade.deleteConversationByCcodes(codes, new HashMap<String, Object>(), new DataCallback<Map<String, Boolean>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onData(Map<String, Boolean> result) {
                    }

                    @Override
                    public void onError(String code, String info, Object obj) {
                        MsgLog.e(TAG, "deleteConversation onError: " + code + " " + info);
                    }
                });
            }
        }
        EventBus.getDefault().post(new UpdateAdapterEvent());
    }

    /** Deletes every single chat of this account in the message SDK and empties the list. */
    public void deleteAllConversation() {
        clearAllConversation();
        IConversationServiceFacade facade = imConversationFacade();
        if (facade != null) {
            facade.deleteAllConversation(new HashMap<String, Object>(), new DataCallback<Boolean>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onData(Boolean result) {
                }

                @Override
                public void onError(String code, String info, Object obj) {
                    MsgLog.e(TAG, "deleteAllConversation onError: " + code + " " + info);
                }
            });
        }
        EventBus.getDefault().post(new UpdateAdapterEvent());
    }

    /** remindType 1: muted, 0: reminded. */
    public void modifyConversationRemindType(final String conversationCode, final int remindType) {
        IConversationServiceFacade facade = imConversationFacade();
        if (facade == null) {
            return;
        }
        facade.modifyConversationRemindSwtByCcode(conversationCode, remindType, new DataCallback<Boolean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onData(Boolean success) {
                if (Boolean.TRUE.equals(success)) {
                    synchronized (ConversationService.this) {
                        ConversationItem item = findItem(conversationCode);
                        if (item != null) {
                            item.setRemindType(remindType);
                        }
                    }
                    EventBus.getDefault().post(new UpdateAdapterEvent());
                }
            }

            @Override
            public void onError(String code, String info, Object obj) {
                MsgLog.e(TAG, "modifyConversationRemindType onError: " + code + " " + info);
            }
        });
    }

    /** The unread count of the conversations that are not muted. */
    public synchronized int getNormalUnread() {
        int unread = 0;
        for (ConversationItem item : list) {
            if (item.getRemindType() == 0) {
                unread += item.getUnReadCount();
            }
        }
        return unread;
    }

    /** Keyed by conversation code; a null value takes the conversation's info away. */
    public void updateUserInfo(Map<String, UserExtInfo> userInfoMap) {
        synchronized (this) {
            for (ConversationItem item : list) {
                if (userInfoMap.containsKey(item.getConversationCode())) {
                    item.setUserInfo(userInfoMap.get(item.getConversationCode()));
                }
            }
        }
        EventBus.getDefault().post(new UpdateAdapterEvent());
    }

    /** Keyed by target id followed by target biz domain. */
    public synchronized String getStarTag(String targetKey) {
        return starTags.get(targetKey);
    }
}
