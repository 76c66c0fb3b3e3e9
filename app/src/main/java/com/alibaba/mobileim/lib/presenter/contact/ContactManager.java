/*
 * Keeps one account's contacts, contact groups, blacklist and shopping guides in step across three
 * places: the server, reached through SocketChannel and HttpChannel requests; the in-memory
 * ContactsCache; and the provider tables written through DataBaseUtils. Each request carries a
 * callback. The response updates the cache first, then persists rows, and only then tells the
 * caller and the registered listeners, mostly by posting to the main-thread Handler. Server pushes
 * arrive through onContactOperate and onChange, and their handling depends on whether the global
 * app key counts as one-way (isAliGroupAccount) or double-way. syncContacts runs the group and
 * contact requests in parallel and joins them with a CountDownLatch before startHandleContacts
 * applies both. Shopping-guide profile requests share shopGuideReqQueue, so ids already in flight
 * are not requested twice.
 */
package com.alibaba.mobileim.lib.presenter.contact;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.contact.IOnlineContact;
import com.alibaba.mobileim.channel.contact.IProfileContact;
import com.alibaba.mobileim.channel.event.IContactCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CascRspSiteApp;
import com.alibaba.mobileim.channel.itf.mimsc.ChgContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspChgContact;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspChggroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspDelgroup;
import com.alibaba.mobileim.channel.itf.mimsc.ContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcntackNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcontactNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.mobileim.channel.itf.mimsc.UserGroup;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyAdditionalListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.contact.YWRichContentContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.contact.WxPhoneContact;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.gingko.presenter.contact.IShoppingGuide;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Clerk;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.contact.Group;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.account.IAccount;
import com.alibaba.mobileim.lib.presenter.contact.callback.BlockContactCallback;
import com.alibaba.mobileim.lib.presenter.contact.callback.CONTACTS_STATE;
import com.alibaba.mobileim.lib.presenter.contact.callback.ChgContactRemarkCallback;
import com.alibaba.mobileim.lib.presenter.contact.callback.CompleteCallBack;
import com.alibaba.mobileim.lib.presenter.contact.callback.DelContactCallback;
import com.alibaba.mobileim.lib.presenter.contact.callback.GetBlackListCallback;
import com.alibaba.mobileim.lib.presenter.contact.callback.GetContactsCallback;
import com.alibaba.mobileim.lib.presenter.contact.callback.GetGroupsCallback;
import com.alibaba.mobileim.lib.presenter.contact.callback.UnBlockContactCallback;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.openim.core.R;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.ApplicationBuildInfo;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the contact API for callers and as the IContactCallback that is passed as "this"
 * into request callbacks such as GetContactsCallback, DelContactCallback and BlockContactCallback,
 * so those helpers can call back into onChange, onDeleteContactNotify and the cache helpers here.
 * One instance is bound to one Account and its per-lid ContactsCache.
 */
public class ContactManager implements IContactManager,IContactCallback {

    private static final String TAG = "ContactManager";
    //仅更新扩展属性
    public static final int ONLY_CHANGE_PROFILE = 0;
    /**
     * Bound to the main looper. Listener notifications and most caller callbacks go through it, so
     * they run on the UI thread after the current method has returned. Runnables posted from one
     * thread run in the order they were posted, and several event paths below rely on that order.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A plain ArrayList, iterated on whatever thread calls onChange or onSyncContactsComplete.
     * Unlike the sets below it has no duplicate protection, so a listener registered twice is
     * called twice.
     */
    private List<IContactListListener> mContactsListeners = new ArrayList<IContactListListener>();
    /**
     * Copy-on-write sets let the posted runnables iterate a snapshot while listeners are added or
     * removed on another thread, without a ConcurrentModificationException.
     */
    private Set<IYWContactOperateNotifyListener> mContactOperateNotifyListeners = new CopyOnWriteArraySet<IYWContactOperateNotifyListener>();
    /**
     * Only the one-way branch of onContactOperate fires these listeners: codes 5, 6, 7, 10 and 11.
     */
    private Set<IYWContactOperateNotifyAdditionalListener> mContactOperateNotifyAdditionalListeners = new CopyOnWriteArraySet<IYWContactOperateNotifyAdditionalListener>();
    /**
     * Fired by onChange only when the mask is exactly 4096, and by onDeleteContactNotify on every
     * delete.
     */
    private Set<IYWContactCacheUpdateListener> mContactCacheUpdateListeners = new CopyOnWriteArraySet<IYWContactCacheUpdateListener>();

    /**
     * Cast from IAccount in the constructor. Many methods still check it for null before sending a
     * request and report error code -1 or 6 when it is missing.
     */
    private Account mAccount;
    /**
     * Shared scratch slot for a phone-book contact that is being added. The normal one-way path of
     * addContact sets it, and the phone-contact rows are written from it. AddContactCallback also
     * reads it and sets it back to null when it is done.
     */
    private WxPhoneContact mWxPhoneContact;
    private EgoAccount mWxContext;
    private Context mContext;
    /**
     * Read once from prefs at construction. getContact uses it as the display name for a newly
     * created placeholder whose id equals mFeedbackAccount.
     */
    private String mFeedbackAccountShowName;
    private String mFeedbackAccount;

    private ContactsCache mContactCache; //这里保存所有联系人基本信息
    private Map<String, Long> wwFriendOnlineCache = new HashMap<String, Long>(); //在线联系人列表
    /**
     * Wall-clock millis of the last onChange or onDeleteContactNotify. It stays 0 until the first
     * change, and getContactsChangeTimeStamp exposes it so callers can see whether the contacts
     * changed since they last read them.
     */
    public long mContactsChangeTimeStamp = 0;
    
    /**
     * Static, yet every constructor overwrites it with the account's lid followed by "syncSGTime".
     * With several instances, the most recently built one decides the prefs key that
     * syncShoppingGuides writes the last sync time under.
     */
    public static String SYNC_SHOPPING_GUIDE_KEY;

    static {
        ReportUtil.addClassCallTime(-1163776363);
        ReportUtil.addClassCallTime(-1967892978);
        ReportUtil.addClassCallTime(568617989);
    }

    /**
     * Requires an Account, because the cast throws ClassCastException for any other IAccount
     * implementation. The cache is looked up per lid, so managers built for the same lid share one
     * ContactsCache.
     */
    public ContactManager(IAccount account,Context context) {
        this.mAccount = (Account)account;
        this.mWxContext = account.getWXContext();
        this.mContext = context;
        mContactCache = ContactsCache.getInstance(mAccount.getLid());
        mFeedbackAccountShowName = IMPrefsTools.getStringPrefs(context, "FeedbackAccountName","");
		mFeedbackAccount = IMPrefsTools.getStringPrefs(context, "FeedbackAccount","");
		SYNC_SHOPPING_GUIDE_KEY = account.getLid() + "syncSGTime";
    }

    /**
     * Forwards synchronously on the caller's thread; nothing is posted to mHandler here.
     */
    public void onSyncContactsComplete(){
        for(IContactListListener listener : mContactsListeners){
            listener.onSyncContactsComplete();
        }
    }

    /**
     * Records the change time, then calls each list listener directly on the calling thread.
     * Cache-update listeners run only for mask 4096, the same value getContacts uses for friends.
     * For example, onAddSuccess calls onChange(4096) and both groups are told, while
     * syncContactsInfo calls onChange(0) and only the list listeners hear it.
     */
    @Override
    public void onChange(final int mask) {
    	
    	mContactsChangeTimeStamp = System.currentTimeMillis();
        if (IMChannel.DEBUG)
            WxLog.d("ContactManager@contact", " onChange, timestamp = " + mContactsChangeTimeStamp);
    	
        for(IContactListListener listener : mContactsListeners){
            listener.onChange(mask);
        }
        for (IYWContactCacheUpdateListener listener : mContactCacheUpdateListeners) {
            if (mask == 4096)
            	listener.onFriendCacheUpdate(mAccount.getSid(),mAccount.getAppkey());
        }
    }
    
    /**
     * The timestamp is updated at once on the calling thread, but both listener groups run later
     * on the main thread. Cache-update listeners are told on every delete, with no mask check
     * here.
     */
    public void onDeleteContactNotify(final String[] ids) {
    	mContactsChangeTimeStamp = System.currentTimeMillis();
        if (IMChannel.DEBUG)
            WxLog.d("ContactManager@contact", " onDeleteContactNotify, timestamp = " + mContactsChangeTimeStamp);
        mHandler.post(new Runnable () {
            @Override
            public void run() {
                for(IContactListListener listener : mContactsListeners){
                    listener.onDeleteContact(ids);
                }
                for (IYWContactCacheUpdateListener listener : mContactCacheUpdateListeners) {
                	listener.onFriendCacheUpdate(mAccount.getSid(),mAccount.getAppkey());
                }
            }
        });
    }

    @Override
    public long getContactsChangeTimeStamp(){
    	return mContactsChangeTimeStamp;
    }
    /*****************************************group 组相关*****************************************************************/
    @Override
    public List<IGroup> getGroupContacts() {
        WxLog.d(TAG,"getGroupContacts, groupSize = " + mContactCache.getGroups().size());
        StringBuilder sb = new StringBuilder();
        sb.append("groupName = ");
        for (IGroup group : mContactCache.getGroups()) {
            sb.append(group.getName());
            sb.append(", ");
        }
        WxLog.d(TAG,sb.toString());

        return mContactCache.getGroups();
    }

