/*
 * Wraps one IM login id in an account that owns a TSYKit instance, builds conversation, system
 * conversation, group, contact and optionally tribe services on it, and forwards the other ITSYKit
 * queries to that kit. login() either uses a cached token or applies for a fresh one, then runs
 * the SDK login on a thread pool. From the SDK callback it first tells the caller, then updates
 * the shared main-account login status, then broadcasts to the registered WWLoginCallBack
 * listeners. Services that implement WWLoginCallBack are registered as listeners in the
 * constructor, so they hear login results, logout, failures, reconnects and forced disconnects.
 * The constructor also installs a connection listener and a profile-name callback, and, when the
 * tribe service is built, push listeners that raise system notifications for incoming messages.
 */
package com.alibaba.wireless.wangwang.service2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.contact.callback.IYWProfileCallbackEx;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.presenter.contact.IMProfileCacheUtil;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.im.init.ABConfigCenter;
import com.alibaba.wireless.msg.util.NotifyUtils;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.messagepush.WWNotifyUtils;
import com.alibaba.wireless.wangwang.service2.callback.IWWCallback;
import com.alibaba.wireless.wangwang.service2.callback.WWCallBack;
import com.alibaba.wireless.wangwang.service2.callback.WWLoginCallBack;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.service2.contact.GroupService;
import com.alibaba.wireless.wangwang.service2.contact.IContactService;
import com.alibaba.wireless.wangwang.service2.contact.IGroupService;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.IConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.ISysConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.SysConversationService;
import com.alibaba.wireless.wangwang.service2.manager.AccountStatusManager;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.service2.tribe.ITribeService;
import com.alibaba.wireless.wangwang.service2.tribe.TribeService;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.InternalTokenCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WWAccount implements ITSYKit {
    /**
     * Values passed to updateMainAccountLoginStatus by the login callbacks: progress gives
     * LOGINING, success gives LOGINED and error gives NO_LOGIN.
     */
    public static final int WW_LOGIN_STATUS_NO_LOGIN = 0;
    public static final int WW_LOGIN_STATUS_LOGINED = 1;
    public static final int WW_LOGIN_STATUS_LOGINING = 2;
    /**
     * Class-wide and shared by every account; isLoging reads it.
     */
    public static int wwLoginStatus = WW_LOGIN_STATUS_NO_LOGIN;

    /**
     * The IM user id this account logs in as; it also keys the AccountStatusManager lookups and
     * the cached token name.
     */
    private String loginId;

    /**
     * Per-account kit created in the constructor; the services and the delegating ITSYKit getters
     * below all go through it.
     */
    private ITSYKit tsyKit;

    private ITribeService iTribeService;

    private IGroupService iGroupService;

    private IConversationService iConversationService;

    private ISysConversationService iSysConversationService;

    private IContactService iContactService;

    /**
     * Called on every broadcast in insertion order; duplicates are kept, so a callback added twice
     * is called twice.
     */
    private List<WWLoginCallBack> mLoginListeners = Collections.synchronizedList(new ArrayList<WWLoginCallBack>());

    /**
     * Told only about the next login success, after the persistent listeners, and then emptied by
     * onLoginSuccess.
     */
    private List<WWLoginCallBack> mOnlyOnceLoginListeners = Collections.synchronizedList(new ArrayList<WWLoginCallBack>());

    /**
     * Static factory; passing isRelateTribeService as true skips building TribeService and the
     * message push listeners, which leaves getTribeService returning null.
     */
    public static WWAccount createAccount(String loginId, boolean isRelateTribeService) {
        return new WWAccount(loginId, isRelateTribeService);
    }

    private WWAccount(String loginId, boolean isRelateTribeService) {
        this.loginId = loginId;
        tsyKit = new TSYKit();
        // The IM core must exist before the services are built, because each service takes the kit
        // and the connection listener below is added to its core.
        tsyKit.createYWIMCore(loginId);

        iConversationService = new ConversationService(this);
        iSysConversationService = new SysConversationService(tsyKit);
        iGroupService = new GroupService(tsyKit);
        iContactService = new ContactService(tsyKit);

        // By the code, the tribe service and the push listeners are created only when the flag is
        // false.
        if (!isRelateTribeService) {  //需要关联tribeservice
            iTribeService = new TribeService(tsyKit);
            addPushMessageListener();
            if(iTribeService instanceof WWLoginCallBack){
                addLoginListener((WWLoginCallBack) iTribeService);
            }
        }

        // connectionListener is set by a field initializer, so it is already non-null here; if the
        // kit has no core, reconnect and kick-out events are never heard.
        if (getIMCore() != null){
            getIMCore().addConnectionListener(connectionListener);
        }

        // Listeners are called in registration order: the tribe service first when present, then
        // conversation, contact and group.
        if (iConversationService instanceof WWLoginCallBack){
            addLoginListener((WWLoginCallBack)iConversationService);
        }

        if (iContactService instanceof WWLoginCallBack){
            addLoginListener((WWLoginCallBack)iContactService);
        }

        if (iGroupService instanceof WWLoginCallBack){
            addLoginListener((WWLoginCallBack)iGroupService);
        }
        // Supplies display info for profile requests. It asks the registered contact profile
        // callback for the user and, when the answer is an IMProfileCacheUtil.UserInfo, returns a
        // copy whose name is the local remark followed by the id in brackets. For example, remark
        // R and id u1 give R(u1), or just u1 when no remark is set. Every other case returns null.
        if (tsyKit.getYWContactService() != null)
            tsyKit.getYWContactService().setContactProfileCallbackEx(new IYWProfileCallbackEx() {
                @Override
                public IYWContact onFetchProfileInfo(YWProfileCallbackParam request) {
                    IYWContact contact = null;
                    if(request != null && tsyKit.getYWContactService().getContactProfileCallback() != null) {
                        contact = tsyKit.getYWContactService().getContactProfileCallback().onFetchContactInfo(request.userid);
                        if (contact instanceof IMProfileCacheUtil.UserInfo) {
                            IMProfileCacheUtil.UserInfo newContact = (IMProfileCacheUtil.UserInfo) contact;
                            if (newContact != null) {
                                IYWContact localContact = tsyKit.getYWContactService().getWXIMContact(request.appkey, newContact.getUserId());
                                String userName = newContact.getUserId();
                                if(!TextUtils.isEmpty(WWAliUtil.getRemarkName(localContact))){
                                    userName = WWAliUtil.getRemarkName(localContact) + "(" + newContact.getUserId() + ")";
                                }
                                return new IMProfileCacheUtil.UserInfo(newContact.getUserId(), newContact.getAppKey(), userName, newContact.getAvatarPath());
                            }
                        }
                    }
                    return null;
                }

                // No custom profile page or user tag is provided; both of these return null.
                @Override
                public Intent onShowProfileActivity(YWProfileCallbackParam request) {
                    return null;
                }

                @Override
                public Drawable onFetchUserTag(YWProfileCallbackParam request) {
                    return null;
                }
            });
    }

    public ITribeService getTribeService(){
        return iTribeService;
    }

    public IGroupService getGroupService(){
        return iGroupService;
    }

    public ISysConversationService getSysConversationService(){
        return iSysConversationService;
    }


    public IConversationService getConversationService() {
        return iConversationService;
    }

    public IContactService getContactService() {
        return iContactService;
    }

    /**
     * Does nothing unless AccountStatusManager marks this id STATUS_ONLINE. A cached token found
     * under the Ali-prefixed name logs in with YWPwdType.token; otherwise a token is applied for
     * through the login library and used as havana_token. The callback is not called when
     * isWantLogin is false, when the applied token is empty, or when applying fails.
     */
    public void login(final WWCallBack callback) {
        Log.d("talkbusinesswangwang", "LoginService login loginId = " + loginId + ";isLogin = " + isLogin() + "; isWantLogin = " + isWantLogin());
        if (isWantLogin()) {
            String passWord = WXUtil.getWXToken(WWAliUtil.getNameWithAliPrefix(loginId));
            Log.d("talkbusinesswangwang", "LoginService login wxToken empty = " + TextUtils.isEmpty(passWord));
            if (!TextUtils.isEmpty(passWord)) {
                login(YWPwdType.token, loginId, passWord, callback);
            } else {
                Login login = new Login();
                login.applyToken(new InternalTokenCallback() {
                    @Override
                    public void onSucess(String token) {
                        Log.d("talkbusinesswangwang", "LoginService applyToken login onSucess + loginId = " + loginId);
                        // An empty token ends the attempt silently; neither the caller nor the
                        // listeners hear anything.
                        if (!TextUtils.isEmpty(token)) {
                            login(YWPwdType.havana_token, loginId, token, callback);
                        }
                    }
                    @Override
                    public void onFail(String s, String s1) {
                        Log.d("talkbusinesswangwang", "LoginService applyToken login fail loginId = " + loginId + "; s = " + s + "; s1 = " + s1);
                        //调用account.login
                        AliMemberService aliMemberService = ServiceManager.get(AliMemberService.class);
                        if (aliMemberService != null) {
                            aliMemberService.login(false);
                            AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginService", "001", "session error");
                        }else{
                            AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginService", "0011", "aliMemberService = null");
                        }

                    }
                });

            }
        }
    }

    /**
     * Adapts WWCallBack to the SDK callback. In each branch the caller is told first, then the
     * main-account status is updated, then all login listeners get the broadcast, so a caller sees
     * its result before the services do.
     */
    private void login(YWPwdType pwdType, String loginId, String password, final WWCallBack callback) {
        login(pwdType, loginId, password, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                updateMainAccountLoginStatus(WWAccount.WW_LOGIN_STATUS_LOGINED);
                // Listeners get empty title and info strings on success.
                onLoginSuccess("", "");

            }

            @Override
            public void onError(int errCode, String description) {
                if (callback != null) {
                    callback.onError(errCode, description);
                }
                // Tracking failures are caught so they cannot stop the status update and the
                // onFail broadcast below.
                try{
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("errMsg", description);
                    params.put("errCode", String.valueOf(errCode));
                    DataTrack.getInstance().customEvent("", "ww_login_error", params);
                } catch(Exception e){
                    e.printStackTrace();
                }
                // An error records WW_LOGIN_STATUS_NO_LOGIN here,
                // and listeners then get onFail.
                updateMainAccountLoginStatus(WW_LOGIN_STATUS_NO_LOGIN);
                onFail(errCode);
            }

            @Override
            public void onProgress(int i) {
                if (callback != null) {
                    callback.onProgress(i);
                }
                // Runs on every progress report, so listeners may get onLogining several times
                // during one attempt.
                updateMainAccountLoginStatus(WW_LOGIN_STATUS_LOGINING);
                onLogining();
            }
        });
    }

    /**
     * Writes the global WXAliContext.wwLoginStatus only for the account that
     * MultiAccountServiceManager reports as main, so sub-account logins never change it; an empty
     * loginId is ignored.
     */
    private void updateMainAccountLoginStatus(int status){
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        if (MultiAccountServiceManager.getInstance().isMainAccount(loginId)) {
            Log.d("fdfs", "loginId = " + loginId+",status = "+status);
            WXAliContext.wwLoginStatus = status;
        }
    }

    /**
     * Builds the SDK login parameters and runs the login on AliThreadPool rather than the calling
     * thread. If the kit has no login service, nothing runs and the callback is never called.
     */
    private void login(YWPwdType pwdType, String loginId, String password, final IWxCallback callback) {
        Log.d("talkbusinesswangwang", "LoginService login begin");
        YWLoginParam loginParam = YWLoginParam.createLoginParam(loginId, password);
        loginParam.setServerType(0);
        loginParam.setPwdType(pwdType);

        final IYWLoginService mLoginService = tsyKit.getYWLoginService();
        if (mLoginService != null) {
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    mLoginService.login(loginParam, callback);
                }
            });
        }
    }

    /**
     * Synchronized on the account, like the listener methods. On success, listeners get onLogout
     * with isLoginByUser passed through; on error they get onFail with the SDK code; progress is
     * ignored.
     */
    public synchronized void logout(final WWCallBack callback, final boolean isLoginByUser) {
        Log.d("talkbusinesswangwang", "LoginService logout loginId = " + loginId);
        logout(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                onLogout(isLoginByUser);
            }
            @Override
            public void onError(int errCode, String description) {
                if (callback != null) {
                    callback.onError(errCode, description);
                }
                onFail(errCode);
            }
            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * With no login service the logout is skipped and the callback never fires.
     */
    private synchronized void logout(IWxCallback callback) {
        IYWLoginService service = tsyKit.getYWLoginService();
        if (service != null) {
            service.logout(callback);
        }
    }

    /**
     * Always null: this account does not build cores itself. Its core was made on the wrapped kit
     * in the constructor and is reached through getIMCore.
     */
    @Override
    public YWIMCore createYWIMCore(String loginId){
        return null;
    }

    /**
     * This and the remaining ITSYKit methods forward to the wrapped kit, which the constructor
     * always sets.
     */
    @Override
    public IYWLoginService getYWLoginService() {
        return tsyKit.getYWLoginService();
    }

    @Override
    public IYWTribeService getYWTribeService() {
        return tsyKit.getYWTribeService();
    }

    @Override
    public IYWConversationService getYWConversationService() {
        return tsyKit.getYWConversationService();
    }

    @Override
    public IYWContactService getYWContactService() {
        return tsyKit.getYWContactService();
    }

    @Override
    public IXTribeManager getYWTribeManager() {
        return tsyKit.getYWTribeManager();
    }

    @Override
    public YWContactManager getYWContactManager() {
        return tsyKit.getYWContactManager();
    }

    @Override
    public IContactManager getContactManager() {
        return tsyKit.getContactManager();
    }

    /**
     * Returns null if the kit or its core is missing; the constructor and isLogin rely on that
     * null.
     */
    @Override
    public YWIMCore getIMCore() {
        if (tsyKit == null){
            return null;
        }
        return tsyKit.getIMCore();
    }

    @Override
    public YWIMKit getYWIMKit() {
        return tsyKit.getYWIMKit();
    }

    /**
     * The user id is the login id given at creation.
     */
    @Override
    public String getUserId() {
        return loginId;
    }

    @Override
    public void setCloudState(boolean b, IWWCallback iwwCallback) {
        tsyKit.setCloudState(b, iwwCallback);
    }

    @Override
    public void getCloudState(IWWCallback iwwCallback) {
        tsyKit.getCloudState(iwwCallback);
    }

    /**
     * Bridges SDK connection events to the login listeners: a reconnect fans out onReLoginSuccess
     * and a kick-out fans out onForceDisconnect, while reconnecting and other disconnect codes are
     * ignored.
     */
    private IYWConnectionListener connectionListener = new IYWConnectionListener() {
        @Override
        public void onReConnecting() {

        }

        @Override
        public void onReConnected() {
            //重新上线成功
            onReLoginSuccess();
        }

        @Override
        public void onDisconnect(int code, String info) {
            if (code == -3) {
                // 被踢出错误码
                if (!ABConfigCenter.isNewIM()) {
                    //force logout
                    WWNavUtil.goForceLogoutActivity(AppUtil.getApplication(), loginId);

                }
                onForceDisconnect("","");
            }
        }
    };

    //只在下一次登录成功时回调一次，回调后移除
    public synchronized void addOnlyOnceListener(WWLoginCallBack callBack){
        // Null is ignored; the same callback added twice is called twice on the next success.
        if(callBack != null){
            Log.v("talkbusinesswangwang", "addListener");
            mOnlyOnceLoginListeners.add(callBack);
        }
    }

    /**
     * Null is ignored and no duplicate check is made.
     */
    public synchronized void addLoginListener(WWLoginCallBack callBack){
        if(callBack != null){
            Log.v("talkbusinesswangwang", "addListener");
            mLoginListeners.add(callBack);
        }
    }

    /**
     * Removes only the first matching entry, so a callback added twice stays registered once.
     */
    public synchronized void removeLoginListener(WWLoginCallBack callBack){
        if(callBack != null){
            Log.v("talkbusinesswangwang", "removeListener");
            mLoginListeners.remove(callBack);
        }

    }

    /**
     * Each broadcast method holds the account lock while iterating. A callback must not add or
     * remove listeners from inside the call, because the list's iterator would then throw
     * ConcurrentModificationException.
     */
    public synchronized void onFail(int code){
        if (mLoginListeners != null) {
            for (WWLoginCallBack callBack : mLoginListeners) {
                Log.v("talkbusinesswangwang", "onFial");
                callBack.onFail(code);
            }
        }
    }

    public synchronized void onForceDisconnect(String title, String info){
        if (mLoginListeners != null) {
            for (WWLoginCallBack callBack : mLoginListeners) {
                callBack.onForceDisconnect(title, info);
            }
        }
    }

    /**
     * Persistent listeners are told first, then the one-shot listeners, which are cleared
     * afterwards so they hear only this success.
     */
    public synchronized void onLoginSuccess(String title, String info){
        Log.v("talkbusinesswangwang", "onLoginSuccess");
        if (mLoginListeners != null) {
            for (WWLoginCallBack callBack : mLoginListeners) {
                Log.v("talkbusinesswangwang", "onLoginSuccess" + callBack.toString());
                callBack.onLoginSuccess(title, info);
            }
            for (WWLoginCallBack callBack : mOnlyOnceLoginListeners) {
                Log.v("talkbusinesswangwang", "onLoginSuccess" + callBack.toString());
                callBack.onLoginSuccess(title, info);
            }
            mOnlyOnceLoginListeners.clear();
        }
    }

    public synchronized void onLogining(){
        if (mLoginListeners != null) {
            for (WWLoginCallBack callBack : mLoginListeners) {
                callBack.onLogining();
            }
        }
    }

    public synchronized void onLogout(boolean isLoginByUser){
        if (mLoginListeners != null) {
            for (WWLoginCallBack callBack : mLoginListeners) {
                callBack.onLogout(isLoginByUser);
            }
        }
    }

    public synchronized void onOtherPlatformLoginStateChange(int type, int state, int status){
        if (mLoginListeners != null) {
            for (WWLoginCallBack callBack : mLoginListeners) {
                callBack.onOtherPlatformLoginStateChange(type, state, status);
            }
        }
    }

    public synchronized void onReLoginSuccess(){
        if (mLoginListeners != null) {
            for (WWLoginCallBack callBack : mLoginListeners) {
                callBack.onReLoginSuccess();
            }
        }
    }

    public synchronized void onServerAddressNotify(String serverAddress){
        if (mLoginListeners != null) {
            for (WWLoginCallBack wwLoginCallback : mLoginListeners) {
                wwLoginCallback.onServerAddressNotify(serverAddress);
            }
        }
    }

    public synchronized void onVersionNotify(String versionStr, String updateLog){
        if (mLoginListeners != null) {
            for (WWLoginCallBack wwLoginCallback : mLoginListeners) {
                wwLoginCallback.onVersionNotify(versionStr, updateLog);
            }
        }
    }

    /**
     * Builds tracking parameters holding the stored user name, or an empty string when that name
     * is null or empty.
     */
    public static HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", (!TextUtils.isEmpty(LoginStorage.getInstance().getUserName())) ? LoginStorage.getInstance().getUserName() : "");
        return params;
    }

    /**
     * Registered only when the tribe service is built. Both P2P and tribe batches raise a system
     * notification for each SDK Message not written by this account.
     */
    private void addPushMessageListener() {
        IYWConversationService iywConversationService = getYWConversationService();
        if (iywConversationService != null) {
            iywConversationService.addP2PPushListener(new IYWP2PPushListener() {

                @Override
                public void onPushMessage(IYWContact iywContact, List<YWMessage> list) {
                    if (CollectionUtil.isEmpty(list)) {
                        return;
                    }
                    for (YWMessage msg : list) {
                        // The method returns at the first author id starting with cnanony, so that
                        // message and the rest of its batch raise no notification.
                        if (msg.getAuthorId().startsWith("cnanony")) {
                            return;
                        }
                        if (msg instanceof com.alibaba.mobileim.lib.model.message.Message) {
                            com.alibaba.mobileim.lib.model.message.Message message = (com.alibaba.mobileim.lib.model.message.Message) msg;
                            // P2P notifications also require NotifyUtils.isInNotifyTime().
                            if (!WXAliContext.isCurrentUserId(WWAccount.this, message.getAuthorId()) && NotifyUtils.isInNotifyTime()) {
                                WWNotifyUtils.notifyWXMessage(AppUtil.getApplication(), WWAccount.this, message);
                            }
                        }
                    }

                }
            });
            iywConversationService.addTribePushListener(new IYWTribePushListener() {

                @Override
                public void onPushMessage(YWTribe tribe, final List<YWMessage> list) {
                    if (CollectionUtil.isEmpty(list)) {
                        return;
                    }

                    // A batch whose first message is an at-message acknowledgement is skipped as a
                    // whole; tribe messages get no notify-time check.
                    if (list.get(0) != null && list.get(0).isAtMsgAck()) {
                        return;
                    }
                    for (YWMessage msg : list) {
                        if (msg instanceof com.alibaba.mobileim.lib.model.message.Message) {
                            com.alibaba.mobileim.lib.model.message.Message message = (com.alibaba.mobileim.lib.model.message.Message) msg;
                            if (!WXAliContext.isCurrentUserId(WWAccount.this, message.getAuthorId())) {
                                WWNotifyUtils.notifyWXTribeMessage(AppUtil.getApplication(), WWAccount.this, message);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * True only when the kit has a core and its login state is YWLoginState.success.
     */
    public  boolean isLogin() {
        YWIMCore imCore = getIMCore();
        if (imCore == null){
            return false;
        }
        return imCore.getLoginState() == YWLoginState.success;
    }

    /**
     * True only when AccountStatusManager has a status for loginId and that status is
     * STATUS_ONLINE; a missing status counts as not wanting login.
     */
    public boolean isWantLogin() {
        return AccountStatusManager.getInstance().getAccountStatus(loginId) != null
                && AccountStatus.STATUS_ONLINE == AccountStatusManager.getInstance().getAccountStatus(loginId).onlineStatus;
    }

    /**
     * Static, so it reads the class-wide wwLoginStatus field, not the state of any one account.
     */
    public static boolean isLoging(){
        if(wwLoginStatus == WW_LOGIN_STATUS_LOGINING){
            return true;
        }else{
            return false;
        }
    }


}
