/*
 * Exposes the public conversation service on top of whichever account is current. Every lookup,
 * mutation and listener call is delegated to that account's conversation manager, and falls back
 * to null, an empty list, zero or no action when no account is set. Listeners are cached in sets
 * and also handed to the current manager. setCurrentAccount replays the caches onto a newly set
 * account, and clearListener detaches them from it. An inner creator turns user ids, app keys,
 * tribe ids and codes into prefixed conversation ids before one creation path builds the
 * conversation. Message forwarding clones or rebuilds messages by subtype, and history import
 * converts caller models into database rows on a background task.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWMiscMsgListener;
import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.callback.SyncAtMessageCallback;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationModel;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.IYWMessageModel;
import com.alibaba.mobileim.conversation.IYWSendMessageToContactInBlackListListener;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.conversation.YWFileMessageBody;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWSystemConversation;
import com.alibaba.mobileim.conversation.YWVideoMessageBody;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.ConversationsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMFileTransferUtil;
import com.alibaba.mobileim.utility.IMMessageUtil;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YWConversationManagerImpl implements IYWConversationService {
    /**
     * The account that almost every method delegates to. It stays null until setCurrentAccount
     * receives a non-null account, and most methods check it before touching the conversation
     * manager.
     */
    private Account mWxAccount;
    private static final String TAG = "YWConversationManagerImpl";
    /**
     * Thirty days in seconds: 30 × 24 × 60 × 60 = 2,592,000. checkHasUnreadAtMsgs subtracts it
     * from the server time divided by 1000, so it is only meaningful against times in seconds.
     */
    private static final long TIME_MONTH = 30 * 24 * 60 * 60;
    /**
     * Taken from the account in setCurrentAccount and used only to resolve an e-service contact's
     * id in getConversation(EServiceContact). It keeps its old value if setCurrentAccount is later
     * called with null.
     */
    private ContactManager contactManager;
    /**
     * accountManager中添加对象都存在这里，然后在设置accout时会将存在这里的添加进去
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The cached listener sets are HashSets, so registering the same listener twice keeps one
     * entry. The sets are not emptied by clearListener, which lets a later setCurrentAccount
     * re-attach the same listeners to the next account.
     */
    private Set<IYWPushListener> mCachedPushListener = new HashSet<IYWPushListener>();
    private Set<IYWP2PPushListener> mCachedP2PPushListener = new HashSet<IYWP2PPushListener>();
    private Set<IYWTribePushListener> mCachedTribePushListener = new HashSet<IYWTribePushListener>();
    private Set<IYWConversationListener> mCachedConversationListener = new HashSet<IYWConversationListener>();
    private Set<IYWConversationUnreadChangeListener> mCachedUnreadChangeListener = new HashSet<IYWConversationUnreadChangeListener>();
    /**
     * Maps "lid---userId" to the group id last accepted by the server for that e-service contact.
     * For example, lid "a" and user "b" give the key "a---b". A lookup that finds the same group
     * id skips the HTTP call.
     */
    private Map<String, Integer> userGroupInfoMap = new HashMap<>();
    private Set<IYWMiscMsgListener> mCachedMiscMsgListener = new HashSet<>();
    /**
     * Only one lifecycle listener is held, unlike the set-based listeners. Each non-null call to
     * the setter replaces it.
     */
    private IYWMessageLifeCycleListener mMessageLifeCycleListener;
    private IYWSendMessageToContactInBlackListListener mSendMessageToContactInBlackListListener;

    static {
        ReportUtil.addClassCallTime(654550681);
        ReportUtil.addClassCallTime(2035923567);
    }

    public YWConversationManagerImpl() {
    }

    @Override
    public YWConversationCreater getConversationCreater() {
        // The creator field is declared further down, but Java runs every field initializer before
        // the constructor body, so it is already assigned when this getter can be called.
        return creater;
    }

    /**
     * Synchronized on this instance so two account switches cannot interleave their replay of the
     * caches. The previous account's manager is not detached here; call clearListener while the
     * old account is still current to do that.
     */
    synchronized public void setCurrentAccount(Account wxAccount) {
        mWxAccount = wxAccount;
        WxLog.d(TAG, "setCurrentAccount, wxAccount = " + wxAccount);
        // With a null account only mWxAccount is cleared. The caches stay intact for the next
        // non-null account, and contactManager keeps the previous account's value.
        if (wxAccount != null) {
            IConversationManager mIIMCoreManager = wxAccount.getConversationManager();
            Iterator<IYWPushListener> iterator = mCachedPushListener.iterator();
            while (iterator.hasNext()) {
                mIIMCoreManager.addConversationListener(iterator.next());
            }

            WxLog.d(TAG, "setCurrentAccount, mCachedP2PPushListener.size = " + mCachedP2PPushListener.size());
            Iterator<IYWP2PPushListener> iteratorP2P = mCachedP2PPushListener.iterator();
            while (iteratorP2P.hasNext()) {
                mIIMCoreManager.addP2PPushListener(iteratorP2P.next());
            }

            WxLog.d(TAG, "setCurrentAccount, mCachedTribePushListener.size = " + mCachedTribePushListener.size());
            Iterator<IYWTribePushListener> iteratorTribe = mCachedTribePushListener.iterator();
            while (iteratorTribe.hasNext()) {
                mIIMCoreManager.addTribePushListener(iteratorTribe.next());
            }

            Iterator<IYWConversationListener> iterator2 = mCachedConversationListener.iterator();
            while (iterator2.hasNext()) {
                mIIMCoreManager.addListener(iterator2.next());
            }

            Iterator<IYWConversationUnreadChangeListener> iterator3 = mCachedUnreadChangeListener.iterator();
            while (iterator3.hasNext()) {
                mIIMCoreManager.addTotalUnreadChangeListener(iterator3.next());
            }
            Iterator<IYWMiscMsgListener> iterator4 = mCachedMiscMsgListener.iterator();
            while (iterator4.hasNext()) {
                mIIMCoreManager.addMiscMsgListener(iterator4.next());
            }
            // The two single-slot listeners are only pushed when one has been set, so an account
            // set before the setters are called receives them later through the setters
            // themselves.
            if (mMessageLifeCycleListener != null) {
                mIIMCoreManager.setMessageLifeCycleListener(mMessageLifeCycleListener);
            }
            if (mSendMessageToContactInBlackListListener != null) {
                mIIMCoreManager.setSendMessageToContactInBlackListListener(mSendMessageToContactInBlackListListener);
            }
            // The cast requires the account's contact manager to be a ContactManager; any other
            // implementation throws ClassCastException here.
            contactManager = (ContactManager) wxAccount.getContactManager();
        }

    }

    /**
     * Detaches every cached set listener from the current account's manager but keeps the cache
     * sets, so they return on the next setCurrentAccount. The lifecycle and blacklist listeners
     * are not removed, and nothing happens when no account is set.
     */
    public void clearListener() {
        if (mWxAccount != null) {
            IConversationManager mIIMCoreManager = mWxAccount.getConversationManager();
            Iterator<IYWPushListener> iterator = mCachedPushListener.iterator();
            while (iterator.hasNext()) {
                mIIMCoreManager.removeConversationListener(iterator.next());
            }
            Iterator<IYWP2PPushListener> iteratorP2P = mCachedP2PPushListener.iterator();
            while (iteratorP2P.hasNext()) {
                mIIMCoreManager.removeP2PPushListener(iteratorP2P.next());
            }
            Iterator<IYWTribePushListener> iteratorTribe = mCachedTribePushListener.iterator();
            while (iteratorTribe.hasNext()) {
                mIIMCoreManager.removeTribePushListener(iteratorTribe.next());
            }
            Iterator<IYWConversationListener> iterator2 = mCachedConversationListener.iterator();
            while (iterator2.hasNext()) {
                mIIMCoreManager.removeListener(iterator2.next());
            }
            Iterator<IYWConversationUnreadChangeListener> iterator3 = mCachedUnreadChangeListener.iterator();
            while (iterator3.hasNext()) {
                mIIMCoreManager.removeTotalUnreadChangeListener(iterator3.next());
            }
            Iterator<IYWMiscMsgListener> iterator4 = mCachedMiscMsgListener.iterator();
            while (iterator4.hasNext()) {
                mIIMCoreManager.removeMiscMsgListener(iterator4.next());
            }
        }
    }

    /**
     * Null listeners are ignored. A listener is attached to the live manager when an account
     * exists and is cached in every case, so a listener added before login is attached later by
     * setCurrentAccount.
     */
    @Override
    public void addPushListener(IYWPushListener listener) {
        if (listener == null) {
            return;
        }
        WxLog.i(TAG, "addPushListener");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().addConversationListener(listener);
        }
        mCachedPushListener.add(listener);
    }

    /**
     * Detaches from the live manager if there is one and drops the listener from the cache, so a
     * later account switch does not bring it back.
     */
    @Override
    public void removePushListener(IYWPushListener listener) {
        if (listener == null) {
            return;
        }
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().removeConversationListener(listener);
        }

        WxLog.i(TAG, "removePushListener listener=" + listener);
        mCachedPushListener.remove(listener);
        WxLog.i(TAG, "removePushListener after remove listener size=" + mCachedPushListener.size());
    }

    /**
     * Same attach-and-cache pattern as addPushListener. The extra log lines record a registration
     * made before login, which only takes effect once setCurrentAccount runs.
     */
    @Override
    public void addP2PPushListener(IYWP2PPushListener listener) {
        if (listener == null) {
            return;
        }
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().addP2PPushListener(listener);
        } else {
            WxLog.i(TAG, "addP2PPushListener fail, mWxAccount == null");
        }
        mCachedP2PPushListener.add(listener);

        WxLog.i(TAG, "addP2PPushListener listener=" + listener);
        WxLog.i(TAG, "addP2PPushListener after add listener size=" + mCachedP2PPushListener.size());
    }

    /**
     * Removal mirrors the add: live manager first when present, then the cache.
     */
    @Override
    public void removeP2PPushListener(IYWP2PPushListener listener) {
        if (listener == null) {
            return;
        }
        WxLog.i(TAG, "removeP2PPushListener");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().removeP2PPushListener(listener);
        }
        mCachedP2PPushListener.remove(listener);
    }

    @Override
    public void addTribePushListener(IYWTribePushListener listener) {
        if (listener == null) {
            return;
        }
        WxLog.i(TAG, "addTribePushListener");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().addTribePushListener(listener);
        }
        mCachedTribePushListener.add(listener);
    }

    @Override
    public void removeTribePushListener(IYWTribePushListener listener) {
        if (listener == null) {
            return;
        }
        WxLog.i(TAG, "removeTribePushListener");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().removeTribePushListener(listener);
        }
        mCachedTribePushListener.remove(listener);
    }

    @Override
    public List<YWConversation> getConversationList() {
        if (mWxAccount != null) {
            return mWxAccount.getConversationManager()
                    .getConversationList();
        }
        return null;
    }

    @Override
    public List<YWConversation> loadChildAmpTribeConversationFromVirtualCcode(String vcode) {
        if (mWxAccount != null) {
            return mWxAccount.getConversationManager()
                    .loadAMPChildTribeConversationFromVirtualCcode(vcode);
        }
        return new ArrayList<YWConversation>();
    }

    @Override
    public List<YWConversation> getChildAmpTrileConversationList(String vcode) {
        if (mWxAccount != null) {
            return mWxAccount.getConversationManager()
                    .getChildAmpTrileConversationList(vcode);
        }
        return new ArrayList<YWConversation>();
    }

    @Override
    public void loadMoreConversations(IWxCallback callback) {
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().loadMoreConversations(callback);
        }

    }

    @Override
    public void deleteConversation(final YWConversation cvs) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("deleteConversation 方法必须在UI线程调用");
        }
        if (cvs == null) {
            return;
        }
        WxLog.i(TAG, "deleteConversation");
        markReaded(cvs);
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().removeConversation(cvs);
        }
    }

    @Override
    public void deleteConversation(final List<YWConversation> cvsList) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("deleteConversation 方法必须在UI线程调用");
        }
        if (cvsList == null || cvsList.isEmpty()) {
            return;
        }
        WxLog.i(TAG, "deleteConversationList");
        markReaded(cvsList);
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().removeConversation(cvsList);
        }
    }

    @Override
    public void deleteAllConversation() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("deleteAllConversation 方法必须在UI线程调用");
        }
        WxLog.i(TAG, "deleteAllConversation");
        markAllReaded();
        if (mWxAccount != null) {
            mWxAccount.getConversationManager()
                    .removeAllConversation();
        }
    }

    @Override
    public int getAllUnreadCount() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("getAllUnreadCount 方法必须在UI线程调用");
        }
        if (mWxAccount != null) {
            return mWxAccount.getConversationManager().getTotalUnreadMsgCount();
        }
        return 0;
    }

    @Override
    public void addConversationListener(IYWConversationListener listener) {
        if (listener == null) {
            return;
        }
        WxLog.i(TAG, "addConversationListener");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().addListener(listener);
        }
        mCachedConversationListener.add(listener);
    }

    @Override
    public void removeConversationListener(IYWConversationListener listener) {
        if (listener == null) {
            return;
        }
        WxLog.i(TAG, "removeConversationListener");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().removeListener(listener);
        }
        mCachedConversationListener.remove(listener);
    }

    @Override
    public YWConversation getConversation(String userId) {
        return getConversationByUserId(userId);
    }

    /**
     * 会话不存在时创建会话
     *
     * @param userId           会话对象id，淘宝账号会转换为对应的id
     * @param type             会话类型，参见YWConversationType
     * @return 会话对象
     */
    public YWConversation createConversationIfNotExist(String userId, YWConversationType type) {
        // When the channel app id is 3 or 8 the requested type is replaced with SHOP before
        // anything else runs. Every caller of this method, including the creator and the forward
        // methods, is affected.
        if (YWChannel.getAppId() == 3 || YWChannel.getAppId() == 8) {
            type = YWConversationType.SHOP;
        }
        // The thread check comes after the type override. Callers on other threads get
        // WXRuntimeException rather than null.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("createConversationIfNotExist 方法必须在UI线程调用");
        }
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        WxLog.i(TAG, "createConversationIfNotExist");
        if (mWxAccount != null) {
            // Ids that AccountUtils recognises as Taobao-style are converted to the other id form
            // before lookup. The manager receives the numeric value of the type, so type must be
            // non-null here.
            if (AccountUtils.isCnTaobaoUserId(userId)) {
                userId = AccountUtils.tbIdToHupanId(userId);
            }
            return mWxAccount.getConversationManager().createTempConversation(
                    userId, type.getValue());
        }
        return null;
    }

    @Override
    public void setTopConversation(YWConversation cvs) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("setTopConversation 方法必须在UI线程调用");
        }
        WxLog.v(TAG, "top:" + "setTopConversation, conversation = " + cvs);
        if (cvs == null) {
            return;
        }
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().setTop(cvs, true, null);
        }
    }

    @Override
    public void setTopConversation(YWConversation conversation, boolean isSetTop, IWxCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("setTopConversation 方法必须在UI线程调用");
        }
        WxLog.v(TAG, "top:" + "setTopConversation, conversation = " + conversation);
        if (conversation == null) {
            return;
        }
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().setTop(conversation, isSetTop, callback);
        }
    }

    @Override
    public void removeTopConversation(YWConversation cvs) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("removeTopConversation 方法必须在UI线程调用");
        }
        if (cvs == null) {
            return;
        }
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().setTop(cvs, false, null);
        }
    }

    @Override
    public void markAllReaded() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("markAllReaded 方法必须在UI线程调用");
        }
        WxLog.i(TAG, "markAllReaded");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().markAllReaded();
        }
    }

    @Override
    public void markReaded(final YWConversation cvs) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("markReaded 方法必须在UI线程调用");
        }
        if (cvs == null) {
            return;
        }
        WxLog.i(TAG, "markReaded");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().markAllRead(cvs);
        }
    }

    @Override
    public void markReaded(List<YWConversation> cvsList) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("markReaded 方法必须在UI线程调用");
        }
        if (cvsList == null || cvsList.isEmpty()) {
            return;
        }
        WxLog.i(TAG, "markReaded List");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().markAllRead(cvsList);
        }
    }

    @Override
    public YWConversation getConversation(final EServiceContact eServiceContact) {
        if (eServiceContact == null) {
            WxLog.e(TAG, "eServiceSetting is null!");
            return null;
        }
        final int groupId = eServiceContact.groupId;
        // ConversationIdFetcher maps the contact's user id through the contact manager; an empty
        // result stops the lookup with null.
        String userId0 = ConversationIdFetcher.fetchConversationId(contactManager, eServiceContact.userId);
        if (TextUtils.isEmpty(userId0)) {
            WxLog.e(TAG, "eServiceSetting userId is empty!");
            return null;
        }
        final String userId = userId0;
        // The key uses mWxAccount.getLid(), so an account must be set by this point.
        final String key = mWxAccount.getLid() + "---" + userId;
        Integer groupId0 = userGroupInfoMap.get(key);
        // The group id is sent when none is cached or the cached one differs. For example, cached
        // 5 and contact group 7 sends a request, while cached 7 skips it. The request is sent
        // before the thread check below, so an off-thread call still sends it before throwing.
        if (groupId0 == null || (groupId0 != null && groupId0.intValue() != groupId)) {
            HttpChannel.getInstance().setEServiceContactGroupId(mWxAccount.getLid(), userId, groupId, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    WxLog.e(TAG, result == null ? null : result.toString());
                    // Only a successful response records the group id, so a failed request is
                    // retried on the next lookup for the same key.
                    userGroupInfoMap.put(key, groupId);
                }

                @Override
                public void onError(int errCode, String description) {
                    WxLog.e(TAG, "onError:" + description);
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("getConversation 方法必须在UI线程调用");
        }
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        WxLog.d(TAG, "getConversationByUserId prefix=" + mWxAccount.getPrefix());
        if (mWxAccount != null) {
            // The conversation id is built from the resolved user id, while the target id is built
            // from the contact's own userId field. With a non-empty app key both use that key's
            // prefix instead of the default one.
            String conversationId = AccountUtils.addCnhHupanPrefix(userId);
            String targetId = AccountUtils.addCnhHupanPrefix(eServiceContact.userId);
            if (!TextUtils.isEmpty(eServiceContact.getAppkey())) {
                conversationId = AccountInfoTools.getPrefix(eServiceContact.getAppkey()) + userId;
                targetId = AccountInfoTools.getPrefix(eServiceContact.getAppkey()) + eServiceContact.userId;
            }
            // The cast requires the stored conversation to be a P2PConversation. When it exists,
            // the contact and target id are written onto it, so later sends in this conversation
            // use them.
            P2PConversation cvs = (P2PConversation) mWxAccount.getConversationManager().getConversation(
                    conversationId);
            if (cvs != null) {
                cvs.seteServiceContact(eServiceContact);
                cvs.setTargetId(targetId);
            }
            return cvs;
        }
        return null;
    }

    /**
     * Returns the contact's cached prefix, or derives one from its app key and stores it on the
     * contact so the next call skips the lookup.
     */
    private String getPrefix(YWAppContactImpl appContact) {
        String prefix = appContact.getPrefix();
        if (TextUtils.isEmpty(prefix)) {
            prefix = AccountInfoTools.getPrefix(appContact.getAppKey());
            appContact.setPrefix(prefix);
        }
        return prefix;
    }


    /**
     * Every creation path here builds a conversation id string and hands it to the outer
     * createConversationIfNotExist. That means the main-thread rule and the app-id SHOP override
     * apply to all of them.
     */
    private YWConversationCreater creater = new YWConversationCreater() {

        // Throws only in debug builds. In release builds the caller continues, and the P2P methods
        // return null themselves when no account is set.
        private void checkLoginStatus() {
            if (mWxAccount == null) {
                if (IMChannel.DEBUG) {
                    throw new IllegalStateException("创建会话必须先调用登录");
                }
            }
        }

        @Override
        public YWConversation createConversationIfNotExist(String userId) {
            checkLoginStatus();
            if (mWxAccount == null) {
                return null;
            } else {
                return YWConversationManagerImpl.this.createConversationIfNotExist(mWxAccount.getPrefix() + userId, YWConversationType.P2P);
            }
        }

        @Override
        public YWConversation createConversationIfNotExist(IYWContact contact) {
            checkLoginStatus();
            if (mWxAccount == null) {
                return null;
            } else {
                // An app contact without a prefix gets one from its app key; the prefix is stored
                // on the contact after the create call. An app key that yields no prefix is logged
                // and gives null.
                if (contact instanceof YWAppContactImpl) {
                    YWAppContactImpl appContact = (YWAppContactImpl) contact;
                    if (TextUtils.isEmpty(appContact.getPrefix())) {
                        String prefix = AccountInfoTools.getPrefix(appContact.getAppKey());
                        if (!TextUtils.isEmpty(prefix)) {
                            YWConversation p2PConversation = YWConversationManagerImpl.this.createConversationIfNotExist(prefix + appContact.getUserId(), YWConversationType.P2P);
                            appContact.setPrefix(prefix);
                            return p2PConversation;
                        } else {
                            WxLog.e(TAG, "appKey错误，请仔细检查appKey");
                            return null;
                        }
                    } else {
                        return YWConversationManagerImpl.this.createConversationIfNotExist(appContact.getPrefix() + appContact.getUserId(), YWConversationType.P2P);
                    }
                } else {
                    // Other contacts use their app key's prefix when they have an app key, and
                    // otherwise the current account's prefix.
                    if (!TextUtils.isEmpty(contact.getAppKey())) {
                        String prefix = AccountInfoTools.getPrefix(contact.getAppKey());
                        if (!TextUtils.isEmpty(prefix)) {
                            return YWConversationManagerImpl.this.createConversationIfNotExist(prefix + contact.getUserId(), YWConversationType.P2P);
                        } else {
                            WxLog.e(TAG, "appKey错误，请仔细检查appKey");
                            return null;
                        }
                    } else {
                        return YWConversationManagerImpl.this.createConversationIfNotExist(mWxAccount.getPrefix() + contact.getUserId(), YWConversationType.P2P);
                    }
                }

            }
        }

        @Override
        public YWConversation createTribeConversation(long tribeId) {
            // Tribe ids become "tribe" plus the number, for example 123 gives "tribe123". These
            // are the same ids getTribeConversation looks up. No own account check is made, since
            // the outer method returns null without an account.
            checkLoginStatus();
            return YWConversationManagerImpl.this.createConversationIfNotExist("tribe" + tribeId, YWConversationType.Tribe);
        }

        @Override
        public YWConversation createAMPChildTribeConversation(String vcode) {
            checkLoginStatus();
            // The code is used as the conversation id unchanged, with type AMPTribe.
            return YWConversationManagerImpl.this.createConversationIfNotExist(vcode, YWConversationType.AMPTribe);
        }


        @Override
        public YWConversation createConversation(EServiceContact contact) {
            // Routes to the e-service overload below, so both names share one creation path.
            return createConversationIfNotExist(contact);
        }

        @Override
        public YWConversation createConversationIfNotExist(EServiceContact contact) {

            // The contact must be non-null. Its user id is lowercased before prefixing here, so
            // "ShopA" is stored as "shopa".
            String userId = contact.userId;
            if (TextUtils.isEmpty(userId)) {
                WxLog.e(TAG, "eServiceSetting userId is empty!");
                return null;
            }
            userId = userId.toLowerCase();
            checkLoginStatus();
            String conversationId = AccountUtils.addCnhHupanPrefix(userId);
            if (!TextUtils.isEmpty(contact.getAppkey())) {
                conversationId = AccountInfoTools.getPrefix(contact.getAppkey()) + userId;
            }
            // E-service conversations are created as SHOP. The contact is attached to any
            // Conversation result, and a ShopConversation is retargeted to the same id the
            // conversation was created with.
            YWConversation eServiceConversation = YWConversationManagerImpl.this.createConversationIfNotExist(conversationId, YWConversationType.SHOP);
            if (eServiceConversation instanceof Conversation) {
                ((Conversation) eServiceConversation).seteServiceContact(contact);
            }
            if (eServiceConversation instanceof ShopConversation && !TextUtils.isEmpty(contact.userId)) {
                ((ShopConversation) eServiceConversation).changeTarget(conversationId);
            }
            return eServiceConversation;
        }

        @Override
        public YWConversation createCustomConversation(String conversationId,
                                                       YWConversationType type) {
            // No prefix is added: the caller's id and type are passed through as given.
            return YWConversationManagerImpl.this.createConversationIfNotExist(conversationId, type);
        }

    };

    @Deprecated
    @Override
    public YWConversation getConversationById(String cvsId) {
        // Deprecated alias that looks up the raw conversation id.
        return getConversationByConversationId(cvsId);
    }

    @Override
    public YWConversation getCustomConversation(String cvsName) {
        // Custom conversations are stored under "custom" plus the name, for example "news" is
        // looked up as "customnews".
        return getConversationByConversationId("custom" + cvsName);
    }

    @Override
    public YWSystemConversation getSystemConversation() {
        // The system conversation is stored under the fixed id "sysTribe". A non-null result is
        // cast, which throws if the conversation stored there is not a YWSystemConversation.
        YWConversation conversation = getConversationByConversationId("sysTribe");
        if (conversation != null) {
            return (YWSystemConversation) conversation;
        }
        return null;
    }

    @Override
    public YWConversation getConversation(long tribeId) {
        return getConversationByConversationId("tribe" + tribeId);
    }

    @Override
    public YWConversation getTribeConversation(long tribeId) {
        return getConversationByConversationId("tribe" + tribeId);
    }

    @Override
    public YWConversation getConversationByUserId(String userId) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("getConversation 方法必须在UI线程调用");
        }
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        if (mWxAccount != null) {
            WxLog.d(TAG, "getConversationByUserId prefix=" + mWxAccount.getPrefix());
        }
        if (mWxAccount != null) {
            return mWxAccount.getConversationManager().getConversation(
                    mWxAccount.getPrefix() + userId);
        }
        return null;
    }

    @Override
    public YWConversation getConversationByUserId(String userId, String appKey) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("getConversation 方法必须在UI线程调用");
        }
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String prefix = AccountInfoTools.getPrefix(appKey);
        WxLog.d(TAG, "getConversationByUserId prefix=" + prefix);
        if (mWxAccount != null) {
            return mWxAccount.getConversationManager().getConversation(
                    prefix + userId);
        }
        return null;
    }


    @Override
    public YWConversation getConversationByConversationId(String cvsId) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("getConversation 方法必须在UI线程调用");
        }
        if (TextUtils.isEmpty(cvsId)) {
            return null;
        }
        if (mWxAccount != null) {
            return mWxAccount.getConversationManager().getConversation(
                    cvsId);
        }
        return null;
    }

    @Override
    public boolean updateOrCreateCustomConversation(
            YWCustomConversationUpdateModel customConversation) {

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("getConversation 方法必须在UI线程调用");
        }
        if (TextUtils.isEmpty(customConversation.getIdentity())) {
            throw new WXRuntimeException(
                    "customConversation.getIdentity() is empty");
        }
        if (null != mWxAccount) {
            return mWxAccount.getConversationManager().updateCustomConversation(
                    customConversation);
        }

        WxLog.e(TAG, "mAccount is null ,请在登录成功后添加");
        return false;
    }

    @Override
    public void syncRecentConversations(IWxCallback resultCallBack, int numOfRequset) {
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().getRecentConversations(numOfRequset, true, false, new PresenterResultCallBack(resultCallBack, mWxAccount));
        } else {
            if (resultCallBack != null) {
                resultCallBack.onError(0, "np");
            }
        }
    }

    @Override
    public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        if (listener == null) {
            return;
        }
        WxLog.i(TAG, "addTotalUnreadChangeListener");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().addTotalUnreadChangeListener(listener);
        }
        mCachedUnreadChangeListener.add(listener);
    }

    @Override
    public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        if (listener == null) {
            return;
        }
        WxLog.i(TAG, "removeTotalUnreadChangeListener");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().removeTotalUnreadChangeListener(listener);
        }
        mCachedUnreadChangeListener.remove(listener);
    }

    @Override
    public void getRecentConversations(int numbers, boolean isFromServer, boolean longPolling, IWxCallback callback) {
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().getRecentConversations(numbers, isFromServer, longPolling, callback);
        }
    }

    /**
     * Exposes the current account, which may be null, to other components.
     */
    public Account getmWxAccount() {
        return mWxAccount;
    }

    @Override
    public void checkHasUnreadAtMsgs(final Context context, final YWConversation conversation, final IWxCallback callback) {
        Handler handler = WxThreadHandler.getInstance().getHandler();
        Runnable runnable = null;
        try {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Server time is divided by 1000 to get seconds. For example,
                    // 1,700,000,000,000 becomes 1,700,000,000, and minus 2,592,000 it gives a
                    // lower bound of 1,697,408,000.
                    long nowStamp = mWxAccount.getServerTime() / 1000;
                    long last_month_time = nowStamp - TIME_MONTH;
                    final String[] atMessageProjection = new String[]{
                            "msgId",
                            "senderId",
                            "conversationId"
                    };
                    // The first query selects @-mention rows with direction 1 and readState 0 for
                    // this conversation id, and reads only the three columns needed to find the
                    // message.
                    String selection = "direction = ? and readState = ? and conversationId = ?";
                    final String[] selectionArgs = new String[]{
                            String.valueOf(1), String.valueOf(0), conversation.getConversationId()
                    };
                    Cursor cursor = null;
                    try {
                        cursor = DataBaseUtils.doContentResolverQueryWrapper(context, Constract.AtMessageRelated.CONTENT_URI, mWxAccount.getLid(), atMessageProjection, selection, selectionArgs, null);
                        // Only the first row of the @-mention query is used; with no row the
                        // callback gets "No Unread At Message!".
                        if (cursor != null && cursor.moveToFirst()) {
                            //最新的一条未读@消息信息
                            long unReadAtMsgId = cursor.getLong(cursor.getColumnIndex("msgId"));
                            String conversationId = cursor.getString(cursor.getColumnIndex("conversationId"));
                            String senderId = cursor.getString(cursor.getColumnIndex("senderId"));
                            // The first cursor is closed and nulled before the variable is reused
                            // for the second query, so the finally block only closes whichever
                            // cursor is still open.
                            cursor.close();
                            cursor = null;

                            //最新的一条未读@消息内容
                            String atMsgSelection = "messageId = ? and sendId = ? and conversationId = ? and deleted = ? and time > ?";
                            String[] atMessageSelectionArgs = new String[]{
                                    String.valueOf(unReadAtMsgId), senderId, conversationId, String.valueOf(0), String.valueOf(last_month_time)
                            };
                            // A null projection returns all columns, which the Message(Cursor)
                            // constructor reads. "time desc" puts the newest match first, and rows
                            // older than thirty days or marked deleted are excluded.
                            cursor = DataBaseUtils.doContentResolverQueryWrapper(context, Constract.Messages.CONTENT_URI, mWxAccount.getLid(), null, atMsgSelection, atMessageSelectionArgs, "time desc");
                            Message msg = null;
                            if (cursor != null && cursor.moveToFirst()) {
                                msg = new Message(cursor);
                            }

                            if (cursor != null) {
                                cursor.close();
                                cursor = null;
                            }

                            // Finding the @-mention record but no matching message row within the
                            // window reports the same "No Unread At Message!" error as finding no
                            // record.
                            if (callback != null && msg != null) {
                                callback.onSuccess(msg);
                                WxLog.d(TAG, "unReadAtMessage:" + msg.getMsgId() + " " + msg.getContent());
                            } else if (callback != null) {
                                callback.onError(0, "No Unread At Message!");
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(0, "No Unread At Message!");
                            }
                        }
                    } catch (Exception e) {
                        // Query failures are logged and reported to the callback as an error.
                        WxLog.e(TAG, e.getMessage());
                        if (callback != null) {
                            callback.onError(0, "Error in query DB!");
                        }
                    } finally {
                        // Closes the cursor if an exception was thrown between opening it and
                        // closing it above.
                        if (cursor != null)
                            cursor.close();
                    }
                }
            };
            handler.post(runnable);
        } catch (Exception e) {
            WxLog.e(TAG, e.getMessage());
            handler.removeCallbacks(runnable);
            if (callback != null) {
                callback.onError(0, "Error in query DB!");
            }
        }
    }

    @Override
    public void getAtMsgList(Context context, List<YWConversation> conversations, int numbers, IWxCallback callback) {
        WxLog.d(TAG, "----------------------执行网络请求查询@消息-----------------------");
        for (YWConversation conversation : conversations) {
            if (conversation.getConversationType() == YWConversationType.Tribe || conversation.getConversationType() == YWConversationType.HJTribe) {
                SyncAtMessageCallback atMessageCallback = new SyncAtMessageCallback(context, conversation, this, callback);
                conversation.getMessageLoader().loadAtMessages(numbers, atMessageCallback);
            }
        }
    }

    @Override
    public boolean updateOrCreateCustomViewConversation(
            YWCustomConversationUpdateModel customConversation) {

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("getConversation 方法必须在UI线程调用");
        }
        if (TextUtils.isEmpty(customConversation.getIdentity())) {
            throw new WXRuntimeException(
                    "customConversation.getIdentity() is empty");
        }
        if (null != mWxAccount) {
            return mWxAccount.getConversationManager().updateCustomViewConversation(
                    customConversation);
        }

        WxLog.e(TAG, "mAccount is null ,请在登录成功后添加");
        return false;
    }

    @Override
    public YWConversation getCustomConversationByConversationId(
            String cvsId) {
        if (TextUtils.equals(cvsId, "sysfrdreq") || TextUtils.equals(cvsId, "sysTribe")) {
            return getConversationByConversationId(cvsId);
        } else {
            return getConversationByConversationId("custom" + cvsId);
        }
    }

    @Override
    public YWConversation getCustomViewConversationByConversationId(
            String cvsId) {
        // Custom-view conversations use the longer prefix, so "x" is looked up as
        // "custom_view_conversation" followed by "x".
        return getConversationByConversationId("custom_view_conversation" + cvsId);
    }

    @Override
    public long getConversationReadTimeStamp(YWMessage message, String ccode) {
        return mWxAccount.getConversationManager().getConversationReadTimeStamp((IMsg) message, ccode);
    }

    @Override
    public void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener) {
        if (listener == null) {
            return;
        }
        WxLog.i(TAG, "addMessageLifeCycleListener");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().setMessageLifeCycleListener(listener);
        }
        // Kept so a single listener is held; setCurrentAccount applies it to a new account.
        mMessageLifeCycleListener = listener;
    }

    @Override
    public void setSendMessageToContactInBlackListListener(IYWSendMessageToContactInBlackListListener listener) {
        if (listener == null) {
            return;
        }
        WxLog.i(TAG, "setSendMessageToContactInBlackListListener");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().setSendMessageToContactInBlackListListener(listener);
        }
        mSendMessageToContactInBlackListListener = listener;
    }

    @Override
    public void forwardMsgToContact(IYWContact contact, final YWMessage msg, final IWxCallback callback) {
        if (mWxAccount == null) {
            return;
        }
        if (!IMUtil.dealIfNotHasUseridAndAppkeyContact(contact)) {
            return;
        }
        YWConversation conversation = createConversationIfNotExist(AccountInfoTools.getLongUserId(contact.getAppKey(), contact.getUserId()), YWConversationType.P2P);
        cloneAndSendMsg(msg, callback, conversation, YWConversationType.P2P);
    }

    @Override
    public void forwardMsgToTribe(long tribeId, final YWMessage msg, final IWxCallback callback) {
        if (mWxAccount == null) {
            return;
        }
        YWConversation conversation = createConversationIfNotExist("tribe" + tribeId, YWConversationType.Tribe);
        cloneAndSendMsg(msg, callback, conversation, YWConversationType.Tribe);
    }

    @Override
    public void forwardMsgToAMPTribe(String vcode, final YWMessage msg, IWxCallback callback) {
        if (mWxAccount == null) {
            return;
        }
        YWConversation conversation = createConversationIfNotExist(vcode, YWConversationType.AMPTribe);
        cloneAndSendMsg(msg, callback, conversation, YWConversationType.AMPTribe);
    }


    @Override
    public void removeAMPConversation(YWConversation conversation) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new WXRuntimeException("deleteConversation 方法必须在UI线程调用");
        }
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().removeAmpConversation(conversation);
        }
    }

    @Override
    public void forwardMsgToEService(EServiceContact eServiceContact, YWMessage msg, IWxCallback callback) {
        if (mWxAccount == null) {
            return;
        }
        YWConversation conversation = getConversation(eServiceContact);
        if (conversation == null) {
            if (creater != null) {
                conversation = creater.createConversation(eServiceContact);
            }
        }
        cloneAndSendMsg(msg, callback, conversation, YWConversationType.SHOP);
    }

    /**
     * Chooses how to forward by the message subtype: some subtypes are cloned, 66 and 17 are
     * rebuilt from their body according to the target type, and 113 is re-uploaded. A null
     * conversation or message returns without calling the callback.
     */
    private void cloneAndSendMsg(final YWMessage msg, final IWxCallback callback, final YWConversation conversation, final YWConversationType curCvsType) {
        if (conversation == null || msg == null) {
            if (SysUtil.isDebug()) {
                WxLog.d("YWConversationManagerImpl@forward", "to forward conversation is null or message is null,please check conversationId and message !");
            }
            return;
        }
        final int curMsgType = msg.getSubType();
        //这些类型的消息直接clone后发送
        if (curMsgType == 0 || curMsgType == 1 || curMsgType == 4
                || curMsgType == 3 || curMsgType == 8) {
            // Subtypes 0, 1, 4, 3 and 8 are cloned and sent as they are, with 120 passed to
            // sendMessage. A null clone sends nothing.
            YWMessage toSendMsg = YWMessageChannel.cloneMessage(msg);
            if (toSendMsg != null) {
                conversation.getMessageSender().sendMessage(toSendMsg, 120, callback);
            }
        } else if (curMsgType == 66 || curMsgType == 17) {
            YWMessage toSendMsg = null;
            // Subtypes 66 and 17 are rebuilt from the original body. For SHOP, Tribe and AMPTribe
            // targets, a message that is not an IMsg or is transparent throws in debug builds and
            // leaves nothing to send in release builds, so the callback is not called.
            if (curCvsType.equals(YWConversationType.P2P)) {
                //自定义消息
                toSendMsg = YWMessageChannel.createCustomMessage(msg.getMessageBody());
            } else if (curCvsType.equals(YWConversationType.SHOP)) {
                //自定义消息
                if (!(msg instanceof IMsg) || IMMessageUtil.isTransParentMessage((IMsg) msg)) {
                    if (SysUtil.isDebug()) {
                        throw new RuntimeException(" dont support forward TransparentMessage message  to EService ! curMsgType = " + curMsgType);
                    }
                } else {
                    toSendMsg = YWMessageChannel.createCustomMessage(msg.getMessageBody());
                }
            } else if (curCvsType.equals(YWConversationType.Tribe) ||
                    curCvsType.equals(YWConversationType.AMPTribe)) {
                //自定义消息
                if (!(msg instanceof IMsg) || IMMessageUtil.isTransParentMessage((IMsg) msg)) {
                    if (SysUtil.isDebug()) {
                        throw new RuntimeException(" dont support forward TransparentMessage message  to Tribe ! curMsgType = " + curMsgType);
                    }
                } else {
                    toSendMsg = YWMessageChannel.createTribeCustomMessage(msg.getMessageBody());
                }

            }
            if (toSendMsg != null) {
                conversation.getMessageSender().sendMessage(toSendMsg, 120, callback);
            }
        } else if (curMsgType == 113) {//如果是文件转发消息.重新上传并发送,type="1"表示one2one,type="2"表示one2group
            // P2P and SHOP targets re-upload with mode "1" and the peer's target id; Tribe targets
            // use mode "2" and the tribe id. AMPTribe targets take neither branch here. The
            // callback must be non-null, since onError calls it directly.
            if (curCvsType.equals(YWConversationType.P2P) || curCvsType.equals(YWConversationType.SHOP)) {
                IP2PConversation p2PConversation = (IP2PConversation) conversation;
                IMFileTransferUtil.forwardFileTransferMessage(mWxAccount.getYwAccount(), msg, "1", p2PConversation.getTargetId(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // The first result is the message that was re-uploaded. Sending is posted
                        // to the main-looper handler, so the send runs on the main thread whatever
                        // thread the upload reports on.
                        final YWMessage message = (YWMessage) result[0];
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                conversation.getMessageSender().sendMessage(message, 120, callback);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String info) {
                        callback.onError(code, info);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            } else if (curCvsType.equals(YWConversationType.Tribe)) {
                ITribeConversation tribeConversation = (ITribeConversation) conversation;
                IMFileTransferUtil.forwardFileTransferMessage(mWxAccount.getYwAccount(), msg, "2", tribeConversation.getTribeId() + "", new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        final YWMessage message = (YWMessage) result[0];
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                conversation.getMessageSender().sendMessage(message, 120, callback);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String info) {
                        callback.onError(code, info);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        } else if (SysUtil.isDebug()) {
            // Any other subtype throws in debug builds; release builds skip the message without
            // calling the callback.
            throw new RuntimeException("currently dont support forward this type of message  ! type = " + curMsgType);
        }
    }


    @Override
    public void saveConversationDrafts() {
        List<YWConversation> cvses = getConversationList();
        if (null != cvses && cvses.size() > 0) {
            ContentValues[] contentValues = new ContentValues[cvses.size()];
            List<String[]> selectionArgs = new ArrayList<String[]>(cvses.size());
            int i = 0;
            for (YWConversation cvs : cvses) {
                ContentValues cvValues = new ContentValues();
                if (cvs.getConversationDraft() == null) {
                    cvValues.put("draft", "");
                } else {
                    cvValues.put("draft", cvs.getConversationDraft().getContent());
                }
                cvValues.put("draft_time", cvs.getLatestOperationTime());
                contentValues[i++] = cvValues;
                selectionArgs.add(new String[]{cvs.getConversationId()});
            }
            DataBaseUtils.updateValue(IMChannel.getApplication(), ConversationsConstract.Conversations.CONTENT_URI, mWxAccount.getLid(), "conversationId=?",
                    selectionArgs, contentValues);
        }

    }

    @Override
    public void insertHistoryConversationsToDB(final List<IYWConversationModel> conversations, final IWxCallback callback) {
        if (conversations == null || conversations.size() == 0) {
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                ContentValues[] contentValues = new ContentValues[conversations.size()];
                List<String[]> selectionArgs = new ArrayList<String[]>(conversations.size());
                int i = 0;
                for (IYWConversationModel temp : conversations) {
                    ConversationModel cvs;
                    // A ConversationModel is used directly; any other IYWConversationModel is
                    // converted first, which also adds the type prefix to its id.
                    if (temp instanceof ConversationModel) {
                        cvs = (ConversationModel) temp;
                    } else {
                        cvs = iYWConversationModelToConversationModel(temp);
                    }
                    contentValues[i++] = cvs.getContentValues();
                    selectionArgs.add(new String[]{temp.getConversationId()});
                }
                // The account is checked only after all rows are built, so a missing account
                // wastes the conversion but still reports failure through the callback.
                if (mWxAccount == null) {
                    return false;
                }
                WxLog.d(TAG, "start insertHistoryConversationsToDB");

                // These rows are inserted, whereas messages go through replaceValue, which
                // replaces rows that already exist.
                DataBaseUtils.insertValue(IMChannel.getApplication(), ConversationsConstract.Conversations.CONTENT_URI, mWxAccount.getLid(), contentValues);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean innerResult) {
                super.onPostExecute(innerResult);
                if (callback != null) {
                    if (innerResult) {
                        callback.onSuccess();
                    } else {
                        callback.onError(0, "初始化为完成，account为空，请稍后再调用该方法！");
                    }
                }
            }
        }.execute();
    }

    /**
     * Builds a ConversationModel from the caller's model and gives it the stored id form. Custom
     * ids gain "custom" and Tribe ids gain "tribe", for example tribe "42" becomes "tribe42";
     * other types keep the raw id. The draft must be a ConversationDraft or the cast throws.
     */
    private ConversationModel iYWConversationModelToConversationModel(IYWConversationModel conversationModel) {
        ConversationModel conversation = new ConversationModel(conversationModel.getConversationId(), mWxAccount);
        String conversationId = conversationModel.getConversationId();
        YWConversationType type = conversationModel.getConversationType();
        if (type == YWConversationType.Custom) {
            conversation.setConversationId("custom" + conversationId);
        } else if (type == YWConversationType.Tribe) {
            conversation.setConversationId("tribe" + conversationId);
        }

        conversation.setConversationType(conversationModel.getConversationType());
        conversation.setConversationDraft((ConversationDraft) conversationModel.getConversationDraft());
        conversation.setExtraData(conversationModel.getExtraData());
        conversation.setLatestAuthorId(conversationModel.getLatestAuthorId());
        conversation.setLatestAuthorName(conversationModel.getLatestAuthorName());
        conversation.setContent(conversationModel.getLatestContent());
        conversation.setMessageTime(conversationModel.getLatestMsgTime());
        conversation.setLastestMessage(conversationModel.getLatestMessage());
        conversation.setUnReadCount(conversationModel.getUnreadCount());
        conversation.setMsgReadTimeStamp(conversationModel.getMsgReadTimeStamp());
        conversation.setSetTopTime(conversationModel.getSetTopTime());
        conversation.setUserIds(conversationModel.getEServiceUserIds());
        return conversation;
    }


    @Override
    public void insertHistoryMessagesToDB(final List<IYWMessageModel> messages, final IWxCallback callback) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                ContentValues[] contentValues = new ContentValues[messages.size()];
                List<String[]> selectionArgs = new ArrayList<String[]>(messages.size());
                int i = 0;
                for (IYWMessageModel temp : messages) {
                    Message msg = null;
                    // Messages already of type Message are written as they are. Others are
                    // converted, and the author id gets the prefix from its app key.
                    if (temp instanceof Message) {
                        msg = (Message) temp;
                    } else {
                        msg = iYWMessageModelToMessage(temp);
                    }
                    if (msg != null) {
                        contentValues[i++] = msg.getContentValues();
                        selectionArgs.add(new String[]{String.valueOf(msg.getID())});
                    }
                }
                if (mWxAccount == null) {
                    return false;
                }
                WxLog.d(TAG, "start insertHistoryMessagesToDB");
                DataBaseUtils.replaceValue(IMChannel.getApplication(), Constract.Messages.CONTENT_URI, mWxAccount.getLid(), contentValues);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean innerResult) {
                super.onPostExecute(innerResult);
                if (callback != null) {
                    if (innerResult) {
                        callback.onSuccess();
                    } else {
                        callback.onError(0, "初始化为完成，account为空，请稍后再调用该方法！");
                    }
                }
            }
        }.execute();
    }

    /**
     * Copies the scalar fields, then fills subtype-specific fields from the body. It returns null
     * when the model is null or when the body does not match the subtype.
     */
    private Message iYWMessageModelToMessage(IYWMessageModel messageModel) {
        Message msg = null;
        if (messageModel == null) {
            return msg;
        }
        int subType = messageModel.getSubType();
        msg = new Message();

        msg.setMsgId(messageModel.getMsgId());
        msg.setConversationId(messageModel.getConversationId());

        msg.setSubType(messageModel.getSubType());
        msg.setAtFlag(messageModel.getAtFlag());

        msg.setContent(messageModel.getContent());
        msg.setTime(messageModel.getTime());
        msg.setHasSend(messageModel.getHasSend());
        msg.setMsgReadStatus(messageModel.getMsgReadStatus());
        // The stored author id is the prefix of the author's app key followed by the user id, the
        // same form used for conversation ids.
        msg.setAuthorId(AccountInfoTools.getPrefix(messageModel.getAuthorAppkey()) + messageModel.getAuthorUserId());
        msg.setAuthorName(messageModel.getAuthorUserName());
        msg.setIsLocal(messageModel.getIsLocal());
        msg.setNeedSave(messageModel.getNeedSave());

        if (setMessageBoyd(subType, messageModel.getMessageBody(), msg) == false) {
            return null;
        }

        return msg;
    }

    /**
     * Fills the subtype-specific fields once checkMessageBody has accepted the body. Subtypes with
     * no case here keep only the fields already copied.
     */
    private boolean setMessageBoyd(int msgType, YWMessageBody messageBody, Message message) {
        if (checkMessageBody(msgType, messageBody) == false) {
            return false;
        }
        // Audio, image and video bodies finish with setFileMessageBody, which replaces the content
        // copied from the model with the body's own content.
        switch (msgType) {
            // audio message
            case 2:
                YWAudioMessageBody audioBody = (YWAudioMessageBody) messageBody;
                message.setPlayTime(audioBody.getPlayTime());
                message.setHasRead(audioBody.getHasRead());
                // Audio messages always get the mime type "amr", whatever the body holds.
                message.setMimeType("amr");
                setFileMessageBody(messageBody, message);
                break;
            // image message
            case 1:
            case 4:
            case 6:
                // Image subtypes 1, 4 and 6 take the thumbnail-resolution content as the preview
                // URL and keep the body's own mime type.
                YWImageMessageBody imageBody = (YWImageMessageBody) messageBody;
                message.setWidth(imageBody.getWidth());
                message.setHeight(imageBody.getHeight());
                message.setPreviewUrl(imageBody.getContent(YWEnum.ShowImageResolutionType.THUMNAIL_IMAGE));
                message.setMimeType(imageBody.getMimeType());
                setFileMessageBody(messageBody, message);
                break;
            // locate message
            case 8:
                // The geo body supplies latitude and longitude; its address replaces the content
                // copied from the model.
                YWGeoMessageBody geoBody = (YWGeoMessageBody) messageBody;
                message.setLatitude(geoBody.getLatitude());
                message.setLongitude(geoBody.getLongitude());
                // use content as address
                message.setContent(geoBody.getAddress());
                break;
            // 自定义消息
            case 17:
            case 66:
                // Subtypes 17 and 66 keep the body object itself rather than copying fields out of
                // it.
                message.setMessageBody(messageBody);
                break;
            // video message
            case 3:
                // Video uses the frame picture as its preview URL, along with the play time, size
                // and read flag.
                YWVideoMessageBody videoBody = (YWVideoMessageBody) messageBody;
                message.setPlayTime(videoBody.getPlayTime());
                message.setWidth(videoBody.getWidth());
                message.setHeight(videoBody.getHeight());
                message.setPreviewUrl(videoBody.getFramePic());
                message.setHasRead(videoBody.getHasRead());
                setFileMessageBody(messageBody, message);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Checks that the body class matches the subtype for the subtypes listed; 17, 66 and any
     * others always pass. A mismatch throws in debug builds, and in release builds it is logged
     * and reported as false.
     */
    private boolean checkMessageBody(int msgType, YWMessageBody messageBody) {
        boolean result = true;
        switch (msgType) {
            case 2:
                if ((messageBody instanceof YWAudioMessageBody) == false) {
                    result = false;
                }
                break;
            case 1:
            case 4:
            case 6:
                if ((messageBody instanceof YWImageMessageBody) == false) {
                    result = false;
                }
                break;
            case 3:
                if ((messageBody instanceof YWVideoMessageBody) == false) {
                    result = false;
                }
                break;
            case 8:
                if ((messageBody instanceof YWGeoMessageBody) == false) {
                    result = false;
                }
                break;

            default:
                break;
        }
        if (result == false) {
            RuntimeException ex = new RuntimeException("messageBody类型错误，请确保消息类型与messageBody类型一一对应，msgType = " + msgType);
            if (SysUtil.isDebug()) {
                throw ex;
            } else {
                WxLog.e(TAG, ex.toString(), ex);
            }
        }
        return result;
    }

    private void setFileMessageBody(YWMessageBody messageBody, Message message) {
        // The cast requires the body to be a YWFileMessageBody; the body's content, download
        // progress, download state and file size are copied onto the message.
        YWFileMessageBody fileMessageBody = (YWFileMessageBody) messageBody;
        message.setContent(fileMessageBody.getContent());
        message.setDownloadProgress(fileMessageBody.getDownloadProgress());
        message.setHasDownload(fileMessageBody.getDownloadState());
        message.setFileSize(fileMessageBody.getFileSize());
    }

    @Override
    public void updateConversationPositionInCvsList(YWConversation conversation) {
        ConversationManager cvsManager = (ConversationManager) mWxAccount.getConversationManager();
        if (cvsManager != null) {
            ConversationListModel cvsListModel = cvsManager.getConversationListModel();
            if (cvsListModel != null) {
                cvsListModel.updateConversationPosition((Conversation) conversation);
            }
        }
    }

    @Override
    public void addMiscMsgListener(IYWMiscMsgListener listener) {
        if (listener == null) {
            return;
        }
        WxLog.i(TAG, "addMiscMsgListener");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().addMiscMsgListener(listener);
        }
        mCachedMiscMsgListener.add(listener);
    }

    @Override
    public void removeMiscMsgListener(IYWMiscMsgListener listener) {
        if (listener == null) {
            return;
        }
        WxLog.i(TAG, "removeMiscMsgListener");
        if (mWxAccount != null) {
            mWxAccount.getConversationManager().removeMiscMsgListener(listener);
        }
        mCachedMiscMsgListener.remove(listener);
    }

}