    @Override
    public void getGroupListFromServer(final IWxCallback callback){
        mContactCache.resetLastUpdateProfileTime();
        // The count is 1 because exactly one request is outstanding, and GetGroupsCallback calls
        // onFinish once, which releases the waiter.
        final CountDownLatch latch = new CountDownLatch(1);

        final GetGroupsCallback groupCallback = new GetGroupsCallback(new CompleteCallBack() {
            @Override
            public void onFinish() {
                latch.countDown();
            }
        });

        //获取组信息
        SocketChannel.getInstance().getGroupList(mWxContext, groupCallback, mAccount.getWwGroupTimeStamp(), 10);

        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the timeout passes first, await simply returns and the state check below
                    // decides the outcome, so a late response is never applied here.
                    latch.await(10, TimeUnit.SECONDS);
                    if(groupCallback.getState() == CONTACTS_STATE.STATE_SUCCESS){
                        // dealWithGroupRsp merges the server's groups into the cached list and the
                        // account before the caller reads that list on the main thread.
                        groupCallback.dealWithGroupRsp(mContactCache.getGroups(), mAccount);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(mContactCache.getGroups());
                            }
                        });
                    }else{
                        if (IMChannel.DEBUG)
                            WxLog.d("ContactManager@contact", "groupBack failed");
                        if (callback != null)
                            callback.onError(0, "rsp error");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    @Override
    public void addGroup(int parentId, String groupName, final IWxCallback callback) {

        if (mAccount == null) {
            if (callback != null)
                callback.onError(-1, "");
            return;
        }
        //新增分组
        SocketChannel.getInstance().addGroup(mWxContext, new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                // An empty or null response array is treated like a failed retcode.
                if (arg0 == null || arg0.length <= 0) {
                    if (callback != null)
                        callback.onError(0, "rsp error");
                    return;
                }
                // Assumes the first element is a CntRspAddgroup; any other type would throw
                // ClassCastException.
                CntRspAddgroup rsp = (CntRspAddgroup) arg0[0];
                if (rsp.getRetcode() == 0) {
                    UserGroup ug = rsp.getGroupInfo();
                    List<IGroup> groups = mContactCache.getGroups();
                    Group group = new Group();
                    group.setParentId(ug.getParentId());
                    group.setId(ug.getGroupId());
                    group.setName(ug.getGroupName());
                    groups.add(group);
                    //新增之后，更新group表
                    DataBaseUtils.insertValue(mContext, ContactsConstract.Groups.CONTENT_URI, mAccount.getWXContext().getID(),
                            group.getContentValues());
                    if (callback != null)
                        callback.onSuccess(group);
                } else {
                    if (callback != null)
                        callback.onError(0, "rsp error");
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int arg0, String arg1) {
                if (callback != null)
                    callback.onError(arg0, arg1);
            }
        }, parentId, groupName, 10);

    }

    @Override
    public void changeGroup(final List<Group> list, int mask, final IWxCallback callback) {
        if (mAccount == null) {
            if (callback != null)
                callback.onError(-1, "");
            return;
        }

        if (list == null || list.size() == 0) {
            if (callback != null)
                callback.onError(-2, "list 不能为空");
            return;
        }

        // Converts each Group into the wire form UserChggroup, copying parent id, group id and
        // name and stamping the shared mask.
        List<UserChggroup> groups = new ArrayList<UserChggroup>();
        for (IGroup idg : list) {
            UserChggroup user = new UserChggroup();
            user.setParentId(idg.getParentId());
            user.setGroupId(idg.getId());
            user.setGroupName(idg.getName());
            user.setMask(mask);
            groups.add(user);
        }

        //修改分组
        SocketChannel.getInstance().changeGroup(mWxContext, new IWxCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                if (callback != null)
                    callback.onError(errorCode, errorInfo);

            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onSuccess(Object... arg0) {
                if (arg0 == null || arg0.length <= 0) {
                    if (callback != null)
                        callback.onError(0, " rsp error");
                    return;
                }
                CntRspChggroup rsp = (CntRspChggroup) arg0[0];
                if (rsp.getRetcode() == 0) {
                    //更新group表
                    ContentValues[] values = new ContentValues[list.size()];
                    for(int i = 0, size = list.size(); i < size; i++){
                        values[i] = list.get(i).getContentValues();
                    }
                    DataBaseUtils.replaceValue(mContext, ContactsConstract.Groups.CONTENT_URI, mAccount.getWXContext().getID(),
                            values);
                    if (callback != null)
                        callback.onSuccess(true);
                } else {
                    if (callback != null)
                        callback.onError(rsp.getRetcode(), "");
                }
            }
        }, groups, 10);
    }

    @Override
    public void delGroup(final List<Long> ids, final IWxCallback callback) {
        if (mAccount == null) {
            if (callback != null)
                callback.onError(-1, "");
            return;
        }

        if (ids == null || ids.size() == 0) {
            if (callback != null)
                callback.onError(-2, "list 不能为空");
            return;
        }

        //删除分组
        SocketChannel.getInstance().deleteGroup(mWxContext, new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                if (arg0 == null || arg0.length <= 0) {
                    if (callback != null)
                        callback.onError(0, " rsp error");
                    return;
                }
                CntRspDelgroup rsp = (CntRspDelgroup) arg0[0];
                if (rsp.getRetcode() == 0) {
                    List<IGroup> groups = mContactCache.getGroups();
                    List<IGroup> nodes = new ArrayList<IGroup>();
                    if (groups != null && groups.size() > 0) {
                        // Compares every id with every group. A duplicate id adds the same group
                        // to nodes twice; the second remove and delete find nothing and do no
                        // harm.
                        for(long id: ids){
                            for (IGroup idg : groups) {
                                if (idg.getId() == id){
                                    nodes.add(idg);
                                }
                            }
                        }
                        if (nodes.size() > 0) {
                            for (IGroup node : nodes) {
                                groups.remove(node);
                                //删除之后，group表中相关记录也要删除
                                DataBaseUtils.deleteValue(mContext, ContactsConstract.Groups.CONTENT_URI, mAccount.getWXContext().getID(),
                                        "groupId=?", new String[]{String.valueOf(node.getId())});
                            }
                        }
                    }
                    if (callback != null)
                        callback.onSuccess(true);
                } else {
                    if (callback != null)
                        callback.onError(rsp.getRetcode(), "");
                }
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int arg0, String arg1) {
                if (callback != null)
                    callback.onError(arg0, arg1);
            }
        }, ids, 10);

    }

    /*****************************************联系人相关*****************************************************************/

    @Override
    public void changeContactInfo(String contactId, String appKey,
                                  String nick_name, long group_id, WXType.WxContactOperate op, final IWxCallback callback) {

        contactId =  AccountInfoTools.getPrefix(appKey) + contactId;
        SocketChannel.getInstance().chgContactInfo(mWxContext, new IWxCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                if (callback != null)
                    callback.onError(errorCode, errorInfo);
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onSuccess(Object... arg0) {
                if (arg0 == null || arg0.length <= 0) {
                    if (callback != null)
                        callback.onError(0, " rsp error");
                    return;
                }
                CntRspChgContact rsp = (CntRspChgContact) arg0[0];
                int retCode = rsp.getRetcode();
                if (retCode != 0) {
                    if (callback != null)
                        callback.onError(retCode, "");
                    return;
                }
                List<ChgContactInfo> contacts = rsp.getContactList();
                if (contacts == null || contacts.size() <= 0) {
                    if (callback != null)
                        callback.onError(0, "rsp error");
                    return;
                }

                // 分组信息
                ChgContactInfo ci = contacts.get(0);
                // Looked up by the id the server returned, which may differ from the id that was
                // sent.
                Contact user = mContactCache.getItem(ci.getContactId());
                if (user == null) {
                    user = new Contact(ci.getContactId());
                    mContactCache.addItem(user);
                }
                user.setGroupId(ci.getGroupId());
                user.setUserName(ci.getNickName());
                //更新联系人表中的联系人
                DataBaseUtils.replaceValue(mContext, ContactsConstract.WXContacts.CONTENT_URI, mWxContext.getID(),
                        user.getContentValues());
                if (callback != null)
                    callback.onSuccess(user);
            }
        }, contactId, nick_name, group_id, op, 10);

    }

    @Override
    public void syncContacts(int contactType, final IWxCallback iPresenterResult) {
        if (mAccount == null) {
            if (iPresenterResult != null) {
                iPresenterResult.onError(-1, "");
            }
            return;
        }
        mContactCache.resetLastUpdateProfileTime();
        final IWxCallback callback = iPresenterResult;
        // The count is 2, one for each request, so the waiter wakes only when both callbacks have
        // finished or the timeout has passed.
        final CountDownLatch latch = new CountDownLatch(2);

        final GetGroupsCallback groupCallback = new GetGroupsCallback(new CompleteCallBack() {
            @Override
            public void onFinish() {
                latch.countDown();
            }
        });

        final GetContactsCallback contactCallback = new GetContactsCallback(new CompleteCallBack() {
            @Override
            public void onFinish() {
                latch.countDown();
            }
        },this);

        //获取组信息
        SocketChannel.getInstance().getGroupList(mWxContext, groupCallback, mAccount.getWwGroupTimeStamp(), 10);
        //获取联系人信息
        SocketChannel.getInstance().getAllDomainContactList(mWxContext, contactCallback, mAccount.getWwContactTimeStamp(), mContactCache.size(),10);

        //等待分组和联系人结果返回后统一处理
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await(20, TimeUnit.SECONDS);
                    startHandleContacts(groupCallback,contactCallback,callback);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public List<Contact> getContacts(int contactType) {
        List<Contact> findContacts = new ArrayList<Contact>();
        if ((contactType & 4096) == 4096) {
            Map<String, Contact> friends = mContactCache.getFriendsMaps();
            for (Map.Entry<String, Contact> entry : friends.entrySet()) {
                Contact user = entry.getValue();
                if(user.getLid().equals(mWxContext.getID())){
                    continue;
                }
                // Spelling is generated only while the short pinyins are null, so later calls
                // reuse it.
                if(user.getShortPinyins() == null)
                    user.generateSpell();
                findContacts.add(user);
            }
            return findContacts;
        }
        if ((contactType & 1) == 1) {
            Map<String, Contact> blacks = mContactCache.getBlacksMaps();
            for (Map.Entry<String, Contact> entry : blacks.entrySet()) {
                Contact user = entry.getValue();
                findContacts.add(user);
            }
            return findContacts;
        }

        if ((contactType & 256) == 256) {
            Map<String, Contact> strangers = mContactCache.getReadOnlyStrangersMaps();
            for (Map.Entry<String, Contact> entry : strangers.entrySet()) {
                Contact user = entry.getValue();
                findContacts.add(user);
            }
        }
        return findContacts;
    }

    @Override
    public List<IWxContact> getContacts(String[] contactIds) {
        List<IWxContact> list = new ArrayList<IWxContact>();
        if(contactIds == null)
            return list;
        //如果本地没有,也会生成临时的contact返回
        for (String id: contactIds) {
            if(TextUtils.isEmpty(id)){
                continue;
            }
            list.add(mContactCache.getUserinfoOrNewOne(id,null));
        }
        return list;
    }
    
    /**
     * Only for the app ids accepted by needGetShopGuideProfile. Fetches the contact list on the
     * pool. Each entry with tag 2 and a non-empty id becomes a shopping guide in the cache, and
     * its row is saved. The account contact timestamp and the server time of this sync are
     * recorded, and profile details are requested for the same entries.
     */
    public void syncShoppingGuides(){
    	if(!needGetShopGuideProfile())
    		return;
    	final IWxCallback callback = new IWxCallback() {
    		
    		@Override
    		public void onSuccess(Object... obj) {
    			if(obj != null && obj.length == 1){
    				ImRspGetUnionContact rsp = (ImRspGetUnionContact) obj[0];
    				// Retcode 0 and -2 are both treated as a usable list; any other code is only
    				// logged.
    				if(rsp != null && (rsp.getRetcode() == 0 || rsp.getRetcode() == -2)){
                        List<ContactInfo> list = rsp.getContactList();
                        List<String> storeIdList = new ArrayList<String> (list.size());
                        List<ContentValues> values = new ArrayList<ContentValues> (list.size());
                        for(ContactInfo ci : list){
                            // Entries with a tag other than 2, an empty id or a null value are
                            // skipped entirely. They are not cached, not saved and not marked as
                            // guides.
                            if(ci != null && !TextUtils.isEmpty(ci.getContactId()) && ci.getTag() == 2){
                            	// The server id is converted with tbIdToHupanId to form the cache
                            	// key; the unconverted id goes into storeIdList for the profile
                            	// request.
                            	String userNick = AccountUtils.tbIdToHupanId(ci.getContactId());
                            	Contact con = mContactCache.getUserinfoOrNewOne(userNick, ci.getNickName());
                                con.setGroupId(ci.getGroupId());
                                con.setSpecialIdentity(1);
                                con.setType(1);
                                // Copies a receive flag already held in the cache's flag map, so a
                                // flag the user set locally is not replaced by the contact's
                                // default.
                                if(mContactCache.getMsgReceiveFlagCache() != null && mContactCache.getMsgReceiveFlagCache().containsKey(con.getLid())){
                                	con.setMsgRecFlag(mContactCache.getMsgReceiveFlagCache().get(con.getLid()));
                                }
                                storeIdList.add(ci.getContactId());
                                values.add(con.getContentValues());
                                addShoppingGuide(userNick);
                            }
                        }
            			// The contact timestamp from this response is stored, so the next request
            			// asks only for later changes.
            			mAccount.setWwContactTimeStamp(rsp.getTimestamp());
            			// Passing a null callback means the profiles are fetched in the background
            			// and saved by getShoppingGuideProfile itself.
            			getShoppingGuideProfile(storeIdList,1,null);
                        // The array is sized to match the list, so toArray fills it in place with
                        // every collected row for a single batch replace.
                        ContentValues[] valuesArray = new ContentValues[values.size()];
                        DataBaseUtils.replaceValue(mContext, ContactsConstract.WXContacts.CONTENT_URI, mAccount.getLid(),
                                values.toArray(valuesArray));
                        // Stores the account's server time, not the device clock, under the
                        // per-account sync key.
                        IMPrefsTools.setLongPrefs(mContext, SYNC_SHOPPING_GUIDE_KEY, mAccount.getServerTime());
    				} else {
                        WxLog.w(TAG,rsp != null?"syncShoppingGuides error ,errorCode =" + rsp.getRetcode() :"syncShoppingGuides error");
    				}
    			} else {
    				if (IMChannel.DEBUG)
    					WxLog.e(TAG, "syncShoppingGuides failed");
    			}
    		}
    		
    		@Override
    		public void onProgress(int arg0) {
    		}
    		
    		@Override
    		public void onError(int errorCode, String errorInfo) {
                WxLog.e(TAG,"syncShoppingGuides failed, code:" + errorCode + ", info:" + errorInfo);
    		}
    	};
		// The socket request is posted to the thread pool, so the caller returns at once.
		WXThreadPoolMgr.getInstance().post(new Runnable() {
			@Override
			public void run() {
		        SocketChannel.getInstance().getContactListForTB(mWxContext, callback, mAccount.getWwContactTimeStamp(), mContactCache.size(), 10);
			}
		});
    }

	/**
	 * Loads shopping-guide profiles through the "istoreProfile" query. Ids that already have a
	 * request in flight are dropped. For example, with {a} pending and a request for [a, b], only
	 * b is sent and the pending set becomes {a, b}. If every id is already pending, it returns
	 * without calling cb. Each profile found is merged into the cache and marked as a shopping
	 * guide with a fresh update time, then all rows are replaced in one batch.
	 */
	private void getShoppingGuideProfile(final List<String> userIdList,
			final int type, final IWxCallback cb) {
		if (userIdList == null || userIdList.size() == 0) {
			WxLog.e(TAG,
					"getShoppingGuideProfile: userIdList is null or empty!");
			return;
		}
		final List<String> cachedIdList = new ArrayList<String>(
				userIdList.size());
		// The check and the add happen under one lock, so two threads asking for the same id
		// cannot both send it.
		synchronized (shopGuideReqQueue) {
			for (String id : userIdList) {
				if (!shopGuideReqQueue.contains(id)) {
					cachedIdList.add(id);
				}
			}
			shopGuideReqQueue.addAll(cachedIdList);
		}

		if (cachedIdList.size() == 0) {
			return;
		}
		// Builds
		// {"query":[{"name":"istoreProfile","type":type,"version":appVersion,"nick":[ids]}]}.
		JSONObject reqJson;
		try {
			reqJson = new JSONObject();
			JSONArray queryArray = new JSONArray();
			JSONObject queryObj = new JSONObject();
			queryObj.put("name", "istoreProfile");
			queryObj.put("type", type);
			queryObj.put("version", ApplicationBuildInfo.getAppVersionName());

			JSONArray nickArray = new JSONArray();
			// 把阿里百川id转换成淘宝id发送
			for (String userNick : cachedIdList) {
				// Ids are turned back with hupanIdToTbId for the request; returned nicks are
				// turned the other way with tbIdToHupanId at the parse below, so cache keys stay
				// in one form.
				nickArray.put(AccountUtils.hupanIdToTbId(userNick));
			}
			queryObj.put("nick", nickArray);
			queryArray.put(queryObj);
			reqJson.put("query", queryArray);
			IWxCallback o = new IWxCallback() {

				@Override
				public void onSuccess(Object... arg0) {
					// The ids leave the pending set on success as well as on error, so a later
					// call can request them again.
					synchronized (shopGuideReqQueue) {
						shopGuideReqQueue.removeAll(cachedIdList);
					}
					if (arg0 != null && arg0.length > 0 && arg0[0] instanceof CascRspSiteApp) {
						CascRspSiteApp rsp = (CascRspSiteApp) arg0[0];
						String data = rsp.getRspData();
						try {
							JSONObject dataObj = new JSONObject(data);
							// Requires both a "code" field and the value 0; anything else is
							// reported as error 255 when cb is set.
							if (dataObj.has("code")
									&& dataObj.getInt("code") == 0) {
								JSONArray profileArray = dataObj
										.optJSONArray("istoreProfile");
								if (profileArray != null) {

									List<ContentValues> values = new ArrayList<ContentValues>(
											profileArray.length());
									for (int i = 0; i < profileArray.length(); i++) {
										JSONObject profileItem = profileArray
												.getJSONObject(i);
										if(profileItem.has("nick")){
											String userNick = AccountUtils.tbIdToHupanId(profileItem.getString("nick"));
											// If the contact is not cached it is created, with the
											// short user id as its default name.
											Contact contact = mContactCache
													.getUserinfoOrNewOne(userNick,
															AccountUtils.getShortUserID(userNick));
											if (profileItem.has("avatar")) {
												contact.setIconUrl(profileItem
														.getString("avatar"));
											}
											if (profileItem.has("name")) {
												contact.setUserName(profileItem
														.getString("name"));
											}
											if (profileItem.has("recvflag")) {
												contact.setMsgRecFlag(profileItem
														.getInt("recvflag"));
											}
											if (profileItem.has("shopname")) {
												String shopName = profileItem
														.getString("shopname");
												// Empty shop names and URLs are ignored, so an
												// existing value is not replaced by a blank one.
												if (!TextUtils.isEmpty(shopName))
													contact.setStoreName(shopName);
											}
											if (profileItem.has("shopurl")) {
												String shopUrl = profileItem
														.getString("shopurl");
												if (!TextUtils
														.isEmpty(shopUrl))
													contact.setStoreUrl(shopUrl);
											}
											// The later steps mark the contact as a guide, add it
											// to the cache's guide list, and stamp
											// lastUpdateProfile with server time.
											// isContactCacheValid and getShoppingGuide read that
											// stamp.
											contact.setSpecialIdentity(1);
											addShoppingGuide(contact.getLid());
											contact.setLastUpdateProfile(mAccount
													.getServerTime());
											contact.generateSpell();
											values.add(contact
													.getContentValues());
										}
									}
									// cb is told before the rows are written, and with no
									// arguments. The wrapper in getShoppingGuideFromServer reads
									// the results back from the cache, which is already up to date
									// here.
									if (cb != null)
										cb.onSuccess();

									// 更新联系人表中的相关数据
									ContentValues[] valuesArray = new ContentValues[values
											.size()];
									DataBaseUtils.replaceValue(mContext,
											ContactsConstract.WXContacts.CONTENT_URI,
											mAccount.getLid(),
											values.toArray(valuesArray));
								} else {
									if (cb != null) {
										cb.onError(0, "Profile为空");
									}
								}
							} else {
								if (cb != null) {
									cb.onError(255, "rspCode非0");
								}
							}
						} catch (JSONException e) {
							WxLog.e(TAG,
									"getShoppingGuideProfile: ", e);
							if (cb != null)
								cb.onError(0, "Profile解析异常");
						}

					}

				}

				@Override
				public void onProgress(int arg0) {
				}

				@Override
				public void onError(int errorCode, String errorInfo) {
					synchronized (shopGuideReqQueue) {
						shopGuideReqQueue.removeAll(cachedIdList);
					}
					WxLog.e(TAG, "getShoppingGuideProfile error: "
							+ "info: " + errorInfo + " ,code:" + errorCode);
					if (cb != null)
						cb.onError(errorCode, errorInfo);
				}
			};

			// The same socket site-app call as getCasContact, with the service name
			// "openim_profile".
			SocketChannel.getInstance().reqCascSiteApp(mWxContext, o,
					reqJson.toString(), "openim_profile", "openim", 10);
		} catch (Exception e) {
			WxLog.e(TAG, "getShoppingGuideProfile: ", e);
		}

    }

    @Override
    public void syncContactsOnlineStatus(final List<String> ids, final IWxCallback result) {
        if (ids != null && ids.size() > 0) {
            HttpChannel.getInstance().asyncContactOnlineInfo(mWxContext, ids, new IWxCallback() {
                @Override
                public void onError(final int errorCode, final String errorInfo) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null)
                                result.onError(errorCode, errorInfo);
                        }
                    });
                }

                @Override
                public void onProgress(final int progress) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null)
                                result.onProgress(progress);
                        }
                    });
                }

                @Override
                public void onSuccess(final Object... obj) {
                    if (obj == null || obj.length != 1) {
                        // Goes through this callback's own onError, so the failure is also posted
                        // to the main thread.
                        onError(11, "");
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The map is read and the contacts are changed on the main thread, so
                            // UI code that reads the online flags on the main thread sees them
                            // after the update.
                            Map<String, IOnlineContact> statusMap = (Map<String, IOnlineContact>) obj[0];
                            if (statusMap != null) {
                                Iterator<Map.Entry<String,IOnlineContact>> iter =  statusMap.entrySet().iterator();
                                while(iter.hasNext()) {
                                    Map.Entry<String,IOnlineContact> next = iter.next();
                                    IOnlineContact oc = next.getValue();
                                    String id = next.getKey();
                                    IWxContact wc = getContact(id);
                                    if(wc instanceof Contact){
                                        ((Contact) wc).setOnline(oc.getOnlineStatus());
                                    }
                                }
                                // A null status map ends without any callback.
                                if (result != null)
                                    result.onSuccess();
                            }
                        }
                    });
                }
            });
        }
    }


    @Override
    public void syncContactsInfo(final List<String> ids, final IWxCallback iPresenterResult) {
        HttpChannel.getInstance().asyncGetContactProfileList(mWxContext, ids, new IWxCallback() {
            @Override
            public void onError(final int errorCode, final String errorInfo) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iPresenterResult.onError(errorCode, errorInfo);
                    }
                });

            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(Object... obj) {
                if (obj == null || obj.length != 1 || !(obj[0] instanceof Map)) {
                    onError(11, "get contactinfo error");
                    return;
                }
                final Map<String, IProfileContact> profileMap = (Map<String, IProfileContact>) obj[0];
                if (profileMap == null) {
                    onError(11, "get contactinfo error");
                    return;
                }
                final List<Contact> users = new ArrayList<Contact>();
                // Locks the response map while walking it, in case whoever produced it is still
                // changing it under the same lock.
                synchronized (profileMap) {
                    for (Map.Entry<String, IProfileContact> entry : profileMap.entrySet()) {
                        String id = entry.getKey();
                        // For accounts whose prefix passes isCnTaobaoUserId, the key is converted
                        // with hupanIdToTbId before the cache lookup.
                        if(AccountUtils.isCnTaobaoUserId(mAccount.getPrefix())){
                        	id = AccountUtils.hupanIdToTbId(id);
                        }
                        IProfileContact contact = entry.getValue();
                        if (mContactCache != null) {
                            Contact c = mContactCache.getItem(id);
                            if(c == null){
                                c = new Contact(contact.getLid());
                                mContactCache.addItem(c);
                            }
                            c.setUserinfo(contact);
                            users.add(c);
                        }
                    }
                }

                if (users.size() > 0) {
                    ContentValues[] valuesArray = new ContentValues[users.size()];
                    for (int i = 0; i < users.size(); i++) {
                        valuesArray[i] = users.get(i).getContentValues();
                    }
                    DataBaseUtils.replaceValue(mContext, ContactsConstract.WXContacts.CONTENT_URI, mWxContext.getID(),
                            valuesArray);
                }
                // Uses the ids the caller asked for. Any cached contact that still reports
                // isNeedRequestServer gets hadHead set to 2.
                for(String id : ids){
                    Contact contact = mContactCache.getItem(id);
                    if(contact != null && contact.isNeedRequestServer()){
                        contact.setHadHead(2);
                    }
                }
                // The caller's onSuccess runs before onChange(0), inside the same main-thread
                // runnable.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iPresenterResult.onSuccess(users);
                        onChange(0);
                    }
                });
            }
        });

    }

    /**
     * Runs on the waiting thread from syncContacts. Contacts must succeed; the group result is
     * applied only if it also succeeded, and is otherwise only logged. If dealWithContactRsp
     * returns true, the caller and onChange(4096) run on the main thread, and then the known
     * shopping guides are refreshed in a batch. If it returns false, the caller still gets
     * onSuccess, but no onChange runs. With a null account nothing is called at all.
     */
    private void startHandleContacts(final GetGroupsCallback groupBack, final GetContactsCallback contactBack,final IWxCallback result){
        if (contactBack.getState() == CONTACTS_STATE.STATE_SUCCESS) {
            if (mAccount != null) {
                // Saves the local wall-clock time of the last successful contact sync under
                // "get_contact_stamp".
                mAccount.getInternalConfig().setLongPrefs(mContext, "get_contact_stamp", System.currentTimeMillis());
                if (groupBack.getState() == CONTACTS_STATE.STATE_SUCCESS) {
                    groupBack.dealWithGroupRsp(mContactCache.getGroups(), mAccount);
                } else {
                    if (IMChannel.DEBUG)
                        WxLog.d("ContactManager@contact", "groupBack failed");
                }

                
                if (contactBack.dealWithContactRsp(mContactCache,this,mAccount)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(result != null){
                                result.onSuccess();
                            }
                            onChange(4096);
                        }
                    });
                    
                    // Runs at once on this thread, while the success runnable waits in the main
                    // queue. It refreshes every id already in the cache's guide list, and it does
                    // nothing unless needGetShopGuideProfile allows it.
                    getShoppingGuideFromServer(getShoppingGuideIdList(), 1, null,true);
                    
                } else {
                    if (result != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                    result.onSuccess();
                            }
                        });
                    }
                }
            }
        } else {
            if (result != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onError(0, "error");
                    }
                });
            }
        }
    }

	@Override
	public IContact getContact(String nickId, IWxCallback cb) {
        getCasContact(nickId,cb);
        return null;
	};

    @Override
    public void getCasContact(String id, final IWxCallback iPresenterResult) {
        if (id == null) {
            if (iPresenterResult != null) {
                iPresenterResult.onError(0, "");
            }
            return;
        }
        JSONObject query;
        try {
            query = new JSONObject();
            JSONObject queryObj = new JSONObject();
            queryObj.put("name", "profile");
            JSONArray nickArray = new JSONArray();
            nickArray.put(id);
            queryObj.put("nick", nickArray);
            JSONArray queryArray = new JSONArray();
            queryArray.put(queryObj);
            query.put("query", queryArray);

            final String lid = id;
            IWxCallback callback = new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    if (arg0 == null || arg0.length <= 0)
                        return;

                    if (arg0[0] instanceof CascRspSiteApp) {
                        CascRspSiteApp rsp = (CascRspSiteApp) arg0[0];
                        String json = rsp.getRspData();
                        if (IMChannel.DEBUG)
                            WxLog.d(TAG, "getCasContact onSuccess rspData=" + json);
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                JSONObject root = new JSONObject(json);
                                int code = root.optInt("code");
                                if (code == 0) {
                                    JSONArray pfArray = root.optJSONArray("profile");
                                    if (pfArray != null && pfArray.length() > 0) {
                                        JSONObject pf = pfArray.getJSONObject(0);
                                        Contact user = new Contact(lid);
                                        user.setUserName(pf.optString("name"));
                                        user.setSelfDesc(pf.optString("signature"));
                                        user.setIconUrl(pf.optString("avatar"));
                                        user.setVipLevel(pf.optInt("level"));
                                        user.setUserIdentity(pf.optInt("identity"));
                                        user.setTbVipLevel(pf.optInt("tblevel"));
                                        // Gender "M" maps to 1, "F" to 0, and any other value to
                                        // -1. If the key is missing, gender is not set.
                                        if(pf.has("gender")){
                                            String gender = pf.getString("gender");
                                            if("M".equals(gender)){
                                                user.setGender(1);
                                            } else if("F".equals(gender)) {
                                                user.setGender(0);
                                            } else {
                                                user.setGender(-1);
                                            }

                                        }
                                        String region = pf.optString("province");
                                        String city = pf.optString("city");
                                        // Joins province and city with a dash. "Zhejiang" and
                                        // "Hangzhou" give "Zhejiang-Hangzhou". Province alone
                                        // gives "Zhejiang", and city alone gives "Hangzhou". When
                                        // both are empty the region is set to null.
                                        if (region != null || city != null) {
                                            if (TextUtils.isEmpty(region))
                                                region = null;
                                            else if (!TextUtils.isEmpty(city)) {
                                                region = region + "-";
                                            }
                                            if (!TextUtils.isEmpty(city))
                                                region = region == null ? city : region + city;
                                            user.setRegion(region);
                                        }
                                        JSONObject shopObj = pf.optJSONObject("shop");
                                        if (shopObj != null) {
                                            if(shopObj.has("name")){
                                                String name = shopObj.getString("name");
                                                // Html.fromHtml turns markup and entities into plain
                                                // text, so "A&amp;B" is stored as "A&B".
                                                user.setShopName(Html.fromHtml(name).toString());
                                            }
                                            user.setShopUrl(shopObj.optString("url"));
                                            user.setCreateDate(shopObj.optString("create"));
                                        }
                                        JSONObject evaObj = pf.optJSONObject("evaluate");
                                        if(evaObj != null){
                                            JSONObject buyer = evaObj.optJSONObject("buyer");
                                            if(buyer != null){
                                                user.setBuyerImage(buyer.optString("image"));
                                                user.setBuyerRank(buyer.optLong("score"));
                                            }
                                            JSONObject seller = evaObj.optJSONObject("seller");
                                            if(seller != null){
                                                user.setSellerRankImage(seller.optString("image"));
                                                user.setSellerRank(seller.optLong("score"));
                                            }
                                        }
                                        JSONObject clerkObj = pf.optJSONObject("clerk");
                                        // A "clerk" object fills a Clerk record and sets the
                                        // employee flag to 1; if it is absent, the flag is set to
                                        // 0.
                                        if(clerkObj != null){
                                            Clerk clerk = new Clerk();
                                            clerk.lastName = clerkObj.optString("lastName");
                                            clerk.empId = clerkObj.optString("empId");
                                            clerk.cellphone = clerkObj.optString("cellphone");
                                            clerk.depDesc = clerkObj.optString("depDesc");
                                            clerk.extensionPhone = clerkObj.optString("extensionPhone");
                                            clerk.supervisorName = clerkObj.optString("supervisorName");
                                            clerk.email = clerkObj.optString("email");
                                            clerk.location = clerkObj.optString("locationDesc");
                                            clerk.jobDesc = clerkObj.optString("jobDesc");
                                            clerk.nickNameCn = clerkObj.optString("nickNameCn");

                                            user.setClerk(clerk);
                                            user.setIsAliEmployee((byte)1);
                                        }else {
                                            user.setIsAliEmployee((byte)0);
                                        }
                                        // An existing cached contact is updated in place through
                                        // setUserinfo, so objects other code already holds see the
                                        // new data. The caller gets that cached instance, while
                                        // the freshly parsed user is what gets written to the
                                        // table.
                                        Contact contact = mContactCache.getItem(user.getLid());
                                        if (contact == null) {
                                            mContactCache.addItem(user);
                                            contact = user;
                                        } else {
                                            contact.setUserinfo(user);
                                        }
                                        DataBaseUtils.replaceValue(mContext, ContactsConstract.WXContacts.CONTENT_URI, mAccount.getLid(),
                                                user.getContentValuesContainExtra());
                                        if (iPresenterResult != null)
                                            iPresenterResult.onSuccess(contact);
                                        return;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached when the code is not 0, the profile array is empty, the JSON is
                        // empty, or parsing threw.
                        onError(0, "");
                    }
                }

                @Override
                public void onProgress(int arg0) {
                }

                @Override
                public void onError(int errorCode, String errorInfo) {
                    WxLog.d(TAG, "getCasContact onError code=" + errorCode + " info=" + errorInfo);
                    if (iPresenterResult != null)
                        iPresenterResult.onError(errorCode, errorInfo);
                }
            };

            SocketChannel.getInstance().reqCascSiteApp(mWxContext, callback, query.toString(), "openim_profile", "openim", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCasContact(List<String> ids, List<String> fields, final IWxCallback iPresenterResult) {
        if(ids == null || ids.size() == 0){
            if(iPresenterResult != null){
                iPresenterResult.onError(0,"");
            }
            return;
        }
        JSONObject query;
        try {
            IWxCallback callback = new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    if (arg0 == null || arg0.length <= 0)
                        return;

                    if (arg0[0] instanceof CascRspSiteApp) {
                        CascRspSiteApp rsp = (CascRspSiteApp) arg0[0];
                        String json = rsp.getRspData();
                        WxLog.d(TAG, "getCasContact onSuccess rspData=" + json);
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                JSONObject root = new JSONObject(json);
                                int code = root.optInt("code");
                                if (code == 200) {
                                    JSONArray usersArray = root.getJSONArray("users");
                                    List<YWProfileInfo> users = new ArrayList<YWProfileInfo>();
                                    for (int i = 0; i < usersArray.length(); i++) {
                                        JSONObject profileJson = usersArray.getJSONObject(i);
                                        YWProfileInfo user = new YWProfileInfo(AccountUtils.getShortUserID(profileJson.optString("userid"))
                                                ,AccountInfoTools.getAppkeyFromUserId(profileJson.optString("userid")));
                                        user.nick = profileJson.optString("nickname");
                                        user.email = profileJson.optString("email");
                                        user.mobile = profileJson.optString("phone");
                                        user.extra = profileJson.optString("extra");
                                        user.icon = profileJson.optString("avatar");
                                        users.add(user);
                                    }

                                    if (iPresenterResult != null)
                                        iPresenterResult.onSuccess(users);
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        onError(0, "");
                    }
                }

                @Override
                public void onProgress(int arg0) {
                }

                @Override
                public void onError(int errorCode, String errorInfo) {
                    WxLog.d(TAG, "getCasContact onError code=" + errorCode + " info=" + errorInfo);
                    if (iPresenterResult != null)
                        iPresenterResult.onError(errorCode, errorInfo);
                }
            };
            query = new JSONObject();
            query.put("method", "getprofile");
            JSONObject request = new JSONObject();
            JSONArray idsArray = new JSONArray();
            for(String s:ids){
                idsArray.put(s);
            }
            request.put("userids", idsArray);
            JSONArray fieldsArray = new JSONArray();
            if (fields != null) {
                for (String s : fields) {
                    fieldsArray.put(s);
                }
                // When fields is null, the "fields" key is left out of the request entirely.
                request.put("fields", fieldsArray);
            }
            query.put("request", request);
            SocketChannel.getInstance().reqCascSiteApp(mWxContext, callback, query.toString(), "openim", "openim", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCasContact(String id, Map<String, String> fields, final IWxCallback iPresenterResult) {
        if (id == null) {
            if (iPresenterResult != null) {
                iPresenterResult.onError(0, "");
            }
            return;
        }

        JSONObject query;
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                if (arg0 == null || arg0.length <= 0)
                    return;

                if (arg0[0] instanceof CascRspSiteApp) {
                    CascRspSiteApp rsp = (CascRspSiteApp) arg0[0];
                    String json = rsp.getRspData();

                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject root = new JSONObject(json);
                            int code = root.optInt("code");
                            if (code == 200) {
                                if (iPresenterResult != null)
                                    iPresenterResult.onSuccess();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    onError(0, "");
                }
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (iPresenterResult != null) {
                    iPresenterResult.onError(errorCode, errorInfo);
                }
            }
        };

        try {
            query = new JSONObject();
            query.put("method", "setprofile");
            JSONObject request = new JSONObject();
            request.put("userid", id);
            JSONObject fieldsJson = new JSONObject();
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                fieldsJson.put(entry.getKey(), entry.getValue());
            }
            request.put("profile", fieldsJson);
            query.put("request", request);
            SocketChannel.getInstance().reqCascSiteApp(mWxContext, callback, query.toString(), "openim", "openim", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IWxContact getContact(String id) {
    	 if(TextUtils.isEmpty(id)){
    		  return null;
    	 }

        Contact user = mContactCache.getItem(id);
        if (user == null) {
            user = new Contact(id);
            String nick = AccountUtils.getShortUserID(id);
            if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(mFeedbackAccountShowName) && id.equals(mFeedbackAccount)) {
                user.setUserName(mFeedbackAccountShowName);

            } else {
                user.setUserName(nick);
            }
            mContactCache.addItem(user);
        }
        return user;
    }

    /**
     * Fetches the per-lid cache again and loads users and groups from the database. Lookups on the
     * cache reflect stored data only after this has run.
     */
    public void initContacts(){
        mContactCache = ContactsCache.getInstance(mAccount.getLid());
        mContactCache.initUserInfoMap(mContext,mWxContext);
        mContactCache.initGroups(mContext, mWxContext);
        WxLog.d(TAG, "initContacts finished");
    }

    @Override
    public ContactsCache getContactsCache() {
        return mContactCache;
    }

    @Override
    public void registerContactsListener(IContactListListener listener) {
        mContactsListeners.add(listener);
    }

    @Override
    public void unRegisterContactsListener(IContactListListener listener) {
        mContactsListeners.remove(listener);
    }

    @Override
    public Map<String, Long> getOnlineCache() {
        return wwFriendOnlineCache;
    }

    @Override
    public void syncBlackContacts(int maxNum, IWxCallback callback,boolean needForceUpdate) {
        if(mAccount == null)
            return;
        int initStamp = 0;
        if (!needForceUpdate) {
            initStamp = mAccount.getInternalConfig().getIntPrefs(mContext, "black_list_timestamp_new", 0);
        }
        GetBlackListCallback blackCallback = new GetBlackListCallback(mContactCache,mAccount,this,callback,initStamp);
        SocketChannel.getInstance().getBlackList(mWxContext, blackCallback, initStamp, mContactCache.getBlacksMaps().size(), maxNum, 10);
    }

    @Override
    public void blockContact(final String id, final IWxCallback result) {
        if(mAccount == null){
            result.onError(6,"account null");
            return;
        }
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                if(result != null)
                    result.onError(errorCode, errorInfo);
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onSuccess(Object... arg0) {
                // getContact creates a placeholder if the id is no longer cached after the delete,
                // so BlockContactCallback always gets a Contact.
                Contact contact = (Contact)getContact(id);
                SocketChannel.getInstance().addBlack(mWxContext,new BlockContactCallback(mAccount,result,
                        contact,mContactCache,ContactManager.this),id,(byte)1,"",10);
            }
        };
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(id);
        SocketChannel.getInstance().deleteContact(mWxContext,new DelContactCallback(mAccount,mContactCache, callback,mHandler, this),ids,10);
    }

    @Override
    public void unBlockContact(IContact contact, IWxCallback callback) {
        if(contact instanceof Contact && !TextUtils.isEmpty(contact.getLid())){
            Contact cont = (Contact)contact;
            SocketChannel.getInstance().delBlack(mWxContext,new UnBlockContactCallback(mWxContext,callback,cont,mContactCache,ContactManager.this),cont.getLid(), (byte)1,"",10);
        }else{
            SocketChannel.getInstance().delBlack(mWxContext,callback,contact.getLid(),(byte)3,"",10);
        }
    }

    @Override
    public void onContactOperate(byte operate, final String contactId, String contactAppKey, final String extra,
            boolean isBegging) {
        if (IMChannel.DEBUG)
            WxLog.d("ContactManager@contact@onContactOperate",
                    "onContactOperate excuted, @thread: " + Thread.currentThread().toString());
        if (isDoubleWay()) {
        	switch (operate) {
            case 1:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "VERIFY_ADD_REQUEST excuted");
				if (IMChannel.DEBUG)
					WxLog.d("ContactManager@contact@onContactOperate", "好友添加备注 =  " + extra);
				// Listeners get a new Contact that is not in the cache, not the cached object.
				final Contact contact = new Contact(contactId);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyListener listener : mContactOperateNotifyListeners) {
                            listener.onVerifyAddRequest(contact, extra);
                        }
                    }
                });
                break;
            case 12:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_SYNC_ADD_OK excuted");
                // onAddSuccess and the listener notification are both posted to mHandler in that
                // order. The contact therefore already counts as a friend (type 1), with its row
                // saved, before onSyncAddOKNotify runs.
                final Contact userinfo = mContactCache.getUserinfoOrNewOne(contactId, contactAppKey);
                if (userinfo != null) {
                    if (mAccount != null) {
                        onAddSuccess(userinfo, mAccount, null);
                    } else {
                        WxLog.e(TAG, "NOTIFY_SYNC_ADD_OK account is null");
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyListener listener : mContactOperateNotifyListeners) {
                            listener.onSyncAddOKNotify(userinfo);
                        }
                    }
                });
                break;
            case 13:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_DEL_OK excuted");
                final Contact userinfo3 = mContactCache.getUserinfoOrNewOne(contactId, contactAppKey);
                // Type 256 is the value getContacts uses for strangers, so the contact moves out
                // of the friends set. onDeleteContactNotify posts its runnable before the one
                // below, so list listeners hear about the delete before onDeleteOKNotify.
                mContactCache.changeUserType(userinfo3, 256);
                onDeleteContactNotify(new String[]{contactId});
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyListener listener : mContactOperateNotifyListeners) {
                            listener.onDeleteOKNotify(userinfo3);
                        }
                    }
                });
                break;
            case 2:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "ACCEPT_VERIFY_REQUEST excuted");
                Contact userinfo2 = mContactCache
                        .getUserinfoOrNewOne(contactId, contactAppKey);
                if (userinfo2 != null) {
                    if (mAccount != null) {
                        onAddSuccess(userinfo2, mAccount, null);
                    } else {
                        WxLog.e(TAG, "ACCEPT_VERIFY_REQUEST account is null");
                    }
                }
                final Contact userinfo4 = userinfo2;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyListener listener : mContactOperateNotifyListeners) {
                            listener.onAcceptVerifyRequest(userinfo4);
                        }
                    }
                });
                break;
            case 3:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "DENY_VERIFY_REQUEST excuted");
                final Contact userinfo5 = mContactCache.getUserinfoOrNewOne(contactId, contactAppKey);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyListener listener : mContactOperateNotifyListeners) {
                            listener.onDenyVerifyRequest(userinfo5);
                        }
                    }
                });
                break;
            case 5:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_SERVER_ADD excuted");
                break;
            case 6:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_SUGGEST_ADD excuted");
                break;
            case 4:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_ADD_OK excuted");
                // Only ensures a cache entry exists; listeners get a separate new Contact.
                mContactCache.getUserinfoOrNewOne(contactId, contactAppKey);
                final Contact contact2 = new Contact(contactId);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyListener listener : mContactOperateNotifyListeners) {
                            listener.onNotifyAddOK(contact2);
                        }
                    }
                });
                break;
            case 10:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_ACCEPT_OK excuted");
                break;
            case 7:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_CONTACT_NEED_SYNC excuted");
                // A full resync with no callback. startHandleContacts later calls onChange(4096)
                // if the contact response is applied.
                syncContacts(4096, null);
                break;
            default:
                break;
        }
        } else if (isOneWay()) {
        	switch (operate) {
        	//加好友或者好友验证
            case 1:
            	// One-way mode uses getUserOrSave instead of getUserinfoOrNewOne. It passes true
            	// for codes 1 and 4 and false for codes 12 and 2.
            	mContactCache.getUserOrSave(contactId,contactAppKey, true);
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "VERIFY_ADD_REQUEST excuted");
				if (IMChannel.DEBUG)
					WxLog.d("ContactManager@contact@onContactOperate", "好友添加备注 =  " + extra);
				final Contact contact = new Contact(contactId);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyListener listener : mContactOperateNotifyListeners) {
                            listener.onVerifyAddRequest(contact, extra);
                        }
                    }
                });
                break;
            case 12:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_SYNC_ADD_OK excuted");
                final Contact userinfo =  mContactCache.getUserOrSave(contactId,contactAppKey,false);
                if (userinfo != null) {
                    if (mAccount != null) {
                        onAddSuccess(userinfo, mAccount, null);
                    } else {
                        WxLog.e(TAG, "NOTIFY_SYNC_ADD_OK account is null");
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyListener listener : mContactOperateNotifyListeners) {
                            listener.onSyncAddOKNotify(userinfo);
                        }
                    }
                });
                break;
            case 13:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_DEL_OK excuted");
                // In one-way mode a delete notification is only logged; the cache and the
                // listeners are left as they are.
                break;
            case 2:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "ACCEPT_VERIFY_REQUEST excuted");
                  Contact userinfo2 = mContactCache
                        .getUserOrSave(contactId,contactAppKey,false);
                if (userinfo2 != null) {
                    if (mAccount != null) {
                        onAddSuccess(userinfo2, mAccount, null);
                    } else {
                        WxLog.e(TAG, "ACCEPT_VERIFY_REQUEST account is null");
                    }
                }
                final Contact userinfo4 = userinfo2;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyListener listener : mContactOperateNotifyListeners) {
                            listener.onAcceptVerifyRequest(userinfo4);
                        }
                    }
                });
                break;
            case 3:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "DENY_VERIFY_REQUEST excuted");
                final Contact userinfo5 = mContactCache.getUserinfoOrNewOne(contactId, contactAppKey);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyListener listener : mContactOperateNotifyListeners) {
                            listener.onDenyVerifyRequest(userinfo5);
                        }
                    }
                });
                break;
            case 5:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_SERVER_ADD excuted");
                // Codes 5, 6, 10 and 11 go to the additional listeners only in one-way mode; in
                // double-way mode they are just logged.
                final Contact userinfo6 = mContactCache.getUserinfoOrNewOne(contactId, contactAppKey);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyAdditionalListener listener : mContactOperateNotifyAdditionalListeners) {
                            listener.onNotifyServerAdd(userinfo6);
                        }
                    }
                });
                break;
            case 6:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_SUGGEST_ADD excuted");
                final Contact userinfo7 = mContactCache.getUserinfoOrNewOne(contactId, contactAppKey);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyAdditionalListener listener : mContactOperateNotifyAdditionalListeners) {
                            listener.onNotifySuggestAdd(userinfo7);
                        }
                    }
                });
                break;
            case 4:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_ADD_OK excuted");
                mContactCache.getUserOrSave(contactId,contactAppKey,true);
                final Contact contact2 = new Contact(contactId);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyListener listener : mContactOperateNotifyListeners) {
                            listener.onNotifyAddOK(contact2);
                        }
                    }
                });
                break;
            case 10:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_ACCEPT_OK excuted");
                final Contact userinfo8  = mContactCache.getUserinfoOrNewOne(contactId, contactAppKey);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyAdditionalListener listener : mContactOperateNotifyAdditionalListeners) {
                            listener.onNotifyAcceptOK(userinfo8);
                        }
                    }
                });
                break;
            case 11:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_ACCEPT_OK excuted");
                // This case logs the same label as case 10 but calls onNotifyAcceptDeny.
                final Contact userinfo9  = mContactCache.getUserinfoOrNewOne(contactId, contactAppKey);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyAdditionalListener listener : mContactOperateNotifyAdditionalListeners) {
                            listener.onNotifyAcceptDeny(userinfo9);
                        }
                    }
                });
                break;
            case 7:
                if (IMChannel.DEBUG)
                    WxLog.d("ContactManager@contact@onContactOperate", "NOTIFY_CONTACT_NEED_SYNC excuted");
                // Starts the resync first, then tells the additional listeners on the main thread
                // that a sync is needed.
                syncContacts(4096,null);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWContactOperateNotifyAdditionalListener listener : mContactOperateNotifyAdditionalListeners) {
                            listener.onNotifyContactsNeedSync();
                        }
                    }
                 });
                break;
            default:
                break;
        }
        }
    }
	
    @Override
    public void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
    	// 先保证唯一性，在添加进集合
    	mContactOperateNotifyListeners.remove(listener);
    	mContactOperateNotifyListeners.add(listener);
    }

    @Override
    public void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
    	mContactOperateNotifyListeners.remove(listener);
    }

    @Override
    public void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
    	mContactCacheUpdateListeners.remove(listener); // 先保证唯一性，在添加
    	mContactCacheUpdateListeners.add(listener);
    }

    @Override
    public void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
    	mContactCacheUpdateListeners.remove(listener);
    }


	@Override
	public YWRichContentContact getOrCreateRichContentContactFromContactCache(String contactId) {
		if (TextUtils.isEmpty(contactId))
			return null;
		Contact contact = mContactCache.getItem(contactId);
		if (contact == null) {
			contact = new Contact(contactId);
			mContactCache.addItem(contact);
		}
		return new YWRichContentContact(contact);
	}

    /**
     * Decided from the global YWChannel app key prefix, not from this manager's account. isOneWay
     * is its exact opposite, so in every branch that tests both, exactly one side runs.
     */
    private boolean isDoubleWay() {
        String appKey = AccountInfoTools.getPrefix(YWChannel.getAppKey());
        return !AccountUtils.isAliGroupAccount(appKey);
    }

    private boolean isOneWay() {
        String appKey = AccountInfoTools.getPrefix(YWChannel.getAppKey());
        // 阿里账号
        return AccountUtils.isAliGroupAccount(appKey);
    }

    /**
     * Handles replies to addContact. isVerify true means the add is waiting for the other side to
     * verify, so success is reported without making the contact a friend. In one-way mode a
     * non-zero retcode is still reported through result.onSuccess, with the code as the first
     * argument; callers must check it. result must not be null, since onError and onProgress call
     * it without a check.
     */
    private class AddContactCallback implements IWxCallback {
        private IWxCallback result;
        private Contact iContact;
        private boolean isVerify;
        private Account account;

        private AddContactCallback(IWxCallback result, Contact iContact, boolean isVerify, Account account) {
            this.result = result;
            this.iContact = iContact;
            this.isVerify = isVerify;
            this.account = account;
        }

        @Override
        public void onError(int errorCode, String errorInfo) {
            result.onError(errorCode, errorInfo);
        }

        @Override
        public void onProgress(int arg0) {
            result.onProgress(arg0);
        }

        @Override
        public void onSuccess(Object... arg0) {
            if (arg0 == null || arg0.length != 1 || !(arg0[0] instanceof ImRspAddcontactNew)) {
                result.onError(11, "");
                return;
            }
            final ImRspAddcontactNew rsp = (ImRspAddcontactNew) arg0[0];
            if (isDoubleWay()) {
                // In double-way mode it only stores the contact timestamp and reports success; the
                // cache is not changed.
                account.setWwContactTimeStamp(rsp.getTimestamp());
                if (result != null)
                    result.onSuccess();
            } else if (isOneWay()) {
                int retCode = rsp.getRetcode();
                if (retCode == 0) {
                    ContactInfo contactInfo = rsp.getContact();
                    if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getContactId())) {
                        // 这里需要保存contactId
                        iContact.setUserId(contactInfo.getContactId());
                        // mWxPhoneContact is set by the one-way normal add path. When it is
                        // present, both the phone-contact row and the contact row are saved with
                        // the server's id, and the field is then cleared.
                        if (mWxPhoneContact != null) {
                            mWxPhoneContact.setUserId(contactInfo.getContactId());
                            DataBaseUtils.replaceValue(mContext,
                                    ContactsConstract.PhoneContacts.CONTENT_URI, mWxContext.getID(),
                                    mWxPhoneContact.getContentValues());
                            if (iContact.getPinyins() == null || iContact.getPinyins().length == 0) {
                                iContact.generateSpell();
                            }
                            DataBaseUtils.replaceValue(mContext, ContactsConstract.WXContacts.CONTENT_URI, mWxContext.getID(),
                                    iContact.getContentValues());
                        }
                        mWxPhoneContact = null; // 在添加联系人的时候才将mWxPhoneContact的值赋值
                    }
                    if (!isVerify) {
                        account.setWwContactTimeStamp(rsp.getTimestamp());
                        onAddSuccess(iContact, account, result);
                    } else {
                        result.onSuccess();
                    }
                } else if (retCode == 35) {// 验证及回答问题后需弹出验证码
                    WxLog.d(TAG, "验证及回答问题后需弹出验证码");
                    String question = rsp.getQuestion();
                    result.onSuccess(retCode, question);
                }else{
                    result.onSuccess(retCode);

                }
            }
        }
    }

    /**
     * Does nothing for a null contact, and then result is not called. On the main thread it fills
     * in pinyin if missing, moves the contact to type 1, the value the add paths use for friends,
     * and saves its row. Then it calls onChange(4096), which reaches the cache-update listeners,
     * and finally result.
     */
    private void onAddSuccess(final Contact iContact, final Account account, final IWxCallback result) {
        if (iContact == null)
            return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (iContact.getPinyins() == null || iContact.getPinyins().length == 0) {
                    iContact.generateSpell();
                }
                mContactCache.changeUserType(iContact, 1); // 添加为好友之后应该进行该操作
                //更新联系人表中的联系人
                DataBaseUtils.replaceValue(mContext, ContactsConstract.WXContacts.CONTENT_URI, account.getWXContext().getID(),
                        iContact.getContentValues());

                onChange(4096);
                if (result != null)
                    result.onSuccess();
            }
        });
    }


    @Override
    public void addContact(IContact ct, String showName, String extra, final IWxCallback result,
            WXType.WXAddContactType type) {
        if (mAccount == null) {
            result.onError(6, "account is null");
            return;
        }
        if (isDoubleWay()) {
            if (type == WXType.WXAddContactType.doubleWayNeedVerify) {
                if (!(ct instanceof Contact)) {
                    result.onError(6, "account not Contact");
                    return;
                }
                Contact contact = (Contact) ct;
                SocketChannel.getInstance().addContact(mWxContext,
                        new AddContactCallback(result, contact, true, mAccount), contact.getLid(), showName, null, type,
                        extra, 10);
            }
        } else if (isOneWay()) {
            if (type == WXType.WXAddContactType.normal) {
                if (!(ct instanceof Contact) && !(ct instanceof WxPhoneContact)) {
                    result.onError(6, "account is not wxcontact");
                    return;
                }
                IWxCallback callback = new IWxCallback() {
                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        result.onError(errorCode, errorInfo);
                    }

                    @Override
                    public void onProgress(int arg0) {
                        result.onProgress(arg0);
                    }

                    @Override
                    public void onSuccess(Object... arg0) {
                        if (arg0 == null || arg0.length != 1) {
                            onError(11, "");
                            return;
                        }
                        final ImRspAddcontactNew rsp = (ImRspAddcontactNew) arg0[0];
                        if (rsp != null) {
                            // The shared slot is cleared first, and filled again only when a
                            // phone-book contact is being added. A new Contact is then built from
                            // its name, phone hash and avatar.
                            mWxPhoneContact = null;
                            Contact contact;
                            if (ct instanceof WxPhoneContact) {
                                // 如果只有添加手机通讯录才出现的流程，则修改mWxPhoneContact对象并保存
                                mWxPhoneContact = (WxPhoneContact) ct;
                                contact = new Contact(mWxPhoneContact.getLid());
                                contact.setLocalName(mWxPhoneContact.getShowName());
                                contact.setMd5Phone(mWxPhoneContact.getMd5Phone());
                                contact.setUserName(mWxPhoneContact.getShowName());
                                contact.setIconUrl(mWxPhoneContact.getAvatarPath());
                            } else {
                                contact = (Contact) ct;
                            }
                            int retCode = rsp.getRetcode();

                            if (IMChannel.DEBUG)
                                WxLog.d(TAG, "addContact retCode:" + retCode);

                            // Only codes 0 and 1 continue to the save path. Code 34 returns the
                            // contact and a question; 253 becomes an error with a localized
                            // message; 35 returns the question; any other code is passed back
                            // through onSuccess with the contact.
                            if (retCode != 0 && retCode != 1) {// 并不是添加成功的流程
                                if (retCode == 34) { // 回答问题
                                    result.onSuccess(retCode, contact, rsp.getQuestion());
                                } else if (retCode == 253) { // 不允许添加目标联系人
                                    result.onError(
                                            retCode,
                                            SysUtil.getApplication().getString(
                                                    R.string.user_in_black_list));
                                } else if (retCode == 35) { // 验证及回答问题后需弹出验证码
                                    WxLog.d(TAG, "普通添加好友及移除黑名单后需弹出验证码");
                                    String question = rsp.getQuestion();
                                    result.onSuccess(retCode, question);
                                } else { // 其他情况
                                    result.onSuccess(retCode, contact);
                                }
                                return;
                            }
                            // 设置联系人id
                            ContactInfo info = rsp.getContact();
                            // Without a contact id in the reply nothing is saved, and the caller
                            // gets error 11.
                            if (info == null || TextUtils.isEmpty(info.getContactId())) {// 如果服务器没有返回联系人id，也返回fail
                                onError(11, "");
                                return;
                            }
                            if (mWxPhoneContact != null) {
                                mWxPhoneContact.setUserId(info.getContactId());
                                DataBaseUtils.replaceValue(mContext,
                                        ContactsConstract.PhoneContacts.CONTENT_URI, mWxContext.getID(),
                                        mWxPhoneContact.getContentValues());
                            }
                            // 这里保存nickId
                            contact.setUserId(info.getContactId());
                            mAccount.setWwContactTimeStamp(rsp.getTimestamp());
                            onAddSuccess(contact, mAccount, result);
                        } else {
                            onError(11, "");
                            return;
                        }
                    }
                };

                // A phone contact sends its show name. A Contact sends its local name, or its user
                // name when the local name is empty; local "" with user name "tom" sends "tom".
                String nickName;
                if(ct instanceof WxPhoneContact){
                    nickName = ct.getShowName();
                }else{
                    Contact contact = (Contact)ct;
                    String localName = contact.getLocalName();
                    nickName = TextUtils.isEmpty(localName) ? contact.getUserName()
                            : localName;
                }
                SocketChannel.getInstance().addContact(mWxContext, callback, ct.getLid(), nickName, ct.getMd5Phone(),
                        WXType.WXAddContactType.normal, extra, 10);
            } else {
                if (!(ct instanceof Contact)) {
                    result.onError(6, "account is not wxcontact");
                    return;
                }
                Contact contact = (Contact) ct;
                String localName = contact.getLocalName();
                String nickName = TextUtils.isEmpty(localName) ? contact.getUserName()
                        : localName;
                if (type == WXType.WXAddContactType.answerQuestion) {
                    SocketChannel.getInstance().addContact(mWxContext,
                            new AddContactCallback(result, contact, false, mAccount), contact.getLid(), nickName,
                            contact.getMd5Phone(), WXType.WXAddContactType.answerQuestion, extra, 10);

                } else if (type == WXType.WXAddContactType.needVerify) {
                    SocketChannel.getInstance().addContact(mWxContext,
                            new AddContactCallback(result, contact, true, mAccount), contact.getLid(), nickName,
                            contact.getMd5Phone(), WXType.WXAddContactType.needVerify, extra, 10);
                }
            }
        }
    }

    @Override
    public void delContact(final String contact, final IWxCallback callback) {
        if (mAccount == null) {
            if (callback != null)
                callback.onError(6, "");
            return;
        }
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(contact);
        SocketChannel.getInstance().deleteContact(mWxContext, new DelContactCallback(mAccount, mContactCache, callback, mHandler, this), ids, 10);
    }

    @Override
    public void ackAddContact(IContact ct, String nickId, final boolean result, final IWxCallback callback) {
        if (mAccount == null) {
            callback.onError(6, "account null");
            return;
        }
        if(!(ct instanceof Contact)){
            callback.onError(6, "account not Contact");
            return;
        }
        final Contact contact = (Contact)ct;
        IWxCallback wxCallback = new IWxCallback() {
            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onSuccess(final Object... arg0) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if(result){
                            if(arg0 == null || arg0.length != 1 || !(arg0[0] instanceof ImRspAddcntackNew)){
                                // Inside the Runnable this resolves to the enclosing callback's
                                // onError, which logs and forwards error 11 to the caller.
                                onError(11,"");
                                return ;
                            }
                            ImRspAddcntackNew rsp = (ImRspAddcntackNew)arg0[0];
                            int retCode = rsp.getRetcode();
                            if (isDoubleWay()) {
                                onAddSuccess(contact, mAccount, callback);
                            } else if (isOneWay()) {
                                if (retCode == 0 || retCode == 1) {
                                    String id = rsp.getContactId();
                                    if(id == null || !id.equals(contact.getLid())){
                                        return;
                                    }
                                    onAddSuccess(contact, mAccount, callback);
                                    // 返回后也需要添加成功后发送消息到服务器
                                    SocketChannel.getInstance().addContact(mWxContext, null,
                                            contact.getLid(), contact.getShowName(), contact.getMd5Phone(), WXType.WXAddContactType.chated, null, 10);
                                } else {
                                    if(callback != null)
                                        callback.onSuccess(retCode);
                                }
                            }
                        }else{
                            if(callback != null)
                                callback.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String errorInfo) {
                WxLog.e(TAG, "ackAddContact failed,code=" + errorCode + " info=" + errorInfo);
                if(callback != null)
                    callback.onError(errorCode,errorInfo);
            }
        };
        SocketChannel.getInstance().ackAddContact(mWxContext, wxCallback,result, contact.getLid(), contact.getShowName(),nickId,10);

    }

    @Override
    public void chgContactRemark(String id, String remark, IWxCallback callback) {
        if (mAccount == null) {
            callback.onError(6, "account null");
            return;
        }
        SocketChannel.getInstance().chgContact(mWxContext, new ChgContactRemarkCallback(id,remark,callback,ContactManager.this,mAccount) , id, remark, WXType.WxContactOperate.chgnick_name,10);
    }
    
    @Override
    public void setContactAddNeedVerify(boolean needVerify, IWxCallback callback){
        if (mAccount == null) {
            callback.onError(6, "account null");
            return;
        }
        HttpChannel.getInstance().setContactVerify(mWxContext, needVerify, callback);
    }
    

    /**
     * Removes the old entry and then adds this object, so the cache holds exactly this instance
     * for the lid even if another object was stored before.
     */
    public void updateCacheContact(Contact contact) {
        mContactCache.removeItem(contact.getLid());
        mContactCache.addItem(contact);
    }
    
    @Override
    public void updateContactSystemMessage(YWMessage message) {
    	Message msg = (Message) message;
        DataBaseUtils.replaceValue(mContext, Constract.Messages.CONTENT_URI, mWxContext.getID(),
        		msg.getContentValues());
	}

    /**
     * Clears the shared per-lid cache, so every other holder of that ContactsCache instance sees
     * it empty.
     */
    public void recycle() {
        mContactCache.clear();
    }

    // 更改分组后，更新成员信息
    @Override
    public void updateContactsInfo(long groupId, List<String> usrIds) {
        // First deletes every friend and stranger whose group is groupId, from both the cache and
        // the table. Then each listed id is looked up again, created as type 1 if missing, and
        // given that group. For example, if group 5 held a and b and usrIds is [b, c], both a and
        // b are removed. b and c then come back as new Contacts with only the id, type 1 and group
        // 5 set.
        List<String> removeIds = new ArrayList<String>();
        Map<String, Contact> fcs = mContactCache.getFriendsMaps();
        for (Map.Entry<String, Contact> cahce : fcs.entrySet()) {
            Contact cc = cahce.getValue();
            if (cc.getGroupId() == groupId) { // 移动分组之前在本分组内
                removeIds.add(cahce.getKey());
            }
        }
        Map<String, Contact> pcs = mContactCache.getReadOnlyStrangersMaps();
        for (Map.Entry<String, Contact> cahce : pcs.entrySet()) {
            Contact cc = cahce.getValue();
            if (cc.getGroupId() == groupId) { // 移动分组之前在本分组内
                removeIds.add(cahce.getKey());
            }
        }
        for (String id : removeIds) {
            mContactCache.removeItem(id);
            DataBaseUtils.deleteValue(mContext, ContactsConstract.WXContacts.CONTENT_URI,
                    mWxContext.getID(),"userId=?", new String[]{id});
        }
        List<Contact> contacts = new ArrayList<Contact>();
        // Locks the caller's list while walking it.
        synchronized (usrIds) {
            for (String id : usrIds) {
                // The direction here is tbIdToHupanId, applied when the account prefix passes
                // isCnTaobaoUserId.
                if(AccountUtils.isCnTaobaoUserId(mAccount.getPrefix())){
                    id = AccountUtils.tbIdToHupanId(id);
                }
                if (mContactCache != null) {
                    Contact c = mContactCache.getItem(id);
                    if (c == null) {
                        c = new Contact(id);
                        c.setType(1);
                        mContactCache.addItem(c);
                    }
                    c.setGroupId(groupId);
                    contacts.add(c);
                }
            }
        }

        int size = contacts.size();
        if (size > 0) {
            ContentValues[] values = new ContentValues[size];
            for (int i = 0; i < contacts.size(); i++) {
                values[i] = contacts.get(i).getContentValues();
            }
            DataBaseUtils.replaceValue(mContext, ContactsConstract.WXContacts.CONTENT_URI, mWxContext.getID(),
                    values);
        }
    }

    public void addShoppingGuide(String userNick) {
    	mContactCache.addShoppingGuide(userNick);
    }

    public void removeShoppingGuide(String userNick) {
    	mContactCache.removeShoppingGuide(userNick);
    }

    /**
     * Returns the cache's own guide list; startHandleContacts passes it straight to a batch
     * profile refresh.
     */
    public List<String> getShoppingGuideIdList() {
        return mContactCache.getShoppingGuideList();
    }
    
    @Override
	public List<String> getShoppingGuideNickList() {
		List<String> list = new ArrayList<String>(mContactCache.getShoppingGuideList().size());
		for(String id : mContactCache.getShoppingGuideList()){
			list.add(AccountUtils.getShortUserID(id));
		}
		return list;
	}
    
    @Override
	public boolean isShoppingGuide(String userNick) {
		String id = "cnhhupan" + userNick;
		return mContactCache.getShoppingGuideList().contains(id);
	}

    @Override
	public IShoppingGuide getShoppingGuide(String userNick){
    	if(IMChannel.DEBUG && AccountUtils.isAliGroupAccount(userNick)){
    		throw new RuntimeException("getShoppingGuide need short userId");
    	}
    	if(!TextUtils.isEmpty(userNick)){
			String id = "cnhhupan" + userNick;
			if(isShoppingGuide(userNick)){
				Contact con = mContactCache.getItem(id);
				if(con != null && con.getLastUpdateProfile() > 0)
					return con;
			}		
    	}
    	return null;
	}

    @Override
	public IShoppingGuide getShoppingGuide(String userNick,IWxCallback cb){
		if(IMChannel.DEBUG && AccountUtils.isAliGroupAccount(userNick)){
    		throw new RuntimeException("getShoppingGuide need short userId");
    	}
    	if(TextUtils.isEmpty(userNick)){
    		if(cb != null)
    			cb.onError(6, "userNick is Empty");
    		return null;
    	}
		String id = "cnhhupan" + userNick;
		Contact con = mContactCache.getItem(id);
		// getContact creates a placeholder for a missing id, so the validity check always has a
		// contact to test.
		if(!isContactCacheValid(getContact(id))){
			getShoppingGuideFromServer(id, cb);
		} else if(cb != null){
			cb.onSuccess(con);
		}
		if(con == null || con.getLastUpdateProfile() == 0)
			return null;
		return con;
	}

	@Override
	public List<IShoppingGuide> getShoppingGuideList(List<String> userNickList,final IWxCallback cb) {
		if(userNickList == null || userNickList.size() == 0){
			if(cb != null){
				cb.onError(6, "userNick is Empty");
			}
			return null;
		}
		final List<IShoppingGuide> validList = new ArrayList<IShoppingGuide>(userNickList.size());
		List<String> invalidList = new ArrayList<String>(userNickList.size());
		for (String userNick : userNickList) {
			String id = "cnhhupan" + userNick;
			Contact con = mContactCache.getItem(id);
			if(isContactCacheValid(con)){
				validList.add(con);
			}else {
				if(con != null && con.getLastUpdateProfile() > 0){
					validList.add(con);
				}
				invalidList.add(id);
			}
		}
		IWxCallback callback = new IWxCallback() {
			
			@Override
			public void onSuccess(Object... obj) {
				// The first argument is the list built by the batch wrapper in
				// getShoppingGuideFromServer. The server results come first, followed by the
				// entries that were already valid.
				List<IShoppingGuide> resultList = (List<IShoppingGuide>)obj[0];
				resultList.addAll(validList);
				if(cb != null){
					cb.onSuccess(resultList);
				}
			}
			
			@Override
			public void onProgress(int arg0) {
				
			}
			
			@Override
			public void onError(int errorCode, String errorInfo) {
				if(cb != null){
					cb.onError(errorCode, errorInfo);
				}
			}
		};
		getShoppingGuideFromServer(invalidList, 1, callback,true);
		return validList;
	}

	/**
	 * Single-id form, so cb gets one contact instead of a list.
	 */
	public void getShoppingGuideFromServer(String id,IWxCallback cb){
    	if(!needGetShopGuideProfile())
    		return;
		List<String> userIdList = new ArrayList<String>(1);
		userIdList.add(id);
		getShoppingGuideFromServer(userIdList, 1, cb,false);
	}
	
	//isBatch = false 表示单个查询,isBatch = true 表示批量查询
	//注意 单个查询结果返回IShoppingGuide 批量查询 返回List<IShoppingGuide>
	private void getShoppingGuideFromServer(final List<String> userIdList,final int type, final IWxCallback cb,final boolean isBatch){
    	if(!needGetShopGuideProfile())
    		return;
		// Ignores what getShoppingGuideProfile reports and reads the cache, which that method has
		// just updated. In batch mode getItem yields null for any id the response did not include.
		final IWxCallback callback = new IWxCallback() {
			
			@Override
			public void onSuccess(Object... obj) {
				if(cb != null){
					if(isBatch){
						List<IShoppingGuide> rsplist = new ArrayList<IShoppingGuide>(userIdList.size());
						for(String nick : userIdList){
							rsplist.add(mContactCache.getItem(nick));
						}
						cb.onSuccess(rsplist);
					}else {
						cb.onSuccess(mContactCache.getItem(userIdList.get(0)));
					}
				}
			}
			
			@Override
			public void onProgress(int arg0) {
				
			}
			
			@Override
			public void onError(int errorCode, String errorInfo) {
				if(cb != null)
					cb.onError(errorCode, errorInfo);
			}
		};
		Runnable getSGFromServer = new Runnable() {
			
			@Override
			public void run() {
				getShoppingGuideProfile(userIdList,type,callback);
			}
		};
		// Posted to the thread pool, so the request and the lock on the pending set stay off the
		// caller's thread.
		WXThreadPoolMgr.getInstance().post(getSGFromServer);
	}
	
    /**
     * 24*3600*1000 is 86,400,000 ms, one day. With server time 100,000,000 and a last update at
     * 20,000,000 the difference is 80,000,000, so the entry is valid. A contact never loaded has a
     * last update of 0 and is invalid once the server time passes one day.
     */
    private boolean isContactCacheValid(IWxContact contact){
    	if(contact == null)
    		return false;
    	return mAccount.getServerTime() - contact.getLastUpdateProfile() < 24*3600*1000;
    }
    
    /**
     * Shopping-guide profile work is enabled only for these three app ids, as reported by
     * IMChannel.getAppId.
     */
    private boolean needGetShopGuideProfile(){
    	return IMChannel.getAppId() == 3 || IMChannel.getAppId() == 2 || IMChannel.getAppId() == 147515;
    }
    
	/**
	 * Holds the ids whose profile request is still in flight. Every access happens inside
	 * synchronized (shopGuideReqQueue) blocks, because pool threads and response callbacks touch
	 * it at the same time.
	 */
	private final HashSet<String> shopGuideReqQueue = new HashSet<String>(15);
    
    //不支持
    @Override
    public void onGroupInfoChanged(int changeType, List<UserChggroup> users, long groupId){
    }

    /**
     * Friend recommendations are dropped; nothing is cached or forwarded to listeners.
     */
    @Override
    public void onRecommendFriend(List<FriendRecommendItem> items,boolean clear){

    }

}
