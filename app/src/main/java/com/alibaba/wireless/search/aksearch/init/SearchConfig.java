/*
 * Runs the search module's one-time startup, then serves shared search state for the rest of the
 * process. init() flips sInit once and calls initialize(). initialize() runs its steps in a fixed
 * order: it builds the input interceptor chain, loads the similar-guide config, and registers
 * native, Roc and PelriTo components, widgets and event handlers. It then creates the monitor,
 * requests experiment state and syncs category words. After startup the singleton hands out the
 * frame and constant adapters, the monitor, and the result fragment for a scene. A separate
 * interactive flag, driven by APM page callbacks, lets deferred work wait while a result page
 * opens, then runs every registered InteractivePeriodListener.
 */
package com.alibaba.wireless.search.aksearch.init;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.aisearch.dx.DXCBUAIOfferScoreViewWidgetNode;
import com.alibaba.wireless.aisearch.dxhandler.DXAi_search_offer_clickEventHandler;
import com.alibaba.wireless.aisearch.view.preference.AIPreferenceBarLoadingView;
import com.alibaba.wireless.aisearch.view.preference.AIPreferenceBarView;
import com.alibaba.wireless.aisearch.view.sort.AICOTSortBarView;
import com.alibaba.wireless.aisearch.view.summary.AIScoreSuggestionView;
import com.alibaba.wireless.aisearch.view.summary.AIScoreSummaryView;
import com.alibaba.wireless.aisearch.view.summaryV2.AIScoreSummaryBasicViewV2;
import com.alibaba.wireless.aisearch.view.summaryV2.AIScoreSummaryPreferenceViewV2;
import com.alibaba.wireless.aisearch.view.summaryV2.AIScoreSummaryStrengthViewV2;
import com.alibaba.wireless.aisearch.view.summaryV2.AIScoreSummaryViewV2;
import com.alibaba.wireless.aisearch.view.title.AISearchTitleView;
import com.alibaba.wireless.cyber.renderer.DinamicV3RegisterManager;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cybertron.CyberTV2Config;
import com.alibaba.wireless.newsearch.result.dxhandler.DXOpen_url_no_p4pEventHandler;
import com.alibaba.wireless.newsearch.result.dxhandler.DXSearchEventEventHandler;
import com.alibaba.wireless.newsearch.result.dxhandler.DXSearchListClickEventHandler;
import com.alibaba.wireless.newsearch.result.dxhandler.DXSearch_bsr_click_eventEventHandler;
import com.alibaba.wireless.newsearch.result.dxhandler.DXWindow_selectedEventHandler;
import com.alibaba.wireless.newsearch.result.dxview.DXCBULinePageIndicatorWidgetNode;
import com.alibaba.wireless.newsearch.result.dxview.DXCBUTwinkleBannerWidgetNode;
import com.alibaba.wireless.newsearch.result.exp.QSearchExpConfig;
import com.alibaba.wireless.newsearch.result.exp.SearchConfigCenter;
import com.alibaba.wireless.newsearch.result.osscache.CateWordSyncService;
import com.alibaba.wireless.newsearch.result.pzcy.Pzcy3DRotate1Card;
import com.alibaba.wireless.newsearch.result.pzcy.Pzcy3DRotate2Card;
import com.alibaba.wireless.newsearch.result.relativeAnchor.SearchResultRelativeAnchorComponent;
import com.alibaba.wireless.newsearch.result.replacecard.view.RecommendCardGridView;
import com.alibaba.wireless.newsearch.result.replacecard.view.RecommendCardLineView;
import com.alibaba.wireless.newsearch.result.scrolllayout.DXFullExposureScrollLayoutWidgetNode;
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext;
import com.alibaba.wireless.newsearch.result.view.filter.FilterBarView;
import com.alibaba.wireless.newsearch.result.view.floating.QSearchResultFloatingComponent;
import com.alibaba.wireless.newsearch.result.view.merge.QuickMergeSupplierView;
import com.alibaba.wireless.newsearch.result.view.rotate.RotateComplexView;
import com.alibaba.wireless.newsearch.result.view.tab.QuickSortTab;
import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.nativecomplex.NativeComplexCommonCard;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.register.CommonCardRegister;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.search.aksearch.event.DXAlibabaSearchEventEventHandler;
import com.alibaba.wireless.search.aksearch.event.DXCbu_search_input_hot_keyword_changeEventHandler;
import com.alibaba.wireless.search.aksearch.inputpage.SearchInterceptorManager;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.DefaultSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.ISearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.LiveRoomSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.LiveSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.MapSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.SpaceXHotKeywordSearchInterceptor;
import com.alibaba.wireless.search.aksearch.similarpage.config.SimilarGuideConfig;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.OfferPagerComponent;
import com.alibaba.wireless.search.dynamic.component.list.zero.SearchZeroOfferComponent;
import com.alibaba.wireless.search.observable.SearchMonitorImp;
import com.alibaba.wireless.search.util.ActivityStackManager;
import com.alibaba.wireless.search.widget.DXCBUSliderPagerViewWidgetNode;
import com.alibaba.wireless.search.widget.DXSearchIndustrialFilterViewWidgetNode;
import com.alibaba.wireless.search.widget.DXSearchResultRichTextViewWidgetNode;
import com.alibaba.wireless.search.widget.labellayout.DXLabelLayoutWidgetNode;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.search.aksearch.resultpage.component.list.InteractivePeriodListener;
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchLiveResultFragment;
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchResultFragment;
import com.taobao.application.common.Apm;
import com.taobao.application.common.ApmManager;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.melvitro.manager.DXEngineManager;
import com.alibaba.wireless.melvitro.view.markdown.DXMarkdownWidgetNode;
import com.taobao.android.abilitykit.SearchAbilityConfig;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Singleton that performs the search module's one-time setup: input interceptors, native and
 * PelriTo component registration, experiment state and the search monitor. Every method first
 * asks InstrumentAPI.support with its own id; when that returns true the call is handed to
 * surgeon$dispatch and the body below is skipped.
 */
