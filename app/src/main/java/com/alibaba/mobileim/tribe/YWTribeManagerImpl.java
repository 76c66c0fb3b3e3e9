/*
 * Adapts the tribe plugin interface onto one TribeManager built for the current account,
 * forwarding operations to it, to TribeOperationMgr for string and contact invitations, or to
 * YWIMPersonalSettings for receive settings. setCurrentAccount must run first: it stores the
 * account and its EgoAccount context and creates the manager exactly once. Many methods use the
 * manager without a null check, while some return null or do nothing until it exists. Listeners
 * added before that call are kept in a local set and registered on the manager when it is created.
 * Plain ids and contacts are turned into prefixed ids before being sent on.
 */
package com.alibaba.mobileim.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.tribe.conversation.amp.AmpTribe;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeMember;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YWTribeManagerImpl implements IXTribeManager {

    private final static String TAG = "YWTribeManagerImpl";
    /**
     * Set by setCurrentAccount; supplies the prefix for the string forms of addPrefix, the login
     * id for personal settings, and the account passed to system-message requests.
     */
    private Account mWxAccount;
    /**
     * Context of mWxAccount; its login param's account type decides whether string invitation ids
     * get prefixed, and it is handed to TribeOperationMgr and to the expel and accept calls.
     */
    private EgoAccount mEgoAccount;
    /**
     * Stays null until setCurrentAccount; methods that test it quietly do nothing or return null
     * before then.
     */
    private TribeManager mTribeManager;

    /**
     * Every listener passed to addTribeListener, kept even while mTribeManager is null so it can
     * be replayed onto the manager once it is created. Being a set, it holds each listener once.
     */
    private Set<IYWTribeChangeListener> cachedTribeChangeListener = new HashSet<IYWTribeChangeListener>();

    static {
        ReportUtil.addClassCallTime(-1677160762);
        ReportUtil.addClassCallTime(-644772751);
    }

    @Override
    public synchronized void setCurrentAccount(YWAccount account) {
        mWxAccount = account.getWxAccount();
        mEgoAccount = mWxAccount.getWXContext();
        // A second call throws WXRuntimeException, so the manager stays bound to the first account
        // for the life of this instance.
        if (mTribeManager != null) {
            throw new WXRuntimeException("setCurrentAccount should only be called once time");
        }
        mTribeManager = new TribeManager(mEgoAccount, IMChannel.getApplication(), account);

        // Replays listeners registered before the manager existed; removing before adding keeps a
        // listener from being added twice should the manager already hold it.
        for (IYWTribeChangeListener listener : cachedTribeChangeListener) {
            mTribeManager.removeTribeListener(listener);
            mTribeManager.addTribeListener(listener);
        }
    }

    @Override
    public void getAllTribesFromServer(IWxCallback callback) {
        // Before setCurrentAccount the request is dropped and the callback is never called.
        if (mTribeManager != null) {
            mTribeManager.syncTribes(callback);
        }
    }

    @Override
    public List<YWTribe> getAllTribes() {
        // Returns null rather than an empty list when no manager exists yet, so callers must tell
        // that apart from having no tribes.
        if (mTribeManager == null) {
            return null;
        }

        List<YWTribe> tribes = new ArrayList<YWTribe>();

        if (mTribeManager != null) {
            for (IXTribeItem tribeItem : mTribeManager.getTribes()) {
                // The cast expects every item the manager holds to be a WxTribe. Only items whose
                // cache type equals 1 are returned, so the result can be shorter than the
                // manager's list.
                WxTribe item = (WxTribe) tribeItem;
                if (item.getCacheType() == 1) {
                    tribes.add(item);
                }

            }
        }

        return tribes;
    }

    @Override
    public void getTribeFromServer(IWxCallback callback, final long tribeId) {
        if (mTribeManager != null)
            mTribeManager.getTribeInfo(tribeId, callback);
    }

    @Override
    public void getMembersFromServer(final IWxCallback cb, final long tribeId) {
        if (mTribeManager != null) {
            // The inner callback casts the first success argument to a list of contacts and
            // forwards only that; progress and errors pass through unchanged, and a null cb makes
            // every event a no-op.
            mTribeManager.getMembers(tribeId, new IWxCallback() {

                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(Object... arg0) {
                    if (cb != null) {
                        cb.onSuccess((List<IWxContact>) arg0[0]);
                    }

                }

                @Override
                public void onProgress(int arg0) {
                    if (cb != null) {
                        cb.onProgress(arg0);
                    }

                }

                @Override
                public void onError(int arg0, String arg1) {
                    if (cb != null) {
                        cb.onError(arg0, arg1);
                    }

                }

            });
        }
    }

    @Override
    public void exitFromTribe(IWxCallback callback, long tribeId) {
        // From here on many methods call mTribeManager directly, so setCurrentAccount must have
        // run before them.
        mTribeManager.quitTribeFromServer(tribeId, callback);
    }

    @Override
    public void createTribe(IWxCallback callback, String tribeName, String description,
            List<String> users) {
        // The description travels as the bulletin property; the false flag matches the
        // chatting-group branch of the parameter-based createTribe, while its enterprise and work
        // branch passes true.
        Map<String, String> map = new HashMap<String, String>();
        map.put("bulletin", description);
        mTribeManager.createTribe(callback, tribeName, addPrefix(users), false, map);
    }

    @Override
    public void inviteMembers(IWxCallback callback, long tribeId, List<String> users) {
        // A null or empty list sends nothing and never calls the callback. Ids go unchanged when
        // the account type is 0 or when the first id already starts with the fixed marker string;
        // otherwise every id gets the account prefix. Only the first id is checked, so the whole
        // list follows its case.
        if (users != null && !users.isEmpty()) {
            if (mEgoAccount.getLoginParam().getAccountType() == 0
                    || users.get(0).startsWith("iogxhhoi")) {
                // CommonCallback reports success with the single value 0 instead of the server's
                // result.
                TribeOperationMgr.inviteTribeUsers(mEgoAccount, new CommonCallback(
                        callback), tribeId, users, YWTribeType.CHATTING_TRIBE.type);
            } else {
                TribeOperationMgr.inviteTribeUsers(mEgoAccount, new CommonCallback(
                        callback), tribeId, addPrefix(users), YWTribeType.CHATTING_TRIBE.type);
            }
        }
    }

    @Override
    public void inviteMembers(IWxCallback callback, long tribeId, List<String> users,
            YWTribeType tribeType) {
        // Same rule as the overload above, with the caller's tribe type in place of
        // CHATTING_TRIBE.
        if (users != null && !users.isEmpty()) {
            if (mEgoAccount.getLoginParam().getAccountType() == 0
                    || users.get(0).startsWith("iogxhhoi")) {
                TribeOperationMgr.inviteTribeUsers(mEgoAccount, new CommonCallback(
                        callback), tribeId, users, tribeType.type);
            } else {
                TribeOperationMgr.inviteTribeUsers(mEgoAccount, new CommonCallback(
                        callback), tribeId, addPrefix(users), tribeType.type);
            }

        }
    }

    @Override
    public void joinTribe(IWxCallback callback, long tribeId) {
        // Joins with no verification and an empty password.
        mTribeManager.joinTribe(tribeId, YWTribeCheckMode.NO_VERIFICATION, "",
                new CommonCallback(callback));
    }

    @Override
    public void joinTribe(IWxCallback callback, long tribeId, YWTribeCheckMode checkMode,
            String password) {
        mTribeManager.joinTribe(tribeId, checkMode, password, new CommonCallback(callback));
    }

    @Override
    public void expelMember(IWxCallback callback, long tribeId, String user) {
        mTribeManager.expelTribeMember(mEgoAccount, callback, tribeId, addPrefix(user));
    }

    @Override
    public void modifyTribeInfo(IWxCallback callback, long tribeId, String tribeName,
            String bulletin) {
        mTribeManager.modifyTribeInfo(tribeId, tribeName, bulletin, callback);
    }

    @Override
    public void modifyTribeCheckMode(IWxCallback callback, long tribeId, int mode, String password) {
        mTribeManager.modifyTribeCheckMode(tribeId, mode, password, callback);
    }

    @Override
    public void modifyTribeCheckMode(IWxCallback callback, long tribeId, YWTribeCheckMode checkMode,
            String password) {
        // Unpacks the enum's type code and delegates to the int overload.
        modifyTribeCheckMode(callback, tribeId, checkMode.type, password);
    }

    @Override
    public void modifyTribeCloudRecentMsgsFlag(IWxCallback callback, long tribeId,
            boolean allowViewRecentChat) {
        Map<String, String> map = new HashMap<String, String>();
        // The flag goes as the string "1" or "0" under a fixed property key, through the map form
        // of modifyTribeInfo.
        if (allowViewRecentChat) {
            map.put("__tribe_allow_before_join_chat_record_", "1");
        } else {
            map.put("__tribe_allow_before_join_chat_record_", "0");
        }
        mTribeManager.modifyTribeInfo(tribeId, map, callback);

    }

    @Override
    public YWTribe getTribe(long tribeId) {
        // Null before setCurrentAccount; otherwise whatever the manager holds for the id, cast to
        // YWTribe.
        return mTribeManager == null ? null : (YWTribe) mTribeManager.getSingleTribe(tribeId);
    }

    private List<String> addPrefix(List<String> list) {
        // Builds a fresh list of prefixed ids, leaving the input untouched; a null or empty input
        // yields an empty list, never null.
        List<String> l = new ArrayList<String>();
        if (list != null && !list.isEmpty()) {
            for (String str : list) {
                l.add(addPrefix(str));
            }
        }
        return l;
    }

    private String addPrefix(String str) {
        // Null or empty ids come back as given. Others are lower-cased and prefixed with the
        // current account's prefix: with prefix P, "Bob" becomes P followed by "bob". Reads
        // mWxAccount, so it works only after setCurrentAccount.
        if (TextUtils.isEmpty(str)) {
            return str;
        } else {
            return mWxAccount.getPrefix() + str.toLowerCase();
        }
    }

    @Override
    public void addTribeListener(IYWTribeChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Removing first keeps a re-added listener from being registered twice on the manager; the
        // set keeps it whether or not the manager exists yet.
        removeTribeListener(listener);
        cachedTribeChangeListener.add(listener);
        if (mTribeManager != null) {
            mTribeManager.addTribeListener(listener);
        }
        WxLog.d(TAG, "addTribeListener listener=" + listener + " totalSize="
                + cachedTribeChangeListener.size());
    }

    @Override
    public void removeTribeListener(IYWTribeChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Removal clears both the cache and, if present, the manager, so setCurrentAccount will
        // not replay a removed listener.
        cachedTribeChangeListener.remove(listener);
        if (mTribeManager != null) {
            mTribeManager.removeTribeListener(listener);
        }
        WxLog.d(TAG, "removeTribeListener listener=" + listener + " totalSize="
                + cachedTribeChangeListener.size());
    }

    @Override
    public void getMembers(IWxCallback callback, long groupId) {
        // Reads members held locally, unlike getMembersFromServer, and does nothing before
        // setCurrentAccount.
        if (mTribeManager != null)
            mTribeManager.getLocalMembers(groupId, callback);

    }

    @Override
    public void createTribe(IWxCallback callback, YWTribeCreationParam param) {
        // Dispatches on tribe type. A chatting group and the enterprise or work types go through
        // createTribe with the requested users, differing only in the boolean flag; a chatting
        // tribe goes through createNormalTribe with an empty member list, so the parameter's users
        // are not sent. Any other type does nothing and the callback is never called.
        if (param.getTribeType() == YWTribeType.CHATTING_GROUP) {
            mTribeManager.createTribe(callback, param.getTribeName(),
                    addPrefix(param.getUsers()), false, param.getTribeProperties());
        } else if (param.getTribeType() == YWTribeType.CHATTING_TRIBE) {
            mTribeManager.createNormalTribe(callback, param.getTribeName(),
                    addPrefix(new ArrayList<String>()), param.getTribeProperties());
        }else if (param.getTribeType() == YWTribeType.CHATTING_ENTERPRISE || param.getTribeType() == YWTribeType.CHATTING_WORK) {
            mTribeManager.createTribe(callback, param.getTribeName(),
                    addPrefix(param.getUsers()), true, param.getTribeProperties()); 
        }
    }

    @Override
    public void setMemberRole(IWxCallback callback, long tribeId, String userId, int level) {
        mTribeManager.setMemberLevel(tribeId, addPrefix(userId), level, callback);
    }

    @Override
    public void disbandTribe(IWxCallback callback, long tribeId) {
        mTribeManager.closeTribe(tribeId, callback);
    }

    @Override
    public void accept(IWxCallback callback, long tribeId, String userId) {
        mTribeManager.agreeTribeInvite(mEgoAccount, callback, tribeId, addPrefix(userId));
    }

    @Override
    public void setTribeManager(IWxCallback callback, long tribeId, String userId) {
        // Sends member level 2 for the prefixed id; cancelTribeManager sends 3 the same way.
        mTribeManager.setMemberLevel(tribeId, addPrefix(userId), 2,
                callback);
    }

    @Override
    public void cancelTribeManager(IWxCallback callback, long tribeId, String userId) {
        mTribeManager.setMemberLevel(tribeId, addPrefix(userId), 3,
                callback);
    }

    @Override
    public void getTribeSystemMessages(IWxCallback callback) {
        // Skipped, with no callback, when no account has been set.
        if (mWxAccount != null) {
            mTribeManager.getTribeSystemMessages(callback, mWxAccount);
        }
    }

    @Override
    public void updateTribeSystemMessage(YWMessage msg) {
        mTribeManager.updateTribeSystemMessage(msg);
    }

    @Override
    public void modifyTribeUserNick(long tribeId, String appKey, String userId,
            String userNick, IWxCallback callback) {
        // Unlike the other string helpers, the prefix comes from the given app key and is added
        // only when missing, and the id's case is kept: with prefix P, both "bob" and P+"bob" end
        // up as P+"bob".
        String prefix = AccountInfoTools.getPrefix(appKey);
        if (!userId.startsWith(prefix)) {
            userId = prefix + userId;
        }
        mTribeManager.modifyTribeUserNick(tribeId, userId, userNick, callback);
    }

    @Override
    public void blockAtMessage(YWTribe tribe, IWxCallback callback) {
        // The YWTribe must also implement IXTribeItem, as WxTribe does, or the cast throws
        // ClassCastException; the same holds for the other block and unblock calls below.
        mTribeManager.blockAtMessage((IXTribeItem) tribe, callback);
    }

    @Override
    public void blockTribe(YWTribe tribe, IWxCallback callback) {
        mTribeManager.blockTribe((IXTribeItem) tribe, callback);
    }

    @Override
    public void unblockAtMessage(YWTribe tribe, IWxCallback callback) {
        mTribeManager.unblockAtMessage((IXTribeItem) tribe, callback);
    }

    @Override
    public void getMySelfInfoInTribe(long tribeId, IWxCallback callback) {
        mTribeManager.getMySelfInfoInTribe(tribeId, callback);
    }

    @Override
    public void unblockTribe(YWTribe tribe, IWxCallback callback) {
        mTribeManager.unblockTribe((IXTribeItem) tribe, callback);
    }

    @Override
    public void receiveNotAlertTribeMsg(YWTribe tribe, IWxCallback callback) {
        mTribeManager.receiveNotAlertTribeMsg((IXTribeItem) tribe, callback);
    }

    @Override
    public void getTribesMsgRecSettingsFromServer(List<Long> tribeIdList, int gid,
            IWxCallback callback) {
        if (mWxAccount != null) {
            // Uses the settings instance for the current login id instead of the tribe manager,
            // and does nothing when no account is set.
            YWIMPersonalSettings.getInstance(mWxAccount.getLid())
                    .getTribeMsgReceiveSettings(mWxAccount, tribeIdList, gid, callback);
        }
    }

    @Override
    public void getTribeMemberNickFromServer(long tribeId, List<String> memberList,
            String serverPos, IWxCallback callback) {
        // Member ids are lower-cased and given the account prefix before the request.
        mTribeManager.getTribeMemberNickFromServer(tribeId, addPrefix(memberList), callback);
    }

    @Override
    public void inviteMembers(long tribeId, List<IYWContact> contactList, IWxCallback callback) {
        // Contacts are always prefixed from their own app key with no account-type check, and
        // unlike the string overloads an empty list is still sent.
        TribeOperationMgr.inviteTribeUsers(mEgoAccount, new CommonCallback(
                callback), tribeId, addListPrefix(contactList), YWTribeType.CHATTING_TRIBE.type);
    }

    @Override
    public void inviteMembers(long tribeId, List<IYWContact> contactList, IWxCallback callback,
            YWTribeType tribeType) {
        TribeOperationMgr.inviteTribeUsers(mEgoAccount, new CommonCallback(
                callback), tribeId, addListPrefix(contactList), tribeType.type);
    }

    @Override
    public void expelMember(long tribeId, IYWContact contact, IWxCallback callback) {
        // The contact forms of expel, accept, role and nick calls build the id from the contact's
        // own app key rather than the account prefix.
        mTribeManager
                .expelTribeMember(mEgoAccount, callback, tribeId, addPrefix(contact));
    }

    @Override
    public void accept(long tribeId, IYWContact contact, IWxCallback callback) {
        mTribeManager.agreeTribeInvite(mEgoAccount, callback, tribeId, addPrefix(contact));
    }

    @Override
    public void setTribeManager(long tribeId, IYWContact contact, IWxCallback callback) {
        mTribeManager.setMemberLevel(tribeId, addPrefix(contact), 2,
                callback);
    }

    @Override
    public void cancelTribeManager(long tribeId, IYWContact contact, IWxCallback callback) {
        mTribeManager.setMemberLevel(tribeId, addPrefix(contact), 3,
                callback);
    }

    @Override
    public void modifyTribeUserNick(long tribeId, IYWContact contactNew, String userNick,
            IWxCallback callback) {
        mTribeManager.modifyTribeUserNick(tribeId, addPrefix(contactNew), userNick, callback);
    }

    @Override
    public void getTribeMemberNickFromServer(long tribeId, List<IYWContact> memberList,
            IWxCallback callback) {
        mTribeManager.getTribeMemberNickFromServer(tribeId, addListPrefix(memberList), callback);
    }
    
    @Override
    public void clearTribeSystemMessages(long tribeId) {
        mTribeManager.clearTribeSystemMessages(tribeId);
    }
    
    @Override
    public void clearTribeSystemMessages() {
        mTribeManager.clearTribeSystemMessages();
    }

    private List<String> addListPrefix(List<IYWContact> list) {
        // Maps each contact to its prefixed id; a null or empty input gives an empty list.
        List<String> l = new ArrayList<String>();
        if (list != null && !list.isEmpty()) {
            for (IYWContact contact : list) {
                l.add(addPrefix(contact));
            }
        }
        return l;
    }

    private String addPrefix(IYWContact contact) {
        // The prefix comes from the contact's app key and the user id is appended as is, without
        // the lower-casing done by the string form.
        return AccountInfoTools.getPrefix(contact.getAppKey()) + contact.getUserId();
    }

    /**
     * Wraps a caller's callback so errors and progress are skipped for a null callback, and any
     * success is reduced to the single argument 0, hiding the server's result objects.
     */
    private static class CommonCallback implements IWxCallback {

        private IWxCallback mCallback;

        static {
            ReportUtil.addClassCallTime(-1536451314);
            ReportUtil.addClassCallTime(851513030);
        }

        public CommonCallback(IWxCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onError(int errCode, String description) {
            if (mCallback != null) {
                mCallback.onError(errCode, description);
            }
        }

        @Override
        public void onProgress(int process) {
            if (mCallback != null) {
                mCallback.onProgress(process);
            }
        }

        @Override
        public void onSuccess(Object... result) {
            mCallback.onSuccess(0);
        }
    }

    @Override
    public void modifyTribeHeadImage(long tribeId, String url, IWxCallback callback) {
        // The head image and at-all switches do nothing before setCurrentAccount, with no
        // callback.
        if (mTribeManager != null) {
            mTribeManager.modifyTribeHeadImage(tribeId, url, callback);
        }
    }

    @Override
    public void enableAtAllForNormalMembers(long tribeId, IWxCallback callback) {
        if (mTribeManager != null) {
            mTribeManager.enableAtAllForNormalMembers(tribeId, callback);
        }
    }

    @Override
    public void disableAtAllForNormalMembers(long tribeId, IWxCallback callback) {
        if (mTribeManager != null) {
            mTribeManager.disableAtAllForNormalMembers(tribeId, callback);
        }
    }

    @Override
    public void initTribeCacheData() {
        // Delegates to the manager's initTribe and logs once that call returns.
        mTribeManager.initTribe();
        WxLog.d(TAG, "initTribeCacheData finished");
    }

    @Override
    public ITribeMessageCallback getTribeMsgCallback() {
        // The manager itself serves as the tribe message callback, so incoming tribe messages go
        // straight to it.
        return mTribeManager;
    }

    @Override
    public IXTribeItem getSingleTribe(long tribeId) {
        return mTribeManager.getSingleTribe(tribeId);
    }

    @Override
    public IXTribeItem getSingleAmpTribe(String ampTribeId) {
        return mTribeManager.getAmpTribe(ampTribeId);
    }

    @Override
    public IXTribeItem removeAmpTribe(String tribeId) {
        return mTribeManager.removeAmpTribe(tribeId);
    }

    @Override
    public void examAskJoinTribe(long tribeId, String msgId, int examResult, String cause,
            IWxCallback callback) {
        mTribeManager.examAskJoinTribe(tribeId, msgId, examResult, cause, callback);
    }

    @Override
    public void setMemberLevel(long tribeId, String ywUserId, int level, IWxCallback callback) {
        mTribeManager.setMemberLevel(tribeId, ywUserId, level, callback);
    }

    @Override
    public String getTribeRole(String appKey, long tribeId) {
        return mTribeManager.getTribeRole(appKey, tribeId);
    }

    @Override
    public String getTribeShowName(long tribeId,  String targetCnntactID, IWxCallback callback) {
        return mTribeManager.getTribeShowName(tribeId, targetCnntactID, callback);
    }

    @Override
    public IWxContact IYWContact2IWxContact(long tribeId, IYWContact contact) {
        return mTribeManager.IYWContact2IWxContact(tribeId, contact);
    }

    @Override
    public IXTribeMember createTribeMember(String appKey) {
        // Returns a new member object for the app key; these factory methods need no account or
        // manager.
        return new WXTribeMember(appKey);
    }

    @Override
    public IXTribeItem createTribeItem() {
        return new WxTribe();
    }

    @Override
    public IXTribeItem createAmpTribeItem() {
        return new AmpTribe();
    }

    @Override
    public void saveNewNick(String userId, long tribeId, String nick) {
        // Writes straight into the manager's tribe cache, the same cache getTribeNickCache
        // returns.
        mTribeManager.getTribeCache().saveNewNick(userId, tribeId, nick);
    }

    @Override
    public void quitTribe(long tribeId) {
        mTribeManager.quitTribe(tribeId);
    }

    @Override
    public Map<String, String> getTribeNickCache() {
        return mTribeManager.getTribeCache().getTribeNickCache();
    }

    @Override
    public IXTribeItem YWTribe2WXTribe(YWTribe tribe) {
        return mTribeManager.YWTribe2WXTribe(tribe);
    }

    @Override
    public void asyncFetchTribeInfo(long tribeId, IWxCallback callback) {
        // A cached tribe is delivered at once on the calling thread. A null callback always takes
        // the server branch, even when the tribe is cached.
        IXTribeItem tribeCache = mTribeManager.getSingleTribe(tribeId);
        // Answer from the cache when possible, otherwise ask the server
        if(null != tribeCache && null != callback){
            callback.onSuccess(tribeCache);
        }else {
            mTribeManager.getTribeInfo(tribeId,callback);
        }
      
    }

}
