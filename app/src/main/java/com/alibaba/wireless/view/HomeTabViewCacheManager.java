/*
 * Pre-renders the first home tab page before it is shown and hands the finished view to a later
 * caller. One shared instance keeps a map from main URL to HomeTabInfo. preRenderHomeFragmentV10
 * or preRenderHomeFragmentV102C builds a page context, event bus, event center and SDK instance,
 * registers a render listener, then starts preRender with a layout protocol taken from the
 * protocol cache or parsed from JSON. A created view is stored in the map. A created view, a
 * reported exception or a missing protocol each sets isRenderFinished and posts any runnable
 * parked by getCacheInfoAsync to the front of the handler queue. getCacheInfo then returns a
 * validated entry and removes it when it is marked for single use.
 */
package com.alibaba.wireless.view;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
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
import com.alibaba.wireless.home.v10.model.HomeSceneBean;
import com.alibaba.wireless.home.v10.model.HomeSceneBean2C;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.watcher.launch.FirstFrameTracker;
import com.alibaba.wireless.watcher.launch.LaunchTracker;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeTabViewCacheManager {

    /**
     * Every method of this class reads this hook first. When InstrumentAPI.support reports the
     * method's index, the call goes to the hook with this and the arguments, and the hook's result
     * replaces the local body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "HomeTabViewCacheManager";
    /**
     * Set once a pre-render attempt has ended, whether by view creation, exception or missing
     * protocol. getCacheInfoAsync treats it as ready even when mCache has no entry, so a caller
     * arriving after a failed attempt runs at once.
     */
    private AtomicBoolean isRenderFinished = new AtomicBoolean(false);
    /**
     * Filled only from onViewCreated and keyed by main URL. getCacheInfo reads it and may remove
     * from it.
     */
    private HashMap<String, HomeTabInfo> mCache = new HashMap<>();

    /**
     * Marks the pre-render as ended and reports a first frame to FirstFrameTracker with argument
     * 1. The V10 paths call this; the 2C paths set the flag directly and skip the tracker.
     */
    public void setPreRenderFinished() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        isRenderFinished.set(true);
        FirstFrameTracker.instance().trackFirstFrame(1);
    }

    /**
     * URL of the latest pre-render request that passed the argument checks, stored even when no
     * protocol was found.
     */
    private String mLastUrl;

    /**
     * Single slot for the callback parked by getCacheInfoAsync; a second parked callback replaces
     * the first. Each completion path posts it and then sets it to null, so a parked callback is
     * posted at most once.
     */
    private Runnable renderCacheRunnable;
    /**
     * Wall-clock milliseconds: set when a pre-render passes its argument checks. viewCreatedTime
     * is set in onViewCreated and viewUsedTime on the first commitAppMonitor.
     */
    private long startTime;
    private long viewCreatedTime;
    private long viewUsedTime;
    private static final String PAGE_NAME = "HomePageCache";
    private static final String START_INIT = "1000";
    private static final String INIT_SUCCESS = "1010";
    private static final String INIT_FAIL = "1020";
    private static final String INIT_OVERTIME = "1030";
    private static final String INIT_VIEW_CREATED = "1040";
    private static final String INIT_READ_CACHE = "1050";

    /**
     * Private so the holder class below creates the only instance.
     */
    private HomeTabViewCacheManager() {
    }

    /**
     * Holder class: the JVM runs its static initializer on first access from getInstance, so the
     * instance is created lazily and exactly once.
     */
    private static class HomeTabViewCacheManagerInner {
        protected static HomeTabViewCacheManager instance = new HomeTabViewCacheManager();
    }

    public static HomeTabViewCacheManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HomeTabViewCacheManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return HomeTabViewCacheManagerInner.instance;
    }

    /**
     * Callers must pass a non-null bean and non-empty url and layoutProtocolJson. Otherwise the
     * span is ended with a message naming all three and the method returns. That early return
     * leaves isRenderFinished and renderCacheRunnable untouched and caches nothing.
     */
    public void preRenderHomeFragmentV10(String url, String layoutProtocolJson, HomeSceneBean homeSceneBean, int type, FalcoBusinessSpan span) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, url, layoutProtocolJson, homeSceneBean, Integer.valueOf(type), span});
            return;
        }
        if (homeSceneBean == null || TextUtils.isEmpty((CharSequence) url) || TextUtils.isEmpty((CharSequence) layoutProtocolJson)) {
            FalcoTraceHelper.INSTANCE.tracePreRenderForV10End(span, "preRenderHomeFragmentV10 err bean " + homeSceneBean + "mainUrl " + url + "layoutProtocol " + layoutProtocolJson);
            return;
        }
        startTime = System.currentTimeMillis();
        HashMap<String, String> option = new HashMap<String, String>();
        option.put("URL", url);
        option.put("disable_refresh", "false");
        Uri uri = Uri.parse(url);
        parseUrlParams(uri.getQuery(), option);
        // Created now but put into mCache only by onViewCreated, so a failed render leaves no
        // entry behind.
        final HomeTabInfo info = new HomeTabInfo(
                homeSceneBean.getSceneName());
        // Each pre-render gets a fresh context, bus and event center. They are stored on info so
        // whoever takes the cached view keeps working with the same objects the page was rendered
        // with.
        PageContext pageContext = new PageContext(AppUtil.getApplication());
        EventBus eventBus = new EventBus();
        EventCenter eventCenter = new EventCenter();
        pageContext.attachEventBus(eventBus);
        pageContext.setEventCenter(eventCenter);
        pageContext.setRenderUrl(url);
        pageContext.utInfo.useNewExpose = true;
        // If the context already carries an option map, the new keys are merged into it and its
        // other keys are kept.
        if (pageContext.getOption() == null) {
            pageContext.setOption(option);
        } else {
            pageContext.getOption().putAll(option);
        }
        V10HomePageSDKInstance ctSDKInstance = new V10HomePageSDKInstance(pageContext, new HomeLayoutProtocolRepertory(url, option, type));
        // Container type is applied only when non-empty. The bean's factory is used whenever the
        // type is non-null, even an empty string; only a null type falls back to
        // HomePageComponentFactory.
        if (!TextUtils.isEmpty(homeSceneBean.getContainerType())) {
            ctSDKInstance.setContainerType(homeSceneBean.getContainerType());
        }
        if (homeSceneBean.getContainerType() != null) {
            ctSDKInstance.setPageComponentFactory(homeSceneBean.getComponentFactory());
        } else {
            ctSDKInstance.setPageComponentFactory(new HomePageComponentFactory());
        }
        info.setmPageContext(pageContext);
        info.setmInstance(ctSDKInstance);
        info.setMainUrl(url);
        // Single use: the first successful getCacheInfo for this URL removes the entry.
        info.setUseOnce(true);
        info.setmBus(eventBus);
        info.setEventCenter(eventCenter);
        // Only onViewCreated and onException change state here; the two success callbacks do
        // nothing unless the hook handles them.
        ctSDKInstance.registerRenderListener(new ICTRenderListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onRefreshSuccess(CTSDKInstance ctSDKInstance, int jsTotalTime, int jsParseTime) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, ctSDKInstance, Integer.valueOf(jsTotalTime), Integer.valueOf(jsParseTime)});
                }
            }

            @Override
            public void onRenderSuccess(CTSDKInstance ctsdkInstance, int jsTotalTime, int jsParseTime) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, ctsdkInstance, Integer.valueOf(jsTotalTime), Integer.valueOf(jsParseTime)});
                }
            }

            @Override
            public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, ctsdkInstance, view});
                    return;
                }
                // The entry is validated and stored before the flag is set and the runnable is
                // posted, so getCacheInfo from that runnable finds the view.
                info.setCacheView(view);
                info.setValidate(true);
                mCache.put(info.getMainUrl(), info);
                setPreRenderFinished();
                viewCreatedTime = System.currentTimeMillis();
                if (renderCacheRunnable != null) {
                    // Posting at the front runs the waiting callback ahead of messages already
                    // queued. Nulling the field stops a second completion path from posting it
                    // again.
                    Handler_.getInstance().postAtFrontOfQueue(renderCacheRunnable);
                    renderCacheRunnable = null;
                }
                // An empty message ends the span as a success; the failure paths pass an error
                // text.
                FalcoTraceHelper.INSTANCE.tracePreRenderForV10End(span, "");
            }

            @Override
            public void onException(CTSDKInstance ctsdkInstance, String s, String errmsg) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, ctsdkInstance, s, errmsg});
                    return;
                }
                // No entry is cached on exception. The flag still releases the parked runnable and
                // any later getCacheInfoAsync call, and getCacheInfo for this URL returns null.
                setPreRenderFinished();
                if (renderCacheRunnable != null) {
                    Handler_.getInstance().postAtFrontOfQueue(renderCacheRunnable);
                    renderCacheRunnable = null;
                }
                FalcoTraceHelper.INSTANCE.tracePreRenderForV10End(span, "preRenderHomeFragmentV10 err " + errmsg);
            }
        });

        // The already-parsed protocol from the protocol cache is preferred. The JSON string is
        // parsed only when that cache is empty, and a parse error is logged and leaves the value
        // null.
        LayoutProtocolDO layoutProtocolDO = HomeProtocolCacheManager.getInstance().getCachedFirstTabLayoutProtocol();
        if (layoutProtocolDO == null) {
            try {
                Log.d("preRenderHomeFragmentV10", "use String");
                layoutProtocolDO = JSON.parseObject(layoutProtocolJson, LayoutProtocolDO.class);
            } catch (Exception e) {
                Log.e("preRenderHomeFragmentV10", e.toString());
            }
        } else {
            Log.d("preRenderHomeFragmentV10", "use LayoutProtocolDO");
        }
        // With no protocol from either source, preRender is not called; the else branch then
        // finishes the pre-render and releases the waiting runnable. mLastUrl is still updated.
        if (layoutProtocolDO != null) {
            ctSDKInstance.preRender(layoutProtocolDO, option, null, url);
        } else {
            setPreRenderFinished();
            if (renderCacheRunnable != null) {
                Handler_.getInstance().postAtFrontOfQueue(renderCacheRunnable);
                renderCacheRunnable = null;
            }
            FalcoTraceHelper.INSTANCE.tracePreRenderForV10End(span, "preRenderHomeFragmentV10 err layoutProtocol null");
        }
        mLastUrl = url;
    }

    /**
     * Same flow as preRenderHomeFragmentV10 with three differences. It uses
     * HomeLayoutProtocolRepertory2C with type fixed at 1 and reads
     * getCachedFirstTabLayoutProtocol2C. It also sets isRenderFinished directly, so no first frame
     * is reported to FirstFrameTracker.
     */
    public void preRenderHomeFragmentV102C(String url, String layoutProtocolJson, HomeSceneBean2C homeSceneBean, FalcoBusinessSpan span) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, url, layoutProtocolJson, homeSceneBean, span});
            return;
        }
        if (homeSceneBean == null || TextUtils.isEmpty((CharSequence) url) || TextUtils.isEmpty((CharSequence) layoutProtocolJson)) {
            FalcoTraceHelper.INSTANCE.tracePreRenderForV10End(span, "preRenderHomeFragmentV102C err bean " + homeSceneBean + "mainUrl " + url + "layoutProtocol " + layoutProtocolJson);
            return;
        }
        // Same option build as the V10 path: query parameters parsed after URL and disable_refresh
        // may overwrite them.
        startTime = System.currentTimeMillis();
        HashMap<String, String> option = new HashMap<String, String>();
        option.put("URL", url);
        option.put("disable_refresh", "false");
        Uri uri = Uri.parse(url);
        parseUrlParams(uri.getQuery(), option);
        final HomeTabInfo info = new HomeTabInfo(
                homeSceneBean.getSceneName());
        PageContext pageContext = new PageContext(AppUtil.getApplication());
        EventBus eventBus = new EventBus();
        EventCenter eventCenter = new EventCenter();
        pageContext.attachEventBus(eventBus);
        pageContext.setEventCenter(eventCenter);
        pageContext.setRenderUrl(url);
        pageContext.utInfo.useNewExpose = true;
        if (pageContext.getOption() == null) {
            pageContext.setOption(option);
        } else {
            pageContext.getOption().putAll(option);
        }
        V10HomePageSDKInstance ctSDKInstance = new V10HomePageSDKInstance(pageContext, new HomeLayoutProtocolRepertory2C(url, option, 1));
        if (!TextUtils.isEmpty(homeSceneBean.getContainerType())) {
            ctSDKInstance.setContainerType(homeSceneBean.getContainerType());
        }
        // As in the V10 path, an empty but non-null container type still selects the bean's
        // factory.
        if (homeSceneBean.getContainerType() != null) {
            ctSDKInstance.setPageComponentFactory(homeSceneBean.getComponentFactory());
        } else {
            ctSDKInstance.setPageComponentFactory(new HomePageComponentFactory());
        }
        info.setmPageContext(pageContext);
        info.setmInstance(ctSDKInstance);
        info.setMainUrl(url);
        info.setUseOnce(true);
        info.setmBus(eventBus);
        info.setEventCenter(eventCenter);
        ctSDKInstance.registerRenderListener(new ICTRenderListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onRefreshSuccess(CTSDKInstance ctSDKInstance, int jsTotalTime, int jsParseTime) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, ctSDKInstance, Integer.valueOf(jsTotalTime), Integer.valueOf(jsParseTime)});
                }
            }

            @Override
            public void onRenderSuccess(CTSDKInstance ctSDKInstance, int jsTotalTime, int jsParseTime) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, ctSDKInstance, Integer.valueOf(jsTotalTime), Integer.valueOf(jsParseTime)});
                }
            }

            @Override
            public void onViewCreated(CTSDKInstance ctSDKInstance, View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, ctSDKInstance, view});
                    return;
                }
                info.setCacheView(view);
                info.setValidate(true);
                mCache.put(info.getMainUrl(), info);
                // Set directly rather than through setPreRenderFinished, so this path makes no
                // FirstFrameTracker call.
                isRenderFinished.set(true);
                viewCreatedTime = System.currentTimeMillis();
                if (renderCacheRunnable != null) {
                    Handler_.getInstance().postAtFrontOfQueue(renderCacheRunnable);
                    renderCacheRunnable = null;
                }
                FalcoTraceHelper.INSTANCE.tracePreRenderForV10End(span, "");
            }

            @Override
            public void onException(CTSDKInstance ctSDKInstance, String s, String errmsg) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, ctSDKInstance, s, errmsg});
                    return;
                }
                // Exception releases waiters the same way as in the V10 listener, without caching
                // an entry.
                isRenderFinished.set(true);
                if (renderCacheRunnable != null) {
                    Handler_.getInstance().postAtFrontOfQueue(renderCacheRunnable);
                    renderCacheRunnable = null;
                }
                FalcoTraceHelper.INSTANCE.tracePreRenderForV10End(span, "preRenderHomeFragmentV102C err " + errmsg);
            }
        });

        // Reads the 2C protocol cache; the log tags are the same as in the V10 path.
        LayoutProtocolDO layoutProtocolDO = HomeProtocolCacheManager.getInstance().getCachedFirstTabLayoutProtocol2C();
        if (layoutProtocolDO == null) {
            try {
                Log.d("preRenderHomeFragmentV10", "use String");
                layoutProtocolDO = JSON.parseObject(layoutProtocolJson, LayoutProtocolDO.class);
            } catch (Exception e) {
                Log.e("preRenderHomeFragmentV10", e.toString());
            }
        } else {
            Log.d("preRenderHomeFragmentV10", "use LayoutProtocolDO");
        }
        if (layoutProtocolDO != null) {
            ctSDKInstance.preRender(layoutProtocolDO, option, null, url);
        } else {
            // No protocol from cache or JSON: finishes and releases the parked runnable, as the
            // V10 path does.
            isRenderFinished.set(true);
            if (renderCacheRunnable != null) {
                Handler_.getInstance().postAtFrontOfQueue(renderCacheRunnable);
                renderCacheRunnable = null;
            }
            FalcoTraceHelper.INSTANCE.tracePreRenderForV10End(span, "preRenderHomeFragmentV102C err layoutProtocol null");
        }
        mLastUrl = url;
    }

    /**
     * Runs the callback synchronously on the calling thread when ready, otherwise parks it for a
     * completion path to post. Readiness is also recorded on LaunchTracker as isCacheReady.
     */
    public void getCacheInfoAsync(String mainUrl, Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, mainUrl, runnable});
            return;
        }
        // Ready when an entry exists for this URL or any pre-render has ended. Example: before any
        // view, with mCache empty and the flag false, the runnable is parked. After onException,
        // the flag is true and it runs now, though getCacheInfo will return null.
        boolean isCacheReady = mCache.get(mainUrl) != null || isRenderFinished.get();
        LaunchTracker.instance().addProperty("isCacheReady", isCacheReady);
        if (isCacheReady) {
            runnable.run();
        } else {
            renderCacheRunnable = runnable;
        }
    }

    /**
     * Returns null when no entry exists or it was never validated. Otherwise returns the entry and
     * drops it from mCache when marked single use. Example: after onViewCreated for URL u, the
     * first call returns the info and a second call returns null.
     */
    public HomeTabInfo getCacheInfo(String mainUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (HomeTabInfo) surgeon.surgeon$dispatch("6", new Object[]{this, mainUrl});
        } else {
            HomeTabViewCacheManager.HomeTabInfo result = mCache.get(mainUrl);
            if (result == null || !result.isValidate()) {
                return null;
            }
            if (result.isUseOnce()) {
                mCache.remove(mainUrl);
            }
            return result;
        }
    }

    /**
     * Only the first call that reaches the local body takes effect: it records viewUsedTime and
     * sets hasCommit, and later calls do nothing.
     */
    public void commitAppMonitor(HomeTabInfo mInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, mInfo});
        } else if (hasCommit) {
        } else {
            viewUsedTime = System.currentTimeMillis();
            hasCommit = true;
        }
    }

    /**
     * Guards commitAppMonitor so viewUsedTime is written once per manager instance.
     */
    boolean hasCommit;

    /**
     * Non-static inner class, so each instance keeps a reference to its manager. It carries what a
     * pre-render built: view, SDK instance, page context, bus, event center, URL and flags. Every
     * accessor consults the class's own hook with its own index before touching the field.
     */
    public class HomeTabInfo {
        /**
         * Separate hook from the outer class; its indices 1 to 18 do not overlap with the outer
         * ones in meaning.
         */
        private static transient ISurgeon $surgeonFlag;
        private EventBus mBus;
        private EventCenter eventCenter;
        private View cacheView;
        private PageSDKInstance mInstance;
        private PageContext mPageContext;
        private String mainUrl;
        private boolean useOnce;
        private boolean isValidate;
        private String sceneName;

        /**
         * Only the scene name is fixed at construction; everything else arrives through setters
         * during pre-render.
         */
        public HomeTabInfo(String scene) {
            sceneName = scene;
        }

        public String getSceneName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return sceneName;
        }

        public EventCenter getEventCenter() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (EventCenter) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return eventCenter;
        }

        public void setEventCenter(EventCenter eventCenter) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, eventCenter});
            } else {
                this.eventCenter = eventCenter;
            }
        }

        public EventBus getmBus() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (EventBus) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            return mBus;
        }

        public void setmBus(EventBus mBus) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, mBus});
            } else {
                this.mBus = mBus;
            }
        }

        public View getCacheView() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (View) surgeon.surgeon$dispatch("6", new Object[]{this});
            }
            return cacheView;
        }

        public void setCacheView(View cacheView) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, cacheView});
            } else {
                this.cacheView = cacheView;
            }
        }

        public PageSDKInstance getmInstance() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (PageSDKInstance) surgeon.surgeon$dispatch("8", new Object[]{this});
            }
            return mInstance;
        }

        public void setmInstance(PageSDKInstance mInstance) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, mInstance});
            } else {
                this.mInstance = mInstance;
            }
        }

        public PageContext getmPageContext() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                return (PageContext) surgeon.surgeon$dispatch("10", new Object[]{this});
            }
            return mPageContext;
        }

        public void setmPageContext(PageContext mPageContext) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                surgeon.surgeon$dispatch("11", new Object[]{this, mPageContext});
            } else {
                this.mPageContext = mPageContext;
            }
        }

        public String getMainUrl() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
            }
            return mainUrl;
        }

        public void setMainUrl(String mainUrl) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                surgeon.surgeon$dispatch("13", new Object[]{this, mainUrl});
            } else {
                this.mainUrl = mainUrl;
            }
        }

        /**
         * Drops the view, SDK instance and page context. Bus, event center, URL, flags and scene
         * name stay, and the entry is not removed from mCache.
         */
        public void clear() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                surgeon.surgeon$dispatch("14", new Object[]{this});
                return;
            }
            this.cacheView = null;
            this.mInstance = null;
            this.mPageContext = null;
        }

        /**
         * True for every entry built in this class, which makes getCacheInfo remove it on first
         * read.
         */
        public boolean isUseOnce() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                return ((Boolean) surgeon.surgeon$dispatch("15", new Object[]{this})).booleanValue();
            }
            return useOnce;
        }

        public void setUseOnce(boolean useOnce) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                surgeon.surgeon$dispatch("16", new Object[]{this, Boolean.valueOf(useOnce)});
            } else {
                this.useOnce = useOnce;
            }
        }

        /**
         * Becomes true only in onViewCreated; getCacheInfo rejects entries without it.
         */
        public boolean isValidate() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                return ((Boolean) surgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
            }
            return isValidate;
        }

        public void setValidate(boolean validate) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) {
                surgeon.surgeon$dispatch("18", new Object[]{this, Boolean.valueOf(validate)});
            } else {
                this.isValidate = validate;
            }
        }
    }

    /**
     * Splits the query on "&" and each piece at its first "=". Pieces without "=" are skipped, and
     * a repeated key keeps its last value. Example: "a=1&b=x=y&c&a=2" yields a "2" and b "x=y",
     * with c dropped. An empty or null query adds nothing.
     */
    private void parseUrlParams(String query, Map<String, String> mapResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, query, mapResult});
            return;
        }
        if (!TextUtils.isEmpty((CharSequence) query)) {
            String[] params = query.split("&");
            if (params != null && params.length > 0) {
                for (String param : params) {
                    String[] strs = splitFirst(param, "=");
                    if (strs != null && strs.length == 2) {
                        mapResult.put(strs[0], strs[1]);
                    }
                }
            }
        }
    }

    /**
     * Returns null for an empty string, an empty key or a key not present. Otherwise it returns
     * the text before the first key and the text after it.
     */
    private String[] splitFirst(String str, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String[]) surgeon.surgeon$dispatch("9", new Object[]{this, str, key});
        }
        if (TextUtils.isEmpty((CharSequence) str)) {
            return null;
        }
        if (TextUtils.isEmpty((CharSequence) key)) {
            return null;
        }
        if (!str.contains(key)) {
            return null;
        }
        int keyindex = str.indexOf(key);
        String[] result = new String[2];
        result[0] = str.substring(0, keyindex);
        // The key ends the string when index plus key length equals the length. Example: "k="
        // gives index 1, 1+1=2, not below 2, so the value is "". "k=v" gives 2<3, so the value is
        // "v". "=v" yields an empty name and "v".
        if (key.length() + keyindex < str.length()) {
            result[1] = str.substring(key.length() + keyindex);
        } else {
            result[1] = "";
        }
        return result;
    }
}
