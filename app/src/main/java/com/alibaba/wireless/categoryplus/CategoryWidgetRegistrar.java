/*
 * Registers the category page's parts in one pass: four event handlers and one banner widget
 * builder with the shared Pelrito engine, then the tab component supplier with ComponentRegister.
 * Each group has its own instrumentation check, so a hook can replace one group while the other
 * groups still run in the same order. The static registered flag lets registerAll run its body at
 * most once.
 */
package com.alibaba.wireless.categoryplus;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.categoryplus.widget.DXCategoryBannerViewWidgetNode;
import com.alibaba.wireless.categoryplus.widget.event.DXAMCategoryGeneralEventEventHandler;
import com.alibaba.wireless.categoryplus.widget.event.DXAM_pinlei_card_close_clickEventHandler;
import com.alibaba.wireless.categoryplus.widget.event.DXCategoryOfferCardFavoriteEventHandler;
import com.alibaba.wireless.categoryplus.widget.event.DXMore_category_market_doorwayEventHandler;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.register.ComponentRegister;

public final class CategoryWidgetRegistrar {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set to true before any registration call, so a repeat call returns early even if an earlier
     * pass threw partway through.
     */
    public static boolean registered;

    public static void registerAll() {
        ISurgeon surgeon = $surgeonFlag;
        // If the hook takes key "1", the whole method is replaced and registered stays false.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        if (registered) {
            return;
        }
        registered = true;

        //事件注册
        ISurgeon surgeon1 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon1, "2")) {
            surgeon1.surgeon$dispatch("2", new Object[0]);
        } else {
            // Each handler is keyed by a fixed long identifier; the engine is fetched from
            // RocPelritoManager again for each call rather than held in a variable.
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(
                    -7592354736770591909L,
                    new DXAM_pinlei_card_close_clickEventHandler()
            );

            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(
                    -3700769396930321709L,
                    new DXMore_category_market_doorwayEventHandler()
            );
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(
                    5446844698142026499L,
                    new DXCategoryOfferCardFavoriteEventHandler()
            );
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(
                    -2578504259349129054L,
                    new DXAMCategoryGeneralEventEventHandler()
            );
        }

        //控件注册
        ISurgeon surgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon2, "3")) {
            surgeon2.surgeon$dispatch("3", new Object[0]);
        } else {
            RocPelritoManager.getInstance().getPelriToEngine().registerWidget(
                    3502713411789527361L,
                    new DXCategoryBannerViewWidgetNode.Builder()
            );
        }
        //inflater 注册
        ISurgeon surgeon3 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon3, "4")) {
            surgeon3.surgeon$dispatch("4", new Object[0]);
        }
        //布局注册
        ISurgeon surgeon4 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon4, "5")) {
            surgeon4.surgeon$dispatch("5", new Object[0]);
        } else {
            // A supplier is registered rather than a component, so each use of
            // "category_tab_component" can get a fresh CategoryTabComponent from
            // CategoryTabSupplier.get().
            ComponentRegister.register("category_tab_component", new CategoryTabSupplier());
        }
    }
}
