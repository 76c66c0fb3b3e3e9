/*
 * Sets up the search module once per process: init() uses the singleton held by InstanceHolder
 * and, on its first call only, registers search interceptors, the search core, Roc components,
 * PelriTo widgets and event handlers, DX extension suppliers and native view factories, then
 * starts experiment, login and timing monitoring, word fetching and a JS bridge plugin. Each
 * method first asks InstrumentAPI whether the static $surgeonFlag handles its own string id and,
 * if so, hands over its arguments and returns that result instead of running its body. Afterwards
 * the instance serves its search core and lazily made tracker to other callers.
 */
package app.search;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.register.CommonCardRegister;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.newsearch.result.osscache.SearchWordCache;
import com.alibaba.wireless.search.aksearch.event.DXAlibabaSearchEventEventHandler;
import com.alibaba.wireless.search.aksearch.event.DXCbu_search_input_hot_keyword_changeEventHandler;
import com.alibaba.wireless.search.widget.DXSearch_bsr_click_eventEventHandler;
import com.alibaba.wireless.search.aksearch.event.DXLong_suggest_queryEventHandler;
import com.alibaba.wireless.search.aksearch.event.DXShort_suggest_queryEventHandler;
import com.alibaba.wireless.search.aksearch.inputpage.SearchInterceptorHolder;
import com.alibaba.wireless.search.db.jsbridge.FilterBridge;
import com.alibaba.wireless.search.widget.DXSearchResultRichTextViewWidgetNode;
import com.alibaba.wireless.search.widget.labellayout.DXLabelLayoutWidgetNode;
import com.alibaba.wireless.user.MemberServiceHolder;

import app.cyber.render.DxExtensionRegistry;
import core.SearchCore;
import app.search.interceptor.AtSearchInterceptor;
import app.search.interceptor.BaseSearchInterceptor;
import app.search.interceptor.HotKeywordInterceptor;
import app.search.interceptor.LiveSearchInterceptor;
import app.search.interceptor.SearchPageInterceptor;
import interceptor.SearchResultInterceptor;
import app.search.log.SearchTimingMonitor;
import monitor.MonitorHolder;
import com.alibaba.wireless.newsearch.result.exp.QSearchExpConfig;
import search.config2.SearchUrlConfig;
import melvitro.dx.MelvitroDxRegistry;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 搜索模块初始化器
 */
public final class SearchInitializer {
    /**
     * Read afresh at the start of every method; the ids "1" to "12" each belong to one method, or
     * for "4" to the setup block inside init.
     */
    private static transient ISurgeon $surgeonFlag;
    
    /**
     * 初始化状态标记
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    
    /** 搜索核心 */
    public SearchCore searchCore;
    
    /** OSS 搜索词缓存 */
    public final SearchWordCache ossCache = new SearchWordCache();
    
    /** 打点追踪器 */
    public SearchTimingMonitor tracker;
    
