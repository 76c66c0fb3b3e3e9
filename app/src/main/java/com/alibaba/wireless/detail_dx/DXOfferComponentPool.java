/*
 * Performs the detail page's one-time, process-wide setup from a single entry point, init, which
 * returns at once on later calls after the static isInited flag is set. init first picks theme
 * colors and icons by package name. It then attaches a white-page error reporter, a prefetch
 * predicate keyed on the offer URL and a page-timing listener. Last it registers native
 * components, Dinamic event handlers, Dinamic view constructors, widget nodes and SKU plugins, in
 * that order. The public theme statics are read elsewhere, and initTime is shared state that the
 * page listener both writes and reads.
 */
package com.alibaba.wireless.detail_dx;

import android.graphics.Color;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.IPluginFactory;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.prefetch.PFMtop;
import com.alibaba.wireless.detail.core.monitor.ODPerformanceMonitor;
import com.alibaba.wireless.detail_dx.bottombar.component.BottomBarComponent;
import com.alibaba.wireless.detail_dx.bottombar.component.WTODBottomBarComponent;
import com.alibaba.wireless.detail_dx.bottomfloat.PostBottomFloatEventHandler;
import com.alibaba.wireless.detail_dx.component.ODCouponListComponent;
import com.alibaba.wireless.detail_dx.component.scenetab.WebDetailComponent;
import com.alibaba.wireless.detail_dx.component.sku.SkuComponent;
import com.alibaba.wireless.detail_dx.component.tab.TabComponent;
import com.alibaba.wireless.detail_dx.dxui.CloseBottomFloatEventHandler;
import com.alibaba.wireless.detail_dx.dxui.CouponApplyEventHandler;
import com.alibaba.wireless.detail_dx.dxui.DXShowShareEventHandler;
import com.alibaba.wireless.detail_dx.dxui.InteractiveCouponApplyEventHandler;
import com.alibaba.wireless.detail_dx.dxui.LoginEventHandler;
import com.alibaba.wireless.detail_dx.dxui.ODProductRecommendChangeHandler;
import com.alibaba.wireless.detail_dx.dxui.OfferFreeCreditPopEventHandler;
import com.alibaba.wireless.detail_dx.dxui.OfferPopPageEventHandler;
import com.alibaba.wireless.detail_dx.dxui.OfferRefreshEventHandler;
import com.alibaba.wireless.detail_dx.dxui.OpenPdfInBrowserEventHandler;
import com.alibaba.wireless.detail_dx.dxui.WangWangEventHandler;
import com.alibaba.wireless.detail_dx.dxui.attribute.AttributePopUpEventHandler;
import com.alibaba.wireless.detail_dx.dxui.bottombar.AddCartEventHandler;
import com.alibaba.wireless.detail_dx.dxui.bottombar.BuyNowEventHandler;
import com.alibaba.wireless.detail_dx.dxui.bottombar.FavorEventHandler;
import com.alibaba.wireless.detail_dx.dxui.bottombar.RemindEventHandler;
import com.alibaba.wireless.detail_dx.dxui.bottombar.ShopEventHandler;
import com.alibaba.wireless.detail_dx.dxui.bottombar.WangwangHandler;
import com.alibaba.wireless.detail_dx.dxui.certificate.CertificatePopUpEventHandler;
import com.alibaba.wireless.detail_dx.dxui.checkauth.CheckAuthPopupEventHandler;
import com.alibaba.wireless.detail_dx.dxui.comment.CommentOpenEventHandler;
import com.alibaba.wireless.detail_dx.dxui.consign.ConsignEventHandler;
import com.alibaba.wireless.detail_dx.dxui.countdown.ChtCountDownTimerConstructor;
import com.alibaba.wireless.detail_dx.dxui.coupon.CgCouponEventHandler;
import com.alibaba.wireless.detail_dx.dxui.coupon.CouponEventHandler;
import com.alibaba.wireless.detail_dx.dxui.deliver.DeliverInfoPopupEventHandler;
import com.alibaba.wireless.detail_dx.dxui.imagebanner.ImageBannerConstructor;
import com.alibaba.wireless.detail_dx.dxui.instructions.InstructionsEventHandler;
import com.alibaba.wireless.detail_dx.dxui.limit.LimitPopUpEventHandler;
import com.alibaba.wireless.detail_dx.dxui.pricepower.PricePowerEventHandler;
import com.alibaba.wireless.detail_dx.dxui.progress.ProgressConstructor;
import com.alibaba.wireless.detail_dx.dxui.ratingbar.AliRatingBarConstructor;
import com.alibaba.wireless.detail_dx.dxui.recommend.RefreshEventHandler;
import com.alibaba.wireless.detail_dx.dxui.recommend.UISwitchEventHandler;
import com.alibaba.wireless.detail_dx.dxui.service.ServicePopUpEventHandler;
import com.alibaba.wireless.detail_dx.dxui.share.CopyTitleEventHandler;
import com.alibaba.wireless.detail_dx.dxui.share.ShareEventHandler;
import com.alibaba.wireless.detail_dx.dxui.sku.SkuEventHandler;
import com.alibaba.wireless.detail_dx.dxui.vipprice.VipPriceDescriptionEventHandler;
import com.alibaba.wireless.detail_dx.pop.DXODJumpWWWithMessageHandler;
import com.alibaba.wireless.detail_dx.pop.DXODUniversalPopupEventHandler;
import com.alibaba.wireless.detail_dx.prefetch.ODDataPreFetcher;
import com.alibaba.wireless.detail_dx.util.ODUrlUtils;
import com.alibaba.wireless.jarvan4.ExceptionReportUtil;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.plugin.AliSkuHandler;
import com.alibaba.wireless.plugin.AliSkuPlugin;
import com.alibaba.wireless.plugin.ChatSkuHandler;
import com.alibaba.wireless.plugin.ODSkuPlugin;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;
import com.alibaba.wireless.whitepage.WhitePageErrorListener;
import com.alibaba.wireless.whitepage.WhitePageErrorLogger;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;
import com.taobao.application.common.Apm;
import com.taobao.application.common.impl.ApmImpl;
import com.taobao.monitor.terminator.impl.Stage;

