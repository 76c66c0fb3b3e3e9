// Stand-in for the IM SDK class ConversationManager (com.alibaba.mobileim.lib.presenter.conversation.ConversationManager):
// the local conversation store of one account, over the tree's ConversationListModel (whose rows are the
// tree's ConversationModel, one row of the local conversation table). Conversations the app creates, or that
// incoming and outgoing messages open, are kept and listed; unread counts are kept on the conversations; the
// listeners the app registers are told of changes. The server's recent contacts come through the channel
// (HttpChannel.getLatestContacts, which the IM engine answers); the recent conversations' messages from the
// server answer "not connected" (NoServer). It lies in
// src/main/java because it is built on the tree's conversation classes.
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWMiscMsgListener;
import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.contact.IRecentConversation;
import com.alibaba.mobileim.channel.event.IContactCallback;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IP2PMessageCallback;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.event.NoServer;
import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IReadedNotify;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.IYWSendMessageToContactInBlackListListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWSystemConversation;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.utility.IMMessageUtil;
import com.alibaba.mobileim.xplugin.tribe.TribePluginCoreFactoryMgr;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribePluginCoreFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class ConversationManager implements IConversationManager, IP2PMessageCallback, ILoginCallback,
        IContactCallback {
    private static final String TAG = "ConversationManager";
    private static final String CUSTOM_PREFIX = "custom";
    private static final String CUSTOM_VIEW_PREFIX = "custom_view_conversation";

    private final Account mAccount;
    private final Context mContext;
    private final ContactManager mContactManager;
    private final ConversationListModel mListModel;
    private final IXTribeConversationManager mTribeConversationMgr;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private YWContactManager mYWContactManager;

    /** Conversations made but not yet listed (no message has gone or come yet), by id. */
    private final Map<String, Conversation> mTempConversations = new ConcurrentHashMap<String, Conversation>();

    private final List<IYWP2PPushListener> mP2PPushListeners = new CopyOnWriteArrayList<IYWP2PPushListener>();
    private final Set<IYWTribePushListener> mTribePushListeners = new CopyOnWriteArraySet<IYWTribePushListener>();
    private final Set<IYWPushListener> mPushListeners = new CopyOnWriteArraySet<IYWPushListener>();
    private final Set<IYWConversationListener> mListeners = new CopyOnWriteArraySet<IYWConversationListener>();
    private final Set<IYWConversationUnreadChangeListener> mUnreadChangeListeners =
            new CopyOnWriteArraySet<IYWConversationUnreadChangeListener>();
    private final Set<IYWMiscMsgListener> mMiscMsgListeners = new CopyOnWriteArraySet<IYWMiscMsgListener>();
    private IYWMessageLifeCycleListener mMessageLifeCycleListener;
    private IYWSendMessageToContactInBlackListListener mBlackListListener;
    private int mLastTotalUnread = -1;

    public ConversationManager(Account account, Context context, ContactManager contactManager) {
        mAccount = account;
        mContext = context;
        mContactManager = contactManager;
        mListModel = new ConversationListModel(context, account);
        mListModel.setListener(new ConversationListModel.IConversationModelListener() {
            @Override
            public void onItemUpdated() {
                notifyListChanged();
            }

            @Override
            public void onItemLoaded() {
                notifyListChanged();
            }
        });
        IXTribeConversationManager tribeMgr = null;
        IXTribePluginCoreFactory factory = TribePluginCoreFactoryMgr.getInstance().getPluginFactory();
        if (factory != null) {
            tribeMgr = factory.createTribeConversationManager();
        }
        mTribeConversationMgr = tribeMgr;
        if (mTribeConversationMgr != null) {
            mTribeConversationMgr.init(account, contactManager, this);
        }
    }

    public void setYWContactMgr(YWContactManager contactManager) {
        mYWContactManager = contactManager;
        if (mTribeConversationMgr != null) {
            mTribeConversationMgr.setYWContactMgr(contactManager);
        }
    }

    /** Reads the first page of the account's conversations from the local table. */
    public void init(String userId) {
        mListModel.loadConversations(userId);
    }

    public ConversationListModel getConversationListModel() {
        return mListModel;
    }

    @Override
    public IXTribeConversationManager getIXTribeConversationMgr() {
        return mTribeConversationMgr;
    }

    // ---- the store ----

    @Override
    public List<YWConversation> getConversationList() {
        return mListModel.getList();
    }

    @Override
    public YWConversation getConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        YWConversation conversation = mListModel.getConversation(conversationId);
        if (conversation == null) {
            conversation = mListModel.getAMPChildConversation(conversationId);
        }
        if (conversation == null) {
            Conversation temp = mTempConversations.get(conversationId);
            // A temp conversation that has since been listed is dropped from the temp map.
            if (temp != null && !temp.isTemp()) {
                mTempConversations.remove(conversationId);
            }
            conversation = temp;
        }
        return conversation;
    }

    /** Keeps a conversation that is not listed yet, so that it is found by id until it is. */
    public void updateTempConversation(Conversation conversation) {
        if (conversation != null && conversation.isTemp()) {
            mTempConversations.put(conversation.getConversationId(), conversation);
        }
    }

    @Override
    public YWConversation createTempConversation(String conversationId, int conversationType) {
        YWConversation existing = getConversation(conversationId);
        if (existing != null) {
            return existing;
        }
        YWConversationType type = YWConversationType.valueOf(conversationType);
        if (type == YWConversationType.Tribe || type == YWConversationType.HJTribe
                || type == YWConversationType.AMPTribe) {
            if (mTribeConversationMgr == null) {
                WxLog.e(TAG, "createTempConversation: no tribe plugin for " + conversationId);
                return null;
            }
            YWConversation tribe;
            if (type == YWConversationType.HJTribe) {
                tribe = mTribeConversationMgr.createHJTribeConversation(conversationId);
            } else if (type == YWConversationType.AMPTribe) {
                tribe = mTribeConversationMgr.createAMPTribeConversation(conversationId, "");
            } else {
                tribe = mTribeConversationMgr.createTribeConversation(conversationId);
            }
            if (tribe instanceof Conversation) {
                ((Conversation) tribe).setTemp(true);
                updateTempConversation((Conversation) tribe);
            }
            return tribe;
        }
        Conversation conversation = newConversation(conversationId, type);
        if (conversation == null) {
            return null;
        }
        conversation.setTemp(true);
        updateTempConversation(conversation);
        return conversation;
    }

    /** A new one-to-one, shop or custom conversation of this id (not tribes: the tribe plugin makes those). */
    private Conversation newConversation(String conversationId, YWConversationType type) {
        ConversationModel model = new ConversationModel(conversationId, mAccount);
        model.setConversationType(type);
        model.setUserIds(new String[]{conversationId});
        if (type == YWConversationType.P2P) {
            IWxContact contact = mContactManager == null ? null : mContactManager.getContact(conversationId);
            if (contact != null && contact.isSeller()) {
                model.setConversationType(YWConversationType.SHOP);
                return new ShopConversation(mAccount, mListModel, model, mContext);
            }
            return new P2PConversation(mAccount, mListModel, model, mContext);
        } else if (type == YWConversationType.SHOP) {
            return new ShopConversation(mAccount, mListModel, model, mContext);
        } else if (type == YWConversationType.Custom) {
            if ("sysTribe".equals(conversationId)) {
                return new YWSystemConversation(mAccount, mListModel, model, mContext);
            }
            return new CustomConversation(mAccount, mListModel, model, mContext);
        } else if (type == YWConversationType.CustomViewConversation) {
            return new CustomViewConversation(mAccount, mListModel, model, mContext);
        }
        WxLog.e(TAG, "no conversation of type " + type + " for " + conversationId);
        return null;
    }

    @Override
    public void loadMoreConversations(IWxCallback listener) {
        mListModel.loadMoreConversations(listener);
    }

    /** The local list answers at once; a request to the server finds none. */
    @Override
    public void getRecentConversations(final int numbers, boolean isFromServer, final boolean longPolling, final IWxCallback callback) {
        if (isFromServer) {
            // The server's recent contacts (each with its last message) are merged into the local
            // list, which then answers.
            HttpChannel.getInstance().getLatestContacts(mAccount.getWXContext(), numbers, 0, true, true, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    List<ConversationModel> models = new ArrayList<ConversationModel>();
                    for (IRecentConversation recent : (List<IRecentConversation>) result[0]) {
                        if (recent.isDeleted()) {
                            continue;
                        }
                        ConversationModel model = new ConversationModel(recent.getLongContactId(), mAccount);
                        model.setConversationType(recent.isTribe() ? YWConversationType.Tribe : YWConversationType.P2P);
                        model.setMessageTime(recent.getLatestMsgTime());
                        model.setUnReadCount(recent.getUnreadCount());
                        if (recent.isTop()) {
                            model.setSetTopTime(recent.getSetTopTime());
                        }
                        models.add(model);
                    }
                    mListModel.mergeConversations(models);
                    mListModel.updateContent((Map<String, IMsg>) result[2]);
                    getRecentConversations(numbers, false, longPolling, callback);
                }

                @Override
                public void onError(int code, String info) {
                    if (callback != null) {
                        callback.onError(code, info);
                    }
                }

                @Override
                public void onProgress(int progress) {
                }
            });
            return;
        }
        if (callback != null) {
            List<YWConversation> list = new ArrayList<YWConversation>(getConversationList());
            if (numbers > 0 && list.size() > numbers) {
                list = new ArrayList<YWConversation>(list.subList(0, numbers));
            }
            callback.onSuccess(list);
        }
    }

    /** The latest messages of the recent conversations come from the server, which is not there. */
    @Override
    public void loadRecentConversationMessages(int count, IWxCallback callback) {
        NoServer.tell(callback);
    }

    @Override
    public void getLatestConversationMessages(IWxCallback callback) {
        NoServer.tell(callback);
    }

    @Override
    public List<YWConversation> getChildAmpTrileConversationList(String virtualCcode) {
        return mListModel.getChildAmpTrileConversationList(virtualCcode);
    }

    @Override
    public List<YWConversation> loadAMPChildTribeConversationFromVirtualCcode(String virtualCcode) {
        return mListModel.loadListFromVirtualCcode(virtualCcode);
    }

    public void removeConversation(String conversationId) {
        if (conversationId == null) {
            return;
        }
        mTempConversations.remove(conversationId);
        mListModel.removeConversation(conversationId);
        notifyUnreadChanged();
    }

    @Override
    public void removeConversation(YWConversation conversation) {
        if (conversation != null) {
            removeConversation(conversation.getConversationId());
        }
    }

    @Override
    public void removeConversation(List<YWConversation> conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<String>(conversations.size());
        for (YWConversation conversation : conversations) {
            if (conversation != null) {
                ids.add(conversation.getConversationId());
                mTempConversations.remove(conversation.getConversationId());
            }
        }
        mListModel.removeConversation(ids);
        notifyUnreadChanged();
    }

    @Override
    public void removeAllConversation() {
        mTempConversations.clear();
        mListModel.removeAllConversation();
        notifyUnreadChanged();
    }

    @Override
    public void removeAmpConversation(YWConversation conversation) {
        mListModel.removeAmpConversation(conversation);
        notifyUnreadChanged();
    }

    /** Pins or unpins the conversation in the local table and moves it to its place in the list. */
    @Override
    public void setTop(YWConversation conversation, boolean top, IWxCallback callback) {
        if (!(conversation instanceof Conversation)) {
            if (callback != null) {
                callback.onError(0, "not a conversation of this account");
            }
            return;
        }
        final Conversation conv = (Conversation) conversation;
        conv.setTop(top);
        conv.updateToDB();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mListModel.updateConversationPosition(conv);
                mListModel.notifyUpdate();
            }
        });
        if (callback != null) {
            callback.onSuccess(conversation);
        }
    }

    @Override
    public boolean updateCustomConversation(YWCustomConversationUpdateModel model) {
        String identity = model.getIdentity();
        String id = "sysfrdreq".equals(identity) || "sysTribe".equals(identity) ? identity : CUSTOM_PREFIX + identity;
        return updateCustom(id, YWConversationType.Custom, model);
    }

    @Override
    public boolean updateCustomViewConversation(YWCustomConversationUpdateModel model) {
        return updateCustom(CUSTOM_VIEW_PREFIX + model.getIdentity(), YWConversationType.CustomViewConversation, model);
    }

    /** Creates or updates a custom conversation from the app's model and lists it (main thread). */
    private boolean updateCustom(String conversationId, YWConversationType type, YWCustomConversationUpdateModel m) {
        if (TextUtils.isEmpty(m.getIdentity())) {
            return false;
        }
        YWConversation existing = getConversation(conversationId);
        Conversation conversation;
        if (existing instanceof Conversation) {
            conversation = (Conversation) existing;
        } else {
            conversation = newConversation(conversationId, type);
            if (conversation == null) {
                return false;
            }
        }
        ConversationModel model = conversation.getConversationModel();
        if (m.getContent() != null) {
            model.setContent(m.getContent());
        }
        if (m.getLastestTime() > 0) {
            // The app gives milliseconds; the table keeps seconds, as messages do.
            long time = m.getLastestTime() > 100000000000L ? m.getLastestTime() / 1000 : m.getLastestTime();
            model.setMessageTime(time);
            model.setLatestOpTime(time);
        }
        model.setUnReadCount(m.getUnreadCount());
        if (m.getExtraData() != null) {
            model.setExtraData(m.getExtraData());
        }
        if (m.getExtraData1() != null) {
            model.setExtraData1(m.getExtraData1());
        }
        if (m.getExtraData2() != null) {
            model.setExtraData2(m.getExtraData2());
        }
        model.setConversationSubType(m.getSubType());
        model.setSetTopTime(m.getTopTime());
        mTempConversations.remove(conversationId);
        mListModel.addUnreadCountChangeListener(conversation);
        final Conversation listed = conversation;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mListModel.updateConversation(listed);
                notifyUnreadChanged();
            }
        });
        return true;
    }

    // ---- unread counts ----

    @Override
    public int getTotalUnreadMsgCount() {
        int total = 0;
        List<YWConversation> list = getConversationList();
        for (int i = 0; i < list.size(); i++) {
            YWConversation conversation = list.get(i);
            if (conversation != null) {
                total += conversation.getUnreadCount();
            }
        }
        return total;
    }

    /** The time up to which this conversation's messages were read (messages after it count as unread). */
    public long getConversationReadTimeStamp(IMsg message, String conversationId) {
        YWConversation conversation = getConversation(conversationId);
        if (conversation instanceof Conversation) {
            return ((Conversation) conversation).getMsgReadTimeStamp();
        }
        return 0;
    }

    @Override
    public void markAllReaded() {
        List<YWConversation> list = new ArrayList<YWConversation>(getConversationList());
        for (YWConversation conversation : list) {
            if (conversation instanceof Conversation) {
                ((Conversation) conversation).markAllRead(false);
            }
        }
        afterRead();
    }

    @Override
    public void markAllRead(YWConversation conversation) {
        markAllRead(conversation, false);
    }

    /** Marks the conversation read; with reserveMessage the unread count kept locally stays. */
    public void markAllRead(YWConversation conversation, boolean reserveMessage) {
        if (conversation instanceof Conversation) {
            ((Conversation) conversation).markAllRead(reserveMessage);
            afterRead();
        }
    }

    @Override
    public void markAllRead(List<YWConversation> conversations) {
        if (conversations == null) {
            return;
        }
        for (YWConversation conversation : conversations) {
            if (conversation instanceof Conversation) {
                ((Conversation) conversation).markAllRead(false);
            }
        }
        afterRead();
    }

    private void afterRead() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mListModel.notifyUpdate();
            }
        });
    }

    // ---- listeners ----

    public List<IYWP2PPushListener> getP2PPushListener() {
        return mP2PPushListeners;
    }

    public Set<IYWTribePushListener> getTribePushListeners() {
        return mTribePushListeners;
    }

    public Set<IYWPushListener> getConversationListeners() {
        return mPushListeners;
    }

    @Override
    public void addP2PPushListener(IYWP2PPushListener listener) {
        if (listener != null && !mP2PPushListeners.contains(listener)) {
            mP2PPushListeners.add(listener);
        }
    }

    @Override
    public void removeP2PPushListener(IYWP2PPushListener listener) {
        mP2PPushListeners.remove(listener);
    }

    @Override
    public void addTribePushListener(IYWTribePushListener listener) {
        if (listener != null) {
            mTribePushListeners.add(listener);
        }
    }

    @Override
    public void removeTribePushListener(IYWTribePushListener listener) {
        mTribePushListeners.remove(listener);
    }

    @Override
    public void addConversationListener(IYWPushListener listener) {
        if (listener != null) {
            mPushListeners.add(listener);
        }
    }

    @Override
    public void removeConversationListener(IYWPushListener listener) {
        mPushListeners.remove(listener);
    }

    @Override
    public void addListener(IYWConversationListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(IYWConversationListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        if (listener != null) {
            mUnreadChangeListeners.add(listener);
        }
    }

    @Override
    public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        mUnreadChangeListeners.remove(listener);
    }

    @Override
    public Set<IYWConversationUnreadChangeListener> getTotalConversationUnreadChangeListeners() {
        return mUnreadChangeListeners;
    }

    @Override
    public void addMiscMsgListener(IYWMiscMsgListener listener) {
        if (listener != null) {
            mMiscMsgListeners.add(listener);
        }
    }

    @Override
    public void removeMiscMsgListener(IYWMiscMsgListener listener) {
        mMiscMsgListeners.remove(listener);
    }

    @Override
    public void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener) {
        mMessageLifeCycleListener = listener;
    }

    @Override
    public IYWMessageLifeCycleListener getMessageLifeCycleListener() {
        return mMessageLifeCycleListener;
    }

    @Override
    public void setSendMessageToContactInBlackListListener(IYWSendMessageToContactInBlackListListener listener) {
        mBlackListListener = listener;
    }

    @Override
    public IYWSendMessageToContactInBlackListListener getSendMessageToContactInBlackListListener() {
        return mBlackListListener;
    }

    /** The list changed: its listeners hear it, and the total-unread listeners if the total moved. */
    private void notifyListChanged() {
        for (IYWConversationListener listener : mListeners) {
            listener.onItemUpdated();
        }
        notifyUnreadChanged();
    }

    private void notifyUnreadChanged() {
        int total = getTotalUnreadMsgCount();
        if (total == mLastTotalUnread) {
            return;
        }
        mLastTotalUnread = total;
        for (IYWConversationUnreadChangeListener listener : mUnreadChangeListeners) {
            listener.onUnreadChange();
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    public String getUserShowName(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return userId;
        }
        IWxContact contact = mContactManager == null ? null : mContactManager.getContact(userId);
        if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
            return contact.getShowName();
        }
        return AccountUtils.getShortUserID(userId);
    }

    // ---- messages the channel hands in (IP2PMessageCallback) ----

    @Override
    public boolean onPushMessage(String cntId, List<IMsg> oMsgs, boolean isLatest) {
        return onPushMessage(cntId, oMsgs, -1, isLatest);
    }

    @Override
    public boolean onPushMessages(Map<String, List<IMsg>> messages, boolean isLatest) {
        if (messages == null) {
            return false;
        }
        for (Map.Entry<String, List<IMsg>> entry : messages.entrySet()) {
            onPushMessage(entry.getKey(), entry.getValue(), -1, isLatest);
        }
        return true;
    }

    /**
     * Messages of one one-to-one conversation: the conversation (made if new) takes them, its unread
     * count becomes unreadCount (or grows by the messages that count, when it is negative), the list
     * shows it in its place, and the push listeners hear the messages. Runs on the main thread.
     */
    public boolean onPushMessage(final String cntId, final List<IMsg> msgs, final int unreadCount,
                                 final boolean dingdong) {
        if (TextUtils.isEmpty(cntId) || msgs == null || msgs.isEmpty()) {
            return false;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dispatchP2PMessages(cntId, msgs, unreadCount, dingdong);
            }
        });
        return true;
    }

    private void dispatchP2PMessages(String cntId, List<IMsg> msgs, int unreadCount, boolean dingdong) {
        YWConversation found = getConversation(cntId);
        Conversation conversation;
        if (found instanceof Conversation) {
            conversation = (Conversation) found;
        } else {
            conversation = newConversation(cntId, YWConversationType.P2P);
        }
        List<IMsg> pushMsgs = IMMessageUtil.getPushMessages(new ArrayList<IMsg>(msgs));
        if (pushMsgs == null || pushMsgs.isEmpty()) {
            return;
        }
        long readTime = conversation.getMsgReadTimeStamp();
        int totalUnread = getTotalUnreadMsgCount();
        mListModel.addUnreadCountChangeListener(conversation);
        boolean pushed = conversation.onPushMessage(pushMsgs, readTime, unreadCount, totalUnread, dingdong);
        if (!pushed) {
            return;
        }
        conversation.updateConversation(pushMsgs.size(), dingdong, totalUnread,
                conversation.getConversationModel().getUnreadCount());
        mTempConversations.remove(cntId);
        mListModel.updateConversation(conversation);

        IYWContact contact = null;
        if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
            contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
        }
        List<YWMessage> messages = new ArrayList<YWMessage>(pushMsgs.size());
        for (IMsg msg : pushMsgs) {
            Message message = conversation.getMessageList().unpackMsg(msg);
            if (message == null) {
                continue;
            }
            if (TextUtils.isEmpty(message.getConversationId())) {
                message.setConversationId(conversation.getConversationId());
            }
            messages.add(message);
            for (IYWPushListener listener : mPushListeners) {
                listener.onPushMessage(contact, message);
            }
        }
        if (!messages.isEmpty()) {
            List<YWMessage> heard = Collections.unmodifiableList(messages);
            for (IYWP2PPushListener listener : mP2PPushListeners) {
                listener.onPushMessage(contact, heard);
            }
        }
        notifyUnreadChanged();
    }

    /** Group messages go to the tribe plugin's conversation manager. */
    public void onTribeMessage(long tribeId, List<IMsg> msgs, int unreadCount, boolean dingdong) {
        if (mTribeConversationMgr == null) {
            WxLog.w(TAG, "onTribeMessage: no tribe plugin, tribe " + tribeId);
            return;
        }
        ITribeMessageCallback callback = mTribeConversationMgr.getTribeMsgCallback();
        if (callback != null) {
            callback.onTribeMessage(tribeId, msgs, unreadCount, dingdong);
        }
    }

    /** A message this account sent from elsewhere: it joins the conversation, counting nothing unread. */
    @Override
    public void onPushSyncContactMsg(String contactId, IMsg msg, boolean isLatest) {
        if (msg == null) {
            return;
        }
        List<IMsg> list = new ArrayList<IMsg>(1);
        list.add(msg);
        YWConversation conversation = getConversation(contactId);
        int unread = conversation == null ? 0 : conversation.getUnreadCount();
        onPushMessage(contactId, list, unread, false);
    }

    /** The conversation was read elsewhere up to here: its unread count becomes the one given. */
    @Override
    public void onReadTime(final String cntId, final int unReadCount) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                YWConversation conversation = getConversation(cntId);
                if (conversation instanceof Conversation) {
                    Conversation conv = (Conversation) conversation;
                    conv.getConversationModel().setUnReadCount(unReadCount);
                    conv.updateToDB();
                    mListModel.notifyUpdate();
                }
            }
        });
    }

    @Override
    public void onReadTimes(List<IReadedNotify> oReadTimesData, boolean isLatest) {
        if (oReadTimesData == null) {
            return;
        }
        for (IReadedNotify notify : oReadTimesData) {
            if (notify != null && !TextUtils.isEmpty(notify.getContact())) {
                onReadTime(notify.getContact(), notify.getMsgCount());
            }
        }
    }

    @Override
    public void onNeedAuthCheck(long id, String contactId, String info) {
        YWConversation conversation = getConversation(contactId);
        if (conversation instanceof Conversation) {
            ((Conversation) conversation).onNeedAuthCheck(id, contactId, info);
        }
    }

    @Override
    public void onConversationAccountChanged(String account) {
        WxLog.d(TAG, "onConversationAccountChanged " + account);
    }

    @Override
    public void onInputStatus(byte status, String contactId) {
        WxLog.d(TAG, "onInputStatus " + status + " from " + contactId);
    }

    @Override
    public void onMsgFilter(long msgId, String info) {
        WxLog.d(TAG, "onMsgFilter " + msgId + " " + info);
    }

    @Override
    public void onMsgSecurity(long msgId, String info, List<String> items, int flag) {
        WxLog.d(TAG, "onMsgSecurity " + msgId + " " + info);
    }

    // ---- login (ILoginCallback): the store is local, so logins only get logged ----

    @Override
    public void onVersionNotify(String version, String info) {
    }

    @Override
    public void onLoginSuccess(String verifyServer, String gwServer) {
        WxLog.d(TAG, "onLoginSuccess");
    }

    @Override
    public void onOtherPlatformLoginStateChange(int type, int state, int devType) {
    }

    @Override
    public void onServerAddressNotify(String address) {
    }

    @Override
    public void onFail(int code) {
        WxLog.d(TAG, "onFail " + code);
    }

    @Override
    public void onForceDisconnect(byte type, String ip, String remark) {
    }

    @Override
    public void onReLoginSuccess() {
    }

    @Override
    public void onLogining() {
    }

    @Override
    public void onLogout() {
        WxLog.d(TAG, "onLogout");
    }

    @Override
    public void onEServiceStatusUpdate(byte status) {
    }

    // ---- contacts (IContactCallback) ----

    @Override
    public void onContactOperate(byte operate, String contactId, String contactAppKey, String extra, boolean isBegging) {
        WxLog.d(TAG, "onContactOperate " + operate + " " + contactId);
    }

    @Override
    public void onRecommendFriend(List<FriendRecommendItem> items, boolean clear) {
    }

    @Override
    public void onGroupInfoChanged(int changeType, List<UserChggroup> users, long groupId) {
    }
}
