/*
 * Runs the action of one task definition once its trigger fires. run() starts tracing and reports
 * the trigger, then takes one of two paths. A Navn task with a short url sends a request whose
 * answer may navigate. Every other task must first pass checkCondition, then is dispatched on its
 * action type to a toast, prefetch requests, popups, preloads, downloads, config writes, an
 * embedded component or a registered handler. Popups report back through callBack, which keeps
 * isPopViewOnShow and the fatigue counts current. PopContainer actions create a telmeLia and
 * register behavior triggers that feed events into it; finish() closes the UI, removes those
 * triggers and leaves the event bus.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.config.b_2;
import android.taobao.windvane.extra.uc.h;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;

import com.ali.user.mobile.utils.NetworkUtil;
import com.ali.user.mobile.utils.SharedPreferencesUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.actionHandler.EmbedHandler;
import com.alibaba.wireless.actionHandler.IntentionCenterHandler;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.compute.interactive.ActivityScene;
import com.alibaba.wireless.compute.interactive.FragmentScene;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.interactive.InteractiveScene;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.config.ConfigCache;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.dialog.custom.PageYachtFactory;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.feature.PrivateFeatureCenter;
import com.alibaba.wireless.telmelia.comp.TelmeLiaComponent;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.alibaba.wireless.telmelia.core.IFloatLifeCallBack;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.login.LoginPriorityController;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.opentracing.listener.CustomLifeCallback;
import com.alibaba.wireless.popcontainer.PopUrlHelper;
import com.alibaba.wireless.popcontainer.YachtViewManager;
import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister;
import com.alibaba.wireless.rehoboam.action.DisplayActionHandler;
import com.alibaba.wireless.rehoboam.action.IActionHandler;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.observability.ability.BUFSCollector;
import com.alibaba.wireless.rehoboam.runtime.PopupStatusManager;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.rehoboam.runtime.decision.RHBDecisionEngine;
import com.alibaba.wireless.rehoboam.runtime.event.ComponentViewEvent;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.request.CDNDownload;
import com.alibaba.wireless.rehoboam.runtime.resource.ResourceManager;
import com.alibaba.wireless.rehoboam.runtime.ui.RunningUI;
import com.alibaba.wireless.rehoboam.utils.AbUtils;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.twist.TwistedFate;
import com.alibaba.wireless.user.UserPrefs;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ConfigStore;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.LoginCacheUtils;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderManager2;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.taobao.application.common.a_2;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;

import app.activity.ActivitySpanCache;
import app.dlog.DLog;
import com.alibaba.wireless.popview.PopViewManager;
import app.textcache.TextCacheManager;
import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;
import abtest2.VariationReader;
import cyberpreload.CyberPreloadManager;
import cyberevent.EventDispatcher;
import globalpop.GlobalPopManager;
import logging.TaskExecutor2;
import network.UriRequest;
import dataprefetch.PrefetchDataStore;
import service.ServiceLocator;
import ssrconfig.SsrConfigStore;
import util.digest.Md5Utils;
import wireless.tracing.FalcoSpanWrapper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * Runs one task's action once its trigger fires and its conditions hold. The action is chosen by
 * the bean's action type. Popup state (telmeLia, isPopViewOnShow) and the trigger callbacks it
 * registers belong to this worker and are released in finish().
 */
public class NativeWorker extends AbstractWorker {

    /**
     * Log tag, used only by the page-leave handler.
     */
    private String TAG = "NativeWorker";
    /**
     * Shows and closes the Poplayer and touch popups for this worker; finish() closes both and
     * then releases it.
     */
    private RunningUI runningUI = new RunningUI();
    /**
     * Trigger callbacks registered for PopContainer event forwarding. Each key is built from
     * sceneName, "$", behaviorType, "$" and behaviorName. finish() splits keys on "$" and
     * unregisters only those with exactly three parts. A repeated row with the same three values
     * replaces the earlier map entry.
     */
    private HashMap<String, TriggerCallback> events = new HashMap();
    /**
     * True between callBack.onShow and callBack.onClose. While it is set, AppInnerPush never shows
     * a touch popup, and PopView shows one only if disappearByPageChange is configured.
     */
    private boolean isPopViewOnShow = false;
    /**
     * Non-null while a PopContainer popup exists for this worker. Together with popContainerLoad
     * it blocks a second PopContainer. It is cleared on dismiss, on a failed data callback and on
     * page leave.
     */
    private TelmeLia telmeLia;
    /**
     * Set on the thread that calls run() before the build is posted through Handler_.b(), and
     * cleared at the end of that runnable. A trigger that arrives in between is reported as a
     * repeat. It is volatile because the two sides may run on different threads.
     */
    private volatile boolean popContainerLoad = false;
    /**
     * Reset to true for each PopContainer load and set to false by the list-data callback on a
     * failed answer. onShowed reports success only while it is still true.
     */
    private boolean popContainerDataSuccess = true;
    /**
     * True when the last built PopContainer url contains "global". Only such popups are dismissed
     * by the page-leave event.
     */
    private boolean isGlobal = false;
    /**
     * Guards the EventBus registration so this worker registers at most once; finish() unregisters
     * it and clears the flag.
     */
    private boolean hasInitEventBus = false;
    /**
     * Cleared at the start of each run() and set once a PopContainer has really shown. A page
     * leave that dismisses the popup while it is set is reported as an incorrect popup.
     */
    private boolean hasShowedWhenLeave = false;
    /**
     * Time of the previous generateTimeConfig call. The initial -1 makes the first reported phase
     * cost 0.
     */
    private long lastPhaseTime = -1;

    /**
     * Passed to runningUI for the Poplayer, PopView, GlobalTouch and AppInnerPush popups, so their
     * show and close events update this worker's state.
     */
    private ShowUICallBack callBack = new ShowUICallBack() {

        @Override
        public void onMessage(ShowUIEvent e) {

        }

        // A shown popup counts as one use of the list through updateFatigue(true), which also
        // reports the task as finished.
        @Override
        public void onShow(ShowUIEvent e) {
            isPopViewOnShow = true;
            updateFatigue(true);
        }

        // Handles a close in two steps. A "dismiss" close is tracked by dismissType: 3 is tracked
        // as a "close" click, 1 as a "dismiss" click and 2 as an "autoDismiss" custom event; other
        // values add no tracking. Then the task is dropped when it never showed or failed, or when
        // the list has used up its times.
        @Override
        public void onClose(ShowUIEvent e) {
            isPopViewOnShow = false;
            if (e != null && e.getParams() != null && "dismiss".equals(e.getParams().get("type"))) {
                HashMap<String, String> utparm = new HashMap<>();
                // Every trackInfo value is copied as its string form, so numbers and booleans are
                // tracked as text.
                if (bean.getActionParam() != null && bean.getActionParam().getJSONObject("trackInfo") != null) {
                    JSONObject trackInfo = bean.getActionParam().getJSONObject("trackInfo");
                    for (String key : trackInfo.keySet()) {
                        utparm.put(key, trackInfo.get(key).toString());
                    }
                }
                // The dismissType string is parsed again for each comparison, in the order 3, 1,
                // 2.
                if (3 == Integer.parseInt((String) e.getParams().get("dismissType"))) {
                    utparm.put("clickType", "close");
                    DataTrack.getInstance().viewClick("", "RHBGlobalTouch", utparm);
                }else if (1 == Integer.parseInt((String) e.getParams().get("dismissType"))) {
                    utparm.put("clickType", "dismiss");
                    DataTrack.getInstance().viewClick("", "RHBGlobalTouch", utparm);
                }else if (2 == Integer.parseInt((String) e.getParams().get("dismissType"))) {
                    utparm.put("clickType", "autoDismiss");
                    DataTrack.getInstance().customEvent("", "RHBGlobalTouch", utparm);
                }
            }
            // A "noshow" or "error" close removes the resource and its triggers whatever the
            // fatigue counts are. Any other close removes them only once currentTimes exceeds
            // times. With times 2, currentTimes 3 removes them, while currentTimes 2 keeps the
            // task.
            if (e != null && e.getParams() != null && ("noshow".equals(e.getParams().get("type")) || "error".equals(e.getParams().get("type")))) {
                ResourceManager.getInstance().remove(bean);
                unregisterEvent();
            } else {
                ListData listData = RunTimeManager.getInstance().getListData(bean.getListId());
                if (listData != null && listData.currentTimes > listData.times) {
                    ResourceManager.getInstance().remove(bean);
                    unregisterEvent();
                }
            }
        }
    };

    /**
     * Last time the short-url Navn request was sent. It starts at 0, so the first trigger always
     * passes the throttle.
     */
    private volatile long navnTriggerTime;

    static {
        // Registers the experiment group that syncDownload reads to choose between the plain
        // download and the MD5-checked download.
        ExperimentManager2.put(new DefaultVariationGroup("AB_", "202206011103_3"));
    }

    public NativeWorker(ListData.TaskDefineBean bean) {
        super(bean);
    }

