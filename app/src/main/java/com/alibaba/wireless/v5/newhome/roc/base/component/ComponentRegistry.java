/*
 * Maps component type strings to factories that each build a new RocUIComponent on every call. The
 * static block fills the map with thirteen built-in types when the class is first used. Every
 * factory passes the application context, not any caller's context. Callers ask get(type) for a
 * fresh component, and register can add types or replace a type's factory. The map is static, so a
 * registration affects every later lookup anywhere in the process.
 */
package com.alibaba.wireless.v5.newhome.roc.base.component;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.newhome.component.custom.CustomTradeListComponent;
import com.alibaba.wireless.v5.newhome.component.groupbuy.GroupBuyComponent;
import com.alibaba.wireless.v5.newhome.component.guessprefer.GuessPreferComponent;
import com.alibaba.wireless.v5.newhome.component.headstream.HeadStreamComponent;
import com.alibaba.wireless.v5.newhome.component.homebanner.HomeBannerComponent;
import com.alibaba.wireless.v5.newhome.component.jinkou.HomeJinkouComponent;
import com.alibaba.wireless.v5.newhome.component.newbie.NewbieComponent;
import com.alibaba.wireless.v5.newhome.component.neworder.NewOrderComponent;
import com.alibaba.wireless.v5.newhome.component.offerline.MarketComponent;
import com.alibaba.wireless.v5.newhome.component.promotionnewbie.PromotionNewbieComponent;
import com.alibaba.wireless.v5.newhome.component.promotionvenue.PromotionVenueComponent;
import com.alibaba.wireless.v5.roc.component.RocUIComponent;
import com.alibaba.wireless.v5.roc.component.RocWeexComponent;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry {
    /**
     * Keys are matched exactly, because HashMap uses String equality; a type that differs only in
     * case gets no component.
     */
    protected static Map<String, Supplier<RocUIComponent>> registry = new HashMap<>();//component type -> supplier creating a new instance

    static {
        // Runs once, when the class initializes, so the built-in types exist before any get call
        // can run.
        register("fl_home_banner", new Supplier<RocUIComponent>() {

            // The declared return type is narrowed to HomeBannerComponent; Java allows this
            // covariant override because that class is assigned to RocUIComponent, the Supplier's
            // type argument.
            @Override
            public HomeBannerComponent get() {
                return new HomeBannerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // Maps this type to a plain RocUIComponent rather than a subclass.
        register("fl_trade_nav", new Supplier<RocUIComponent>() {

            @Override
            public RocUIComponent get() {
                // The trade nav's plugin list is built for the newer component framework; this list
                // shows the plain component view in its place.
                return new RocUIComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        register("fl_import", new Supplier<RocUIComponent>() {

            @Override
            public HomeJinkouComponent get() {
                return new HomeJinkouComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // The "weex" type maps to RocWeexComponent; it is the only type here without the "fl_"
        // prefix.
        register("weex", new Supplier<RocUIComponent>() {

            @Override
            public RocWeexComponent get() {
                return new RocWeexComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        register("fl_offline_market", new Supplier<RocUIComponent>() {

            @Override
            public MarketComponent get() {
                return new MarketComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        register("fl_new_order", new Supplier<RocUIComponent>() {

            @Override
            public NewOrderComponent get() {
                return new NewOrderComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        register("fl_trade_market", new Supplier<RocUIComponent>() {

            @Override
            public CustomTradeListComponent get() {
                return new CustomTradeListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        register("fl_yuantouhuo", new Supplier<RocUIComponent>() {

            @Override
            public HeadStreamComponent get() {
                return new HeadStreamComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        register("fl_guess_prefer", new Supplier<RocUIComponent>() {

            @Override
            public GuessPreferComponent get() {
                return new GuessPreferComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        register("fl_new_user_special", new Supplier<RocUIComponent>() {

            @Override
            public NewbieComponent get() {
                return new NewbieComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        register("fl_newspecialgroupbuy", new Supplier<RocUIComponent>() {

            @Override
            public GroupBuyComponent get() {
                return new GroupBuyComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        register("fl_promotion_newbie", new Supplier<RocUIComponent>() {

            @Override
            public PromotionNewbieComponent get() {
                return new PromotionNewbieComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // Keeps the wider RocUIComponent return type but still builds the PromotionVenueComponent
        // subclass.
        register("fl_promotion_venue", new Supplier<RocUIComponent>() {

            @Override
            public RocUIComponent get() {
                return new PromotionVenueComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    /**
     * put replaces any factory already stored under the same type, so calling this with a built-in
     * key such as "weex" changes what get("weex") builds from then on.
     */
    public static void register(String type, Supplier<RocUIComponent> component) {
        registry.put(type, component);
    }

    /**
     * get component by type, or null if the type is not registered
     */
    public static RocUIComponent get(String type) {
        // Each call runs the factory again, so get("fl_import") twice yields two distinct
        // HomeJinkouComponent objects; an unknown type such as "x" yields null.
        return registry.get(type) == null ? null : registry.get(type).get();
    }

}
