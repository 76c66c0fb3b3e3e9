/*
 * Collects per-page network, mtop and resource statistics and reports them, together with launch,
 * scene and page-property data, as a mini-app and its pages move through their lifecycle.
 * onInitialized subscribes this object to three count-event types, and onEvent adds each event to
 * the Counter of whichever page is current at that moment. onPageEnter and onPageShow make a page
 * current and create its Counter. onPagePause copies the totals into the app's performance data,
 * and onPageExit copies them again and then discards the Counter. The app callbacks end the
 * "miniApp" analytics scene on pause and destroy and begin it again on start and resume, passing
 * the map saved at pause through the mOtherProcessMap field.
 */
package com.alibaba.triver.extensions;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppRestartResult;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadPoint;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.AppRestartPoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.app.api.point.app.PushWindowPoint;
import com.alibaba.ariver.app.api.point.engine.EngineInitFailedPoint;
import com.alibaba.ariver.app.api.point.page.BackPressedPoint;
import com.alibaba.ariver.app.api.point.page.PageBackPoint;
import com.alibaba.ariver.app.api.point.page.PageDestroyPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PageHidePoint;
import com.alibaba.ariver.app.api.point.page.PageInitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.app.api.point.page.PageShowPoint;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.utils.MemoryUtils;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.utils.PageUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.ut.mini.UTAnalytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance keeps its own counters, scene map and isBacked flag, while the current page and app
 * are static and so are shared by every instance; the page and app callbacks are expected to
 * arrive in lifecycle order so that a page has a Counter before its events are counted.
 */
