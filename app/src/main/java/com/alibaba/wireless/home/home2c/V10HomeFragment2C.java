/*
 * Runs the consumer-facing home screen: a header with a search bar and a horizontal tab strip sits
 * above a ViewPager2 whose pages come from V10HomeTabAdapter2C. The fragment is set up in order:
 * onCreate registers services and listeners, then onCreateView builds the views and binds cached
 * HomeSharedData, or calls loadData when the cache is unusable. The repository callback of
 * loadData feeds bindData. bindData builds the tab list, creates or diffs the adapter, and then
 * applies the theme, the container config and the search bar. configBean, currentPosition and the
 * repository's cached responses are shared state that the theming and tracking methods read, and
 * the page-change callback swaps configBean when the tab changes. EventBus events, login changes
 * and the interactive callback trigger reloads, and an all-channels button opens a modal panel
 * that lists every tab in rows of four.
 */
package com.alibaba.wireless.home.home2c;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.evo.EVO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.context.BaseVisibleFragment;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2;
import com.alibaba.wireless.telmelia.adapter.ICellContainerAdapter;
import com.alibaba.wireless.telmelia.container.BaseFloatContainer;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.telmelia.core.ICellContainer;
import com.alibaba.wireless.guess.homeRecommendInsertCard.InsertCardBroadcastHelper;
import com.alibaba.wireless.home.HomeManager;
import com.alibaba.wireless.home.datasource.SpmUtil;
import com.alibaba.wireless.home.event.GoHomeTabEvent;
import com.alibaba.wireless.home.event.HomeForceRefreshEvent;
import com.alibaba.wireless.home.event.HomeRenderFinishEvent;
import com.alibaba.wireless.home.event.ScrollRecommendEvent;
import com.alibaba.wireless.home.event.ScrollTopEvent;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.findfactory.event.RefreshListEvent;
import com.alibaba.wireless.home.findfactoryv2.component.FindFactoryTabComponent;
import com.alibaba.wireless.home.home2c.vm.BaseCPageVM;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.homepage.OnPageChangeListener;
import com.alibaba.wireless.home.newb.event.HomeLoadDataEvent;
import com.alibaba.wireless.home.newb.v2.fragment.IHomeChangeStatusBarListener;
import com.alibaba.wireless.home.utils.DisplayHelperUtils;
import com.alibaba.wireless.home.utils.UTUtils;
import com.alibaba.wireless.home.utils.WidgetUtils;
import com.alibaba.wireless.home.v10.NonScrollableLayoutManager;
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager;
import com.alibaba.wireless.home.v10.buble.HomeForceRefreshEventManager;
import com.alibaba.wireless.home.v10.buble.V10ZenlarexEventManager;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse2C;
import com.alibaba.wireless.home.v10.model.RefreshPageEvent;
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge;
import com.alibaba.wireless.home.v10.newtab.IScrollInTop;
import com.alibaba.wireless.home.v10.newtab.V11HomeTabConfig;
import com.alibaba.wireless.home.v10.preprocess.HomePreProcessManager2C;
import com.alibaba.wireless.home.v10.tab.IHomeTabView;
import com.alibaba.wireless.home.v10.tab.V10HomeTabAdapter2C;
import com.alibaba.wireless.home.v10.tab.V10HomeTabOnSelectedListener;
import com.alibaba.wireless.home.v10.tab.V10TabItem2C;
import com.alibaba.wireless.home.v10.tab.V11HomeTabLayout2C;
import com.alibaba.wireless.home.v10.tab.V11HomeTabView2C;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.home.v10.util.GrayManager;
import com.alibaba.wireless.home.v10.util.Home2CTabSpacingUtil;
import com.alibaba.wireless.home.v10.util.VersionTrack;
import com.alibaba.wireless.home.v10.view.HomeLayoutContainer2C;
import com.alibaba.wireless.home.v10.view.V11HomeNavigatorMarqueeWordBar2C;
import com.alibaba.wireless.home.v9.event.BackToHomeEvent;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.homebase.data.search.V10HomeSearchHotWordChangeListener;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.homebase.service.biz.tab.CV1TabServiceImpl;
import com.alibaba.wireless.homebase.service.framework.container.ILifeCycleService;
import com.alibaba.wireless.homebase.service.framework.tracker.page.CPagePerformTrackService;
import com.alibaba.wireless.homebase.service.framework.tracker.page.IPagePerformTrackService;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.splash.SplashResultEvent;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginStatusHolder;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.HomeSecondRenderNotifier;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.SearchNavigator;
import com.alibaba.wireless.widget.title.SearchNavigatorMarquee;
import com.alibaba.wireless.workbench.util.HomeUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.android.autosize.OnScreenChangedListener;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.login4android.Login;
import com.taobao.login4android.session.SessionManager;

import app.cyber.render.ComponentCacheManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import logging.TaskExecutor2;

import app.hotword.HotWordRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.AppLogger;

import mtopsdk.mtop.domain.BaseOutDo;

import app.nav2.NavRouter;

import org.jetbrains.annotations.NotNull;

import region.RegionChangedEvent;

import member.api.MemberRegionApi;

import service.ServiceLocator;

import app.search.monitor.SemiFloatHelper;

import app.tabpager.ViewPager2TabSelectedListener;

import reload.ReloadEvent;
import app.event2.TextHolder;

