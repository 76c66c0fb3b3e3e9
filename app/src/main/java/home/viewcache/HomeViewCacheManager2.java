/*
 * Pre-renders the first home tab from a layout protocol so its View exists before the home page
 * asks for it, and coordinates one deferred task with that render. Both preRender methods build a
 * PageContext, a V10HomePageSDKInstance and a CachedPage, then call preRender. The registered
 * listener stores the finished page in cachedViews under its url and sets cacheReady.
 * runWhenCached either runs its task at once or parks it in pendingTask. The view-created,
 * exception and no-protocol paths each set cacheReady and post the parked task to the front of the
 * Handler_ queue, and getCachedView hands a rendered page out and removes it.
 */
package home.viewcache;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.homepage.store.HomePageComponentFactory;
import com.alibaba.wireless.home.v10.container.V10HomePageSDKInstance;
import com.alibaba.wireless.home.v10.data.HomeLayoutProtocolRepertory;
import com.alibaba.wireless.home.v10.data.HomeLayoutProtocolRepertory2C;
import com.alibaba.wireless.home.v10.data.HomeProtocolCacheManager;
import com.alibaba.wireless.home.v10.model.HomeSceneBean2C;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.watcher.launch.FirstFrameTracker;
import com.alibaba.wireless.watcher.launch.LaunchTracker;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.AppLogger;

/**
 * 首页预渲染缓存模块
 */

public final class HomeViewCacheManager2 {
    public Runnable pendingTask;
    public final AtomicBoolean cacheReady = new AtomicBoolean(false);
    public final HashMap<String, CachedPage> cachedViews = new HashMap<>();

    public static HomeViewCacheManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns a page only after onViewCreated marked it rendered, otherwise null. Pages from the
     * preRender methods are marked prepared before rendering, so a hit is also removed from
     * cachedViews. The same page is handed out once, and a second call with the same id returns
     * null.
     */
    public final CachedPage getCachedView(String tabId) {
        CachedPage cachedPage = cachedViews.get(tabId);
        if (cachedPage != null && cachedPage.isRendered()) {
            if (cachedPage.isPrepared()) {
                cachedViews.remove(tabId);
            }
            return cachedPage;
        }
        return null;
    }

    /**
     * Ready means a page is already stored under firstTabId, which must be the url it was
     * pre-rendered with, or cacheReady was set by a finished attempt. Otherwise the task
     * overwrites pendingTask, so only the latest parked task is posted when a render ends.
     */
    public final void runWhenCached(Runnable task, String firstTabId) {
        // 判断缓存第一个是否完成，如果没有完成，则放入任务。
        boolean ready = cachedViews.get(firstTabId) != null || cacheReady.get();
        LaunchTracker.instance().addProperty("isCacheReady", ready);
        if (ready) {
            task.run();
        } else {
            pendingTask = task;
        }
    }

    /**
     * 解析query参数
     *
     * @param query         解析的数据
     * @param parseInstance 解析后数据的保存地方
     */
    public final void parseQuery(String query, HashMap parseInstance) {
        // 解析URL中的query参数
        if (!TextUtils.isEmpty(query)) {
            // Each item is cut at its first '='. For query a=1&b=&c this adds a to 1 and b to an
            // empty string, and skips c. A URL or disable_refresh key in the query overwrites the
            // defaults put before it.
            String[] queryArr = query.split("&");
            if (queryArr != null && queryArr.length > 0) {
                for (String queryItem : queryArr) {
                    String[] queryItemArr = splitWithSplit(queryItem, "=");
                    if (queryItemArr != null && queryItemArr.length == 2) {
                        parseInstance.put(queryItemArr[0], queryItemArr[1]);
                    }
                }
            }
        }
    }

    /**
     * Returns two parts or null, and null comes for empty input, an empty separator or a missing
     * separator. For k=v=w it gives k and v=w, and for =5 an empty key and 5. For k= the else
     * branch gives k and an empty string, because index plus one equals the length.
     */
    private String[] splitWithSplit(String originStr, String split) {
        if (TextUtils.isEmpty(originStr) || TextUtils.isEmpty(split)) {
            return null;
        }
        if (originStr.contains(split)) {
            // 按第一个分隔符拆成两段
            int index = originStr.indexOf(split);
            String[] result = new String[2];
            result[0] = originStr.substring(0, index);
            if ((index + split.length()) < originStr.length()) {
                result[1] = originStr.substring(index + split.length());
            } else {
                result[1] = "";
            }
            return result;
        }
        return null;
    }

