/*
 * Keeps an in-memory copy of the logged-in user's friends and strangers, loaded from the IM
 * contact manager's local cache and refreshed from the server, and posts a ContactChangeEvent on
 * the EventBus when that copy changes. Two ArrayMaps keyed by full user id sit behind one
 * read-write lock taken by the item helpers, and addItem keeps each id in at most one of them. A
 * successful login registers IM listeners that reload the cache on contact changes; logout removes
 * them and empties the maps. Profile lookups reach the server only for users missing locally or
 * last updated a day or more ago.
 */
package com.alibaba.wireless.wangwang.service2.contact;

import com.alibaba.wireless.wangwang.service2.TSYKit;

import android.content.Intent;
import androidx.collection.ArrayMap;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.im.service.event.ConversationChangeEvent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.ITSYKit;
import com.alibaba.wireless.wangwang.service2.callback.WWCallBack;
import com.alibaba.wireless.wangwang.service2.event.ContactChangeEvent;
import com.alibaba.wireless.wangwang.ui2.home.fragment.ContactsFrag;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ContactService implements ILoginCallback,IContactService{
    /**
     * Supplies the IM core, contact manager and contact service; any of these may be null, and
     * each caller then returns early without calling back.
     */
    private ITSYKit tsyKit;
    /**
     * Shared by both maps: readers take the read lock, while clearItems, addItem and removeItem
     * take the write lock.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    private ArrayMap<String,UserModel> friendMap = new ArrayMap<>();//好友列表
    private ArrayMap<String,UserModel> strangerMap = new ArrayMap<>();//陌生人

    static {
        ReportUtil.addClassCallTime(-260624547);
        ReportUtil.addClassCallTime(152959830);
        ReportUtil.addClassCallTime(-1044464050);
    }

    /**
     * Created lazily by getInstance; the public constructor can still build separate instances
     * with another kit.
     */
    private static ContactService sInstance;


    /** The one shared instance the single-account login service registers for login events. */

    public static synchronized ContactService getInstance() {

        // The method is synchronized, so concurrent first calls create only one instance.
        if (sInstance == null) {

            sInstance = new ContactService(TSYKit.getInstance());

        }

        return sInstance;

    }


    public ContactService(ITSYKit core){
        this.tsyKit = core;
    }

    private void notifyDataChanged(){
        EventBus.getDefault().post(new ContactChangeEvent());
    }

    /**
     * Same event with its cache-ready flag set; posted after a successful remote sync or when no
     * user is logged in.
     */
    private void notifyDataChanged(boolean cacheReady) {
        EventBus.getDefault().post(new ContactChangeEvent(cacheReady));
    }


    @Override
    public List<UserModel> getAllFriendList() {
       try{
           lock.readLock().lock();
           // Returns a copy taken under the read lock, so callers can iterate it while the maps
           // are being rebuilt.
           return new ArrayList<>(friendMap.values());
       }finally {
           lock.readLock().unlock();
       }
    }

    @Override
    public List<UserModel> getStrangerList() {
        try{
            lock.readLock().lock();
            return new ArrayList<>(strangerMap.values());
        }finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void refreshContactList(boolean isFullContactSynced) {
        // With no login, a cache-ready event is posted and neither the cache nor the server is
        // touched.
        if(!WXAliContext.isLogin()){
            notifyDataChanged(true);
            return;
        }
        // Starts the response-time stat that the success callback in getContactFromRemote ends.
        AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onDataResponseTime" );
        // Only friendMap decides emptiness. For example, with isFullContactSynced false and three
        // cached friends, the cache is loaded, one event is posted and no remote sync runs; with
        // zero friends no event is posted here and the remote sync below runs.
        if (friendMap == null || friendMap.size() == 0) {
            getContactFromCache();
            if (friendMap != null && friendMap.size() != 0) notifyDataChanged();
        }else{
            notifyDataChanged();
        }
        // The remote sync is started when the caller asks for a full sync, or when the cache is
        // still empty, and it reloads the cache on success.
        if (isFullContactSynced || friendMap == null || friendMap.size() == 0) {
            getContactFromRemote();
        }
    }


    /**
     * Rebuilds both maps from the contact manager's local cache; it is also called after a remote
     * sync and from every contact listener.
     */
    private void getContactFromCache() {
        if(tsyKit.getIMCore() == null){
            return;
        }
        IContactManager manager =  tsyKit.getIMCore().getWXContactManager();
        if(manager==null ){
            return;
        }
        // The clear and each later add take the write lock separately, so a concurrent reader may
        // see empty or partly filled maps during a reload.
        clearItems();
        // 256: friends
        List<Contact> contactList = manager.getContacts(256);
        for(Contact contact : contactList){
            UserModel userModel = new UserModel();
            userModel.setProxy(contact);
            // addItem files the model by UserModel.getType(), not by which list it was read from.
            addItem(userModel);
        }

        // 4096: strangers
        List<? extends IYWDBContact> strangerList = manager.getContacts(4096);
        for(IYWDBContact dbContact : strangerList){
            UserModel userModel = new UserModel();
            // Each stranger entry is cast to Contact; an IYWDBContact of another class would throw
            // ClassCastException here.
            userModel.setProxy((Contact) dbContact);
            addItem(userModel);
        }

    }

    /**
     * On success the maps are reloaded from the now-updated local cache and a cache-ready event is
     * posted; on failure a plain change event is posted with whatever the maps already hold.
     */
    private void  getContactFromRemote(){
        IYWContactService service = tsyKit.getYWContactService();
        if(service == null){
            return;
        }
        service.syncContacts(new WWCallBack(){
            @Override
            public void onSuccess(Object... result) {
                AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataResponseTime" );
                // Three stats time the server wait, the cache reload and the render; the render
                // stat is only begun here.
                AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onDataMergeTime" );
                getContactFromCache();
                AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataMergeTime" );
                AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onDataRenderTime" );
                notifyDataChanged(true);
            }

            @Override
            public void onError(int i, String s) {
                // super.onError sets ERROR_MESSAGE from the code before the alarm is committed.
                super.onError(i, s);
                AppMonitor.Alarm.commitFail("WangWang", "Page_ContactList", "onError", i+s);
                notifyDataChanged();
            }
        });
    }


    @Override
    public UserModel getUserByUserId(String fullUserId) {
        return getItem(fullUserId);
    }

    @Override
    public void getNeedRefreshUsersProfiles(List<String> userIds, RangeDataChangeListener<UserModel> listener) {
        List<String> needRefreshList = getNeedRefreshList(userIds);
        if (needRefreshList == null || needRefreshList.size() == 0) {
            // When no id needs refreshing, only a ContactsFrag.MyRangeDataChangeListener receives
            // notifyRangeChange(null); any other listener gets no call at all.
            if (listener != null && listener instanceof ContactsFrag.MyRangeDataChangeListener) {
                listener.notifyRangeChange(null);
            }
        } else {
            getUsersProfiles(needRefreshList, listener);
        }
    }

    @Override
    public void getUsersProfiles(final List<String> userIds, final RangeDataChangeListener<UserModel> listener) {
        // Null or empty ids, or a missing contact manager, return without any listener call.
        if(userIds==null || userIds.size() == 0) return;
        YWContactManager contactManager = tsyKit.getYWContactManager();
        if(contactManager == null) {
            return;
        }
        AppMonitor.Stat.begin("WangWang", "Contact_Profile", "requestTime");
        List<UserModel> notify = new ArrayList<>();
        List<String> requestUserIds = new ArrayList<>();
        // Fresh cached users are reported at once and missing or stale ids are gathered for one
        // server request; for example, with A cached an hour ago and B unknown, A is notified now
        // and only B is requested.
        for (String userId : userIds) {
            UserModel userModel = getUserByUserId(userId);
            if (userModel != null && !needRefreshItem(userId)) {
                if (listener != null) listener.notifyItemChange(userModel);
                notify.add(userModel);
            } else {
                requestUserIds.add(userId);
            }
        }
        // Every id was fresh, so the range callback fires synchronously with the cached models.
        if (requestUserIds.size() == 0) {
            if (listener != null) listener.notifyRangeChange(notify);
            return;
        }
        contactManager.loadContactInfo(requestUserIds, new WWCallBack(){
            @Override
            public void onSuccess(Object... result) {
                AppMonitor.Stat.end("WangWang", "Contact_Profile", "requestTime");
                boolean isFirstCharChanged = false;
                // The first success result is cast to a list of Contact, with no type check.
                List<Contact> profiles = (List<Contact>) result[0];
                if(profiles != null && !profiles.isEmpty()) {
                    //notify of all contact
                    for(Contact profile : profiles){
                        String userId = profile.getLid();
                        UserModel oldModel = getItem(userId);
                        // The old first character is read before updateUserModelProfile re-proxies
                        // that same model object, because afterwards it would already show the new
                        // value.
                        String firstCharStr = oldModel == null ? null : oldModel.getFirstChar();
                        UserModel changeModel = updateUserModelProfile(getItem(userId),profile);
                        // A new user, or a first character that changed, for example from 'a' to
                        // 'b', sets the flag, so one ContactChangeEvent covers the whole batch
                        // instead of one event per profile.
                        if(firstCharStr ==  null || !firstCharStr.equals(profile.getFirstChar())){
                            isFirstCharChanged = true;
                        }
                        // addItem moves the model to the other map if its type changed.
                        addItem(changeModel);
                        notify.add(changeModel);
                        if (listener != null) listener.notifyItemChange(changeModel);
                    }
                    if(isFirstCharChanged){
                        notifyDataChanged();
                    }
                }
                // The range callback receives the cached models plus the fetched ones, and it
                // fires even when the server returned no profiles.
                if (listener != null) listener.notifyRangeChange(notify);

            }
            @Override
            public void onError(int i, String s) {
                // On failure neither listener callback runs; only the alarm is committed.
                super.onError(i, s);
                AppMonitor.Alarm.commitFail("WangWang", "Contact_Profile", "onError", i+s);
            }
        });
    }

    /**
     * Reuses the existing model when it has a full user id, so holders of that object see the new
     * profile; otherwise a fresh model is built.
     */
    private UserModel updateUserModelProfile(UserModel userModel, Contact profile){
        if (userModel == null || TextUtils.isEmpty(userModel.getFullUserId()))
            userModel = new UserModel();
        userModel.setProxy(profile);
        userModel.setHeadPath(profile.getAvatarPath());
        return userModel;
    }


    /**
     * Never returns null, but a null reqs list throws NullPointerException when iterated.
     */
    private List<String> getNeedRefreshList(List<String> reqs) {
        List<String> userIds = new ArrayList<>();
        for(String req : reqs){
            if(needRefreshItem(req)){
                userIds.add(req);
            }
        }
        return userIds;
    }

    /**
     * A missing model always counts as stale. Otherwise the check counts whole days since
     * getLastUpdateProfile(), and a future timestamp counts as zero: 23 hours gives diffDays 0,
     * not stale, while 25 hours gives 1, stale.
     */
    private boolean needRefreshItem(String userId){
        UserModel model = getItem(userId);
        if(model == null){
            return true;
        }
        long time = System.currentTimeMillis();
        long diff = time - model.getLastUpdateProfile();
        diff = diff > 0 ? diff : 0;
        int diffDays = (int)(diff/(24*60*60*1000));
        return diffDays < 1 ? false : true;
    }

    @Override
    public void getUsersOnlineStatus(List<String> userIds, IWxCallback callback) {
        IYWContactService service = tsyKit.getYWContactService();
        if (service == null) {
            return;
        }
        List<IYWContact> list = new ArrayList<>();
        // Each id is wrapped in a bare Contact for the cross-app status query; with no service the
        // callback is never called.
        for (String userId : userIds) {
            IYWContact yWContact = new Contact(userId);
            list.add(yWContact);
        }
        service.syncCrossContactsOnlineStatus(list, callback);
    }

    @Override
    public void chgContactRemark(String userId, String appKey, final String newNick) {
        IYWContactService service =  tsyKit.getYWContactService();
        if(service==null) return;
        service.chgContactRemark(userId, appKey, newNick,  new WWCallBack(){
            @Override
            public void onSuccess(Object... result) {
                ToastUtil.showToast("修改备注成功");
                EventBus.getDefault().post(new ConversationChangeEvent());//通知会话变更更改tittle

                ContactService.this.notifyDataChanged();//通知数据变更

                // The broadcast is limited to this app's package through setPackage and carries
                // the new remark under the extra "newNick".
                Intent intent = new Intent("android.alibaba.action.friend_refresh_broadcast");
                intent.setPackage(AppUtil.getPackageName());
                intent.putExtra("newNick", newNick);
                AppUtil.getApplication().sendBroadcast(intent);
            }
            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                ToastUtil.showToast("修改备注失败");
                AppMonitor.Alarm.commitFail("WangWang", "addFriend", "onError", i+s);
            }
        });
    }

    @Override
    public void addContact(String userId, String validationInfo, final IWxCallback callback, WXType.WXAddContactType type) {
        IContactManager contactManager = tsyKit.getContactManager();
        if(contactManager == null) return;
        if(userId != null) {
            contactManager.addContact(new Contact(userId), "", validationInfo, new WWCallBack(){
                @Override
                public void onSuccess(Object... result) {
                    // The local change event and the conversation event are posted before the
                    // caller's callback runs.
                    ContactService.this.notifyDataChanged();//更新UI
                    EventBus.getDefault().post(new ConversationChangeEvent());//需要更新消息
                    callback.onSuccess(result);
                }

                @Override
                public void onError(int i, String s) {
                    super.onError(i, s);
                    callback.onError(i, s);
                }
            }, type);
        }
    }

    @Override
    public void ackAddContact(String userId, String appId, boolean accept, String reason, IWxCallback iWxCallback) {
        IYWContactService service = tsyKit.getYWContactService();
        if(service==null) return;
        service.ackAddContact(userId,appId,accept,reason,iWxCallback);
    }


    @Override
    public void deleteContact(final String userId, final String appKey) {
        IYWContactService service = tsyKit.getYWContactService();
        if(service == null) return;
        service.delContact(userId, appKey, new WWCallBack(){
            @Override
            public void onSuccess(Object... result) {
                ToastUtil.showToast("删除好友成功");
                // When the result has no contact, the long id is built from appKey and userId so
                // that removeItem still gets an id in long form.
                Contact contact = (Contact) result[0];
                String lid =  contact != null ? contact.getLid() : AccountInfoTools.getLongUserId(appKey,userId);
                removeItem(lid);
                ContactService.this.notifyDataChanged();//刷新Ui
                EventBus.getDefault().post(new ConversationChangeEvent());//刷新 会话列表
            }

            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                ToastUtil.showToast("删除好友失败");
                AppMonitor.Alarm.commitFail("WangWang", "removeFriend", "onError", i+s);
            }
        });
    }

    @Override
    public boolean isFriend(String userId) {
        try{
            lock.readLock().lock();
            UserModel user = friendMap.get(userId);
            return user != null;
        }finally {
            lock.readLock().unlock();
        }
    }


    /**
     * Checks friends first, then strangers, under a single read lock, and returns null when
     * neither map holds the id.
     */
    private UserModel getItem(String userId) {
        try{
            lock.readLock().lock();
            UserModel model = friendMap.get(userId);
            if(model == null){
                model = strangerMap.get(userId);
            }
            return model;
        }finally {
            lock.readLock().unlock();
        }
    }

    private void clearItems(){
        try{
            lock.writeLock().lock();
            friendMap.clear();
            strangerMap.clear();
        }finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Files the model under the map for its type: type 1 goes to friends and drops any stranger
     * entry with the same id, and every other type goes to strangers and drops the friend entry.
     * Both steps run under one write lock, so no reader sees the id in both maps.
     */
    private void addItem(UserModel userModel){
        try{
            lock.writeLock().lock();
           // type 1: friend
           if( userModel.getType() == 1){
               if(strangerMap.size() > 0){
                   strangerMap.remove(userModel.getFullUserId());
               }
               friendMap.put(userModel.getFullUserId(),userModel);
           }else{
               if(friendMap.size() > 0){
                   friendMap.remove(userModel.getFullUserId());
               }
               strangerMap.put(userModel.getFullUserId(),userModel);
           }
        }finally {
            lock.writeLock().unlock();
        }
    }

    private void removeItem( String userID){
        try{
            lock.writeLock().lock();
            friendMap.remove(userID);
            strangerMap.remove(userID);
        }finally {
            lock.writeLock().unlock();
        }
    }



    @Override
    public void onLoginSuccess(String userid, String appKey) {
        registerContactListener();
    }

    @Override
    public void onLogout() {
        unregisterContactChangeListener();
        clearItems();
        notifyDataChanged();
    }

    @Override
    public void onForceDisconnect(byte errCode, String userId, String appKey) {
        unregisterContactChangeListener();
    }



    /**
     * Built once and reused across logins, so each later registration passes the same object to
     * the service.
     */
    private IYWContactOperateNotifyListener mContactOperatelistener;

    private   IYWContactCacheUpdateListener mCacheUpadteListtener;

    @Override
    public void registerContactListener() {
        // Both listeners are added to the service on every call.
        IYWContactService service = tsyKit.getYWContactService();
        if(service == null )
            return;
        if (mContactOperatelistener == null) {
            // Accepted requests, adds synced from elsewhere and deletions reload the maps and post
            // a change event; incoming requests and denials only show a toast, and add-OK does
            // nothing.
            mContactOperatelistener = new IYWContactOperateNotifyListener() {
                @Override
                public void onNotifyAddOK(IYWContact contact) {
                }

                @Override
                public void onVerifyAddRequest(IYWContact contact, String summary) {
                    ToastUtil.showToast(contact.getUserId() +"请求加你为好友");
                }

                @Override
                public void onAcceptVerifyRequest(IYWContact contact) {
                    ToastUtil.showToast(contact.getUserId() +"接受了你的好友请求");
                    getContactFromCache();
                    notifyDataChanged();
                }

                @Override
                public void onDenyVerifyRequest(IYWContact contact) {
                    ToastUtil.showToast(contact.getUserId() + "拒绝了你的好友请求");
                }

                @Override
                public void onSyncAddOKNotify(IYWContact contact) {
                    ToastUtil.showToast("你添加了"+contact.getUserId());
                    getContactFromCache();
                    notifyDataChanged();
                }

                @Override
                public void onDeleteOKNotify(IYWContact contact) {
                    getContactFromCache();
                    notifyDataChanged();
                }
            };
        }


        if(mCacheUpadteListtener == null){
            mCacheUpadteListtener = new IYWContactCacheUpdateListener() {
                @Override
                public void onFriendCacheUpdate(String userId,String appKey) {
                     getContactFromCache();
                     notifyDataChanged();
                }
            };
        }

        service.addContactOperateNotifyListener(mContactOperatelistener);
        service.addContactCacheUpdateListener(mCacheUpadteListtener);

    }

    private void unregisterContactChangeListener() {
        // With no service, removal is skipped; the listener fields are kept for the next
        // registration.
        IYWContactService service = tsyKit.getYWContactService();
        if(service == null)
            return;
        if (mContactOperatelistener != null) {
            service.removeContactOperateNotifyListener(mContactOperatelistener);
        }
        if (mCacheUpadteListtener != null){
            service.removeContactCacheUpdateListener(mCacheUpadteListtener);
        }
    }

    /**
     * The remaining login events are not used by this service.
     */
    @Override
    public void onLogining() {

    }

    @Override
    public void onServerAddressNotify(String address) {

    }

    @Override
    public void onVersionNotify(String version, String info) {

    }

    @Override
    public void onFail(int errCode) {

    }


    @Override
    public void onReLoginSuccess() {

    }


    @Override
    public void onEServiceStatusUpdate(byte status) {

    }


    @Override
    public void onOtherPlatformLoginStateChange(int platform, int status, int code) {

    }


}