    /**
     * Entry point for one trigger. sceneName and behaviorType describe what fired, vo carries the
     * behavior values, and runnableId is passed on only to DisplayActionHandler. All reporting
     * goes through ComputeMonitor, keyed by the bean id.
     */
    @Override
    public void run(String sceneName, String behaviorType, Map<String, Object> vo, int runnableId) {
        hasShowedWhenLeave = false;
        long startTime = System.currentTimeMillis();
        // The trace is parented to the span cached for the top activity when one exists; otherwise
        // it starts without a parent.
        FalcoSpanWrapper rootSpan = ActivitySpanCache.getInstance().getSpanByActivity(CustomLifeCallback.getTopActivity());
        if (rootSpan != null) {
            ComputeMonitor.initTracing(bean.getId() + "", rootSpan.context());
        } else {
            ComputeMonitor.initTracing(bean.getId() + "", null);
        }
        // generateTimeConfig also moves lastPhaseTime forward, so the next tracked phase measures
        // from this trigger.
        ComputeMonitor.trackTaskTrigger(bean, sceneName, behaviorType, vo, generateTimeConfig());

        // This path skips checkCondition entirely. A Navn url such as "abc" (3 characters) takes
        // it. A url of 10 or more characters falls through to the conditional Navn case below and
        // navigates directly.
        if ("Navn".equals(bean.getActionType()) && bean.getActionParam().getString("url") != null
                && bean.getActionParam().getString("url").length() < 10) { //标识这个navn用于触发mtop请求
            List<DecisionBean> decision = bean.decision;
            if (decision.size() > 0) { //至少有一条决策
                // The timestamp is stored before the request is sent, so a failed request still
                // uses up the window. With triggers at 0 ms, 2500 ms and 3100 ms, only the first
                // and the third send.
                if (System.currentTimeMillis() - navnTriggerTime > 3000) { //3s时间内只会触发一次
                    navnTriggerTime = System.currentTimeMillis();
                    // Only the first decision's input is used; apiName, v and params.cid come from
                    // it.
                    DecisionBean decisionBean = decision.get(0);
                    NetService netService = ServiceLocator.get(NetService.class);
                    MtopApi mtopApi = new MtopApi();
                    mtopApi.API_NAME = decisionBean.input.getString("apiName");
                    mtopApi.VERSION = decisionBean.input.getString("v");
                    mtopApi.NEED_SESSION = false;
                    mtopApi.NEED_ECODE = false;
                    mtopApi.put("methodName", "execute");
                    mtopApi.put("cid", decisionBean.input.getJSONObject("params").getString("cid"));
                    JSONObject param = decisionBean.input.getJSONObject("params");
                    JSONObject extendQueryParams = new JSONObject();
                    if (param != null) {
                        // Each key of params.feature is looked up in the login cache, and its
                        // value is copied into extendQueryParams under the same key. A key whose
                        // lookup throws is logged and left out.
                        for (String s : decisionBean.input.getJSONObject("params").getJSONObject("feature").keySet()) {
                            try {
                                extendQueryParams.put(s, LoginCacheUtils.getLoginCacheValue(s));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The login cache is cleared right after it is read, so each cached value
                        // is sent with one request at most.
                        LoginCacheUtils.clearLoginCache();
                    }
                    param.put("extendQueryParams", extendQueryParams);
                    // Tracks the loginSource value taken from the login cache, which is empty in
                    // the event when that key was not listed in feature.
                    DataTrack.getInstance().customEvent("NativeWorker", "rhb_nav_action", extendQueryParams.getString("loginSource"), "", null);
                    mtopApi.put("params", param);
                    netService.asynConnect(new NetRequest(mtopApi, MtopResponseData.class), new NetDataListener() {
                        @Override
                        public void onProgress(String s, int i, int i1) {

                        }

                        @Override
                        public void onDataArrive(NetResult netResult) {
                            // Navigation needs transport success, API success, a success field
                            // equal to the string "true" and a bizData object. Any other answer is
                            // dropped silently.
                            if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                                if (netResult.getData() instanceof MtopResponseData) {
                                    Object resultData = ((MtopResponseData) netResult.getData()).getData();
                                    HashMap<String, Object> result = (HashMap<String, Object>) resultData;
                                    Object success = result.get("success");
                                    if ("true".equals(success) && result.get("bizData") != null) {
                                        JSONObject object = (JSONObject) result.get("bizData");
                                        JSONObject launchTrackInfo = object.getJSONObject("launchTrackInfo");
                                        // The launch is tracked as an exposure only when bizData
                                        // carries launchTrackInfo; its exposeArgs._uel value is
                                        // what goes into the event.
                                        if (launchTrackInfo != null) {
                                            HashMap params = android.taobao.windvane.extra.uc.e.a("_uel", launchTrackInfo.getJSONObject("exposeArgs").getString("_uel"));
                                            DataTrack.getInstance().viewExpose("", "login_after_navn", 0, params);
                                        }
                                        // Navigation happens only when bizData names a non-empty
                                        // jumpUrl.
                                        String url = object.getString("jumpUrl");
                                        if (!TextUtils.isEmpty(url)) {
                                            Navn.from().to(Uri.parse(url));
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } else {
            if (checkCondition(sceneName, behaviorType, vo)) { //只有结论是true才会执行这个动作
                // Once the conditions hold, the resource stops waiting on this worker and the
                // action is reported before it is dispatched.
                ResourceManager.getInstance().removeWaitingWorker(bean.getResourceId());
                ComputeMonitor.trackDoAction(bean, String.valueOf(System.currentTimeMillis()), generateTimeConfig());
                JSONObject actionParam = bean.getActionParam();
                // Unknown action types fall to the default branch, which looks up a registered
                // IActionHandler.
                switch (bean.getActionType()) {
                    case "Toast":
                        // The toast text is rehoboamDynamicBizData.staticComponentData.subTitle.
                        // The task is reported finished only when that text exists and the toast
                        // is shown.
                        ComputeMonitor.openTraceReport(bean.getId() + "", "not_pop_task");
                        if (actionParam != null && actionParam.getJSONObject("rehoboamDynamicBizData") != null
                                && actionParam.getJSONObject("rehoboamDynamicBizData").getJSONObject("staticComponentData") != null
                                && !TextUtils.isEmpty(actionParam.getJSONObject("rehoboamDynamicBizData").getJSONObject("staticComponentData").getString("subTitle"))) {
                            ToastUtils.showToastSafe(0,
                                    actionParam.getJSONObject("rehoboamDynamicBizData").getJSONObject("staticComponentData").getString("subTitle"),
                                    false);
                            ComputeMonitor.taskFinish(bean.getId(), true);
                        }
                        break;
                    // Each MtopList entry becomes one request. The answers are used only for
                    // exposure tracking, not stored here. Entries without params send no cid,
                    // params or methodName.
                    case "DataPrefetch": {
                        JSONObject bizParam = bean.getActionParam();
                        if (bizParam != null && bizParam.getJSONArray("MtopList") != null) {
                            JSONArray mtopList = bizParam.getJSONArray("MtopList");
                            for (Object o : mtopList) {
                                JSONObject object = (JSONObject) o;
                                NetService netService = ServiceLocator.get(NetService.class);
                                MtopApi mtopApi = new MtopApi();
                                mtopApi.API_NAME = object.getString("apiName");
                                mtopApi.VERSION = object.getString("v");
                                mtopApi.NEED_SESSION = false;
                                mtopApi.NEED_ECODE = false;
                                JSONObject param = object.getJSONObject("params");
                                if (param != null) {
                                    mtopApi.put("cid", param.getString("cid"));
                                    mtopApi.put("params", param);
                                    mtopApi.put("methodName", param.getString("methodName"));
                                }
                                // Entries flagged isNeedWua go through syncConnect with its last
                                // argument true, which blocks the thread that called run() until
                                // the answer arrives. All other entries are sent asynchronously.
                                boolean isNeedWua = object.getBoolean("isNeedWua"); //是否是需要wua的接口
                                NetRequest netRequest = new NetRequest(mtopApi, MtopResponseData.class);
                                if (isNeedWua == true) {
                                    NetResult syncResult = netService.syncConnect(netRequest, null, true);
                                    if (syncResult.getData() instanceof MtopResponseData) {
                                        Object resultData = ((MtopResponseData) syncResult.getData()).getData();
                                        HashMap<String, Object> result = (HashMap<String, Object>)resultData;
                                        Object success = result.get("success");
                                        if ("true".equals(success) && result.get("bizData") != null) {
                                            JSONObject bizdata = (JSONObject)result.get("bizData");
                                            JSONObject launchTrackInfo = bizdata.getJSONObject("launchTrackInfo");
                                            if (launchTrackInfo != null) {
                                                HashMap params = android.taobao.windvane.extra.uc.e.a("_uel", launchTrackInfo.getJSONObject("exposeArgs").getString("_uel"));
                                                DataTrack.getInstance().viewExpose("", "login_post_mtop", 0, params);
                                            }
                                        }
                                    }
                                } else {
                                    netService.asynConnect(netRequest, new NetDataListener() {
                                        @Override
                                        public void onProgress(String s, int i, int i1) {

                                        }
                                        @Override
                                        public void onDataArrive(NetResult netResult) {
                                            // As in the synchronous branch, only a "true" success
                                            // string with bizData that carries launchTrackInfo
                                            // leads to a tracked exposure.
                                            if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                                                if (netResult.getData() instanceof MtopResponseData) {
                                                    Object resultData = ((MtopResponseData) netResult.getData()).getData();
                                                    HashMap<String, Object> result = (HashMap<String, Object>) resultData;
                                                    Object success = result.get("success");
                                                    if ("true".equals(success) && result.get("bizData") != null) {
                                                        JSONObject bizData = (JSONObject) result.get("bizData");
                                                        JSONObject launchTrackInfo = bizData.getJSONObject("launchTrackInfo");
                                                        if (launchTrackInfo != null) {
                                                            HashMap params = android.taobao.windvane.extra.uc.e.a("_uel", launchTrackInfo.getJSONObject("exposeArgs").getString("_uel"));
                                                            DataTrack.getInstance().viewExpose("", "login_post_mtop", 0, params);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        break;
                    }
                    case "AliPopView":
                        // AliPopView needs a non-empty url. A failed background check is reported
                        // as "scene_mismatch" before the action is abandoned.
                        if (actionParam != null && !TextUtils.isEmpty(actionParam.getString("url"))) {
                            // 后台场景的任务执行条件： 在后台触发 或 触发的场景是配置好了的场景
                            if (!checkBackgroundScene(actionParam, sceneName)) {
                                ComputeMonitor.openTraceReport(bean.getId() + "", "scene_mismatch");
                                break;
                            }
                            // The tracking spm is added first and the rhbTraceId second, so the
                            // popup url carries both when each exists.
                            String url = appendBackgroundSpm(actionParam.getString("url"));
                            String rhbTraceId = ComputeMonitor.getRhbTraceId(bean.getId() + "");
                            if (rhbTraceId != null && !TextUtils.isEmpty(rhbTraceId)) {
                                url = Uri.parse(url).buildUpon()
                                        .appendQueryParameter("rhbTraceId", rhbTraceId)
                                        .build().toString();
                            }
                            final String finalUrl = url;
                            Handler_.b().post(new Runnable() {
                                @Override
                                public void run() {
                                    InteractiveScene scene = InteractiveManager.getInstance().getCurrentScene();
                                    // On Page_Detail, with no current scene or a fragment scene,
                                    // the popup is shown on the activity returned by a_2.f(), but
                                    // only if its class is the detail activity named here.
                                    // Otherwise the general path below is used.
                                    if ("Page_Detail".equals(sceneName) && (scene instanceof FragmentScene || scene == null)) { // 商详页弹层特殊逻辑处理
                                        Activity activity = a_2.f();
                                        if (activity != null && "com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX".equals(activity.getClass().getCanonicalName())) {
                                            HashMap<String, Object> extraParam = new HashMap<String, Object>();
                                            // navStartTime holds the time run() began, so the
                                            // popup manager receives the moment of the trigger and
                                            // not the moment of the post.
                                            extraParam.put("navStartTime", startTime);
                                            PopViewManager.getInstance().show(bean.getId() + "", sceneName, new ActivityScene(activity), finalUrl,
                                                    extraParam);
                                            return;
                                        }
                                    }
                                    // Without a current scene nothing is shown, and nothing is
                                    // reported.
                                    if (scene != null) {
                                        HashMap<String, Object> extraParam = new HashMap<String, Object>();
                                        extraParam.put("navStartTime", startTime);
                                        PopViewManager.getInstance().show(bean.getId() + "", sceneName, scene, finalUrl,
                                                extraParam);
                                    }
                                }
                            });
                        }
                        break;
                    case "Poplayer":
                        // Poplayer is reported as "not_pop_task" before its url and background
                        // checks, so the report is sent even when nothing is shown.
                        ComputeMonitor.openTraceReport(bean.getId() + "", "not_pop_task");
                        if (actionParam != null && !TextUtils.isEmpty(actionParam.getString("url"))) {
                            // 后台场景的任务执行条件： 在后台触发 或 触发的场景是配置好了的场景
                            if (!checkBackgroundScene(actionParam, sceneName)) {
                                break;
                            }
                            String url = appendBackgroundSpm(actionParam.getString("url"));
                            // The Poplayer uses callBack, so its show and close drive
                            // isPopViewOnShow and fatigue.
                            runningUI.showPoplayer(url, callBack);
                        }
                        break;
                    case "Preload":
                        ComputeMonitor.openTraceReport(bean.getId() + "", "not_pop_task");
                        if (actionParam != null) {
                            // The url is not checked here, so a missing url is passed to preRender
                            // as it is. The same url is given as both of preRender's first two
                            // arguments.
                            final String finalUrl = actionParam.getString("url");
                            final HashMap<String, Object> extras = new HashMap<>();
                            // preloadResident is passed on only when it is non-empty; otherwise
                            // extras stays empty.
                            if (!TextUtils.isEmpty(actionParam.getString("preloadResident"))) {
                                extras.put("preloadResident", actionParam.getString("preloadResident"));
                            }
                            Handler_.b().post(new Runnable() {
                                @Override
                                public void run() {
                                    PreRenderManager2.getFactory().preRender(finalUrl, finalUrl, AppUtil.getApplication(), extras);
                                }
                            });
                        }
                        break;
                    case "Download":
                        ComputeMonitor.openTraceReport(bean.getId() + "", "not_pop_task");
                        if (actionParam != null) {
                            // Keys are read from bizParam when it exists, else from actionParam
                            // itself. Only three keys act; every other key is ignored.
                            JSONObject downloadParam = actionParam;
                            if (downloadParam.getJSONObject("bizParam") != null) {
                                downloadParam = downloadParam.getJSONObject("bizParam");
                            }
                            for (String key : downloadParam.keySet()) {
                                if ("manifest_config".equals(key)) {
                                    handlePHAManifest(downloadParam.get(key));
                                } else if ("phaTemplateConfig".equals(key)) {
                                    handleHtmlTemplate(downloadParam.getJSONArray(key));
                                } else if ("AMBUFSConfig".equals(key)) {
                                    handleBUFSConfigRegister(downloadParam.getJSONObject(key), key);
                                }
                            }
                            // A download counts as one use of the list even when no key matched.
                            // With false, the task is not reported as finished.
                            updateFatigue(false);
                        }
                        break;
                    case "GlobalTouch":
                    case "PopView":
                        ComputeMonitor.openTraceReport(bean.getId() + "", "not_pop_task");
                        // The bean's own scene must be the current one for back and enter
                        // triggers, or the popup is skipped.
                        if (("back".equals(behaviorType) || "enter".equals(behaviorType)) && !sceneName.equals(BehaviorManager.getInstance().getCurrentSceneName())) {
                            // back/enter 触发时只在当前场景执行
                            break;
                        }
                        if (actionParam != null && !TextUtils.isEmpty(actionParam.getString("url"))) {
                            StringBuilder url = new StringBuilder(actionParam.getString("url"));
                            JSONObject bizParam = actionParam.getJSONObject("bizParam");
                            int duration = 0;
                            boolean disappearByPageChange = false;
                            if (bizParam != null) {
                                for (String key : bizParam.keySet()) {
                                    if (bizParam.get(key) != null) {
                                        if (url.toString().contains("?")) {
                                            url.append("&");
                                        } else {
                                            url.append("?");
                                        }
                                        url.append(key);
                                        url.append("=");
                                        url.append(bizParam.get(key).toString());
                                    }
                                }
                                // A missing duration reads as 0 and a missing
                                // disappearByPageChange reads as false.
                                duration = bizParam.getIntValue("duration");
                                disappearByPageChange = bizParam.getBooleanValue("disappearByPageChange");
                            }

                            // 后台场景的任务执行条件： 在后台触发 或 触发的场景是配置好了的场景
                            if (!checkBackgroundScene(actionParam, sceneName)) {
                                break;
                            }
                            //已有弹层展示且没有配置disappearByPageChange时，不再出现新的弹层
                            if (disappearByPageChange || !isPopViewOnShow) {
                                String newUrl = appendBackgroundSpm(url.toString());
                                runningUI.showTouch(newUrl, duration, callBack);
                            }
                        }
                        break;
                    case "Embed":
                        // Embed stops on a scene mismatch and reports it.
                        if (checkSceneMismatch(sceneName, behaviorType)) {
                            ComputeMonitor.trackSceneMismatch(bean.getId() + "", "", "Embed scene mismatch");
                            break;
                        }

                        ComputeMonitor.trackDoAction(bean, "", null);
                        RHBDecisionEngine.getInstance().getDecisionResultByTaskId(bean.getListId());
                        // The handler receives bizParam when it exists, else the whole
                        // actionParam, together with the list id.
                        if (bean.getActionParam().getJSONObject("bizParam") != null) {
                            EmbedHandler.runEmbedHandler(bean.getActionParam().getJSONObject("bizParam"), bean.getListId());
                        } else {
                            EmbedHandler.runEmbedHandler(bean.getActionParam(), bean.getListId());
                        }
                        break;
                    case "AppInnerPush":
                        ComputeMonitor.openTraceReport(bean.getId() + "", "not_pop_task");
                        if (("back".equals(behaviorType) || "enter".equals(behaviorType)) && !sceneName.equals(BehaviorManager.getInstance().getCurrentSceneName())) {
                            // back/enter 触发时只在当前场景执行
                            break;
                        }
                        //应用不在前台时不展示app内推
                        if (!isAppForeground()) {
                            break;
                        }
                        if (actionParam != null && !TextUtils.isEmpty(actionParam.getString("url"))) {
                            StringBuilder url = new StringBuilder(actionParam.getString("url"));
                            if (url.toString().contains("?")) {
                                url.append("&isAppPush=true");
                            } else {
                                url.append("?isAppPush=true");
                            }
                            // duration is read as an Integer from the top level of actionParam.
                            // The PopView case reads it from bizParam instead.
                            int duration = actionParam.getInteger("duration");
                            Integer vibrator = actionParam.getInteger("vibrator");
                            Boolean sound = actionParam.getBoolean("sound");
                            if (vibrator != null) {
                                url.append("&vibrator=");
                                url.append(vibrator);
                            }
                            if (sound != null) {
                                url.append("&sound=");
                                url.append(sound);
                            }

                            // 黑名单检查
                            JSONObject blackList = actionParam.getJSONObject("sceneBlackList");
                            if (blackList != null){
                                JSONArray regexList = blackList.getJSONArray("regex");
                                JSONArray normalList = blackList.getJSONArray("normal");
                                String currentScene = BehaviorManager.getInstance().getCurrentSceneName();
                                if (checkNormalPage(normalList, currentScene) || checkRegexPage(regexList, currentScene)){
                                    break;
                                }
                            }

                            if (!checkBackgroundScene(actionParam, sceneName)) {
                                break;
                            }
                            // bizParam entries are appended after the blacklist and background
                            // checks, in the same unencoded key=value form as in PopView.
                            JSONObject bizParam = actionParam.getJSONObject("bizParam");
                            if (bizParam != null) {
                                for (String key : bizParam.keySet()) {
                                    if (bizParam.get(key) != null) {
                                        if (url.toString().contains("?")) {
                                            url.append("&");
                                        } else {
                                            url.append("?");
                                        }
                                        url.append(key);
                                        url.append("=");
                                        url.append(bizParam.get(key).toString());
                                    }
                                }
                            }
                            //已有弹层展示时，不再出现新的弹层
                            if (!isPopViewOnShow) {
                                String newUrl = appendBackgroundSpm(url.toString());
                                runningUI.showTouch(newUrl, duration, callBack);
                            }

                        }
                        break;
                    case "PopContainer":
                        // Only one PopContainer per worker: there must be a current scene, no live
                        // telmeLia and no load in progress. Every other case is reported as a
                        // repeat trigger.
                        if (actionParam.getString("url") != null && InteractiveManager.getInstance().getCurrentScene() != null && telmeLia == null && !popContainerLoad) {
                            popContainerLoad = true;
                            popContainerDataSuccess = true;
                            // The popup url is built by PopUrlHelper from the configured url,
                            // bizParam, the task id and the sub action type. Later checks test
                            // substrings of this built url.
                            final String url = PopUrlHelper.buildPopUrl(actionParam.getString("url"), actionParam.getJSONObject("bizParam"), bean.getId() + "", bean.getSubActionType());
                            // duration is in seconds; a missing one reads as 0, which leaves the
                            // auto-dismiss timer off.
                            final double duration = actionParam.getDoubleValue("duration");
                            // isGlobal is set before the build is posted, so the page-leave
                            // handler can act as soon as the popup exists.
                            isGlobal = url.contains("global");
                            // Page-leave events are received only for global popups, and only
                            // while AbUtils.doDispatchPageLeave() holds. Registration happens at
                            // most once per worker.
                            if (AbUtils.doDispatchPageLeave() && isGlobal && !hasInitEventBus) {
                                EventBus.getDefault().register(this);
                                hasInitEventBus = true;
                            }
                            // trackParam is the same actionParam object; it is kept for
                            // registering and later unregistering the bizParam.eventListener
                            // triggers.
                            final JSONObject trackParam = actionParam;
                            Handler_.b().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The scene is read again inside the runnable, so it can
                                    // differ from the scene checked before posting. A null scene
                                    // creates nothing, and the flag is still cleared below.
                                    InteractiveScene popConatinerScene = InteractiveManager.getInstance().getCurrentScene();
                                    WeakReference<Activity> topactivityRef = null;
                                    if (popConatinerScene != null) {
                                        // A PopUpView sub-type navigates instead of creating a
                                        // telmeLia, so none of the callbacks below are attached.
                                        if ("PopUpView".equals(bean.getSubActionType())) {
                                            PopUrlHelper.navigateScene(url, popConatinerScene);
                                        } else if (popConatinerScene.getScene() instanceof Fragment) {
                                            // For a fragment scene, the popup's parent view is the
                                            // fragment's view. It is the parent fragment's view
                                            // instead when the url has bizParentView=false or
                                            // fullWindow=true and a parent fragment exists.
                                            Fragment fragment = (Fragment) popConatinerScene.getScene();
                                            boolean bizParentViewFalse = url.contains("bizParentView=false");
                                            boolean fullWindow = url.contains("fullWindow=true");
                                            boolean actionPush = url.contains("actionType=push");
                                            ViewGroup rootView = (ViewGroup) fragment.getView();
                                            if ((bizParentViewFalse || fullWindow) && fragment.getParentFragment() != null) {
                                                rootView = (ViewGroup) fragment.getParentFragment().getView();
                                            }
                                            topactivityRef = new WeakReference<>(fragment.getActivity());
                                            if (topactivityRef.get() != null) {
                                                // The scene is checked again before building; a
                                                // mismatch is reported and leaves telmeLia null.
                                                if (checkSceneMismatch(sceneName, behaviorType)) {
                                                    ComputeMonitor.trackSceneMismatch(bean.getId() + "", url, "fragment scene mismatch");
                                                } else {
                                                    // An actionType=push url builds through
                                                    // TelmeLiaComponent, whose newBuilder is overridden
                                                    // to set the chosen parent view. Any other url uses
                                                    // TelmeLia.Builder with that parent view.
                                                    if (actionPush) {
                                                        final ViewGroup finalRootView = rootView;
                                                        telmeLia = new TelmeLiaComponent(topactivityRef.get(), url) {
                                                            @Override
                                                            public TelmeLia.Builder newBuilder() {
                                                                TelmeLia.Builder builder = super.newBuilder();
                                                                builder.setParentView(finalRootView);
                                                                return builder;
                                                            }
                                                        }.newInstance();
                                                    } else {
                                                        telmeLia = new TelmeLia.Builder(topactivityRef.get(), url).setParentView(rootView).build();
                                                    }
                                                }
                                            } else {
                                                // A fragment detached from its activity builds
                                                // nothing and is reported as a scene mismatch.
                                                ComputeMonitor.trackSceneMismatch(bean.getId() + "", url, "fragment getActivity null");
                                            }
                                        } else if (popConatinerScene.getScene() instanceof Activity) {
                                            // For an activity scene no parent view is set, so the
                                            // popup is placed by its builder's default.
                                            topactivityRef = new WeakReference<>((Activity) popConatinerScene.getScene());
                                            if (checkSceneMismatch(sceneName, behaviorType)) {
                                                ComputeMonitor.trackSceneMismatch(bean.getId() + "", url, "activity scene mismatch");
                                            } else {
                                                if (url.contains("actionType=push")) {
                                                    telmeLia = new TelmeLiaComponent(topactivityRef.get(), url).newInstance();
                                                } else {
                                                    telmeLia = new TelmeLia.Builder(topactivityRef.get(), url).build();
                                                }
                                            }
                                        }
                                        // telmeLia stays null when the scene is of neither kind
                                        // or does not match. The flag is still cleared below.
                                        if (telmeLia != null) {
                                            // These callbacks are attached only to a telmeLia
                                            // built in this run.
                                            telmeLia.getContainer().addContainerLifeCallBack(new IFloatLifeCallBack() {
                                                @Override
                                                public void onShowed(ViewGroup rootView) {
                                                    // The scene is checked once more at show time. A
                                                    // popup that shows on a scene that no longer matches
                                                    // is dismissed at once and counted as a mismatch,
                                                    // not as shown.
                                                    if (checkSceneMismatch(sceneName, behaviorType)) {
                                                        if (telmeLia != null) {
                                                            telmeLia.dismissOrGuide();
                                                        }
                                                        ComputeMonitor.trackSceneMismatchOnShow(bean.getId() + "", url);
                                                        return;
                                                    }
                                                    hasShowedWhenLeave = true;
                                                    // The scene is marked as having a popup until
                                                    // onDismissed clears it.
                                                    PopupStatusManager.setScenePopupStatus(sceneName, true);
                                                    ComputeMonitor.trackPopupPhase(bean.getId() + "", url, "popup_showed", generateTimeConfig());
                                                    if (url.contains("global")) {
                                                        // Global popups are kept in GlobalPopManager under
                                                        // the task id; onDismissed removes them by that id.
                                                        GlobalPopManager.getInstance().add(bean.getId() + "", telmeLia);
                                                    }
                                                    if (popContainerDataSuccess) {
                                                        ComputeMonitor.trackPopContainerSucceed(bean.getId() + "", url);
                                                    }
                                                    // An auto-dismiss is scheduled only for a duration
                                                    // from 0 to 99999 seconds, both ends excluded. For
                                                    // example, 2.5 seconds posts a dismiss after 2500
                                                    // ms; 99999 or more never auto-dismisses.
                                                    if (duration > 0.0 && duration < 99999) {
                                                        Handler_.b().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (telmeLia != null) {
                                                                    telmeLia.dismissOrGuide();
                                                                }
                                                            }
                                                        }, (int) (duration * 1000));
                                                    }

                                                    // A task marked actionOnce stops listening after its
                                                    // first real show, so it cannot fire again.
                                                    if (bean.getActionOnce() != null && bean.getActionOnce() == true) {
                                                        unregisterEvent();
                                                    }
                                                }

                                                @Override
                                                public void onAttached(ViewGroup container) {
                                                    ComputeMonitor.trackPopupPhase(bean.getId() + "", url, "popup_attach", generateTimeConfig());
                                                }

                                                @Override
                                                public void onDetached(ViewGroup container) {
                                                }

                                                @Override
                                                public void onDismissed() {
                                                    if (url.contains("global")) {
                                                        GlobalPopManager.getInstance().remove(String.valueOf(bean.getId()));
                                                    } else {
                                                        YachtViewManager.getInstance().removeCell(telmeLia);
                                                    }
                                                    PopupStatusManager.setScenePopupStatus(sceneName, false);
                                                    // Clearing telmeLia lets the next PopContainer
                                                    // trigger load again.
                                                    telmeLia = null;
                                                    unRegisterListenerTrigger(trackParam);
                                                }
                                            });

                                            // For a CT render, a list-data answer counts as failed
                                            // only when success is not "true" and code is not
                                            // "businessSuccess". For example, success "false" with
                                            // code "businessSuccess" is not a failure. A failure
                                            // is reported, dismisses the popup and clears
                                            // telmeLia.
                                            if (telmeLia.getContainer().getRenderHand() instanceof CTSDKInstance) {
                                                ((CTSDKInstance) telmeLia.getContainer().getRenderHand()).setListComponentDataListener(new CTSDKInstance.ListComponentDataCallback() {
                                                    @Override
                                                    public void onData(Object data) {
                                                        if (data instanceof JSONObject) {
                                                            JSONObject resultObj = (JSONObject) data;
                                                            if (!"true".equals(resultObj.getString("success")) && !"businessSuccess".equals(resultObj.getString("code"))) {
                                                                ComputeMonitor.trackPopContainerFailed(bean.getId() + "", url);
                                                                popContainerDataSuccess = false;
                                                                if (telmeLia != null) {
                                                                    telmeLia.dismissOrGuide();
                                                                }
                                                                telmeLia = null;
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                            // Triggers are registered before start() so that
                                            // events raised during the first render are already
                                            // forwarded.
                                            registerListenerTrigger(telmeLia, trackParam);
                                            if (telmeLia.getContainer().getRenderHand() instanceof CTSDKInstance) { // 处理服务端数据直出
                                                // checkPreloadData requires bizComponentData and a
                                                // preloadData flag that is absent or "true". The
                                                // component data is then wrapped as the single model
                                                // of a success answer, and the stored decision
                                                // result for the list is cleared.
                                                if (checkPreloadData(bean.getActionParam().getJSONObject("bizParam"))) {
                                                    JSONObject preloadData = JSON.parseObject("{data:{success:true, model:[" + bean.getActionParam().getJSONObject("bizComponentData").toString() + "]}}");
                                                    ((CTSDKInstance) telmeLia.getContainer().getRenderHand()).setPageComponentFactory(new PageYachtFactory(
                                                            preloadData));
                                                    RHBDecisionEngine.getInstance().clearDecisionResultJson(bean.getListId());
                                                }
                                            }
                                            // Only non-global popups are tied to their activity in
                                            // YachtViewManager.
                                            telmeLia.start();
                                            if (!url.contains("global")) {
                                                YachtViewManager.getInstance().putCellActivity(telmeLia, topactivityRef);
                                            }
                                            ComputeMonitor.trackPopContainerLoadUrl(bean.getListId(), url, generateTimeConfig());
                                        }
                                    }
                                    // The load flag is cleared on every path through the runnable,
                                    // including when no popup was built.
                                    popContainerLoad = false;
                                }
                            });
                        } else {
                            // Reached when the url is missing, no scene is current, a popup
                            // already exists or a load is in progress.
                            ComputeMonitor.trackRepeatTrigger(bean.getId() + "", "", "");
                        }
                        break;
                    case "SSRConfig":
                        // Every non-empty key with a non-null value is written into the shared SSR
                        // config map, replacing any earlier value for that key.
                        ComputeMonitor.openTraceReport(bean.getId() + "", "not_pop_task");
                        if (actionParam != null) {
                            for (String key : actionParam.keySet()) {
                                SsrConfigStore ssrConfigStore = SsrConfigStore.instance;
                                Object value = actionParam.get(key);
                                if (!TextUtils.isEmpty(key) && value != null) {
                                    ssrConfigStore.configMap.put(key, value);
                                }
                            }
                        }
                        break;
                    case "Cyber-Preload":
                        ComputeMonitor.openTraceReport(bean.getId() + "", "not_pop_task");
                        if (actionParam != null && actionParam.getJSONObject("bizParam") != null) {
                            JSONObject config = actionParam.getJSONObject("bizParam");
                            // Only a list that is a JSONArray is used; each row is handed to the
                            // preload manager in order.
                            if (config.get("list") instanceof JSONArray) {
                                JSONArray list = config.getJSONArray("list");
                                for (int i = 0; i < list.size(); i++) {
                                    JSONObject row = list.getJSONObject(i);
                                    CyberPreloadManager.getInstance().preload(row);
                                }
                            }
                        }
                        break;
                    // Accepted without any action here, apart from the dispatch report made above.
                    case "UONE":

                        break;
                    case "innerComponent":
                        // innerComponent stops on a scene mismatch without reporting it.
                        if (checkSceneMismatch(sceneName, behaviorType)) {
                            break;
                        }
                        if (bean.getActionParam() != null) {
                            JSONArray mtopList = bean.getActionParam().getJSONArray("MtopList");
                            if (mtopList != null && mtopList.size() != 0) {
                                for (Object o : mtopList) {
                                    JSONObject object = (JSONObject) o;
                                    NetService netService = ServiceLocator.get(NetService.class);
                                    MtopApi mtopApi = new MtopApi();
                                    mtopApi.API_NAME = object.getString("apiName");
                                    mtopApi.VERSION = object.getString("v");
                                    mtopApi.NEED_SESSION = false;
                                    mtopApi.NEED_ECODE = false;
                                    // methodName is always "execute" here, unlike DataPrefetch,
                                    // which takes it from params.
                                    mtopApi.put("methodName", "execute");
                                    JSONObject param = object.getJSONObject("params");
                                    if (param != null) {
                                        mtopApi.put("cid", param.getString("cid"));
                                        JSONObject feature = param.getJSONObject("feature");
                                        JSONObject extendQueryParams = new JSONObject();
                                        // Only three feature keys get values; every other key is
                                        // left out of extendQueryParams.
                                        for(String key : feature.keySet()) {
                                            switch (key) {
                                                case "loginType":
                                                    // loginType falls back to "password". With priority
                                                    // login enabled for the scene it uses the
                                                    // controller's type, with "phoneNumber" renamed to
                                                    // "sim". Otherwise it tries the two SSO support
                                                    // checks in order, then SIM card presence.
                                                    String loginType = "password";
                                                    if (enableLoginWithPriority(sceneName)) {
                                                        loginType = LoginPriorityController.getInstance().getAvailableLoginType();
                                                        if (TextUtils.equals("phoneNumber", loginType)) {
                                                            loginType = "sim";
                                                        }
                                                    } else if (AliSSOLoginSupporter.getInstance().isTaobaoSupported()) {
                                                        loginType = "taobao";
                                                    } else if (AliSSOLoginSupporter.getInstance().isAlipaySupported()) {
                                                        loginType = "alipay";
                                                    } else if (NetworkUtil.hasSimCard(a_2.f())) {
                                                        loginType = "sim";
                                                    }
                                                    extendQueryParams.put(key, loginType);
                                                    break;
                                                case "isSupportSim":
                                                    // Both support flags are sent as the strings "true"
                                                    // or "false".
                                                    extendQueryParams.put(key, String.valueOf(NetworkUtil.hasSimCard(a_2.f())));
                                                    break;
                                                case "isSupportAlipay":
                                                    if (AliSSOLoginSupporter.getInstance().isAlipaySupported()) {
                                                        extendQueryParams.put(key, "true");
                                                    } else {
                                                        extendQueryParams.put(key, "false");
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        param.put("extendQueryParams", extendQueryParams);
                                        mtopApi.put("params", param);
                                    }
                                    netService.asynConnect(new NetRequest(mtopApi, MtopResponseData.class), new NetDataListener() {
                                        @Override
                                        public void onProgress(String s, int i, int i1) {

                                        }
                                        @Override
                                        public void onDataArrive(NetResult netResult) {
                                            // A failed transport or API call posts a
                                            // ComponentViewEvent with a null view. An answer
                                            // without a "true" success or bizData posts nothing.
                                            if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                                                if (netResult.getData() instanceof MtopResponseData) {
                                                    Object resultData = ((MtopResponseData) netResult.getData()).getData();
                                                    HashMap<String, Object> result = (HashMap<String, Object>)resultData;
                                                    Object success = result.get("success");
                                                    if ("true".equals(success) && result.get("bizData") != null) {
                                                        JSONObject bizData = (JSONObject)result.get("bizData");
                                                        // Stored member login info is merged into bizData
                                                        // and marks the page as "rembermer"; without it the
                                                        // page is "usual".
                                                        if (UserPrefs.getInstance().getMemberLoginInfo() != null && !UserPrefs.getInstance().getMemberLoginInfo().isEmpty()) {
                                                            bizData.putAll(UserPrefs.getInstance().getMemberLoginInfo());
                                                            bizData.put("page_type", "rembermer");
                                                        } else {
                                                            bizData.put("page_type", "usual");
                                                        }
                                                        // Only the two named scenes get their own tracking
                                                        // values; arg1 is built from the loginType that the
                                                        // server returned in bizData.
                                                        if ("Page_Wangwang".equals(sceneName)) {
                                                            bizData.put("arg1", "WangWangZuJian_" + bizData.getString("loginType"));
                                                            bizData.put("source", "ww_compoene");
                                                            bizData.put("login_source", "ww_compoene");
                                                        } else if ("Page_Workbench_Buyer_v3".equals(sceneName)) {
                                                            bizData.put("arg1", "GongZuoTaiZuJian_" + bizData.getString("loginType"));
                                                            bizData.put("source", "worebench_compoene");
                                                            bizData.put("login_source", "worebench_compoene");
                                                        }
                                                        bizData.put("pageName", sceneName);
                                                        // bizData is wrapped as the single model of a
                                                        // success answer, the same shape the PopContainer
                                                        // preload uses.
                                                        JSONObject pageData = JSON.parseObject("{data:{success:true, model:[" + bizData + "]}}");
                                                        WeakReference<Activity> topactivityRef = new WeakReference<>(a_2.f());
                                                        // The page context gets a fresh EventCenter and its
                                                        // own EventBus, apart from the default bus used for
                                                        // ComponentViewEvent.
                                                        PageContext context = new PageContext(topactivityRef.get());
                                                        context.setRenderUrl(bean.getActionParam().getString("url"));
                                                        context.setEventCenter(new EventCenter());
                                                        context.attachEventBus(new EventBus());
                                                        PageSDKInstance ctsdkInstance = new PageSDKInstance(context);
                                                        ctsdkInstance.setPageComponentFactory(new PageYachtFactory(pageData));
                                                        ctsdkInstance.setRootFragment(new Fragment());
                                                        ctsdkInstance.renderByUrl("innerComponent", bean.getActionParam().getString("url"), new HashMap<>(), "");
                                                        ctsdkInstance.registerRenderListener(new ICTRenderListener() {
                                                            @Override
                                                            public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
                                                            }

                                                            @Override
                                                            public void onException(CTSDKInstance instance, String errCode, String msg) {
                                                                // A render exception posts a null view for the
                                                                // scene, the same signal as a failed request.
                                                                EventBus.getDefault().post(new ComponentViewEvent(sceneName, null));
                                                            }

                                                            @Override
                                                            public void onViewCreated(CTSDKInstance instance, View view) {
                                                                // The created view is handed to the scene through
                                                                // the default EventBus.
                                                                EventBus.getDefault().post(new ComponentViewEvent(sceneName, view));
                                                            }

                                                            @Override
                                                            public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
                                                            }
                                                        });
                                                    }
                                                }
                                            } else {
                                                EventBus.getDefault().post(new ComponentViewEvent(sceneName, null));
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        break;
                    case "IntentionCenter":
                        IntentionCenterHandler.runIntentionCenter(bean.getActionParam());
                        break;
                    case "AppOutPush":

                        break;
                    case "TwistFate":
                        // The report needs tfScene as a string; the task id and name are sent as
                        // strategyId and strategyName.
                        if (actionParam.containsKey("tfScene") && actionParam.get("tfScene") instanceof String) {
                            String tfKey = String.valueOf(bean.getId());
                            String tfScene = actionParam.getString("tfScene");
                            HashMap extraParam = android.taobao.windvane.extra.uc.e.a("strategyId", tfKey);
                            extraParam.put("strategyName", bean.getName());
                            TwistedFate.report(tfScene, extraParam);
                            // 保存flowId
                            ContainerCacheFacade cacheFacade = new ContainerCacheFacade("NATIVE_DECISION_SAMPLE_COUNT");
                            // Counts reports per task id in the NATIVE_DECISION_SAMPLE_COUNT
                            // cache. A stored 4 becomes 5, and an absent count becomes 1.
                            Integer flowId = (Integer) cacheFacade.getObject(tfKey);
                            if (flowId == null) {
                                flowId = 0;
                            }
                            flowId++;
                            cacheFacade.put(tfKey, flowId);
                        }
                        break;
                    case "Navn":
                        // Reached for a Navn url of 10 or more characters, and for a Navn task
                        // with no url, which navigates nowhere.
                        if (!TextUtils.isEmpty(actionParam.getString("url"))) {
                            Uri targetUri = Uri.parse(actionParam.getString("url"));
                            Navn.from().to(targetUri);
                        }
                        break;
                    case "Config":
                        ComputeMonitor.openTraceReport(bean.getId() + "", "not_pop_task");
                        if (actionParam != null) {
                            // As in Download, bizParam is used when present. prefetch_config goes
                            // to the prefetch store; every other key goes to ConfigCache with its
                            // value.
                            JSONObject configParam = actionParam;
                            if (configParam.getJSONObject("bizParam") != null) {
                                configParam = configParam.getJSONObject("bizParam");
                            }
                            for (String key : configParam.keySet()) {
                                if ("prefetch_config".equals(key)) {
                                    PrefetchDataStore.getInstance().putPrefetchConfigs(configParam.getJSONObject(key));
                                } else {
                                    ConfigCache.getInstance().putConfig(configParam.get(key), key);
                                }
                            }
                        }
                        break;
                    default:
                        ComputeMonitor.openTraceReport(bean.getId() + "", "not_pop_task");
                        // The handler receives actionParam with taskId, sceneName and, when
                        // conditions produced one, PROCESS_PARAM added in place.
                        IActionHandler actionHandler = ActionHandlerRegister.get(bean.getActionType());
                        if (actionHandler != null && actionParam != null) {
                            actionParam.put("taskId", bean.getId());
                            actionParam.put("sceneName", sceneName);
                            if (conditionResult != null) {
                                actionParam.put("PROCESS_PARAM", conditionResult.params);
                            }
                            if (actionHandler instanceof DisplayActionHandler) {
                                // 后台场景的任务执行条件： 在后台触发 或 触发的场景是配置好了的场景
                                DisplayActionHandler actionHandler1 = (DisplayActionHandler) actionHandler;
                                // A display handler that checks the current background scene is
                                // skipped when the trigger scene is not current. Otherwise it is
                                // given this worker and the runnableId before it handles the
                                // action.
                                if (actionHandler1.checkCurrentBackgroundScene() && !sceneName.equals(BehaviorManager.getInstance().getCurrentSceneName())) {
                                    break;
                                }
                                actionHandler1.setWorker(this);
                                actionHandler1.setRunnbaleId(runnableId);
                            }
                            actionHandler.handleAction(actionParam);
                        }
                }
            } else {
                // Reported when checkCondition returns false; no action runs.
                ComputeMonitor.openTraceReport(bean.getId() + "", "make_decision_finally_result_false");
            }
        }
    }

    /**
     * Priority login applies only on Page_Wangwang and only when the controller can fetch its
     * config; callers pass the scene name.
     */
    private boolean enableLoginWithPriority(String behaviorName) {
        return TextUtils.equals("Page_Wangwang", behaviorName) && LoginPriorityController.getInstance().canFetchConfig();
    }

    /**
     * Adds the current page's spm-cnt as __rhbTrackSpm__. The value comes from SpmDataCenter and
     * falls back to the UT page properties of the activity returned by a_2.f(). Without an
     * spm-cnt, or on any exception, the url comes back unchanged.
     */
    private String appendBackgroundSpm(String url) {
        try {
            Map<String, String> values = SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0);
            if (values == null || TextUtils.isEmpty(values.get("spm-cnt"))) {
                values = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(a_2.f());
            }
            if (values == null || TextUtils.isEmpty(values.get("spm-cnt"))) {
                return url;
            } else {
                return Uri.parse(url).buildUpon().appendQueryParameter("__rhbTrackSpm__", values.get("spm-cnt")).build().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * 后台场景的任务执行条件： 在后台触发 或 触发的场景是配置好了的场景
     *
     * @param actionParam 动作参数
     * @param sceneName   触发场景名
     * @return 是否满足条件
     */
    private boolean checkBackgroundScene(JSONObject actionParam, String sceneName) {
        // Only the presence of checkBackgroudPageName matters; its value is never compared.
        if (actionParam == null || TextUtils.isEmpty(actionParam.getString("checkBackgroudPageName"))) {
            // 检查类型缺省，代表任务断言需要兼容缺省值 为预期值 true,也就是背景是满足要求的，
            // 只要行为是满足条件的，action下发就OK
            return true;
        } else {
            // 其他类型，代表需要后续的背景检查
            String currentBackgroundSceneName = BehaviorManager.getInstance().getCurrentSceneName();
            // 检查行为发生时的触发场景是否和当前背景一致，一致就是满足，否则就是不满足
            return sceneName.equals(currentBackgroundSceneName);
        }
    }

    /**
     * Releases everything this worker registered: the popups in runningUI, the forwarded triggers,
     * the EventBus subscription, the private-feature listener and the ComputeMonitor maps. It
     * always returns false.
     */
    @Override
    public boolean finish() {
        super.finish();
        runningUI.closeTouch();
        runningUI.closePoplayer();
        runningUI.finish();
        // Entries with a null callback are skipped. String.split drops trailing empty strings, so
        // a key that ends in "$" splits into fewer than three parts and is skipped as well.
        for (String event : events.keySet()) {
            if (events.get(event) != null) {
                String[] params = event.split("\\$");
                if (params.length == 3) {
                    BehaviorManager.getInstance().unregisterTrigger(params[0], params[1], params[2], events.get(event));
                }
            }
        }
        events.clear();
        if (hasInitEventBus) {
            EventBus.getDefault().unregister(this);
            hasInitEventBus = false;
        }
        PrivateFeatureCenter.getInstance().unregisterListener();
        ComputeMonitor.clearMapAll();
        return false;
    }

    /**
     * True while either a PopContainer popup exists or a callBack-driven popup is on show.
     */
    public boolean isPopOnShow() {
        return telmeLia != null || isPopViewOnShow;
    }

    /**
     * Increments the list's currentTimes, which callBack.onClose compares with times. Only a real
     * show also reports the task finished.
     */
    private void updateFatigue(boolean isShow) {
        if (bean != null) {
            //更新疲劳实况数据
            ListData listData = RunTimeManager.getInstance().getListData(bean.getListId());
            if (listData != null) {
                listData.currentTimes++;
            }
            if (isShow) {
                ComputeMonitor.taskFinish(bean.getId(), true);
            }
        }
    }

    /**
     * Forwards configured behavior events into the popup. A WebView receives them as
     * "WV.Event.APP."-style events; a CT instance receives them through EventDispatcher. Each callback
     * is kept in events so finish() can remove it.
     */
    private void registerListenerTrigger(TelmeLia telmeLia, JSONObject actionParam) {
        JSONObject bizParam = actionParam.getJSONObject("bizParam");
        JSONArray trigger = null;
        if (bizParam != null) {
            trigger = bizParam.getJSONArray("eventListener");
        }
        // Nothing is registered without a telmeLia or without an eventListener array.
        if (telmeLia != null && trigger != null) {
            Object renderHand = telmeLia.getContainer().getRenderHand();
            if (renderHand instanceof AliWebView) {
                // The WebView is held weakly, so a registered trigger does not keep a destroyed
                // page alive. Rows need a sceneName and behaviorType; behaviorName may be empty.
                WeakReference<AliWebView> mWebRef = new WeakReference<AliWebView>((AliWebView) renderHand);
                for (int i = 0; i < trigger.size(); i++) {
                    JSONObject row = trigger.getJSONObject(i);
                    String sceneName = row.getString("sceneName");
                    String behaviorType = row.getString("behaviorType");
                    String behaviorName = row.getString("behaviorName");
                    if (!TextUtils.isEmpty(sceneName) && !TextUtils.isEmpty(behaviorType)) {
                        TriggerCallback triggerCallback = new TriggerCallback() {
                            @Override
                            public void trigger(String key, String type, Map<String, Object> vo) {
                                // A vo without unifySceneName gives a null sceneName, and no event
                                // is fired below.
                                Object scene = vo.get("unifySceneName");
                                String sceneName = scene != null ? scene.toString() : null;
                                // vo is changed in place: unify names are copied to sceneName and
                                // behaviorName, and the fired type is added, before vo is sent as
                                // the event's JSON.
                                vo.put("sceneName", vo.get("unifySceneName"));
                                vo.put("behaviorName", vo.get("unifyArg1Name"));
                                vo.put("behaviorType", type);
                                AliWebView web = mWebRef.get();
                                if (web != null && !web.isDestroied() && sceneName != null && !TextUtils.isEmpty(sceneName)) {
                                    web.fireEvent(h.a("WV.Event.APP.", type), JSON.toJSONString(vo));
                                }
                            }
                        };
                        BehaviorManager.getInstance().registerTrigger(sceneName, behaviorType, behaviorName, triggerCallback);
                        events.put(b_2.b(sceneName, "$", behaviorType, "$", behaviorName), triggerCallback);
                    }
                }
            } else if(renderHand instanceof CTSDKInstance) {
                for (int i = 0; i < trigger.size(); i++) {
                    JSONObject row = trigger.getJSONObject(i);
                    String sceneName = row.getString("sceneName");
                    String behaviorType = row.getString("behaviorType");
                    String behaviorName = row.getString("behaviorName");
                    // CT rows need all three names. The fired event's name is the behavior's
                    // unifyArg1Name, and vo is sent as its arguments.
                    if (!TextUtils.isEmpty(sceneName) && !TextUtils.isEmpty(behaviorType) && !TextUtils.isEmpty(behaviorName)) {
                        TriggerCallback triggerCallback = new TriggerCallback() {
                            @Override
                            public void trigger(String key, String type, Map<String, Object> vo) {
                                String eventName = vo.get("unifyArg1Name").toString();
                                JSONObject args = new JSONObject(vo);
                                EventDispatcher.dispatch(eventName, args);
                            }
                        };
                        BehaviorManager.getInstance().registerTrigger(sceneName, behaviorType, behaviorName, triggerCallback);
                        events.put(b_2.b(sceneName, "$", behaviorType, "$", behaviorName), triggerCallback);
                    }
                }
            }
        }
    }

    /**
     * Unregisters by scene, type and name for every configured row, including rows skipped at
     * registration. The events map is left as it is, so finish() still walks those entries.
     */
    private void unRegisterListenerTrigger(JSONObject actionParam) {
        JSONObject bizParam = actionParam.getJSONObject("bizParam");
        JSONArray trigger = null;
        if (bizParam != null) {
            trigger = bizParam.getJSONArray("eventListener");
        }
        if (trigger != null) {
            for (int i = 0; i < trigger.size(); i++) {
                JSONObject row = trigger.getJSONObject(i);
                String sceneName = row.getString("sceneName");
                String behaviorType = row.getString("behaviorType");
                String behaviorName = row.getString("behaviorName");
                BehaviorManager.getInstance().unregisterTrigger(sceneName, behaviorType, behaviorName);
            }
        }
    }

    /**
     * Only a JSONArray of strings is handled; each entry is parsed as a Uri and passed to the
     * manifest call. An exception stops the remaining entries and is only logged.
     */
    private void handlePHAManifest(Object obj) {

        try {
            if (obj instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) obj).size(); i++) {
                    String pha_manifest = ((JSONArray) obj).getString(i);
                    Uri uri = Uri.parse(pha_manifest);
                    com.taobao.pha.core.manifest.a_2.a_3.a.h(true, uri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries without a template are skipped. Downloaded html is cached in TextCacheManager's
     * small cache under a key built from "pha_html_" and the entry's key.
     */
    private void handleHtmlTemplate(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject data = jsonArray.getJSONObject(i);
            if (!TextUtils.isEmpty(data.getString("template"))) {
                final String key = data.getString("key");
                final boolean preloadWebview = data.getBooleanValue("preloadWebview");
                // With preloadWebview, the download runs synchronously on the calling thread
                // before the pre-render is queued for idle time.
                if (preloadWebview == true) {
                    final String html = syncDownload(data.getString("template"));
                    if (!TextUtils.isEmpty(html)) {
                        TextCacheManager textCacheManager = TextCacheManager.instance;
                        String originKey = h.a("pha_html_", key);
                        textCacheManager.smallCache.put(originKey, html);
                        runInIdle(new Runnable() {
                            @Override
                            public void run() {
                                Handler_.b().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // properties is filled only when preloadResident is set;
                                        // otherwise the pre-render gets an empty map. The virtual
                                        // url is preloadVirtualUrl followed by the key.
                                        HashMap<String, String> properties = new HashMap<>();
                                        if (!TextUtils.isEmpty(data.getString("preloadResident"))) {
                                            properties.put("preloadResident", data.getString("preloadResident"));
                                            properties.put("pha_html", html);
                                            properties.put("templateKey", key);
                                            properties.put("blackList", data.getString("blackList"));
                                        }
                                        String virtualUrl = data.getString("preloadVirtualUrl") + key;
                                        PreRenderManager2.getFactory().preRender(virtualUrl, virtualUrl, AppUtil.getApplication(), properties);
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // Without preloadWebview, the template is downloaded on TaskExecutor2 and only
                    // cached, with no pre-render.
                    TaskExecutor2.execute(new Runnable() {
                        @Override
                        public void run() {
                            final String html = syncDownload(data.getString("template"));
                            if (!TextUtils.isEmpty(html)) {
                                TextCacheManager textCacheManager = TextCacheManager.instance;
                                String originKey = "pha_html_" + key;
                                textCacheManager.smallCache.put(originKey, html);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Receives bizParam. A missing preloadData counts as "true", and parseBoolean accepts "true"
     * in any case and treats every other string as false. Preloading also needs bizComponentData
     * in actionParam.
     */
    private Boolean checkPreloadData(JSONObject trackInfo) {
        if (trackInfo == null) {
            return false;
        }
        boolean isPreload = Boolean.parseBoolean(trackInfo.getString("preloadData") == null?"true":trackInfo.getString("preloadData"));
        if (isPreload && bean.getActionParam().getJSONObject("bizComponentData") != null) {
            return  true;
        }
        return false;
    }

    private void handleBUFSConfigRegister(JSONObject jsonObject, String filePath){
        // A null or empty config does nothing, including the switch copy below.
        if(jsonObject != null && !jsonObject.isEmpty()){
            CDNDownload.INSTANCE.syncDownloadList(jsonObject, new CDNDownload.CDNDownLoadCallBack() {
                @Override
                public void onSuccess(@NonNull String key, @NonNull String cachedFilePath) {
                    // Each downloaded file adds key → cachedFilePath to the JSON kept in
                    // ConfigStore under filePath, the config key name here, and writes the merged
                    // object back.
                    String filePathCopy = filePath;
                    String cache = String.valueOf(ConfigStore.INSTANCE.get(new JSONObject().toJSONString(), filePathCopy));
                    JSONObject cacheObject = JSON.parseObject((TextUtils.isEmpty(cache)? new JSONObject().toJSONString(): cache));
                    cacheObject.put(key, cachedFilePath);
                    ConfigStore.INSTANCE.put(cacheObject.toJSONString(), filePathCopy);
                }
            });
            // 缓存配置
            String enableBX3Switch = OrangeConfig.getInstance().getConfig("velsaro" , "enableBX3Switch", "false");
            SharedPreferencesUtil.saveData(AppUtil.getApplication().getApplicationContext(), "enableBX3Switch", enableBX3Switch);
            BUFSCollector.INSTANCE.bufsConfigDeliver(jsonObject);
        }
    }

    /**
     * The experiment's isOpenFileCheck flag selects the MD5-checked download; without the group or
     * the flag, the plain one is used.
     */
    private String syncDownload(String url) {
        VariationReader abtestGroup = (DefaultVariationGroup) ExperimentManager2.get("AB_", "202206011103_3");
        if (abtestGroup != null && abtestGroup.getBoolean("isOpenFileCheck")) {
            return syncDownloadNew(url);
        } else {
            return syncDownloadOld(url);
        }
    }

    /**
     * Returns the body as a string only for status 200 with a body; every other outcome, including
     * a null response, gives "".
     */
    private String syncDownloadOld(String url) {
        DegradableNetwork degradableNetwork = new DegradableNetwork(AppUtil.getApplication());
        UriRequest request = new UriRequest(url);
        Response response = degradableNetwork.syncSend(request, null);

        if (response != null && response.getStatusCode() == 200 && response.getBytedata() != null) {
            return new String(response.getBytedata());
        } else {
            return "";
        }
    }

    /**
     * Only urls whose host contains the checked substring are MD5-checked. Other hosts behave like
     * syncDownloadOld.
     */
    private String syncDownloadNew(String url) {
        boolean isNeedCheckOssContent2MD5 = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getHost() != null) {
                if (uri.getHost().contains("alicdn")) {
                    isNeedCheckOssContent2MD5 = true;
                }
            }
        }
        DegradableNetwork degradableNetwork = new DegradableNetwork(AppUtil.getApplication());
        UriRequest request = new UriRequest(url);
        Response response = degradableNetwork.syncSend(request, null);

        if (response != null && response.getStatusCode() == 200 && response.getBytedata() != null) {
            if (isNeedCheckOssContent2MD5 == true) {
                // The check needs a content-md5 header under that exact lower-case name. It
                // compares the header's first value with the Base64 MD5 of the body. A match
                // returns the body, a mismatch returns "", and both outcomes are logged. A missing
                // or empty header returns the body unchecked.
                List<String> contentMD5 = response.getConnHeadFields().get("content-md5");
                if (contentMD5 != null) {
                    String remoteResourceMd5 = contentMD5.get(0);
                    if (!TextUtils.isEmpty(remoteResourceMd5)) {
                        String localMD5 = Md5Utils.md5Base64(response.getBytedata());
                        if (remoteResourceMd5.equals(localMD5)) {
                            DLog.logErrorMessage("HtmlPreFetch","9002","html md5 success", null, null);
                            String html = new String(response.getBytedata());
                            return html;
                        } else {
                            DLog.logErrorMessage("HtmlPreFetch","9001","html md5 error", null, null);
                            return "";
                        }
                    }
                }
            }
            String html = new String(response.getBytedata());
            return html;
        } else {
            return "";
        }
    }

    /**
     * Received only after a global PopContainer registered this worker. On page leave it dismisses
     * that popup and clears telmeLia so a later trigger can load again.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NativeWorker.PageLeaveEvent event) {
        if (telmeLia != null && bean != null && TextUtils.equals("PopContainer", bean.getActionType()) && isGlobal) {
            TLog.logi("divine_ai", TAG, "dismiss float cell when page leave, page= " + event.getPageName());
            ComputeMonitor.trackScene("scene_dismiss_on_leave", String.valueOf(bean.getId()), "", "fragment leave");
            telmeLia.dismissOrGuide();
            telmeLia = null;
            // 弹层已经展示过
            if (hasShowedWhenLeave) {
                TLog.loge("divine_ai", TAG, "calculate incorrect popup");
                ComputeMonitor.trackScene("scene_incorrect_popup", String.valueOf(bean.getId()), "", "fragment leave");
            }
        }
    }

    /**
     * Posted on page leave; the page name is used only in the log line.
     */
    public static class PageLeaveEvent {
        private String pageName;

        public PageLeaveEvent(@NonNull String pageName) {
            this.pageName = pageName;
        }

        public String getPageName() {
            return pageName;
        }
    }

    private boolean isAppForeground() {
        // The foreground flag is read from the "token.txt" preferences file and defaults to true
        // when absent.
        return AppUtil.getApplication().getSharedPreferences("token.txt", Context.MODE_PRIVATE).getBoolean("isappforeground", true);
    }

    /**
     * Exact, case-sensitive match of each entry's string form against the current scene; a null
     * list matches nothing.
     */
    private boolean checkNormalPage(JSONArray normalParam, String currentScene) {
        if (normalParam == null) {
            return false;
        }
        for (int i = 0; i < normalParam.size(); i++) {
            if (normalParam.get(i).toString().equals(currentScene)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each pattern is compiled on every call, and matches() needs the whole scene name to match.
     * "Page_.*" matches "Page_Home", but "Home" does not.
     */
    private boolean checkRegexPage(JSONArray regexParam, String currentScene) {
        if (regexParam == null) {
            return false;
        }
        for (int i = 0; i < regexParam.size(); i++) {
            Pattern pattern = Pattern.compile(regexParam.get(i).toString());
            if (pattern.matcher(currentScene).matches()) {
                return true;
            }
        }
        return false;
    }

    private boolean isHomePage(String Scene) {
        return "Page_Home".equals(Scene);
    }

    /**
     * Returns a new map on each call, with the current time and the milliseconds since the
     * previous call, and moves lastPhaseTime forward. Calls at 1000 and then 1250 report costs 0
     * and 250.
     */
    @Nullable
    private Map<String, String> generateTimeConfig() {
        Map<String, String> config = new HashMap<>();

        long currentPhaseTime = System.currentTimeMillis();
        config.put("phase_current_time", String.valueOf(currentPhaseTime));

        long lastPhase = lastPhaseTime;
        long costPhaseTime = 0;
        if (lastPhase != -1) {
            costPhaseTime = currentPhaseTime - lastPhase;
        }

        config.put("phase_cost", String.valueOf(costPhaseTime));
        lastPhaseTime = currentPhaseTime;

        return config;
    }
}
