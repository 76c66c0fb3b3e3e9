/*
 * Keeps the account's tribes in memory, split into a joined list and a quit list by each tribe's
 * cache type, plus a map from tribe id and user id to the member's tribe nickname. initTribe fills
 * the lists from the tribes content provider, and getItem, addItem and removeItem then search or
 * change them under the instance lock. getCacheNick answers nickname lookups from the map. On a
 * miss it starts a GetNickTask from the main thread, which reads the local tribe-member table and
 * falls back to the tribe manager's server call. Any nickname found is stored and passed to the
 * caller's callback.
 */
package com.alibaba.mobileim.tribe;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.utility.IMLRUMap;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 群管理 wxtribe 缓存
 *
 */
public class TribeCache {

    //已加入列表
    private List<WxTribe> cacheList = new ArrayList<WxTribe>();
    //已退出列表
    private List<WxTribe> cacheQuitList = new ArrayList<WxTribe>();
    //tribeId-userId-->tribeNick
    private final Map<String, String> nickCache = new IMLRUMap<String, String>(200);
    /**
     * GetNickTask is started through this main-thread handler, so execute and the
     * mGetNickTaskCount increment happen on the main thread, where onPostExecute also runs.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts nickname tasks started but not yet finished; start() refuses new tasks once it is
     * above 5.
     */
    private int mGetNickTaskCount = 0;
    private EgoAccount mWxContext;
    private ContactsCache mContactCache;
    private ITribeManager mTribeManager;

    static {
        ReportUtil.addClassCallTime(-655288771);
    }

    /**
     * mWxContext supplies the account id for database queries, while mContactCache and
     * mTribeManager are used only on the nickname path.
     */
    public TribeCache(EgoAccount wxContext, ContactsCache contactCache, ITribeManager tribeManager) {
        mWxContext = wxContext;
        mContactCache = contactCache;
        mTribeManager = tribeManager;
    }
    /**
     * 根据群Id 获取群对象
     * @param tribeId
     * @return
     */
    public synchronized WxTribe getItem(long tribeId) {
        // The numeric id is turned into its decimal string here and parsed back in isEqual, so
        // both id kinds share getItemImpl.
        return getItemImpl(""+tribeId, false);
    }
    /**
     * 根据ampTribeId 获取群对象
     * @param ampTribeId
     * @return
     */
    public synchronized WxTribe getItem(String ampTribeId) {
        return getItemImpl(ampTribeId, true);
    }
    /**
     * 先在已加入列表中查找，找不到再到已退出列表中查找
     * @param strTribeId
     * @param isAmtrribeId true 按ampTribeId，false 按tribeId
     * @return
     */
    public synchronized WxTribe getItemImpl(String strTribeId ,boolean isAmtrribeId) {
    	
        // A null or empty id matches nothing.
        if (TextUtils.isEmpty(strTribeId)) {
            return null;
        }
        WxTribe tribe = null;
        int size = cacheList.size();
        for (int i = 0; i < size; ++i) {
            WxTribe tribeIn = cacheList.get(i);
            if (isEqual(tribeIn, strTribeId, isAmtrribeId)) {
                tribe = tribeIn;
                break;
            }
        }
        // The quit list is searched only when no joined tribe matched, so a joined entry wins if
        // an id appears in both lists.
        if (tribe == null) {
            int size2 = cacheQuitList.size();
            for (int i = 0; i < size2; ++i) {
                WxTribe tribeIn = cacheQuitList.get(i);
                if (isEqual(tribeIn, strTribeId, isAmtrribeId)) {
                    tribe = tribeIn;
                    break;
                }
            }
        }
       return tribe;
    }

    /**
     * 添加群对象到缓存
     * @param tribe 群对象
     */
    public synchronized void addItem(WxTribe tribe) {
        // Any cached entry with the same tribe id is dropped from either list first, so repeated
        // addItem calls leave no duplicates of that id, and a tribe whose cache type changed moves
        // lists; cache type 1 means joined, every other value goes to the quit list.
        removeItem(tribe.getTribeId());
        if (tribe.getCacheType() == 1) {
            cacheList.add(tribe);
        } else {
            cacheQuitList.add(tribe);
        }
    }