    /**
     * 获取单例实例
     */
    public static SearchInitializer getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            // The dispatched result is returned in place of the held singleton.
            return (SearchInitializer)iSurgeon.surgeon$dispatch("3", new Object[0]);
        } else {
            // Reading InstanceHolder.instance triggers that holder's class initialisation, which
            // the JVM runs once and thread-safely, so the instance is made on the first
            // getInstance call.
            return InstanceHolder.instance;
        }
    }
    
    /**
     * 初始化搜索模块
     * 
     * 注册以下组件：
     * - SearchInterceptor: 搜索拦截器
     * - SearchCore: 搜索核心
     * - RocComponent: Roc 组件
     * - PelriTo: 模板引擎
     * - SearchOssCache: OSS 缓存
     * - SearchMonitor: 监控
     */
    public static void init() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[0]);
        } else {
            // compareAndSet lets exactly one caller through, even among concurrent ones, and every
            // later call returns at once. The flag is set before any step runs, so if a step
            // throws, a later init() does not retry the remaining steps.
            if (initialized.compareAndSet(false, true)) {
                SearchInitializer instance = getInstance();
                ISurgeon setupSurgeon = $surgeonFlag;
                // Id "4" is checked after the flag is set, so a dispatched setup still leaves
                // initialized true and blocks any second run.
                if (InstrumentAPI.support(setupSurgeon, "4")) {
                    setupSurgeon.surgeon$dispatch("4", new Object[] { instance });
                } else {
                    // Steps run in this order: interceptors, search core, Roc components, PelriTo
                    // widgets and handlers, tracker, config and login monitoring, native
                    // factories, then URL config, word fetch, monitor start and the JS bridge
                    // plugin.
                    instance.registerInterceptors();
                    instance.registerSearchCore();
                    instance.registerRocComponents();
                    instance.registerPelriTo();
                    // Called only to create the tracker early; the returned value is dropped.
                    instance.getTracker();
                    instance.registerMonitoring();
                    instance.registerNativeComponentFactories();
                    SearchUrlConfig.INSTANCE.registerConfigListener();
                    // The cache is a final field created with the instance, so it is never null
                    // here.
                    instance.ossCache.fetchWords();
                    MonitorHolder.getInstance().start();
                    // Binds the JS-side name "AliSearchSubsidy" to the FilterBridge class in
                    // WVPluginManager.
                    WVPluginManager.registerPlugin("AliSearchSubsidy", FilterBridge.class);
                }
            }
        }
    }
    
    /**
     * 注册搜索拦截器
     */
    private final void registerInterceptors() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
        } else {
            // 拦截器链由后向前组装，链头为热词拦截器
            SearchPageInterceptor searchPageInterceptor = new SearchPageInterceptor();
            BaseSearchInterceptor resultInterceptor = new SearchResultInterceptor();
            // Once linked, the order from the head is HotKeywordInterceptor, AtSearchInterceptor,
            // LiveSearchInterceptor, SearchResultInterceptor, SearchPageInterceptor;
            // SearchPageInterceptor gets no next here.
            resultInterceptor.setNext(searchPageInterceptor);
            BaseSearchInterceptor liveInterceptor = new LiveSearchInterceptor();
            liveInterceptor.setNext(resultInterceptor);
            BaseSearchInterceptor atInterceptor = new AtSearchInterceptor();
            atInterceptor.setNext(liveInterceptor);
            HotKeywordInterceptor hotKeywordInterceptor = new HotKeywordInterceptor();
            hotKeywordInterceptor.setNext(atInterceptor);
            // onInit is called on the head only, and only after the whole chain is linked.
            hotKeywordInterceptor.onInit();
            
            // The holder receives just the head; the other interceptors hang off it by their
            // setNext links.
            SearchInterceptorHolder.getInstance().setInterceptor(hotKeywordInterceptor);
        }

    }
    
    /**
     * 注册搜索核心
     */
    private final void registerSearchCore() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[] { this });
        } else {
            // The field is assigned before init() runs, so if init() throws, the field still holds
            // this core.
            this.searchCore = new SearchCore();
            searchCore.init();
        }
    }
    
    /**
     * 注册 Roc 组件
     */
    private final void registerRocComponents() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[] { this });
        } else {
            // Each string key is bound to one supplier instance created here.
            ComponentRegister.register("search_brand_offer_pager", new OfferPagerComponentSupplier());
            ComponentRegister.register("search_zero_offer", new ZeroOfferSupplier());
            ComponentRegister.register("amlive_search_relativeAnchor", new RelativeAnchorComponentSupplier());
        }
    }
    
    /**
     * 注册 PelriTo
     */
    private final void registerPelriTo() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[] { this });
        } else {
            // Each line fetches the engine again from RocPelritoManager; two widget builders and
            // five event handlers are bound to long ids on it.
            RocPelritoManager.getInstance().getPelriToEngine().registerWidget(2749076385943928681L, new DXLabelLayoutWidgetNode.Builder());
            RocPelritoManager.getInstance().getPelriToEngine().registerWidget(1825970305863723443L, new DXSearchResultRichTextViewWidgetNode.Builder());
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-3080143357618983628L, new DXCbu_search_input_hot_keyword_changeEventHandler());
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(7768824931055279544L, new DXLong_suggest_queryEventHandler());
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-3461514687638829255L, new DXShort_suggest_queryEventHandler());
            // Changing this id affects only the PelriTo engine; the DxExtensionRegistry entry
            // keeps its own literal in SearchEventProvider.
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-5425400489790437370L, new DXAlibabaSearchEventEventHandler());
            // This handler class comes from the search widget package and is keyed by its own
            // constant, unlike the newsearch class of the same simple name that
            // BsrClickEventProvider supplies.
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(DXSearch_bsr_click_eventEventHandler.DX_EVENT_SEARCH_BSR_CLICK_EVENT, new DXSearch_bsr_click_eventEventHandler());
            // Called only for its effect; the engine it returns is not kept.
            MelvitroDxRegistry.INSTANCE.getEngine();
        }
    }
    
    /**
     * 获取打点追踪器
     */
    public final SearchTimingMonitor getTracker() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (SearchTimingMonitor)iSurgeon.surgeon$dispatch("10", new Object[] { this });
        }
        // A null field, at first use or after clearTracker, is replaced by a new
        // SearchTimingMonitor, which later calls return until it is cleared again.
        SearchTimingMonitor current = this.tracker;
        SearchTimingMonitor tracker = current;
        if (current == null) {
            current = new SearchTimingMonitor();
            this.tracker = current;
            tracker = current;
        }
        
        return tracker;
    }
    
    /**
     * 获取搜索核心
     */
    public final SearchCore getSearchCore() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (SearchCore)iSurgeon.surgeon$dispatch("2", new Object[] { this });
        } else {
            // Returns null until registerSearchCore has set the field, unless other code assigns
            // the public field first.
            return this.searchCore;
        }
    }
    
    /**
     * 清理资源
     */
    public final void clearTracker() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[] { this });
        } else {
            // Only drops the reference; the next getTracker call makes a new monitor instead of
            // reusing this one.
            this.tracker = null;
        }
    }
    
    /**
     * 注册监听器
     */
    private final void registerMonitoring() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[] { this });
        } else {
            // The experiment state is requested at once, because the listener added next acts only
            // on a later login success or logout.
            QSearchExpConfig.INSTANCE.requestNewSearchExpState();
            // A new listener object is added on each run of this method; the flag in init keeps
            // that to one run.
            MemberServiceHolder.getInstance().addLoginListener(new LoginStateListener());
        }
    }


    /**
     * 注册 Native 组件工厂
     */
    private final void registerNativeComponentFactories() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[] { this });
        } else {
            // Every factory here uses the same first two keys, "search" and "default", with a
            // distinct component name. The factories for "tab", "tabnav", "search_sort_bar" and
            // both industry recommend cards cast their Context to SearchRenderContext.
            NativeComponentManager componentManager = NativeComponentManager.INSTANCE;
            componentManager.register("search", "default", "search_ai_summary_card", new AiSummaryCardFactory());
            componentManager.register("search", "default", "search_sn_filter_component", new FilterBarViewFactory());
            componentManager.register("search", "default", "tab", new TabComponentFactory());
            componentManager.register("search", "default", "search_sort_bar", new SortBarComponentFactory());
            componentManager.register("search", "default", "search_reasoning_bar_component", new ReasoningBarComponentFactory());
            componentManager.register("search", "default", "tabnav", new TitleViewComponentFactory());
            componentManager.register("search", "default", "list_search_industry_recommend_card", new RecommendLineCardFactory());
            componentManager.register("search", "default", "grid_search_industry_recommend_card", new RecommendGridCardFactory());
            componentManager.register("search", "default", "__list_search_merge_supplier", new QuickMergeSupplierFactory());

            // The registry gets provider objects, not Pairs: each provider's invoke() builds the
            // id and handler Pair, so a fresh handler is made every time a provider is invoked.
            DxExtensionRegistry dxExtensionRegistry = DxExtensionRegistry.INSTANCE;
            dxExtensionRegistry.addEventHandlerSupplier(new SearchEventProvider());
            dxExtensionRegistry.addEventHandlerSupplier(new WindowSelectedEventProvider());
            dxExtensionRegistry.addEventHandlerSupplier(new SearchListClickEventProvider());
            dxExtensionRegistry.addEventHandlerSupplier(new BsrClickEventProvider());
            dxExtensionRegistry.addEventHandlerSupplier(new BehaviorCardEventProvider());
            dxExtensionRegistry.addEventHandlerSupplier(new OpenUrlNoP4pEventProvider());
            dxExtensionRegistry.addEventHandlerSupplier(new QuestionClickTrackEventProvider());
            dxExtensionRegistry.addEventHandlerSupplier(new ShowDismatchPopEventProvider());
            dxExtensionRegistry.addWidgetSupplier(new IndustrialFilterNodeSupplier());
            dxExtensionRegistry.addWidgetSupplier(new TwinkleBannerNodeSupplier());
            dxExtensionRegistry.addWidgetSupplier(new LinePageIndicatorNodeSupplier());
            dxExtensionRegistry.addWidgetSupplier(new MarkdownNodeSupplier());
            dxExtensionRegistry.addWidgetSupplier(new FullExposureScrollLayoutNodeSupplier());
            dxExtensionRegistry.addWidgetSupplier(new SliderPagerNodeSupplier());

            // Goes into the same ComponentRegister as registerRocComponents, which has already run
            // by this point.
            ComponentRegister.register("quick_search_result_floating", new DefaultRocComponentSupplier());
            componentManager.register("search", "default", "3DRotate", new RotateComplexViewFactory());
            // Card keys here are plain ints, unlike the long DX ids above.
            CommonCardRegister.registerCard(-685019516, new Pzcy3DRotate1CardSupplier());
            CommonCardRegister.registerCard(-685019515, new Pzcy3DRotate2CardSupplier());
        }
    }

    /**
     * Holds the singleton, whose ossCache is created with it; the JVM initialises this nested
     * class separately from SearchInitializer.
     */
    public static final class InstanceHolder {
        public static final SearchInitializer instance = new SearchInitializer();
    }
}
