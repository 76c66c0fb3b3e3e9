/*
 * Picks and starts a login method. It follows a priority list fetched from a remote config API, or
 * the built-in default list when the fetch fails or times out. fetchAndLogin requests the list,
 * and its success, error and 2000 ms timeout paths each store a list and replay any waiting login.
 * loginWithPriority first checks which SSO apps are installed. It then either logs in at once
 * through doLogin or parks one PendingLogin until a list exists. Access to the list goes through
 * synchronized methods, while the pending queue has its own lock.
 */
package com.alibaba.wireless.login;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.NetworkUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.user.UserPrefs;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.login.core.LoginTrack;
import numberauth.NumberAuthPrefetchEvent;
import logging.TaskExecutor2;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import strategy.AliPayLoginHandler;
import strategy.LoginHandler;
import strategy.PhoneNumberLoginHandler;
import strategy.TaoBaoLoginHandler;

// 按服务端下发的优先级依次尝试各登录方式，都不可用时走统一登录入口
public final class LoginPriorityController {
    /**
     * Each method passes a key to InstrumentAPI.support. When that returns true, the method hands
     * its arguments to surgeon$dispatch and returns that result instead of running its own body.
     * The nested classes hold their own flag, with keys starting again at "1".
     */
    private static transient ISurgeon $surgeonFlag;

    public final String logTag = "Login.LoginPriorityController";
    public final String logModule = "divine_launch";

    /**
     * Remote config API queried by fetchAndLogin, always at version "1.0", without ecode or
     * session.
     */
    public final String sortApiName = "mtop.alibaba.cbu.app.login.config.sort";
    /**
     * Starts false, so fetchAndLogin and canFetchConfig do nothing useful until
     * setFetchEnabled(true) is called.
     */
    public boolean fetchEnabled = false;

    /**
     * Fallback order used when the remote list is unavailable, errors or times out, and also when
     * the remote string parses to no entries. Its entries match the keys in handlers.
     */
    public final ArrayList<String> defaultLogins;
    /**
     * Maps each login name to its strategy. doLogin skips names that are not keys here.
     */
    public final HashMap<String, LoginHandler> handlers;

    // 服务端下发的登录方式优先级，未拉到时为 null
    @Nullable
    public List<String> sortedLogins;

    // 登录前待拉的任务
    public final ArrayList<PendingLogin> pendingWorkers = new ArrayList<>();
    // pendingWorkers 的锁
    public final Object lock = new Object();

    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built controller
     * to another thread.
     */
    public static volatile LoginPriorityController instance;