    /**
     * 从缓存中移除群对象
     * @param tribeId
     * @return
     */
    public synchronized WxTribe removeItem(long tribeId) {
        return removeItemImpl(""+tribeId, false);
    }
    /**
     * 
     * @param strTribeId
     * @param isAmtrribeId true 按ampTribeId，false 按tribeId
     * @return
     */
    private synchronized WxTribe removeItemImpl(String strTribeId ,boolean isAmtrribeId) {
    	if (TextUtils.isEmpty(strTribeId)) {
            return null;
        }
    	
    	    WxTribe tribe = null;
        	 Iterator<WxTribe> iter = cacheList.iterator();
             while(iter.hasNext()) {//已加入列表
            	 WxTribe tempTribe = iter.next();
            	 if (isEqual(tempTribe, strTribeId, isAmtrribeId)) {
                     tribe = tempTribe;
                     break;
                 }
             }
             // Only the first match is removed, from the joined list if found there, otherwise
             // from the quit list; the removed tribe or null is returned.
             if( tribe != null ){//如果已加入列表能找到
                 cacheList.remove(tribe);
                 return tribe;
             }
             
             Iterator<WxTribe> quitlIter = cacheQuitList.iterator();
             while(quitlIter.hasNext()) {//已退出列表
            	 WxTribe tempTribe = quitlIter.next();
            	 if (isEqual(tempTribe, strTribeId, isAmtrribeId)) {
                     tribe = tempTribe;
                     break;
                 }
             }
             if(tribe!=null) {
                 cacheQuitList.remove(tribe);
             }
    	return tribe;
    }
    /**
     * 从缓存中移除群对象
     * @param protocolTribeId
     * @return
     */
    public synchronized WxTribe removeItem(String protocolTribeId) {
    	 return removeItemImpl(protocolTribeId, true);
    }

    /**
     * Returns the internal joined list itself, not a copy, without taking the instance lock, so
     * callers see later changes made here.
     */
    public List<WxTribe> getCacheList() {
        return cacheList;
    }

    private void asyncReadUserNick(final String userId, final long tribeId,final IWxCallback callback) {
        // Nothing is fetched without an account context or with an empty user id; posting to the
        // main looper makes the task start on the main thread.
        if (mWxContext!=null && !TextUtils.isEmpty(userId)) {
            mHandler.post(new Runnable() {
                @Override
				public void run() {
                    new GetNickTask(TribeCache.this, mWxContext.getID(), userId, tribeId,callback).start();
                }
            });
        }
    }

    /**
     * 获取群昵称
     */
    public String getCacheNick(String userId, long tribeId ,final IWxCallback callback) {
        // The id is converted with tbIdToHupanId so the key matches those written by saveNewNick
        // and GetNickTask.
        userId = AccountUtils.tbIdToHupanId(userId);
        // The key is tribeId followed directly by the user id, e.g. tribe 123 and user "abc" give
        // "123abc".
        String nick = nickCache.get(tribeId + userId);
        // On a miss null is returned at once and the nickname arrives later through callback; when
        // the cached nickname equals the short user id, ignoring case, the contact's show name is
        // returned instead if the contact is cached.
        if (nick == null) {
            // 获取群昵称
            asyncReadUserNick(userId, tribeId ,callback);
        }else if (nick.equalsIgnoreCase(AccountUtils.getShortUserID(userId))) {//如果昵称和UserId一样
            //读取个人昵称
            if (mContactCache != null) {
                IContact item = mContactCache.getItem(userId);
                if (item != null)
                    nick = item.getShowName();
            }
        }
        return nick;
    }

    // save new userId and nick
    public void saveNewNick(String userId, long tribeId, String nick) {
        String hupanId = AccountUtils.tbIdToHupanId(userId);
        // In debug builds a userId shorter than 8 characters throws; release builds store it
        // anyway.
        if(userId.length()<8 && IMChannel.DEBUG){
            throw new WXRuntimeException("saveNewNick需要使用长Id");
        }
        // Empty nicknames are not stored, so a later lookup still misses and starts a new fetch.
        if (!TextUtils.isEmpty(nick)) {
            synchronized (nickCache) {
                nickCache.put(tribeId + hupanId, nick);
            }
        }
    }

