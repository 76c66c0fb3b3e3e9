/*
 * Warms up the home page off the main thread before it is shown. A single entry point reads the
 * page flags and picks one path. It either hands the work to a pre-warm service, or reads cached
 * home data and a cached first-tab layout protocol, passes them to a pre-process helper, and then
 * starts a network prefetch. Each path wraps its cache read and parsing in Falco spans, which end
 * with an empty string on success or an error label. The one instance comes from a lazy holder
 * class.
 */
package com.alibaba.wireless.home.prerender;

import android.app.Application;
import android.text.TextUtils;

import logging.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.home2c.CHomeFlagManager;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.newb.pre.HaoHuoPreRenderHelper;
import com.alibaba.wireless.home.utils.ProtocolUtils;
import com.alibaba.wireless.home.v10.data.HomeProtocolCacheManager;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.preprocess.HomePreProcessManager;
import com.alibaba.wireless.home.v10.preprocess.HomePreProcessManager2C;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.base.data.IPreWarmService;
import com.alibaba.wireless.homebase.service.LaunchServiceCenter;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.android.dinamic.d;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import config.SharedConfig;
import logging.TaskExecutor2;
import scene.HomeSceneIndexProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/**
 * 预下载和预渲染DX模块
 */
public class HomePreRenderDxManager {

    /**
     * Used as the log tag and as the last argument of every traceSpanEnd call in this class.
     */
    private static final String TAG = "HomePreRenderDxManager";
    public static final String ENABLE_FIX_COMPONENT = "enable_fix_component";
    /**
     * Preference key read in preRenderDXForNewCyber with a default of true, so the asset fallback
     * stays on unless the preference is explicitly stored as false.
     */
    public static final String ENABLE_FIX_OLD_B_PROTOCOL = "enable_fix_old_b_protocol";

    /**
     * Returns the holder's instance; the JVM creates it once, when SingletonHolder is first
     * initialised, and class initialisation is thread-safe.
     */
    public static HomePreRenderDxManager getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * Holds the single instance so it is built only on the first getInstance call.
     */
    public static class SingletonHolder {
        private static final HomePreRenderDxManager INSTANCE = new HomePreRenderDxManager();

        private SingletonHolder() {
        }
    }

    /**
     * Private so that getInstance is the only way to reach the manager.
     */
    private HomePreRenderDxManager() {
    }

