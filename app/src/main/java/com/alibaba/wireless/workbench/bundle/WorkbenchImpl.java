/*
 * Implements IWorkbench as the workbench module's entry point. It registers UI components, native
 * views, widget builders, event handlers, a data parser and item and component models with several
 * shared registries, hands out the workbench fragment, and answers small data requests.
 * registerComponents runs six private registration steps once per instance, guarded by hasRegister
 * under the object's lock. Each step maps string or numeric keys to factories that build a new
 * object whenever a registry calls them. getWorkbenchFragment creates a fresh fragment and keeps
 * only a weak reference to it, which setParams and getParams read and destroy clears.
 * requestUnread throttles work-manifest refreshes by a caller-given interval for a logged-in
 * seller, and every method, anonymous factories included, first offers its call to an ISurgeon
 * hook.
 */
package com.alibaba.wireless.workbench.bundle;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.cyber.model.ComponentModel;
import com.alibaba.wireless.cyber.model.ComponentModelManager;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.model.ItemModelKt;
import com.alibaba.wireless.cyber.model.ItemModelManager;
import com.alibaba.wireless.cyber.renderer.DinamicV3RegisterManager;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.cyber.renderer.NativeComponentManager;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.detail_flow.halfscreen.native_bottomsheet.DXDataParserAMArkPopUrlProduce;
import com.alibaba.wireless.guess.pelrito.eventhandler.DXGuess_guide_eventEventHandler;
import com.alibaba.wireless.guess.pelrito.eventhandler.DXGuess_openEventHandler;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.widgetnode.DXCBUVideoViewWidgetNode;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.bundle.action.ActionFactory;
import com.alibaba.wireless.workbench.bundle.action.IAction;
import com.alibaba.wireless.workbench.component.activity.WorkbenchActivityCard;
import com.alibaba.wireless.workbench.component.activityentrance.WorkbenchActivityEntranceCard;
import com.alibaba.wireless.workbench.component.agent.WorkbenchCommonAgentSellCard;
import com.alibaba.wireless.workbench.component.dealmonth.WorkbenchDealMonthCard;
import workbench.entry.EntryCardComponent;
import com.alibaba.wireless.workbench.component.industry.WorkbenchTalvaTixCard;
import com.alibaba.wireless.workbench.component.invitation.WorkbenchCommonInvitationCard;
import com.alibaba.wireless.workbench.component.live.WorkbenchLiveCard;
import com.alibaba.wireless.workbench.component.login.WorkbenchCommonLoginCard;
import com.alibaba.wireless.workbench.component.performance.WorkbenchProductPerformanceCard;
import com.alibaba.wireless.workbench.component.pick.WorkbenchPickCard;
import com.alibaba.wireless.workbench.component.shop.WorkbenchShopCompareCard;
import com.alibaba.wireless.workbench.component2019.toolLists.HomeSwipeComponent;
import com.alibaba.wireless.workbench.component2019.toolLists.WorkbenchSwipeView;
import com.alibaba.wireless.workbench.component2019.tools.BuyerToolsComponent;
import com.alibaba.wireless.workbench.component2019.user.WorkbenchTabComponent;
import com.alibaba.wireless.workbench.component2020.user.MyOrderComponentV10;
import com.alibaba.wireless.workbench.component2021.user.BottomFeedTab;
import com.alibaba.wireless.workbench.component2021.user.MyOrderComponentV11;
import com.alibaba.wireless.workbench.component2021.user.UserProfileComponentV11;
import com.alibaba.wireless.workbench.component2024.WorkbenchLoadMoreView;
import com.alibaba.wireless.workbench.component_repo.daerwen.buyer.invitation.InvitationComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.calendar.CalendarComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.digitboard.DigitBoardOneLineComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.digitboard.DigitboardTwoLineComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkManifestComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkManifestEvent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkmanifestUtils;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.tools.ToolsComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.tools.ToolsMoreComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.topnews.TopNewsComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.user.UserComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.sellerguide.guide.WebviewGuideComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.sellerguide.user.GuideUserComponent;
import com.alibaba.wireless.workbench.dinamic.DXCBUGoodReputationEventHandler;
import com.alibaba.wireless.workbench.dinamic.DXUserBgRenderEventHandler;
import com.alibaba.wireless.workbench.dinamic.DXWorkbench_fav_filterEventHandler;
import com.alibaba.wireless.workbench.dinamic.DXWorkbench_upnew_aloneEventHandler;
import com.alibaba.wireless.workbench.dinamic.ScoreEventHandler;
import com.alibaba.wireless.workbench.event.CallEventHandler;
import com.alibaba.wireless.workbench.event.ClickAndRefreshEvent;
import com.alibaba.wireless.workbench.fragment.Workbench_v_2_0Fragment;
import com.alibaba.wireless.workbench.jsbridge.AliLaunchPageHandler;
import com.alibaba.wireless.workbench.jsbridge.AliMultiAccountHandler;
import com.alibaba.wireless.workbench.jsbridge.AliWorkBenchMainPageHandler;
import com.alibaba.wireless.workbench.jsbridge.AliWorkBenchSubTabHandler;
import com.alibaba.wireless.workbench.newcyber.MyOrderView;
import com.alibaba.wireless.workbench.newcyber.UserProfileView;
import com.alibaba.wireless.workbench.v2.bean.CollectItemModel;
import com.alibaba.wireless.workbench.v2.component.AllToolsListComponentModel;
import com.alibaba.wireless.workbench.v2.component.CollectListComponentModel;
import com.alibaba.wireless.workbench.v2.component.FootPrintListComponentModel;
import com.alibaba.wireless.workbench.v2.component.HistoryComponentModel;
import com.alibaba.wireless.workbench.v2.component.NewArrivedListComponentModel;
import com.alibaba.wireless.workbench.v2.component.UpNewListComponentModel;
import com.alibaba.wireless.workbench.v2.nativecomponent.MyOrderViewV2;
import com.alibaba.wireless.workbench.v2.nativecomponent.MyOrderViewV3;
import com.alibaba.wireless.workbench.v2.nativecomponent.MyOrderViewV3ToC;
import com.alibaba.wireless.workbench.v2.nativecomponent.UserProfileViewV2;
import com.alibaba.wireless.workbench.v2.nativecomponent.UserProfileViewV3;
import com.alibaba.wireless.workbench.v2.nativecomponent.WorkbenchSwipeViewV2;
import com.alibaba.wireless.workbench.v2.nativecomponent.profile.UserProfileViewV13;
import com.alibaba.wireless.workbench.v2.upnew.normaltab.UpNewNormalHeaderTab;
import com.alibaba.wireless.workbench.v2.view.DXCbuBlurImageViewWidgetNode;
import com.alibaba.wireless.workbench.v2.view.NewArrivedLoadMoreDoneView;
import com.alibaba.wireless.workbench.view.NumberTextView;
import com.alibaba.wireless.workbench.widget.DXLabelLayoutWidgetNode;
import com.alibaba.wireless.workbench.widget.DXSearchResultRichTextViewWidgetNode;
import com.alibaba.wireless.workbench.widget.lottie.DXCBULottieViewWidgetNode;
import com.alibaba.wireless.workbench.widget.marquee.DXAMWorkbenchCirculationViewWidgetNode;
import com.alibaba.wireless.workbench.widget.mroseller.DXMroCustomerTrackHistogramViewWidgetNode;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Every method here, including those of the anonymous factory classes, starts with the same guard.
 * InstrumentAPI.support asks whether the ISurgeon hook in $surgeonFlag handles that method's
 * string key. If it does, the call goes to surgeon$dispatch with this and the arguments boxed in
 * an Object array, and the method's own body is skipped. This class uses the keys "1" to "18", one
 * per method, while each anonymous class has its own static $surgeonFlag and uses only "1".
 */
