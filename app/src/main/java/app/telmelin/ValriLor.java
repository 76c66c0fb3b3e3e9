/*
 * Turns an incoming launch link into a NavRequest and drives the navigation that follows it,
 * through a lazily created shared instance. initFlow parses the launching activity's intent into
 * navRequest and generates a flow ID. navigateNewFlow or navigateReappear then route that request,
 * and each navigation callback sets navRequest back to null when it finishes. handleAwakeIntent,
 * navigateReappear and reportFlow send gateway requests built by buildTrafficRequest, which carry
 * awakeUrl and the flow ID. A reappear response can carry a versioned local config; updateConfig
 * stores it in a named cache, and getQueryFromFlowID later reads it to find a local nav URL for a
 * new flow.
 */
package app.telmelin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.flow.FlowService;
import com.alibaba.wireless.valrilor.clip.IClipBoardChecker;
import com.alibaba.wireless.valrilor.nav.INav;
import com.alibaba.wireless.valrilor.nav.INavCallBack;
import com.alibaba.wireless.valrilor.parser.IFlowUrlParser;
import com.alibaba.wireless.valrilor.req.FlowTrafficResponse;
import com.alibaba.wireless.valrilor.req.FlowTrafficResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.watcher.landing.LandingTracker;

import clipboard.ClipBoardChecker;
import de.greenrobot.event.EventBus;

