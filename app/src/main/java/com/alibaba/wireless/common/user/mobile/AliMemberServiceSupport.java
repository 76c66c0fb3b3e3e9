/*
 * Implements the member service the app uses for session queries, login entry points and logout by
 * handing work to the login SDK's Login, SessionManager and LoginController and to app-side
 * helpers. init stores the context, environment level and config values, and must run before
 * doLazyInit, which passes that context and level to LoginInitializer and starts background
 * requests. Login requests go through login or loginWithParams. These choose among a direct SDK
 * login, a priority login through LoginPriorityController, or launching the activity named by
 * mUnifyLoginActivity, based on mLoginType, LoginStyleHolder.loginStyle, the cached sid and token,
 * and SSO availability. The nested lifecycle callback remembers the most recently resumed activity
 * so the SSO launches have one to start from.
 */
package com.alibaba.wireless.common.user.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.rpc.login.model.SessionList;
import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.utils.NetworkUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BMemberModel;
import com.alibaba.wireless.user.LoginListenerManager;
import com.alibaba.wireless.common.user.mobile.data.b2b.MemberDataProvider;
import com.alibaba.wireless.config.LoginConfigs;
import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.LazyInitService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.guess.cyberv2.service.DispatchRunnable;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.login.LoginPriorityController;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.AliUccAuthorizeHandler;
import com.alibaba.wireless.user.IAliMemberAccountHandler;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.MapUtils;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.login4android.Login;
import com.taobao.login4android.biz.logout.LogoutBusiness;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.membercenter.account.AccountListComponent;
import com.taobao.login4android.session.SessionManager;
import com.taobao.tao.log.TLog;

import loginflow.ActivityLogin;
import loginflow.DefaultLogin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.login.core.AppListTracker;
import app.login.core.EnvCheck;
import app.login.core.MemberInfoHolder;
import app.login.core.RequestTask;

import app.bootstrap.LoginInitializer;

import logging.AppLog;
import logging.TaskExecutor2;

import service.ServiceLocator;

import loginstyle.LoginStyleHolder;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;

import login.abtest.DefaultLoginABTest;
import login.abtest.NewLoginABTest;
import login.abtest.OldLoginABTest;

/**
 * Lazily initialized: the heavier setup sits in doLazyInit rather than in the constructor or init,
 * and the lifecycle hooks destory, resume and stop are empty.
 */
public class AliMemberServiceSupport extends LazyInitService implements AliMemberService {
    /**
     * Set by logoutAll and changed otherwise only through setHasAllLogout; this class reads it
     * only in its getter.
     */
    private boolean hasAllLogout;
    /**
     * Set by logout; apart from that it changes only through setHasLogout.
     */
    private boolean hasLogout;
    /**
     * Created on the first logout call and kept for the life of this service.
     */
    private LogoutBusiness logoutBusiness;
    /**
     * Registered with the Application in the constructor, so it sees every activity resume from
     * then on; loginAliPay and loginTaobao read its top activity.
     */
    private LoginLifeCycleCallBack lifeCycleCallBack;
    /**
     * Set by init and null until then, so the login paths that build intents or query
     * SessionManager with it assume init has already run.
     */
    private Context context;
    /**
     * Environment level handed to LoginInitializer: it starts at 1, and init raises it to 3 for
     * the online env_mode or 2 for the prepare mode; any other mode keeps 1.
     */
    private int envType = 1;
    /**
     * Set through setLoginABConfig; only the value 0 lets the loginStyle shortcut in login and
     * loginWithParams apply.
     */
    private int mLoginType = 0;
    /**
     * Fully qualified class name passed to Intent.setClassName when the unified login screen is
     * launched; setUnifyLoginActivity can replace it.
     */
    private String mUnifyLoginActivity = "com.alibaba.wireless.UnifyLoginActivity";
    /**
     * Optional hook run at the start of both login and loginWithParams, before any branch is
     * chosen.
     */
    private OnPreLoginListener mPreLoginListener;

