/*
 * Sets up the shared member (login) service when the app starts. run first subscribes this object
 * to EventBus and sets mAliMemberService, which autoLogin and initLoginABConfig use, so neither
 * may run before it. It then installs an account handler and a pre-login hook, starts a login when
 * there is no session, picks the SDK environment and calls AliMemberSDK.init. When init succeeds,
 * the callback stores OAuth credentials for the chosen sign-in platform and registers a
 * SignInHandler for it in SignInRegistry. Login results come back two ways: the LoginListener
 * stores a timestamp and refreshes the red dot, and onEvent injects cookies again.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.oauth.AppCredential;
import com.ali.user.open.oauth.OauthPlatformConfig;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.common.user.mobile.AliMemberServiceSupport;
import com.alibaba.wireless.common.user.mobile.OnPreLoginListener;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.IAliMemberAccountHandler;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStatusHolder;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.extra.cps.CpsHelper;
import com.alibaba.wireless.util.AliEnvUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.workbench.RedDotHelper;
import com.taobao.android.launcher.biz.task.LaunchTask;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.android.sns4android.jsbridge.AccountBindJSBridge;
import com.taobao.android.sns4android.jsbridge.SNSJsbridge;
import com.taobao.login4android.utils.ReflectionHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import sns.MarqueeAdapter2;
import sns.SignInHandler;
import sns.SignInRegistry;

import alipay.AlipaySignIn;

import alipayinside.AlipayInsideSignIn;

import huawei.HuaweiSignIn;

import com.alibaba.wireless.cookie.CookieInjector;

import qq.LoginFromThirdKey;

import logging.AppLog;

import app.cyvonix.CyvoNixSupport;

import app.login.sns.TaobaoSnsSignIn;

import java.lang.reflect.Method;
import java.util.HashMap;

import jiuyou.JiuyouSignIn;

import wc.WcSignIn;

import weibo.LoginFromSecondKey;

import weixin.LoginFromFirstKey;

/**
 * One instance is both the launch task and the EventBus subscriber, so the fields set in run are
 * the same ones the listener and event handlers rely on later.
 */
public class InitAliMemberTask extends LaunchTask {
    /**
     * Key in InitDataPre under which the listener built in autoLogin writes the server time of the
     * latest successful login.
     */
    public static final String LOGIN_SUCCESS_TIME = "login_success_time_stamp";
    /**
     * Created lazily by autoLogin and kept, so the null check stops later calls from adding a
     * second listener to the member service.
     */
    private LoginListener mLoginListener;
    /**
     * Shared instance from MemberServiceHolder, set at the start of run and null before that.
     */
    private AliMemberService mAliMemberService;

    public InitAliMemberTask(String name) {
        super(name);
    }

    /**
     * Adds the listener once, then asks for a login only when isLogin() reports no session. The
     * false argument is the same loginUI flag that InitAlisdkTask.LoginImpl forwards to login, so
     * this login is started with that flag off.
     */
    private void autoLogin() {
        if (mLoginListener == null) {
            mLoginListener = new LoginListener() {
                @Override
                public void success() {
                    // Stores TimeStampManager's server time, not the device clock, and only then
                    // queries the red dot state for the newly logged-in user.
                    InitDataPre.getInstance().setLong(LOGIN_SUCCESS_TIME, TimeStampManager.getServerTime());
                    RedDotHelper.getInstance().queryRedDot();
                }

                // Failure, weedout and cancel do nothing in this listener, so the stored timestamp
                // keeps its last value on those outcomes.
                @Override
                public void failured() {
                }

                @Override
                public void weedout() {
                }

                @Override
                public void cancel() {
                }

                // Returns false, while the listener in InitAlisdkTask.LoginImpl returns true; the
                // member service decides what this flag changes.
                @Override
                public boolean isOnlyCallback() {
                    return false;
                }
            };
            // Reached only on the first call, inside the null check, so repeated autoLogin calls
            // leave one listener registered.
            mAliMemberService.addLoginListener(mLoginListener);
        }
        // When a session already exists no login call is made, and the listener added above stays
        // registered for later logins.
        if (!mAliMemberService.isLogin()){
            mAliMemberService.login(false);
        }
    }

    /**
     * Runs from the OnPreLoginListener set in run, so the A/B config value 1 is set each time the
     * service calls onPreLogin. The cast requires MemberServiceHolder to return an
     * AliMemberServiceSupport, otherwise it throws ClassCastException.
     */
    private void initLoginABConfig() {
        ((AliMemberServiceSupport) mAliMemberService).setLoginABConfig(1);
    }