public class AppLifecycleExtension implements AppDestroyPoint, AppExitPoint, AppLoadPoint, AppPausePoint, AppRestartPoint, AppResumePoint,
        AppStartPoint, PushWindowPoint, EngineInitFailedPoint, BackPressedPoint, PageBackPoint, PageDestroyPoint, PageEnterPoint,
        PageExitPoint, PageHidePoint, PageInitPoint, PagePausePoint, PageResumePoint, PageShowPoint , RVCountDispatcher.Listener{
    /**
     * Passed through RVLogger.makeLogTag for debug lines; some error logs use it unchanged.
     */
    private final String TAG = "appLifecycle";
    /**
     * Static and volatile, so every instance and thread reads the latest page that was set; the
     * weak reference lets a finished page be collected, after which getCurrentPage returns null.
     */
    private static volatile WeakReference<Page> currentPage;
    private static volatile WeakReference<App> currentApp;
    /**
     * One Counter per Page, added by setCurrentPage and removed only at the end of a successful
     * flush in onPageExit.
     */
    private ConcurrentHashMap<Page,Counter> counters = new ConcurrentHashMap<>();
    /**
     * Holds what endScene returned at the last app pause; it is null before the first pause and
     * again after onAppDestroy, and onAppStart begins a scene only while it is null.
     */
    private Map<String, String> mOtherProcessMap = null;
    /**
     * Set by onAppPause so that onAppResume knows to restart the scene when no saved map is
     * available.
     */
    private boolean isBacked = false;

    static {
        Dog.watch(5, "com.alibaba.ariver:ariver-jsapi-mtop");
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Returns null if no page has been set yet or the referenced page has been collected.
     */
    public static Page getCurrentPage(){
        return currentPage!=null ? currentPage.get():null;
    }

    public static App getCurrentApp(){
        return currentApp!=null ? currentApp.get():null;
    }

    @Override
    public void onEvent(RVCountDispatcher.Event event) {
        Page page = getCurrentPage();
        try {
            if(event.getType() == 1){
                if(page != null){
                    RVCountDispatcher.NetworkEvent networkEvent = (RVCountDispatcher.NetworkEvent) event;
                    switch (networkEvent.subtype){
                        case 1:
                            counters.get(page).networkSuccSumTimes++;
                            break;
                        case 2:
                            counters.get(page).networkErrSumTimes++;
                            break;
                        case 3:
                            counters.get(page).networkDurationSumTimes += networkEvent.duration;
                            break;
                    }
                }
            }else if(event.getType() == 2){
                RVCountDispatcher.MtopEvent mtopEvent = (RVCountDispatcher.MtopEvent) event;
                switch (mtopEvent.subtype){
                    case 1:
                        counters.get(page).mtopSuccSumTimes ++;
                        break;
                    case 3:
                        counters.get(page).mtopDurationSumTimes += mtopEvent.duration;
                        break;
                    case 2:
                        counters.get(page).mtopErrSumTimes ++;
                        break;
                }
            }else if(event.getType() == 3){
                RVCountDispatcher.ResourceEvent resourceEvent = (RVCountDispatcher.ResourceEvent) event;
                switch (resourceEvent.subtype){
                    case 1:
                        counters.get(page).resourceSumTimes++;
                        break;
                    case 2:
                        counters.get(page).resourceErrTimes++;
                        break;
                }
            }
        }catch (Throwable e){
            // 没有当前页面或计数器时忽略该事件
        }
    }

    @Override
    public EngineInitFailedPoint.Action onEngineInitFailed() {
        return Action.SHOW_ERROR;
    }

    @Override
    public void onPageEnter(Page page) {
        // Runs first so the Counter exists before events for this page arrive and before the
        // monitoring steps below.
        setCurrentPage(page);
        if(TROrangeController.enableShopUserTrackCompatibility()){
            TRiverUrlUtils.isShop(page.getApp());
        }
        RVLogger.d(RVLogger.makeLogTag(TAG), "onPageEnter appId:"+page.getApp().getAppId()+" ,url:"+page.getOriginalURI());
        try {
            // Commits a launch point with stage pageStart and status 1, then attaches a
            // LaunchMonitorData holding the same point to the page under its class key.
            TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setPage(page)
                    .setStage("pageStart")
                    .setStartParams(page.getApp().getStartParams())
                    .setStatus(1)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
            LaunchMonitorData launchMonitorData = new LaunchMonitorData();
            launchMonitorData.addPoint("pageStart");
            page.setData(LaunchMonitorData.class, launchMonitorData);

            // Both handlers run inside the try, so a failure in either one is logged and does not
            // interrupt page entry.
            handleSpmOri(page);
            handleSellerID(page);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Always replaces the weak reference, even when given null, but creates a Counter only when
     * none exists, so a page that is shown again keeps its accumulated counts.
     */
    private void setCurrentPage(Page page){
        currentPage = new WeakReference<Page>(page);
        if (page != null && counters.get(page) == null){
            Counter newCounter = new Counter();
            counters.put(page, newCounter);
        }
    }

    private void setCurrentApp(App app){
        currentApp = new WeakReference<App>(app);
    }

    @Override
    public void onPageExit(final Page page) {
        if (page == null){
            return;
        }
        LaunchMonitorUtils.commitPageMonitor(page);
        ITriverMonitorProxy triverMonitorProxy =  RVProxy.get(ITriverMonitorProxy.class);

        // When the shop compatibility switch is on, shop apps do not get the page-disappear event;
        // when it is off, every page gets it.
        if(TROrangeController.enableShopUserTrackCompatibility()){
            boolean isShop = TRiverUrlUtils.isShop(page.getApp());
            if (!isShop) {
                // 非店铺发事件
                triverMonitorProxy.pageDisappear(page);
            }
        } else {
            triverMonitorProxy.pageDisappear(page);
        }
        //Counter数据到app模型的performance map
        try {
            // Sum keys add the success and error counts together; if the page has no Counter,
            // counters.get returns null and the resulting exception is caught and logged, so none
            // of the keys below it are written.
            triverMonitorProxy.addData2Performance(page.getApp(), "networkSum", counters.get(page).networkSuccSumTimes + counters.get(page).networkErrSumTimes + "");
            triverMonitorProxy.addData2Performance(page.getApp(), "networkErrSum", counters.get(page).networkErrSumTimes + "");
            triverMonitorProxy.addData2Performance(page.getApp(), "networkDurationSum", counters.get(page).networkDurationSumTimes + "");
            triverMonitorProxy.addData2Performance(page.getApp(), "mtopSum", counters.get(page).mtopSuccSumTimes + counters.get(page).mtopErrSumTimes + "");
            triverMonitorProxy.addData2Performance(page.getApp(), "mtopErrSum", counters.get(page).mtopErrSumTimes + "");
            triverMonitorProxy.addData2Performance(page.getApp(), "mtopDurationSum", counters.get(page).mtopDurationSumTimes + "");
            triverMonitorProxy.addData2Performance(page.getApp(), "resourceSum", counters.get(page).resourceSumTimes + "");
            triverMonitorProxy.addData2Performance(page.getApp(), "resourceErrSum", counters.get(page).resourceErrTimes + "");
            if(page.getApp() != null){
                // Each preload that succeeded for this app's start token is recorded as its own
                // key with the value "true".
                List<String> succeedPreloadName = PreloadScheduler.getInstance().getSucceedPreloadName(page.getApp().getStartToken());
                if(succeedPreloadName != null){
                    for(String name : succeedPreloadName){
                        triverMonitorProxy.addData2Performance(page.getApp(), name, "true");
                    }
                }
            }
            // Removed only after all keys are written; later events while this page is still
            // current find no Counter and are dropped by onEvent's catch.
            counters.remove(page);
        }catch (Throwable e){
            RVLogger.e("AriverTriver", "addData2Performance error!"+e.getMessage());
        }
        // Title bar view calls are posted to the main thread, and onHide is called before
        // onDestroy.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (page.getPageContext() != null){
                    TitleBar titleBar = page.getPageContext().getTitleBar();
                    if (titleBar instanceof TriverTitleBar){
                        TriverTitleBar triverTitleBar = (TriverTitleBar) titleBar;
                        triverTitleBar.getTitleBar().onHide();
                        triverTitleBar.getTitleBar().onDestroy();
                    }
                }
            }
        });
        RVLogger.d(RVLogger.makeLogTag(TAG), "onPageExit appId:"+page.getApp().getAppId()+" ,url:"+page.getPageURI());
    }

    @Override
    public void onInitialized() {
        // Registers for types 1, 2 and 3, the same types onEvent handles; onFinalized removes
        // exactly these three.
        RVProxy.get(RVCountDispatcher.class).addListener(1, this);
        RVProxy.get(RVCountDispatcher.class).addListener(2, this);
        RVProxy.get(RVCountDispatcher.class).addListener(3, this);
    }

    @Override
    public void onFinalized() {
        RVProxy.get(RVCountDispatcher.class).removeListener(1, this);
        RVProxy.get(RVCountDispatcher.class).removeListener(2, this);
        RVProxy.get(RVCountDispatcher.class).removeListener(3, this);
    }

    @Override
    public void onPageHide(Page page) {
        if (page == null){
            return;
        }
        RVLogger.d(RVLogger.makeLogTag(TAG), "onPageHide appId:"+page.getApp().getAppId()+" ,url:"+page.getPageURI());
    }

    @Override
    public void onPagePause(Page page) {
        if (page == null){
            return;
        }
        // The page monitor is committed on pause only when LaunchMonitorUtils allows it for this
        // page; onPageExit commits it without that check.
        if (LaunchMonitorUtils.canReportPageOnPause(page)){
            LaunchMonitorUtils.commitPageMonitor(page);
        }
        if(TROrangeController.enableShopUserTrackCompatibility()){
            TRiverUrlUtils.isShop(page.getApp());
        }
        try {
            // Writes the same eight keys as onPageExit but keeps the Counter, so counts keep
            // growing until the page exits.
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "networkSum",counters.get(page).networkSuccSumTimes + counters.get(page).networkErrSumTimes + "");
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "networkErrSum", counters.get(page).networkErrSumTimes+"");
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "networkDurationSum", counters.get(page).networkDurationSumTimes+"");
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "mtopSum", counters.get(page).mtopSuccSumTimes + counters.get(page).mtopErrSumTimes+"");
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "mtopErrSum", counters.get(page).mtopErrSumTimes+"");
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "mtopDurationSum", counters.get(page).mtopDurationSumTimes+"");
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "resourceSum", counters.get(page).resourceSumTimes+"");
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "resourceErrSum", counters.get(page).resourceErrTimes+"");

            // The app model is looked up by app id to add the main template id and the bizType and
            // subBizType extend values.
            AppModel appModel =  RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(page.getApp().getAppId() ));

            if(appModel != null){
                if(appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null){ // 主模板信息
                    RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "templateId",  appModel.getAppInfoModel().getTemplateConfig().getTemplateId()+"");
                }
                if(appModel.getExtendInfos() != null){
                    // getInteger returns null when the key is absent, so each value is reported
                    // only when present.
                    Integer bizType = appModel.getExtendInfos().getInteger("bizType");
                    if (bizType != null) {
                        RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "bizType" ,bizType.toString());
                    }
                    Integer subBizType = appModel.getExtendInfos().getInteger("subBizType");
                    if (subBizType != null) {
                        RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "subBizType",subBizType.toString());
                    }
                }
            }
        }catch (Throwable e){
            RVLogger.e("AriverTriver", "addData2Performance error!"+e.getMessage());
        }

        RVLogger.d(RVLogger.makeLogTag(TAG), "onPagePause appId:"+page.getApp().getAppId()+" ,url:"+page.getPageURI());
    }

    @Override
    public void onPageResume(Page page) {
        if (page == null){
            return;
        }
        if(TROrangeController.enableShopUserTrackCompatibility()){
            TRiverUrlUtils.isShop(page.getApp());
        }
        RVLogger.d(RVLogger.makeLogTag(TAG), "onPageResume appId:"+page.getApp().getAppId()+" ,url:"+page.getPageURI());
    }

    @Override
    public void onPageShow(Page page, JSONObject resumeData) {
        if (page == null){
            return;
        }
        setCurrentPage(page); // 每次页面回调统一刷新当前page

        RVLogger.d(RVLogger.makeLogTag(TAG), "onPageShow appId:"+page.getApp().getAppId()+" ,url:"+page.getPageURI());
    }

    @Override
    public void onPageInit(String pageURL, Bundle startParams, Bundle extraData) {
        // The target page is read through getCurrentPage when the delayed task runs, 2000 ms
        // later, so it may be a different page from the one being initialised, or null.
        RVLogger.d(RVLogger.makeLogTag(TAG), "onPageInit appId:XXX ,url:"+pageURL);
        // 延迟2秒对当前页面触发预加载
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ExtensionPoint.as(OnPreloadPoint.class).create().openPagePointPreload(getCurrentPage());
            }
        },2000);
    }

    @Override
    public void onPageDestroy(Page page) {
        if (page == null){
            return;
        }

        RVLogger.d(RVLogger.makeLogTag(TAG), "onPageInit appId:"+page.getApp().getAppId()+" ,url:"+page.getPageURI());

    }

    @Override
    public Boolean handleBackPressed(Page page) {
        if (page == null){
            return null;
        }
        RVLogger.d(RVLogger.makeLogTag(TAG), "handleBackPressed appId:"+page.getApp().getAppId()+" ,url:"+page.getPageURI());
        return null;
    }

    @Override
    public void onBackPerformed(Page page) {
        if (page == null){
            return;
        }
        RVLogger.d(RVLogger.makeLogTag(TAG), "onBackPerformed appId:"+page.getApp().getAppId()+" ,url:"+page.getPageURI());
    }

    @Override
    public void onAppStart(App app) {
        try{
            setCurrentApp(app);
        }catch (Throwable t){
            t.printStackTrace();
        }
        RVLogger.d(RVLogger.makeLogTag(TAG), "onAppStart appId:"+app.getAppId()+" ,url:"+PageUtils.getRecentUrl(app));

        try {
            // True on the first start and after onAppDestroy; the scene then starts with spm-url
            // mapped to spm_ori.
            if (mOtherProcessMap == null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("spm-url","spm_ori");
                UTAnalytics.getInstance().getUTSceneTracker().beginScene("miniApp",
                        null, map);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        MemoryUtils.startUpdateMemInfo(app);
    }

    @Override
    public AppRestartResult onAppRestart(App app, Bundle startParams, Bundle extraData) {
        RVLogger.d(RVLogger.makeLogTag(TAG), "onAppRestart appId:"+app.getAppId()+" ,url:"+PageUtils.getRecentUrl(app));
        return null;
    }

    @Override
    public void onAppResume(final App app) {
        RVLogger.d(RVLogger.makeLogTag(TAG), "onAppResume appId:"+app.getAppId()+" ,url:"+PageUtils.getRecentUrl(app));
        try {
            if (mOtherProcessMap != null && mOtherProcessMap.size() > 0) {
                UTAnalytics.getInstance().getUTSceneTracker().beginScene("miniApp",
                        mOtherProcessMap,
                        null);
            }else if(isBacked) {
                // 从后台返回时重新开始miniApp场景
                isBacked = false;
                UTAnalytics.getInstance().getUTSceneTracker().beginScene("miniApp",
                        null,
                        null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    @Override
    public void loadApp(String appId, Bundle startParams, Bundle extraData, LoadResultCallback loadResultCallback) {
        RVLogger.d(RVLogger.makeLogTag(TAG), "loadApp appId:"+appId+" ,url:");
    }

    @Override
    public void onAppPause(App app) {
        if(app != null){
            RVLogger.d(RVLogger.makeLogTag(TAG), "onAppPause appId:"+app.getAppId()+" ,url:"+PageUtils.getRecentUrl(app));
        }
        try {
            // Set before endScene, so the flag is true even if endScene throws; the stored map may
            // be null, which sends onAppResume to the isBacked branch.
            isBacked = true;
            mOtherProcessMap = UTAnalytics.getInstance().getUTSceneTracker().endScene("miniApp");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onAppExit(App app) {
        try {
            // The user-cancel monitor runs only for an app with a non-empty id.
            if(app != null && !TextUtils.isEmpty(app.getAppId())){
                LaunchMonitorUtils.monitorUserCancel(app);
                RVLogger.d(RVLogger.makeLogTag(TAG), "onAppStart appId:"+app.getAppId()+" ,url:"+PageUtils.getRecentUrl(app));
            }

        }catch (Throwable e){
            RVLogger.e(TAG, e);
        }
    }

    @Override
    public void onAppDestroy(App app) {
        RVLogger.d(RVLogger.makeLogTag(TAG), "onAppDestroy appId:"+app.getAppId()+" ,url:"+PageUtils.getRecentUrl(app));

        try {
            UTAnalytics.getInstance().getUTSceneTracker().endScene("miniApp");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        mOtherProcessMap = null;

        // The userCancel launch point is committed unless the scene params mark workerAppxLoaded
        // as true or the splash view reports ERROR; for example, workerAppxLoaded false with the
        // splash still loading commits the point.
        if ((app == null || app.getSceneParams() == null || !app.getSceneParams().getBoolean("workerAppxLoaded")) && (app.getAppContext() == null ||
                app.getAppContext().getSplashView() == null || app.getAppContext().getSplashView().getStatus() != SplashView.Status.ERROR)) {
            TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setApp(app).setStage("userCancel")
                    .setStartParams(app.getStartParams())
                    .setStatus(1)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
        }
    }

    @Override
    public boolean handlePushWindow(Page page, String url, Bundle startParams, Bundle extraData) {
        startParams.remove("navigationBarForceEnable");
        startParams.remove("pullRefresh");
        startParams.remove("canPullDown");
        startParams.remove("navigationBarTextStyle");

        return false;
    }

    /**
     * 跳转页面统一处理spm_ori，把spm_ori透传到下个页面
     */
    private void handleSpmOri(Page page){
        Bundle bundle = page.getStartParams();
        // Only when the key is present; the value is passed on unchanged as the spm_ori property
        // for the next page.
        if(bundle.containsKey("spm_ori")){
            Map event2Kv = new HashMap<>();
            event2Kv.put("spm_ori",bundle.get("spm_ori"));
            RVProxy.get(ITriverMonitorProxy.class).updateNextPageProperties(page,event2Kv);
        }
    }

    private void handleSellerID(Page page){
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(page.getApp().getAppId() ));
        if(appModel != null){
            // A non-null sellerId is only the gate; the whole sellerInfo object, every field of
            // it, is converted and set as page properties.
            if(appModel.getExtendInfos() != null && appModel.getExtendInfos().getJSONObject("sellerInfo") != null && appModel.getExtendInfos().getJSONObject("sellerInfo").getString("sellerId")!=null){
                Map<String, String> event2Kv = JSONObject.toJavaObject(appModel.getExtendInfos().getJSONObject("sellerInfo"),Map.class);
                RVProxy.get(ITriverMonitorProxy.class).updatePageProperties(page, event2Kv);
            }
        }
    }
    /**
     * Plain mutable totals: durations are long and counts are int. onEvent writes them, and
     * onPagePause and onPageExit read them.
     */
    private class Counter{
        public long networkDurationSumTimes;
        public int networkSuccSumTimes;
        public int networkErrSumTimes;
        public int mtopSuccSumTimes;
        public int mtopErrSumTimes;
        public long mtopDurationSumTimes;
        public int resourceErrTimes;
        public int resourceSumTimes;
    }
}
