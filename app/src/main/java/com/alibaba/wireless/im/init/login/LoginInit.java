/*
 * Runs the BC ("im_bc") IM login for the app through one shared instance. It records which
 * identifiers have had the message SDK initialised and starts login through the SDK's
 * ILoginService. It turns the service's login events into IMLoginEvent posts on EventBus, log
 * lines, toasts and a force-logout dialog. Both loginBc overloads keep the same order: init the
 * SDK, look up the login service, swap in a fresh listener held in activeLoginListeners, call
 * login, then register the expression service and the view-config adapter. The logout methods act
 * only while the service reports logged in. logoutBc also uninitialises the SDK and clears the
 * registry flag, so a later login inits it again.
 */
package com.alibaba.wireless.im.init.login;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.im.init.YXMessageViewConfigAdapter;
import com.alibaba.wireless.im.service.event.IMLoginEvent;
import com.alibaba.wireless.im.service.event.InitMessageModuleCompleteEvent;
import com.alibaba.wireless.im.util.ReloginDialogManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;
import com.taobao.application.common.a_2;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.oldwangxin.ExpressionService;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.login.ErrorInfo;
import com.taobao.message.launcher.login.ILoginCallBack;
import com.taobao.message.launcher.login.ILoginService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import logging.GlobalFlags;

public class LoginInit {

    /**
     * Starts true. The first success, failure, logout or kick-off event in the callback-less
     * loginBc clears it. Only a success seen while it is still true runs onLoginInitComplete. The
     * callback overload never reads or changes it.
     */
    public boolean isInitialling = true;
    private static LoginInit instance;

    /**
     * Keyed by the raw identifier passed to initMsgSdk, not the mapped id used elsewhere. true
     * means the SDK was initialised; false means logoutBc uninitialised it.
     */
    private ArrayMap<String, Boolean> registries = new ArrayMap<>();

    /**
     * Latest login listener per "im_bc" identity; the listener it replaces is unregistered and
     * ignores any event still delivered to it.
     */
    private final ConcurrentHashMap<String, EventListener> activeLoginListeners = new ConcurrentHashMap<>();

    public static LoginInit getInstance(){
        if(instance == null){
            instance = new LoginInit();
        }
        return instance;
    }

    public void initMsgSdk(String identifier, String displayName) {
        // A missing or false entry means the SDK still needs init. A true entry makes repeat calls
        // for the same identifier do nothing.
        if(registries.get(identifier)==null||registries.get(identifier)==false) {
            registries.put(identifier,true);
            UserParam userParam = new UserParam(identifier, displayName, "8");
            MsgSdkAPI.getInstance().initSDK(userParam);
            MsgLog.i("im_chain_init", "LoginInit#initMsgSdk: sdk init complete");
        }
    }

    public void logoutBcAccount(String identifier) {
        // Maps the caller's identifier to the id that keys the login service for "im_bc".
        String userId = TaoIdentifierProvider.getIdentifier(identifier);
        ILoginService loginService = MsgSdkAPI.getInstance().getLoginService(userId, "im_bc");
        if(!loginService.isLogin()){
            return;
        }
        // Logs out without a callback, so the result reaches code only through registered login
        // listeners.
        loginService.logout(null);
    }

    public void logoutBc(String identifier) {
        String userId = TaoIdentifierProvider.getIdentifier(identifier);
        ILoginService loginService = MsgSdkAPI.getInstance().getLoginService(userId, "im_bc");
        if(!loginService.isLogin()){
            return;
        }
        loginService.logout(null);
        // Uninitialising the SDK and resetting the flag lets a later initMsgSdk for this
        // identifier init it again. Both steps are skipped when the user is not logged in, so the
        // flag then stays true.
        MsgSdkAPI.getInstance().unInit(userId);
        registries.put(identifier,false);
    }

    public void pureLogout(String identifier){
        String userId = TaoIdentifierProvider.getIdentifier(identifier);
        ILoginService loginService = MsgSdkAPI.getInstance().getLoginService(userId, "im_bc");
        if(!loginService.isLogin()){
            return;
        }
        loginService.logout(null);
    }