    /**
     * EventBus delivers this on a background thread. Every status injects the cookies again, but
     * only SUCCESS also reports the login through CpsHelper. Any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(LoginStatusHolder loginStatusHolder) {
        switch (loginStatusHolder.getLoginStatus()) {
            case SUCCESS:
                CookieInjector.getInstance().injectorCookie();
                CpsHelper.uploadLogin();
                break;
            case FAIL:
                CookieInjector.getInstance().injectorCookie();
                break;
            case WEEDOUT:
                CookieInjector.getInstance().injectorCookie();
                break;
            case CANCEL:
                CookieInjector.getInstance().injectorCookie();
                break;
        }
    }

    @Override
    public void run(Application app, HashMap<String, Object> params) {
        // Registered before autoLogin and SDK init, so a LoginStatusHolder posted by a login
        // started later in run can reach onEvent.
        EventBus.getDefault().register(this);
        // Must come before setAccountHandler, setPreLoginListener and autoLogin, which all
        // dereference this field.
        mAliMemberService = MemberServiceHolder.getInstance();

        mAliMemberService.setAccountHandler(new IAliMemberAccountHandler() {

            @Override
            public void before(String broadcast, Intent intent) {
                // before() gets the broadcast name; only NOTIFY_LOGIN_SUCCESS clears the deletable
                // cache, and only when CyvoNixSupport has one, so a null cache is skipped, not
                // dereferenced.
                if ("NOTIFY_LOGIN_SUCCESS".equals(broadcast)) {
                    if (CyvoNixSupport.getInstance().getDeletableCache() != null) {
                        CyvoNixSupport.getInstance().getDeletableCache().clean();
                    }
                }
            }

            // Nothing is done after a broadcast is handled.
            @Override
            public void after(String broadcast, Intent intent) {

            }
        });

        ((AliMemberServiceSupport) mAliMemberService).setPreLoginListener(new OnPreLoginListener() {
            @Override
            public void onPreLogin() {
                // Delegates to initLoginABConfig, which casts the member service the same way as
                // the setPreLoginListener call above.
                initLoginABConfig();
            }
        });
        // Runs before AliMemberSDK.init, so the login request does not wait for SDK
        // initialization.
        autoLogin();

        // 1 = pre-release, 2 = test, anything else = online
        int envMode = AliEnvUtil.getEnv();
        // Example: getEnv() returning 1 selects PRE, 2 selects TEST, and 0, 3 or any other value
        // selects ONLINE; this is set before init is called.
        AliMemberSDK.setEnvironment((envMode == 1 ? Environment.PRE :
                (envMode == 2 ? Environment.TEST : Environment.ONLINE)));
        // Sign-in handlers are put into SignInRegistry only inside onSuccess; onFailure only
        // writes a debug log.
        AliMemberSDK.init(app, new InitResultCallback() {
            @Override
            public void onSuccess() {
                // The platform is fixed to PLATFORM_ALIPAY, so the first TextUtils.equals test
                // below matches and that branch builds the handler.
                SNSPlatform platform = SNSPlatform.PLATFORM_ALIPAY;
                SignInHandler handler = null;
                // errorResult is a static shared by every handler. It is created only when absent,
                // so each handler registered afterwards gets the same object.
                if (MarqueeAdapter2.errorResult == null) {
                    MarqueeAdapter2.errorResult = new MarqueeAdapter2.ErrorResult2();
                }
                if (TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_ALIPAY.getPlatform())) {
                    try {
                        TLogAdapter.e("Login.alipay3", "in Alipay3SignInHelper create");
                        // Only appKey and an empty targetId are filled in; pid, signType and scope
                        // are left null before the credential is stored under the key alipay.
                        AppCredential appCredential = new AppCredential();
                        appCredential.appKey = "YOUR_APP_KEY";
                        appCredential.pid = null;
                        appCredential.signType = null;
                        appCredential.targetId = "";
                        appCredential.scope = null;
                        // Any Throwable thrown while building or storing the credential is caught
                        // and dropped, so the handler below is still created and registered.
                        OauthPlatformConfig.setOauthConfig("alipay", appCredential);
                    } catch (Throwable e) {
                    }
                    handler = new AlipaySignIn();
                    handler.errorResult = MarqueeAdapter2.errorResult;
                    // The map is keyed by the SNSPlatform value, so a later put for the same
                    // platform replaces this handler.
                    SignInRegistry.getInstance().handlers.put(platform, handler);

                } else if (TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_ALIPAYINSIDE.getPlatform())) {
                    try {
                        AppCredential appCredential = new AppCredential();
                        appCredential.appKey = "YOUR_APP_KEY";
                        appCredential.pid = null;
                        appCredential.signType = null;
                        appCredential.targetId = "";
                        OauthPlatformConfig.setOauthConfig("alipay", appCredential);
                    } catch (Throwable e) {
                    }
                    handler = new AlipayInsideSignIn();
                    handler.errorResult = MarqueeAdapter2.errorResult;
                    SignInRegistry.getInstance().handlers.put(platform, handler);
                } else {
                    if (MarqueeAdapter2.errorResult == null) {
                        MarqueeAdapter2.errorResult = new MarqueeAdapter2.ErrorResult2();
                    }
                    if (TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_GOOGLE.getPlatform())
                            || TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_FACEBOOK.getPlatform())
                            || TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_TWITTER.getPlatform())
                            || TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_LINKEDIN.getPlatform())
                            || TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_LINE.getPlatform())) {
                        try {
                            Class<?> aClass = Class.forName("com.taobao.android.sns4android.SNSOverseaAuth");
                            Method init = aClass.getDeclaredMethod("init", SNSPlatform.class, String.class, String.class, String.class);
                            ReflectionHelper.invokeMethod(aClass, init, platform, "YOUR_APP_KEY", "", "");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_QQ.getPlatform())) {
                        String qq = LoginFromThirdKey.value;
                        try {
                            AppCredential appCredential = new AppCredential();
                            appCredential.appKey = "YOUR_APP_KEY";
                            appCredential.appSecret = "";
                            OauthPlatformConfig.setOauthConfig("qq", appCredential);
                        } catch (Throwable e) {
                        }
                        handler = new LoginFromThirdKey();

                    } else if (TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_WEIBO.getPlatform())) {
                        String weiXinAppId = LoginFromSecondKey.value;
                        try {
                            AppCredential appCredential = new AppCredential();
                            appCredential.appKey = "YOUR_APP_KEY";
                            appCredential.appSecret = "";
                            appCredential.redirectUrl = "";
                            OauthPlatformConfig.setOauthConfig("weibo", appCredential);
                        } catch (Throwable e) {
                        }
                        handler = new LoginFromSecondKey();

                    } else if (TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_WEIXIN.getPlatform())) {
                        String weiXinAppId = LoginFromFirstKey.value;
                        try {
                            AppCredential appCredential = new AppCredential();
                            LoginFromFirstKey.appKey = "YOUR_APP_KEY";
                            appCredential.appKey = "YOUR_APP_KEY";
                            appCredential.appSecret = "";
                            OauthPlatformConfig.setOauthConfig("wechat", appCredential);
                        } catch (Throwable e) {
                        }
                        handler = new LoginFromFirstKey();

                    } else if (TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_TAOBAO.getPlatform())) {
                        handler = new TaobaoSnsSignIn();

                    } else if (TextUtils.equals(SNSPlatform.PLATFORM_HUAWEI.getPlatform(), platform.getPlatform())) {//华为sns登录
                        handler = new HuaweiSignIn();

                    } else if (TextUtils.equals(SNSPlatform.PLATFORM_UC.getPlatform(), platform.getPlatform())) {// UC登录
                        try {
                            AppCredential appCredential = new AppCredential();
                            appCredential.appKey = "YOUR_APP_KEY";
                            appCredential.redirectUrl = "";
                            OauthPlatformConfig.setOauthConfig("jiuyou", appCredential);
                        } catch (Throwable e) {
                        }
                        handler = new JiuyouSignIn();

                    } else if (TextUtils.equals(platform.getPlatform(), SNSPlatform.PLATFORM_WC.getPlatform())) {
                        WcSignIn.appKey = "YOUR_APP_KEY";
                        WcSignIn.appSecret = "";
                        handler = new WcSignIn();
                    }
                    if (handler != null) {
                        handler.errorResult = MarqueeAdapter2.errorResult;
                        SignInRegistry.getInstance().handlers.put(platform, handler);
                    }

                    try {
                        WVPluginManager.registerPlugin("aluAccountBindJSBridge", AccountBindJSBridge.class);
                    } catch (Throwable throwable) {
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only the code and message are logged; no handler is registered and init is not
                // tried again.
                AppLog.logDebug("AliMemberSDK", "onFailure ----- code: " + code + " msg: " + msg);
            }
        });

        // Set after init has been called, not before, with the site string passed through
        // unchanged.
        AliMemberSDK.setMasterSite("1688");

        // Registered outside the init callback, so this bridge is added whether SDK init succeeds
        // or fails.
        WVPluginManager.registerPlugin("aluAuthJSBridge", SNSJsbridge.class);
    }

}