public class DXOfferComponentPool {

    /**
     * All five static methods here check this flag first: when InstrumentAPI.support reports the
     * method's key ("1" to "5"), the call and its arguments go to surgeon$dispatch and the local
     * body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * 全局主色值
     */
    public static int sThemeColor = Color.parseColor("#FF7300");
    /**
     * 全局主文字色值
     */
    public static int sThemeTextColor = Color.parseColor("#FF7300");
    /**
     * 全局箭头icon
     */
    public static int sTabArrowThemeIcon = R.drawable.qx_od_title_arrow_down;
    /**
     * 全局场景icon
     */
    public static int sTabSceneSelectedIcon = R.drawable.qx_scene_selected_icon;
    /**
     * Set at the start of init, before any registration runs, so a second call returns early even
     * if a later step throws; no code path resets it.
     */
    private static boolean isInited = false;

    /**
     * Callers may invoke init repeatedly, but only the first call that passes the dispatch check
     * does the work, so the components, handlers and plugins below are registered once per
     * process.
     */
    public static void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        if (isInited) {
            return;
        }
        isInited = true;
        // Only the one package name checked here replaces the four theme statics; every other app
        // keeps the defaults declared above, and any code that reads them before init runs also
        // sees the defaults.
        if (AppUtil.getPackageName().equals("com.alibaba.mro")) {
            sThemeColor = Color.parseColor("#FFE100");
            sThemeTextColor = Color.parseColor("#222222");
            sTabArrowThemeIcon = R.drawable.qx_od_title_arrow_down_mro;
            sTabSceneSelectedIcon = R.drawable.qx_scene_selected_icon_mro;

        }
        // The listener reports a white-page stage only when the stage is non-null and its page
        // name passes isOD, so blank pages elsewhere in the app are ignored.
        WhitePageErrorLogger.addWhitePageErrorListener(new WhitePageErrorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void listen(Stage stage) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, stage});
                    return;
                }
                if (stage != null && isOD(stage.getPageName())) {
                    ExceptionReportUtil.reportException(stage);
                }

            }
        });

        // The predicate returns true when the URI has no offerId, or when neither PageDataCache
        // nor ODDataPreFetcher already holds data for that offer; for example, offerId 123 with
        // cached page data gives false, and the same id with nothing cached gives true.
        PFMtop.getInstance().registerPageEnable("http://native.m.market.example/detail/page/index.html", uri -> {
            String offerId = ODUrlUtils.getQueryParam(uri.toString(), "offerId");
            return TextUtils.isEmpty(offerId)
                    || (PageDataCache.getInstance().getPageData(offerId) == null && !ODDataPreFetcher.INSTANCE.hasCachedStaticData(offerId));
        });

        // Timing is measured from the status 0 event: initTime stores its timestamp, and statuses
        // 1, 2 and 3 send their distance from it as draw_start, page_visible and page_interactive.
        ApmImpl.instance().addPageListener(new Apm.OnPageListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onPageChanged(String pageName, int status, long timestamp) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, pageName, status, timestamp});
                    return;
                }
                // Matches the simple name OfferDetailFlowActivity, while isOD compares fully
                // qualified names, so the two checks use different forms of the page name.
                if ("OfferDetailFlowActivity".equals(pageName)) {
                    long offset = 0;
                    if (status == 0) {
                        // initTime is a single static, so a newer status 0 from another instance
                        // of the activity replaces the start time for every later offset.
                        initTime = timestamp;
                    } else if (status == 3) {
                        // Example: status 0 at 1000 then status 3 at 1850 sends 850 as
                        // page_interactive; if no status 0 came first, initTime is still 0 and the
                        // raw timestamp is sent.
                        offset = timestamp - initTime;
                        ODPerformanceMonitor.getInstance().sendPerformance("page_interactive", offset);
                    } else if (status == 1) {
                        offset = timestamp - initTime;
                        ODPerformanceMonitor.getInstance().sendPerformance("draw_start", offset);
                    } else if (status == 2) {
                        offset = timestamp - initTime;
                        ODPerformanceMonitor.getInstance().sendPerformance("page_visible", offset);
                    } else if (status == 4) {
                        offset = initTime;
                    }
                }
            }
        });

        registerNativeComponent();
        registerEventHandler();
        registerDxConstructor();
        DxComponentPool.registerWidgetNode();

        // The factory builds a fresh ODSkuPlugin on each getPlugin call, so callers share no
        // plugin state through this registration.
        PluginCenter.getInstance().registerPlugin("chatSku", new IPluginFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPlugin getPlugin() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    // When dispatch handles the call, its result is cast to IPlugin and returned
                    // in place of a new plugin.
                    return (IPlugin) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new ODSkuPlugin();
            }
        });

        // WVPluginManager takes the handler class rather than an instance, while PluginCenter
        // takes a factory; both routes are registered under the AliSku name.
        WVPluginManager.registerPlugin("AliSku", AliSkuHandler.class);
        PluginCenter.getInstance().registerPlugin("AliSku", new IPluginFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPlugin getPlugin() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (IPlugin) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new AliSkuPlugin();
            }
        });
        // The WVPluginManager key here is ChatSku with a capital C, while the PluginCenter key
        // above is chatSku, so each registry is addressed with its own spelling.
        WVPluginManager.registerPlugin("ChatSku", ChatSkuHandler.class);
        // Adds a ParamGroup with the AB_ prefix to Valve as the last step of init.
        Valve.put(new ParamGroup("AB_", "202212011135_1355"));
    }

    /**
     * Exact, case-sensitive comparison against two fully qualified activity names; a null pageName
     * yields false because equals is called on the literal.
     */
    private static boolean isOD(String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{pageName});
        }
        return "com.alibaba.wireless.detail_flow.OfferDetailFlowActivity".equals(pageName) || "com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX".equals(pageName);
    }

    /**
     * Each registration sits in its own try block, so a DinamicException from one key is printed
     * and the remaining handlers still get registered; nothing is rethrown, so init cannot tell
     * that a registration failed.
     */
    private static void registerEventHandler() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        try {
            // The string is the event name Dinamic uses to look up the handler, so renaming a key
            // changes which events reach that handler.
            Dinamic.registerEventHandler("offerRefresh", new OfferRefreshEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("offerPopPage", new OfferPopPageEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("OfferPropertyPopup", new AttributePopUpEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("offerCommentOpen", new CommentOpenEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("offerCertificateClick", new CertificatePopUpEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("OfferLimitInfoPopup", new LimitPopUpEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            // Four coupon-related keys are registered one by one, each to its own handler class,
            // so an event reaches only the handler whose key it names.
            Dinamic.registerEventHandler("od_coupon_apply", new CouponApplyEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("od_interactive_coupon_apply", new InteractiveCouponApplyEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("chtCouponApply", new CouponEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("cgCouponApply", new CgCouponEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("ServicePopUp", new ServicePopUpEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("od_universal_popUp", new DXODUniversalPopupEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("jump_ww_with_message", new DXODJumpWWWithMessageHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("DeliveryExcludeArea", new DeliverInfoPopupEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("VipPriceDescPopUp", new VipPriceDescriptionEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("OfferPriceLevelAlert", new PricePowerEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("cht_recommend_switch", new RefreshEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("ui_switch", new UISwitchEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("OfferCosign", new ConsignEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("share_action", new ShareEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("copy_text", new CopyTitleEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("OfferPopSpecificationPage", new SkuEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("OD_Product_Recommend_Change", new ODProductRecommendChangeHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("CheckAuthPopup", new CheckAuthPopupEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("offerNeedUserLogin", new LoginEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("offerDocumentList", new InstructionsEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("wangwangEvent", new WangWangEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("openPdfInBrowser", new OpenPdfInBrowserEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            // The bottom-bar handlers from here down to order use short generic keys such as shop
            // and wangwang; these are distinct from wangwangEvent and share_action above, which
            // map to other classes.
            Dinamic.registerEventHandler("remind", new RemindEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("favor", new FavorEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("shop", new ShopEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("wangwang", new WangwangHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("addCart", new AddCartEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            // The key order maps to BuyNowEventHandler, so the event name and the handler class
            // name differ.
            Dinamic.registerEventHandler("order", new BuyNowEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("OfferFreeCreditPop", new OfferFreeCreditPopEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("close_bottom_float", new CloseBottomFloatEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            // newShare_action is registered alongside share_action, each to its own handler, so
            // both event names stay live.
            Dinamic.registerEventHandler("newShare_action", new DXShowShareEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("postOdBottomFloatEvent", new PostBottomFloatEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each Supplier creates a new component on every get call, so ComponentRegister holds a
     * factory per key rather than a shared instance.
     */
    private static void registerNativeComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[0]);
            return;
        }
        ComponentRegister.register("chtOfferSku", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public RocUIComponent get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // SkuComponent receives the Application object itself, while the other suppliers
                // below pass getApplicationContext().
                return new SkuComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("detail_promotion_list", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public RocUIComponent get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new ODCouponListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("detail_od_bottom_bar", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public RocUIComponent get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new BottomBarComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // The bottom bar has two keys here, the plain one above and this advertise one, each
        // mapping to its own component class.
        ComponentRegister.register("detail_od_bottom_bar_advertise", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public RocUIComponent get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new WTODBottomBarComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("detail_od_scene_tab", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public RocUIComponent get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new TabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        ComponentRegister.register("detail_od_web_component", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public RocUIComponent get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new WebDetailComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    /**
     * Binds Dinamic view type names to constructors with the same per-call try blocks as
     * registerEventHandler, so one rejected name does not stop the rest.
     */
    private static void registerDxConstructor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[0]);
            return;
        }
        try {
            // The registered name, not the constructor class, identifies the view type;
            // D1688CommentScoreView maps to AliRatingBarConstructor.
            Dinamic.registerView("D1688CommentScoreView", new AliRatingBarConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerView("ChtCountDownTimer", new ChtCountDownTimerConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerView("AliProgress", new ProgressConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerView("MainImage", new ImageBannerConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }
    /**
     * In this class it is written only by the page listener on status 0 and read there as the base
     * for the timing offsets; it stays 0 until the first such event.
     */
    public static long initTime = 0;
}