    /**
     * Inits the SDK, attaches a login event listener and starts login; each call's listener
     * replaces the previous one for that identifier.
     */
    public void loginBc(String userName, String displayName) {

      // Taken before SDK init, so the cost reported on success includes init, listener setup and
      // the login round trip.
      final long startTime = SystemClock.elapsedRealtime();
        initMsgSdk(userName, displayName);
        // The mapped id keys the login service, activeLoginListeners, the expression service and
        // the view config. userName itself is kept for initMsgSdk and the kick-off dialog.
        final String identifier = TaoIdentifierProvider.getIdentifier(userName);
        ILoginService loginService = MsgSdkAPI.getInstance().getLoginService(identifier, "im_bc");
        EventListener loginListener = new EventListener() {
            @Override
            public void onEvent(Event<?> event) {
                // The check compares by reference with this anonymous listener. A listener
                // replaced by a newer call returns here, even if an event was already on its way
                // to it.
                if(activeLoginListeners.get(identifier) != this){
                    return;
                }
                if(TextUtils.equals(event.type, "00001")){
                    long endTime = SystemClock.elapsedRealtime();
                    // For example, start 10000 ms and success at 10850 ms give costTime 850, which
                    // is logged and sent to UT as "costTime" = "850".
                    long costTime = endTime - startTime;
                    MsgLog.i("im_chain_init", "LoginInit#loginBc: login success cost time:" + costTime);
                    // for ut cost time
                    HashMap<String, String> argsMap = new HashMap<>();
                    argsMap.put("costTime", String.valueOf(costTime));
                    UTLog.customEvent("IMLogin", argsMap);
                    // Later successes skip this, so InitMessageModuleCompleteEvent is posted at
                    // most once per instance, while IMLoginEvent(1) is posted on every success.
                    if(isInitialling){
                        isInitialling = false;
                        onLoginInitComplete();
                    }
                    EventBus.getDefault().post(new IMLoginEvent(1));

                    if(GlobalFlags.isDebuggable()) {
                        ToastUtils.showToastSafe(0, "IM登录成功", false);
                    }

                }else if(TextUtils.equals(event.type, "00003")){
                    isInitialling = false;
                    // An ErrorInfo failure is only logged. Any other arg2 is logged and also
                    // toasted: with its text in debug builds, generic otherwise.
                    if(event.arg2 instanceof ErrorInfo){
                        MsgLog.e("im_chain_init", "LoginInit#loginBc: login failure" + ((ErrorInfo)event.arg2).getErrorMsg());
                    }else{
                        MsgLog.e("im_chain_init", "LoginInit#loginBc: login failure");
                        if(GlobalFlags.isDebuggable()){
                            ToastUtils.showToastSafe(0, "登录失败:"+event.arg2, false);
                        }else {
                            ToastUtils.showToastSafe(0, "登录失败", false);
                        }
                    }
                    EventBus.getDefault().post(new IMLoginEvent(2));
                }else if(TextUtils.equals(event.type, "000011")){
                    MsgLog.i("im_chain_init", "LoginInit#loginBc: logout");
                    isInitialling = false;
                    EventBus.getDefault().post(new IMLoginEvent(0));
                    if(GlobalFlags.isDebuggable()){
                        ToastUtils.showToastSafe(0, "IM退出登录", false);
                    }
                } else if(TextUtils.equals(event.type, "00009")){
                    MsgLog.i("im_chain_init", "LoginInit#loginBc: kickoff");
                    isInitialling = false;
                    EventBus.getDefault().post(new IMLoginEvent(0));
                    // The dialog gets the raw userName and displayName this call was made with.
                    // The force-logout broadcast follows it.
                    ReloginDialogManager.getInstance().showForceLogoutDialog(a_2.f(), userName, displayName);

                    WWBroadcasts.sendForceLogOutBroadcast();

                } else if(TextUtils.equals(event.type, "000012")) {
                    MsgLog.i("im_chain_init", "LoginInit#loginBc: timeout");
                }
            }
        };
        // The new listener is stored before it is registered, so it already passes the active
        // check when its first event arrives. The replaced one is taken off the service.
        EventListener previousListener = activeLoginListeners.put(identifier, loginListener);
        if(previousListener != null){
            loginService.unRegisterListener(previousListener);
        }
        loginService.registerLoginListener(loginListener);
      // Both callbacks are empty; success and failure are handled only by the event listener
      // above.
      loginService.login(new ILoginCallBack() {
        @Override
        public void onLoginSuccess(Long uid) {
        }

        @Override
        public void onLoginError(String code, String errorInfo) {
        }
      });

        // A new ExpressionService is created, initialised and registered for this id on every
        // login call.
        ExpressionService expressionService = new ExpressionService(identifier, "im_bc");
        expressionService.init();
        DelayInitContainer.getInstance().register(IExpressionService.class, identifier, "im_bc", expressionService);

        initSdkLoginSetting(identifier);

    }

