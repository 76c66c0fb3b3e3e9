/*
 * Keeps an in-memory cache of one account's tribes, split into two lists by cache type: type 1
 * goes to cacheList and every other type goes to cacheQuitList. initTribe fills both lists from
 * the tribes content provider, and addItem and removeItem keep them current. It also caches tribe
 * member nicknames in an IMLRUMap keyed by tribe id joined to user id. On a miss, getCacheNick
 * returns null and starts a GetNickTask on the main thread. That task reads the local tribe users
 * table, falls back to the tribe manager's server lookup, and reports the result through the
 * caller's callback.
 */
package com.alibaba.mobileim.lib.presenter.contact.cache;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.WxTribe;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.gingko.presenter.tribe.ITribeManager;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.utility.IMLRUMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TribeCache{

    private EgoAccount mWxContext;
    private ContactsCache mContactCache;
    private ITribeManager mTribeManager; 

    private List<WxTribe> cacheList = new ArrayList<WxTribe>();
    /**
     * Holds every tribe whose cache type is anything other than 1.
     */
    private List<WxTribe> cacheQuitList = new ArrayList<WxTribe>();
    /**
     * Keys are the tribe id followed by the user id with no separator, so tribe 42 and user "abc"
     * give the key "42abc".
     */
    private Map<String, String> nickCache = new IMLRUMap<String, String>(200);
    /**
     * Bound to the main looper, so GetNickTask is always created and executed on the UI thread, as
     * AsyncTask.execute requires.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts lookups in flight. start increments it and onPostExecute decrements it, and both run
     * on the main thread, so no lock is needed.
     */
    private int mGetNickTaskCount = 0;

    public TribeCache(EgoAccount wxContext,ContactsCache contactCache,ITribeManager tribeManager)
    {
        mWxContext = wxContext;
        mContactCache = contactCache;
        mTribeManager = tribeManager;
    }

    /**
     * Searches cacheList first and cacheQuitList second, so an id found in the first list wins.
     * Returns null when neither list holds the id.
     */
    public WxTribe getItem(long id) {
        WxTribe model = null;
        for( int i=0, size=cacheList.size(); i<size; ++i) {
            WxTribe tribe = cacheList.get(i);
            if (id == tribe.getTribeId()) {
                model = tribe;
                break;
            }
        }
        if( model == null) {
            for(int i = 0, size = cacheQuitList.size(); i < size; ++i) {
                WxTribe tribe = cacheQuitList.get(i);
                if( id == tribe.getTribeId() ) {
                    model = tribe;
                    break;
                }
            }
        }
        return model;
    }
    public void addItem(WxTribe model){
        synchronized (this) {
        	// Removing first keeps each tribe id in at most one list. A tribe whose cache type
        	// changes from 1 to another value therefore moves between lists instead of being
        	// duplicated.
        	removeItem( model.getTribeId());
        	if( model.getCacheType() ==  1 ) {
                cacheList.add(model);
            }else {
                cacheQuitList.add(model);
            }
        }
    }
    /**
     * Returns the removed tribe, or null if the id is in neither list. Removing inside the
     * for-each loop is fine only because the method returns right after the removal.
     */
    public WxTribe removeItem(long tribeId){
        for(WxTribe tribe : cacheList){
            if(tribe.getTribeId() == tribeId){
                cacheList.remove(tribe);
                return tribe;
            }
        }
        for(WxTribe tribe : cacheQuitList){
            if(tribe.getTribeId() == tribeId){
                cacheQuitList.remove(tribe);
                return tribe;
            }
        }
        return null;
    }
    /**
     * Returns the backing list itself, so any change a caller makes alters the cache.
     */
    public List<WxTribe> getCacheList(){
        return cacheList;
    }
    private void asyncReadUserNick(final String userId, final long tid, final IWxCallback callback) {
        // Does nothing when there is no account or the user id is empty. Posting to the handler
        // lets callers on any thread start the task safely.
        if (mWxContext != null && !TextUtils.isEmpty(userId)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    GetNickTask task = new GetNickTask(mWxContext.getID(), userId, tid, callback);
                    task.start();
                }
            });
        }
    }
    
    /**
     * 返回缓存中的群昵称；缓存中没有时异步读取，结果通过callback返回
     */
    public String getCacheNick(final String userId, final long tid,final IWxCallback callback) {
        // On a miss this returns null at once, and the nickname arrives later through the
        // callback.
        String tribeNick = nickCache.get(tid + userId);
        if (tribeNick == null) {
            asyncReadUserNick(userId, tid, callback);
        } else {
            String shortUserId = AccountUtils.getShortUserID(userId);
            // A stored nick equal to the short user id carries no real name, so the contact's
            // display name is used instead. For example, user "cn:abc" stored as "abc" shows the
            // contact's show name.
            if (tribeNick.equalsIgnoreCase(shortUserId) && mContactCache != null) {
            	IContact user = mContactCache.getItem(userId);
                if (user != null) {
                    tribeNick = user.getShowName();
                }
            }
        }
        return tribeNick;
    }

    public void saveNewNick(String userId, long tid, String nick) {
        // Empty or null nicks are not stored, so a later getCacheNick still treats them as a miss
        // and retries the lookup.
        if (!TextUtils.isEmpty(nick)) {
            nickCache.put(tid + userId, nick);
        }
    }
    public boolean initTribe(Context context, EgoAccount wxContext){
        // Clearing both lists first makes this a full reload, not a merge.
        cacheList.clear();
        cacheQuitList.clear();
        Cursor cursor = null;
        try{
            cursor = DataBaseUtils.doContentResolverQueryWrapper(context, TribesConstract.Tribes.CONTENT_URI, wxContext.getID(), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    WxTribe tribe = new WxTribe();
                    tribe.setTribe(cursor);
                    // Uses the same cache type 1 split as addItem, so both lists agree after a
                    // reload.
                    if(tribe.getCacheType() == 1){
                        cacheList.add(tribe);
                    }else{
                        cacheQuitList.add(tribe);
                    }
                }
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        // Returns true only when at least one type 1 tribe was loaded. Quit tribes alone give
        // false.
        return !cacheList.isEmpty();
    }

    public Map<String, String> getTribeNickCache() {
        return nickCache;
    }

    /**
     * Looks up one member's nickname in one tribe, using the local database first and the server
     * second.
     */
    private class GetNickTask extends AsyncTask<String, Void, String> {
        private String currentUserId;
        private String targetUserId;
        private long tribeId;
        private IWxCallback callback;

        public GetNickTask(String currentUserId, String targetUserId,
                long tribeId, IWxCallback callback) {
            this.currentUserId = currentUserId;
            this.targetUserId = targetUserId;
            this.tribeId = tribeId;
            this.callback = callback;
        }

        public void start() {
            // Counts 0 to 5 pass, so at most six tasks run at once. Past that, the request is
            // dropped and its callback is never called.
            if (mGetNickTaskCount > 5) {
                if(IMChannel.DEBUG) {
                    String logInfo = "getTribeNickTask exceed max count=" + mGetNickTaskCount;
                    WxLog.w(TribeCache.class.getSimpleName(), logInfo);
                }
            } else {
                mGetNickTaskCount ++;
                execute("");
            }
        }
        /**
         * Runs off the main thread. It returns "" when no row matches, which onPostExecute treats
         * as "ask the server".
         */
        protected String doInBackground(String... params) {
            Cursor cursor = null;
            String nick = "";
            try {
                cursor = DataBaseUtils.doContentResolverQueryWrapper(IMChannel.getApplication(),
                        TribesConstract.TribeUsers.CONTENT_URI, currentUserId, null,
                        "tribe_id=? and user_id=?",
                        new String[] { String.valueOf(tribeId), targetUserId }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    nick = cursor.getString(cursor
                            .getColumnIndex("user_tribe_nick"));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return nick;
        }
        protected void onPostExecute(String nick) {
            // Decremented before any branch, so the slot is freed whatever the outcome.
            mGetNickTaskCount--;

            if (!TextUtils.isEmpty(nick)) {
                nickCache.put(tribeId + targetUserId, nick);
                if (callback != null) {
                    callback.onSuccess(nick);
                }
            } else {
                // An empty local nick falls back to a server request for this one user.
                List<String> defList = new ArrayList<String>();
                defList.add(targetUserId);
                mTribeManager.getTribeMemberNickFromServer(tribeId, defList, new IWxCallback() {
                    public void onSuccess(Object... result) {
                        if (result != null && result.length > 0) {
                            List<WXTribeMember> members = (List<WXTribeMember>) result[0];
                            // Only a result with exactly one member is used. Any other size, or a
                            // nick equal to the short user id, ends silently with no callback.
                            if (members.size() == 1) {
                                WXTribeMember member = members.get(0);
                                if (!TextUtils.isEmpty(member.getTribeNick())) {
                                    if (!member.getTribeNick().equals(
                                            AccountUtils
                                                    .getShortUserID(GetNickTask.this.targetUserId))) {
                                        // Stored through saveNewNick, so the next getCacheNick for
                                        // this member can hit the cache.
                                        saveNewNick(member.getUid(),
                                                tribeId, member.getTribeNick());
                                        if (GetNickTask.this.callback != null) {
                                            GetNickTask.this.callback.onSuccess(member
                                                    .getTribeNick());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Server errors go straight to the caller's callback, if one was given.
                    public void onError(int code, String info) {
                        if (GetNickTask.this.callback != null) {
                            GetNickTask.this.callback.onError(code, info);
                        }
                    }

                    public void onProgress(int progress) {
                    }
                });
            }
        }
    }
}
