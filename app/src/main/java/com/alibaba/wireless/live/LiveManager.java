/*
 * Registers the live module's view constructors, event handlers, data parsers, UI component
 * factories, a navigation interceptor, template widgets and an embedded video view with their
 * engines. init runs these registrations in a fixed order, guarded by the static sInit flag. Each
 * other method performs one group of registrations.
 */
package com.alibaba.wireless.live;

import android.taobao.windvane.embed.WVEVManager;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.live.banner.BannerComponent;
import com.alibaba.wireless.live.business.list.cybert.component.LiveTabStreamComponent;
import com.alibaba.wireless.live.business.list.cybert.component.LiveTabStreamComponentV2;
import com.alibaba.wireless.live.dinamic.CountDownChangeEventHandler;
import com.alibaba.wireless.live.dinamic.CurrentTimeMillisDataParser;
import com.alibaba.wireless.live.dinamic.HFavorConstructor;
import com.alibaba.wireless.live.dinamic.IsInTimeDataParser;
import com.alibaba.wireless.live.dinamic.event.SubscribeEvent;
import com.alibaba.wireless.live.pelrito.DXCBUBubbleViewWidgetNode;
import com.alibaba.wireless.live.pelrito.DXHFavorViewWidgetNode;
import com.alibaba.wireless.live.pelrito.DXLiveCountDownFinishEventHandler;
import com.alibaba.wireless.live.pelrito.DXLive_subscribe_eventEventHandler;
import com.alibaba.wireless.live.util.LiveSwipeUpgradeInterceptor;
import com.alibaba.wireless.live.view.DXLabelLayoutWidgetNode;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.event.OpenUrlEventHandler;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.embed.CBUEmbedVideoView;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

public class LiveManager {
    private static boolean sInit;

    public static void init() {
        if (sInit) {
            return;
        }
        // The flag is set before any registration runs, so a repeat call returns at once even if
        // an earlier call threw partway through.
        sInit = true;

        registerDinamic();
        registerEventHandler();
        registerDataParser();
        registerComponent();

        registerNavInterceptor();

        // Widget and handler ids must match the ids used by the PelriTo templates; changing one
        // breaks rendering of that node.
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(8658449095171334050L, new DXHFavorViewWidgetNode.Builder());
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(6122987791781238478L, new DXCBUBubbleViewWidgetNode.Builder());
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(2749076385943928681L, new DXLabelLayoutWidgetNode.Builder());

        // Event handlers go to the same engine as the widgets above, also keyed by numeric id.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-3896311487625324091L, new DXLiveCountDownFinishEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(5313427227896428134L, new DXLive_subscribe_eventEventHandler());

        // The third argument is passed to ZenlaRex as true for the "cbu_liveVideo" embed tag.
        WVEVManager.registerEmbedView("cbu_liveVideo", CBUEmbedVideoView.class, true);
    }

    /**
     * A registration failure is printed and swallowed, so init carries on with the other groups.
     */
    private static void registerDinamic() {
        try {
            Dinamic.registerView("HFavorView", new HFavorConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first two handlers share one try block: if registering subscribe_event throws,
     * live_gotoTab is skipped, and the error is printed only in debug builds. liveCountDown has
     * its own block, so it is attempted either way.
     */
    private static void registerEventHandler() {
        try {
            Dinamic.registerEventHandler("subscribe_event", new SubscribeEvent());
            Dinamic.registerEventHandler("live_gotoTab", new OpenUrlEventHandler());
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }

        try {
            Dinamic.registerEventHandler("liveCountDown", new CountDownChangeEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each parser sits in its own try block, so a failure registering currentTimeMillis still lets
     * isInTime register.
     */
    private static void registerDataParser() {
        try {
            Dinamic.registerParser("currentTimeMillis", new CurrentTimeMillisDataParser());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerParser("isInTime", new IsInTimeDataParser());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each name maps to a Supplier that builds a new component on every get call, using the
     * application context rather than any activity. The method is public and outside the sInit
     * guard, so a direct call registers the same names again.
     */
    public static void registerComponent() {
        ComponentRegister.register("livestream_tab_component", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new LiveTabStreamComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("livestream_tab_component_v2", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new LiveTabStreamComponentV2(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("__grid_live_list_grid_recommone_view", new Supplier<RocUIComponent>() {
            @Override
            public BannerComponent get() {
                return new BannerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

    }

    /**
     * The interceptor is registered under the key it reports itself, so the key is defined by
     * LiveSwipeUpgradeInterceptor.
     */
    public static void registerNavInterceptor() {

        Interceptor interceptor = new LiveSwipeUpgradeInterceptor();
        Navn.from().registeInterceptor(interceptor.getKey(), interceptor);
    }

}
