/*
 * Loads the home page layout configuration, renders it through CrossUIService and passes activity
 * lifecycle calls to the current render result. requestData reads the local config on its first
 * call and afterwards fetches from the network once the cache time has passed. Either way the page
 * goes to handleResult, which compares a signature of component and template ids with the last
 * accepted one. It renders only when that signature differs and otherwise refreshes the data of
 * the existing result. Every state change goes through setLoadType, which posts a message to the
 * handler; renderLock serializes swapping results against destroyOldResult.
 */
package com.alibaba.wireless.v5.home.fragment;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.library.widget.crossui.CrossUIService;
import com.alibaba.wireless.library.widget.crossui.RenderResult;
import com.alibaba.wireless.library.widget.crossui.component.ComponentStore;
import com.alibaba.wireless.library.widget.crossui.component.model.ComponentDO;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.util.BasePageStartUpStatistics;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.home.bo.CrossUIBO;
import com.alibaba.wireless.v5.home.bo.PageConfigResponse;
import com.alibaba.wireless.widget.SafeHandler;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HomeRocView {
    /**
     * The tag is taken from HomeFragment, so log lines from this class appear under that
     * fragment's name.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Load states sent through setLoadType: LOADFAIL, NONET and NODATA are negative, LOADING is
     * zero, and the rest are positive.
     */
    public static final int RERENDERED = 2;
    public static final int RENDERED = 1;
    public static final int LOADFAIL = -1;
    public static final int LOADING = 0;
    public static final int NONET = -2;
    public static final int NODATA = -3;
    public static final int LAYOUTED = 3;
    public static final int LOADED = 4;
    /**
     * Only LOADED lets refreshData reach the render result, as canRefresh checks.
     */
    private int loadType = LOADING;

    /**
     * result is the render currently exposed by getView; oldResult holds the one it replaced until
     * destroyOldResult releases its engine.
     */
    private RenderResult result;
    private RenderResult oldResult;
    private Lock renderLock = new ReentrantLock();
    private Activity context;
    private SafeHandler mSafeHandler;

    /**
     * firstIn makes only the first requestData read the local config; updateCache lets
     * updateCache() send at most one request per instance.
     */
    private boolean firstIn = true;
    private boolean updateCache = true;

    /**
     * Zero makes the first networked requestData always fetch, since the elapsed time then exceeds
     * any cache time.
     */
    private long pageRequestTime = 0;
    private long pageConfigCacheTime;
    /**
     * Signature from getTemplates of the last page accepted for rendering, compared to decide
     * between re-rendering and refreshing data.
     */
    private String pageTemplates = "";
    /**
     * Counts network responses being handled; renderPage discards its output when it sees two or
     * more, and resets the count to zero on exit.
     */
    private AtomicInteger count = new AtomicInteger(0);

    public HomeRocView(Activity context1, SafeHandler handler) {
        context = context1;
        mSafeHandler = handler;
        // one hour by default
        pageConfigCacheTime = 3600000L;
    }

    /**
     * Example with the default one-hour cache: a call 30 minutes after the last request with
     * refreshPageCache false sets LOADED and refreshes the current data, while a call after 61
     * minutes fetches a new config. refreshData is passed through to the render result either way.
     */
    public void requestData(boolean refreshPageCache, final boolean refreshData) {
        BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseCreateInitTimeEnd();
        BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseDataResponseTimeStart();
        //首次load本地config
        if (firstIn) {
            firstIn = false;
            setLoadType(LOADING);
            getLocalPageConfig(refreshData);
        } else {
            // Without network the state becomes NONET and pageRequestTime is left alone, so the
            // next connected call can still fetch.
            if (!PhoneInfo.checkNetWork(AppUtil.getApplication())) {
                setLoadType(NONET);
            } else {
                Log.d(TAG, "requestData ");
                long nowTime = System.currentTimeMillis();
                if (refreshPageCache || nowTime - pageRequestTime > pageConfigCacheTime) {
                    pageRequestTime = nowTime;
                    getNetPageConfig(refreshData);
                } else {
                    setLoadType(LOADED);
                    refreshData(refreshData);
                }
            }
        }
    }

    private void getLocalPageConfig(final boolean refreshData) {
        Log.d(TAG, "load Local: ");
        PageContainerDO page = null;
        // A read failure is only logged; page stays null and handleResult reports NODATA.
        try {
            page = CrossUIBO.getPageConfigLocal("v6home");
        } catch (Exception e) {
            Log.e(TAG, "local load error");
        }
        // The same timing marks are set as on the network path, so startup statistics cover both
        // sources.
        BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseDataResponseTimeEnd();
        BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseDataRenderTimeStart();
        Log.d(TAG, "loaded Local: ");

        handleResult(page, refreshData);
    }

    /**
     * Background config refresh that re-renders only when the signature changed. Unlike
     * getNetPageConfig, it changes neither count nor the load state when the response fails or the
     * layout is unchanged.
     */
    public void updateCache() {
        if (updateCache) {
            updateCache = false;
            NetDataListener dataListener = new NetDataListener() {
                @Override
                public void onProgress(String s, int i, int i1) {

                }

                @Override
                public void onDataArrive(NetResult data) {
                    if (data.isApiSuccess()) {
                        PageConfigResponse pageResponse = (PageConfigResponse) data.getData();
                        if (pageResponse != null) {
                            PageContainerDO page = pageResponse.getData();
                            if (page != null) {
                                String t = getTemplates(page);
                                if (!pageTemplates.equals(t)) {
                                    Log.d(TAG, "update cache: ");
                                    pageTemplates = t;
                                    resetCacheTime(page);
                                    renderPage(page);
                                }
                            }
                        }
                    }
                }
            };
            CrossUIBO.getPageConfig(true, "v6home", dataListener);
        }
    }

    private void getNetPageConfig(final boolean refreshData) {
        Log.d(TAG, "send request: ");

        NetDataListener dataListener = new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult data) {
                // Each arrival raises count; every exit through handleResult or renderPage lowers
                // it again.
                count.incrementAndGet();
                Log.d(TAG, "get request: ");
                BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseDataResponseTimeEnd();
                BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseDataRenderTimeStart();
                PageConfigResponse pageResponse = (PageConfigResponse) data.getData();
                // A missing response body is reported as NODATA.
                if (pageResponse == null) {
                    count.decrementAndGet();
                    setLoadType(NODATA);
                } else {
                    PageContainerDO page = pageResponse.getData();
                    handleResult(page, refreshData);
                }
            }
        };

        CrossUIBO.getPageConfig(true, "v6home", dataListener);
    }

    /**
     * A null page or a page without a root component gives NODATA. A matching signature gives
     * LOADED plus a data refresh. A new signature is stored, the cache time is updated from the
     * page and the page is rendered.
     */
    private void handleResult(PageContainerDO page, boolean refreshData) {
        if (page != null) {
            if (page.getRootComponent() == null) {
                count.decrementAndGet();
                setLoadType(NODATA);
            } else {
                String t = getTemplates(page);
                if (pageTemplates.equals(t)) {
                    count.decrementAndGet();
                    setLoadType(LOADED);
                    refreshData(refreshData);
                } else {
                    pageTemplates = t;
                    resetCacheTime(page);
                    renderPage(page);
                }
            }
        } else {
            count.decrementAndGet();
            setLoadType(NODATA);
        }
    }

    /**
     * Concatenates componentId and componentTemplateId depth-first over the root tree, then the
     * error tree. Example: a root A with template t1 and one child B with template t2 adds
     * "At1Bt2".
     */
    private String getTemplates(PageContainerDO page) {
        StringBuilder templates = new StringBuilder();
        addComponentId(templates, page.getRootComponent());
        addComponentId(templates, page.getErrorComponent());
        return templates.toString();
    }


    private void addComponentId(StringBuilder templates, ComponentDO componentDO) {
        if (componentDO != null) {
            templates.append(componentDO.getComponentId()).append(componentDO.getComponentTemplateId());
            List<ComponentDO> children = componentDO.getChildren();
            for (ComponentDO child:children) {
                addComponentId(templates, child);
            }
        }
    }

    private void renderPage(PageContainerDO page) {
        // A non-main thread that has no Looper gets one prepared before syncRender runs on it.
        if(!Tools.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }

        renderLock.lock();
        try {
            CrossUIService crossUIService = ServiceManager.get(CrossUIService.class);
            Log.d(TAG, " render: ");
            RenderResult newResult = crossUIService.syncRender(context, page, null);
            Log.d(TAG, "rendered");
            if (newResult != null && newResult.getView() != null) {
                if (result == null) {
                    // Two or more responses in progress means another one is being handled, so
                    // this render is dropped and its engine destroyed.
                    if (count.get() >= 2) {
                        Log.d(TAG, "rendered new return");
                        newResult.destoryRenderEngine();
                        count.decrementAndGet();
                        return;
                    } else {
                        result = newResult;
                        setLoadType(RENDERED);
                        Log.d(TAG, "rendered new: ");
                    }
                } else {
                    if (count.get() >= 2) {
                        Log.d(TAG, "rendered old return");
                        newResult.destoryRenderEngine();
                        count.decrementAndGet();
                        return;
                    } else {
                        // The previous result is kept rather than destroyed, so the owner can swap
                        // views before calling destroyOldResult.
                        oldResult = result;
                        result = newResult;
                        setLoadType(RERENDERED);
                        Log.d(TAG, "rendered old: ");
                    }
                }
                // Only a page whose render was accepted is stored in ComponentStore.
                ComponentStore.instance().putPage(page);
            } else {
                // A null result or a result without a view counts as a failed load.
                setLoadType(LOADFAIL);
            }
            count.decrementAndGet();
            return;
        } catch (Exception e) {
            Log.e(TAG, "renderPage error!", e);
            setLoadType(LOADFAIL);
        } finally {
            // The count is reset on every exit, early returns and exceptions included, so a later
            // response starts from zero.
            count.set(0);
            renderLock.unlock();
        }
    }

    /**
     * A cache time of 0 keeps the current value; otherwise minutes become milliseconds, so 30
     * gives 1,800,000.
     */
    private void resetCacheTime(PageContainerDO page) {
        if (page != null) {
            if (page.getCacheTime() != 0) {
                // cache time is given in minutes
                pageConfigCacheTime = page.getCacheTime() * 60000L;
            }
        }
    }

    public void refreshData(boolean refreshData) {
        if (result != null && canRefresh()) {
            AppMonitor.Stat.end("WeApp", "HotStarUp", "onResumeTime");
            AppMonitor.Stat.begin("WeApp", "HotStarUp", "onDataResponse");
            result.refreshData(refreshData);
            Log.d(TAG, "refreshData ed");
        }
    }

    /**
     * Takes renderLock so the engine is not destroyed while renderPage is swapping result and
     * oldResult.
     */
    public void destroyOldResult() {
        if(oldResult != null) {
            renderLock.lock();
            try {
                oldResult.destoryRenderEngine();
                oldResult = null;
            } finally {
                renderLock.unlock();
            }
        }
    }

    private boolean canRefresh() {
        return loadType == LOADED;
    }

    /**
     * Each state change, including a repeat of the same state, posts the message when a handler is
     * present.
     */
    public void setLoadType(int loadType) {
        this.loadType = loadType;
        if (mSafeHandler != null) {
            // notify the handler that the load state changed
            mSafeHandler.sendEmptyMessage(65536);
        }
    }

    public int getLoadType() {
        return loadType;
    }

    public void onCreate() {
        if (result != null) { result.onActivityCreate(); }
    }

    public void onStart() {
        if (result != null) { result.onActivityStart(); }
    }

    public void onResume() {
        if (result != null) { result.onActivityResume(); }
    }

    public void onPause() {
        if (result != null) { result.onActivityPause(); }
    }

    public void onStop() {
        if (result != null) { result.onActivityStop(); }
    }

    /**
     * Releases the current result's engine after its destroy callback; oldResult is not released
     * here.
     */
    public void onDestroy() {
        if (result != null) {
            result.onActivityDestroy();
            result.destoryRenderEngine();
        }
    }

    public View getView() {
        return result != null ? result.getView() : null;
    }

}
