/*
 * Registers the home page's UI components, renderers, template widgets, event handlers and script
 * bridges with several registries when the app starts. init is the entry point. A static flag
 * guards it, and it calls the register methods in a fixed sequence, then a once-only block of
 * extra registrations, then config and recovery setup. Most template widgets and handlers appear
 * under the same long id in two places: the PelriTo engine in registeComponents and
 * DxExtensionRegistry in registerNewCyber. Six ids that the PelriTo engine gets but
 * registerNewCyber does not add are handed out by the public Pair accessors instead. The only
 * shared state is two volatile flags and FeatureFlags.enabled.
 */
package com.alibaba.wireless.home;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;

import app.cyber.render.DxExtensionRegistry;

import app.recommend2.ComponentRegistrar;
import app.recommend2.FxbDeleteSupplier;
import app.recommend2.GuessGuideEventSupplier;
import app.recommend2.OpenEventHandlerSupplier;
import app.recommend2.OverlayEventHandlerSupplier;
import app.recommend2.QuestionnaireCommitSupplier;
import app.recommend2.VideoWidgetSupplier;

import com.alibaba.mro.homepage.ext.DXSearchResultRichTextViewV2WidgetNode;
import com.alibaba.mro.homepage.ext.FeatureFlags;
import com.alibaba.mro.homepage.ext.bridge.AliSendNotificationHandler;
import com.alibaba.mro.homepage.ext.event.DXMroHomaPageRefreshBrandEventHandler;
import com.alibaba.mro.homepage.ext.event.DXMroPoplayerEventEventHandler;
import com.alibaba.mro.homepage.ext.event.DXMro_industry_card_op_serviceEventHandler;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.cyber.renderer.NativeComponentManager;
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.RendererFactory;
import com.alibaba.wireless.home.bridge.HomePageEventManager;
import com.alibaba.wireless.home.bridge.SecondFloorHandler;
import com.alibaba.wireless.home.component.banner.ListHomeBannerComponent;
import com.alibaba.wireless.home.component.banner.ListHomeBannerView;
import com.alibaba.wireless.home.component.gypbanner.ListGypBannerComponent;
import com.alibaba.wireless.home.component.hotword.HotWordsComponent;
import com.alibaba.wireless.home.component.promotionbubble.PromotionBubbleComponent;
import com.alibaba.wireless.home.cyberEvent.DXAddAnimTargetTagEventHandler;
import com.alibaba.wireless.home.cyberEvent.DXCBUMiddleOnScrollEventHandler;
import com.alibaba.wireless.home.cyberEvent.DXCBUNewBLMScrollEventHandler;
import com.alibaba.wireless.home.cyberEvent.DXCBUNewBYWScrollEventHandler;
import com.alibaba.wireless.home.cyberEvent.DXCBUOtherLoginEventEventHandler;
import com.alibaba.wireless.home.cyberEvent.DXCBUQuickLoginEventHandler;
import com.alibaba.wireless.home.cyberEvent.DXCBURefreshLoginInfoEventHandler;
import com.alibaba.wireless.home.cyberEvent.DXCBU_Home2B_SubTab_Offer_ClickEventHandler;
import com.alibaba.wireless.home.cyberEvent.DXDxOpenAllClassifierEventHandler;
import com.alibaba.wireless.home.cyberEvent.DXHome_eventEventHandler;
import com.alibaba.wireless.home.cyberEvent.DXHome_hot_words_expose_1100EventHandler;
import com.alibaba.wireless.home.cyberEvent.DXHome_middle_expose_1100EventHandler;
import com.alibaba.wireless.home.cyberEvent.DXHome_sj_hotword_clickEventHandler;
import com.alibaba.wireless.home.cyberEvent.DXSy_heshen_update_btnstateEventHandler;
import com.alibaba.wireless.home.cyberEvent.HomeEvent;
import com.alibaba.wireless.home.dinamic.DXAMHomeFlashingWindowForIndustryWidgetNode;
import com.alibaba.wireless.home.dinamic.DXAMHomeFlashingWindowV2WidgetNode;
import com.alibaba.wireless.home.dinamic.DXAMHomeFlashingWindowWidgetNode;
import com.alibaba.wireless.home.dinamic.DXCBUBreathViewWidgetNode;
import com.alibaba.wireless.home.dinamic.DXHomeExpandTvBannerWidgetNode;
import com.alibaba.wireless.home.dinamic.DXHomeFactoryTvBannerWidgetNode;
import com.alibaba.wireless.home.dinamic.DXHomeMroFeauredViewWidgetNode;
import com.alibaba.wireless.home.dinamic.DXHomeMroTradeBrandTVBannerWidgetNode;
import com.alibaba.wireless.home.dinamic.DXHomeNewcomerTvBannerWidgetNode;
import com.alibaba.wireless.home.dinamic.DXHomeWorryFreeTvBannerWidgetNode;
import com.alibaba.wireless.home.dinamic.HHomeTVConstructor;
import com.alibaba.wireless.home.dinamic.banner.DXAMHomePromotionCarouselWidgetNode;
import com.alibaba.wireless.home.dinamic.homemroscenetab.DXHomeMroSceneTabViewWidgetNode;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.FindFactoryHomeFilterComponent;
import com.alibaba.wireless.home.findfactory.handler.DXFactoryLongPressEventHandler;
import com.alibaba.wireless.home.findfactory.handler.DXFactory_recom_material_openEventHandler;
import com.alibaba.wireless.home.findfactory.handler.FactoryAgentBridgeHandler;
import com.alibaba.wireless.home.findfactoryv2.component.FindFactorySwipeComponent;
import com.alibaba.wireless.home.findfactoryv2.component.FindFactoryTabComponent;
import com.alibaba.wireless.home.mro.MroHomeTabComponent;
import com.alibaba.wireless.home.mro.MroSwipeComponent;
import com.alibaba.wireless.home.mro.view.MroPageSwipeView;
import com.alibaba.wireless.home.mro.view.MroSwipeComponentV5;
import com.alibaba.wireless.home.mro.view.category.MroSwipeComponentV6;
import com.alibaba.wireless.home.newb.impl.HomeListRender;
import com.alibaba.wireless.home.newb.newDetail.DXMainPurchaseNewDImageBanner25V1WidgetNode;
import com.alibaba.wireless.home.newb.view.allchannel.event.DXHomeBV3DoorwayMoreClickEventHandler;
import com.alibaba.wireless.home.utils.CyberV2RegisterUtils;
import com.alibaba.wireless.home.utils.HuaweiChannelUtils;
import com.alibaba.wireless.home.v10.container.V10HomePageRender;
import com.alibaba.wireless.home.v10.morsearchfilter.FindMroFilterComponent;
import com.alibaba.wireless.home.v10.morsearchfilter.filterv2.MroFilterComponentV2;
import com.alibaba.wireless.home.v10.newtab.HomeOrangeConfigManager;
import com.alibaba.wireless.home.v10.util.HomeRecoverManager;
import com.alibaba.wireless.home.v10.widgetNode.DXHomeScrollViewIconsMroV2WidgetNode;
import com.alibaba.wireless.home.v10.widgetNode.DXHomeScrollViewIconsV10WidgetNode;
import com.alibaba.wireless.home.v9.widgetNode.DXCBUScrollerLayoutWidgetNode;
import com.alibaba.wireless.home.v9.widgetNode.DXHomeScrollViewIconsMroWidgetNode;
import com.alibaba.wireless.home.v9.widgetNode.DXHomeScrollViewIconsV11WidgetNode;
import com.alibaba.wireless.home.v9.widgetNode.DXHomeScrollViewIconsWidgetNode;
import com.alibaba.wireless.home.widget.gallery.DXBuyerTTBannerWidgetNode;
import com.alibaba.wireless.home.widget.gallery.DXBuyerTTCilckEventHandler;
import com.alibaba.wireless.home.widget.gallery.DXBuyerTTExposeEventHandler;
import com.alibaba.wireless.home.widget.gallery.DXCBUSafeLottieViewWidgetNode;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.search.widget.DXSearchResultRichTextViewWidgetNode;
import com.alibaba.wireless.search.widget.labellayout.DXLabelLayoutWidgetNode;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.d;
import com.taobao.android.dinamic.exception.DinamicException;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