    /**
     * Registers YXMessageViewConfigAdapter as the IMessageViewConfigService for this id under
     * "im_bc".
     */
    private void initSdkLoginSetting(String identifier) {

        // init view config
        GlobalContainer.getInstance().register(IMessageViewConfigService.class, identifier, "im_bc", new YXMessageViewConfigAdapter(identifier,"im_bc"));

    }

    /**
     * 登录初始化结束后置逻辑
     */
    private void onLoginInitComplete(){
        // The completion event is posted from a Runnable queued on Handler_, not from inside the
        // login listener callback.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new InitMessageModuleCompleteEvent());
            }
        });

    }

    /**
     * Same flow as the other overload, but it reports to callback: true on success, false on
     * failure or timeout. Logout and kick-off events never call it. It does not time the login or
     * touch isInitialling.
     */
    public void loginBc(String identifier, String displayName, final Callback callback) {
        initMsgSdk(identifier, displayName);
        final String userId = TaoIdentifierProvider.getIdentifier(identifier);
        ILoginService loginService = MsgSdkAPI.getInstance().getLoginService(userId, "im_bc");
        EventListener loginListener = new EventListener() {
            @Override
            public void onEvent(Event<?> event) {
                if(activeLoginListeners.get(userId) != this){
                    return;
                }
                if(TextUtils.equals(event.type, "00001")){
                    EventBus.getDefault().post(new IMLoginEvent(1));

                    if(GlobalFlags.isDebuggable()){
                        ToastUtils.showToastSafe(0, "IM登录成功", false);
                    }
                    MsgLog.i("im_chain_init", "LoginInit#loginBc: login");
                    callback.onResult(true);
                } else if(TextUtils.equals(event.type, "00003")){
                    // Unlike the other overload, only an ErrorInfo failure is toasted. Any other
                    // arg2 gives no log line and no toast, yet callback.onResult(false) still
                    // runs.
                    if(event.arg2 instanceof ErrorInfo){
                        MsgLog.e("im_chain_init", "LoginInit#loginBc: failure" + ((ErrorInfo)event.arg2).getErrorMsg());
                        if(GlobalFlags.isDebuggable()){
                            ToastUtils.showToastSafe(0, "登录失败:"+((ErrorInfo)event.arg2).getErrorMsg(), false);
                        }else {
                            ToastUtils.showToastSafe(0, "登录失败", false);
                        }
                    }
                    callback.onResult(false);
                    EventBus.getDefault().post(new IMLoginEvent(2));
                } else if(TextUtils.equals(event.type, "000011")){
                    MsgLog.i("im_chain_init", "LoginInit#loginBc: logout");
                    EventBus.getDefault().post(new IMLoginEvent(0));
                    if(GlobalFlags.isDebuggable()){
                        ToastUtils.showToastSafe(0, "IM退出登录", false);
                    }
                } else if(TextUtils.equals(event.type, "00009")){
                    MsgLog.e("im_chain_init", "LoginInit#loginBc: kickoff");
                    EventBus.getDefault().post(new IMLoginEvent(0));
                    // Kick-off posts IMLoginEvent(0) and shows the dialog with the raw identifier.
                    // It sends no force-logout broadcast and does not call the callback.
                    ReloginDialogManager.getInstance().showForceLogoutDialog(a_2.f(), identifier, displayName);
                } else if(TextUtils.equals(event.type, "000012")) {
                    MsgLog.e("im_chain_init", "LoginInit#loginBc: timeout");
                    // A timeout reports false, so one login attempt may call onResult twice if a
                    // failure event also arrives.
                    callback.onResult(false);
                }
            }
        };
        // Shares activeLoginListeners with the other overload, so a call to either overload
        // replaces the listener of an earlier call to either one for the same id.
        EventListener previousListener = activeLoginListeners.put(userId, loginListener);
        if(previousListener != null){
            loginService.unRegisterListener(previousListener);
        }
        loginService.registerLoginListener(loginListener);
        loginService.login(new ILoginCallBack() {
            @Override
            public void onLoginSuccess(Long uid) {

            }

            @Override
            public void onLoginError(String code, String errorInfo) {
            }
        });

        ExpressionService expressionService = new ExpressionService(userId, "im_bc");
        expressionService.init();
        DelayInitContainer.getInstance().register(IExpressionService.class, userId, "im_bc", expressionService);

        initSdkLoginSetting(userId);

    }

    /**
     * Receives true or false from the callback overload of loginBc, as described there.
     */
    public interface Callback {
        void onResult(boolean success);
    }

}