    /**
     * Needs AppUtil.getApplication() to be available at construction, because it registers the
     * activity tracker there. It also registers five experiment definitions with
     * ExperimentManager2, two of them variation groups sharing the AB_ prefix.
     */
    public AliMemberServiceSupport() {
        lifeCycleCallBack = new LoginLifeCycleCallBack();
        AppUtil.getApplication().registerActivityLifecycleCallbacks(lifeCycleCallBack);
        ExperimentManager2.put(new NewLoginABTest());
        ExperimentManager2.put(new OldLoginABTest());
        ExperimentManager2.put(new DefaultLoginABTest());
        ExperimentManager2.put(new DefaultVariationGroup("AB_", "202401091739_5320"));
        ExperimentManager2.put(new DefaultVariationGroup("AB_", "202401121434_5364"));
    }

    /**
     * Returns true without checking installed apps when LoginConfigs says to skip SSO on service
     * login. Otherwise it is true if either SSO target reported by AliSSOLoginSupporter is
     * supported. Callers test it only together with showUI.
     */
    private boolean isSSOSupported() {
        if (LoginConfigs.isSkipSsoWhenServiceLogin()) {
            return true;
        }
        return AliSSOLoginSupporter.getInstance().isTaobaoSupported()
                || AliSSOLoginSupporter.getInstance().isAlipaySupported();
    }

    @Override
    public void addLoginListener(LoginListener listener) {
        LoginListenerManager.getInstance().addLoginListener(listener);
    }

