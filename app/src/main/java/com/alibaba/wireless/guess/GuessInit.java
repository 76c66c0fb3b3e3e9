/*
 * Registers recommendation UI pieces and event handlers with several rendering registries when
 * init runs. init first maps string keys to factories in the Roc component register, the native
 * component manager and the NewCyber model manager. It then registers handlers and a video widget,
 * keyed by numeric ids, with the Roc Pelrito engine, and finally calls initNewCyber. initNewCyber
 * uses the isV1 flag to pick which list model backs the v8_guess_prefer_tab key, and registers the
 * same numeric ids with the DinamicV3 register manager. Each factory shown constructs a new object
 * when invoked, and the two volatile flags are static state open to any thread.
 */
package com.alibaba.wireless.guess;

import android.content.Context;

import com.alibaba.wireless.cyber.model.ComponentModel;
import com.alibaba.wireless.cyber.model.ComponentModelManager;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.renderer.DinamicV3RegisterManager;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.cyber.renderer.NativeComponentManager;
import com.alibaba.wireless.guess.component.NewRecommendComponent;
import com.alibaba.wireless.guess.pelrito.eventhandler.DXGuess_guide_eventEventHandler;
import com.alibaba.wireless.guess.pelrito.eventhandler.DXGuess_openEventHandler;
import com.alibaba.wireless.guess.pelrito.eventhandler.DXRecOverlayEventHandler;
import com.alibaba.wireless.guess.pelrito.eventhandler.HomeGuessQuestionnaireCommitHandler;
import com.alibaba.wireless.guess.pelrito.newcyber.V1DXRecOverlayEventHandler;
import com.alibaba.wireless.guess.industry.component.IndustryTabComponent;
import com.alibaba.wireless.guess.ranklist.model.NewBRankListModel;
import com.alibaba.wireless.guess.ranklist.view.EmptyRankListHeaderView;
import com.alibaba.wireless.guess.ranklist.view.RankListFooterView;
import com.alibaba.wireless.guess.tab.RecTabComponentV2;
import com.alibaba.wireless.guess.tab.RecommendListComponentModel;
import com.alibaba.wireless.guess.tab.RecommendListComponentModelV1;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.guess.uikit.RecommendFooterView;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.widgetnode.DXCBUVideoViewWidgetNode;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 猜你喜欢入口
 *
 */
public class GuessInit {

    /**
     * Starts false; volatile makes a write from one thread visible to reads on any other, with no
     * locking around it.
     */
    public static volatile boolean requestFromNet = false;

    /**
     * Starts true; volatile for the same cross-thread visibility, and being static it holds one
     * value for the whole process.
     */
    public static volatile boolean sCanShowOverlay = true;

    /**
     * 初始化猜你喜欢的页面
     */
    public static void init(boolean isV1) {
        //RocUIComponent注册
        ComponentRegister.register("v8home_tab_list", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                // Builds from the application context rather than any Activity's, and creates a
                // new component each time the supplier is asked.
                return new RecommendTabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        //RocUIComponent注册2
        ComponentRegister.register("v8home_tab_list_v2", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                // Same pattern as the first key, but produces the second tab list component type.
                return new RecTabComponentV2(AppUtil.getApplication().getApplicationContext());
            }
        });

