/*
 * Binds each event handler and widget builder of this module to a fixed long id in the engine that
 * RocPelritoManager's singleton holds. registerWidgetNode is the entry point: it registers six
 * event handlers first and then twelve widget builders, in a fixed sequence. Each of the three
 * methods first checks the shared static $surgeonFlag through InstrumentAPI.support under its own
 * key ("1", "2" or "3"). When that check passes, the call goes to surgeon$dispatch with the same
 * arguments and the local body is skipped.
 */
package com.alibaba.wireless.detail_dx;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_dx.dxui.DXCbu_ImagePickerTapEventHandler;
import com.alibaba.wireless.detail_dx.dxui.DXMro_od_qualification_changeEventHandler;
import com.alibaba.wireless.detail_dx.dxui.DXOdRecOfferExposeEventHandler;
import com.alibaba.wireless.detail_dx.dxui.DXOd_on_clickEventHandler;
import com.alibaba.wireless.detail_dx.dxui.DXOd_subscribe_liveEventHandler;
import com.alibaba.wireless.detail_dx.dxui.bottombar.DXOd_bottom_bar_on_clickEventHandler;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.DXALIOfferScoreCustomViewWidgetNode;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.DXAMOfferDetailTitleViewWidgetNode;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.DXAMOfferDetailTitleView_24V1WidgetNode;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.DXCBUODShapeViewWidgetNode;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.DXODBannerWidgetNode;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.DXODBigImageBannerV2WidgetNode;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.DXODBigImageBannerWidgetNode;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.DXODMroBigImageBannerWidgetNode;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.countdown.DXAMOfferDetailCountDownViewWidgetNode;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.countdown.DXAMOfferDetailNewCountDownViewWidgetNode;
import com.alibaba.wireless.detail_ng.view.icondialog.DXCBUODPriceFrameLayoutWidgetNode;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.marquee.DXAMOfferDetailCirculationViewWidgetNode;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.taobao.android.pelrito.IDXEventHandler;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * Registers this module's PelriTo event handlers and widget builders with the one engine obtained
 * from RocPelritoManager.
 */
public class DxComponentPool {
    /**
     * Static hook read by each method in this class; whenever InstrumentAPI.support rejects a
     * method's key for it, that method runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Each call builds fresh handler and builder instances, so calling this twice hands the engine
     * new objects under the same ids; how a repeated id is treated is decided inside the engine.
     */
    public static void registerWidgetNode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Returning here skips every registration below, so none of the handlers or builders
            // is registered by this class on that path.
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        // 01. EventHandler
        registerEventHandler(6711875128903027555l, new DXOdRecOfferExposeEventHandler());
        registerEventHandler(-4408432910960376705l, new DXOd_on_clickEventHandler());
        registerEventHandler(1761366918350656785l, new DXCbu_ImagePickerTapEventHandler());
        registerEventHandler(-985063425297761774l, new DXOd_bottom_bar_on_clickEventHandler());
        registerEventHandler(-3393499251306961900l, new DXOd_subscribe_liveEventHandler());
        registerEventHandler(1700852754359239208l, new DXMro_od_qualification_changeEventHandler());

        // 02.widgetNode
        registerWidget(-701332810196236025l, new DXAMOfferDetailCirculationViewWidgetNode.Builder());
        registerWidget(7948403754680552582l, new DXAMOfferDetailTitleViewWidgetNode.Builder());
        registerWidget(-5198430280522388183l, new DXAMOfferDetailCountDownViewWidgetNode.Builder());
        registerWidget(-1678120765453275306l, new DXAMOfferDetailNewCountDownViewWidgetNode.Builder());
        registerWidget(-2748100306883247631l, new DXALIOfferScoreCustomViewWidgetNode.Builder());
        registerWidget(-4182819406041100815l, new DXODBannerWidgetNode.Builder());
        registerWidget(-6543677766425836513l, new DXODMroBigImageBannerWidgetNode.Builder());
        registerWidget(7275548723481891054l, new DXODBigImageBannerWidgetNode.Builder());
        registerWidget(-2852886561003690120l, new DXODBigImageBannerV2WidgetNode.Builder());
        registerWidget(1990971514969775111l, new DXCBUODShapeViewWidgetNode.Builder());
        registerWidget(-1733130019063237410l, new DXCBUODPriceFrameLayoutWidgetNode.Builder());
        registerWidget(3879242080357876439l, new DXAMOfferDetailTitleView_24V1WidgetNode.Builder());
    }

    /**
     * The engine's boolean comes back unchanged; on the dispatch path the Boolean cast is unboxed
     * for the primitive return, so a null result there throws NullPointerException.
     */
    private static boolean registerEventHandler(long eventHandlerId, IDXEventHandler eventHandler){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{eventHandlerId, eventHandler});
        }
        // The singleton and its engine are looked up on every call rather than cached, so each
        // registration goes to whichever engine getPelriToEngine returns at that moment.
        return RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(eventHandlerId, eventHandler);
    }

    /**
     * Public, unlike registerEventHandler, so code outside this class can add a builder under its
     * own id through the same dispatch check.
     */
    public static boolean registerWidget(long type, IDXBuilderWidgetNode node) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{type, node});
        }
        return RocPelritoManager.getInstance().getPelriToEngine().registerWidget(type, node);
    }
}
