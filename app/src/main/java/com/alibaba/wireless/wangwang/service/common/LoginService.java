/*
 * Drives the WangWang IM login lifecycle as one process-wide instance. login() starts the IM
 * service when it is not connected, then picks a stored WX token or SSO token and passes it to
 * loginWx. loginWx fills the EgoAccount's LoginParam, arms a 30-second timeout and calls
 * SocketChannel. The SDK answers through the ILoginCallback methods, which update LoginState and
 * the login preference, cancel the timeout and forward each event to LoginListenerHelper. A
 * successful login registers the message handlers; a logout or forced disconnect tears down the
 * per-user services and unbinds the IM service.
 */
package com.alibaba.wireless.wangwang.service.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IAccountChangeListener;
import com.alibaba.mobileim.channel.event.ICommuStateListener;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IServiceConnectListener;
import com.alibaba.mobileim.channel.util.AlarmReceiver;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.mesagapush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.model.AccountsModel;
import com.alibaba.wireless.wangwang.service.contact.ContactService;
import com.alibaba.wireless.wangwang.service.contact.ConversationService;
import com.alibaba.wireless.wangwang.service.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.service.helper.WXServiceListenerHelper;
import com.alibaba.wireless.wangwang.service.msg.MessageService;
import com.alibaba.wireless.wangwang.service.msg.P2PMessageService;
import com.alibaba.wireless.wangwang.service.msg.TribeMessageService;
import com.alibaba.wireless.wangwang.service.tribe.TribeListService;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWPreferenceUtil;
import com.alibaba.wireless.wangwang.util.Smileys;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

public final class LoginService implements ILoginCallback {
    private static final String TAG = "LoginService";

    /**
     * The JVM creates INSTANCE on the first getInstance call, under class-initialisation locking,
     * so exactly one LoginService exists.
     */
    private static class SingletonHolder {
        static final LoginService INSTANCE = new LoginService();
    }

    public static LoginService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LoginService() {
    }

    /**
     * Login type keys matched by the switch in loginWx; login() only passes WXTOKEN_LOGIN or
     * SSOTOKEN_LOGIN, so PASSWORD_LOGIN reaches loginWx only from other callers.
     */
    public static final String WXTOKEN_LOGIN = "wxToken";
    public static final String PASSWORD_LOGIN = "password";
    public static final String SSOTOKEN_LOGIN = "ssoToken";

    @Override
    public void onVersionNotify(String s, String s1) {
        LoginListenerHelper.getInstance().onVersionNotify(s, s1);
    }

    @Override
    public void onServerAddressNotify(String s) {
        // SaveIp
        if (WXAliContext.getInstance().getAccount() != null) {
            // Stores the server address on the current account and persists it; loginWx later
            // reads it as lastIp and passes it to SocketChannel.login.
            WXAliContext.getInstance().getAccount().setLastIp(s);
            WXAliContext.getInstance().updateAccount();
        }
        LoginListenerHelper.getInstance().onServerAddressNotify(s);
    }

    @Override
    public void onReLoginSuccess() {
        // Sets LOGINED directly without running doWXLogined, so message registration is not
        // repeated and timeoutTask is not cancelled here.
        LoginState.getInstance().setLoginState(LoginState.LOGINED);
        WWPreferenceUtil.setIsLogin(true);
        Log.i(TAG, "onReLoginSuccess");
        LoginListenerHelper.getInstance().onReLoginSuccess();
    }

    @Override
    public void onOtherPlatformLoginStateChange(int i, int j, int k) {
        Log.v(TAG, "onOtherPlatformLoginStateChange:i:" + i + ":j:" + j + ":k" + k);
        LoginListenerHelper.getInstance().onOtherPlatformLoginStateChange(i, j, k);
    }

    @Override
    public void onLogout() {
        // Closes the timing begun in logoutWX. The broadcast and listeners run before
        // doWXLogouted, while the contact and message services have not yet been destroyed.
        AppMonitor.Stat.end("WangWang", "logout", "requestTime");
        Log.v(TAG, "onLogout");
        WWBroadcasts.sendLogOutBroadcast();
        LoginListenerHelper.getInstance().onLogout();
        doWXLogouted();
    }

    @Override
    public void onEServiceStatusUpdate(byte status) {

    }

    @Override
    public void onLogining() {
        Log.d(TAG, "onLogining");
        LoginState.getInstance().setLoginState(LoginState.LOGINING);
        LoginListenerHelper.getInstance().onLogining();
    }