    /**
     * Queues the whole warm-up on TaskExecutor2 and returns at once. Inside the task, the
     * new-container checks run first; if neither of their flags is true, control falls through to
     * the legacy branches below.
     */
    public void runHomePreRenderTask(final Application application, HashMap<String, Object> paramsMap) {
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
                FalcoBusinessSpan rootSpan = helper.traceHomePreRenderStart();
                DataTrack.getInstance().customEvent("InitHomePreRenderTask", "start", null);
                // Both flags are Boolean objects; Boolean.TRUE.equals treats null the same as
                // false, so a missing flag never throws here.
                Boolean useCyber = CHomeFlagManager.getInstance().getIsCHome();
                Boolean useNewBContainer = NewBConfigManager.INSTANCE.useNewBPage();
                // With the new container, the B page wins over the C page. Both branches return
                // early, so no network prefetch starts from this method, but the root span is
                // still closed first.
                if (NewBConfigManager.INSTANCE.useNewContainer()) {
                    if (Boolean.TRUE.equals(useNewBContainer)) {
                        warmUpBPageCards(application);
                        helper.traceSpanEnd(rootSpan, "", TAG);
                        return;
                    }
                    if (Boolean.TRUE.equals(useCyber)) {
                        warmUpCPageCards(application);
                        helper.traceSpanEnd(rootSpan, "", TAG);
                        return;
                    }
                }
                // Legacy B page. Tab index 0 takes the HaoHuo pre-process; any other index parses
                // the protocol in preForkHomePageCardsForV10.
                if (Boolean.TRUE.equals(useNewBContainer)) {
                    int homeTabIndex = HomeSceneIndexProvider.getInstance().getCurrentIndex();
                    if (homeTabIndex == 0) {
                        preForkHaoHuoPageCardsForV10(homeTabIndex);
                    } else {
                        preForkHomePageCardsForV10(homeTabIndex);
                    }
                    // The prefetch runs only if the INNER Mtop instance reports its SDK
                    // initialised; otherwise it is skipped, with no retry from here.
                    Mtop mtop = Mtop.instance("INNER", application);
                    if (mtop.checkMtopSDKInit()) {
                        V10HomeRepository.getInstance().getDataFromNetPrefetch("NEW_B_PAGE");
                    }
                } else if (Boolean.TRUE.equals(useCyber)) {
                    // The 2C variants are checked in order: Cyber2 first, then the new cyber page,
                    // else the old protocol. For example, when both flags are true, only the
                    // Cyber2 path runs.
                    HomePreProcessManager2C instance2C = HomePreProcessManager2C.INSTANCE;
                    if (instance2C.useCHomeCyber2()) {
                        preForkTocCyber2ForV10();
                    } else if (instance2C.useNewCyberPage()) {
                        preRenderDXForNewCyber2C();
                    } else {
                        preFork2CHomePageCardsForV10();
                    }
                    Mtop mtop = Mtop.instance("INNER", application);
                    if (mtop.checkMtopSDKInit()) {
                        V10HomeRepository.getInstance().get2CDataFromNetPrefetch();
                    }
                } else {
                    // Neither flag is true: the old B page. Tab 0 uses the new-cyber pre-process
                    // and other tabs use the V10 parse path.
                    int homeTabIndex = HomeSceneIndexProvider.getInstance().getCurrentIndex();
                    if (homeTabIndex == 0) {
                        preRenderDXForNewCyber(homeTabIndex);
                    } else {
                        preForkHomePageCardsForV10(homeTabIndex);
                    }
                    Mtop mtop = Mtop.instance("INNER", application);
                    if (mtop.checkMtopSDKInit()) {
                        V10HomeRepository.getInstance().getDataFromNetPrefetch("OLD_PAGE");
                    }
                }
                // Closes the root span with no error for all three fall-through branches.
                helper.traceSpanEnd(rootSpan, "", TAG);
            }
        });
    }


    /**
     * Looks up the scene bean by tab position, reads its cached data only to tag the span, then
     * passes the bean and the first-tab protocol string to HomePreProcessManager. The position
     * must be valid for homeSceneBeans.
     */
    private void preRenderDXForNewCyber(int position) {
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan requestSpan = helper.tracePreLoadProtocolStart();
        HomeSceneBean homeSceneBean = V10HomeRepository.homeSceneBeans.get(position);
        HomeSharedData data = V10HomeRepository.getInstance().getDataFromCache(homeSceneBean);
        if (SharedConfig.getPreferences().getBoolean(ENABLE_FIX_OLD_B_PROTOCOL, true)) {
            // Cached data that belongs to a new B user is replaced by the assets copy. The span is
            // tagged oldBUseNewBProtocol so the swap shows up in traces.
            if (data != null && data.isNewBUser()) {
                helper.addTag(requestSpan, "errorMsg1", "oldBUseNewBProtocol");
                data = V10HomeRepository.getInstance().getDataFromAssets(homeSceneBean);
            }
        }
        helper.addTag(requestSpan, "dataInfo", data == null ? "" : data.getDataInfo());
        // The request span ends before any protocol work, so it measures only the cache read;
        // empty or null data is labelled with the error code.
        helper.traceSpanEnd(requestSpan, HomeSharedData.dataIsEmpty(data) ? "falco_error_PreLoadProtocolNull_6" : "", TAG);
        String protocolContent = V10HomeRepository.getInstance().getFirstTabLayoutProtocol();
        //预解析和预渲染视图
        HomePreProcessManager.INSTANCE.preProcessHomeFragment(homeSceneBean, protocolContent, position);
    }

    /**
     * 解析首页预先请求的协议数据，进行组件类型的预渲染处理。
     */
    private void preForkHomePageCardsForV10(int position) {
        //Home页，预解析协议并预渲染。
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        // Unlike the other paths, this one parses the protocol itself. It caches the parsed object
        // and feeds its components to the pre-render loop.
        FalcoBusinessSpan requestSpan = helper.tracePreLoadProtocolStart();
        HomeSceneBean homeSceneBean = V10HomeRepository.homeSceneBeans.get(position);
        HomeSharedData data = V10HomeRepository.getInstance().getDataFromCache(homeSceneBean);
        helper.addTag(requestSpan, "dataInfo", data == null ? "" : data.getDataInfo());
        helper.traceSpanEnd(requestSpan, HomeSharedData.dataIsEmpty(data) ? "PreLoadProtocolNull_3" : "", TAG);
        String protocolContent = V10HomeRepository.getInstance().getFirstTabLayoutProtocol();
        FalcoBusinessSpan parseSpan = helper.traceProtocolParseStart();
        LayoutProtocolDO protocolDO = null;
        String errorMessage = "";
        // A null protocol only sets the error label; parsing is still attempted, and protocolDO
        // stays null unless parseObject returns an object.
        if (protocolContent == null) {
            errorMessage = "falco_error_ParseProtocolNull_3";
        }
        try {
            protocolDO = JSON.parseObject(protocolContent, LayoutProtocolDO.class);
        } catch (Exception e) {
            helper.addTag(parseSpan, "errorMsgDetail", e.toString());
            AppLogger.d(TAG, e.toString());
            // An exception replaces any earlier label, so the parse span reports the exception
            // rather than the null protocol.
            errorMessage = "falco_error_ParseProtocolException_3";
        }
        helper.traceSpanEnd(parseSpan, errorMessage, TAG);
        if (protocolDO == null) {
            AppLogger.d(TAG, "protocolDO is null");
        } else {
            // The parsed protocol is stored before pre-rendering starts, so later readers of
            // HomeProtocolCacheManager get this object.
            HomeProtocolCacheManager.getInstance().setCachedFirstTabLayoutProtocol(protocolDO);

            preForkHomePageCardsWithPelriTo(homeSceneBean, protocolDO.getComponents());
            AppLogger.d(TAG, "preForkHomePageCardsForV10");
        }
        // Runs on both branches, so ProtocolUtils receives null when parsing failed or the
        // protocol was missing.
        homeSceneBean.setSpmb(ProtocolUtils.getSpmbFromPrefetchPageLayout(protocolDO));
    }

    /**
     * 预解析首页
     */
    private void preForkHomePageCardsWithPelriTo(HomeSceneBean sceneBean, List<CTComponentDO> component) {
        // A null or empty list only sends a tracking event; no spans are opened.
        if (component == null || component.size() == 0) {
            DataTrack.getInstance().customEvent("InitHomePreRenderTask", "components null", null);
            return;
        }
        List<DinamicTemplate> dinamicTemplates = new ArrayList<>();
        // Loops over a copy, so changes made to the caller's list during the pass do not affect
        // iteration.
        ArrayList<CTComponentDO> safeComponents = new ArrayList<>(component);
        for (CTComponentDO componentDO : safeComponents) {
            FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
            // A span starts even for a null component. Each span is ended exactly once, either
            // after dispatch and the continue, or at the bottom of the loop.
            FalcoBusinessSpan span = helper.traceDXPreRenderStart(componentDO);
            if (componentDO != null) {
                if (!TextUtils.isEmpty(componentDO.getTemplateUrl())) {
                    CompatibleDinamicTemplate dinamicTemplate = new CompatibleDinamicTemplate(componentDO);
                    // Pelrito 3 templates are pre-rendered one at a time right away; other
                    // templates are collected and sent in one batch after the loop.
                    if (dinamicTemplate.isPelriTo3Template()) {
                        DXTemplateItem item = dinamicTemplate.getDXTemplateItem();
                        RocPelritoManager.getInstance().getPelriToEngine().preRenderTemplate(AppUtil.getApplication(), item, null, -1, null);
                    } else {
                        DinamicTemplate item = dinamicTemplate.getDinamicTemplate();
                        if (item != null) {
                            dinamicTemplates.add(item);
                        }
                    }
                    helper.traceSpanEnd(span, "", TAG);
                    continue;
                }
            }
            // Reached for null components and for empty template URLs; the tag marks why nothing
            // was rendered.
            if (span != null) {
                span.setTag("preRenderType", "templateUrl is null");
            }
            helper.traceSpanEnd(span, "", TAG);
        }
        // The batch call runs only when at least one non-Pelrito template was collected.
        if (!dinamicTemplates.isEmpty()) {
            AppLogger.d(TAG, "InitHomePreRenderTask prerender dx2");
            d.c(null).a.e(AppUtil.getApplication(), dinamicTemplates);
        }
        // Sent even when every component was skipped, so it marks the end of the loop rather than
        // a count of rendered templates.
        DataTrack.getInstance().customEvent("InitHomePreRenderTask", "preRenderSuccess", null);
    }

    /**
     * 预解析首页
     */
    public static void preFork2CHomePageCardsWithPelriTo(List<CTComponentDO> component) {
        // Static copy of the instance loop above with the same rules for empty lists, null
        // components and template routing. It can be called without the manager instance.
        if (component == null || component.size() == 0) {
            DataTrack.getInstance().customEvent("InitHomePreRenderTask", "components null", null);
            return;
        }
        List<DinamicTemplate> dinamicTemplates = new ArrayList<>();
        ArrayList<CTComponentDO> safeComponents = new ArrayList<>(component);
        for (CTComponentDO componentDO : safeComponents) {
            FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
            FalcoBusinessSpan span = helper.traceDXPreRenderStart(componentDO);
            if (componentDO != null) {
                if (!TextUtils.isEmpty(componentDO.getTemplateUrl())) {
                    CompatibleDinamicTemplate dinamicTemplate = new CompatibleDinamicTemplate(componentDO);
                    if (dinamicTemplate.isPelriTo3Template()) {
                        DXTemplateItem item = dinamicTemplate.getDXTemplateItem();
                        RocPelritoManager.getInstance().getPelriToEngine().preRenderTemplate(AppUtil.getApplication(), item, null, -1, null);
                    } else {
                        DinamicTemplate item = dinamicTemplate.getDinamicTemplate();
                        if (item != null) {
                            dinamicTemplates.add(item);
                        }
                    }
                    helper.traceSpanEnd(span, "", TAG);
                    continue;
                }
            }
            if (span != null) {
                span.setTag("preRenderType", "templateUrl is null");
            }
            helper.traceSpanEnd(span, "", TAG);
        }
        if (!dinamicTemplates.isEmpty()) {
            AppLogger.d(TAG, "InitHomePreRenderTask prerender dx2");
            d.c(null).a.e(AppUtil.getApplication(), dinamicTemplates);
        }
        DataTrack.getInstance().customEvent("InitHomePreRenderTask", "preRenderSuccess", null);
    }


    /**
     * Reads the 2C cache and the 2C protocol string and passes both unchanged, even when empty, to
     * the new 2C pre-process.
     */
    private void preRenderDXForNewCyber2C() {
        // 2C首页 新版协议预解析，组件DX预加载
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan requestSpan = helper.tracePreLoadProtocolStart();
        HomeSharedData data = V10HomeRepository.getInstance().getDataFromCache2C();
        helper.addTag(requestSpan, "dataInfo", data == null ? "" : data.getDataInfo());
        helper.traceSpanEnd(requestSpan, HomeSharedData.dataIsEmpty(data) ? "falco_error_PreLoadProtocolNull_5" : "", TAG);
        String protocolContent = V10HomeRepository.getInstance().getFirstTabLayoutProtocol2C();
        //预解析和预渲染视图
        HomePreProcessManager2C.INSTANCE.preProcessHome2CFragment(data, protocolContent);

    }

    /**
     * Same cache read as the new 2C path, but hands the data to the old-protocol 2C pre-process.
     */
    private void preFork2CHomePageCardsForV10() {
        // 2C首页 老版协议预解析，组件DX预加载
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan requestSpan = helper.tracePreLoadProtocolStart();
        HomeSharedData data = V10HomeRepository.getInstance().getDataFromCache2C();
        helper.addTag(requestSpan, "dataInfo", data == null ? "" : data.getDataInfo());
        helper.traceSpanEnd(requestSpan, HomeSharedData.dataIsEmpty(data) ? "falco_error_PreLoadProtocolNull_4" : "", TAG);
        String protocolContent = V10HomeRepository.getInstance().getFirstTabLayoutProtocol2C();

        //预解析和预渲染视图
        HomePreProcessManager2C.INSTANCE.preProcessToCOldFragment(data, protocolContent);
    }

    /**
     * Same scene-bean lookup as the B paths. The cached data and protocol string go to the HaoHuo
     * helper without any asset fallback.
     */
    private void preForkHaoHuoPageCardsForV10(int position) {
        //Home页，预解析协议并预渲染。
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan requestSpan = helper.tracePreLoadProtocolStart();
        HomeSceneBean homeSceneBean = V10HomeRepository.homeSceneBeans.get(position);
        HomeSharedData data = V10HomeRepository.getInstance().getDataFromCache(homeSceneBean);

        helper.addTag(requestSpan, "dataInfo", data == null ? "" : data.getDataInfo());
        helper.traceSpanEnd(requestSpan, HomeSharedData.dataIsEmpty(data) ? "falco_error_PreLoadProtocolNull_2" : "", TAG);
        String protocolContent = V10HomeRepository.getInstance().getFirstTabLayoutProtocol();
        //预解析和预渲染视图
        HaoHuoPreRenderHelper.INSTANCE.preProcessHaoHuoFragment(homeSceneBean, data, protocolContent, position);
    }

    /**
     * Unlike the other request spans, this one gets no dataInfo tag before it ends.
     */
    private void preForkTocCyber2ForV10() {
        // 2C首页 Cyber2协议预解析，组件DX预加载
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan requestSpan = helper.tracePreLoadProtocolStart();
        HomeSharedData data = V10HomeRepository.getInstance().getDataFromCache2C();
        helper.traceSpanEnd(requestSpan, HomeSharedData.dataIsEmpty(data) ? "falco_error_PreLoadProtocolNull_1" : "", TAG);
        String protocolContent = V10HomeRepository.getInstance().getFirstTabLayoutProtocol2C();
        //预解析和预渲染视图
        HomePreProcessManager2C.INSTANCE.preProcessToCCyberV2Fragment(data, protocolContent);
    }

    /**
     * Does nothing if no IPreWarmService is registered. Exceptions are logged and swallowed, so
     * the background task still reaches the root span end.
     */
    public void warmUpBPageCards(Application application) {
        IPreWarmService preWarmService = LaunchServiceCenter.getInstance().findSubService(IPreWarmService.class);
        if (preWarmService != null) {
            try {
                preWarmService.warmUpBPageCards(application);
            } catch (Exception e) {
                AppLogger.error(TAG, "warmUpBPageCards error", e);
            }
        }
    }

    /**
     * Mirrors warmUpBPageCards for the C page, with the same lookup and exception handling.
     */
    public void warmUpCPageCards(Application application) {
        IPreWarmService preWarmService = LaunchServiceCenter.getInstance().findSubService(IPreWarmService.class);
        if (preWarmService != null) {
            try {
                preWarmService.warmUpCPageCards(application);
            } catch (Exception e) {
                AppLogger.error(TAG, "warmUpCPageCards error", e);
            }
        }
    }

}