public class SearchConfig {
    /**
     * Set to true by the one caller that wins compareAndSet, before initialize() runs. If
     * initialize throws, the flag stays true and later init() calls do nothing, so startup is not
     * retried.
     */
    protected static AtomicBoolean sInit = new AtomicBoolean(false);

    /**
     * Protected rather than private so subclasses can extend the class; getInstance still returns
     * only the plain SearchConfig built by Holder.
     */
    protected SearchConfig() {
    }

    /**
     * Static entry point for startup. Only the first caller to flip sInit from false to true runs
     * initialize(). Any other caller returns at once without waiting, including one on another
     * thread while the first run is still in progress.
     */
    public static void init() {
        // The flag is read into a local once, so the support check and the dispatch below use the
        // same value even if the static field changes in between.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
        } else if (sInit.compareAndSet(false, true)) {
            // getInstance builds the singleton here if nothing has asked for it yet; building it
            // does not itself run any startup step.
            getInstance().initialize();
        }
    }

    /**
     * Null until initSimilarConfig runs inside initialize, so a read through getSimilarGuideConfig
     * before startup gets null.
     */
    private SimilarGuideConfig similarGuideConfig;

    /**
     * The bar heights and search bar of the result pages; the main search frame serves them all.
     */
    private final UIFrameConfigAdapter uiFrameConfig = new MainSearchUIFrameConfig();

    public UIFrameConfigAdapter getUIFrameConfig() {
        return uiFrameConfig;
    }

    /**
     * The user, device and app constants that pages pass on; the main search adapter serves them.
     */
    private final ConstantAdapter constantAdapter = new MainSearchConstantAdapter();

    public ConstantAdapter getConstantAdapter() {
        return constantAdapter;
    }

    public SimilarGuideConfig getSimilarGuideConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SimilarGuideConfig) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Returns the field as it stands; before initialize has run this is null, and afterwards
        // it is the object whose loadConfig was called during startup.
        return similarGuideConfig;
    }

    /**
     * Created together with the instance; its syncCateWordData is called near the end of
     * initialize, after the experiment and config-center steps.
     */
    private CateWordSyncService cateWordSyncService = new CateWordSyncService();

    /**
     * An instance field on the singleton, not a static one. It is created lazily by
     * getSearchMonitorImp and set back to null by releaseMonitor.
     */
    private SearchMonitorImp sSearchMonitorImp;

    /**
     * Returns the instance held by Holder. The JVM initializes Holder on its first access, so the
     * instance is built lazily and once without locking.
     */
    public static SearchConfig getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (SearchConfig) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    /**
     * The spm B segment of the page that is showing, which is the page the context belongs to.
     */
    public String getSpmB(Context context) {
        // The page name comes from PageUtil at the moment of the call, so the B segment returned
        // follows whichever page is current then.
        return com.alibaba.wireless.ut.spm.SpmDataCenter.getInstance().getSpmB(com.alibaba.wireless.ut.util.PageUtil.getPageName());
    }

    /**
     * Runs every startup step in sequence on the calling thread, and a throw from any step skips
     * all later ones. init() is what limits this to one run. Since the method is public, a direct
     * call repeats every registration below and adds another login listener in initExp.
     */
    public void initialize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The interceptor chain is built first, before any component registration or experiment
        // request.
        initSearchInterceptor();
        initSimilarConfig();
        registerComponents();
        CyberTV2Config.init();
        registerWidgetNode();
        registerAbilityPlugin();
        // Called only for its side effect: it creates the monitor now so later callers get this
        // same instance, and the returned value is ignored.
        getSearchMonitorImp();
        initExp();
        initNewSearch();
        initAISearch();
        SearchConfigCenter.INSTANCE.init();
        cateWordSyncService.syncCateWordData();
        ActivityStackManager.getInstance().popAllActivity();
    }

    
    /**
     * Registers the new result page's parts. Native views are registered under the "search" and
     * "default" scope, keyed by component name. DinamicX event handlers and widgets go through
     * DinamicV3RegisterManager as factories that return a long key paired with an instance. It
     * also adds one Roc component and two common cards. Every view, handler and node is built
     * inside its factory's invoke or get, not at the moment of registration.
     */
    protected void initNewSearch() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // FilterBarView takes the plain Context, so this factory accepts any context; most
        // factories below instead cast it to SearchRenderContext.
        NativeComponentManager.INSTANCE.register("search","default","search_sn_filter_component", new Function2<Context, CyberContext, INativeComponent>() {
            // Each anonymous class has its own static flag and numbers its ids from "1". The same
            // id string therefore appears in many classes, each checked against its own flag.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                return new FilterBarView(context);
            }
        });

        NativeComponentManager.INSTANCE.register("search","default","tab", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                // The cast requires the renderer to pass a SearchRenderContext as the context. Any
                // other Context makes this throw ClassCastException when the tab is created.
                return new QuickSortTab((SearchRenderContext) context);
            }
        });

        NativeComponentManager.INSTANCE.register("search","default","tabnav", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                // Same rule as the tab: the title view is created only from a SearchRenderContext.
                return new SearchTitleView((SearchRenderContext) context);
            }
        });

        // The line and grid recommend cards are registered under two separate keys, so each layout
        // asks for its own view by name. Both views cast the context to SearchRenderContext.
        NativeComponentManager.INSTANCE.register("search","default","list_search_industry_recommend_card", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                return new RecommendCardLineView((SearchRenderContext) context);
            }
        });

        NativeComponentManager.INSTANCE.register("search","default","grid_search_industry_recommend_card", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                return new RecommendCardGridView((SearchRenderContext) context);
            }
        });

        // The key is used as it stands, leading underscores included; QuickMergeSupplierView
        // accepts any Context, like the filter bar.
        NativeComponentManager.INSTANCE.register("search","default","__list_search_merge_supplier", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                return new QuickMergeSupplierView(context);
            }
        });

        // Each event-handler factory returns its handler paired with a long key. A new handler
        // object is built every time the factory is invoked.
        DinamicV3RegisterManager.INSTANCE.registerEventHandler(new Function0<Pair<Long, ? extends IDXEventHandler>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXEventHandler> invoke() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Pair) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // The same key value is registered in registerWidgetNode for
                // DXAlibabaSearchEventEventHandler, but on the RocPelritoManager engine rather
                // than through DinamicV3RegisterManager.
                return new Pair<Long, DXSearchEventEventHandler>(-5425400489790437370l, new DXSearchEventEventHandler());
            }
        });

        DinamicV3RegisterManager.INSTANCE.registerEventHandler(new Function0<Pair<Long, ? extends IDXEventHandler>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXEventHandler> invoke() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Pair) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<Long, DXWindow_selectedEventHandler>(-655969911598819249l, new DXWindow_selectedEventHandler());
            }
        });

        DinamicV3RegisterManager.INSTANCE.registerEventHandler(new Function0<Pair<Long, ? extends IDXEventHandler>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXEventHandler> invoke() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Pair) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<Long, DXSearchListClickEventHandler>(-5446914880765466107l, new DXSearchListClickEventHandler());
            }
        });

        DinamicV3RegisterManager.INSTANCE.registerEventHandler(new Function0<Pair<Long, ? extends IDXEventHandler>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXEventHandler> invoke() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Pair) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<Long, DXSearch_bsr_click_eventEventHandler>(-2455993959042716392l, new DXSearch_bsr_click_eventEventHandler());
            }
        });

        DinamicV3RegisterManager.INSTANCE.registerEventHandler(new Function0<Pair<Long, ? extends IDXEventHandler>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXEventHandler> invoke() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Pair) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // The AI search offer click handler is registered here among the result page
                // handlers, not in initAISearch.
                return new Pair<Long, DXAi_search_offer_clickEventHandler>(-1856036568045120630l, new DXAi_search_offer_clickEventHandler());
            }
        });

        DinamicV3RegisterManager.INSTANCE.registerEventHandler(new Function0<Pair<Long, ? extends IDXEventHandler>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXEventHandler> invoke() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Pair) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<Long, DXOpen_url_no_p4pEventHandler>(4651032756764328738l, new DXOpen_url_no_p4pEventHandler());
            }
        });

        // Widget factories follow the same pattern as the handlers above: the Long in the Pair is
        // the widget's key, and a new node is built on each invoke.
        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Pair) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<Long, DXSearchIndustrialFilterViewWidgetNode>(-8057169486830849904l, new DXSearchIndustrialFilterViewWidgetNode());
            }
        });

        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Pair) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<Long, DXCBUTwinkleBannerWidgetNode>(-5709996265017448418l, new DXCBUTwinkleBannerWidgetNode());
            }
        });

        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Pair) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<Long, DXCBULinePageIndicatorWidgetNode>(946181379340572816l, new DXCBULinePageIndicatorWidgetNode());
            }
        });

        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Pair) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // initAISearch registers the same key with a DXMarkdownWidgetNode through the same
                // manager, so the two registrations share this key.
                return new Pair<Long, DXMarkdownWidgetNode>(-4738336568362183093l, new DXMarkdownWidgetNode());
            }
        });

        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Pair) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<Long, DXFullExposureScrollLayoutWidgetNode>(5895868306600077555l, new DXFullExposureScrollLayoutWidgetNode());
            }
        });

        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Pair) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<Long, DXCBUSliderPagerViewWidgetNode>(8267859359187965401l, new DXCBUSliderPagerViewWidgetNode());
            }
        });

        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Pair) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // The AI offer score widget is registered here with the other result page widgets
                // rather than in initAISearch.
                return new Pair<Long, DXCBUAIOfferScoreViewWidgetNode>(-1326360762024938496l, new DXCBUAIOfferScoreViewWidgetNode());
            }
        });

        // Roc components are registered through ComponentRegister by a plain string name, not by
        // NativeComponentManager's scope and key. The supplier builds the component on the
        // application context rather than on any page's context.
        ComponentRegister.register("quick_search_result_floating", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public RocUIComponent get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new QSearchResultFloatingComponent(AppUtil.getApplication());
            }
        });
        // The rotate view takes the plain Context; the two cards after it are registered by int id
        // through CommonCardRegister and are also built on the application context.
        NativeComponentManager.INSTANCE.register("search","default","3DRotate", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                return new RotateComplexView(context);
            }
        });

        // Card ids are int keys, unlike the long keys used for PelriTo. This id and the next
        // differ by one and map to the 1Card and 2Card variants; swapping them swaps the cards.
        CommonCardRegister.registerCard(-685019516, new Supplier<NativeComplexCommonCard<?>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public NativeComplexCommonCard<?> get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (NativeComplexCommonCard) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pzcy3DRotate1Card(AppUtil.getApplication());
            }
        });

        CommonCardRegister.registerCard(-685019515, new Supplier<NativeComplexCommonCard<?>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public NativeComplexCommonCard<?> get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (NativeComplexCommonCard) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pzcy3DRotate2Card(AppUtil.getApplication());
            }
        });
    }

    /**
     * Registers the AI search page parts. A markdown widget goes through DinamicV3RegisterManager,
     * and native views go under the same "search" and "default" scope as initNewSearch. Every
     * native factory here casts its context to SearchRenderContext. It runs after initNewSearch
     * within initialize.
     */
    private void initAISearch() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Pair) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<Long, DXMarkdownWidgetNode>(-4738336568362183093l, new DXMarkdownWidgetNode());
            }
        });
        // The AI title and sort bars are registered under their own keys, apart from the tab and
        // tabnav views registered in initNewSearch, so the two pages pick their bars by name.
        NativeComponentManager.INSTANCE.register("search","default","ai_nav_bar_component", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                return new AISearchTitleView((SearchRenderContext) context);
            }
        });
        NativeComponentManager.INSTANCE.register("search","default","ai_search_sort_component", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                return new AICOTSortBarView((SearchRenderContext) context);
            }
        });
        NativeComponentManager.INSTANCE.register("search","default","ai_search_score_summary", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                // The first summary view; the V2 keys below are separate registrations, so both
                // versions stay available, each under its own key.
                return new AIScoreSummaryView((SearchRenderContext) context);
            }
        });
        // 流式打分V2优化总结
        NativeComponentManager.INSTANCE.register("search","default","ai_search_score_summary_v2", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                return new AIScoreSummaryViewV2((SearchRenderContext) context);
            }
        });

        // 流式打分V2优化优势
        NativeComponentManager.INSTANCE.register("search","default","ai_search_score_shop_v2", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                return new AIScoreSummaryStrengthViewV2((SearchRenderContext) context);
            }
        });

        // 流式打分V2优化全维度打分区域
        NativeComponentManager.INSTANCE.register("search","default","ai_search_score_preference_v2", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                return new AIScoreSummaryPreferenceViewV2((SearchRenderContext) context);
            }
        });

        // 流式打分V2优化商品卡
        NativeComponentManager.INSTANCE.register("search","default","ai_search_score_basic_v2", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                return new AIScoreSummaryBasicViewV2((SearchRenderContext) context);
            }
        });


        // The scorer bar and its loading placeholder use two separate keys with two separate
        // views: AIPreferenceBarView and AIPreferenceBarLoadingView.
        NativeComponentManager.INSTANCE.register("search", "default","ai_search_scorer", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                return new AIPreferenceBarView((SearchRenderContext) context);
            }
        });
        NativeComponentManager.INSTANCE.register("search", "default", "ai_search_scorer_loading", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                return new AIPreferenceBarLoadingView((SearchRenderContext) context);
            }
        });
        NativeComponentManager.INSTANCE.register("search","default","ai_search_score_suggestion", new Function2<Context, CyberContext, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, CyberContext CyberContext) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, context, CyberContext});
                }
                return new AIScoreSuggestionView((SearchRenderContext) context);
            }
        });
    }
    /**
     * Runs second in initialize, so the similar-guide config is set before any component
     * registration. Each run replaces the field with a fresh object and calls loadConfig on it.
     */
    protected void initSimilarConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        similarGuideConfig = new SimilarGuideConfig();
        similarGuideConfig.loadConfig();
    }

    /**
     * Builds the interceptor chain from tail to head, so each setNext target already exists when
     * it is linked. DefaultSearchInterceptor is the tail, followed toward the head by Map, Live
     * and LiveRoom, with SpaceXHotKeyword at the head. Only the head is handed to
     * SearchInterceptorManager, so the others are reachable only through these links.
     */
    protected void initSearchInterceptor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        ISearchInterceptor searchInterceptor = new DefaultSearchInterceptor();
        ISearchInterceptor mapSearchInterceptor = new MapSearchInterceptor();
        mapSearchInterceptor.setNext(searchInterceptor);
        ISearchInterceptor liveSearchInterceptor = new LiveSearchInterceptor();
        liveSearchInterceptor.setNext(mapSearchInterceptor);
        ISearchInterceptor liveRoomSearchInterceptor = new LiveRoomSearchInterceptor();
        liveRoomSearchInterceptor.setNext(liveSearchInterceptor);

        // 链头，最先处理搜索请求
        ISearchInterceptor spaceXSearchInterceptor = new SpaceXHotKeywordSearchInterceptor();
        // The head is linked last, after every link behind it is already in place.
        spaceXSearchInterceptor.setNext(liveRoomSearchInterceptor);
        // onInit is called on the head only, after its link is set; the other interceptors get no
        // onInit call in this method.
        spaceXSearchInterceptor.onInit();

        SearchInterceptorManager.getInstance().setSearchInterceptor(spaceXSearchInterceptor);
    }

    /**
     * Registers three Roc components by string name. Each supplier builds a new component on the
     * application context every time get is called.
     */
    protected void registerComponents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        ComponentRegister.register("search_brand_offer_pager", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public RocUIComponent get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new OfferPagerComponent(AppUtil.getApplication());
            }

        });
        ComponentRegister.register("search_zero_offer", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public RocUIComponent get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new SearchZeroOfferComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("amlive_search_relativeAnchor", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public RocUIComponent get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new SearchResultRelativeAnchorComponent(AppUtil.getApplication());
            }
        });
    }

    /**
     * Registers widgets and handlers directly on the RocPelritoManager engine, which is separate
     * from the DinamicV3RegisterManager registrations in initNewSearch.
     */
    protected void registerWidgetNode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // This engine takes builder objects directly with their long keys, unlike the
        // DinamicV3RegisterManager calls, which register factories that return the key together
        // with a new instance.
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(2749076385943928681L, new DXLabelLayoutWidgetNode.Builder());
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(1825970305863723443L, new DXSearchResultRichTextViewWidgetNode.Builder());

        // The bsr click handler registered after these two is named with its full package. The
        // imported class of the same simple name comes from newsearch.result.dxhandler and is used
        // in initNewSearch, whereas this engine gets the search.widget version under that class's
        // own key constant.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-3080143357618983628L, new DXCbu_search_input_hot_keyword_changeEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-5425400489790437370L, new DXAlibabaSearchEventEventHandler());
        // The card's feedback click on this engine opens the feedback overlay on the card.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(com.alibaba.wireless.search.widget.DXSearch_bsr_click_eventEventHandler.DX_EVENT_SEARCH_BSR_CLICK_EVENT, new com.alibaba.wireless.search.widget.DXSearch_bsr_click_eventEventHandler());
        // 提前创建DX引擎
        DXEngineManager.INSTANCE.getDXEngine();
    }

    /**
     * Ability registration is handed wholly to SearchAbilityConfig; like the other steps, it runs
     * again on every call to initialize.
     */
    protected void registerAbilityPlugin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        SearchAbilityConfig.registerAbility();
    }

    /**
     * Creates the monitor on the first call and returns that same object until releaseMonitor
     * clears it; the next call after a release builds a new monitor.
     */
    public SearchMonitorImp getSearchMonitorImp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (SearchMonitorImp) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        if (sSearchMonitorImp != null) {
            return sSearchMonitorImp;
        } else {
            sSearchMonitorImp = new SearchMonitorImp();
            return sSearchMonitorImp;
        }
    }

    public void releaseMonitor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // Only this reference is dropped; any code still holding the old monitor keeps using it,
        // and the next getSearchMonitorImp call returns a different object.
        this.sSearchMonitorImp = null;
    }

    /**
     * The result page counts as interactive unless a search was just started: from
     * setInteractiveListener() until the APM reports SearchResultActivity interactive, deferred
     * requests wait in interactivePeriodListeners.
     */
    private volatile boolean interactive = true;

    /**
     * CopyOnWriteArrayList lets onInteractive iterate while listeners are added or removed,
     * including a listener removing itself inside supportAction, without
     * ConcurrentModificationException. Each loop walks a snapshot taken when it starts.
     */
    private final List<InteractivePeriodListener> interactivePeriodListeners = new CopyOnWriteArrayList<>();

    /**
     * A single listener instance, so the add in setInteractiveListener and the removes refer to
     * the same object. It reacts only to page "SearchResultActivity" with state 3 and ignores
     * every other page and state. It removes itself before notifying, so it fires at most once per
     * registration.
     */
    private final Apm.OnPageListener resultPageListener = new Apm.OnPageListener() {
        @Override
        public void onPageChanged(String page, int state, long time) {
            if ("SearchResultActivity".equals(page) && 3 == state) {
                ApmManager.removePageListener(this);
                onInteractive();
            }
        }
    };

    /**
     * Called when a search result page is about to open.
     */
    public void setInteractiveListener() {
        // The flag is cleared before the APM listener is added, so any isInteractive check made in
        // between already returns false.
        interactive = false;
        ApmManager.addPageListener(resultPageListener);
    }

    /**
     * Called when the result page goes away; what still waits runs now.
     */
    public void removeInteractiveListener() {
        // Notifies waiting listeners even if the page never reached state 3. If the page had
        // already reported, the APM listener was removed then, and the listeners get supportAction
        // a second time here.
        ApmManager.removePageListener(resultPageListener);
        onInteractive();
    }

    /**
     * The flag is set before notifying, so a listener that calls isInteractive from supportAction
     * sees true. Listeners stay in the list after being notified and are called again on every
     * later transition until they are removed.
     */
    private void onInteractive() {
        interactive = true;
        for (InteractivePeriodListener listener : interactivePeriodListeners) {
            listener.supportAction();
        }
    }

    /**
     * A volatile read of the flag: true from construction until setInteractiveListener clears it,
     * and true again after onInteractive.
     */
    public boolean isInteractive() {
        return interactive;
    }

    /**
     * A listener already present by equals is skipped, so one listener gets one supportAction per
     * transition. Registering does not call it, even when isInteractive is already true; it waits
     * for the next onInteractive.
     */
    public void registerInteractivePeriodListener(InteractivePeriodListener listener) {
        if (!interactivePeriodListeners.contains(listener)) {
            interactivePeriodListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never registered leaves the list unchanged.
     */
    public void removeInteractivePeriodListener(InteractivePeriodListener listener) {
        interactivePeriodListeners.remove(listener);
    }

    /**
     * The live sub scene shows the live results page; every other scene the search result page.
     */
    public Fragment getSearchResultFragment(Context context, String scene) {
        // Exact, case-sensitive match: "live" gives SearchLiveResultFragment, while "Live", an
        // empty string or null all fall through to SearchResultFragment. The context is passed
        // only to the non-live fragment.
        if ("live".equals(scene)) {
            return SearchLiveResultFragment.newInstance();
        }
        return SearchResultFragment.newInstance(context);
    }

    /**
     * Requests experiment state once at startup and again after each successful login. On weedout
     * it clears both the quick search experiment state and the AI search AB value instead of
     * requesting new state. Each run of initExp adds one more login listener.
     */
    private void initExp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        QSearchExpConfig.INSTANCE.requestNewSearchExpState();
        AliMemberHelper.getService().addLoginListener(new DefaultLoginListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void success() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                QSearchExpConfig.INSTANCE.requestNewSearchExpState();
            }

            @Override
            public void weedout() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                QSearchExpConfig.INSTANCE.clearQSearchExpState();
                QSearchExpConfig.INSTANCE.clearAISearchExpAbValue();
            }
        });
    }

    /**
     * Holds the singleton so it is created on the first getInstance call, not when SearchConfig
     * itself is loaded; JVM class initialization makes that creation happen once across threads.
     */
    private static class Holder {
        private static final SearchConfig INSTANCE = new SearchConfig();
    }

    /**
     * Read into a local at the start of each method of the outer class and passed to
     * InstrumentAPI.support together with that method's id string.
     */
    private static transient ISurgeon $surgeonFlag;
}