    @Override
    public void onLoginSuccess(String s, String s1) {
        // Closes the request-time measurement begun just before SocketChannel.login in loginWx;
        // the total-time measurement is closed in doWXLogined.
        AppMonitor.Stat.end("WangWang", "login", "requestTime");
        Log.v(TAG, "wxsdk login success");
        LoginListenerHelper.getInstance().onLoginSuccess(s, s1);
        WWBroadcasts.sendLogInBroadcast();
        doWXLogined();
    }

    @Override
    public void onForceDisconnect(byte reason, String ip, String remark) {
        Log.i(TAG, "onForceDisconnect");
        // 0 is LoginState.IDLE.
        LoginState.getInstance().setLoginState(0);
        LoginListenerHelper.getInstance().onForceDisconnect(reason, ip, remark);
        WXNotifyMessage.getInstance().notifyForceLogout(AppUtil.getApplication());
        WWBroadcasts.sendForceLogOutBroadcast();
        doWXForceLogouted();
        WWNavUtil.goForceLogoutActivity(AppUtil.getApplication(), WXAliContext.getInstance().getUserId());
    }

    @Override
    public void onFail(int error) {
        Log.v(TAG, "onFail: " + error);
        // Cancels the pending timeout so timeoutTask cannot report a second failure (-2) after
        // this one.
        Handler_.getInstance().removeCallbacks(timeoutTask);
        if (AliSettings.isDebug()) {
            ToastUtil.showToast("旺信sdk登陆失败：" + error);
        }
        AppMonitor.Alarm.commitFail("Page_Login", "login", "i",
                "onFail");
        // Drops back to IDLE (0) and resets the WX token stored for this user before listeners
        // hear of the error.
        LoginState.getInstance().setLoginState(0);
        WXAliContext.getInstance().resetWXToken(WXAliContext.getInstance().getUserId());
        LoginListenerHelper.getInstance().onFail(error);
    }

    /**
     * Whether the IM service is connected: written by the service-connect listener and by
     * startWXService and stopWXService, read by login() to decide whether to start the service.
     * Volatile because the listener callbacks may run on a different thread from the callers of
     * login().
     */
    private volatile boolean isWXServerOk;

    private void doWXLogined() {
        Log.v(TAG, "wxsdk login doWXLogined");
        AppMonitor.Stat.end("Page_Login", "login", "totalTime");
        AppMonitor.Alarm.commitSuccess("Page_Login", "login");
        // Stops timeoutTask, which would otherwise log the socket out and report -2 after a
        // successful login.
        Handler_.getInstance().removeCallbacks(timeoutTask);

        WXAliContext.getInstance().updateCurrentAccount();
        LoginState.getInstance().setLoginState(LoginState.LOGINED);
        Log.v(TAG, "wxsdk login doWXLogined addP2PMsgRegister begin");
        // Message registration happens only here, on a full login, not in onReLoginSuccess.
        P2PMessageService.getInstance().addP2PMsgRegister();
        Log.v(TAG, "wxsdk login doWXLogined addP2PMsgRegister end");
        TribeMessageService.getInstance().addTribeMessageRegister();
        WWPreferenceUtil.setIsLogin(true);
        ContactProfilesService.getInstance().getProfile();
        // Restarts the awake alarm that stopWXService stops.
        AlarmReceiver.startAwake(IMChannel.getApplication());
    }

    private void doWXForceLogouted() {
        // Same teardown as doWXLogouted, except that the stored login flag is left as it was.
        ConversationService.getInstance().destroy();
        ContactService.getInstance().destroy();
        MessageService.getInstance().destory();
        P2PMessageService.destory();
        TribeMessageService.destory();
        TribeListService.destory();
        TimeStampService.destory();
        Smileys.destory();
        WXAliContext.destory();
        stopWXService();
    }

    private void doWXLogouted() {
        ConversationService.getInstance().destroy();
        ContactService.getInstance().destroy();
        MessageService.getInstance().destory();
        P2PMessageService.destory();
        TribeMessageService.destory();
        TribeListService.destory();
        TimeStampService.destory();
        Smileys.destory();
        WXAliContext.destory();
        // Only a voluntary logout clears the stored login flag.
        WWPreferenceUtil.setIsLogin(false);
        // Unbinding comes last, after every per-user service has been released.
        stopWXService();
    }