    /**
     * Lazily creates the single controller, locking on the class only while instance is still
     * null.
     */
    public static LoginPriorityController getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LoginPriorityController) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            synchronized (LoginPriorityController.class) {
                if (instance == null) {
                    instance = new LoginPriorityController();
                }
            }
        }
        return instance;
    }

    public LoginPriorityController() {
        defaultLogins = new ArrayList<>(Arrays.asList(
                "taoBao",
                "aliPay",
                "phoneNumber"
        ));

        handlers = new HashMap<>();
        handlers.put("taoBao", new TaoBaoLoginHandler());
        handlers.put("aliPay", new AliPayLoginHandler());
        handlers.put("phoneNumber", new PhoneNumberLoginHandler());
    }

    /**
     * Holds the parameters of one login call made before a priority list existed, so the call can
     * be replayed later.
     */
    public static final class PendingLogin {

        private static transient ISurgeon $surgeonFlag;

        public final Map<String, String> loginParams;

        public PendingLogin(@NonNull Map<String, String> loginParams) {
            this.loginParams = loginParams;
        }

        /**
         * Goes through the singleton rather than an outer reference, so the replay always runs
         * against the shared handlers and list.
         */
        public final void resumeLogin(@NonNull List<String> sortedLogin) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, sortedLogin});
                return;
            }
            getInstance().doLogin(sortedLogin, loginParams);
        }

    }

    /**
     * Runs the whole decision inside the SSO info callback, because handler availability is only
     * known once that answer arrives.
     */
    public final void loginWithPriority(@Nullable Map<String, String> loginParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, loginParams});
            return;
        }
        TLog.logi(logModule, logTag, "[loginWithPriority]");

        AliSSOLoginSupporter.getInstance().getSSOLoginInfoAsync((isTbInstalled, isAlipayInstalled) -> {
            TLog.logi(logModule, logTag, "[getSSOLoginInfo]: tb:" + isTbInstalled + " ; zfb:" + isAlipayInstalled);

            // Must run before doLogin, since doLogin chooses by isAvailable. The phone number
            // handler's availability is not set here.
            handlers.get("taoBao").setAvailable(isTbInstalled);
            handlers.get("aliPay").setAvailable(isAlipayInstalled);

            ISurgeon surgeon1 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon1, "7")) {
                surgeon1.surgeon$dispatch("7", new Object[]{this, loginParams});
                return;
            }

            // null: 没拉到配置
            List<String> toUseLoginSortConfig = getSortedLogins();

            ISurgeon surgeon2 = $surgeonFlag;
            boolean isPreAuthTbLogin;
            // The result of key "8" replaces the cached login info check entirely.
            if (InstrumentAPI.support(surgeon2, "8")) {
                isPreAuthTbLogin = (Boolean) surgeon2.surgeon$dispatch("8", new Object[]{this});
            } else if (UserPrefs.getInstance().getLoginInfo() != null) {
                // 是否有缓存的预登录信息
                HashMap<String, String> loginInfo = UserPrefs.getInstance().getLoginInfo();
                // For example, cached info with loginType "taobao" or "alipayAso" skips the
                // priority list and opens the base LoginHandler. Any other value, or no cached
                // info, falls through to the list.
                isPreAuthTbLogin = TextUtils.equals("alipayAso", loginInfo.get("loginType"))
                        || TextUtils.equals("taobao", loginInfo.get("loginType"));
            } else {
                isPreAuthTbLogin = false;
            }

            // 如果有应用内淘宝或支付宝 sso 登录，再走统一登录入口
            if (isPreAuthTbLogin) {
                TLog.logi(logModule, logTag, "pre login");
                LoginHandler loginHandler = new LoginHandler();
                loginHandler.performLogin(loginParams);
            } else {
                // A null list means no fetch result, error or timeout has stored one yet.
                if (toUseLoginSortConfig != null) {
                    TLog.logi(logModule, logTag, "login based on: " + toUseLoginSortConfig);
                    doLogin(toUseLoginSortConfig, loginParams);
                } else {
                    TLog.logi(logModule, logTag, "api requesting, wait...");
                    // The login is parked until fetchAndLogin's callbacks or timeout store a list
                    // and call scheduleWorker.
                    enqueueLoginWorker(loginParams);
                }
            }
        });
    }

    /**
     * Walks logins in order and starts the first handler that is present and available, then
     * returns.
     */
    public final void doLogin(@NonNull List<String> logins, @Nullable Map<String, String> loginParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, logins, loginParams});
            return;
        }
        TLog.logi(logModule, logTag, "doLogin");

        // For example, with ["aliPay","taoBao","phoneNumber"], Alipay not installed and Taobao
        // installed, the loop skips aliPay and logs in through taoBao. Unknown names such as
        // "wechat" are simply skipped.
        for (String login : logins) {
            LoginHandler handler = handlers.get(login);
            if (handler == null) {
                continue;
            }
            if (handler.isAvailable()) {
                handler.performLogin(loginParams);
                return;
            }
        }

        // Reached when no listed handler exists or none is available, including an empty list.
        TLog.loge(logModule, logTag, "config illegal，use unify activity");
        LoginHandler loginHandler = new LoginHandler();
        loginHandler.performLogin(loginParams);
    }

    /**
     * Same network and flag test as fetchAndLogin's guard, but it does not check whether a list is
     * already stored.
     */
    public final boolean canFetchConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return fetchEnabled && NetworkUtil.checkEnv(AppUtil.getApplication());
    }

    /**
     * Keeps at most one parked login. A second call while one is waiting is logged and its
     * parameters are discarded.
     */
    private void enqueueLoginWorker(@Nullable Map<String, String> loginParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, loginParams});
            return;
        }

        TLog.logi(logModule, logTag, "[enqueueLoginWorker]");

        synchronized (lock) {
            // The emptiness check and the add share one lock hold, so two concurrent callers
            // cannot both enqueue.
            if (!pendingWorkers.isEmpty()) {
                TLog.loge(logModule, logTag, "[enqueueLoginWorker] already has work");
                return;
            }
            pendingWorkers.add(new PendingLogin(loginParams));
        }
        // 入队期间配置可能已下发
        if (getSortedLogins() != null) {
            // Covers a list stored after loginWithPriority saw null but before this worker was
            // queued. Without it, nothing would replay the login.
            scheduleWorker();
        }
    }

    /**
     * The getter and setter synchronize on the controller itself, not on lock, so reading the list
     * never waits on the queue.
     */
    public final synchronized void setSortedLogins(List<String> sortedLogins) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, sortedLogins});
            return;
        }
        this.sortedLogins = sortedLogins;
    }

    @Nullable
    public final synchronized List<String> getSortedLogins() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (List<String>) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return sortedLogins;
    }

    private void scheduleWorker() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }

        TLog.logi(logModule, logTag, "[scheduleWorker]");

        ArrayList<PendingLogin> workers;
        // The queue is copied and cleared under the lock, and the logins run after the lock is
        // released. No handler runs while the lock is held, and a worker is replayed only once
        // even if scheduleWorker runs twice.
        synchronized (lock) {
            workers = new ArrayList<>(pendingWorkers);
            pendingWorkers.clear();
        }

        List<String> sortedLogins = getSortedLogins();  // 到达这里应该是有排序后的登录方式表了
        // Each parked login goes through doLogin with the same snapshot of the list.
        for (PendingLogin pendingLogin : workers) {
            pendingLogin.resumeLogin(sortedLogins);
        }
    }

    // 按优先级返回当前可用的登录方式，都不可用时返回 password
    public final String getAvailableLoginType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // Checks installed apps and the SIM card directly instead of handler availability. For
        // example, "taoBao".toLowerCase() returns "taobao" and "aliPay" returns "alipay", while
        // "phoneNumber" keeps its case.
        List<String> sortedLogins = getSortedLogins();
        if (sortedLogins != null) {
            for (String login : sortedLogins) {
                if (TextUtils.equals(login, "taoBao") && AliSSOLoginSupporter.getInstance().isTaobaoSupported()) {
                    return "taoBao".toLowerCase();
                }
                if (TextUtils.equals(login, "aliPay") && AliSSOLoginSupporter.getInstance().isAlipaySupported()) {
                    return "aliPay".toLowerCase();
                }
                if (TextUtils.equals(login, "phoneNumber") && NetworkUtil.hasSimCard(AppUtil.getApplication())) {
                    return "phoneNumber";
                }
            }
        }
        return "password";
    }

    /**
     * Only toggles the flag; it does not start a fetch.
     */
    public final void setFetchEnabled(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, enabled});
            return;
        }

        fetchEnabled = enabled;
    }

    /**
     * Turns the comma-separated loginSortConfig string into a list of trimmed, non-empty names in
     * their original order.
     */
    private List<String> parseLoginSortConfig(JSONObject config) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (List<String>) surgeon.surgeon$dispatch("14", new Object[]{this, config});
        }

        // Returns the defaultLogins object itself, not a copy, whenever parsing yields nothing.
        List<String> loginSortConfig = defaultLogins;

        ArrayList<String> logins = new ArrayList<>();

        String loginSortConfigStr = config.getString("loginSortConfig");
        // For example, " aliPay, ,taoBao " gives ["aliPay","taoBao"], while a missing value, "" or
        // " , " falls back to the defaults.
        if (loginSortConfigStr != null && !TextUtils.isEmpty(loginSortConfigStr)) {
            String[] split = loginSortConfigStr.split(",");
            for (String s : split) {
                s = s.trim();
                if (!TextUtils.isEmpty(s)) {
                    logins.add(s);
                }
            }
        }
        // The parsed list is used only if it holds at least one name, so the result is never an
        // empty list.
        if (!logins.isEmpty()) {
            loginSortConfig = logins;
        }
        return loginSortConfig;
    }

    /**
     * Starts the single config request. It stores a list by whichever comes first: success, error
     * or the timeout.
     */
    public final void fetchAndLogin() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        TLog.logi(logModule, logTag, "fetchAndLogin");

        // Skips the request when fetching is disabled, the network check fails, or a list is
        // already stored, so repeat calls after a result do not fetch again.
        if (!fetchEnabled || !NetworkUtil.checkEnv(AppUtil.getApplication()) || getSortedLogins() != null) {
            TLog.logi(logModule, logTag, "no need fetch");
            return;
        }

        MtopRequest request = new MtopRequest();
        request.setApiName(sortApiName);
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("sceneName", "login");
        request.setData(ReflectUtil.convertMapToDataStr(params));

        // Uses the "INNER" Mtop instance and turns the sceneName parameter into the request data
        // string.
        Mtop mtop = Mtop.instance("INNER", AppUtil.getApplication());
        MtopBusiness business = MtopBusiness.build(mtop, request);
        business.registerListener(new IRemoteListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;
                }

                TLog.logi(logModule, logTag, "onSuccess, baseOutDo: " + baseOutDo);
                // When the body is not a POJOResponse, nothing is stored here, and the 2000 ms
                // timeout later applies the defaults.
                if (baseOutDo instanceof POJOResponse) {
                    JSONObject config = ((POJOResponse)baseOutDo).getData();
                    HashMap<String, String> errorPrams = new HashMap<>();
                    errorPrams.put("loginSortConfig", config.getString("loginSortConfig"));
                    TLog.logi(logModule, logTag, "loginSortConfig: " + config.getString("loginSortConfig"));
                    LoginTrack.trackEndFetchProtocol("success", errorPrams);

                    // Number auth prefetch is triggered before the list is stored, so it begins
                    // before any parked login is replayed.
                    List<String> loginSortConfig = parseLoginSortConfig(config);
                    // 顺手触发
                    maybePrepareNumberAuth(loginSortConfig);
                    setSortedLogins(loginSortConfig);

                    // Replays only if a login was parked. Otherwise the stored list serves later
                    // loginWithPriority calls directly.
                    if (!pendingWorkers.isEmpty()) {
                        scheduleWorker();
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, i, mtopResponse, o});
                    return;
                }
                TLog.logi(logModule, logTag, "onError");
                // Tracks "UNKNOWN" when no response object is given, otherwise the response's ret
                // code.
                String errorCode = "UNKNOWN";
                if (mtopResponse != null) {
                    errorCode = mtopResponse.getRetCode();
                }
                HashMap<String, String> errorPrams = new HashMap<>();
                errorPrams.put("errorCode", errorCode);
                LoginTrack.trackEndFetchProtocol("error", errorPrams);
                // Any request error falls back to the built-in order, so parked logins still
                // proceed.
                setSortedLogins(defaultLogins);
                if (!pendingWorkers.isEmpty()) {
                    scheduleWorker();
                }
            }
        });
        // The timeout is posted only after the request starts, and always 2000 ms later.
        business.startRequest(POJOResponse.class);
        LoginTrack.trackStartFetchProtocol();

        // 超时仍未拉到配置时取消请求，按默认配置处理
        Handler_.getHandler(false).postDelayed(new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {

                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                TLog.logi(logModule, logTag, "onTimeout");
                // A list stored by success or error makes the timeout do nothing. Otherwise it
                // cancels the request and applies the defaults.
                if (sortedLogins == null) {
                    TLog.logi(logModule, logTag, "cancel request");
                    LoginTrack.trackCancelFetchProtocol();
                    business.cancelRequest();
                    setSortedLogins(defaultLogins);

                    if (!pendingWorkers.isEmpty()) {
                        scheduleWorker();
                    }
                }
            }
        }, 2000L);
    }

    /**
     * Returns "unFetchPriory" when no list is stored yet.
     */
    public final String getFirstLoginType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        List<String> logins = sortedLogins;
        if (logins != null) {
            // Lists stored by this class are never empty, as the defaults hold three names and
            // parsing never returns an empty list.
            return logins.get(0);
        } else {
            return "unFetchPriory";
        }
    }

    // 首选手机号登录时，预先触发号码认证
    private void maybePrepareNumberAuth(List<String> sortedLogins) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, sortedLogins});
            return;
        }

        // Runs the prefetch on TaskExecutor2 only when phoneNumber leads the list and a
        // NumberAuthService is registered with ServiceFactory.
        if (!sortedLogins.isEmpty()
                && TextUtils.equals(sortedLogins.get(0), "phoneNumber")
                && ServiceFactory.getService(NumberAuthService.class) != null) {

            TaskExecutor2.execute(new NumberAuthPrefetchEvent());
        }
    }

}