import logging.GlobalFlags;

/**
 * Holds only static methods and flags, so every registration goes into process-wide registries.
 */
public class HomeManager {
    /**
     * Guards registerNewCyber apart from sInit. registerNewCyber is public and can be reached
     * before init or from init, and this flag keeps its component, renderer and supplier
     * registrations from being added twice.
     */
    private static volatile boolean sInitNewCyber;
    /**
     * Guards init. Being volatile, a true value written on one thread is seen by later reads on
     * other threads.
     */
    private static volatile boolean sInit;

    /**
     * Runs every home-page registration step once per process, in a set order. A second call
     * returns at once, so anything registered later must be added to one of the methods this
     * calls.
     */
    public static void init() {
        if (sInit) {
            return;
        }
        // Set before any registration runs, so a call back into init from inside a registration
        // step returns immediately instead of recursing.
        sInit = true;
        // Runs first. If registerNewCyber was already called directly, its own flag makes this
        // call return without re-adding suppliers.
        registerNewCyber();
        registerCyberV2();
        registeComponents();
        registeViewSync();
        registerDinamic();
        registerEventHandler();
        registerBridge();
        // Runs after all of this class's own registrations, including the script bridges.
        ComponentRegistrar.registerAll();

        // the mro homepage extensions are registered only once
        if (!FeatureFlags.enabled) {
            // FeatureFlags.enabled is a public static shared with other code. If anything sets it
            // to true before init reaches this point, the four registrations and the plugin below
            // are skipped entirely. Flipping it before registering stops a second pass through
            // this block.
            FeatureFlags.enabled = true;
            // Plain long ids are keys in the PelriTo engine. A template finds its widget or
            // handler only by this exact number, so it must not change.
            RocPelritoManager.getInstance().getPelriToEngine().registerWidget(5247318780769212989L, new DXSearchResultRichTextViewV2WidgetNode.Builder());
            // These event handler ids, like the widget id above, go only to the PelriTo engine.
            // registerNewCyber adds none of them to DxExtensionRegistry.
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(4460254405371678461L, new DXMroHomaPageRefreshBrandEventHandler());
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-8308502007471192110L, new DXMro_industry_card_op_serviceEventHandler());
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-7448984705576225140L, new DXMroPoplayerEventEventHandler());
            // A ZenlaRex plugin is looked up by this name from page script. Renaming it cuts off
            // existing callers.
            WVPluginManager.registerPlugin("AliSendNotification", AliSendNotificationHandler.class);
        }
        ABInit();
        // These setup calls run on the first init whether or not the FeatureFlags block ran. The
        // instance returned by newInstance is not kept here.
        HomeRecoverManager.newInstance();
        HomeOrangeConfigManager.INSTANCE.initConfig();
        HuaweiChannelUtils.reportDeviceInfo();
    }

    /**
     * Hands ComponentRegister a supplier instead of a built component, so each component is only
     * constructed when the supplier's get() is called, under the given name.
     */
    public static void registeComponent(String name, Supplier<RocUIComponent> supplier) {
        ComponentRegister.register(name, supplier);
    }

    /**
     * Maps component names to suppliers, registers the HomePageRender factory, then registers
     * widget builders and event handlers with the PelriTo engine. It is public and has no guard of
     * its own, so a call outside init repeats every registration.
     */
    public static void registeComponents() {
        registeComponent("AMHomePageFindMroFilter", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                // Each get() builds a new component. The Context passed is the Application, not an
                // Activity, so the component holds no reference to a screen.
                return new FindMroFilterComponent(AppUtil.getApplication());
            }
        });
        registeComponent("AMHomePageFindMroFilterV2", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new MroFilterComponentV2(AppUtil.getApplication());
            }
        });
        // This name is also registered with NativeComponentManager in registerNewCyber, where it
        // maps to ListHomeBannerView. The two registries resolve the same name to different
        // classes.
        registeComponent("home_grid_scroller_view", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ListHomeBannerComponent(AppUtil.getApplication());
            }
        });
        // Each supplier in this method follows the same pattern: a new component per get() call,
        // built on the application Context.
        registeComponent("homepage_hotwords_v10", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new HotWordsComponent(AppUtil.getApplication());
            }
        });
        registeComponent("home_mro_tab_component", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new MroHomeTabComponent(AppUtil.getApplication());
            }
        });
        registeComponent("home_mro_grid_scroller_view", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ListGypBannerComponent(AppUtil.getApplication());
            }
        });
        registeComponent("v7_promotion_bubble", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                // Passes getApplicationContext() of the Application rather than the Application
                // itself, as the filter and factory tab entries below also do.
                return new PromotionBubbleComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        registeComponent("AMHomePageFindFactoryFilter", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new FindFactoryHomeFilterComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        registeComponent("home_find_factory_swap_top_hole", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new FindFactorySwipeComponent(AppUtil.getApplication());
            }
        });
        // Also registered with NativeComponentManager in registerNewCyber, which builds
        // MroPageSwipeView for the same name.
        registeComponent("home_mro_swap_top_hole", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new MroSwipeComponent(AppUtil.getApplication());
            }
        });
        // This name and the "_v2" name below select two separate component classes. A template
        // picks one by name, and neither falls back to the other.
        registeComponent("home_new_industry_tab", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new MroSwipeComponentV5(AppUtil.getApplication());
            }
        });
        registeComponent("home_new_industry_tab_v2", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new MroSwipeComponentV6(AppUtil.getApplication());
            }
        });
        registeComponent("home_factory_tab", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new FindFactoryTabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // Each create call builds a new V10HomePageRender from the layout protocol and SDK
        // instance it receives. Layouts that name "HomePageRender" are rendered by it.
        RendererFactory.register("HomePageRender", new RendererFactory.Supplier() {

            @Override
            public IRenderer create(LayoutProtocolDO lpdo, CTSDKInstance ctsdkInstance) {
                return new V10HomePageRender(lpdo, ctsdkInstance);
            }
        });

        // 新人首购
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(7186921805198499581L, new DXHomeNewcomerTvBannerWidgetNode.Builder());
        // Unlike the lambdas in registerNewCyber, each Builder here is created once, at
        // registration time, and handed to the engine as an instance. Most ids here repeat in
        // registerNewCyber. Changing an id in one place only leaves the two engines resolving the
        // template differently.
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(834465200711390326L, new DXCBUSafeLottieViewWidgetNode.Builder());
        // registerNewCyber does not add this id. scrollIconsMroV2Pair hands out the same id and
        // builder type for that side.
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-1115168923529148579L, new DXHomeScrollViewIconsMroV2WidgetNode.Builder());
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(3802695441750042018L, new DXHomeScrollViewIconsWidgetNode.Builder());
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(5145300139716139731L, new DXHomeScrollViewIconsMroWidgetNode.Builder());
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-7790241082831713361L, new DXCBUScrollerLayoutWidgetNode.Builder());
        // This id and the V11 id further down differ only in their last digits. Each must stay
        // mapped to its own builder.
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(5145302562652891996L, new DXHomeScrollViewIconsV10WidgetNode.Builder());

        // 采购头图
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-2516091522857795310L, new DXBuyerTTBannerWidgetNode.Builder());
        // 扩展业务
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-3011358817206596069L, new DXHomeExpandTvBannerWidgetNode.Builder());
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-3368600077602749292L, new DXHomeFactoryTvBannerWidgetNode.Builder());
        // 采购无忧 -- tv
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-4388957989667130269L, new DXHomeWorryFreeTvBannerWidgetNode.Builder());
        // 工业品首页贸易强链 banner为图tv banner
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-7523359721851613785L, new DXHomeMroTradeBrandTVBannerWidgetNode.Builder());
        // 呼吸view
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(8896948786225218008L, new DXCBUBreathViewWidgetNode.Builder());
        // mro 首页的浮窗
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-6716634562193919793L, new DXAMHomeFlashingWindowWidgetNode.Builder());
        // mro 首页的浮窗V2
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(3075653352535691609L, new DXAMHomeFlashingWindowV2WidgetNode.Builder());
        // industry 首页的浮窗
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(5091270621846401123L, new DXAMHomeFlashingWindowForIndustryWidgetNode.Builder());
        // Same digits as the V10 id above except the tail. Keep the two apart when editing.
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(5145302562657086301L, new DXHomeScrollViewIconsV11WidgetNode.Builder());
        // mro 精选区
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(8126442088338220064L, new DXHomeMroFeauredViewWidgetNode.Builder());
        // mro 更多场景tab
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(8615125798915906410L, new DXHomeMroSceneTabViewWidgetNode.Builder());
        // Event handlers go through registerEventHandler, not registerWidget. Passing a handler to
        // the widget method or the other way round would not pair it with the template's event.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(7003902022923106868L, new DXHome_eventEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-3668868965944877179L, new DXSy_heshen_update_btnstateEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(8192657488941236816L, new DXBuyerTTExposeEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-8879412982857788991L, new DXBuyerTTCilckEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(4007946512748188325L, new DXFactoryLongPressEventHandler());
        // This id and the three that follow, together with the other-login handler below, are not
        // added to DxExtensionRegistry. Each has a matching Pair accessor at the end of this
        // class.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-5502937593008482595L, new DXCBUQuickLoginEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-4955214727427857343L, new DXCBURefreshLoginInfoEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-2911542090789731678L, new DXHome_middle_expose_1100EventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(4921803370333146895L, new DXHome_hot_words_expose_1100EventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-1603539712780274747L, new DXHome_sj_hotword_clickEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(5607187033016236265L, new DXCBUOtherLoginEventEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(6108520105765797353L, new DXHomeBV3DoorwayMoreClickEventHandler());
        // A widget registration placed among the handlers. Its id is also added as a widget
        // supplier in registerNewCyber.
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(1825970305863723443L, new DXSearchResultRichTextViewWidgetNode.Builder());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(1724195954933448775L, new DXFactory_recom_material_openEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-7213397795245333183L, new DXAddAnimTargetTagEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-7731129787966857114L, new DXCBUMiddleOnScrollEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(8892508359712480861L, new DXCBUNewBLMScrollEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(1139685461007906164L, new DXCBUNewBYWScrollEventHandler());
        // This handler is not added in registerNewCyber and has no Pair accessor, so in this class
        // only the PelriTo engine knows its id.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-2931347196567399265L, new DXDxOpenAllClassifierEventHandler());
        // Registered here through its Builder.
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-5659727085259857357L, new DXAMHomePromotionCarouselWidgetNode.Builder());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(7715528542603104393L, new DXCBU_Home2B_SubTab_Offer_ClickEventHandler());

    }

    /**
     * Wires home page events and registers two script-callable plugins. It has no guard, so
     * calling it outside init registers the listener and plugins again.
     */
    public static void registerBridge() {
        // The manager is created and told to listen here. This class keeps no reference to it once
        // the method returns.
        HomePageEventManager events = new HomePageEventManager();
        events.addEventListener();
        // Plugins are registered by class, not by instance. Page script reaches each one by the
        // string name, so renaming either string cuts off existing callers.
        WVPluginManager.registerPlugin("AMHomeCSecondPageJSBridge", SecondFloorHandler.class);
        WVPluginManager.registerPlugin("FactoryAgentBridge", FactoryAgentBridgeHandler.class);

    }

    /**
     * Delegates the Cyber V2 handler registrations to the Kotlin singleton CyberV2RegisterUtils.
     */
    public static void registerCyberV2() {
        CyberV2RegisterUtils.INSTANCE.registerEventHandler();
    }

    /**
     * A failure to register "HHomeTvBanner" is caught and printed below, so init still goes on to
     * registerEventHandler.
     */
    private static void registerDinamic() {
        d.e(AppUtil.getApplication(), false);
        try {
            d.i("HHomeTvBanner", new HHomeTVConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers HomeEvent under "home_event". Any Exception is caught so that init can continue to
     * registerBridge.
     */
    private static void registerEventHandler() {
        try {
            d.g("home_event", new HomeEvent());
        } catch (Exception e) {
            // The stack trace is printed only in debuggable builds. In other builds the failure is
            // dropped with no trace.
            if (GlobalFlags.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Registers native components, a list renderer and a long run of widget and event handler
     * suppliers for the newer render path. It returns at once after its first call, whether it was
     * reached through init or directly.
     */
    public static void registerNewCyber() {
        if (sInitNewCyber) {
            return;
        }
        // Set before any registration, so a re-entrant or repeated call returns without adding
        // duplicate suppliers.
        sInitNewCyber = true;

        // Both native components below are registered on this one shared manager instance.
        NativeComponentManager manager = NativeComponentManager.Companion.getInstance();

        // The ComponentProtocol argument is ignored. The view is built from whatever Context the
        // caller passes, not from the Application as in registeComponents.
        manager.registerComponent("home_mro_swap_top_hole", new Function2<Context, ComponentProtocol, INativeComponent>() {
            @Override
            public INativeComponent invoke(Context context, ComponentProtocol componentProtocol) {
                return new MroPageSwipeView(context);
            }
        });

        manager.registerComponent("home_grid_scroller_view", new Function2<Context, ComponentProtocol, INativeComponent>() {
            @Override
            public INativeComponent invoke(Context context, ComponentProtocol componentProtocol) {
                return new ListHomeBannerView(context);
            }
        });

        // One HomeListRender instance is created here and registered under the "hao_huo" and
        // "List" keys, so every lookup of that pair gets this same object.
        ContainerRenderer.INSTANCE.register("hao_huo", "List", new HomeListRender());

        // 新人首购
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(7186921805198499581L, new DXHomeNewcomerTvBannerWidgetNode.Builder()));
        // Each lambda defers construction. The Pair and its Builder are built only when the
        // registry invokes the supplier, and afresh on each invocation, unlike the single Builder
        // instances given to the PelriTo engine.
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(834465200711390326L, new DXCBUSafeLottieViewWidgetNode.Builder()));
        // A supplier object, not a lambda. The id and widget it yields are decided inside
        // FxbDeleteSupplier, not here.
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(new FxbDeleteSupplier(1));
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(3802695441750042018L, new DXHomeScrollViewIconsWidgetNode.Builder()));
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(5145300139716139731L, new DXHomeScrollViewIconsMroWidgetNode.Builder()));
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(-7790241082831713361L, new DXCBUScrollerLayoutWidgetNode.Builder()));
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(5145302562652891996L, new DXHomeScrollViewIconsV10WidgetNode.Builder()));

        // 采购头图
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(-2516091522857795310L, new DXBuyerTTBannerWidgetNode.Builder()));
        // 扩展业务
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(-3011358817206596069L, new DXHomeExpandTvBannerWidgetNode.Builder()));
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(-3368600077602749292L, new DXHomeFactoryTvBannerWidgetNode.Builder()));
        // 采购无忧 -- tv
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(-4388957989667130269L, new DXHomeWorryFreeTvBannerWidgetNode.Builder()));
        // 工业品首页贸易强链 banner为图tv banner
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(-7523359721851613785L, new DXHomeMroTradeBrandTVBannerWidgetNode.Builder()));
        // 呼吸view
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(8896948786225218008L, new DXCBUBreathViewWidgetNode.Builder()));
        // mro 首页的浮窗
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(-6716634562193919793L, new DXAMHomeFlashingWindowWidgetNode.Builder()));
        // mro 首页的浮窗V2
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(3075653352535691609L, new DXAMHomeFlashingWindowV2WidgetNode.Builder()));
        // industry 首页的浮窗
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(5091270621846401123L, new DXAMHomeFlashingWindowForIndustryWidgetNode.Builder()));
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(5145302562657086301L, new DXHomeScrollViewIconsV11WidgetNode.Builder()));
        // mro 精选区
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(8126442088338220064L, new DXHomeMroFeauredViewWidgetNode.Builder()));
        // mro 更多场景tab
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(8615125798915906410L, new DXHomeMroSceneTabViewWidgetNode.Builder()));
        // This id is added only on this side. The PelriTo engine in registeComponents has no
        // registration for it.
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(7845115461757271412L, new DXMainPurchaseNewDImageBanner25V1WidgetNode.Builder()));


        // Handler suppliers follow the same lazy pattern as the widget suppliers above. Ids match
        // the PelriTo handler registrations in registeComponents.
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(() -> new Pair<>(7003902022923106868L, new DXHome_eventEventHandler()));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(() -> new Pair<>(-3668868965944877179L, new DXSy_heshen_update_btnstateEventHandler()));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(() -> new Pair<>(8192657488941236816L, new DXBuyerTTExposeEventHandler()));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(() -> new Pair<>(-8879412982857788991L, new DXBuyerTTCilckEventHandler()));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(() -> new Pair<>(4007946512748188325L, new DXFactoryLongPressEventHandler()));
        // Five supplier objects, each constructed with the argument 1. They go through the same
        // addEventHandlerSupplier call as the lambdas, and their ids come from their own classes.
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(new OverlayEventHandlerSupplier(1));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(new GuessGuideEventSupplier(1));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(new OpenEventHandlerSupplier(1));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(new VideoWidgetSupplier(1));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(new QuestionnaireCommitSupplier(1));

        // These three handler ids are also registered with the PelriTo engine, in a different
        // order there.
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(() -> new Pair<>(6108520105765797353L, new DXHomeBV3DoorwayMoreClickEventHandler()));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(() -> new Pair<>(7715528542603104393L, new DXCBU_Home2B_SubTab_Offer_ClickEventHandler()));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(() -> new Pair<>(-1603539712780274747L, new DXHome_sj_hotword_clickEventHandler()));

        // A widget supplier placed among the handler suppliers. Whether it goes to
        // addWidgetSupplier or addEventHandlerSupplier decides which kind of lookup finds it, not
        // where it sits in the list.
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(1825970305863723443L, new DXSearchResultRichTextViewWidgetNode.Builder()));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(() -> new Pair<>(1724195954933448775L, new DXFactory_recom_material_openEventHandler()));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(() -> new Pair<>(-7213397795245333183L, new DXAddAnimTargetTagEventHandler()));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(() -> new Pair<>(-7731129787966857114L, new DXCBUMiddleOnScrollEventHandler()));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(() -> new Pair<>(8892508359712480861L, new DXCBUNewBLMScrollEventHandler()));
        DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(() -> new Pair<>(1139685461007906164L, new DXCBUNewBYWScrollEventHandler()));
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(-5659727085259857357L, new DXAMHomePromotionCarouselWidgetNode()));
        // The label layout widget is added only on this side. registeComponents does not register
        // this id with the PelriTo engine.
        DxExtensionRegistry.INSTANCE.addWidgetSupplier(() -> new Pair<>(2749076385943928681L, new DXLabelLayoutWidgetNode.Builder()));
    }

    private static void ABInit() {
    }

    /**
     * Each *Pair accessor returns a new Pair with a new handler or builder on every call, so
     * callers never share an instance. The ids match the ones used with the PelriTo engine in
     * registeComponents.
     */
    public static Pair scrollIconsMroV2Pair() {
        // Each call builds a new Pair through its private factory, with the same id the PelriTo
        // engine received for this builder.
        return createScrollIconsMroV2Pair();
    }

    public static Pair otherLoginEventPair() {
        return createOtherLoginEventPair();
    }

    public static Pair hotWordsExposePair() {
        return createHotWordsExposePair();
    }

    /**
     * Returns a raw Pair. The first value is a Long id and the second a widget Builder, and
     * callers must cast to use either.
     */
    private static Pair createScrollIconsMroV2Pair() {
        return new Pair<>(-1115168923529148579L, new DXHomeScrollViewIconsMroV2WidgetNode.Builder());
    }

    private static Pair createOtherLoginEventPair() {
        // Same id as the PelriTo registration of this handler. registerNewCyber does not add it,
        // so this accessor is this class's only source for it on that side.
        return new Pair<>(5607187033016236265L, new DXCBUOtherLoginEventEventHandler());
    }

    private static Pair createHotWordsExposePair() {
        // Same id as the PelriTo registration of the hot words expose handler. registerNewCyber
        // does not add it to DxExtensionRegistry.
        return new Pair<>(4921803370333146895L, new DXHome_hot_words_expose_1100EventHandler());
    }

    public static Pair quickLoginEventPair() {
        return createQuickLoginEventPair();
    }

    private static Pair createQuickLoginEventPair() {
        // Same id as the PelriTo registration of the quick login handler. A new handler instance
        // is created on every call.
        return new Pair<>(-5502937593008482595L, new DXCBUQuickLoginEventHandler());
    }

    public static Pair refreshLoginInfoEventPair() {
        return createRefreshLoginInfoEventPair();
    }

    private static Pair createRefreshLoginInfoEventPair() {
        // Same id as the PelriTo registration of the refresh login info handler. It is also absent
        // from registerNewCyber's handler suppliers.
        return new Pair<>(-4955214727427857343L, new DXCBURefreshLoginInfoEventHandler());
    }

    public static Pair middleExposeEventPair() {
        return createMiddleExposeEventPair();
    }

    private static Pair createMiddleExposeEventPair() {
        // Same id as the PelriTo registration of the middle expose handler. A new handler is built
        // per call, so no two callers share state in it.
        return new Pair<>(-2911542090789731678L, new DXHome_middle_expose_1100EventHandler());
    }




    public static void registeViewSync() {

    }
}
