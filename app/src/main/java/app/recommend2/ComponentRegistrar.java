/*
 * Registers the home recommendation UI pieces with several registries at startup. Component
 * suppliers are keyed by string in ComponentRegister, native view factories in
 * NativeComponentManager and model factories in ComponentModelManager. DX event handlers and one
 * widget builder are keyed by long ids in the Pelrito engine. The same ids are then offered again
 * as lazily invoked suppliers to DxExtensionRegistry. Two instrumentation checks, ids "1" and "2",
 * can hand either the whole method or only the extension part to a dispatched replacement.
 */
package app.recommend2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ComponentModelManager;
import com.alibaba.wireless.cyber.renderer.NativeComponentManager;
import com.alibaba.wireless.guess.pelrito.eventhandler.DXGuess_guide_eventEventHandler;
import com.alibaba.wireless.guess.pelrito.eventhandler.DXRecOverlayEventHandler;
import com.alibaba.wireless.guess.pelrito.eventhandler.HomeGuessQuestionnaireCommitHandler;
import com.alibaba.wireless.guess.pelrito.eventhandler.V2DxGuessOpenEventHandler;
import com.alibaba.wireless.guess.pelrito.newcyber.DXCBUHomeRecFXBDeleteEventHandler;
import com.alibaba.wireless.guess.tab.RecommendListComponentModelV1;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.video.widgetnode.DXCBUVideoViewWidgetNode;

import app.cyber.render.DxExtensionRegistry;

/**
 * 组件注册
 */
public final class ComponentRegistrar {
    /**
     * Hook handle read by registerAll; when InstrumentAPI.support reports that it handles an id,
     * control goes to its surgeon$dispatch instead of the code that follows.
     */
    private static transient ISurgeon $surgeonFlag;

    public static volatile boolean enabled = true;

    public static volatile boolean registered;

    public static void registerAll() {
        // Copying the static into a local makes the support check and the dispatch use the same
        // reference even if the field changes between them.
        ISurgeon surgeon = $surgeonFlag;
        // When the hook claims id "1", nothing below runs, including the extension suppliers.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{Boolean.TRUE});
            return;
        }
        // Each string key maps to a supplier object that the registry calls later, so nothing is
        // built here; TabListComponentSupplier, for one, creates a new RecommendTabComponent on
        // every get.
        ComponentRegister.register("v8home_tab_list", new TabListComponentSupplier());
        ComponentRegister.register("v8home_tab_list_v2", new TabListV2ComponentSupplier());
        ComponentRegister.register("v8_guess_prefer", new RecommendComponentSupplier());
        ComponentRegister.register("v8_guess_prefer_tab", new RecommendComponentInitSupplier());
        ComponentRegister.register("industrial_secondpage_component", new IndustrialSecondPageComponentSupplier());
        // These keys go to a separate registry of native view factories, reached through the
        // companion singleton on each call.
        NativeComponentManager.Companion.getInstance().registerComponent("new_home_rank_title_title", new RankListHeaderViewFactory());
        NativeComponentManager.Companion.getInstance().registerComponent("RankListFooterView", new RankListFooterViewFactory());
        NativeComponentManager.Companion.getInstance().registerComponent("RecommendFooterView", new RecommendFooterViewFactory());
        // Model factories are kept apart from the ComponentRegister suppliers, so a key may appear
        // in both registries.
        ComponentModelManager.INSTANCE.register("new_b_hot_goods_rank_list", new HotGoodsRankModelFactory());
        ComponentModelManager.INSTANCE.register("new_b_good_price_rank_list", new GoodPriceRankModelFactory());
        // The ids here must match the ids in the matching suppliers, since both paths register the
        // same handler types.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(
                -4176806705693382106L,
                new DXRecOverlayEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(
                3467297404147455782L,
                new DXGuess_guide_eventEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(
                -3945669400360814270L, new V2DxGuessOpenEventHandler());
        // Unlike the other Pelrito entries, this one registers a widget builder rather than an
        // event handler, and VideoWidgetSupplier later pairs the same id with a new Builder.
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(
                1725520605520943992L,
                new DXCBUVideoViewWidgetNode.Builder()
        );
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(
                -2398803390713638662L,
                new HomeGuessQuestionnaireCommitHandler()
        );
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(
                -7726380764577929277L,
                new DXCBUHomeRecFXBDeleteEventHandler()
        );
        // A second hook point lets the extension registrations be replaced separately after the
        // direct ones have run.
        ISurgeon extensionSurgeon = $surgeonFlag;
        // The field is read again into a fresh local, so a hook installed after the first check is
        // still seen here.
        if (InstrumentAPI.support(extensionSurgeon, "2")) {
            extensionSurgeon.surgeon$dispatch("2", new Object[0]);
        } else {
            // "v8_guess_prefer_tab" is also a ComponentRegister key above; this registers a model
            // for it in a separate registry.
            ComponentModelManager.INSTANCE.register("v8_guess_prefer_tab", RecommendListComponentModelV1::new);
            // Every supplier is built with variant 0, the only value for which it returns its own
            // id and handler; any other value makes it return a HomeManager pair instead. The
            // registry stores the suppliers without invoking them here.
            DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(new OverlayEventHandlerSupplier(0));
            DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(new GuessGuideEventSupplier(0));
            DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(new OpenEventHandlerSupplier(0));
            DxExtensionRegistry.INSTANCE.addWidgetSupplier(new VideoWidgetSupplier(0));
            DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(new QuestionnaireCommitSupplier(0));
            DxExtensionRegistry.INSTANCE.addEventHandlerSupplier(new FxbDeleteSupplier(0));
        }
    }

}
