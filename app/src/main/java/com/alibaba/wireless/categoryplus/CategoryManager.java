/*
 * Registers the category feature's event handlers, widget and UI components with the Roc PelriTo
 * engine and the component registry. init runs these steps in a fixed order: event handlers, then
 * the widget, then data parsers, then components.
 */
package com.alibaba.wireless.categoryplus;

import com.alibaba.wireless.categoryplus.component.CategoryMarketContentTabComponent;
import com.alibaba.wireless.categoryplus.component.CategoryTabComponent;
import com.alibaba.wireless.categoryplus.widget.DXCategoryBannerViewWidgetNode;
import com.alibaba.wireless.categoryplus.widget.event.DXAMCategoryGeneralEventEventHandler;
import com.alibaba.wireless.categoryplus.widget.event.DXAM_pinlei_card_close_clickEventHandler;
import com.alibaba.wireless.categoryplus.widget.event.DXCategoryOfferCardFavoriteEventHandler;
import com.alibaba.wireless.categoryplus.widget.event.DXMore_category_market_doorwayEventHandler;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;

public class CategoryManager {

    /**
     * Set by the first init call; later calls return at once, so nothing is registered twice
     * through init.
     */
    private static boolean sInit = false;

    public static void init() {
        if (sInit) {
            return;
        }
        // The flag is set before registering, so a registration that throws is not retried by a
        // later init.
        sInit = true;
        registerEventHandler();
        registerWidget();
        registerDataParser();
        registerComponent();
    }

    private static void registerEventHandler() {
        // Each long is the key the handler is registered under in the PelriTo engine; it must
        // match the key the templates use for that event.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-7592354736770591909L, new DXAM_pinlei_card_close_clickEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-3700769396930321709L, new DXMore_category_market_doorwayEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(5446844698142026499L, new DXCategoryOfferCardFavoriteEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-2578504259349129054L, new DXAMCategoryGeneralEventEventHandler());
    }

    private static void registerWidget() {
        // The banner widget builder is bound under this key, and templates must use the same key
        // to create the widget.
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(3502713411789527361L, new DXCategoryBannerViewWidgetNode.Builder());
    }

    /**
     * Empty: no data parsers are registered, so this step does nothing.
     */
    private static void registerDataParser() {

    }

    /**
     * Public and outside the sInit guard, so calling it directly registers both components again.
     */
    public static void registerComponent() {
        ComponentRegister.register("category_tab_component",
                new Supplier<RocUIComponent>() {
                    @Override
                    public RocUIComponent get() {
                        // The supplier builds a fresh CategoryTabComponent with the application
                        // context each time its get is called.
                        return new CategoryTabComponent(AppUtil.getApplication().getApplicationContext());
                    }
                });

        // Goes through registeComponent, which only forwards to ComponentRegister.register, so
        // both registrations behave the same.
        registeComponent("am_category_market_content_tab", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                // The application object itself is passed as the Context here.
                return new CategoryMarketContentTabComponent(AppUtil.getApplication());
            }
        });
    }

    public static void registeComponent(String key, Supplier<RocUIComponent> component) {
        ComponentRegister.register(key, component);

    }
}
