/*
 * Runs the image search setup once, then hooks its views and DX handlers into the shared
 * renderers. initialize creates the singleton if it is missing, sets the initialized flag, then
 * runs these steps in order: screenshot search init, copying four OrangeConfig values into the
 * IMAGE_SEARCH_APP preferences, adding a variation group, registering seven native components,
 * registering two DX entries, and requesting experiment state. Each step can be replaced by a hot
 * patch under its own key, and a patch for key 2 replaces all of them.
 */
package app.imagesearch.components;

import android.content.Context;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer;
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager;
import com.alibaba.wireless.divine_imagesearch.base.DXAddUserHoldingStatusEventHandler;
import com.alibaba.wireless.divine_imagesearch.dxnode.DXCBUImageSearchZuHuoViewWidgetNode;
import com.alibaba.wireless.divine_imagesearch.brivitia.exp.ImageSearchExpConfig;
import com.alibaba.wireless.divine_imagesearch.screenshot.InAppScreenshotSearch;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.orange.OrangeConfig;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageSearchInitializer {
    // Hot-patch hook: when a patch supports a call, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created lazily by initialize; every step's patch dispatch receives it as its single
     * argument.
     */
    public static ImageSearchInitializer instance;
    /**
     * Set before any setup step runs, so a step that throws still leaves it true and the setup is
     * not retried on a later call.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    // Runs the image search setup once: configs, experiments, native components and DX renderers.
    public static void initialize() {
        // A patch for key 1 replaces the whole method, including the singleton and flag handling.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[0]);
            return;
        }
        if (instance == null) {
            instance = new ImageSearchInitializer();
        }
        AtomicBoolean atomicBoolean = initialized;
        // A call that sees false runs the steps below; after that, initialize returns without
        // doing anything.
        if (!atomicBoolean.get()) {
            atomicBoolean.set(true);
            ImageSearchInitializer imageSearchInitializer = instance;
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{imageSearchInitializer});
                // Returning here skips every remaining step while the flag stays set, so the patch
                // for key 2 owns the whole setup.
                return;
            }
            InAppScreenshotSearch.init();
            if (InstrumentAPI.support($surgeonFlag, "9")) {
                $surgeonFlag.surgeon$dispatch("9", new Object[]{imageSearchInitializer});
            } else {
                // Both int and string keys are read from the OrangeConfig namespace
                // image_search_base_config and stored under COMMON_ followed by the key.
                imageSearchInitializer.storeIntConfig("imageRuleExpGroup1");
                imageSearchInitializer.storeIntConfig("imageRuleExpGroup2");
                imageSearchInitializer.storeStringConfig("photoSearchIconLink");
                imageSearchInitializer.storeStringConfig("photoSearchRouterLink");
            }
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                $surgeonFlag.surgeon$dispatch("8", new Object[]{imageSearchInitializer});
            } else {
                // Adds a fixed variation group to ExperimentManager2; a patch for key 8 can
                // replace it.
                ExperimentManager2.put(new DefaultVariationGroup("Zeus_", "20251117173019_984"));
            }
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{imageSearchInitializer});
            } else {
                // Key 7 is nested inside key 4, so it is checked only when no patch for key 4 is
                // present.
                if (InstrumentAPI.support($surgeonFlag, "7")) {
                    $surgeonFlag.surgeon$dispatch("7", new Object[]{imageSearchInitializer});
                } else {
                    // Each name maps a component type in scope search/default to a factory whose
                    // invoke later builds the view from a HostContext.
                    NativeComponentManager nativeComponentManager = NativeComponentManager.INSTANCE;
                    nativeComponentManager.register("search", "default", "image_search_zuhuo_title", new ZuHuoTitleViewFactory());
                    nativeComponentManager.register("search", "default", "image_search_zuhuo_regionList", new ZuHuoRegionBarFactory());
                    nativeComponentManager.register("search", "default", "image_search_region_list", new RegionBarViewFactory());
                    nativeComponentManager.register("search", "default", "zgc_image_search_region_list", new ZgcRegionBarViewFactory());
                    nativeComponentManager.register("search", "default", "image_search_sort_category_filter", new SortAndCategoryFilterViewFactory());
                    nativeComponentManager.register("search", "default", "image_search_highfrequency_filter", new ImageQuickFilterBarFactory());
                    nativeComponentManager.register("search", "default", "image_search_aiinsight_card", new ImageAIRecognitionViewFactory());
                }
            }
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                $surgeonFlag.surgeon$dispatch("5", new Object[]{imageSearchInitializer});
            } else {
                // The long values are the keys under which the DX renderer stores this event
                // handler and the widget node builder below.
                ComponentRenderer.INSTANCE.getDxRenderer().register("search", "default", -714646224571574235L, new DXAddUserHoldingStatusEventHandler());
            }
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{imageSearchInitializer});
            } else {
                ComponentRenderer.INSTANCE.getDxRenderer().register("search", "default", -187879226329178432L, new DXCBUImageSearchZuHuoViewWidgetNode.Builder());
            }
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{imageSearchInitializer});
            } else {
                // Runs last, after every registration, and asks ImageSearchExpConfig to request
                // its experiment state.
                ImageSearchExpConfig.INSTANCE.requestFindFactoryImageSearchExpState();
            }
        }
    }

    /**
     * Reads str from OrangeConfig with default "0", parses it and stores it as an int; for
     * example, a config value of 3 for imageRuleExpGroup1 becomes COMMON_imageRuleExpGroup1 = 3.
     */
    public final void storeIntConfig(String str) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, str});
        } else {
            int value;
            try {
                value = Integer.parseInt(OrangeConfig.getInstance().getConfig("image_search_base_config", str, "0"));
            } catch (NumberFormatException e) {
                return;
            }
            // commit writes synchronously on the calling thread and returns whether it succeeded,
            // but the result is ignored.
            AppUtil.getApplication().getApplicationContext().getSharedPreferences("IMAGE_SEARCH_APP", Context.MODE_PRIVATE).edit().putInt("COMMON_".concat(str), value).commit();
        }
    }

    /**
     * Follows storeIntConfig without parsing, so a missing key overwrites any earlier stored value
     * with the default.
     */
    public final void storeStringConfig(String str) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, str});
        } else {
            String value = OrangeConfig.getInstance().getConfig("image_search_base_config", str, "");
            AppUtil.getApplication().getApplicationContext().getSharedPreferences("IMAGE_SEARCH_APP", Context.MODE_PRIVATE).edit().putString("COMMON_".concat(str), value).commit();
        }
    }
}
