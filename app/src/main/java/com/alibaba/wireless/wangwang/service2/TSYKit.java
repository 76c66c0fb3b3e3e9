/*
 * Holds one lazily created instant-messaging core for a single user and hands out its login,
 * tribe, conversation, contact and cloud-message services. createYWIMCore must run first: it
 * stores the user id, fetches the kit with the configured app key, turns off the kit's
 * notifications and keeps the kit's core. Each service getter first runs the "wangwang" init job
 * through InitScheduler, then returns the matching service from the stored core, or logs and
 * returns null while no core exists. getIMCore can rebuild the core from the stored user id after
 * destory has cleared it, and the cloud-state calls relay results to an optional app-side
 * callback.
 */
package com.alibaba.wireless.wangwang.service2;

import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.cloud.YWCloudManager;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.service2.callback.IWWCallback;

public class TSYKit implements ITSYKit {

    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from each
     * building an instance.
     */
    private static TSYKit sInstance;

    /**
     * The one kit of the signed-in member that LoginService logs in (createYWIMCore first) and the
     * cloud message screen asks; WWAccount's kits are made per account.
     */
    public static synchronized TSYKit getInstance() {
        if (sInstance == null) {
            sInstance = new TSYKit();
        }
        return sInstance;
    }

    /**
     * State shared by every getter: set by createYWIMCore and cleared by destory, while userId
     * survives destory so the core can be rebuilt.
     */
    private YWIMCore mYWIMCore;
    private String userId;
    /**
     * The kit the core came from; destory leaves it in place, so getYWIMKit returns it without a
     * rebuild.
     */
    private YWIMKit ywimKit;


    @Override
    public YWIMCore createYWIMCore(String userId) {
        // Runs the init job before YWAPI is asked for a kit; every service getter below repeats
        // this step.
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        Log.d("talkbusinesswangwang","TSYKit.createAccount userId = " + userId);
        // Stored before the kit is checked, so even a failed call replaces the user id that
        // getIMCore later rebuilds from.
        this.userId = userId;
        //云旺core
        ywimKit = YWAPI.getIMKitInstance(userId, WXConfig.wwAppkey);
        // On failure mYWIMCore keeps whatever core an earlier call set, while ywimKit is now null.
        if(ywimKit == null){
            return null;
        }
        // Notifications are turned off on the kit before its core is handed out.
        ywimKit.setEnableNotification(false);
        mYWIMCore = ywimKit.getIMCore();
        return mYWIMCore;
    }

    @Override
    public IYWLoginService getYWLoginService() {
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        IYWLoginService loginService = null;
        // Null here means createYWIMCore has not run or destory cleared the core; callers get null
        // rather than an exception, and each service getter follows the same pattern.
        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang","TSYKit.getYWLoginService please first call createAccount");
        } else {
            loginService = mYWIMCore.getLoginService();
        }
        return loginService;
    }

    @Override
    public IYWTribeService getYWTribeService() {
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        IYWTribeService tribeService = null;
        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang","TSYKit.getYWTribeService please first call createAccount");
        } else {
            tribeService = mYWIMCore.getTribeService();
        }
        return tribeService;
    }

    @Override
    public IXTribeManager getYWTribeManager() {
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        IXTribeManager ywTribeManager = null;
        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang","TSYKit.getYWTribeService please first call createAccount");
        } else {
            ywTribeManager = mYWIMCore.getWXTribeManager();
        }
        return ywTribeManager;
    }

    @Override
    public IYWConversationService getYWConversationService() {
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        IYWConversationService conversationService = null;
        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang","TSYKit.getYWConversationService please first call createAccount");
        } else {
            conversationService = mYWIMCore.getConversationService();
        }
        return conversationService;
    }

    @Override
    public IYWContactService getYWContactService() {
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        IYWContactService contactService = null;
        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang","TSYKit.getYWContactService please first call createAccount");
        } else {
            contactService = mYWIMCore.getContactService();
        }
        return contactService;
    }

    @Override
    public YWContactManager getYWContactManager() {
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        YWContactManager contactManager = null;
        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang","TSYKit.getYWContactManager please first call createAccount");
        } else {
            contactManager = mYWIMCore.getContactManager();
        }
        return contactManager;
    }

    @Override
    public IContactManager getContactManager() {
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        IContactManager contactManager = null;
        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang","TSYKit.getContactManager please first call createAccount");
        } else {
            contactManager = mYWIMCore.getWXContactManager();
        }
        return contactManager;
    }

    /**
     * Not part of the interface; setCloudState and getCloudState use it directly.
     */
    public YWCloudManager getCloudMessageManager() {
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        YWCloudManager cloudManager = null;
        if (mYWIMCore == null) {
            Log.d("talkbusinesswangwang","TSYKit.getCloudMessageManager please first call createAccount");
        } else {
            cloudManager = mYWIMCore.getCloudManager();
        }
        return cloudManager;
    }

    @Override
    public YWIMCore getIMCore() {
        // Unlike the service getters, this also starts WWImpl when it reports it is not
        // initialised, before the init job runs.
        if(!WWImpl.isInit()){
            Log.d("WWImpl","TSYKit.getIMCore" + WWImpl.isInit());
            new WWImpl().init();
        }
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        // Rebuilds lazily: after destory, with userId still set, the next call makes a fresh core;
        // with no id stored it returns null.
        if (mYWIMCore == null && !TextUtils.isEmpty(userId)) {
            createYWIMCore(userId);
        }
        return mYWIMCore;
    }

    @Override
    public void setCloudState(boolean cloud, final IWWCallback callback) {
        // The manager is used at once, so a core must already exist; each event of the library
        // callback is relayed to the caller's callback.
        getCloudMessageManager().setCloudState(cloud, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // A null callback is allowed; the result is then dropped.
                if(null != callback){
                    callback.onSuccess(objects);
                }
            }

            @Override
            public void onError(int i, String s) {
                if(null != callback){
                    callback.onError(i, s);
                }
            }

            @Override
            public void onProgress(int i) {
                if(null != callback){
                    callback.onProgress(i);
                }
            }
        });
    }

    @Override
    public void getCloudState(final IWWCallback callback) {
        // Same relay as setCloudState, with the same need for an existing core.
        getCloudMessageManager().getCloudState(new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                if(null != callback){
                    callback.onSuccess(objects);
                }

            }

            @Override
            public void onError(int i, String s) {
                if(null != callback){
                    callback.onError(i, s);
                }
            }

            @Override
            public void onProgress(int i) {
                if(null != callback){
                    callback.onProgress(i);
                }
            }
        });
    }

    @Override
    public YWIMKit getYWIMKit() {
        // Builds only when no kit is held; since destory does not clear the kit, a cleared core is
        // not rebuilt here.
        if(ywimKit == null){
            createYWIMCore(userId);
        }
        return ywimKit;
    }

    /**
     * Clears only the core; userId and ywimKit stay, so getIMCore can recreate the core for the
     * same user.
     */
    public void destory(){
        mYWIMCore = null;
    }

    @Override
    public String getUserId() {
        // Returns an empty string rather than null when no id has been stored.
        if(!TextUtils.isEmpty(userId)){
            return userId;
        }
        return "";
    }
}