public class V10HomeFragment2C extends BaseVisibleFragment implements IHomeFragment,
        AppBarLayout.OnOffsetChangedListener, HomeApmMonitor.HomeInteractiveListener, HomeUtils.OnBackToLauncherListener {

    static {
        // Runs once, when the class is first loaded, before any instance exists.
        HomeManager.init();
    }

    /**
     * Log tag, also passed as the source name to the trace helper's span-end calls.
     */
    public static final String TAG = "V10HomeFragment2C";
    /**
     * Shared repository singleton; it holds the tab response, the search-bar component, the search
     * words and the cached page data that the methods below read after loadData or bindData.
     */
    protected V10HomeRepository mRepository = V10HomeRepository.getInstance();
    // 首次绑定数据时定位默认tab
    private boolean isFirst = true;
    /**
     * currentPosition mirrors the page selected here; the strip and the pager are kept in step by
     * setupWithViewPager in bindData.
     */
    protected ViewPager2 viewPager;
    /**
     * Its tabs come from the adapter's list, which holds only H5 and Native entries when the
     * response supplies a tab list, so its indices can differ from those of the all-channels
     * panel.
     */
    protected V11HomeTabLayout2C tabLayout;
    protected FrameLayout tabAllLayout;
    protected LinearLayout allChannelsTab;
    ImageView ivAll;
    AppCompatTextView tvAll;
    /**
     * Null until the first bindData creates it; later calls diff against its tabs instead of
     * recreating it.
     */
    protected V10HomeTabAdapter2C mHomeTabAdapter;
    /**
     * The all-channels panel; rebuilt on every tap of the all tab and dismissed by taps inside it.
     */
    protected TelmeLia telmeLia;
    /**
     * -1 until initV10HomeFragment2C sets it to 1; afterwards onPageSelected keeps it equal to the
     * pager position, and it indexes the tab list and V10BarStateManager.
     */
    protected int currentPosition = -1;

    protected HomeLayoutContainer2C mLayoutContainer;
    /**
     * Mirrors onHiddenChanged; together with isResumed it decides isForeground and the status-bar
     * style.
     */
    private boolean isHidden = false;

    /**
     * Read by the status-bar and navigator styling; when visible the status bar gets the inverse
     * of this flag.
     */
    private boolean isTopWhiteStyle = false;
    private V11HomeNavigatorMarqueeWordBar2C navigatorBar;

    /**
     * The last logged-in user id seen; compared on login events to detect an account switch and
     * used as the key prefix for the saved region.
     */
    private String userId;
    private AliMemberService aliMemberService;

    private InsertCardBroadcastHelper broadcastHelper;

    /**
     * Makes foldDeviceFetch run at most once per fragment, and only once the current page is a
     * V10HomeTabBaseFragment.
     */
    private boolean hasFoldDeviceManualFetch = false;

    // 搜索词强制刷新
    private boolean needForceRefreshHotWord = false;

    /**
     * Three states: null means no pending action, true is set by onBackToLauncher, and onResume
     * consumes it and resets it to null.
     */
    private Boolean mIsBackDoubleClick;

    private int tabHasColorIndex = 1;
    /**
     * SPM b segment from the last bound data; the tab tracking methods split it on dots and skip
     * tracking while it is empty.
     */
    private String SpmB;

    // 页面首屏加载实际使用span
    private FalcoBusinessSpan cacheRenderSpan = null;
    // 主页初始化总时间，包括bind和load
    private FalcoBusinessSpan initHomeSpan = null;

    /**
     * Stays 0 until onCreateView sets it, in which case onHomeInteractive reports -1 as the
     * elapsed time.
     */
    private long createViewTime = 0;       // 首屏时间起点

    /**
     * Shared with the layout container through init and fed scroll-state changes by
     * HomeOnPageChangeCallback.
     */
    private OnPageChangeListener mPageChangeListener = new OnPageChangeListener();

    /**
     * Attached to this page in onCreate and released in onDestroy; it is also handed to the tab
     * adapter.
     */
    ServiceCenter serviceCenter = new ServiceCenter();

    IPagePerformTrackService pagePerformTrackService = new CPagePerformTrackService();

    /**
     * Kept in step with the pager: it receives the initial position and each bound tab list.
     */
    CV1TabServiceImpl mTabService = new CV1TabServiceImpl();

    /**
     * Built lazily by preRenderNewHomePage and reused for the prepared-config registration.
     */
    private V11HomeTabConfig config = null;

    /**
     * Created on the first onPause and kept for the fragment's lifetime.
     */
    private V10ZenlarexEventManager mZenlarexEventManager;

    /**
     * Registered only on devices that pass the TBDeviceUtils.e check; onDestroy unregisters it
     * when it exists.
     */
    protected OnScreenChangedListener onScreenChangedListener;

    /**
     * 吸顶动画
     */
    protected AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;

    /**
     * Holds the listener most recently handed to the strip; each call of
     * getOnTabSelectedListenerV2 replaces it.
     */
    private ViewPager2TabSelectedListener onTabSelectedListenerV2;

    /**
     * 是否可交互
     */
    protected boolean isInteractive = false;

    /**
     * Set when the home becomes interactive before the fragment is resumed; onResume then loads
     * once and clears it.
     */
    private boolean needLoadDataWhenResume = false;

    /**
     * May be null when the service center has no such sub-service; every use here checks for null
     * first.
     */
    private ILifeCycleService mLifeCycleService;

    private ImageService imageService;

    /**
     * Created in onCreate, which runs before onCreateView, so it already exists when
     * mLayoutContainer.init receives it.
     */
    private BaseCPageVM mCPageVM;

    /**
     * Promotion style config; null selects the default white theme. bindData fills it from the tab
     * response, and onPageSelected swaps it between the member and the shared config.
     */
    private V10TabComponentResponse2C.StaticPromotionConfig configBean;

    public static V10HomeFragment2C newInstance() {

        return new V10HomeFragment2C();
    }

    /**
     * The bundle becomes the fragment arguments, which the framework keeps across recreation.
     */
    public static V10HomeFragment2C newInstance(Bundle bundle) {

        V10HomeFragment2C fragment = new V10HomeFragment2C();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Layout for onCreateView; it must contain every view id that initV10HomeFragment2C and
     * imageSearchInit look up.
     */
    public int getLayoutId(){
        return R.layout.fragment_v10_home_2c;
    }

    /**
     * 延迟标记二屏渲染完成
     */
    private void postHomeSecondRender() {
        // After 3600 ms the second render is marked done unless something else already dispatched
        // it.
        Handler_.getMainHandler().postDelayed(V10HomeFragment2C::finishSecondRender, 3600);
    }

    /**
     * Static, so the delayed runnable captures no fragment instance.
     */
    private static void finishSecondRender() {
        // The isRendered check keeps dispatch and the trace end to a single time, whichever path
        // gets here first.
        if (!HomeSecondRenderNotifier.getInstance().isRendered()) {
            HomeSecondRenderNotifier.getInstance().dispatchHomeSecondRender();
            FalcoTraceHelper.INSTANCE.traceHomeSecondRenderEnd("", TAG);
        }
    }

    /**
     * Acts only when the CHomeCyber2 path is off, the new cyber page is on and a config name
     * exists; the prepared config is then published in ComponentCacheManager under that name.
     */
    private void preRenderNewHomePage() {
        HomePreProcessManager2C instance = HomePreProcessManager2C.INSTANCE;
        if (!instance.useCHomeCyber2() && instance.useNewCyberPage() && !TextUtils.isEmpty(instance.getConfigName())) {
            // The config task starts once per fragment; later calls reuse the same object.
            if (config == null) {
                config = new V11HomeTabConfig();
                config.startTask(getActivity());//提前准备需要的config
            }
            // An entry already registered under this name is kept, not replaced.
            if (!ComponentCacheManager.INSTANCE.getPrepareConfigs().containsKey(instance.getConfigName())) {
                ComponentCacheManager.INSTANCE.getPrepareConfigs().put(instance.getConfigName(), config);
            }
        }
    }

    /**
     * Posted onto the pager at the end of bindData; if the current page is not yet a
     * V10HomeTabBaseFragment the flag stays false and the next bindData tries again.
     */
    private void fetchFoldDeviceDataIfNeeded() {
        if (!hasFoldDeviceManualFetch) {
            if (mHomeTabAdapter.getCurrentFragment() instanceof V10HomeTabBaseFragment) {
                ((V10HomeTabBaseFragment) mHomeTabAdapter.getCurrentFragment()).foldDeviceFetch();
                hasFoldDeviceManualFetch = true;
            }
        }
    }

    /** Screen-change entry point for FragmentScreenListener. */
    public static void handleScreenChanged(V10HomeFragment2C fragment, int screenType, Configuration newConfig) {
        // Only the fragment argument is used; the layout update is posted to the main handler.
        Handler_.getMainHandler().post(fragment::updateRefreshViewLayoutParams);
    }

    public void adaptFoldDevice() {
        // The same listener instance is reused on repeated calls, and it is registered through the
        // autosize class d; onDestroy hands the same instance to its n method.
        if (TBDeviceUtils.e(ApplicationHolder.getApplication())) {
            if (onScreenChangedListener == null) {
                // 屏幕变化时重新调整刷新视图布局
                onScreenChangedListener = (screenType, newConfig) ->
                        Handler_.getMainHandler().post(this::updateRefreshViewLayoutParams);
            }
            com.taobao.android.autosize.d.e().m(onScreenChangedListener);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This span measures first-screen rendering; it stays open until onHomeInteractive ends
        // it, and the inflate and init spans hang under it.
        cacheRenderSpan = FalcoTraceHelper.INSTANCE.traceCacheRenderStart();
        FalcoBusinessSpan inflateSpan = FalcoTraceHelper.INSTANCE.traceViewInflateStart(cacheRenderSpan);
        View view = inflater.inflate(getLayoutId(), container, false);
        FalcoTraceHelper.INSTANCE.traceSpanEnd(inflateSpan, "", TAG);
        // Runs the full setup, including the cache-or-network decision, before the interactive
        // listener is added.
        initV10HomeFragment2C(view);

        HomeApmMonitor.getInstance().addHomeInteractiveListener(this);
        // Stamped after init, so the elapsed time reported in onHomeInteractive excludes inflation
        // and setup; if interactivity arrives 800 ms later, 800 is reported.
        createViewTime = System.currentTimeMillis();

        return view;

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void initV10HomeFragment2C(View view) {
        // A child of cacheRenderSpan; it ends at the bottom of this method with the cache verdict
        // as its error tag, and the field is then cleared.
        initHomeSpan = FalcoTraceHelper.INSTANCE.traceInitHomeStart(cacheRenderSpan);
        mLayoutContainer = view.findViewById(R.id.layout_container_home);
        // The status-bar listener and mCPageVM already exist here: the first is a field
        // initializer and the second comes from onCreate.
        mLayoutContainer.init(this, mPageChangeListener, mHomeChangeStatusBarListener, mCPageVM);

        // Must run before anything touches the tab strip or the navigator, because it assigns
        // those fields.
        initHeader(view);

        viewPager = view.findViewById(R.id.home_v10_frag_content);
        viewPager.registerOnPageChangeCallback(new HomeOnPageChangeCallback());
        // -1 is ViewPager2's default limit value, so no pages beyond the default are kept
        // offscreen.
        viewPager.setOffscreenPageLimit(-1);

        // 设置默认定位的tab
        currentPosition = 1;
        // bindData also moves to page 1, without animation, when it first creates the adapter.
        viewPager.setCurrentItem(currentPosition);
        mTabService.setCurrentPosition(currentPosition);
        AppLogger.debug(TAG, "上次定位tab:" + currentPosition);
        // Records the launch tab as "1" in a custom tracking event.
        eventLaunchTab(String.valueOf(currentPosition));

        AppLogger.debug(TAG, "修正定位tab:" + currentPosition);
        // 灰度监测
        if (getContext() instanceof Activity && ((Activity) getContext()).getWindow() != null && ((Activity) getContext()).getWindow().getDecorView() != null && 0 == currentPosition) {
            GrayManager.getInstance().makeViewGrayForHomeTab(0, ((Activity) getContext()).getWindow().getDecorView());
        }

        // The cache is used only when it is non-empty, not a new B user and marked as a C home
        // page; otherwise the network path runs.
        HomeSharedData homeSharedData = mRepository.getDataFromCache2C();

        // Each later check overwrites the tag, so the last failing reason wins; for example,
        // non-empty data whose isCHomePage is not "true" ends with the is_not_C tag even if it is
        // also a new B user.
        String bind_C_Cache = (HomeSharedData.dataIsEmpty(homeSharedData)) ? "falco_error_InitHome_bindC_LayoutProtocolDONull" : "";
        if (homeSharedData.isNewBUser()) {
            bind_C_Cache = "falco_error_InitHome_bindC_LayoutProtocolDO_data_is_new_B";
        }
        if (!"true".equals(homeSharedData.isCHomePage())) {
            bind_C_Cache = "falco_error_InitHome_bindC_LayoutProtocolDO_data_is_not_C";
        }
        // All three conditions must hold to bind the cached data; any failure falls through to
        // loadData.
        if (!HomeSharedData.dataIsEmpty(homeSharedData) && !homeSharedData.isNewBUser() && "true".equals(homeSharedData.isCHomePage())) {
            bindData(homeSharedData);
        } else {
            loadData();
        }
        VersionTrack.reportLastVersion(view.getContext());
        imageService = ServiceLocator.get(ImageService.class);
        FalcoTraceHelper.INSTANCE.traceSpanEnd(initHomeSpan, bind_C_Cache, TAG);
        // Runs after the bind or load has started, once the pager has its callback and position.
        DisplayHelperUtils.clearViewpagerCache(viewPager);
        initHomeSpan = null;
    }

    @Override
    public boolean isForeground() {
        // Visible to the user only when the fragment is resumed and not hidden by its host.
        return isResumed() && !isHidden;
    }

    /**
     * Hidden pages always get the true style; visible pages get the inverse of isTopWhiteStyle,
     * the same rule onHiddenChanged applies.
     */
    private void changeStatusBarByDefault() {
        if (getActivity() == null) {
            return;
        }
        if (isHidden) {
            SemiFloatHelper.changeStatusBarStyle(getActivity(), true);
        } else {
            SemiFloatHelper.changeStatusBarStyle(getActivity(), !isTopWhiteStyle);
        }
    }

    /**
     * Passed into mLayoutContainer.init; because it is a field initializer it already exists at
     * that call.
     */
    IHomeChangeStatusBarListener mHomeChangeStatusBarListener = new IHomeChangeStatusBarListener() {
        @Override
        public void onChangeStatusBar(boolean isWhiteStyle) {
            if (getActivity() != null) {
                SemiFloatHelper.changeStatusBarStyle(getActivity(), isWhiteStyle);
            }
        }

        @Override
        public void onChangeStatusBarDefault() {
            changeStatusBarByDefault();
        }
    };

    /**
     * Can run twice: once from init and again from bindData when the header is GONE, and each run
     * rewires the click listeners on the freshly looked-up views.
     */
    public void initHeader(View view) {
        if (view == null) {
            return;
        }
        // imageSearchInit assigns allChannelsTab and navigatorBar, so it must run before the
        // listeners below are set on them.
        View headerView = imageSearchInit(view);
        mLayoutContainer.initHeaderView(headerView);
        allChannelsTab.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A panel left from an earlier tap is dismissed before a new one is built.
                if (telmeLia != null) {
                    telmeLia.dismissOrGuide();
                }

                // The full tab panel is built only after tab data has arrived.
                if (mRepository.getTabResponse2C() == null || mRepository.getTabResponse2C().tabList == null) {
                    return;
                }

                //展开tab的交互效果
                TelmeLiaConfig floatConfig = new TelmeLiaConfig.Builder()
                        .setModal(true)
                        .setGravity(0)
                        .setOffset(0.0F, 0.0F)
                        .setSize(-1, -1)
                        .setAutoHide(true)
                        .setDraggable(true)
                        .build();

                // The adapter builds a float container whose content view is inflated in onStart
                // and whose tab exposures are tracked in onShow.
                telmeLia = new TelmeLia.Builder(getActivity(), floatConfig)
                        .setAdapter(new ICellContainerAdapter() {
                            @Override
                            public ICellContainer onCreate(Activity act, TelmeLiaConfig cellConfig, Handler handler) {
                                return new BaseFloatContainer(cellConfig, handler) {

                                    // Fills the grid from getAllTabData2C, which keeps every tab
                                    // type; the search bar, the tips text and the gray mask all
                                    // just dismiss the panel.
                                    private View createView(Activity act) {
                                        View root = LayoutInflater.from(act).inflate(R.layout.layout_expand_all_tabs_2c, null);
                                        RecyclerView allButton = root.findViewById(R.id.all_button);
                                        // The non-scrolling manager lets the rows lay out as a
                                        // fixed grid inside the panel.
                                        allButton.setLayoutManager(new NonScrollableLayoutManager(getContext()));
                                        allButton.setAdapter(new ExpandAllTabsButtonAdapter(getAllTabData2C()));
                                        View.OnClickListener listener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (telmeLia != null) {
                                                    telmeLia.dismissOrGuide();
                                                }
                                            }
                                        };
                                        root.findViewById(R.id.top_search_bar).setOnClickListener(listener);
                                        root.findViewById(R.id.text_tips).setOnClickListener(listener);
                                        root.findViewById(R.id.gray_mask).setOnClickListener(listener);
                                        return root;
                                    }

                                    @Override
                                    public void onStart(Activity act) {
                                        super.onStart(act);
                                        // The content is built each time the container starts, so
                                        // it reflects the tab response at that moment.
                                        addContentViewToRoot(createView(act));
                                    }

                                    @Override
                                    public void onShow(Activity act, ViewGroup container) {
                                        super.onShow(act, container);
                                        // One exposure per panel entry, prefixed "allchannel-";
                                        // they are dropped while SpmB is still empty.
                                        for (V10TabItem2C item : getAllTabData2C()) {
                                            trackTopTabExpose("allchannel-" + item.getSpmD());
                                        }
                                    }

                                    @Override
                                    public Object getRenderHand() {
                                        return null;
                                    }
                                };
                            }
                        })
                        .build();

                // The click is tracked only when the panel is actually started, after the tab-data
                // guard.
                telmeLia.start();
                trackTopTabClick("allchannel");
            }
        });

        //设置搜索点击
        navigatorBar.setmSearchClick(new SearchNavigator.OnSearchClickListener() {
            @Override
            public void onSearchClick(JSONObject data) {
            }
        });

        // Tapping the search background opens the search input page through NavRouter.
        navigatorBar.setBgClickListener(new SearchNavigatorMarquee.OnSearchBgClickListener() {
            @Override
            public void onSearchBgClick() {
                NavRouter.create(getContext()).navigate(Uri.parse("http://search.acme.example/input/index.htm"));
            }
        });

    }

    /**
     * Making the header visible matters: bindData re-runs initHeader only when it finds this
     * header GONE.
     */
    private View imageSearchInit(View view) {
        View headerView = view.findViewById(R.id.home_v11_frag_header);
        headerView.setVisibility(View.VISIBLE);

        tabAllLayout = (FrameLayout) headerView.findViewById(R.id.all_tab_bg);
        tabLayout = headerView.findViewById(R.id.rv_home_tab);

        allChannelsTab = (LinearLayout) headerView.findViewById(R.id.all_tab);
        navigatorBar = headerView.findViewById(R.id.home_navigator);
        tvAll = (AppCompatTextView) headerView.findViewById(R.id.tv_all_tab);
        ivAll = (ImageView) headerView.findViewById(R.id.iv_all_tab);
        return headerView;
    }

    @Override
    public void onDestroyView() {
        // Only the container is released with the view; the EventBus, broadcast and service
        // registrations live until onDestroy.
        super.onDestroyView();
        //清空
        if (mLayoutContainer != null) {
            mLayoutContainer.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate and the views set up: gray filter, back-to-launcher listener,
        // EventBus, broadcast helper, screen listener, lifecycle service and service center.
        super.onDestroy();

        if (getActivity() != null && getActivity().getWindow() != null) {
            GrayManager.getInstance().clearViewGray(getActivity().getWindow().getDecorView());
        }
        HomeUtils.removeListener(this);
        FindFactoryTabComponent.destroy();
        // Unregisters only if registered, matching the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // loadData posts HomeLoadDataEvent as sticky; removing it stops a later subscriber from
        // receiving this page's stale load signal.
        EventBus.getDefault().removeStickyEvent(HomeLoadDataEvent.class);

        if (broadcastHelper != null) {
            broadcastHelper.unregister();
        }

        if (onScreenChangedListener != null) {
            com.taobao.android.autosize.d.e().n(onScreenChangedListener);
        }

        if (mLifeCycleService != null) {
            mLifeCycleService.onDestroy(this);
        }
        serviceCenter.destroyPage(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The account is pushed to EVO before super.onCreate runs.
        EVO.updateUserAccount(Login.getNick(), Login.getUserId());
        super.onCreate(savedInstanceState);

        HomeForceRefreshEventManager.INSTANCE.register();

        // The page must be attached and the global services registered before findSubService can
        // return the lifecycle service.
        serviceCenter.attachPage(this);
        serviceCenter.registerGlobal();
        mLifeCycleService = serviceCenter.findSubService(ILifeCycleService.class);
        if (mLifeCycleService != null) {
            mLifeCycleService.onCreate(savedInstanceState,this);
        }

        // Registers the tab and performance services on the same center that the adapter will
        // receive.
        initService();
        // The guard prevents a second registration of this subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Hooks onBackToLauncher, whose flag onResume consumes.
        HomeUtils.addListener(this);

        aliMemberService = ServiceLocator.get(AliMemberService.class);

        broadcastHelper = InsertCardBroadcastHelper.getInstance(getContext());
        broadcastHelper.register();

        // Screen adaptation, config pre-rendering and the delayed second-render mark are all set
        // up here, before onCreateView.
        adaptFoldDevice();
        preRenderNewHomePage();
        postHomeSecondRender();
        // Created here, before onCreateView passes it into the layout container.
        if (mCPageVM == null) {
            mCPageVM = ViewModelProviders.of(this).get(BaseCPageVM.class);
        }
    }

    /**
     * Builds the strip's tab list from three sources in order: the response list filtered to H5
     * and Native entries, else the adapter's current tabs, else a built-in list of four tabs. For
     * example, response types [Native, H5, Subpage, H5] give three tabs, with the Subpage entry
     * dropped. Each fallback tags cacheRenderSpan while that span is still open. A new list is
     * returned on every call, and callers index it by currentPosition.
     */
    public List<V10TabItem2C> getTabListData2C() {
        ArrayList<V10TabItem2C> datas = new ArrayList<>();
        if (mRepository.getTabResponse2C() != null) {
            List<V10TabComponentResponse2C.ItemsBean> items = mRepository.getTabResponse2C().tabList;
            if (items == null) {
                if (mHomeTabAdapter == null || mHomeTabAdapter.getTabs() == null || mHomeTabAdapter.getTabs().isEmpty()) {
                    // Built-in tabs: four fixed entries, two Native and two H5, used when neither
                    // the response nor the adapter has tabs.
                    datas.add(new V10TabItem2C("", "valdenor", "会员店", "https://cyber.acme.example/live_stream/native_livestream/dxuron4vc/index.html?sceneName=pegasus_3746907&pegasus_pageId=3746907&scene=home&traceId=213e3fd217423534311187365e1056&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200", "Native"));
                    datas.add(new V10TabItem2C("", "recommend", "推荐", "https://cyber.acme.example/acme_homepage/homepage/d3jl5ukj1/index.html?__pageId__=3782265&sceneName=pegasus_3782265&pegasus_pageId=3782265&traceId=213e3fd217423534311187365e1056&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200", "Native"));
                    datas.add(new V10TabItem2C("", "1688selected", "Acme严选", "https://pages.acme.example/wow/cbu/default/defaultv1/efbcw7TsXZhi7PeSbDxw/index.html?wh_pid=3788966&x-ssr=true&skeleton=true&__hideLoading__=1&x-fcc=snapshot&traceId=213e004117428199122916503e174d&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200", "H5"));
                    datas.add(new V10TabItem2C("", "ranking", "榜单", "https://pages.acme.example/wow/cbu/default/defaultv1/4ft6GWtx3NCpTpRBzXJ5/index.html?wh_pid=3772417&x-ssr=true&skeleton=true&x-fcc=snapshot&__hideLoading__=1&traceId=213e004117428199122916503e174d&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200", "H5"));
                    if (cacheRenderSpan != null) {
                        cacheRenderSpan.setTag("errorMsg2", "items == null default tab data");
                    }
                } else {
                    // Reusing the adapter's tabs keeps the current strip unchanged when a response
                    // arrives without a tab list.
                    datas.addAll(mHomeTabAdapter.getTabs());
                    if (cacheRenderSpan != null) {
                        cacheRenderSpan.setTag("errorMsg2", "items == null origin data");
                    }
                }
            } else {
                // Only H5 and Native entries become pager tabs; the panel's list in
                // getAllTabData2C keeps all types.
                for (V10TabComponentResponse2C.ItemsBean item : items) {
                    if ("H5".equals(item.getCalreRexType()) || "Native".equals(item.getCalreRexType())) {
                        datas.add(new V10TabItem2C(item.getTabTextColor(), item.getSpmD(), item.getTabText(), item.getTabUrl(), item.getCalreRexType()));
                    }
                }
            }
        } else {
            if (mHomeTabAdapter == null || mHomeTabAdapter.getTabs() == null || mHomeTabAdapter.getTabs().isEmpty()) {
                datas.add(new V10TabItem2C("", "valdenor", "会员店", "https://cyber.acme.example/live_stream/native_livestream/dxuron4vc/index.html?sceneName=pegasus_3746907&pegasus_pageId=3746907&scene=home&traceId=213e3fd217423534311187365e1056&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200", "Native"));
                datas.add(new V10TabItem2C("", "recommend", "推荐", "https://cyber.acme.example/acme_homepage/homepage/d3jl5ukj1/index.html?__pageId__=3782265&sceneName=pegasus_3782265&pegasus_pageId=3782265&traceId=213e3fd217423534311187365e1056&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200", "Native"));
                datas.add(new V10TabItem2C("", "1688selected", "Acme严选", "https://pages.acme.example/wow/cbu/default/defaultv1/efbcw7TsXZhi7PeSbDxw/index.html?wh_pid=3788966&x-ssr=true&skeleton=true&__hideLoading__=1&x-fcc=snapshot&traceId=213e004117428199122916503e174d&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200", "H5"));
                datas.add(new V10TabItem2C("", "ranking", "榜单", "https://pages.acme.example/wow/cbu/default/defaultv1/4ft6GWtx3NCpTpRBzXJ5/index.html?wh_pid=3772417&x-ssr=true&skeleton=true&x-fcc=snapshot&__hideLoading__=1&traceId=213e004117428199122916503e174d&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200", "H5"));
                if (cacheRenderSpan != null) {
                    cacheRenderSpan.setTag("errorMsg2", "mRepository.getTabResponse2C() == null default tab data");
                }
            } else {
                datas.addAll(mHomeTabAdapter.getTabs());
                if (cacheRenderSpan != null) {
                    cacheRenderSpan.setTag("errorMsg2", "mRepository.getTabResponse2C() == null origin data");
                }
            }
        }
        return datas;
    }

    /**
     * Unlike getTabListData2C it keeps every entry type, such as Subpage. It is reached only from
     * the panel, which is built after the click handler has checked that tabList is non-null.
     */
    public List<V10TabItem2C> getAllTabData2C() {
        List<V10TabItem2C> datas = new ArrayList<>();
        for (V10TabComponentResponse2C.ItemsBean item : mRepository.getTabResponse2C().tabList) {
            datas.add(new V10TabItem2C(item.getTabTextColor(), item.getSpmD(), item.getTabText(), item.getTabUrl(), item.getCalreRexType()));
        }
        return datas;
    }

    public void initService() {
        // 主页基础服务
        serviceCenter.registerService(mTabService);
        serviceCenter.registerService(pagePerformTrackService);
    }

    /**
     * 修改tab背景和图标
     */
    public void setTabTheme() {
        if (configBean == null || !configBean.isWhiteStyle) {
            // tab改为深黑色
            tabLayout.setTabTextColors(Color.parseColor("#de000000"), Color.parseColor("#de000000"));
            tvAll.setTextColor(Color.parseColor("#de000000"));
            ivAll.setImageResource(R.drawable.all_tab_icon_down);

            tabLayout.setTabIndicatorColor("#FF5B00");
            // Runs after the base colors so each tab's own text color overrides them.
            changeTabTextColor(getTabListData2C());
            // With no config at all, the default white theme, the default strip background and an
            // empty refresh theme are restored.
            if (configBean == null) {
                mLayoutContainer.changeThemeColor("#FFFFFF");
                allChannelsTab.setBackgroundResource(0);
                tabAllLayout.setBackgroundResource(R.drawable.home_tab_to_c_bg);
                mLayoutContainer.changeRefreshTheme2C("","");
            } else {// 有配置时根据背景图和背景色切换
                // With a config, the strip backgrounds become transparent whenever an image or a
                // color is set, so the container background that setStyle applies shows through.
                String configBgImageUrl = getConfigBgImageUrl();
                String bgImageColor = configBean.bgImageColor;
                if (TextUtils.isEmpty(configBgImageUrl) && TextUtils.isEmpty(bgImageColor)) {
                    mLayoutContainer.changeThemeColor("#FFFFFF");
                    allChannelsTab.setBackgroundResource(0);
                } else {
                    allChannelsTab.setBackgroundResource(R.color.transparent_color);
                    tabAllLayout.setBackgroundResource(R.color.transparent_color);
                }
            }
        }

        if (!isHidden && getActivity() != null) {
            SemiFloatHelper.changeStatusBarStyle(getActivity(), !isTopWhiteStyle);
        }

        if (navigatorBar != null) {
            navigatorBar.setWhiteStyle(isTopWhiteStyle);
        }
    }

    /**
     * @return 根据两个字段的配置返回可用的背景图片链接地址
     */
    private String getConfigBgImageUrl() {
        if (configBean == null) {
            return null;
        }
        final String bgImageUrlForAndroid = configBean.bgImageUrlForAndroid;
        final String bgImageUrlV2 = configBean.bgImageUrlV2;
        return TextUtils.isEmpty(bgImageUrlForAndroid) ? bgImageUrlV2 : bgImageUrlForAndroid;
    }

    /**
     * 定制tab文字颜色
     */
    private void changeTabTextColor(List<V10TabItem2C> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        try {
            for (int i = 0; i < datas.size(); i++) {
                V10TabItem2C data = datas.get(i);
                if (data == null) {
                    continue;
                }
                String tabTextColor = data.getTabTextColor();
                if (TextUtils.isEmpty(tabTextColor)) {
                    continue;
                }
                TabViewV2 tabView = tabLayout.getTabView(i);
                if (tabView == null || tabView.getContentView() == null) {
                    continue;
                }
                ((V11HomeTabView2C) tabView.getContentView()).setTextColor(tabTextColor);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "changeTabTextColor error", e);
        }
    }

    /**
     * Sends the launch-tab index as a custom tracking event.
     */
    private void eventLaunchTab(String index) {
        HashMap<String, String> ctrlPair = new HashMap<>();
        ctrlPair.put("index", index);
        DataTrack.getInstance().customEvent("", "launchTab2C", ctrlPair);
    }

    /**
     * Called with cached data from init and with fresh data from the loadData callback. It builds
     * tabs, creates the adapter or refreshes the existing one, and then re-themes; empty data ends
     * the trace with DataIsNull and changes nothing.
     */
    public void bindData(HomeSharedData layoutProtocolDO) {
        FalcoBusinessSpan bindHomeDataSpan = FalcoTraceHelper.INSTANCE.traceBindHomeDataStart();
        if (HomeSharedData.dataIsEmpty(layoutProtocolDO)) {
            FalcoTraceHelper.INSTANCE.traceBindHomeDataEnd(bindHomeDataSpan, "DataIsNull", TAG);
            return;
        }
        // A header left GONE is set up again and the strip is re-linked to the pager with a fresh
        // selection listener.
        if (getView() != null && getView().findViewById(R.id.home_v11_frag_header).getVisibility() == View.GONE) {
            initHeader(getView());
            tabLayout.setupWithViewPager(viewPager, 0, getOnTabSelectedListenerV2());
        }

        // Set before the tab exposures below, which are skipped while SpmB is empty.
        this.SpmB = layoutProtocolDO.getSpmb();

        List<V10TabItem2C> tabs = getTabListData2C();
        Home2CTabSpacingUtil.calculate(tabs);
        mTabService.setTabs(tabs);
        // With an existing adapter the tabs are swapped only when checkDiff reports a change; the
        // current page is reloaded either way, and each reason for skipping the reload is recorded
        // as an errorMsg1 tag on the bind span.
        if (mHomeTabAdapter != null) {
            List<V10TabItem2C> oldTabs = mHomeTabAdapter.getTabs();
            boolean isTabReset = mHomeTabAdapter.checkDiff(oldTabs, tabs);
            if (isTabReset) {
                DisplayHelperUtils.clearViewpagerCache(viewPager);
                mHomeTabAdapter.setTabs(tabs);
                mHomeTabAdapter.setPrefetchPageLayout(layoutProtocolDO.getPrefetchPageLayout());
                mHomeTabAdapter.notifyDataSetChanged();
                tabLayout.setTabsFromPagerAdapter(mHomeTabAdapter);
                // 默认选中第二个tab
                tabLayout.selectTab(1);
                for (V10TabItem2C item : tabs) {
                    trackTopTabExpose(item.getSpmD());
                }
                trackTopTabExpose("allchannel");
            }

            if (mHomeTabAdapter == null) {
                FalcoTraceHelper.INSTANCE.addTag(bindHomeDataSpan, "errorMsg1", "falco_error_V10HomeFragment2C_mHomeTabAdapter_is_null");
                AppLogger.debug("ReloadCheck", "mHomeTabAdapter is null");
            } else if (mHomeTabAdapter.getCurrentFragment() == null) {
                FalcoTraceHelper.INSTANCE.addTag(bindHomeDataSpan, "errorMsg1", "falco_error_V10HomeFragment2C_currentFragment_is_null");
                AppLogger.debug("ReloadCheck", "currentFragment is null");
            } else {
                if (!mHomeTabAdapter.getCurrentFragment().isAdded()) {
                FalcoTraceHelper.INSTANCE.addTag(bindHomeDataSpan, "errorMsg1", "falco_error_V10HomeFragment2C_currentFragment_not_added");
                AppLogger.debug("ReloadCheck", "currentFragment not added");
                } else {
                    if (mHomeTabAdapter.getCurrentRefreshableFragment() == null) {
                        FalcoTraceHelper.INSTANCE.addTag(bindHomeDataSpan, "errorMsg1", "falco_error_V10HomeFragment2C_currentRefreshableFragment_is_null");
                        AppLogger.debug("ReloadCheck", "currentRefreshableFragment is null");
                } else {
                    // The reload runs only when the current page exists, is added and has a
                    // refreshable fragment.
                    mHomeTabAdapter.getCurrentRefreshableFragment().reload();
                        AppLogger.debug("ReloadCheck", "reload executed");
                        FalcoTraceHelper.INSTANCE.addTag(bindHomeDataSpan, "reloadPage", mHomeTabAdapter.getCurrentRefreshableFragment().toString());
                    }
                }
            }
        } else {
            FalcoTraceHelper.INSTANCE.addTag(bindHomeDataSpan, "reloadPage", "init");
            // 首次初始化adapter
            mHomeTabAdapter = new V10HomeTabAdapter2C(V10HomeFragment2C.this, viewPager, tabs, mRepository.getFirstTabLayoutProtocol2C(), serviceCenter);
            if(mOnStickScrollListener != null){
                mHomeTabAdapter.setOnStickScrollListener(mOnStickScrollListener);
            }
            viewPager.setAdapter(mHomeTabAdapter);
            tabLayout.setupWithViewPager(viewPager, 0, getOnTabSelectedListenerV2());
            // Only the first creation jumps to page 1, without animation; later rebinds keep the
            // user's page.
            if (isFirst) {
                isFirst = false;
                viewPager.setCurrentItem(1, false);
            }
            for (V10TabItem2C item : tabs) {
                trackTopTabExpose(item.getSpmD());
            }
            trackTopTabExpose("allchannel");
        }

        // A missing tab response keeps the previous configBean.
        if (mRepository.getTabResponse2C() != null) {
            configBean = mRepository.getTabResponse2C().staticPromotionConfig;
        }
        // The view model is updated before setHomeLayoutContainerConfig reads its config, and the
        // three styling calls run in order: base tab colors, then background and white style, then
        // container config.
        mCPageVM.updateTabData(mRepository.getTabResponse2C());
        mCPageVM.updateHomeSharedData(layoutProtocolDO);
        setTabTheme();
        setStyle();
        setHomeLayoutContainerConfig();
        // A search-bar failure is logged so it cannot abort the rest of the bind or its trace end.
        try {
            initSearchBar();
        } catch (Exception e) {
            AppLogger.error(TAG, "initNavigator error", e);
        }
        // Posted so the fold-device fetch runs after the pager has processed the adapter changes
        // above.
        viewPager.post(this::fetchFoldDeviceDataIfNeeded);

        FalcoTraceHelper.INSTANCE.traceBindHomeDataEnd(bindHomeDataSpan, "", TAG);

    }

    /**
     * Each call creates a new listener and stores it in the field.
     */
    private ViewPager2TabSelectedListener getOnTabSelectedListenerV2() {
        onTabSelectedListenerV2 = new V10HomeTabOnSelectedListener(getContext(), viewPager);
        return onTabSelectedListenerV2;
    }

    /**
     * 初始化搜索栏
     */
    public void initSearchBar() {
        if (mRepository != null && mRepository.getSearchBarComponentDO() != null) {
            CTComponentDO componentDO = mRepository.getSearchBarComponentDO();
            HotWordRequester.getInstance().loadDataBinding(componentDO);
            searchBarHotWordsChange();
        }
    }

    /**
     * 搜索词请求数据，如果成功动态改变词条
     */
    private void searchBarHotWordsChange() {
        // The callback applies the new words and then the navigator style, which also re-applies
        // the container config.
        HotWordRequester.getInstance().requestHotWords(new V10HomeSearchHotWordChangeListener() {

            @Override
            public void searchHotWordChange(@Nullable V10SearchBarResponse searchBarResponse, boolean needForceRefresh) {

                updateHotWord(searchBarResponse, needForceRefresh);

                setNavigatorBarStyle();
            }
        });
    }

    /**
     * 当前tab spmd切换
     */
    private void setCurrentTabSpmd() {
        // The bounds check uses a freshly built tab list; for example, currentPosition 4 with four
        // tabs returns without changes.
        if(currentPosition < 0 || currentPosition >= getTabListData2C().size()){
            return;
        }
        navigatorBar.setCurrentTab(getTabListData2C().get(currentPosition).getSpmD());
    }

    /**
     * @Descripttion ：设置搜索栏样式
     */
    private void setNavigatorBarStyle(){
        if(configBean != null){
            boolean isWhiteStyle = configBean.isWhiteStyle;
            if(navigatorBar != null){
                navigatorBar.setWhiteStyle2(isWhiteStyle);
            }
        } else{
            if(navigatorBar != null){
                navigatorBar.setWhiteStyle2(false);
            }
        }
        setHomeLayoutContainerConfig();
    }

    /**
     * Reads both values from mCPageVM, so it reflects whatever bindData last stored there.
     */
    private void setHomeLayoutContainerConfig() {
        if (mLayoutContainer != null) {
            mLayoutContainer.setHomeLayoutContainerConfig(mCPageVM.getStaticPromotionConfigForCSecond(), mCPageVM.getCSecondControl());
        }
    }

    /**
     * @Descripttion ：设置样式变化
     * 动态背景图片、颜色，默认背景图定制
     */
    private void setStyle() {
        if (configBean != null) {
            String configBgImageUrl = getConfigBgImageUrl();
            String bgImageColor = configBean.bgImageColor;
            boolean isWhiteStyle = configBean.isWhiteStyle;
            if (!TextUtils.isEmpty(configBgImageUrl)) {
                allChannelsTab.setBackgroundResource(R.color.transparent_color);
                tabAllLayout.setBackgroundResource(R.color.transparent_color);
                mLayoutContainer.changeThemeImage(configBgImageUrl);
            } else if (!TextUtils.isEmpty(bgImageColor)) {
                allChannelsTab.setBackgroundResource(R.color.transparent_color);
                tabAllLayout.setBackgroundResource(R.color.transparent_color);
                mLayoutContainer.changeThemeColor(bgImageColor);
            } else {
                mLayoutContainer.changeThemeColor("#FFFFFF");
                allChannelsTab.setBackgroundResource(0);
                tabAllLayout.setBackgroundResource(R.drawable.home_tab_to_c_bg);
            }
            mLayoutContainer.changeRefreshTheme2C(configBean.refreshBgColor, configBean.refreshColor);
            // White style sets text, the all-tab label and the indicator to white with the white
            // arrow; otherwise the dark colors return and per-tab colors are re-applied.
            if (isWhiteStyle) {
                tabLayout.setTabTextColors(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
                tvAll.setTextColor(Color.parseColor("#FFFFFF"));
                tabLayout.setTabIndicatorColor("#FFFFFF");
                ivAll.setImageResource(R.drawable.all_tab_icon_down_white);
            } else {
                tabLayout.setTabTextColors(Color.parseColor("#de000000"), Color.parseColor("#de000000"));
                tvAll.setTextColor(Color.parseColor("#de000000"));
                ivAll.setImageResource(R.drawable.all_tab_icon_down);
                tabLayout.setTabIndicatorColor("#FF5B00");
                changeTabTextColor(getTabListData2C());
            }
        }
        // Clears and re-applies the selected state on the tab at currentPosition after the colors
        // above have changed; a missing view is only logged.
        if (tabLayout.getTabView(currentPosition) != null) {
            tabLayout.getTabView(currentPosition).setSelected(false);
            tabLayout.setSelectedTabView(currentPosition);
        } else {
            AppLogger.debug(TAG, "V10HomeFragment setTabTheme " + currentPosition);
        }
    }

    /// ###################  请求数据 + 页面数据回调填充  ###############################

    public void loadData() {
        // Loads without a region map.
        loadData(null);
    }

    /**
     * Without a context nothing happens. The sticky HomeLoadDataEvent is posted before the
     * request, success goes to bindData and failure changes nothing.
     */
    public void loadData(Map<String, String> regionMap) {
        if (getContext() == null) {
            return;
        }
        EventBus.getDefault().postSticky(new HomeLoadDataEvent());
        mRepository.getData(new V10HomeRepository.Callback<HomeSharedData>() {
            @Override
            public void onSuccess(HomeSharedData dimension) {
                bindData(dimension);
            }

            @Override
            public void onFailed() {

            }
        }, "NEW_C_PAGE", regionMap);
        // The container is told about interactivity right after the request starts; the response
        // may arrive later.
        if (isInteractive) {
            mLayoutContainer.onInteractive();
        }
    }

    @Override
    public void onHomeInteractive() {
        EventBus.getDefault().post(new HomeRenderFinishEvent());
        if (!aliMemberService.isLogin()) {
            isInteractive = true;
            loadDataWhenInteractive();
        } else {//登录情况下
            userId = aliMemberService.getUserId();
            isInteractive = true;
            loadDataWhenInteractive();
        }

        if (navigatorBar != null) {
            navigatorBar.onHomeInteractive();
        }

        long createViewTs = -1;
        if (createViewTime > 0) {
            createViewTs = System.currentTimeMillis() - createViewTime;
        }
        FalcoTraceHelper.INSTANCE.traceCacheRenderEnd(cacheRenderSpan, "", TAG, createViewTs);
        if (cacheRenderSpan != null) {
            long secondRenderTs = cacheRenderSpan.finishTime() - cacheRenderSpan.startTime();
            FalcoTraceHelper.INSTANCE.traceHomeSecondRenderStart(secondRenderTs);
        }
        // Clearing the span stops getTabListData2C from tagging it after this point.
        cacheRenderSpan = null;
        if (mLifeCycleService != null) {
            mLifeCycleService.onHomeInteractive();
        }

        WidgetUtils.Companion.updateHomeWidgetsByOrange();
    }

    /**
     * 可交互时加载数据
     */
    private void loadDataWhenInteractive() {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            loadData();
        } else {
            // 未resume时延迟到onResume加载
            needLoadDataWhenResume = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if ((mIsBackDoubleClick != null && mIsBackDoubleClick)) {
            refreshCurrentFragment();
        } else if (isInteractive) {
            searchBarHotWordsChange();
        }
        mIsBackDoubleClick = null;

        if (needLoadDataWhenResume) {
            loadData();
            needLoadDataWhenResume = false;
        }

        resetRefresh();
    }

    /**
     * 当前tab回到顶部并刷新
     */
    public void refreshCurrentFragment() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IHomeTempBridge) {
            IHomeTempBridge hasScrollTop = (IHomeTempBridge) fragment;
            hasScrollTop.scrollBackTop();
            hasScrollTop.refresh();
        }
    }

    @Override
    public void onBackToLauncher() {
        mIsBackDoubleClick = true;
    }

    @Override
    public String getPrefixPageName() {
        if (mHomeTabAdapter == null) {
            return "";
        }
        Fragment currentFragment = mHomeTabAdapter.getCurrentFragment();
        return currentFragment instanceof IHomeTempBridge ? ((IHomeTempBridge) currentFragment).getSubPageName() : "";
    }

    @Override
    public void onPageAppear() {
        super.onPageAppear();
        if (mLifeCycleService != null) {
            mLifeCycleService.onPageAppear(this);
        }
    }

    @Override
    public void onPageDisAppear(boolean isFinish) {
        super.onPageDisAppear(isFinish);
        if (mLifeCycleService != null) {
            mLifeCycleService.onPageDisAppear(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginStatusHolder holder) {
        if (!isInteractive) {
            return;
        }
        String userId = aliMemberService.getUserId();
        switch (holder.getLoginStatus()) {
            case SUCCESS:
                if (TextUtils.isEmpty(this.userId)) {
                    loadData();
                    this.userId = userId;
                } else {
                    if (!TextUtils.isEmpty(this.userId) && !this.userId.equals(userId)) {
                        this.userId = userId;
                        loadData();
                    }
                }
                break;
            case WEEDOUT:
                this.userId = null;
                loadData();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TextHolder holder) {
        if ("show".equals(holder.getText())) {
            WidgetUtils.Companion.showFloatWindow();
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ReloadEvent reloadEvent) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RegionChangedEvent regionChangedEvent) {
        String userId = aliMemberService.getUserId();
        if (regionChangedEvent != null && !TextUtils.isEmpty(userId)) {
            String regionCode = regionChangedEvent.getRegionCode();
            MemberRegionApi memberRegionApi = new MemberRegionApi();
            memberRegionApi.updateRegion(Long.parseLong(userId), new NetDataListener() {
                @Override
                public void onDataArrive(NetResult data) {
                    TaskExecutor2.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            toUpdate(data, regionCode);
                        }
                    });
                }

                @Override
                public void onProgress(String status, int progress, int step) {
                }
            }, regionCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshPageEvent event) {
        if (!isHidden()) {
            refreshCurrentFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeForceRefreshEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackToHomeEvent event) {
        if (viewPager != null && tabLayout != null) {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0, true);
                tabLayout.setSelectedTabView(0);
            }
        }
    }

    /**
     * Runs off the main thread. Success needs response code 200, BaseOutDo data and a JSON
     * "result" field equal to "true"; every other case, including exceptions, shows the same
     * failure toast.
     */
    private void toUpdate(NetResult finalResult, final String regionCode) {
        try {
            if (finalResult == null || finalResult.getResponseCode() != 200) {
                ToastUtils.showToastSafe(0, "切换失败", false);
                return;
            }
            Object data = finalResult.data;
            if (data == null || !(data instanceof BaseOutDo)) {
                ToastUtils.showToastSafe(0, "切换失败", false);
                return;
            }

            JSONObject jsonObject = JSON.parseObject(((BaseOutDo) data).getData().toString());
            String result = jsonObject.getString("result");
            if (!"true".equals(result)) {
                ToastUtils.showToastSafe(0, "切换失败", false);
                return;
            }
            Handler_.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    saveAreaAndLoad(regionCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastSafe(0, "切换失败", false);
        }
    }

    /**
     * The region is stored under the user id plus "_area", for example "42_area", before the page
     * reloads.
     */
    private void saveAreaAndLoad(String regionCode) {
        SessionManager.getInstance(DataProviderFactory.getApplicationContext()).saveStorage(this.userId + "_area", regionCode);
        loadData();
    }

    @Override
    public Fragment getCurrentFragment() {
        if (mHomeTabAdapter != null) {
            return mHomeTabAdapter.getCurrentFragment();
        }
        return null;
    }

    @Override
    public boolean isScrollInTop() {
        IScrollInTop scrollInTop = (IScrollInTop) mHomeTabAdapter.getCurrentRefreshableFragment();
        return scrollInTop != null && scrollInTop.isScrollInTop();
    }

    @Override
    public void scrollBackTop() {
    }

    @Override
    public void reload(boolean useCache, Map<String, String> regionMap) {
        loadData();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    @Override
    public void resetRefresh() {
        if (mLayoutContainer != null) {
            mLayoutContainer.resetRefresh();
        }
    }

    @Override
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener listener) {
        mOnStickScrollListener = listener;
    }

    /**
     * Tracks page changes: it re-themes when the page changes, updates currentPosition, syncs the
     * stick state and hot words, and reports clicks.
     */
    public class HomeOnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Pages other than 0 and 1 reset the pager cache.
            if(position != 0 && position != 1){
                DisplayHelperUtils.resetViewpagerCache(viewPager);
            }
            AppLogger.debug(TAG, "onPageSelected:" + position);
            DataTrack.getInstance().customEvent("home_page_selected_" + position);
            if (currentPosition != position) {
                // The disappear event names the previous position, since currentPosition still
                // holds it here.
                DataTrack.getInstance().customEvent("Home", "Page_Home_tab" + currentPosition + "_disappear", "", "", null);
            }
            if (currentPosition != position) {
                // Indexes the adapter's tabs by pager position, the same list the strip shows.
                List<V10TabItem2C> tabs = mHomeTabAdapter.getTabs();
                V10TabItem2C item = tabs.get(position);
                // The member shop tab is recognised by either its spmD or its label, and it uses
                // its own promotion config. Every other tab uses the shared one. Without a tab
                // response, as with the built-in tabs, the current config is kept.
                if (mRepository.getTabResponse2C() != null && ("valdenor".equals(item.getSpmD()) || "会员店".equals(item.getTabText()))) {
                    // 处理样式配置
                    configBean = mRepository.getTabResponse2C().staticPromotionConfigForMember;;
                } else if (mRepository.getTabResponse2C() != null) {
                    // 处理样式配置
                    configBean = mRepository.getTabResponse2C().staticPromotionConfig;
                }
                // During this re-theme currentPosition still points at the previous page.
                setTabTheme();
                setStyle();
                setNavigatorBarStyle();
            }
            // Updated before setCurrentTabSpmd and the bar-state lookup, which both read it.
            currentPosition = position;
            // 当前tab spmd切换
            setCurrentTabSpmd();
            // The stick listener receives 1 when this page's bar is in BACK_TO_TOP state and 0
            // otherwise.
            if (mOnStickScrollListener != null &&
                    V10BarStateManager.getInstance().getFragmentState(currentPosition) == V10BarStateManager.V10BarState.BACK_TO_TOP
            ) {
                mOnStickScrollListener.onScrolled(1);
            } else if(mOnStickScrollListener != null) {
                mOnStickScrollListener.onScrolled(0);
            }

            // 切换tab的时候更新搜索词
            if (navigatorBar != null && mRepository.getSearchWords2C() != null) {
                JSONArray[] goodsHotWords = mRepository.getSearchWords2C();
                navigatorBar.setHotWords(goodsHotWords[0], needForceRefreshHotWord);
            }
            // Selections made before the home is interactive are not tracked as clicks.
            if (isInteractive) {
                List<V10TabItem2C> datas = getTabListData2C();
                trackTopTabClick(datas.get(position).getSpmD());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // Forwards scroll state to the listener shared with the layout container.
            mPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Skips tracking when either the index or SpmB is empty; spm-cnt is built from SpmB's
     * dot-separated parts plus "home-tab" and the index.
     */
    private void trackTopTabClick(String index) {
        if (!TextUtils.isEmpty(index) && !TextUtils.isEmpty(SpmB)) {
            HashMap<String, String> ctrlPair = new HashMap<>();
            ctrlPair.put("spm-cnt", SpmUtil.appendSpmD(SpmB.split("\\."), "home-tab", index));
            ctrlPair.put("arg1_none_prefix", "true");

            DataTrack.getInstance().viewClick("", "PageHome2C_homeTab_" + index, ctrlPair);
        }
    }

    /**
     * Same spm-cnt rule as trackTopTabClick, reported as an exposure.
     */
    private void trackTopTabExpose(String index) {
        if (!TextUtils.isEmpty(index) && !TextUtils.isEmpty(SpmB)) {
            HashMap<String, String> ctrlPair = new HashMap<>();
            ctrlPair.put("spm-cnt", SpmUtil.appendSpmD(SpmB.split("\\."), "home-tab", index));
            ctrlPair.put("arg1_none_prefix", "true");

            DataTrack.getInstance().viewExpose("", "PageHome2C_homeTab_" + index, 0, ctrlPair);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollTopEvent event) {
        ExperimentManager2.put(new DefaultVariationGroup("AB_", "202501081055_3577"));
        String bucket = ExperimentManager2.getValue("AB_", "202501081055_3577", "bucket", "old");
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge) {
            IHomeTempBridge fragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
            if (V10BarStateManager.getInstance().getFragmentState(currentPosition) == V10BarStateManager.V10BarState.BACK_TO_TOP) {
                if ("new".equals(bucket)) {
                    fragment.scrollBackTop();
                    if (mLayoutContainer != null) {
                        mLayoutContainer.refreshing();
                    }
                } else {
                    fragment.scrollBackTop();
                }
            }
            V10BarStateManager.getInstance().setState(currentPosition, V10BarStateManager.V10BarState.REFRESH);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollRecommendEvent event) {
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge) {
            IHomeTempBridge fragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
            if (V10BarStateManager.getInstance().getFragmentState(currentPosition) == V10BarStateManager.V10BarState.REFRESH) {
                fragment.scrollBackTop();
                mLayoutContainer.refreshing();
            }
            V10BarStateManager.getInstance().setState(currentPosition, V10BarStateManager.V10BarState.REFRESH);
        }
    }

    @Subscribe
    public void onEvent(RefreshListEvent event) {
        if (event.getPropertyValue() == null || event.getPropertyValue().getValue() == null) {
            return;
        }
        if (mOnStickScrollListener != null) {
            mOnStickScrollListener.onScrolled(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GoHomeTabEvent event) {
        if (event.getTab() == 0) {
            viewPager.setCurrentItem(event.getSubTab(), true);
            tabLayout.setSelectedTabView(event.getSubTab());
            if (null == mHomeTabAdapter || !(mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge)) {
                return;
            }
            //激发自动滚动
            IHomeTempBridge fragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();

            switch (event.getStatus()) {
                case "recommend":
                    fragment.scrollToStick();
                    break;
                case "top":
                    fragment.scrollBackTop();
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(SplashResultEvent event) {
        if (TextUtils.isEmpty(event.actionUrl) || TextUtils.isEmpty(event.key)) {
            return;
        }
        int count = tabLayout.getTabCount();
        for (int index = 0; index < count; index++) {
            DPLTab2 tab = tabLayout.getTabAt(index);
            if (tab == null) {
                continue;
            }
            View tabView = tab.getCustomView();
            if (tabView == null) {
                continue;
            }
            Object tag = tabView.getTag(R.id.POP_ANIM_TARGET);
            if (!(tag instanceof String)) {
                continue;
            }
            String popAnimTarget = (String) tag;
            if (tabView instanceof IHomeTabView) {
                IHomeTabView homeTabView = (IHomeTabView) tabView;
                if (popAnimTarget.equals(event.key)) {
                    homeTabView.loadLottie(event.actionUrl);
                } else {
                    if (homeTabView.isLottieShow()) {
                        homeTabView.hideLottie();
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentFragment() != null && mHomeTabAdapter.getCurrentFragment().isAdded()) {
            mHomeTabAdapter.getCurrentFragment().onHiddenChanged(hidden);
        }
        if (getActivity() != null) {
            if (hidden) {
                DataTrack.getInstance().customEvent(null, "Page_willDisappear", "", "", null);
                SemiFloatHelper.changeStatusBarStyle(getActivity(), true);
            } else {
                SemiFloatHelper.changeStatusBarStyle(getActivity(), !isTopWhiteStyle);
            }
        }
    }

    /**
     * 更新搜索词
     */
    private void updateHotWord(@Nullable V10SearchBarResponse searchBarResponse, boolean needForceRefresh) {
        if (navigatorBar != null && searchBarResponse != null && searchBarResponse.config != null
                && searchBarResponse.config.goodsHotWords != null) {
            Config searchBarStaticData = new Config();
            searchBarStaticData.isWhiteStyle = "false";
            JSONArray[] goodsHotWords = { searchBarResponse.config.goodsHotWords};
            mRepository.setSearchWords2C(goodsHotWords);
            if(searchBarResponse.searchBarStaticData != null) {
                searchBarStaticData = searchBarResponse.searchBarStaticData;
            }
            searchBarStaticData.setBoldStyle("true");
            navigatorBar.setConfig(searchBarStaticData);
            navigatorBar.setHotWords(goodsHotWords[0], needForceRefresh);
            if (mRepository != null && mRepository.getSearchBarComponentDO() != null) {
                CTComponentDO searchBarComponentDO = mRepository.getSearchBarComponentDO();
                // The exposure namespace joins the component type and id with an underscore.
                String namespace = searchBarComponentDO.getComponentType() + "_" + searchBarComponentDO.getId();
                HashMap<String, String> ctrlPair = new HashMap<>();
                ctrlPair.put("spm-cnt", searchBarComponentDO.getSpmc());
                ctrlPair.put("expoData", UTUtils.getNavigatorExpoData(goodsHotWords[0]));
                DataTrack.getInstance().viewExpose(null, namespace, 0, ctrlPair);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ZenlaRex event manager is created lazily, on the first pause, and only once.
        initZenlarexEventManager();
    }

    private void initZenlarexEventManager() {
        if (mZenlarexEventManager == null) {
            mZenlarexEventManager = new V10ZenlarexEventManager(this);
        }
    }

    /**
     * Reached from posted screen-change callbacks, so the container may already be gone; the null
     * check covers that.
     */
    private void updateRefreshViewLayoutParams() {
        if(mLayoutContainer != null) {
            mLayoutContainer.updateRefreshViewLayoutParams();
        }
    }

    /**
     * Lays the panel's tabs out four per row; selectedIndex is the pager position at construction
     * and marks one button with the selected style.
     */
    public class ExpandAllTabsButtonAdapter extends RecyclerView.Adapter<ExpandAllTabsButtonAdapter.ButtonViewHolder> {

        private final List<V10TabItem2C> buttonLabels;
        private int selectedIndex;

        public ExpandAllTabsButtonAdapter(List<V10TabItem2C> buttonLabels) {
            this.buttonLabels = buttonLabels;
            this.selectedIndex = currentPosition;
        }

        @Override
        public int getItemCount() {
            // Rounds up, so 10 tabs give 3 rows and the last row shows 2 buttons.
            return (int) Math.ceil(buttonLabels.size() / 4.0);
        }

        @Override
        public void onBindViewHolder(@NonNull ButtonViewHolder holder, final int position) {
            // Row r covers entries 4r to 4r+3; row 2 shows entries 8 to 11.
            final int index = position * 4;
            // A recycled row gets its buttons' default style back unless they are selected. Rows
            // rely on selectedIndex, which is fixed when the adapter is built.
            if (selectedIndex == index) {
                holder.button1.setTextColor(0xFFFF5B00);
                holder.button1.setTypeface(null, Typeface.BOLD);
                holder.button1.setBackgroundResource(R.drawable.bg_layout_expand_all_tabs_button_selected_2c);
            } else {
                holder.restoreDefaultStyle(holder.button1, 0);
            }
            if (selectedIndex == index + 1) {
                holder.button2.setTextColor(0xFFFF5B00);
                holder.button2.setTypeface(null, Typeface.BOLD);
                holder.button2.setBackgroundResource(R.drawable.bg_layout_expand_all_tabs_button_selected_2c);
            } else {
                holder.restoreDefaultStyle(holder.button2, 1);
            }
            if (selectedIndex == index + 2) {
                holder.button3.setTextColor(0xFFFF5B00);
                holder.button3.setTypeface(null, Typeface.BOLD);
                holder.button3.setBackgroundResource(R.drawable.bg_layout_expand_all_tabs_button_selected_2c);
            } else {
                holder.restoreDefaultStyle(holder.button3, 2);
            }
            if (selectedIndex == index + 3) {
                holder.button4.setTextColor(0xFFFF5B00);
                holder.button4.setTypeface(null, Typeface.BOLD);
                holder.button4.setBackgroundResource(R.drawable.bg_layout_expand_all_tabs_button_selected_2c);
            } else {
                holder.restoreDefaultStyle(holder.button4, 3);
            }

            // Slots past the list end are INVISIBLE, not GONE, so they keep their space and the
            // columns stay aligned.
            if (index < buttonLabels.size()) {
                holder.button1.setText(buttonLabels.get(index).getTabText());
                holder.button1.setVisibility(View.VISIBLE);
            } else {
                holder.button1.setVisibility(View.INVISIBLE);
            }

            if (index + 1 < buttonLabels.size()) {
                holder.button2.setText(buttonLabels.get(index + 1).getTabText());
                holder.button2.setVisibility(View.VISIBLE);
            } else {
                holder.button2.setVisibility(View.INVISIBLE);
            }

            if (index + 2 < buttonLabels.size()) {
                holder.button3.setText(buttonLabels.get(index + 2).getTabText());
                holder.button3.setVisibility(View.VISIBLE);
            } else {
                holder.button3.setVisibility(View.INVISIBLE);
            }

            if (index + 3 < buttonLabels.size()) {
                holder.button4.setText(buttonLabels.get(index + 3).getTabText());
                holder.button4.setVisibility(View.VISIBLE);
            } else {
                holder.button4.setVisibility(View.INVISIBLE);
            }

            // The tapped button adds its offset to the row start. Subpage entries with a URL open
            // it; Subpage entries without one, and H5 or Native entries, select their strip tab.
            // Other types only track. The panel is dismissed after every tap.
            View.OnClickListener onClickListener = (v) -> {
                int currentIndex = index;
                if (v == holder.button2) {
                    currentIndex += 1;
                } else if (v == holder.button3) {
                    currentIndex += 2;
                } else if (v == holder.button4) {
                    currentIndex += 3;
                }

                if (currentIndex < buttonLabels.size()) {
                    V10TabItem2C item = buttonLabels.get(currentIndex);
                    if ("Subpage".equals(item.getCalreRexType())) {
                        if (buttonLabels.get(currentIndex).getTabUrl() != null) {
                            NavRouter.create(getContext()).navigate(Uri.parse(buttonLabels.get(currentIndex).getTabUrl()));
                        } else {
                            tabLayout.selectTab(toTabStripIndex(currentIndex));
                        }
                    } else if ("H5".equals(item.getCalreRexType()) || "Native".equals(item.getCalreRexType())) {
                        tabLayout.selectTab(toTabStripIndex(currentIndex));
                    }
                    trackTopTabClick("allchannel-" + buttonLabels.get(currentIndex).getSpmD());
                }
                telmeLia.dismissOrGuide();
            };

            holder.button1.setOnClickListener(onClickListener);
            holder.button2.setOnClickListener(onClickListener);
            holder.button3.setOnClickListener(onClickListener);
            holder.button4.setOnClickListener(onClickListener);
        }

        /**
         * Counts the H5 and Native entries before allIndex; for types [Native, Subpage, H5,
         * Native], index 3 maps to strip tab 2.
         */
        private int toTabStripIndex(int allIndex) {
            int stripIndex = 0;
            for (int i = 0; i < allIndex; i++) {
                String type = buttonLabels.get(i).getCalreRexType();
                if ("H5".equals(type) || "Native".equals(type)) {
                    stripIndex++;
                }
            }
            return stripIndex;
        }

        @NonNull
        @Override
        public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_expand_all_tabs_button_2c, parent, false);
            return new ButtonViewHolder(view);
        }

        /**
         * The default styles are captured at creation, before any binding changes them, so a
         * recycled row can undo the selected style.
         */
        public class ButtonViewHolder extends RecyclerView.ViewHolder {
            TextView button1;
            TextView button2;
            TextView button3;
            TextView button4;
            private final ColorStateList[] defaultTextColors;
            private final Typeface[] defaultTypefaces;
            private final Drawable[] defaultBackgrounds;

            public ButtonViewHolder(View itemView) {
                super(itemView);
                button1 = itemView.findViewById(R.id.button1);
                button2 = itemView.findViewById(R.id.button2);
                button3 = itemView.findViewById(R.id.button3);
                button4 = itemView.findViewById(R.id.button4);
                defaultTextColors = new ColorStateList[]{button1.getTextColors(), button2.getTextColors(),
                        button3.getTextColors(), button4.getTextColors()};
                defaultTypefaces = new Typeface[]{button1.getTypeface(), button2.getTypeface(),
                        button3.getTypeface(), button4.getTypeface()};
                defaultBackgrounds = new Drawable[]{button1.getBackground(), button2.getBackground(),
                        button3.getBackground(), button4.getBackground()};
            }

            /**
             * index 0 to 3 picks the saved defaults of button1 to button4.
             */
            private void restoreDefaultStyle(TextView button, int index) {
                button.setTextColor(defaultTextColors[index]);
                button.setTypeface(defaultTypefaces[index]);
                button.setBackground(defaultBackgrounds[index]);
            }
        }
    }
}