    /**
     * Registers SDK listeners for service connection, network type and strength, and account
     * changes, and forwards each callback to WXServiceListenerHelper. Each call creates new
     * listener objects.
     */
    public synchronized void registWXService() {

        IMChannel.addServiceConnectListener(new IServiceConnectListener() {
            @Override
            public void onServiceDisConnected(int disCode) {
                isWXServerOk = false;
                WXServiceListenerHelper.getInstance().notifyServiceDisConnectedListener(disCode);
            }

            @Override
            public void onServiceConnected() {
                isWXServerOk = true;
                AlarmReceiver.startAwake(IMChannel.getApplication());
                WXServiceListenerHelper.getInstance().notifyServiceConnectedListener();
                // The flag is set to true first, so this login() skips startWXService and goes
                // straight to the token check.
                getInstance().login();
            }
        });

        IMChannel.addCommuStateListener(new ICommuStateListener() {
            @Override
            public void onCommuTypeChange(WXType.WXCommuType wxCommuType) {
                WXServiceListenerHelper.getInstance().notifyCommuTypeChangeListener(wxCommuType);
            }

            @Override
            public void onCommuStrengthChange(int strength) {
                WXServiceListenerHelper.getInstance().notifyCommuStrengthChangeListener(strength);
            }
        });

        IMChannel.addAccountChangeListener(new IAccountChangeListener() {
            @Override
            public void onAccountLogOut() {
                android.util.Log.w("talkbusinesswangwang", "onAccountLogOut");
                WXServiceListenerHelper.getInstance().notifyAccountLogOutListener();
            }

            @Override
            public void onAccountLogIn(String account, String param) {
                WXServiceListenerHelper.getInstance().notifyAccountLogInListener(account, param);
            }
        });

    }

