/*
 * Registers the pick feature's parts with three shared registries in one startup pass: component
 * keys go to ComponentRegister as suppliers, event handler names and a custom view tag go to
 * Dinamic, and widget classes go to SyncManager.REGISTER. init is the only public method, and the
 * static sInit flag is the only field and the only state. init runs four private steps in a fixed
 * order, and the last step both initialises Dinamic and registers its custom view. Because the
 * flag is set before any step runs, a call that throws part-way still counts as done, and later
 * calls return at once.
 */
package com.alibaba.wireless.pick;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.pick.component.calendar.CalendarComponent;
import com.alibaba.wireless.pick.component.feedstitle.FeedTitleComponent;
import com.alibaba.wireless.pick.component.huopingactivity.multiple.HuopingMultipleComponent;
import com.alibaba.wireless.pick.component.huopingactivity.single.HuopingSingleComponent;
import com.alibaba.wireless.pick.component.live.LiveComponent;
import com.alibaba.wireless.pick.component.live.LivedComponent;
import com.alibaba.wireless.pick.component.live.LivingComponent;
import com.alibaba.wireless.pick.component.marketing.MarketingComponent;
import com.alibaba.wireless.pick.component.myfeedheader.MyFeedsHeaderComponent;
import com.alibaba.wireless.pick.component.newproducts.NewProductsComponent;
import com.alibaba.wireless.pick.component.newproducts.NewProductsSingleComponent;
import com.alibaba.wireless.pick.component.nofollowheader.NoFollowHeaderComponent;
import com.alibaba.wireless.pick.component.popular.PopularComponent;
import com.alibaba.wireless.pick.component.sellerfeed.SellerFeedComponent;
import com.alibaba.wireless.pick.component.shopactivity.ShopActivityMultipleComponent;
import com.alibaba.wireless.pick.component.shopactivity.ShopActivitySingleComponent;
import com.alibaba.wireless.pick.dinamic.constructor.MCTextViewConstructor;
import com.alibaba.wireless.pick.eventcenter.AddFollowEvent;
import com.alibaba.wireless.pick.eventcenter.MoreActionClickEvent;
import com.alibaba.wireless.pick.eventcenter.SetNoticeEvent;
import com.alibaba.wireless.pick.eventcenter.TakeCouponEvent;
import com.alibaba.wireless.pick.widget.BorderRelativeLayout;
import com.alibaba.wireless.pick.widget.BorderRelativeLayoutSync;
import com.alibaba.wireless.pick.widget.CollapsibleTextView;
import com.alibaba.wireless.pick.widget.CollapsibleTextViewSync;
import com.alibaba.wireless.pick.widget.MultiClickableTextView;
import com.alibaba.wireless.pick.widget.MultiClickableTextViewSync;
import com.alibaba.wireless.pick.widget.NoticeFlipperView;
import com.alibaba.wireless.pick.widget.NoticeFlipperViewSync;
import com.alibaba.wireless.pick.widget.NoticeHeaderImageContainer;
import com.alibaba.wireless.pick.widget.NoticeHeaderImageContainerSync;
import com.alibaba.wireless.pick.widget.PickImgRecyclerView;
import com.alibaba.wireless.pick.widget.PickImgRecyclerViewSync;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.pick.widget.favour.FavourViewSync;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

public class PickManager {

    /**
     * Guards against registering everything twice. Later calls to init do nothing.
     */
    private static boolean sInit = false;
    /**
     * Private and empty so the class cannot be instantiated from outside; every field and method
     * is static and is reached through the class name.
     */
    private PickManager() {

    }

    /**
     * Registration order: components, Dinamic event handlers, view syncs, then Dinamic setup and
     * its custom view. Calling init again after the first call has no effect.
     */
    public static void init() {
        if (!sInit) {
            // The flag flips before registerComponents runs, so if a later step throws, another
            // init call does not retry the steps that were skipped.
            sInit = true;
            registerComponents();
            registerEventHandler();
            registerViewSync();
            // Runs last, so registerEventHandler has already passed its handlers to Dinamic by the
            // time this step calls Dinamic.init.
            registerDinamic();
        }
    }