    /*
     * 从数据库初始化群缓存
     */
    public synchronized boolean initTribe(Context context, EgoAccount wxContext) {
        //首先清空列表
        cacheList.clear();
        cacheQuitList.clear();
        Cursor cursor = null;
        try {
            // Rows come from the tribes content URI for the given account; each becomes a WxTribe
            // filled with mWxContext's id and goes to the joined list when its cache type is 1,
            // otherwise to the quit list.
            cursor = DataBaseUtils.doContentResolverQueryWrapper(context,TribesConstract.Tribes.CONTENT_URI, wxContext.getID() ,null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    WxTribe tribe = new WxTribe();
                    tribe.setTribe(mWxContext.getID(), cursor);
                    if (tribe.getCacheType() == 1) {
                        cacheList.add(tribe);
                    } else {
                        cacheQuitList.add(tribe);
                    }
                }
            }
        } finally {
            // The cursor is closed even when reading a row throws; the exception still propagates
            // and the lists stay partly filled.
            if (cursor != null) {
                cursor.close();
            }
        }
        // True only when at least one joined tribe was loaded; quit tribes alone give false.
        return !cacheList.isEmpty();
    }

    /**
     * Returns the live map; writers in this class synchronize on it.
     */
    public Map<String, String> getTribeNickCache() {
        return nickCache;
    }
    /**
     * 判断tribe 是否与 参数strTribeId 相同
     * @param tribe
     * @param strTribeId
     * @param byAmptribeId true by ampTribeId  ,false by tribeId
     * @return
     */
    private boolean isEqual(WxTribe tribe ,String strTribeId ,boolean byAmptribeId) {
       
    	// Amp ids compare as strings; numeric ids are parsed and compared with getTribeId, and a
    	// string that is not a valid long never matches.
    	if(byAmptribeId) {
    		if(TextUtils.equals(tribe.getAmpTribeId(), strTribeId))
    			return true;
    	} else {
    		long longTribeId = 0;
				try {
					longTribeId = Long.valueOf(strTribeId);
					if(tribe.getTribeId() == longTribeId)
		    			return true;
				} catch (NumberFormatException e) {
				}
    	}
    	
		return false;
    	
    }

    /**
     * Reads one member's tribe nickname in the background. Cache and callback are held only
     * weakly, so a pending task keeps neither alive, and if the cache is gone when start or
     * onPostExecute runs, the task does nothing.
     */
    private static class GetNickTask extends AsyncTask<String, Void, String> {
        private String currentUserId;
        private String targetUserId;
        private long tribeId;
        private WeakReference<IWxCallback> callback;
        private WeakReference<TribeCache> tribeCacheWeakReference;

        static {
            ReportUtil.addClassCallTime(128098551);
        }

        public GetNickTask(TribeCache tribeCache,String currentUserId, String targetUserId, long tribeId ,final IWxCallback callback) {
            this.currentUserId = currentUserId;
            this.targetUserId = targetUserId;
            this.tribeId = tribeId;
            this.callback = new WeakReference<IWxCallback>(callback);
            this.tribeCacheWeakReference = new WeakReference<TribeCache>(tribeCache);
        }

        public void start() {
        	TribeCache tribeCache = tribeCacheWeakReference.get();
        	if(tribeCache == null ){
        		return;
        	}
            // The check comes before the increment, so counts 0 to 5 pass and at most six tasks
            // run at once; further requests are dropped, not queued, and their callbacks are never
            // called.
            if (tribeCache.mGetNickTaskCount > 5) { // 进行中的任务超过5个时,不再获取
                if (IMChannel.DEBUG) {
                    WxLog.w("TribeCache", "getTribeNickTask exceed max count=" + tribeCache.mGetNickTaskCount);
                }
                return;
            }
            tribeCache.mGetNickTaskCount++;
            // The argument is not used by doInBackground.
            this.execute("");
        }

        @Override
        protected String doInBackground(String... params) {

            String tribeNick = "";

            Cursor cursor = null;
            try {
                Uri uri = TribesConstract.TribeUsers.CONTENT_URI;
                // Looks up this tribe and target user in the tribe-member table under the current
                // account; with no row the nickname stays empty.
                cursor = DataBaseUtils.doContentResolverQueryWrapper(IMChannel.getApplication(), uri, currentUserId, null, "tribe_id=?"
                +" and " + "user_id=?",
                        new String[] {String.valueOf(tribeId), targetUserId}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    tribeNick = cursor.getString(cursor.getColumnIndex("user_tribe_nick"));
                }
            } catch (Exception e) {
                // Query errors are rethrown only in debug builds; otherwise the empty nickname
                // sends the task down the server path.
                if (IMChannel.DEBUG) {
                    throw e;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return tribeNick;
        }

        @Override
        protected void onPostExecute(String tribeNick) {
            final TribeCache tribeCache = tribeCacheWeakReference.get();
        	if(tribeCache == null ){
        		return;
        	}
            // Runs on the main thread, so this decrement pairs with the increment in start; a
            // local hit is cached under tribeId plus targetUserId and given to the callback if it
            // is still reachable.
            tribeCache.mGetNickTaskCount--;
            if (!TextUtils.isEmpty(tribeNick)) {
                synchronized (tribeCache.nickCache) {
                    tribeCache.nickCache.put(tribeId + targetUserId, tribeNick);
                }
                if(callback.get()!=null) callback.get().onSuccess(tribeNick);
            } else {
                //从server查询
                List<String> userIds =new ArrayList<String>();
                userIds.add(targetUserId);
                // With no local nickname the server is asked for this single user; a reply is
                // cached through saveNewNick and passed to the callback, and server errors go
                // straight to the callback's onError.
                tribeCache.mTribeManager.getTribeMemberNickFromServer(tribeId,userIds, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        if(result!=null && result.length>0){
                            List<WXTribeMember> nickList = (List<WXTribeMember>) result[0];
                            //因为传入的用户id只有一个,所以返回若成功,则只有一个nick
                            if(nickList.size()==1){
                                // Only a one-element reply is used, matching the single id sent;
                                // an empty nickname is neither cached nor reported, so the
                                // callback then hears nothing.
                                WXTribeMember tribeNick = nickList.get(0);
                                if(!TextUtils.isEmpty(tribeNick.getTribeNick())) {
                                    tribeCache.saveNewNick(tribeNick.getUid(), tribeId, tribeNick.getTribeNick());
                                    if (callback.get() != null){
                                        try {
                                            callback.get().onSuccess(tribeNick.getTribeNick());
                                        } catch (NullPointerException e) {

                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String info) {
                        if (callback.get() != null) callback.get().onError(errCode,info);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        }
    }
    
}