    /**
     * Runs the deferred setup in this order: SDK setup with the stored context and envType,
     * installed-app tracking, a launch-data request when no valid session exists, the login
     * priority fetch, JS bridge plugin registration, and finally region info from cache or
     * network.
     */
    @Override
    public void doLazyInit() {
        new LoginInitializer().setupLogin(context, envType);
        AppListTracker.trackInstalledApps();

        // The session check comes after setupLogin so it queries an initialized SDK. The request
        // runs on TaskExecutor2, and its response is not read in this method.
        if (!isLogin()) {
            MtopApi mtopAPI = new MtopApi();
            mtopAPI.API_NAME = "mtop.taobao.widgetservice.getjsoncomponent";
            mtopAPI.VERSION = "1.0";
            mtopAPI.NEED_ECODE = false;
            mtopAPI.NEED_SESSION = false;
            mtopAPI.put("methodName", "execute");
            mtopAPI.put("cid", "GetLaunchDataService:GetLaunchDataService");
            JSONObject param = new JSONObject();
            param.put("configId", 578);
            mtopAPI.put("params", param);
            NetService netService = ServiceLocator.get(NetService.class);
            NetRequest request = new NetRequest(mtopAPI, MtopResponseData.class);
            TaskExecutor2.execute(new DispatchRunnable(1, netService, request));
        }

        // Priority fetching is enabled only when this is both a first launch and a reinstall;
        // fetchAndLogin is called either way.
        boolean isFirstLaunch = EnvCheck.isFirstLaunch();
        LoginPriorityController.getInstance().setFetchEnabled(isFirstLaunch && EnvCheck.isReinstalled());
        LoginPriorityController.getInstance().fetchAndLogin();

        // Exposes AliUccAuthorizeHandler to web pages under that plugin name.
        WVPluginManager.registerPlugin("AliUccAuthorizeHandler", AliUccAuthorizeHandler.class);

        // 尝试读取缓存的地区信息
        try {
            // Region info saved under lastRegion in the cbuLoginSP preferences is parsed into the
            // shared MemberInfoHolder.regionInfo. A parse failure is printed and leaves it null,
            // which triggers the network request below.
            SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE);
            String regionInfoStr = sp.getString("lastRegion", null);
            if (regionInfoStr != null) {
                MemberInfoHolder.regionInfo = JSON.parseObject(regionInfoStr, RegionInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A region preview request is queued only when no cached region was restored; its response
        // is not read in this method.
        if (MemberInfoHolder.regionInfo == null) {
            MtopApi mtopApi = new MtopApi();
            mtopApi.API_NAME = "mtop.cbu.app.member.login.mobileCode.preview";
            mtopApi.VERSION = "1.0";
            mtopApi.NEED_ECODE = false;
            mtopApi.NEED_SESSION = false;

            NetService netService = ServiceLocator.get(NetService.class);
            NetRequest netRequest = new NetRequest(mtopApi, MtopResponseData.class);
            // 这里直接使用RequestTask
            TaskExecutor2.execute(new RequestTask(netService, netRequest));
        }
    }

    /**
     * Collects login ids from each stored session that has a non-empty 1688ext entry in
     * loginServiceExt, by parsing that JSON into B2BMemberModel. If anything else fails while
     * reading the list, the error is printed and the ids gathered so far are returned. The result
     * is therefore never null but may be empty.
     */
    @Override
    public List<String> getAllAccountIds() {
        List<String> ids = new ArrayList<String>();

        try {
            SessionList sessionList = SecurityGuardManagerWraper.getSessionListFromFile();
            if (sessionList != null && sessionList.sessionModels != null && sessionList.sessionModels.size() > 0) {
                for (int i = 0; i < sessionList.sessionModels.size(); i++) {
                    SessionModel model = sessionList.sessionModels.get(i);
                    if (model != null && model.loginServiceExt != null) {
                        // A 1688ext value that fails to parse is logged, and that session is
                        // skipped rather than ending the loop.
                        String id1688Ext = model.loginServiceExt.get("1688ext");
                        if (!TextUtils.isEmpty(id1688Ext)) {
                            B2BMemberModel b2BMemberModel = null;
                            try {
                                b2BMemberModel = JSON.parseObject(id1688Ext, B2BMemberModel.class);
                            } catch (JSONException e) {
                                AppLog.errorText("AliMemberServiceSupport", "getAllAccountIds JSONException");
                            } catch (Exception e) {
                                AppLog.errorText("AliMemberServiceSupport", "getAllAccountIds Exception");
                            }
                            if (b2BMemberModel != null) {
                                ids.add(b2BMemberModel.getLoginId());
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * Returns the userId of every stored session in list order, with no filtering or
     * de-duplication. A missing or empty list gives an empty result, and any Throwable is printed,
     * returning what was collected before it.
     */
    @Override
    public List<String> getAllAccountUserIds() {
        List<String> userIds = new ArrayList<String>();

        try {
            SessionList sessionList = SecurityGuardManagerWraper.getSessionListFromFile();
            if (sessionList != null && sessionList.sessionModels != null && sessionList.sessionModels.size() > 0) {
                for (int i = 0; i < sessionList.sessionModels.size(); i++) {
                    SessionModel model = sessionList.sessionModels.get(i);
                    userIds.add(model.userId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return userIds;
    }

    @Override
    public String getLoginId() {
        return UserInfoManager.getInstance().getLoginId();
    }

    @Override
    public String getSid() {
        return UserInfoManager.getInstance().getSid();
    }

    @Override
    public String getUserId() {
        return UserInfoManager.getInstance().getUserId();
    }

    /**
     * Reads the startup configuration. env_mode picks envType; DEVICEID, IS_DEBUG and ttid go into
     * static fields of MemberDataProvider; and the JSON string stored under AliMemberService's
     * class name sets the login style.
     */
    @Override
    public void init(Context context, ServiceConfig config) {
        this.context = context;
        final String envMode = config.get("env_mode");
        if (EnvEnum.ONLINE.getEnvMode().equals(envMode)) {
            this.envType = 3;
        } else if (EnvEnum.PREPARE.getEnvMode().equals(envMode)) {
            this.envType = 2;
        }

        MemberDataProvider.deviceId = config.get("DEVICEID");
        final String version = config.get("PRODUCT_VERSION");
        // Boolean.parseBoolean gives false for null or for anything other than a case-insensitive
        // true, so a missing IS_DEBUG means false.
        MemberDataProvider.isDebug = Boolean.parseBoolean(config.get("IS_DEBUG"));
        MemberDataProvider.ttid = config.get("ttid");
        final String isShowRegister  = config.get("showRegister");
        Boolean isShowRegisterBoolean = Boolean.parseBoolean(isShowRegister);

        // When present, this value is a JSON object. For example, {"show_1688_login": true} sets
        // loginStyle 2 and false sets 1. An empty or missing value leaves loginStyle unchanged.
        String configParams = config.get(AliMemberService.class.getName());

        if (!TextUtils.isEmpty(configParams)) {
            JSONObject paramJson = JSON.parseObject(configParams);
            // The value is cast straight to boolean, so the key must be present as a JSON boolean.
            boolean show1688Login = (boolean) paramJson.get("show_1688_login");
            if (show1688Login) {
                LoginStyleHolder.loginStyle = 2;
            } else {
                LoginStyleHolder.loginStyle = 1;
            }
        }
    }

    public boolean isHasAllLogout() {
        return hasAllLogout;
    }

    public boolean isHasLogout() {
        return hasLogout;
    }

    /**
     * Asks SessionManager whether the stored session is valid, and on a valid session also calls
     * a_2.c() before returning true.
     */
    @Override
    public boolean isLogin() {
        boolean isLogin = SessionManager.getInstance(ApplicationHolder.getApplication()).checkSessionValid();
        if (isLogin) {
            anetwork.channel.stat.a_2.c();
        }
        return isLogin;
    }

    @Override
    public boolean isLoginUrl(String url) {
        return Login.isLoginUrl(url);
    }

    @Override
    public boolean isSupportTaobao() {
        return AliSSOLoginSupporter.getInstance().isTaobaoSupported();
    }

    /**
     * Synchronized so that only one caller at a time chooses and starts a login path. The checks
     * run in this order: the style shortcut, then the cached sid and token, then the SSO-driven
     * UI, then a plain SDK login.
     */
    @Override
    public synchronized void login(boolean showUI) {
        if (mPreLoginListener != null) {
            mPreLoginListener.onPreLogin();
        }
        // With mLoginType 0 and loginStyle 1 or 4, the SDK login runs directly. Example: init with
        // show_1688_login false sets style 1, so every call ends here; with style 2 the checks
        // below run.
        if (mLoginType == 0
                && (LoginStyleHolder.loginStyle == 1 || LoginStyleHolder.loginStyle == 4)) {
            Login.login(showUI);
            return;
        }
        // Both a sid and a login token must be present for this shortcut; if either is null, the
        // SSO and UI branch is considered.
        if (UserInfoManager.getInstance().getSid() != null && UserInfoManager.getInstance().getLoginToken() != null) {
            Login.login(showUI);
        } else {
            // Runs only when UI is allowed and isSSOSupported is true. Without a valid session it
            // either hands off to LoginPriorityController or opens the unified login activity;
            // with a valid session it falls back to Login.login.
            if (showUI && isSSOSupported()) {
                if (!SessionManager.getInstance(context).checkSessionValid()) {
                    // canFetchConfig decides between the priority flow, which gets an empty
                    // parameter map here, and launching the activity directly.
                    if (LoginPriorityController.getInstance().canFetchConfig()) {
                        TLog.logi("AliMemberServiceSupport", "[loginWithPriority]");
                        LoginPriorityController.getInstance().loginWithPriority(new HashMap<>());
                    } else {
                        // 登录中 统一拉起 UnifyLoginActivity
                        Intent intent = new Intent();
                        intent.setClassName(context, mUnifyLoginActivity);
                        // Android refuses to start an activity from a non-Activity context such as
                        // the Application unless FLAG_ACTIVITY_NEW_TASK is set.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        IntentPackageAdapter.startActivity(context, intent);
                    }
                } else {
                    Login.login(showUI);
                }
                return;
            }

            Login.login(showUI);
        }
    }

    /**
     * Launches SSO through SsoLogin.launchAlipay from the most recently resumed activity. Returns
     * false when no activity has resumed or it was collected, when that target is unsupported (a
     * toast is shown), or when the launch throws. Returns true only after launchAlipay returns
     * normally.
     */
    @Override
    public boolean loginAliPay() {
        boolean result = false;
        Activity top = lifeCycleCallBack != null ? lifeCycleCallBack.getTopActivity() : null;
        if (top == null) {
            return result;
        }

        if (AliSSOLoginSupporter.getInstance().isAlipaySupported()) {
            try {
                SsoLogin.launchAlipay(top);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 提示
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "该手机支付宝版本不支持免登操作,请升级最近的支付宝客户端", false);
        }
        return result;
    }

    @Override
    public void loginBySDK(boolean autoLogin) {
        Login.login(autoLogin);
    }

    /**
     * Same contract as loginAliPay, but launches through SsoLogin.launchTao with the remote SSO
     * parameters. Only SSOException is caught here, so other exceptions reach the caller.
     */
    @Override
    public boolean loginTaobao() {
        boolean result = false;
        Activity top = lifeCycleCallBack != null ? lifeCycleCallBack.getTopActivity() : null;
        if (top == null) {
            return result;
        }

        if (AliSSOLoginSupporter.getInstance().isTaobaoSupported()) {
            try {
                SsoLogin.launchTao(top, SsoLogin.getSsoRemoteParam());
                result = true;
            } catch (SSOException e) {
                e.printStackTrace();
            }
        } else {
            // 提示
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "该手机淘宝版本不支持免登操作,请升级最近的淘宝客户端", false);
        }

        return result;
    }

    /**
     * Like login(boolean), but with page parameters. Unlike it, every showUI request is settled
     * inside the first branch and returns, so the later style, token and SSO checks run only when
     * showUI is false.
     */
    @Override
    public synchronized void loginWithParams(boolean showUI, Map<String, String> params) {
        if (mPreLoginListener != null) {
            mPreLoginListener.onPreLogin();
        }
        String pageLoginType = "";
        // loginSource selects the special page flow; a null or empty map leaves it as the empty
        // string.
        if (params != null && !params.isEmpty()) {
            pageLoginType = params.get("loginSource");
        }
        if (showUI) {
            // The direct SDK page flow is used only when loginSource is ValriLor, neither SSO
            // target is supported, and a SIM card is present. This branch also flags the provider
            // from DataProviderFactory, and the cast assumes it is a MemberDataProvider.
            if ("ValriLor".equals(pageLoginType) && !AliSSOLoginSupporter.getInstance().isTaobaoSupported() && !AliSSOLoginSupporter.getInstance().isAlipaySupported() && NetworkUtil.hasSimCard(AppUtil.getApplication())) {
                ((MemberDataProvider)DataProviderFactory.getDataProvider()).setValriLorLogin(true);
                // 直接走sdk登录
                Bundle bundle = new Bundle();
                // A true checkEnv picks the one-key page type and false picks the SMS page type;
                // loginSource is copied into the bundle as well.
                if (NetworkUtil.checkEnv(AppUtil.getApplication())) {
                    bundle.putString("pageLoginType", "pageOnekeyLogin");
                } else {
                    bundle.putString("pageLoginType", "pageSmsLogin");
                }
                bundle.putString("loginSource",pageLoginType);
                Login.login(true, bundle);
            } else {
                // Here the priority flow receives the caller's full params map, not the empty map
                // that login(boolean) passes.
                if (LoginPriorityController.getInstance().canFetchConfig()) {
                    TLog.logi("AliMemberServiceSupport", "[loginWithPriority]");
                    LoginPriorityController.getInstance().loginWithPriority(params);
                } else {
                    // 登录中 统一拉起 UnifyLoginActivity
                    Intent intent = new Intent();
                    intent.setClassName(context, mUnifyLoginActivity);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // Every param is forwarded as a string extra, so the launched activity
                    // receives the same keys, for example loginSource.
                    if (params != null && !params.isEmpty()) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            intent.putExtra(entry.getKey(), entry.getValue());
                        }
                    }

                    IntentPackageAdapter.startActivity(context, intent);
                }
            }
            return;
        }

        // From here on the checks follow the same order as in login(boolean).
        if (mLoginType == 0
            && (LoginStyleHolder.loginStyle == 1 || LoginStyleHolder.loginStyle == 4)) {
            Login.login(showUI);
            return;
        }

        if (UserInfoManager.getInstance().getSid() != null && UserInfoManager.getInstance().getLoginToken() != null) {
            Login.login(showUI);
        } else {
            if (showUI && isSSOSupported()) {
                if (!SessionManager.getInstance(context).checkSessionValid()) {
                    // 登录中 统一拉起 UnifyLoginActivity
                    Intent intent = new Intent();
                    intent.setClassName(context, mUnifyLoginActivity);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    if (params != null && !params.isEmpty()) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            intent.putExtra(entry.getKey(), entry.getValue());
                        }
                    }
                    IntentPackageAdapter.startActivity(context, intent);
                } else {
                    Login.login(showUI);
                }
                return;
            }

            Login.login(showUI);
        }
    }

    /**
     * Synchronized with both login methods, so a logout cannot interleave with a login decision;
     * hasLogout is set only after Login.logout returns.
     */
    @Override
    public synchronized void logout() {
        if (logoutBusiness == null) {
            logoutBusiness = new LogoutBusiness();
        }
        Login.logout();
        this.hasLogout = true;
    }

    /**
     * Passes the current site, sid, login token and user id to Login.logout with the final flag
     * set to true, then sets hasAllLogout; unlike logout, it is not synchronized.
     */
    @Override
    public void logoutAll() {
        Login.logout(null, Login.getLoginSite(), Login.getSid(), Login.getLoginToken(), getUserId(), true);
        this.hasAllLogout = true;
    }

    @Override
    public void openMultiLogin(Activity activity) {
        AccountListComponent.openMultiAccountPage(activity);
    }

    @Override
    public void removeLoginListener(LoginListener listener) {
        LoginListenerManager.getInstance().removeLoginListener(listener);
    }

    @Override
    public void setAccountHandler(IAliMemberAccountHandler handler) {
        LoginListenerManager.getInstance().setAccountHandler(handler);
    }

    public void setHasAllLogout(boolean hasAllLogout) {
        this.hasAllLogout = hasAllLogout;
    }

    public void setHasLogout(boolean hasLogout) {
        this.hasLogout = hasLogout;
    }

    /**
     * Any non-zero type turns off the loginStyle shortcut in both login methods.
     */
    public void setLoginABConfig(int type) {
        this.mLoginType = type;
    }

    public void setPreLoginListener(OnPreLoginListener listener) {
        mPreLoginListener = listener;
    }

    /**
     * 设置协议标题及协议链接
     */
    public void setTitleAndProtocolItems(String agreementViewTitle,
                                         Map<String, String> agreementViewLinks) {
        // Each value is written only when non-empty, so an empty title or map keeps whatever a_2
        // already holds.
        if (!TextUtils.isEmpty(agreementViewTitle)) {
            anetwork.channel.stat.a_2.h_3 = agreementViewTitle;
        }
        if (!MapUtils.isMapEmpty(agreementViewLinks)) {
            anetwork.channel.stat.a_2.i = agreementViewLinks;
        }
    }

    /**
     * setClassName(Context, String) resolves the name inside the context's own package, so the
     * name must belong to this app.
     */
    public void setUnifyLoginActivity(String activityName) {
        mUnifyLoginActivity = activityName;
    }

    /**
     * The check and set happen under sLoginUILock, so among concurrent callers only the first
     * opens the login page. The flag is not cleared here, so later calls return early until other
     * code resets sLoginUIShowing.
     */
    @Override
    public void showLoginUI(Context context) {
        synchronized (LoginListenerManager.sLoginUILock) {
            if (LoginListenerManager.sLoginUIShowing) {
                return;
            }

            LoginListenerManager.sLoginUIShowing = true;
        }

        LoginController.getInstance().openLoginPage(context);
    }

    /**
     * Model 1 runs DefaultLogin without an activity, model 2 runs ActivityLogin on the given
     * activity, and model 4 launches SSO through launchAlipay. Models 2 and 4 do nothing when the
     * activity is null, and any other value, including 3, is ignored.
     */
    @Override
    public void login(Activity activity, int model) {
        switch(model){
            case 1:
                new DefaultLogin().login(null);
                break;
            case 2:
                if (activity == null) {
                    return;
                }
                new ActivityLogin().login(activity);
                break;
            case 4:
                if (activity == null) {
                    return;
                }
                try {
                    SsoLogin.launchAlipay(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void destory() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    /**
     * Holds only the last resumed activity, through a weak reference, so the tracker does not keep
     * a finished activity alive; the other callbacks are empty.
     */
    public static class LoginLifeCycleCallBack implements Application.ActivityLifecycleCallbacks {
        private WeakReference<Activity> mActivity;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        /**
         * Each resume replaces the reference, so it points to the most recently resumed activity
         * even after that activity pauses.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            if (mActivity != null) {
                mActivity.clear();
                mActivity = null;
            }

            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        /**
         * Null before any resume or after the activity has been collected, so callers must handle
         * a null result.
         */
        public Activity getTopActivity() {
            if (mActivity != null) {
                return mActivity.get();
            }

            return null;
        }
    }
}