    /**
     * The result reaches cachedViews only through the listener registered below, so callers learn
     * of completion through cacheReady, getCachedView or a task parked with runWhenCached.
     */
    public final void preRenderHomeFragmentV10(final String url,
                                               final String renderData,
                                               final HomeSceneBean sceneBean,
                                               final int tabIndex,
                                               final FalcoBusinessSpan businessSpan) {
        // Bad input only ends the trace span. cacheReady stays unchanged and a parked task is not
        // released here.
        if (sceneBean == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(renderData)) {
            FalcoTraceHelper.INSTANCE.traceSpanEnd(businessSpan,
                    "falco_error_preRenderHomeFragmentV10_null", "HomeTabViewCacheManager");
            return;
        }
        final long startTime = System.currentTimeMillis();
        // Defaults go in first so the url's own query values, added next, can override them. The
        // same map then goes to the page context, the repertory and preRender.
        final HashMap<String, String> initParams = new HashMap();
        initParams.put("URL", url);
        initParams.put("disable_refresh", "false");

        // 根据url拼初始值
        Uri uri = Uri.parse(url);
        parseQuery(uri.getQuery(), initParams);
        String sceneName = sceneBean.getSceneName();
        final CachedPage page = new CachedPage();
        PageContext pageContext = new PageContext(AppUtil.getApplication());
        EventBus eventBus = new EventBus();
        EventCenter eventCenter = new EventCenter();
        pageContext.attachEventBus(eventBus);
        pageContext.setEventCenter(eventCenter);
        pageContext.setRenderUrl(url);
        pageContext.utInfo.useNewExpose = true;
        // A context that already has options gets these values merged in rather than replaced.
        if (pageContext.getOption() == null) {
            pageContext.setOption(initParams);
        } else {
            pageContext.getOption().putAll(initParams);
        }
        HomeLayoutProtocolRepertory repertory = new HomeLayoutProtocolRepertory(url, initParams, tabIndex);
        final V10HomePageSDKInstance instance = new V10HomePageSDKInstance(pageContext, repertory);

        // An empty container type is not applied, yet any non-null type, even an empty one, takes
        // the scene bean's component factory. Only a null type falls back to
        // HomePageComponentFactory.
        if (!TextUtils.isEmpty(sceneBean.getContainerType())) {
            instance.setContainerType(sceneBean.getContainerType());
        }

        if (sceneBean.getContainerType() != null) {
            instance.setPageComponentFactory(sceneBean.getComponentFactory());
        } else {
            instance.setPageComponentFactory(new HomePageComponentFactory());
        }
        // The page is fully assembled and marked prepared before the listener exists, so
        // onViewCreated only attaches the view. Its key is the url, which becomes its cachedViews
        // key.
        page.setPageContext(pageContext);
        page.setContainer(instance);
        page.setKey(url);
        page.markPrepared();
        page.setEventBus(eventBus);
        page.setEventCenter(eventCenter);

        instance.registerRenderListener(new ICTRenderListener() {
            @Override
            public void onRenderSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

            }

            @Override
            public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

            }

            // The page is stored and cacheReady set before the parked task is posted, so a task
            // that calls getCachedView with this url finds the page. Clearing pendingTask after
            // posting stops a later callback from posting it again. An empty error name marks the
            // span as a success.
            @Override
            public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
                page.setView(view);
                page.markRendered();
                cachedViews.put(page.getKey(), page);
                markCacheReady();
                long preRenderEndTime = System.currentTimeMillis();
                if (pendingTask != null) {
                    Handler_.getHandler().postAtFrontOfQueue(pendingTask);
                    pendingTask = null;
                }
                FalcoTraceHelper.INSTANCE.traceSpanEnd(businessSpan, "", "HomeTabViewCacheManager");
            }

