/*
 * Registers the buyer order list's event handlers, widgets and native components with the PelriTo
 * engine, DxExtensionRegistry and NativeComponentManager, all inside one call to
 * Companion.registerComponents. A static flag makes this happen once per class load, so later
 * calls return at once.
 */
package com.alibaba.wireless.buyerorder.widget;

import com.alibaba.wireless.cyber.v2.component.NativeComponentManager;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;

import app.cyber.render.DxExtensionRegistry;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class BuyerOrderListManager {

    @NotNull
    public static final BuyerOrderListManager.Companion Companion = new BuyerOrderListManager.Companion();
    /**
     * Raised on the first registerComponents call and never reset, so every later call does
     * nothing.
     */
    public static boolean registered;

    public static final class Companion {
        
        /**
         * Java callers reach this through the Companion field, since the class declares no static
         * method of its own.
         */
        @JvmStatic
        public final void registerComponents() {
            if (!registered) {
                // The flag is raised before any registration, so if a registration call throws,
                // later calls still skip the whole block rather than retrying.
                registered = true;
                // The long keys identify each handler and widget to the PelriTo engine and must
                // match the keys used by the templates that reference them.
                RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-405595783089620507L,new DXCbuOrderListEventEventHandler());
                RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(4479069342714442645L,new DXCbuOrderListOpenWebEventHandler());
                RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-5198430280522388183L, new DXAMOfferDetailCountDownViewWidgetNode());
                DxExtensionRegistry registry = DxExtensionRegistry.instance;
                registry.addEventHandlerSupplier(BuyerOrderListManager$Companion$registerComponents$1.INSTANCE);
                registry.addEventHandlerSupplier(BuyerOrderListManager$Companion$registerComponents$2.INSTANCE);
                NativeComponentManager manager = NativeComponentManager.INSTANCE;
                // Two component names are registered under both the OrderListInput and
                // orderlist_search keys, each with its own factory object, and CyberTab only under
                // orderlist_search.
                manager.register("OrderListInput", "default_sub_biz", "OrderlistSearcHistoryViewV2", BuyerOrderListManager$Companion$registerComponents$3.INSTANCE);
                manager.register("OrderListInput", "default_sub_biz", "ordersearch_recent_search_order", BuyerOrderListManager$Companion$registerComponents$4.INSTANCE);
                manager.register("orderlist_search", "default_sub_biz", "CyberTab", BuyerOrderListManager$Companion$registerComponents$5.INSTANCE);
                manager.register("orderlist_search", "default_sub_biz", "OrderlistSearcHistoryViewV2", BuyerOrderListManager$Companion$registerComponents$6.INSTANCE);
                manager.register("orderlist_search", "default_sub_biz", "ordersearch_recent_search_order", BuyerOrderListManager$Companion$registerComponents$7.INSTANCE);


                registry.addEventHandlerSupplier(BuyerOrderListManager$Companion$registerComponents$8.INSTANCE);
                registry.addWidgetSupplier(BuyerOrderListManager$Companion$registerComponents$9.INSTANCE);
            }
        }
    }
}