public class WorkbenchImpl implements IWorkbench {
    /**
     * Static, so one hook object is shared by every WorkbenchImpl instance. The key passed with it
     * selects which method is being redirected.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Weak reference to the fragment most recently built by getWorkbenchFragment, so this object
     * never keeps that fragment alive on its own. It is null until the first getWorkbenchFragment
     * call. setParams and getParams treat a null field and a cleared or collected referent the
     * same way: as no fragment.
     */
    WeakReference<Workbench_v_2_0Fragment> workbenchFragment;
    /**
     * Per-instance flag, set only after all six registration steps return normally. Because
     * registerComponents is synchronized, a second caller on the same instance waits for the first
     * to finish, then sees true and returns. destroy does not reset it, and a different
     * WorkbenchImpl instance starts with its own false flag.
     */
    boolean hasRegister = false;
    /**
     * Wall-clock time in milliseconds of the last requestUnread call that passed the interval
     * check. Because it starts at 0, the first qualifying call passes for any intervalTime up to
     * the current epoch time.
     */
    private long lastManifestDataTime = 0;

    @Override
    public Fragment getWorkbenchFragment() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // With the hook active, neither destroy nor the new-fragment steps below run.
            // workbenchFragment then keeps its old value, and setParams keeps reaching the
            // previous fragment if it is still alive.
            return (Fragment) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // Empties the previous weak reference before it is replaced. The earlier fragment itself
        // is left alone, so it keeps working wherever it is shown, but it no longer receives
        // setParams and is no longer what getParams reads.
        destroy();
        // A new fragment is made on every call; no earlier instance is reused.
        Workbench_v_2_0Fragment fragment = Workbench_v_2_0Fragment.newInstance();
        // Only a weak reference is kept, so the caller must hold on to the returned fragment, for
        // example by attaching it to a FragmentManager. Once nothing else refers to it, setParams
        // silently does nothing and getParams returns null.
        workbenchFragment = new WeakReference<>(fragment);
        return fragment;
    }

    @Override
    public synchronized void registerComponents() {
        // When the hook takes this call, the method returns before hasRegister is read or set. The
        // flag then stays false, and a later call without the hook would still run every step.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // A repeat call on the same instance stops here without touching any registry.
        if (hasRegister) {
            return;
        }
        // Steps run in this order: JS bridge plugins, ROC components and native views, the DPL
        // components, Dinamic handlers, PelriTo widgets and handlers, then item models.
        // registerDinamic catches only DinamicException. Any other exception escaping a step stops
        // the later steps on this pass.
        registerPlugin();
        registerWorkbenchComponents();
        registerDaerwenComponents();
        // registerDinamic runs before registerWidgetNode. The PelriTo event handler that both
        // register under one numeric id therefore goes onto the engine directly first, and then
        // through DinamicV3RegisterManager.
        registerDinamic();
        registerWidgetNode();
        // Item models are registered last. If any earlier step throws, "workbench_fav_list_card"
        // is not registered on that pass.
        registerItemModel();
        // Reached only if no step threw. An exception other than DinamicException from any step
        // leaves this false. The next call then starts again from registerPlugin and repeats the
        // registrations that had already gone through.
        hasRegister = true;
    }

    /**
     * Maps the item type "workbench_fav_list_card" to a three-argument factory in
     * ItemModelManager. Each entry of that type becomes a new CollectItemModel built from the
     * entry's JSONObject and the ComponentProtocol passed to invoke.
     */
    private void registerItemModel() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        ItemModelManager.INSTANCE.register("workbench_fav_list_card", new Function3<Long, JSONObject, ComponentProtocol, ItemModel>() {
            // Each anonymous factory has its own static hook field, so a hook can redirect this
            // single factory without changing the method that registered it or any other factory.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public ItemModel invoke(Long aLong, JSONObject jsonObject, ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (ItemModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, aLong, jsonObject, componentProtocol});
                }
                // The model's id comes from ItemModelKt.generateItemModelId() on every call, so
                // two entries built from identical JSON still get distinct ids. The JSON and
                // protocol objects are handed through to the model as given.
                CollectItemModel collectItemModel = new CollectItemModel(ItemModelKt.generateItemModelId(), jsonObject, componentProtocol, -1);
                // The model is flagged as a list item before it is returned, so every object this
                // factory produces already carries that flag.
                collectItemModel.setListItemModel(true);
                return collectItemModel;
            }
        });
    }

    /**
     * Registers four ZenlaRex JS bridge plugin names. Classes, not instances, are passed, so
     * ZenlaRex creates the handler objects itself. The names are matched as literal strings from
     * page scripts; pages still calling an old name after a rename no longer reach the handler.
     */
    private void registerPlugin() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        WVPluginManager.registerPlugin("AliMultiAccount", AliMultiAccountHandler.class);
        WVPluginManager.registerPlugin("AliLaunchPage", AliLaunchPageHandler.class);
        WVPluginManager.registerPlugin("AliWorkBenchSubTab", AliWorkBenchSubTabHandler.class);
        WVPluginManager.registerPlugin("AliWorkBenchMainPage", AliWorkBenchMainPageHandler.class);
    }

    /**
     * Fills four registries. ComponentRegister receives Supplier factories for ROC components
     * keyed by strings. The cyber.renderer NativeComponentManager and the cyber v2
     * NativeComponentManager receive native view factories. ComponentModelManager receives model
     * factories keyed by strings of digits. Nothing is built during registration; each factory
     * creates its object only when its registry invokes it.
     */
    private void registerWorkbenchComponents() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }

        // ComponentRegister keys are plain strings, and the same string can also be a key in the
        // native and v2 registries further down, bound to a different class. Here
        // "workbench_toolLists_swipe_v3" yields HomeSwipeComponent, while NativeComponentManager
        // yields WorkbenchSwipeView and the v2 manager yields WorkbenchSwipeViewV2 for the same
        // string.
        ComponentRegister.register("workbench_toolLists_swipe_v3", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                // Built on the Application returned by AppUtil.getApplication(), not on an
                // Activity. The myAli_ cards further down pass that Application's
                // getApplicationContext() instead.
                return new HomeSwipeComponent(AppUtil.getApplication());
            }
        });

        // The same key is registered below with UserProfileView in NativeComponentManager and with
        // UserProfileViewV2 in the v2 manager. The three registries are separate, so changing the
        // class bound here does not change what the other two produce for this key.
        ComponentRegister.register("workbench_user_profile_v10", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new UserProfileComponentV11(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("workbench_tab", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new WorkbenchTabComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("workbench_feed_tab", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new BottomFeedTab(AppUtil.getApplication());
            }
        });
        // The key is matched as written. Any change to its spelling must be made together with the
        // data that names this component, or BuyerToolsComponent is no longer found under it.
        ComponentRegister.register("workbeach_tools_2019", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new BuyerToolsComponent(AppUtil.getApplication());
            }
        });
        // The "myAli_" cards are built on the application's getApplicationContext(). "myAli_skip",
        // "myAli_commonTools", "myAli_aboutUs", "myAli_rightService" and "myAli_feedBack" all map
        // to EntryCardComponent, and each get() returns a separate instance.
        ComponentRegister.register("myAli_skip", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public EntryCardComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (EntryCardComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new EntryCardComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("myAli_commonTools", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public EntryCardComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (EntryCardComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new EntryCardComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // Unlike the five keys that share EntryCardComponent, each remaining myAli_ key maps to
        // its own card class. Every one of them is built on the application context.
        ComponentRegister.register("myAli_loginToUnlock", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.workbench.component.login.WorkbenchCommonLoginCard get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.workbench.component.login.WorkbenchCommonLoginCard) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new WorkbenchCommonLoginCard(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("myAli_taoShopAssistant", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.workbench.component.agent.WorkbenchCommonAgentSellCard get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.workbench.component.agent.WorkbenchCommonAgentSellCard) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new WorkbenchCommonAgentSellCard(AppUtil.getApplication().getApplicationContext());
            }
        });
        // This key is distinct from "myAli_receivedInvitation_v3", which registerDaerwenComponents
        // binds to InvitationComponent. The two keys share no factory and produce different
        // classes.
        ComponentRegister.register("myAli_receivedInvitation_newInterface", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.workbench.component.invitation.WorkbenchCommonInvitationCard get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.workbench.component.invitation.WorkbenchCommonInvitationCard) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new WorkbenchCommonInvitationCard(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("myAli_aboutUs", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public EntryCardComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (EntryCardComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new EntryCardComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("myAli_rightService", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public EntryCardComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (EntryCardComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new EntryCardComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("myAli_feedBack", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public EntryCardComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (EntryCardComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new EntryCardComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("myAli_shopTransaction", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.workbench.component.dealmonth.WorkbenchDealMonthCard get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.workbench.component.dealmonth.WorkbenchDealMonthCard) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new WorkbenchDealMonthCard(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("myAli_dataComparison", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.workbench.component.shop.WorkbenchShopCompareCard get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.workbench.component.shop.WorkbenchShopCompareCard) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new WorkbenchShopCompareCard(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("myAli_concernedLiver", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.workbench.component.live.WorkbenchLiveCard get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.workbench.component.live.WorkbenchLiveCard) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new WorkbenchLiveCard(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("myAli_IndustryDataComparison", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.workbench.component.industry.WorkbenchTalvaTixCard get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.workbench.component.industry.WorkbenchTalvaTixCard) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new WorkbenchTalvaTixCard(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("myAli_shopGoodsPerformance", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.workbench.component.performance.WorkbenchProductPerformanceCard get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.workbench.component.performance.WorkbenchProductPerformanceCard) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new WorkbenchProductPerformanceCard(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("myAli_registrationActivities", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.workbench.component.activity.WorkbenchActivityCard get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.workbench.component.activity.WorkbenchActivityCard) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new WorkbenchActivityCard(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("myAli_activityEntrance", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.workbench.component.activityentrance.WorkbenchActivityEntranceCard get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.workbench.component.activityentrance.WorkbenchActivityEntranceCard) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new WorkbenchActivityEntranceCard(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("myAli_pickcard", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.workbench.component.pick.WorkbenchPickCard get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.workbench.component.pick.WorkbenchPickCard) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new WorkbenchPickCard(AppUtil.getApplication().getApplicationContext());
            }
        });

        // The cyber.renderer NativeComponentManager takes factories of Context and
        // ComponentProtocol. Unlike the ROC suppliers above, which always use the Application,
        // each view here is built on the Context handed to invoke. The view constructors take only
        // that Context.
        NativeComponentManager.Companion.getInstance().registerComponent("workbench_user_profile_v10", new Function2<Context, ComponentProtocol, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (INativeComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, componentProtocol});
                }
                return new UserProfileView(context);
            }
        });
        // my_order_v11 is bound in three registries. MyOrderView is bound here, MyOrderViewV2 in
        // the v2 manager below, and MyOrderComponentV11 in ComponentRegister by
        // registerDaerwenComponents, which runs after this method.
        NativeComponentManager.Companion.getInstance().registerComponent("my_order_v11", new Function2<Context, ComponentProtocol, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (INativeComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, componentProtocol});
                }
                return new MyOrderView(context);
            }
        });

        NativeComponentManager.Companion.getInstance().registerComponent("workbench_toolLists_swipe_v3", new Function2<Context, ComponentProtocol, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (INativeComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, componentProtocol});
                }
                return new WorkbenchSwipeView(context);
            }
        });

        // The keys "workbench_upnew_alone_tab", "workbench_new_release_open_more_native" and
        // "new_arrived_load_more_done" are registered only in this native registry within this
        // class. None of them has a ROC or v2 entry here.
        NativeComponentManager.Companion.getInstance().registerComponent("workbench_upnew_alone_tab", new Function2<Context, ComponentProtocol, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (INativeComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, componentProtocol});
                }
                return new UpNewNormalHeaderTab(context);
            }
        });
        NativeComponentManager.Companion.getInstance().registerComponent("workbench_new_release_open_more_native", new Function2<Context, ComponentProtocol, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (INativeComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, componentProtocol});
                }
                return new WorkbenchLoadMoreView(context);
            }
        });

        NativeComponentManager.Companion.getInstance().registerComponent("new_arrived_load_more_done", new Function2<Context, ComponentProtocol, INativeComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public INativeComponent invoke(Context context, ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (INativeComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, componentProtocol});
                }
                return new NewArrivedLoadMoreDoneView(context);
            }
        });

        // Native components for the cyber v2 renderer
        com.alibaba.wireless.cyber.v2.component.NativeComponentManager.INSTANCE.register("workbench_v2"
                , "default"
                , "workbench_user_profile_v10"
                , new Function2<Context, CyberContext, com.alibaba.wireless.cyber.v2.component.INativeComponent>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public com.alibaba.wireless.cyber.v2.component.INativeComponent invoke(Context context, CyberContext cyberContext) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            return (com.alibaba.wireless.cyber.v2.component.INativeComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, cyberContext});
                        }
                        return new UserProfileViewV2(context);
                    }
                });

        // Profile views are registered in the v2 manager under the v10, v12 and v13 keys. The v12
        // and v13 keys have no entry in the older registries in this class, so only the v2 path
        // can produce UserProfileViewV3 or UserProfileViewV13.
        com.alibaba.wireless.cyber.v2.component.NativeComponentManager.INSTANCE.register("workbench_v2"
                , "default"
                , "workbench_user_profile_v12"
                , new Function2<Context, CyberContext, com.alibaba.wireless.cyber.v2.component.INativeComponent>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public com.alibaba.wireless.cyber.v2.component.INativeComponent invoke(Context context, CyberContext cyberContext) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            return (com.alibaba.wireless.cyber.v2.component.INativeComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, cyberContext});
                        }
                        return new UserProfileViewV3(context);
                    }
                });

        com.alibaba.wireless.cyber.v2.component.NativeComponentManager.INSTANCE.register("workbench_v2"
                , "default"
                , "workbench_user_profile_v13"
                , new Function2<Context, CyberContext, com.alibaba.wireless.cyber.v2.component.INativeComponent>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public com.alibaba.wireless.cyber.v2.component.INativeComponent invoke(Context context, CyberContext cyberContext) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            return (com.alibaba.wireless.cyber.v2.component.INativeComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, cyberContext});
                        }
                        // This is the only v2 factory that passes the CyberContext on to its view.
                        // The other six build their views from the Context alone.
                        return new UserProfileViewV13(context, cyberContext);
                    }
                });

        com.alibaba.wireless.cyber.v2.component.NativeComponentManager.INSTANCE.register("workbench_v2"
                , "default"
                , "my_order_v11"
                , new Function2<Context, CyberContext, com.alibaba.wireless.cyber.v2.component.INativeComponent>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public com.alibaba.wireless.cyber.v2.component.INativeComponent invoke(Context context, CyberContext cyberContext) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            return (com.alibaba.wireless.cyber.v2.component.INativeComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, cyberContext});
                        }
                        return new MyOrderViewV2(context);
                    }
                });
        com.alibaba.wireless.cyber.v2.component.NativeComponentManager.INSTANCE.register("workbench_v2"
                , "default"
                , "my_order_v12"
                , new Function2<Context, CyberContext, com.alibaba.wireless.cyber.v2.component.INativeComponent>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public com.alibaba.wireless.cyber.v2.component.INativeComponent invoke(Context context, CyberContext cyberContext) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            return (com.alibaba.wireless.cyber.v2.component.INativeComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, cyberContext});
                        }
                        return new MyOrderViewV3(context);
                    }
                });
        // "c_my_order_v12" is a separate key from "my_order_v12" and maps to MyOrderViewV3ToC,
        // while "my_order_v12" maps to MyOrderViewV3. Neither key appears in the older registries
        // here.
        com.alibaba.wireless.cyber.v2.component.NativeComponentManager.INSTANCE.register("workbench_v2"
                , "default"
                , "c_my_order_v12"
                , new Function2<Context, CyberContext, com.alibaba.wireless.cyber.v2.component.INativeComponent>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public com.alibaba.wireless.cyber.v2.component.INativeComponent invoke(Context context, CyberContext cyberContext) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            return (com.alibaba.wireless.cyber.v2.component.INativeComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, cyberContext});
                        }
                        return new MyOrderViewV3ToC(context);
                    }
                });
        com.alibaba.wireless.cyber.v2.component.NativeComponentManager.INSTANCE.register("workbench_v2"
                , "default"
                , "workbench_toolLists_swipe_v3"
                , new Function2<Context, CyberContext, com.alibaba.wireless.cyber.v2.component.INativeComponent>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public com.alibaba.wireless.cyber.v2.component.INativeComponent invoke(Context context, CyberContext cyberContext) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            return (com.alibaba.wireless.cyber.v2.component.INativeComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, cyberContext});
                        }
                        return new WorkbenchSwipeViewV2(context);
                    }
                });

        // Keys are String literals made of digits, not numeric values. Ten keys map to six model
        // classes. NewArrivedListComponentModel, FootPrintListComponentModel,
        // CollectListComponentModel and AllToolsListComponentModel each get two keys, and
        // UpNewListComponentModel and HistoryComponentModel each get one.
        ComponentModelManager.INSTANCE.register("377471751652000", new Function1<ComponentProtocol, ComponentModel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public ComponentModel invoke(ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (ComponentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, componentProtocol});
                }
                // Each invoke builds a new model from the ComponentProtocol it is given. No model
                // instance is shared between components, even between the two keys that map to
                // this class.
                return new NewArrivedListComponentModel(componentProtocol);
            }
        });
        ComponentModelManager.INSTANCE.register("388395055449200", new Function1<ComponentProtocol, ComponentModel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public ComponentModel invoke(ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (ComponentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, componentProtocol});
                }
                return new NewArrivedListComponentModel(componentProtocol);
            }
        });
        ComponentModelManager.INSTANCE.register("398216758920700", new Function1<ComponentProtocol, ComponentModel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public ComponentModel invoke(ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (ComponentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, componentProtocol});
                }
                return new UpNewListComponentModel(componentProtocol);
            }
        });
        ComponentModelManager.INSTANCE.register("386485054812700", new Function1<ComponentProtocol, ComponentModel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public ComponentModel invoke(ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (ComponentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, componentProtocol});
                }
                return new HistoryComponentModel(componentProtocol);
            }
        });
        ComponentModelManager.INSTANCE.register("380819752667000", new Function1<ComponentProtocol, ComponentModel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public ComponentModel invoke(ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (ComponentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, componentProtocol});
                }
                return new FootPrintListComponentModel(componentProtocol);
            }
        });
        ComponentModelManager.INSTANCE.register("388402055451500", new Function1<ComponentProtocol, ComponentModel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public ComponentModel invoke(ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (ComponentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, componentProtocol});
                }
                return new FootPrintListComponentModel(componentProtocol);
            }
        });
        ComponentModelManager.INSTANCE.register("380819652666700", new Function1<ComponentProtocol, ComponentModel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public ComponentModel invoke(ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (ComponentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, componentProtocol});
                }
                return new CollectListComponentModel(componentProtocol);
            }
        });
        ComponentModelManager.INSTANCE.register("388400455451000", new Function1<ComponentProtocol, ComponentModel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public ComponentModel invoke(ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (ComponentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, componentProtocol});
                }
                return new CollectListComponentModel(componentProtocol);
            }
        });
        ComponentModelManager.INSTANCE.register("380819952667100", new Function1<ComponentProtocol, ComponentModel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public ComponentModel invoke(ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (ComponentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, componentProtocol});
                }
                return new AllToolsListComponentModel(componentProtocol);
            }
        });
        ComponentModelManager.INSTANCE.register("388404255452100", new Function1<ComponentProtocol, ComponentModel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public ComponentModel invoke(ComponentProtocol componentProtocol) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (ComponentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, componentProtocol});
                }
                return new AllToolsListComponentModel(componentProtocol);
            }
        });
    }

    /**
     * Registers PelriTo widget builders, event handlers and one data parser. Four builders go
     * directly on the RocPelritoManager engine and again, under the same ids, through
     * DinamicV3RegisterManager. An id and its builder must change in both places together, or the
     * two paths resolve that id to different widgets.
     */
    private void registerWidgetNode() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // These four builders are registered on the engine right away, while this method runs. The
        // DinamicV3RegisterManager entries below are Function0 suppliers, so their Pair of id and
        // object is created only when the manager invokes them.
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-3162156647562149277L, new DXAMWorkbenchCirculationViewWidgetNode.Builder());
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-605542047311890725L, new DXMroCustomerTrackHistogramViewWidgetNode.Builder());
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-318468123793802253L, new DXCBULottieViewWidgetNode.Builder());
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(8298571559671417181L, new DXCbuBlurImageViewWidgetNode.Builder());
        // Event handlers, widget builders and the data parser go to separate
        // DinamicV3RegisterManager methods. Each supplier returns a Kotlin Pair: the first value
        // is the numeric id it is registered under, and the second is a new handler, builder or
        // parser created inside invoke.
        DinamicV3RegisterManager.INSTANCE.registerEventHandler(new Function0<Pair<Long, ? extends IDXEventHandler>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXEventHandler> invoke() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Pair<Long, ? extends IDXEventHandler>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                // This handler, and the one in the next supplier, come from the guess package
                // rather than from this module's dinamic package. Neither has a direct engine
                // registration in this class.
                return new Pair<>(3467297404147455782L, new DXGuess_guide_eventEventHandler());
            }
        });
        DinamicV3RegisterManager.INSTANCE.registerEventHandler(new Function0<Pair<Long, ? extends IDXEventHandler>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXEventHandler> invoke() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Pair<Long, ? extends IDXEventHandler>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<>(-3945669400360814270L, new DXGuess_openEventHandler());
            }
        });
        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Pair<Long, ? extends IDXBuilderWidgetNode>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                // The video widget builder is registered only through DinamicV3RegisterManager,
                // with no direct engine registration alongside it.
                return new Pair<>(1725520605520943992L, (new DXCBUVideoViewWidgetNode.Builder()));
            }
        });
        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Pair<Long, ? extends IDXBuilderWidgetNode>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<>(-3162156647562149277L, (new DXAMWorkbenchCirculationViewWidgetNode.Builder()));
            }
        });
        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Pair<Long, ? extends IDXBuilderWidgetNode>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<>(-605542047311890725L, (new DXMroCustomerTrackHistogramViewWidgetNode.Builder()));
            }
        });
        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Pair<Long, ? extends IDXBuilderWidgetNode>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<>(-318468123793802253L, (new DXCBULottieViewWidgetNode.Builder()));
            }
        });
        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Pair<Long, ? extends IDXBuilderWidgetNode>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                // The rich-text and label-layout builders are likewise registered only through the
                // manager, so only that path can produce them.
                return new Pair<>(1825970305863723443L, (new DXSearchResultRichTextViewWidgetNode.Builder()));
            }
        });
        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Pair<Long, ? extends IDXBuilderWidgetNode>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<>(2749076385943928681L, (new DXLabelLayoutWidgetNode.Builder()));
            }
        });
        DinamicV3RegisterManager.INSTANCE.registerWidget(new Function0<Pair<Long, ? extends IDXBuilderWidgetNode>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXBuilderWidgetNode> invoke() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Pair<Long, ? extends IDXBuilderWidgetNode>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<>(8298571559671417181L, (new DXCbuBlurImageViewWidgetNode.Builder()));
            }
        });
        DinamicV3RegisterManager.INSTANCE.registerEventHandler(new Function0<Pair<Long, ? extends IDXEventHandler>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXEventHandler> invoke() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Pair<Long, ? extends IDXEventHandler>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                // Same id and handler class as the PelriTo engine registration in
                // registerDinamic, so this handler is reachable through both paths and both must
                // be changed together.
                return new Pair<>(7915164659819606964L, new DXUserBgRenderEventHandler());
            }
        });
        DinamicV3RegisterManager.INSTANCE.registerDataParser(new Function0<Pair<Long, ? extends IDXDataParser>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXDataParser> invoke() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Pair<Long, ? extends IDXDataParser>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                // The only data parser registered in this class, using the same Pair-supplier form
                // as the handlers but with an IDXDataParser as the second value.
                return new Pair<>(-5294768546130453774L, new DXDataParserAMArkPopUrlProduce());
            }
        });
        //收藏筛选项
        DinamicV3RegisterManager.INSTANCE.registerEventHandler(new Function0<Pair<Long, ? extends IDXEventHandler>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXEventHandler> invoke() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Pair<Long, ? extends IDXEventHandler>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<>(3399333645259861592L, new DXWorkbench_fav_filterEventHandler());
            }
        });
        //上新收藏和取消收藏
        DinamicV3RegisterManager.INSTANCE.registerEventHandler(new Function0<Pair<Long, ? extends IDXEventHandler>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Pair<Long, ? extends IDXEventHandler> invoke() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Pair<Long, ? extends IDXEventHandler>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new Pair<>(-8169876004502183212L, new DXWorkbench_upnew_aloneEventHandler());
            }
        });

    }


    @Override
    public void requestUnread(int type, long intervalTime) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(type), intervalTime});
            return;
        }
        // Both the login state from AppUtils.hasLogin and a stored member id are required; if
        // either is missing, the call ends here.
        if (!AppUtils.hasLogin(AppUtil.getApplication()) || LoginStorage.getInstance().getMemberId() == null) {
            return;
        }
        // A logged-in user for whom WorkbenchSettings.isWorkbenchLoginedSeller() is false also
        // stops here, before the interval is checked.
        if (!WorkbenchSettings.isWorkbenchLoginedSeller()) {
            return;
        }
        // Example: with intervalTime 60000 and the last accepted call at 1,000,000 ms, a call at
        // 1,050,000 sees 50,000 and does nothing. A call at 1,060,000 sees exactly 60,000 and
        // passes, because the test is >=. An intervalTime of zero or less lets every qualifying
        // call through.
        if (System.currentTimeMillis() - lastManifestDataTime >= intervalTime) {
            // The stamp is written before the refresh starts, so a refresh that fails still uses
            // up the interval. currentTimeMillis is read again here, so the stored value can be
            // slightly later than the one just tested.
            lastManifestDataTime = System.currentTimeMillis();
            // A non-null static lastWorkfestId on WorkManifestComponent selects the event path: a
            // WorkManifestEvent is posted on the default EventBus for its subscribers. Otherwise
            // WorkmanifestUtils.requestData is called with the Application. Without braces, each
            // branch is the single statement below it.
            if (WorkManifestComponent.lastWorkfestId != null)
                EventBus.getDefault().post(new WorkManifestEvent());
            else
                WorkmanifestUtils.requestData(AppUtil.getApplication());
        }
    }

    /**
     * 搭而闻的组件化里面的组件
     */
    private void registerDaerwenComponents() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        ComponentRegister.register("DPL_IdentityInformation", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                // UserComponent, like ToolsComponent below, is built on the Application itself.
                // The other components in this method use its getApplicationContext().
                return new UserComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("DPL_ListCard", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                // WorkManifestComponent holds the static lastWorkfestId that requestUnread checks.
                // Whether a refresh posts an event or calls WorkmanifestUtils.requestData
                // therefore depends on state kept by that class.
                return new WorkManifestComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("DPL_DigitalDisplay3C", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new DigitboardTwoLineComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("DPL_DynamicViewCard", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new ToolsComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("DPL_EventCalendar", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new CalendarComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("DPL_StripedToolCard", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new ToolsMoreComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("myAli_receivedInvitation_v3", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new InvitationComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("DPL_BuyerDigitalDisplay3C_v8", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new DigitBoardOneLineComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("my_order_v10", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new MyOrderComponentV10(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("my_order_v11", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new MyOrderComponentV11(AppUtil.getApplication().getApplicationContext());
            }
        });

        // This component and the one after it come from the sellerguide package. The rest of this
        // method uses classes from the seller and buyer packages and from component2020 and
        // component2021.
        ComponentRegister.register("DPL_SellerGuideTop", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new GuideUserComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("DPL_SellerH5Setting", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new WebviewGuideComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("DPL_AliTopic", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public com.alibaba.wireless.roc.component.RocUIComponent get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (com.alibaba.wireless.roc.component.RocUIComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                return new TopNewsComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    /**
     * Registers one view and three event handlers on the Dinamic engine by name. It then registers
     * two handlers on the PelriTo engine by numeric id.
     */
    private void registerDinamic() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // All six calls share one try block, so a DinamicException from any of them skips every
        // call after it, including the two PelriTo registrations. The exception is only printed.
        // registerComponents still goes on and sets hasRegister, so the skipped registrations are
        // not retried on a later call.
        try {
            Dinamic.registerView("NumberTextView", new NumberTextView());
            Dinamic.registerEventHandler("phoneCall", new CallEventHandler());
            Dinamic.registerEventHandler("discovery_open_url_refresh", new ClickAndRefreshEvent());
            Dinamic.registerEventHandler("score_event", new ScoreEventHandler());
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-2685619105527524193L, new DXCBUGoodReputationEventHandler());
            // The same id and handler are registered again through DinamicV3RegisterManager in
            // registerWidgetNode, which runs later. If a DinamicException ends this block before
            // this line, that later registration is the only one of the two that takes place.
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(7915164659819606964L, new DXUserBgRenderEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setParams(Map<String, String> params) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, params});
            return;
        }
        if (null != workbenchFragment && null != workbenchFragment.get()) {
            workbenchFragment.get().setParam(params);
        }
    }

    @Override
    public String getWorkbenchFragmentClazzName() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return Workbench_v_2_0Fragment.class.getName();
    }

    @Override
    public void destroy() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (workbenchFragment != null) {
            workbenchFragment.clear();
        }
    }

    @Override
    public Object requestData(String name, Map<String, Object> params) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return $surgeonFlag.surgeon$dispatch("13", new Object[]{this, name, params});
        }
        IAction action = ActionFactory.build(name);
        if (action != null)
            return action.requestData(params);
        return null;
    }

    public Map<String, String> getParams() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (Map<String, String>) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        if (null != workbenchFragment && null != workbenchFragment.get()) {
            return workbenchFragment.get().getParam();
        }
        return null;
    }

    @Override
    public void preInit(JSONObject data) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, data});
            return;
        }
    }

    @Override
    public void init() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            return;
        }
    }

    @Override
    public ArrayList<String> getInitDependency() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (ArrayList) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getLocation() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (String) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }
        return "com.alibaba.wireless.workbench";
    }
}