import selnetor.SelneTor;
import flowevent.FlowStatusEvent;
import flownav.DirectNav;
import flownav.RouterNav;
import flownav.UrlNav;
import flowsupport.FlowNavHandler;
import flowsupport.LaunchChecker;
import flowsupport.OaidHelper;
import flowsupport.ReferrerUtil;
import logging.TaskExecutor2;
import service.ServiceLocator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class ValriLor {
    public ValriLor() {
        // cacheName fixes the cache that getCache creates on first use, so every reader and writer
        // of the local config shares the same store.
        cacheName = "FlowGateV2CacheByReappear";
    }

    /**
     * The JVM initialises this holder class the first time getInstance touches it, so the instance
     * is created lazily and only once.
     */
    public static final class InstanceHolder {
        public static final ValriLor instance = new ValriLor();
    }

    public static ValriLor getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The link that woke the app. initFlow and handleAwakeIntent set it, every traffic request
     * sends it, and clearAwakeUrl and a report response reset it to empty.
     */
    public String awakeUrl;
    public final FlowService flowService = ServiceLocator.get(FlowService.class);
    public IFlowUrlParser urlParser;
    /**
     * The request for the current launch. initFlow creates it, the navigate methods change it, and
     * each callback's after() sets it to null, so navigateNewFlow, navigateReappear and
     * navigateWithLogin do nothing until initFlow runs again.
     */
    public NavRequest navRequest;
    public IClipBoardChecker clipBoardChecker;
    /**
     * Fetched at the start of navigateNewFlow and navigateReappear; navigateWithLogin relies on
     * one of those having run first.
     */
    public AliMemberService memberService;

    public void setUrlParser(IFlowUrlParser parser) {
        this.urlParser = parser;
    }

    public void setClipBoardChecker(ClipBoardChecker clipBoardChecker) {
        this.clipBoardChecker = clipBoardChecker;
    }

    public IClipBoardChecker getClipBoardChecker() {
        return clipBoardChecker;
    }

    /**
     * Builds a fresh navRequest with link type 4, the reappear flag and the launch type (default
     * "COLD"), and records first launch. Every return path generates a flow ID first, seeded by
     * the link URL, or by null when there is no activity or intent.
     */
    public NavRequest initFlow(Activity activity) {
        navRequest = new NavRequest();
        navRequest.setLinkType(4);
        navRequest.setReappear(TelmeLin.getInstance().isReappear());
        navRequest.setLaunchType(com.taobao.application.common.a_2.e().getString("launchType", "COLD"));
        boolean firstLaunch = LaunchChecker.isFirstLaunch();
        if (firstLaunch) {
            FlowHelper.INSTANCE.onFirstLaunch();
        }
        TelmeLin.getInstance().setFirstLaunch(firstLaunch);
        // With no activity or intent there is no link, so navRequest keeps only the launch fields
        // set above.
        if (activity == null) {
            flowService.generateFlowID(null);
            return navRequest;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            flowService.generateFlowID(null);
            return navRequest;
        }
        String linkUrl = intent.getDataString();
        if (TextUtils.isEmpty(linkUrl)) {
            flowService.generateFlowID(linkUrl);
            return navRequest;
        }
        FlowHelper.INSTANCE.handleIntent(intent, "amug");
        navRequest.setLinkUrl(linkUrl);
        // awakeUrl keeps the raw link even if the parser below rewrites linkUrl, and the traffic
        // requests send this raw form.
        awakeUrl = linkUrl;
        LandingTracker.instance().addProperty("link_url", awakeUrl);
        Uri uri = Uri.parse(linkUrl);
        navRequest.setScheme(uri.getScheme());
        navRequest.setHost(uri.getHost());
        navRequest.setReferrer(ReferrerUtil.getReferrer(activity));
        FlowHelper.INSTANCE.onLinkReceived(navRequest);
        /**
         * 回流辅助解析
         */
        if (urlParser != null) {
            // The parser, which also receives navRequest, may replace the link with the URL to
            // navigate to. An empty result ends the flow here and closes landing tracking with
            // code 1.
            linkUrl = urlParser.parseLinkUrl(uri, navRequest);
        }
        if (TextUtils.isEmpty(linkUrl)) {
            flowService.generateFlowID(linkUrl);
            LandingTracker.instance().finish(1);
            return navRequest;
        }
        navRequest.setNavUrl(linkUrl);
        String backUrl = getBackUrl(uri);
        uri = Uri.parse(linkUrl);
        if (backUrl == null || TextUtils.isEmpty(backUrl)) {
            backUrl = getBackUrl(uri);
        }
        String source = getQueryParam(uri, "source");
        // An empty source leaves any source already on navRequest unchanged. The fields below are
        // overwritten even when the value is null or empty.
        if (!TextUtils.isEmpty(source)) {
            navRequest.setSource(source);
        }
        navRequest.setBackUrl(backUrl);
        navRequest.setPackageName(getQueryParam(uri, "package"));
        navRequest.setAmugBiz(getQueryParam(uri, "amug_biz"));
        navRequest.setAmugFlowSource(getQueryParam(uri, "amug_fl_src"));
        FlowHelper.INSTANCE.onLinkParsed(navRequest);
        flowService.generateFlowID(linkUrl);
        return navRequest;
    }

    /**
     * Handles a link delivered to a running activity by recording it as awakeUrl and marking the
     * session interactive. Only links containing "awake_id" send a "navigate" gateway request
     * through TaskExecutor2, and NavigateDataListener handles its result.
     */
    public void handleAwakeIntent(Intent intent) {
        String linkUrl = intent.getDataString();
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }
        awakeUrl = linkUrl;
        TelmeLin.getInstance().setInteractive(true);
        LandingTracker.instance().onLandingCreate();
        if (awakeUrl.contains("awake_id")) {
            // The request is built here, before the task runs, so it captures the current awakeUrl
            // and flow ID.
            NetRequest request = buildTrafficRequest("navigate");
            TelmeLin.getInstance().reportRequestStart("navigate", awakeUrl);
            TaskExecutor2.execute(() -> ServiceLocator.get(NetService.class)
                    .asynConnect(request, new NavigateDataListener(this)));
        }
    }

    public void clearAwakeUrl() {
        awakeUrl = "";
    }

    /**
     * Returns "" instead of throwing when the Uri is null or non-hierarchical, where
     * getQueryParameter throws UnsupportedOperationException. A missing key still yields null.
     */
    public String getQueryParam(Uri uri, String key) {
        try {
            return uri.getQueryParameter(key);
        } catch (UnsupportedOperationException | NullPointerException e) {
            //ignored
            return "";
        }
    }

    /**
     * Tries "backUrl", then "backurl", then "back_url", moving on whenever the value is null or
     * empty. For "?back_url=x" it returns x after two misses.
     */
    public String getBackUrl(Uri uri) {
        String backUrl = getQueryParam(uri, "backUrl");
        if (TextUtils.isEmpty(backUrl)) {
            backUrl = getQueryParam(uri, "backUrl".toLowerCase());
            if (TextUtils.isEmpty(backUrl)) {
                backUrl = getQueryParam(uri, "back_url");
            }
        }
        return backUrl;
    }

    /**
     * Created lazily by getCache, not in the constructor.
     */
    @Nullable
    public ContainerCacheFacade cache;

    public final String cacheName;

    @NonNull
    public ContainerCacheFacade getCache() {
        if (cache == null) {
            cache = new ContainerCacheFacade(cacheName);
        }
        return cache;
    }

    /**
     * Looks the service up on every call, unlike the flowService field, which is resolved once at
     * construction. buildTrafficRequest falls back to it when the field is null.
     */
    public FlowService getFlowService() {
        return ServiceLocator.get(FlowService.class);
    }

    /**
     * Chooses DirectNav or RouterNav from the request. For a new flow it first tries a nav URL
     * cached for the flow ID and otherwise hands off to FlowNavHandler.navigateWithRemote. An
     * existing flow navigates with the parsed request unchanged.
     */
    public void navigateNewFlow(Activity activity) {
        if (navRequest == null || activity == null) {
            return;
        }
        TelmeLin.getInstance().reportLaunchUrl(navRequest.getLaunchUrl());
        memberService = ServiceLocator.get(AliMemberService.class);
        INavCallBack navCallBack = new INavCallBack() {
            @Override
            public void after() {
                navRequest = null;
                FlowHelper.INSTANCE.onNavFinished();
                TelmeLin.getInstance().reportNavEnd();
            }
        };
        INav iNav;
        if (navRequest.isDirectNav()) {
            iNav = new DirectNav();
        } else {
            iNav = new RouterNav();
        }
        if (flowService.isNewFlow()) {
            navRequest.setNewFlow(true);
            // The lookup key is the second dot-separated part of the flow ID, matched against the
            // config that updateConfig saved.
            String query = getQueryFromFlowID(flowService.getFlowID());
            if (!TextUtils.isEmpty(query)) {
                TelmeLin.getInstance().reportLocalNavigate();
                navRequest.setNavUrl(query);
                iNav.onNav(navRequest, navCallBack);
            } else {
                FlowNavHandler.navigateWithRemote(iNav, navCallBack);
            }
        } else {
            navRequest.setNewFlow(false);
            iNav.onNav(navRequest, navCallBack);
        }
        // Finishes SelneTor with code 2003 and a message naming the chosen navigator class and
        // FlowHelper.isBackToHome.
        SelneTor.getInstance().finish(
                2003,
                String.format("navtype = %s,isBackToHome = %b", iNav.getClass().getSimpleName(), FlowHelper.isBackToHome));
        LandingTracker.instance().onStartFlowEnd();
    }

    /**
     * Asks the gateway with type "reappear" what to do. A successful response with a non-empty
     * action posts a true status event and navigates through RouterNav using the params stored
     * under that action. A failed request or an empty action posts false. Missing response data or
     * params returns without an event or a config update.
     */
    public void navigateReappear(Activity activity) {
        if (navRequest == null || activity == null) {
            return;
        }
        INavCallBack navCallBack = new INavCallBack() {
            @Override
            public void after() {
                navRequest = null;
                FlowHelper.INSTANCE.onNavFinished();
                TelmeLin.getInstance().reportNavEnd();
            }
        };
        memberService = ServiceLocator.get(AliMemberService.class);
        RouterNav reappearNav = new RouterNav();
        NetRequest request = buildTrafficRequest("reappear");
        TelmeLin.getInstance().reportRequestStart("reappear", awakeUrl);
        ServiceLocator.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                TelmeLin.getInstance().reportRequestEnd("reappear", awakeUrl, netResult.isSuccess());
                if (!netResult.isSuccess() || !netResult.isApiSuccess()) {
                    postStatusEvent(false);
                    return;
                }
                FlowTrafficResponse response = (FlowTrafficResponse) netResult.getData();
                if (response == null || response.getData() == null) {
                    return;
                }
                FlowTrafficResponseData data = response.getData();
                JSONObject params = data.getParams();
                if (params == null) {
                    return;
                }
                if (!TextUtils.isEmpty(data.getAction())) {
                    postStatusEvent(true);
                    // params is keyed by action name: with action "open" the target is read from
                    // params.open.url.
                    JSONObject configParams = params.getJSONObject(data.getAction());
                    if (configParams != null) {
                        String url = configParams.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            HashMap<String, String> args = new HashMap<>();
                            // The URL is encoded before it goes into the tracking event arguments.
                            args.put("url", Uri.encode(url));
                            DataTrack.getInstance().customEvent(null, "amug_open_track_url", args);
                        }
                    }
                    // Called even when configParams is null; navigateWithLogin then returns
                    // without navigating.
                    navigateWithLogin(reappearNav, navCallBack, configParams, "reappear");
                } else {
                    postStatusEvent(false);
                }
                // Runs after either branch, so a response with no action still updates the local
                // config.
                updateConfig(ValriLor.this, data.getLocalConfig());
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });

    }

    /**
     * Broadcasts the outcome as a FlowStatusEvent on the default EventBus.
     */
    public void postStatusEvent(boolean status) {
        EventBus.getDefault().post(new FlowStatusEvent(status));
    }

    /**
     * Sets the nav URL from params.url and navigates, asking for login first when isNeedLogin is
     * true and the user is logged out. On login failure, weedout or cancel it still navigates
     * unless isNeedForceLogin is true. Missing params, url or navRequest means nothing happens.
     */
    public void navigateWithLogin(INav iNav, INavCallBack navCallBack, JSONObject params, String source) {
        if (params == null || navRequest == null || TextUtils.isEmpty(params.getString("url"))) {
            return;
        }
        String url = params.getString("url");
        navRequest.setNavUrl(url);
        boolean isNeedLogin = params.getBooleanValue("isNeedLogin");
        boolean isNeedForceLogin = params.getBooleanValue("isNeedForceLogin");
        TelmeLin.getInstance().reportLaunchLogin(awakeUrl, isNeedForceLogin, navRequest.getNavUrl(), source, isNeedLogin, memberService.isLogin());
        // The listener is registered before login starts so that every outcome reaches it. When
        // login is not needed, or the user is already logged in, navigation happens at once.
        if (isNeedLogin && !memberService.isLogin()) {
            memberService.addLoginListener(new LoginListener() {
                @Override
                public void failured() {
                    TelmeLin.getInstance().reportLaunchLoginResult(awakeUrl, source, isNeedForceLogin, false);
                    if (!isNeedForceLogin) {
                        iNav.onNav(navRequest, navCallBack);
                    }
                }

                @Override
                public void success() {
                    TelmeLin.getInstance().reportLaunchLoginResult(awakeUrl, source, isNeedForceLogin, true);
                    iNav.onNav(navRequest, navCallBack);
                }

                @Override
                public void weedout() {
                    TelmeLin.getInstance().reportLaunchLoginResult(awakeUrl, source, isNeedForceLogin, false);
                    if (!isNeedForceLogin) {
                        iNav.onNav(navRequest, navCallBack);
                    }
                }

                @Override
                public void cancel() {
                    TelmeLin.getInstance().reportLaunchLoginResult(awakeUrl, source, isNeedForceLogin, false);
                    if (!isNeedForceLogin) {
                        iNav.onNav(navRequest, navCallBack);
                    }
                }

                @Override
                public boolean isOnlyCallback() {
                    return true;
                }
            });
            HashMap<String, String> loginParams = new HashMap<>(1);
            loginParams.put("loginSource", "ValriLor");
            memberService.loginWithParams(true, loginParams);
        } else {
            iNav.onNav(navRequest, navCallBack);
        }
    }

    /**
     * Sends a "report" request and clears awakeUrl when any response arrives, whatever its
     * outcome, so later requests send an empty awakeUrl.
     */
    public void reportFlow() {
        NetRequest request = buildTrafficRequest("report");
        ServiceLocator.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                awakeUrl = "";
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * Packs the type, flow ID, awakeUrl, launch flags and device and locale details into a JSON
     * string. That string is sent as the params field of an MtopApi call, and the reply is parsed
     * as FlowTrafficResponse. Only "reappear" requests add localConfigVersion "0".
     */
    public NetRequest buildTrafficRequest(String type) {
        try {
            String serviceName = "customService";
            JSONObject param = android.taobao.zenlarex.extra.uc.c_2.c("type", type);
            // Uses the flowService field, else a fresh lookup, else an empty flow ID.
            param.put("flowId", flowService != null ? flowService.getFlowID() : getFlowService() == null ? "" : getFlowService().getFlowID());
            param.put("awakeUrl", awakeUrl != null ? awakeUrl : "");
            param.put("isFirstLaunch", TelmeLin.getInstance().getFirstLaunch());
            param.put("isColdLaunch", "COLD".equals(com.taobao.application.common.a_2.e().getString("launchType", "COLD")));
            param.put("device", Build.getMODEL());
            param.put("imei", DeviceUtil.getImei(AppUtil.getApplication()));
            param.put("oaid", OaidHelper.getOaid());
            if ("reappear".equals(type)) {
                param.put("localConfigVersion", "0");
            }
            param.put("os", "Android");
            param.put("language", Locale.getDefault().toString());
            // getRawOffset is the offset from UTC in milliseconds without daylight saving, so
            // UTC+8 gives 28800000.
            param.put("timeZone", TimeZone.getDefault().getRawOffset());
            param.put("osVersion", Build.VERSION.getRELEASE());
            param.put("screenSize", DensityUtil2.getScreenSizeKey());
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.cbu.traffic.common.gateway";
            api.VERSION = "1.0";
            api.put("fcGroup", "cbu-app-traffic");
            api.put("fcName", "traffic-custom-v1");
            api.put("serviceName", serviceName);
            api.put("params", param.toJSONString());
            return new NetRequest(api, FlowTrafficResponse.class);
        } catch (Throwable e) {
            // Any Throwable, checked ones included, propagates unchanged through rethrow.
            throw rethrow(e);
        }
    }

    // rethrows the original throwable unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the same object is thrown and callers need not
        // declare checked exceptions. The RuntimeException return type only lets callers write
        // "throw rethrow(e)".
        throw (T) thrown;
    }

    /**
     * Navigates straight to the given URL through UrlNav by setting it as the jump URL with link
     * type 3 on the existing navRequest. after() then clears navRequest as in the other flows.
     */
    public void startNavigation(String url) {
        INavCallBack navCallBack = new INavCallBack() {
            @Override
            public void after() {
                navRequest = null;
                FlowHelper.INSTANCE.onNavFinished();
                TelmeLin.getInstance().reportNavEnd();
            }
        };
        UrlNav iNav = new UrlNav();
        navRequest.setJumpUrl(url);
        navRequest.setLinkType(3);
        iNav.onNav(navRequest, navCallBack);
    }

    /**
     * Maps a flow ID to a locally configured nav URL: for "a.b.c" it looks up key "b" in the
     * cached "config" map. It returns "" for an empty flow ID or no cached config, and null when
     * the key is absent.
     */
    public String getQueryFromFlowID(String flowID) {
        if (TextUtils.isEmpty(flowID)) {
            return "";
        }
        String[] split = TextUtils.split(flowID, "\\.");
        String midStr = split[1];
        ContainerCacheFacade cache = getCache();
        Object config = cache.getObject("config");
        if (config != null) {
            // The cast matches what updateConfig writes under "config", a HashMap of strings.
            @SuppressWarnings("unchecked") Map<String, String> localConfig = (HashMap<String, String>) config;
            return localConfig.get(midStr);
        }
        return "";
    }

    /**
     * Replaces the cached config only when the incoming version differs from the cached one. The
     * cache is cleared, the new version is written, then the config entries are copied as strings
     * under "config". With cached version 3, an incoming 3 changes nothing and an incoming 4
     * rewrites both keys.
     */
    public static void updateConfig(ValriLor gateway, JSONObject config) {
        if (config == null || config.isEmpty()) {
            return;
        }
        boolean shouldUpdate = false;
        ContainerCacheFacade cache = gateway.getCache();
        Object verObj = cache.getObject("version");
        Integer version = config.getInteger("version");
        //判断是否更新
        if (version != null && !version.equals(verObj)) {
            // Clearing first drops stale entries. If the new config turns out empty, the cache is
            // left holding only the new version, so getQueryFromFlowID finds no config.
            cache.clear();
            //更新版本号
            cache.putObjectAsync("version", version);
            shouldUpdate = true;
        }
        if (shouldUpdate) {
            JSONObject configContent = config.getJSONObject("config");
            if (configContent == null || configContent.isEmpty()) {
                return;
            }
            Map<String, String> configs = new HashMap<>();
            Set<String> keys = configContent.keySet();
            for (String key : keys) {
                String value = configContent.getString(key);
                configs.put(key, value);
            }
            //更新各类配置数据
            cache.putObjectAsync("config", configs);
        }
    }
}