    /**
     * Maps each component key to a supplier. Each get() builds a new component with the
     * application context, not an activity context.
     */
    private static void registerComponents() {
        // Registering stores only the supplier, and no component exists yet. Each get() call
        // builds a new component, so two get() calls on the same supplier return two separate
        // instances.
        ComponentRegister.register("pickgoods_calendar", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                // AppUtil.getApplication() is read when get() runs, not when the supplier is
                // registered, so the application must be available whenever a component is
                // requested.
                return new CalendarComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_feed_header", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new FeedTitleComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_my_feeds_data", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new MyFeedsHeaderComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_no_follow_header", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new NoFollowHeaderComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_new_product", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new NewProductsComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_new_product_single", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new NewProductsSingleComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // The invited variants reuse the same component classes as the plain new-product keys.
        ComponentRegister.register("pickgoods_invited_new_product", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new NewProductsComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_invited_new_product_single", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new NewProductsSingleComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_popular", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PopularComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_huoping_single", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new HuopingSingleComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_huoping_multiple", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new HuopingMultipleComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_shop_activity_multiple", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ShopActivityMultipleComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_shop_activity_single", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ShopActivitySingleComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_seller_feeds", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SellerFeedComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // pickgoods_live, pickgoods_living and pickgoods_lived are three separate keys, and each
        // has its own component class from the live package.
        ComponentRegister.register("pickgoods_live", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new LiveComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_living", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new LivingComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_lived", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new LivedComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // The official feed key is backed by MarketingComponent.
        ComponentRegister.register("pickgoods_official_feed", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new MarketingComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    /**
     * All four handlers share one try block. If one registration throws, the rest are skipped. The
     * error is printed only in debug builds.
     */
    private static void registerEventHandler() {
        try {
            // Each name is bound to a single handler instance created here.
            Dinamic.registerEventHandler("pick_more_event", new MoreActionClickEvent());
            Dinamic.registerEventHandler("pick_add_follow_event", new AddFollowEvent());
            Dinamic.registerEventHandler("pick_set_notice_event", new SetNoticeEvent());
            // If any of the three calls above throws, this coupon handler is never registered,
            // because control jumps straight to the catch.
            Dinamic.registerEventHandler("pick_take_coupon_event", new TakeCouponEvent());
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds each custom widget class to the sync object used for that class by SyncManager.
     */
    private static void registerViewSync() {
        // FavorLayout comes from the livecore package, but the sync registered for it is this
        // module's FavourViewSync.
        SyncManager.REGISTER.register(FavorLayout.class, new FavourViewSync());
        SyncManager.REGISTER.register(CollapsibleTextView.class, new CollapsibleTextViewSync());
        SyncManager.REGISTER.register(PickImgRecyclerView.class, new PickImgRecyclerViewSync());
        SyncManager.REGISTER.register(MultiClickableTextView.class, new MultiClickableTextViewSync());
        SyncManager.REGISTER.register(NoticeFlipperView.class, new NoticeFlipperViewSync());
        SyncManager.REGISTER.register(BorderRelativeLayout.class, new BorderRelativeLayoutSync());
        // Unlike the two Dinamic steps, these calls have no try/catch, so an exception here leaves
        // init before registerDinamic runs.
        SyncManager.REGISTER.register(NoticeHeaderImageContainer.class, new NoticeHeaderImageContainerSync());
    }

    /**
     * Passes the Application object itself to Dinamic.init, while the component suppliers pass its
     * application context.
     */
    private static void registerDinamic() {
        // Dinamic is initialised with the application before the custom view is registered below.
        Dinamic.init(AppUtil.getApplication(), false);
        // Only registerView is inside the try. An exception from Dinamic.init is not caught here
        // and propagates out of init after sInit is already true.
        try {
            // Makes the HMCTextView tag buildable through MCTextViewConstructor. A failure is only
            // printed and does not stop init.
            Dinamic.registerView("HMCTextView", new MCTextViewConstructor());
        } catch (DinamicException e) {
            // Unlike the catch in registerEventHandler, this print is not gated on
            // Global.isDebug(), so it appears in every build.
            e.printStackTrace();
        }
    }
}
