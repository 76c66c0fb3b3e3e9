/*
 * Prepares login-related services at startup and reacts to changes in login state. execute
 * registers this object on the default EventBus so that onEvent receives LoginEvent posts on a
 * background thread. It then configures the uploader, installs an account handler and a pre-login
 * hook, tries a silent re-login, and adds a listener that sends a device request after each
 * successful login. onEvent refreshes the tracked user name and cookies for each handled outcome.
 * The two LoginListener fields are created once, which keeps this instance from adding the same
 * listener twice.
 */
package com.alibaba.wireless.launch.init.core;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.common.user.mobile.AliMemberServiceSupport;
import com.alibaba.wireless.common.user.mobile.OnPreLoginListener;
import com.alibaba.wireless.cookie.CookieInjector;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.etag.AliCyvoNixSupport;
import com.alibaba.wireless.pick.V7FeedManager;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.IAliMemberAccountHandler;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.extra.cps.CpsHelper;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.login4android.session.SessionManager;
import com.uploader.export.IUploaderDependency;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;
import com.ut.device.UTDevice;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AliMemberInitTask extends BaseInitTask {

    /**
     * Key under which the listener in autoLogin stores the server time of the latest successful
     * login in InitDataPre.
     */
    public static final String LOGIN_SUCCESS_TIME = "login_success_time_stamp";

    /**
     * Listener whose success() calls callAdv; kept as a field so execute adds it only once per
     * instance.
     */
    private LoginListener mAdvLoginListener;
    /**
     * Created by the first autoLogin call and null until then; it records the login time and
     * refreshes the unread feed status.
     */
    private LoginListener mLoginListener;

    /**
     * Runs on a background thread, as the annotation requests; any status not listed in the switch
     * falls through with no action.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(LoginEvent loginEvent) {
        switch (loginEvent.getLoginStatus()) {
            // SUCCESS and WEEDOUT both trigger the preload. SUCCESS sets the tracked name to the
            // stored nick and user ID, while the other cases clear it to empty strings. Every case
            // then re-injects cookies.
            case SUCCESS:

                RocPagePreloadInitTask.loginPreLoad();

                UTLog.updateLoginUserName(LoginStorage.getInstance().getNick(), LoginStorage.getInstance().getUserId());
                CookieInjector.getInstance().injectorCookie();
                // Only a successful login is reported to CpsHelper.
                CpsHelper.uploadLogin();
                break;
            case CANCEL:
                UTLog.updateLoginUserName("", "");
                CookieInjector.getInstance().injectorCookie();
                break;
            case WEEDOUT:

                RocPagePreloadInitTask.loginPreLoad();

                UTLog.updateLoginUserName("", "");
                CookieInjector.getInstance().injectorCookie();
                break;
            case FAIL:
                UTLog.updateLoginUserName("", "");
                CookieInjector.getInstance().injectorCookie();
                break;
        }
    }

    @Override
    public void execute(String param) {
        // Registration comes first, so login events posted while the remaining setup runs already
        // reach onEvent.
        EventBus.getDefault().register(this);
        // Configures the uploader with the same steps as AusInitTask.uploadInit.
        uploadInit();
        AliMemberHelper.getService().setAccountHandler(new IAliMemberAccountHandler() {
            @Override
            public void before(String messageCode, Intent intent) {
                // Only the login-success message clears the AliCyvoNixSupport cache; the null
                // check covers a getCache call that returns null.
                if ("NOTIFY_LOGIN_SUCCESS".equals(messageCode)) {
                    if (AliCyvoNixSupport.instance().getCache() != null) {
                        AliCyvoNixSupport.instance().getCache().clean();
                    }
                }
            }

            @Override
            public void after(String s, Intent intent) {

            }
        });
        // The cast requires the registered member service to be an AliMemberServiceSupport; any
        // other implementation makes it throw ClassCastException.
        AliMemberServiceSupport serviceSupport = (AliMemberServiceSupport)AliMemberHelper.getService();
        serviceSupport.setPreLoginListener(new OnPreLoginListener() {
            @Override
            public void onPreLogin() {
                initLoginABConfig();
            }
        });
        // Any throwable from autoLogin is discarded, so the mAdvLoginListener setup below still
        // runs.
        try {
            autoLogin();
        } catch (Throwable t) {
        }
        // The null check keeps a second execute call from adding another copy; only success() does
        // work, calling callAdv after each login.
        if (mAdvLoginListener == null) {
            mAdvLoginListener = new LoginListener() {
                @Override
                public void success() {
                    callAdv();
                }

                @Override
                public void weedout() {
                }

                @Override
                public void cancel() {
                }

                @Override
                public void failured() {
                }

                @Override
                public boolean isOnlyCallback() {
                    return false;
                }
            };
            serviceSupport.addLoginListener(mAdvLoginListener);
        }
    }

    /**
     * Sends one asynchronous mtop request to mtop.taobao.widgetService.getJsonComponent carrying a
     * component ID, a method name and a params entry. The device identifiers are gathered into a
     * JSON object first and then flattened to a string, because params is put as a single JSON
     * string rather than as nested fields.
     */
    private void callAdv() {
        MtopApi tmpApi = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        tmpApi.put("cid", "launchUserLoginServiceForZhuKe:launchUserLoginServiceForZhuKe");
        tmpApi.put("methodName", "execute");
        JSONObject params = new JSONObject();
        params.put("utdId", UTDevice.getUtdid(AppUtil.getApplication()));
        params.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        params.put("platform", "android");
        params.put("imei", PhoneInfo.getImei(AppUtil.getApplication()));
        params.put("ttid", AppUtil.getTTID());
        params.put("androidId", PhoneInfo.getAndroidId(AppUtil.getApplication()));

        tmpApi.put("params", params.toJSONString());

        // NetService is looked up on each call; the listener ignores both progress and the
        // arriving result.
        NetService service = (NetService) ServiceManager.get(NetService.class);
        NetRequest rq = new NetRequest(tmpApi, MtopResponseData.class);
        service.asynConnect(rq, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i2) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {

            }
        });
    }

    @Override
    public String getTaskName() {
        return "ali_member";
    }

    /**
     * Adds mLoginListener once, then checks the stored session. A device with no stored sid, or
     * with a sid whose session is still valid, skips the login call.
     */
    private void autoLogin() {
        AliMemberService aliMemberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
        if (mLoginListener == null) {
            mLoginListener = new LoginListener() {
                @Override
                public void success() {
                    // The stored time comes from TimeStampManager.getServerTime, not from the
                    // device clock.
                    InitDataPre.getInstance().setLong(LOGIN_SUCCESS_TIME, TimeStampManager.getServerTime());
                    V7FeedManager.getInstance().updateUnReadFeedsStatus();
                }

                @Override
                public void failured() {

                }

                @Override
                public void cancel() {

                }

                @Override
                public void weedout() {

                }

                @Override
                public boolean isOnlyCallback() {
                    return false;
                }
            };
            aliMemberService.addLoginListener(mLoginListener);
        }
        // Re-login silently only when a stored session exists but is no longer valid
        if (!TextUtils.isEmpty(SessionManager.getInstance(AppUtil.getApplication()).getSid()) && !SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid()) {
            aliMemberService.login(false);
            return;
        }
    }

    /**
     * Invoked from the pre-login hook. It fetches the service again instead of keeping a
     * reference, using the same cast as execute.
     */
    private void initLoginABConfig() {
        AliMemberServiceSupport serviceSupport = (AliMemberServiceSupport)AliMemberHelper.getService();
        serviceSupport.setLoginABConfig(1);
    }

    /**
     * Sets the uploader context, derives an uploader environment from the environment key, and
     * installs a dependency built from that environment.
     */
    private void uploadInit() {
        UploaderGlobal.setContext(AppUtil.getApplication());
        int env = AliConfig.getENV_KEY();
        int environment;
        // Keys 0, 1 and 2 map to themselves, and any other key falls back to 0, so a key of 5
        // configures the uploader as environment 0.
        switch (env) {
            case 0:
                environment = 0;
                break;
            case 1:
                environment = 1;
                break;
            case 2:
                environment = 2;
                break;
            default:
                environment = 0;
                break;
        }
        // The same environment value goes both to the global element with the app key and to the
        // environment object, so the two agree.
        UploaderGlobal.putElement(environment, AliConfig.getAppKey());
        UploaderEnvironmentImpl2 uploaderEnvironment = new UploaderEnvironmentImpl2(AppUtil.getApplication());
        uploaderEnvironment.setEnvironment(environment);
        IUploaderDependency uploaderdDependency = new UploaderDependencyImpl(AppUtil.getApplication(), uploaderEnvironment);
        // The dependency is registered last, after the context and the element above are set.
        UploaderGlobal.putDependency(uploaderdDependency);
    }
}