    public synchronized void startWXService() {
        try {
            // Named by class name, so this file does not need the older SDK's binder service at
            // compile time (the built IMChannel.bindInetService below runs the IO in process);
            // starting it by name works the same where it is declared.
            Intent inetservice = new Intent().setClassName(IMChannel.getApplication(), "com.alibaba.mobileim.channel.service.InetIOService");
            // The service is started and then bound with BIND_AUTO_CREATE. Any exception marks the
            // service as down, so the next login() tries to start it again.
            IMChannel.getApplication().startService(inetservice);
            IMChannel.getInstance().bindInetService(Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            isWXServerOk = false;
            Log.d(TAG, "wx service start failed");
        }

    }

    public synchronized void stopWXService() {
        try {
            // The flag is cleared before unbinding. If unbinding throws, the flag is set back to
            // true, so login() will not start the service.
            isWXServerOk = false;
            IMChannel.getInstance().unbindInetService();
        } catch (Exception e) {
            isWXServerOk = true;
        }

        // The awake alarm is stopped even when unbinding failed.
        AlarmReceiver.stopAwake(IMChannel.getApplication());
    }

    /**
     * Synchronized with the other service methods, so a connect callback and a UI call cannot
     * start the service or submit a login at the same time.
     */
    public synchronized void login() {
        //如果没有连接则进行连接并登录
        if (!isWXServerOk) {
            // Even when the service was down, the token login below is still attempted right away;
            // onServiceConnected calls login() again once the connection is reported.
            startWXService();
        }

        //如果连接没有登录则进行登录
        if (!WXAliContext.isLogin()) {
            String userId = WXAliContext.getInstance().getUserId();
            // With no user id, or with neither token stored, nothing is sent and no timeout is
            // armed.
            if (userId != null) {
                String wxToken = WXAliContext.getWXToken(userId);
                String ssoToken = WXAliContext.getInstance().getSSOToken();
                // A stored WX token takes precedence: when both tokens exist, the SSO token is not
                // used.
                if (!TextUtils.isEmpty(wxToken)) {
                    Log.v(TAG, "token login");
                    loginWx(userId, WXTOKEN_LOGIN, wxToken);
                } else if (!TextUtils.isEmpty(ssoToken)) {
                    Log.v(TAG, "ssoToken login");
                    loginWx(userId, SSOTOKEN_LOGIN, ssoToken);
                }
            }

        }

    }

    public synchronized void logoutWX() {
        // Marked as user-initiated before the request is sent; loginWx clears the flag again.
        WXAliContext.setInitiativeLogout(true);
        EgoAccount ego = WXAliContext.getInstance().getEgoAccount();
        if (ego != null) {
            // Timing ends in onLogout. Without an EgoAccount no request is sent, and nothing is
            // torn down here.
            AppMonitor.Stat.begin("WangWang", "logout", "requestTime");
            IMChannel.getSocketApi().logout(ego);
        }

    }

    /**
     * Sends one login request for userId. loginType must be one of the three constants, and
     * paraVal is the matching token, SSO token or password. It returns without sending when there
     * is no network, no EgoAccount or an unknown type; only the no-network case resets LoginState
     * to IDLE.
     */
    public void loginWx(String userId, String loginType, String paraVal) {
        WXAliContext.setInitiativeLogout(false);
        // totalTime starts even when the method returns early; it is closed only in doWXLogined.
        AppMonitor.Stat.begin("Page_Login", "login", "totalTime");
        if (!WWAliUtil.isHasNetWork()) {
            ToastUtil.showToast("网络不给力，请重试！");
            LoginState.getInstance().setLoginState(LoginState.IDLE);
            return;
        }
        AccountsModel account = WXAliContext.getInstance().getAccount();
        // A first login has no stored account, so one is created with the user id as both user and
        // WangWang account and installed as the current account.
        if (account == null) {
            account = new AccountsModel();
            account.setUserId(userId);
            account.setWwAccount(userId);
            WXAliContext.getInstance().resetCurrentAccount(account);
        }
        String lastIp = account.getLastIp();
        if (lastIp == null) {
            // SocketChannel.login gets an empty string rather than null when onServerAddressNotify
            // has saved no address.
            lastIp = "";
        }

        EgoAccount ego = WXAliContext.getInstance().getEgoAccount();
        if (ego != null) {
            ego.setID(userId);

            LoginParam loginparam = WXAliContext.getInstance().getEgoAccount().getLoginParam();
            // Channel type 2 and account type 0 are sent for every login type.
            loginparam.setTCPChannelType(2);
            loginparam.setAccountType(0);

            switch (loginType) {
                case WXTOKEN_LOGIN:
                    loginparam.setPwdType(WXType.WXPwdType.token);
                    loginparam.setToken(paraVal);
                    // Token login sends the application's device UUID, password login sends the
                    // UUID saved on the account, and SSO login does not set one.
                    loginparam.setUuid(AliBaseApplication.getInstance().getDeviceUUIDString());
                    break;
                case SSOTOKEN_LOGIN:
                    loginparam.setPwdType(WXType.WXPwdType.ssoToken);
                    String paramString = WWAliUtil.generateWXSSoParam(paraVal);
                    loginparam.setSsoParam(paramString);
                    break;
                case PASSWORD_LOGIN:
                    loginparam.setPwdType(WXType.WXPwdType.password);
                    loginparam.setPassword(paraVal);
                    loginparam.setUuid(account.getUuid());
                    break;
                default:
                    Log.w(TAG, "unknown loginType: " + loginType);
                    // An unknown type returns after the LoginParam has been partly changed, but
                    // before any listener, timeout or request is set up.
                    return;
            }
            // This service and the conversation, contact and tribe-list services are registered on
            // the message dispatcher before the request is sent, so each of them receives the
            // login result.
            WXAliContext.getInstance().getmMsgDispathcer().addLoginNotify(this);
            WXAliContext.getInstance().getmMsgDispathcer().addLoginNotify(ConversationService.getInstance());
            WXAliContext.getInstance().getmMsgDispathcer().addLoginNotify(ContactService.getInstance());
            WXAliContext.getInstance().getmMsgDispathcer().addLoginNotify(TribeListService.getInstance());
            // Removing before posting keeps at most one timeout pending. A repeated loginWx
            // restarts the 30,000 ms window instead of stacking a second -2 failure.
            Handler_.getInstance().removeCallbacks(timeoutTask);
            Handler_.getInstance().postDelayed(timeoutTask, 30 * 1000);
            AppMonitor.Stat.begin("WangWang", "login", "requestTime");
            SocketChannel.getInstance().login(
                    WXAliContext.getInstance().getEgoAccount(), WXAliContext.getInstance().getmMsgDispathcer(), lastIp);
        }
    }


    /**
     * Fires 30 s after loginWx unless doWXLogined or onFail removed it first. It cancels the socket login,
     * puts the account back to idle and reports error -2 to listeners.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (WXAliContext.getInstance().getEgoAccount() != null) {
                SocketChannel.getInstance().logout(WXAliContext.getInstance().getEgoAccount());
                WXAliContext.getInstance().getEgoAccount().setInitState(WXType.WXInitState.idle);
            }
            LoginState.getInstance().setLoginState(LoginState.IDLE);
            LoginListenerHelper.getInstance().onFail(-2);
        }
    };
}