        ComponentRegister.register("v8_guess_prefer", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                // Passes the Application object itself as the context; the tab variant registered
                // next builds the same class.
                return new NewRecommendComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("v8_guess_prefer_tab", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                NewRecommendComponent recommendComponent = new NewRecommendComponent(AppUtil.getApplication());
                // Hiding the header before returning is the only difference from the
                // v8_guess_prefer factory.
                recommendComponent.hideHeader();
                return recommendComponent;
            }
        });

        ComponentRegister.register("industrial_secondpage_component", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new IndustryTabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // Native factories receive the caller's context and protocol; these three ignore the
        // protocol and build only from the context.
        NativeComponentManager.Companion.getInstance().registerComponent("new_home_rank_title_title", new Function2<Context, ComponentProtocol, INativeComponent>() {

            @Override
            public INativeComponent invoke(Context context, ComponentProtocol componentProtocol) {
                return new EmptyRankListHeaderView(context);
            }
        });

        NativeComponentManager.Companion.getInstance().registerComponent("RankListFooterView", new Function2<Context, ComponentProtocol, INativeComponent>() {

            @Override
            public INativeComponent invoke(Context context, ComponentProtocol componentProtocol) {
                return new RankListFooterView(context);
            }
        });

        NativeComponentManager.Companion.getInstance().registerComponent("RecommendFooterView", new Function2<Context, ComponentProtocol, INativeComponent>() {

            @Override
            public INativeComponent invoke(Context context, ComponentProtocol componentProtocol) {
                return new RecommendFooterView(context);
            }
        });

        // 注册NewCyber
        ComponentModelManager.INSTANCE.register("new_b_hot_goods_rank_list", new Function1<ComponentProtocol, ComponentModel>() {

            @Override
            public ComponentModel invoke(ComponentProtocol componentProtocol) {
                // Both rank list keys map to the same model class, which is built from the
                // protocol passed in.
                return new NewBRankListModel(componentProtocol);
            }
        });

        ComponentModelManager.INSTANCE.register("new_b_good_price_rank_list", new Function1<ComponentProtocol, ComponentModel>() {

            @Override
            public ComponentModel invoke(ComponentProtocol componentProtocol) {
                return new NewBRankListModel(componentProtocol);
            }
        });

        // Numeric ids key these handlers on the Roc Pelrito engine; initNewCyber registers the
        // same ids again on the DinamicV3 manager, using the V1 overlay handler instead of this
        // one for the first id.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-4176806705693382106L, new DXRecOverlayEventHandler());
                RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(3467297404147455782L, new DXGuess_guide_eventEventHandler());
                RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-3945669400360814270L, new DXGuess_openEventHandler());
                // 注册Video组件
                RocPelritoManager.getInstance().getPelriToEngine().registerWidget(1725520605520943992L, new DXCBUVideoViewWidgetNode.Builder());
                //注册问卷处理器
                RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-2398803390713638662L, new HomeGuessQuestionnaireCommitHandler());

        // Runs after every registration above, so the DinamicV3 registrations always come last.
        initNewCyber(isV1);
    }

    private static void initNewCyber(boolean isV1){
        // 猜你喜欢-新版
        if(isV1) {
            // isV1 decides which list model backs this key in the NewCyber model manager; the same
            // key also names a Roc component above, but in a separate registry.
            ComponentModelManager.INSTANCE.register("v8_guess_prefer_tab", (componentProtocol) -> {
                return new RecommendListComponentModelV1(componentProtocol);
            });
        } else {
            ComponentModelManager.INSTANCE.register("v8_guess_prefer_tab", (componentProtocol) -> {
                return new RecommendListComponentModel(componentProtocol);
            });
        }

        // Each call hands over a lambda, so the id and handler pair is built only when the manager
        // invokes it, not during this method.
        DinamicV3RegisterManager.INSTANCE.registerEventHandler(() ->
                new Pair<>(-4176806705693382106L, new V1DXRecOverlayEventHandler()
        ));

        DinamicV3RegisterManager.INSTANCE.registerEventHandler(() ->
                new Pair<>(3467297404147455782L, new DXGuess_guide_eventEventHandler()
        ));

        DinamicV3RegisterManager.INSTANCE.registerEventHandler(() ->
                new Pair<>(-3945669400360814270L, new DXGuess_openEventHandler()
        ));

        // The video widget reuses the id it has on the Roc engine, registered through
        // registerWidget rather than registerEventHandler.
        DinamicV3RegisterManager.INSTANCE.registerWidget(() ->
                new Pair<>(1725520605520943992L, new DXCBUVideoViewWidgetNode.Builder()
        ));

        //注册问卷处理器
        DinamicV3RegisterManager.INSTANCE.registerEventHandler(() ->
                new Pair<>(-2398803390713638662L, new HomeGuessQuestionnaireCommitHandler()
        ));

    }

}