            // A failed render still sets cacheReady and releases the parked task, but stores
            // nothing, so getCachedView returns null for this url. The error message is appended
            // to the span's error name.
            @Override
            public void onException(CTSDKInstance instance, String errCode, String errMsg) {
                markCacheReady();
                if (pendingTask != null) {
                    Handler_.getHandler().postAtFrontOfQueue(pendingTask);
                    pendingTask = null;
                }

                FalcoTraceHelper.INSTANCE.traceSpanEnd(businessSpan, "falco_error_preRenderHomeFragmentV10_err_" + errMsg, "HomeTabViewCacheManager");
            }
        });
        // A protocol already held by HomeProtocolCacheManager takes precedence. renderData is
        // parsed with fastjson only when none is held, and a parse failure is logged and leaves
        // layoutProtocol null.
        LayoutProtocolDO layoutProtocol = HomeProtocolCacheManager.getInstance().getCachedFirstTabLayoutProtocol();
        if (layoutProtocol == null) {
            try {
                AppLogger.info("preRenderHomeFragmentV10", "use String");
                layoutProtocol = JSON.parseObject(renderData, LayoutProtocolDO.class);
            } catch (Exception e) {
                AppLogger.error("preRenderHomeFragmentV10", e.toString());
            }
        } else {
            AppLogger.info("preRenderHomeFragmentV10", "use LayoutProtocolDO");
        }
        if (layoutProtocol != null) {
            // With no usable protocol preRender is never called, so the else branch below releases
            // a task parked earlier and ends the span.
            instance.preRender(layoutProtocol, initParams, null,  url);
            
        } else {
            markCacheReady();
            if (pendingTask != null) {
                Handler_.getHandler().postAtFrontOfQueue(pendingTask);
                pendingTask = null;
            }
            FalcoTraceHelper.INSTANCE.traceSpanEnd(businessSpan,
                    "falco_error_preRenderHomeFragmentV10_null", "HomeTabViewCacheManager");
        }
    }

    /**
     * Follows preRenderHomeFragmentV10 for a HomeSceneBean2C, with three differences. The
     * repertory's tab index is fixed at 1, and the protocol comes from the 2C cache. Every
     * completion sets cacheReady directly, so FirstFrameTracker is never called on this path.
     */
    public final void preRenderHomeFragmentV102C(final String url,
                                               final String renderData,
                                               final HomeSceneBean2C sceneBean,
                                               final FalcoBusinessSpan businessSpan) {
        if (sceneBean == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(renderData)) {
            FalcoTraceHelper.INSTANCE.traceSpanEnd(businessSpan,
                    "falco_error_preRenderHomeFragmentV102C_null", "HomeTabViewCacheManager");
            return;
        }
        final long startTime = System.currentTimeMillis();
        final HashMap<String, String> initParams = new HashMap();
        initParams.put("URL", url);
        initParams.put("disable_refresh", "false");
        Uri uri = Uri.parse(url);
        parseQuery(uri.getQuery(), initParams);
        String sceneName = sceneBean.getSceneName();
        final CachedPage page = new CachedPage();
        PageContext pageContext = new PageContext(AppUtil.getApplication());
        EventBus eventBus = new EventBus();
        EventCenter eventCenter = new EventCenter();
        pageContext.attachEventBus(eventBus);
        pageContext.setEventCenter(eventCenter);
        pageContext.setRenderUrl(url);
        pageContext.utInfo.useNewExpose = true;
        if (pageContext.getOption() == null) {
            pageContext.setOption(initParams);
        } else {
            pageContext.getOption().putAll(initParams);
        }
        // The 1 here takes the place of the tabIndex argument that the V10 method passes on.
        HomeLayoutProtocolRepertory2C repertory = new HomeLayoutProtocolRepertory2C(url, initParams, 1);
        final V10HomePageSDKInstance instance = new V10HomePageSDKInstance(pageContext, repertory);

        if (!TextUtils.isEmpty(sceneBean.getContainerType())) {
            instance.setContainerType(sceneBean.getContainerType());
        }

        if (sceneBean.getContainerType() != null) {
            instance.setPageComponentFactory(sceneBean.getComponentFactory());
        } else {
            instance.setPageComponentFactory(new HomePageComponentFactory());
        }
        page.setPageContext(pageContext);
        page.setContainer(instance);
        page.setKey(url);
        page.markPrepared();
        page.setEventBus(eventBus);
        page.setEventCenter(eventCenter);

        instance.registerRenderListener(new ICTRenderListener() {
            @Override
            public void onRenderSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

            }

            @Override
            public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

            }

            @Override
            public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
                page.setView(view);
                page.markRendered();
                cachedViews.put(page.getKey(), page);
                cacheReady.set(true);
                long preRenderEndTime = System.currentTimeMillis();
                if (pendingTask != null) {
                    Handler_.getHandler().postAtFrontOfQueue(pendingTask);
                    pendingTask = null;
                }
                FalcoTraceHelper.INSTANCE.traceSpanEnd(businessSpan, "", "HomeTabViewCacheManager");
            }

            @Override
            public void onException(CTSDKInstance instance, String errCode, String errMsg) {
                cacheReady.set(true);
                if (pendingTask != null) {
                    Handler_.getHandler().postAtFrontOfQueue(pendingTask);
                    pendingTask = null;
                }

                FalcoTraceHelper.INSTANCE.traceSpanEnd(businessSpan, "falco_error_preRenderHomeFragmentV102C_err_" + errMsg, "HomeTabViewCacheManager");
            }
        });
        // Reads the 2C cached protocol, while the V10 path reads the non-2C one.
        LayoutProtocolDO layoutProtocol = HomeProtocolCacheManager.getInstance().getCachedFirstTabLayoutProtocol2C();
        if (layoutProtocol == null) {
            try {
                AppLogger.info("preRenderHomeFragmentV10", "use String");
                layoutProtocol = JSON.parseObject(renderData, LayoutProtocolDO.class);
            } catch (Exception e) {
                AppLogger.error("preRenderHomeFragmentV10", e.toString());
            }
        } else {
            AppLogger.info("preRenderHomeFragmentV10", "use LayoutProtocolDO");
        }
        // The no-protocol branch, like the listener, sets the flag before posting the parked task,
        // so runWhenCached calls made afterwards run at once.
        if (layoutProtocol != null) {
            instance.preRender(layoutProtocol, initParams, null,  url);
        } else {
            cacheReady.set(true);
            if (pendingTask != null) {
                Handler_.getHandler().postAtFrontOfQueue(pendingTask);
                pendingTask = null;
            }
            FalcoTraceHelper.INSTANCE.traceSpanEnd(businessSpan,
                    "falco_error_preRenderHomeFragmentV102C_null", "HomeTabViewCacheManager");
        }
    }

    /**
     * Used only by the V10 path. It sets the flag that runWhenCached reads and records the
     * first-frame point with FirstFrameTracker.
     */
    public final void markCacheReady() {
        cacheReady.set(true);
        // APM 第一屏打点
        FirstFrameTracker.instance().trackFirstFrame(1);
    }

    /**
     * INSTANCE is built when getInstance first touches this holder, and JVM class initialization
     * makes that happen exactly once.
     */
    public static final class InstanceHolder {
        public static final HomeViewCacheManager2 INSTANCE = new HomeViewCacheManager2();
    }

    /**
     * 缓存数据
     */
    public final class CachedPage {
        /**
         * Each CachedPage is an inner instance that keeps a reference to its manager. prepared is
         * set when the page is assembled and rendered once a view exists. getCachedView requires
         * rendered and removes the entry when prepared is set.
         */
        public String key;
        public View view;
        public EventBus eventBus;
        public EventCenter eventCenter;
        public PageSDKInstance container;
        public PageContext pageContext;
        public boolean prepared;
        public boolean rendered;

        public final void setPageContext(PageContext pageContext) {
            this.pageContext = pageContext;
        }

        /**
         * Accepts only V10HomePageSDKInstance but stores it as PageSDKInstance, the type that
         * getContainer returns.
         */
        public final void setContainer(V10HomePageSDKInstance container) {

            this.container = container;
        }

        public final void setKey(String key) {
            this.key = key;
        }

        public final void setView(View view) {
            this.view = view;
        }

        public final void setEventCenter(EventCenter eventCenter) {

            this.eventCenter = eventCenter;
        }

        public final void setEventBus(EventBus eventBus) {

            this.eventBus = eventBus;
        }

        public final void markPrepared() {
            this.prepared = true;
        }

        public final void markRendered() {
            this.rendered = true;
        }

        public final EventBus getEventBus() {
            return this.eventBus;
        }

        public final PageContext getPageContext() {
            return this.pageContext;
        }

        public final PageSDKInstance getContainer() {
            return this.container;
        }

        public final EventCenter getEventCenter() {
            return this.eventCenter;
        }

        public final boolean isRendered() {
            return this.rendered;
        }

        public final boolean isPrepared() {
            return this.prepared;
        }

        public final String getKey() {
            return this.key;
        }

        public final View getView() {
            return this.view;
        }

        /**
         * Drops the view, container and page context references. The key, event bus, event center
         * and both flags are kept, so isRendered still reports true after clearing.
         */
        public void clear() {
            this.view = null;
            this.container = null;
            this.pageContext = null;
        }
    }
}
