/*
 * Builds a three-tab home page: a header with a tab strip and navigator bar sits above a
 * ViewPager2 whose pages come from protocol data held in BPageVM. onCreate registers services in
 * serviceCenter and creates the view model, copying a preloaded BPageVM when the cache service has
 * one. initFragment then creates the components and header and either binds cached data or calls
 * request(). A successful request feeds bindData, which builds the tab list, creates or refreshes
 * the adapter, applies the theme and decides whether pages can be swiped. The current tab position
 * lives in mTabService; EventBus handlers use it together with per-position V10BarStateManager
 * state to switch tabs, scroll to the top or reload.
 */
package com.alibaba.wireless.home.v11.business;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.event.StatusBarClickEvent;
import com.alibaba.wireless.home.component.bubble.BubbleComponent;
import com.alibaba.wireless.home.component.search.BSearchComponent;
import com.alibaba.wireless.home.component.tabbar.BTabBarComponent;
import com.alibaba.wireless.home.component.theme.BThemeComponent;
import com.alibaba.wireless.home.cyberv2.HomeBaseTabCyberFragment;
import com.alibaba.wireless.home.event.GoHomeTabEvent;
import com.alibaba.wireless.home.event.RefreshHomeFragEvent;
import com.alibaba.wireless.home.event.ScrollRecommendEvent;
import com.alibaba.wireless.home.event.ScrollTopEvent;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.findfactory.BaseParentZenlarexFragment;
import com.alibaba.wireless.home.findfactory.FactoryAgentConfig;
import com.alibaba.wireless.home.findfactory.event.RefreshListEvent;
import com.alibaba.wireless.home.findfactoryv2.component.FindFactoryTabComponent;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeBackTopHandler;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.homepage.tab.TabInfoListener;
import com.alibaba.wireless.home.homepage.tab.TabUtils;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.newb.event.HomeLoadDataEvent;
import com.alibaba.wireless.home.newb.v2.view.HomeLayoutContainer2BV2;
import com.alibaba.wireless.home.newb.v2.view.V11HomeHeaderView2BV2;
import com.alibaba.wireless.home.service.aitips.AiTipsService;
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.StaticPromotionConfigBean;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge;
import com.alibaba.wireless.home.v10.newtab.IScrollInTop;
import com.alibaba.wireless.home.v10.tab.IHomeTabView;
import com.alibaba.wireless.home.v10.tab.TabSelectEvent;
import com.alibaba.wireless.home.v10.tab.V10HomeTabIconManager;
import com.alibaba.wireless.home.v10.tab.V10TabItem;
import com.alibaba.wireless.home.v10.tab.V11HomeTabOnSelectedListener;
import com.alibaba.wireless.home.v10.tab.V11MroHomeTabLayout;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.home.v10.util.VersionTrack;
import com.alibaba.wireless.home.v10.view.V11HomeNavigatorMarqueeWordBar2B;
import com.alibaba.wireless.home.v11.business.adapter.V11HomeAdapter2B;
import com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment;
import com.alibaba.wireless.home.v11.business.util.BPageConfigUtil;
import com.alibaba.wireless.home.v11.business.vm.BPageVM;
import com.alibaba.wireless.home.v11.fragment.BaseHomeFragment;
import com.alibaba.wireless.home.v9.CTRefreshFragment;
import com.alibaba.wireless.home.v9.event.BackToHomeEvent;
import com.alibaba.wireless.homebase.data.DataCallback;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.base.data.ICacheService;
import com.alibaba.wireless.homebase.service.base.data.IProtocolService;
import com.alibaba.wireless.homebase.service.biz.tab.BV2TabServiceImpl;
import com.alibaba.wireless.homebase.service.biz.tab.ITabFlowListener;
import com.alibaba.wireless.homebase.service.biz.tab.OnTabSelectedListener;
import com.alibaba.wireless.homebase.service.framework.exit.AppExitServiceImpl;
import com.alibaba.wireless.homebase.service.framework.scroller.IStickyScrollerService;
import com.alibaba.wireless.homebase.service.framework.tracker.page.BPagePerformTrackService;
import com.alibaba.wireless.homebase.service.framework.tracker.page.IPagePerformTrackService;
import com.alibaba.wireless.homebase.util.ProtocolUtil;
import com.alibaba.wireless.homebase.vm.HomePageVM;
import com.alibaba.wireless.homebase.vm.IHomePageVMProvider;
import com.alibaba.wireless.watcher.launch.LaunchTracker;
import com.google.android.material.appbar.AppBarLayout;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.opentracing.api.Span;
import com.taobao.tao.log.TLog;

import app.search.monitor.SemiFloatHelper;
import app.tabpager.ViewPager2TabSelectedListener;

import logging.AppLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import aitab.AiTabEvent;

import org.jetbrains.annotations.NotNull;

import scene.HomeSceneIndexProvider;

/**
 * v11 的 B 端首页。
 */
public class HomeFragmentToB extends BaseHomeFragment implements IHomeFragment, IHomePageVMProvider, AppBarLayout.OnOffsetChangedListener, IHomeBackTopHandler {

    public static final String TAG = "HomeFragmentToB";
    /**
     * The four components are created in initFragment; refreshComponentsByResume, bindData,
     * setTabTheme and onHiddenChanged use them directly afterwards.
     */
    BThemeComponent mBThemeComponent;
    BSearchComponent mBSearchComponent;
    BTabBarComponent mTabBarComponent;
    BubbleComponent mBubbleComponent;

    /**
     * Looked up lazily in setOnStickScrollListener and null until then, so the onScrolled(0) calls
     * in scrollBackTop, RefreshListEvent and StatusBarClickEvent do nothing before a listener has
     * been registered.
     */
    private IStickyScrollerService mStickyScrollerService;
    /**
     * Created by the first bindData that gets non-empty data; until then most queries below return
     * null, false or "".
     */
    protected V11HomeAdapter2B mHomeTabAdapter;
    protected HomeLayoutContainer2BV2 mLayoutContainer;
    /**
     * Assigned in imageSearchInit from the header view, and assigned again whenever initHeader
     * runs.
     */
    protected V11MroHomeTabLayout tabLayout;
    protected ViewPager2 viewPager;
    private V11HomeNavigatorMarqueeWordBar2B navigatorBar;
    /**
     * Created once in onCreate and scoped to this fragment; it supplies cached data, asset
     * fallback data and protocol requests.
     */
    private BPageVM mPageVM;
    /**
     * Makes the jump to the scene index happen only once, right after the adapter is first
     * created.
     */
    private boolean isFirst = true;
    /**
     * 是否已手动触发过折叠屏拉取
     */
    private boolean hasFoldDeviceManualFetch = false;
    /**
     * Set when onHomeInteractive arrives before the fragment is RESUMED; onResume then makes the
     * request once and clears the flag.
     */
    private boolean needLoadDataWhenResume = false;
    /**
     * Created in the first onHomeInteractive. AiTabEvent and onHiddenChanged act on it only once
     * it exists, and onDestroyView destroys it.
     */
    private AiTipsService aiTipsService;

    public HomeFragmentToB() {
    }

    public static HomeFragmentToB newInstance() {
        return new HomeFragmentToB();
    }

    /**
     * setArguments is overridden below, so a bundle with "visible" set to true also updates the
     * status bar mode here.
     */
    public static HomeFragmentToB newInstance(Bundle bundle) {
        HomeFragmentToB fragment = new HomeFragmentToB();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean needBackTop() {
        // True only when the current refreshable page is a V11HaoHuoFragment that asks for it;
        // every other page type gives false.
        V11HaoHuoFragment haoHuoFragment = currentHaoHuoFragment();
        return haoHuoFragment != null && haoHuoFragment.needBackTop();
    }

    @Override
    public boolean interceptBackTop() {
        V11HaoHuoFragment haoHuoFragment = currentHaoHuoFragment();
        return haoHuoFragment != null && haoHuoFragment.interceptBackTop();
    }

    @Nullable
    private V11HaoHuoFragment currentHaoHuoFragment() {
        if (mHomeTabAdapter == null) {
            return null;
        }

        CTRefreshFragment fragment = mHomeTabAdapter.getCurrentRefreshableFragment();

        if (fragment instanceof V11HaoHuoFragment) {
            return (V11HaoHuoFragment) fragment;
        }

        return null;
    }

    /**
     * Field initializers run before any method, so these services and mTabService already exist
     * when initService runs.
     */
    AppExitServiceImpl appExitService = new AppExitServiceImpl(this);
    IPagePerformTrackService pagePerformTrackService = new BPagePerformTrackService();

    /**
     * onCreate calls this before super.onCreate, so all three services are in serviceCenter by the
     * time the base class's onCreate runs.
     */
    public void initService() {
        serviceCenter.registerService(appExitService);
        serviceCenter.registerService(mTabService);
        serviceCenter.registerService(pagePerformTrackService);
    }

    @Override
    public void refreshComponentsByResume() {
        // Depends on mBSearchComponent, which exists only after initFragment.
        mBSearchComponent.requestSearchWordsByResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        initService();
        super.onCreate(savedInstanceState);
        // A new BPageVM is obtained only when none is held yet; ViewModelProviders keeps it for
        // this fragment's scope.
        if (mPageVM == null) {
            mPageVM = ViewModelProviders.of(this).get(BPageVM.class);
            mPageVM.setServiceCenter(serviceCenter);

            // If the cache service holds a preloaded view model of the same BPageVM type, its
            // state is copied in so initFragment can find cached data; preloads of other types are
            // ignored.
            ICacheService service = serviceCenter.findSubService(ICacheService.class);
            if (service != null) {
                HomePageVM preloadVM = service.getPreloadVM();
                if (preloadVM instanceof BPageVM) {
                    mPageVM.copyFrom(preloadVM);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Puts launch-tracking begin and end marks around the base class's view creation.
        LaunchTracker.instance().onHomeCreateViewBegin();
        View result = super.onCreateView(inflater, container, savedInstanceState);
        LaunchTracker.instance().onHomeCreateViewEnd();
        return result;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 手动调用折叠设备拉取
     */
    private void foldDeviceFetchIfNeeded() {
        // Runs at most once per instance. It is only posted from bindData after the adapter has
        // been set, and it acts only when the current page is a V10HomeTabBaseFragment.
        if (!hasFoldDeviceManualFetch && mHomeTabAdapter.getCurrentFragment() instanceof V10HomeTabBaseFragment) {
            ((V10HomeTabBaseFragment) mHomeTabAdapter.getCurrentFragment()).foldDeviceFetch();
            hasFoldDeviceManualFetch = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_v10_home_2b_wrapper;
    }

    /**
     * The tab service calls requestData to fetch the protocol again with TOP_TAB_CLK trigger
     * params. setCurrentPosition is left empty because the position is read back from mTabService
     * itself.
     */
    ITabFlowListener tabListener = new ITabFlowListener() {

        @Override
        public void requestData() {
            HomeFragmentToB.this.request(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.TOP_TAB_CLK));
        }

        @Override
        public void setCurrentPosition(int index) {

        }
    };

    /**
     * Holds the current tab position and the page-change callback, and is registered in
     * serviceCenter by initService.
     */
    BV2TabServiceImpl mTabService = new BV2TabServiceImpl(tabListener);

    private int getCurrentPosition() {
        return mTabService.getCurrentPosition();
    }

    private ViewPager2TabSelectedListener onTabSelectedListenerV2;

    /**
     * Built once and reused. It wraps viewPager, so it must not be called before initFragment has
     * found the pager.
     */
    private ViewPager2TabSelectedListener getOnTabSelectedListenerV2() {
        if (onTabSelectedListenerV2 == null) {
            onTabSelectedListenerV2 = new V11HomeTabOnSelectedListener(getContext(), viewPager);
        }
        return onTabSelectedListenerV2;
    }

    @NonNull
    private ViewPager2.OnPageChangeCallback getPageChangeCallback() {
        return mTabService.getOnPageChangeCallback();
    }

    /**
     * On each selected page the index is stored in HomeSceneIndexProvider. If the tab view is
     * showing a Lottie animation, that animation is hidden; for page 1 the icon manager is first
     * told to handle the click using the current white-style flag.
     */
    private final OnTabSelectedListener onTabSelectedListener = new OnTabSelectedListener() {
        @Override
        public void onPageSelected(int position) {
            // initFragment and the first bindData read this index back, so a recreated fragment
            // opens on the last selected tab.
            HomeSceneIndexProvider.getInstance().setCurrentIndex(position);
            DPLTab2 dplTab = tabLayout.getTabAt(position);
            if (null != dplTab && dplTab.getCustomView() instanceof IHomeTabView) {
                IHomeTabView viewTab = (IHomeTabView) dplTab.getCustomView();
                if (viewTab.isLottieShow()) {
                    if (position == 1) {
                        V10HomeTabIconManager.getInstance().clickRequestTabIcon(mIsTopWhiteStyle);
                    }
                    viewTab.hideLottie();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Returns "" when cached data is bound or nothing went wrong, or a falco error key that says
     * why cached data could not be used.
     */
    @Override
    public String initFragment(View rootView) {
        mTabBarComponent = new BTabBarComponent(rootView, this);
        mBSearchComponent = new BSearchComponent(rootView, this, serviceCenter);

        mBThemeComponent = new BThemeComponent(this);

        mBubbleComponent = new BubbleComponent(this, getContext(), rootView, serviceCenter);

        // initHeader needs mLayoutContainer, so the container is found and initialized before the
        // header.
        mLayoutContainer = rootView.findViewById(R.id.layout_container_home);
        mLayoutContainer.init(this);
        initHeader(rootView);
        viewPager = rootView.findViewById(R.id.home_v10_frag_content);
        // The tab service and the pager get the default index before any data is bound, so
        // getCurrentPosition already returns it when the cache and adapter read it below.
        int defaultPageIndex = HomeSceneIndexProvider.getInstance().getCurrentIndex();
        String launchTabMsg = "";
        viewPager.registerOnPageChangeCallback(getPageChangeCallback());
        mTabService.addTabSelectedListener(onTabSelectedListener);
        mTabService.setCurrentPosition(defaultPageIndex);
        viewPager.setCurrentItem(defaultPageIndex);
        // Records the tab index the launch started on, under the key "launchTab".
        eventLaunchTab("launchTab", String.valueOf(defaultPageIndex));
        HomeSharedData data = mPageVM.getCache(defaultPageIndex);
        // No cached data: the message is set here and the final else falls through to request().
        if (HomeSharedData.dataIsEmpty(data)) {
            //缓存里面没有数据
            launchTabMsg = "falco_error_InitHome_V2BLayoutProtocolDONull";
        }
        //有缓存数据但不是新版B用户
        if (!HomeSharedData.dataIsEmpty(data) && !data.isNewBUser()) {
            //看下assets兜底数据
            data = mPageVM.getDataFromAssets(defaultPageIndex);
            // Cached data exists but is not new-B, so asset data is tried. If the assets are empty
            // the message stays "" and a request follows. If they are new-B they go on to the
            // validity check. Anything else records the not-new-B message and then requests.
            if (HomeSharedData.dataIsEmpty(data) || data.isNewBUser()) {
            } else {
                //兜底数据也不是新版B业务
                launchTabMsg = "falco_error_InitHome_V2BLayoutProtocolDO_data_is_not_new_B ";
            }
        }
        // Only non-empty new-B data reaches this point. Valid data is bound at once as local data
        // with no network call; invalid data starts a request and records the invalid-data
        // message.
        if (!HomeSharedData.dataIsEmpty(data) && data.isNewBUser()) {
            if (mPageVM.isDataValid(data)) {
                //有缓存数据并且是新版本的B业务
                bindData(data, true);
            } else {
                //get protocol data
                request();
                launchTabMsg = "falco_error_InitHome_V2BTabData_is_not_valid";
            }
        } else {
            request();
        }

        VersionTrack.reportLastVersion(rootView.getContext());
        return launchTabMsg;
    }

    /**
     * Called during init and again from bindData when the header is GONE. Each call finds
     * tabLayout and navigatorBar again and installs a new TabInfoListener.
     */
    public void initHeader(View rootView) {
        if (rootView == null) {
            return;
        }
        V11HomeHeaderView2BV2 mHeaderView = imageSearchInit(rootView);
        ViewGroup container = rootView.findViewById(R.id.header_container);
        mLayoutContainer.initHeaderView(mHeaderView, container);
    }

    private V11HomeHeaderView2BV2 imageSearchInit(View rootView) {
        V11HomeHeaderView2BV2 mRLHeadView = rootView.findViewById(R.id.home_v11_frag_header);
        // The header is made visible here, so bindData finds it GONE only if something hides it
        // later.
        mRLHeadView.setVisibility(View.VISIBLE);
        tabLayout = mRLHeadView.findViewById(R.id.rv_home_tab);
        navigatorBar = mRLHeadView.findViewById(R.id.home_navigator);
        initNavigatorBar();
        return mRLHeadView;
    }

    public void initNavigatorBar() {
        // The navigator bar asks this listener for the current tab. The name is "" until the page
        // VM has shared data; after that TabUtils maps the position to a name from the tab
        // response.
        navigatorBar.setTabInfoListener(new TabInfoListener() {
            @Override
            public int getCurTabIndex() {
                return getCurrentPosition();
            }

            @Override
            public String getCurTabName() {
                String curTabName = "";
                HomeSharedData data = mPageVM.getHomeShareData();
                if (null != data) {
                    curTabName = TabUtils.getTabName(getCurrentPosition(), data.getTabResponse());
                }
                return curTabName;
            }
        });
    }

    @Override
    public int getInitCurTabPosition() {
        // Always 0, whatever index HomeSceneIndexProvider holds.
        return 0;
    }

    @Override
    public boolean isScrollInTop() {
        if (mHomeTabAdapter == null) {
            return false;
        }

        // Gives false when no adapter exists or there is no current refreshable page.
        IScrollInTop inTopFragment = (IScrollInTop) mHomeTabAdapter.getCurrentRefreshableFragment();
        return inTopFragment != null && inTopFragment.isScrollInTop();
    }

    /**
     * Loads right away only in the RESUMED state; otherwise the load waits for the next onResume.
     */
    private void loadDataWhenInteractive() {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            request();
        } else {
            needLoadDataWhenResume = true;
        }
    }

    /**
     * Does nothing when the base class has no init span.
     */
    private void setInitHomeSpanMsg(String key, String value) {
        Span initHomeSpan = getInitHomeSpan();
        if (initHomeSpan != null) {
            initHomeSpan.setTag(key, value);
        }
    }

    /**
     * Starts a protocol load now or on resume, tells the navigator bar and the container that the
     * page is interactive, and sets up the AI tips listener. The service object is created only
     * once, but initAiTipsListener runs on every call.
     */
    @Override
    public void onHomeInteractive() {
        super.onHomeInteractive();

        AppLogger.debug(TAG, "onHomeInteractive");
        loadDataWhenInteractive();

        if (navigatorBar != null) {
            navigatorBar.onHomeInteractive();
        }

        if (mLayoutContainer != null) {
            mLayoutContainer.onInteractive();
        }

        if (null == aiTipsService) {
            aiTipsService = new AiTipsService();
        }
        aiTipsService.initAiTipsListener();
    }

    //TAB LAUNCH BY PARAM

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            // The "tabType" extra maps "factory" to page 1 and "industry" to page 2. Any other
            // non-null value maps to page 0. The extra is cleared once applied, so later resumes
            // keep the user's tab.
            String tabParam = activity.getIntent().getStringExtra("tabType");
            // The extra is removed only when both views exist; otherwise it stays on the intent
            // and is applied on a later resume.
            if (tabParam != null && viewPager != null && tabLayout != null) {
                activity.getIntent().removeExtra("tabType");
                int position = 0;
                if ("factory".equals(tabParam)) {
                    position = 1;
                } else if ("industry".equals(tabParam)) {
                    position = 2;
                }
                viewPager.setCurrentItem(position, true);
                // Both the pager and the tab strip are set, so the highlight matches the page
                // shown.
                tabLayout.setSelectedTabView(position);
            }
        }

        // Completes a load that loadDataWhenInteractive deferred because the fragment was not yet
        // resumed.
        if (needLoadDataWhenResume) {
            request();
            needLoadDataWhenResume = false;
        }

        // Runs on every resume, because another screen may have changed the status bar in the
        // meantime.
        changeStatusBarInForeground();
    }

    @Override
    public void onAutoScreenChanged(int curScreenType, @NonNull Configuration newConfig) {
        if (mLayoutContainer != null) {
            mLayoutContainer.updateRefreshViewLayoutParams();
        }
    }


    @Override
    public void refresh() {
        if (isAdded() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            request();
        }
    }

    /**
     * Does nothing without a context. Each call posts a sticky HomeLoadDataEvent, which onDestroy
     * removes, and asks the view model for the protocol of the current position. Success binds the
     * result as network data, and failure is only logged. When the page is already interactive the
     * container is notified on every call, even if the protocol service is missing.
     */
    @Override
    public void request(Map<String, String> params) {
        if (getContext() == null) {
            return;
        }
        EventBus.getDefault().postSticky(new HomeLoadDataEvent());
        IProtocolService protocolService = serviceCenter.findSubService(IProtocolService.class);
        if (null != protocolService) {
            mPageVM.requestPageProtocol(getCurrentPosition(), protocolService, params, new DataCallback<HomeSharedData>() {
                @Override
                public void onFailed() {
                    AppLogger.error(TAG, "request protocol failed");
                }

                @Override
                public void onSuccess(HomeSharedData data) {
                    bindData(data, false);
                }
            });
        } else {
            AppLogger.error(TAG, "protocolService is null");
        }

        if (isInteractive) {
            mLayoutContainer.onInteractive();
        }
    }

    @Override
    public HomeSharedData loadCache(HomeSceneBean sceneBean) {
        return mPageVM.getCache(getCurrentPosition());
    }

    @Override
    public boolean isForeground() {
        return isResumed() && !isHidden;
    }

    @Override
    public HomePageVM providerHomePageVM() {
        return mPageVM;
    }

    public void todoStickScrollListener(int offset) {
    }

    @Override
    public String getPrefixPageName() {
        if (mHomeTabAdapter == null) {
            return "";
        }
        Fragment fragment = mHomeTabAdapter.getCurrentFragment();
        return fragment instanceof IHomeTempBridge ? ((IHomeTempBridge) fragment).getSubPageName() : "";
    }

    @Override
    public void resetRefresh() {
        if (mLayoutContainer != null) {
            mLayoutContainer.resetRefresh();
        }
    }

    @Override
    public void scrollBackTop() {
        if (null != mHomeTabAdapter && mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge) {
            IHomeTempBridge backFragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
            if (null != backFragment) {
                backFragment.scrollBackTop();
                if (mStickyScrollerService != null) {
                    mStickyScrollerService.onScrolled(0);
                }
            }
        }
    }

    @Override
    public void updateHotWord(V10SearchBarResponse response, boolean isImmediateWrite) {
    }

    /**
     * Opens a trace span and always closes it, including the early return for empty data, which
     * leaves the views untouched. The steps are: tab bar data, header rebuild if needed, tab list
     * into the tab service, then adapter update or creation, theme, tab selection, search, fold
     * fetch and swipe settings.
     */
    @Override
    public void bindData(HomeSharedData data, boolean isLocalData) {
        FalcoTraceHelper falcoTraceHelper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan businessSpan = falcoTraceHelper.traceBindHomeDataStart();
        super.bindData(data, isLocalData);
        if (HomeSharedData.dataIsEmpty(data)) {
            falcoTraceHelper.traceBindHomeDataEnd(businessSpan, "DataIsNull", "HomeFragmentToB");
            return;
        }
        mTabBarComponent.updateHomeSharedData(data.getTabResponse());

        // A header that was hidden is rebuilt, and the tab strip is bound to the pager again.
        if (null != getView() && getView().findViewById(R.id.home_v11_frag_header).getVisibility() == View.GONE) {
            initHeader(getView());
            tabLayout.setupWithViewPager(viewPager, 0, getOnTabSelectedListenerV2());
        }

        //=====tab data
        List<V10TabItem> tabsBean = getTabListData(data);
        // The tab service gets the new list before the adapter, so both hold the same tabs.
        mTabService.setTabs(tabsBean);

        if (null != mHomeTabAdapter) {
            List<V10TabItem> items = mHomeTabAdapter.getTabs();
            if (mHomeTabAdapter.checkDiff(items, tabsBean)) {
                // 防止 viewPager 切换后 tabLayout 和 viewPager setCurrentItem 不匹配
                int currentItem = tabLayout.getSelectedTabPosition();
                // The selected position is taken before the adapter changes. The tab strip is then
                // refilled from the adapter and that position selected again, for example tab 2
                // stays selected after the list is replaced.
                mHomeTabAdapter.setTabs(tabsBean);
                mHomeTabAdapter.setPrefetchPageLayout(data.getPrefetchPageLayout());
                mHomeTabAdapter.notifyDataSetChanged();
                tabLayout.setTabsFromPagerAdapter(mHomeTabAdapter);
                tabLayout.selectTab(currentItem);
            }
            // 当前 tab 重新加载，并记录无法加载的原因
            if (mHomeTabAdapter == null) {
                falcoTraceHelper.addTag(businessSpan, "errorMsg1", "falco_error_HomeFragmentToB_mHomeTabAdapter_is_null");
                AppLogger.debug("ReloadCheck", "mHomeTabAdapter is null");
            } else if (mHomeTabAdapter.getCurrentFragment() == null) {
                falcoTraceHelper.addTag(businessSpan, "errorMsg1", "falco_error_HomeFragmentToB_currentFragment_is_null");
                AppLogger.debug("ReloadCheck", "currentFragment is null");
            } else if (!mHomeTabAdapter.getCurrentFragment().isAdded()) {
                falcoTraceHelper.addTag(businessSpan, "errorMsg1", "falco_error_HomeFragmentToB_currentFragment_not_added");
                AppLogger.debug("ReloadCheck", "currentFragment not added");
            } else if (mHomeTabAdapter.getCurrentRefreshableFragment() == null) {
                falcoTraceHelper.addTag(businessSpan, "errorMsg1", "falco_error_HomeFragmentToB_currentRefreshableFragment_is_null");
                AppLogger.debug("ReloadCheck", "currentRefreshableFragment is null");
            } else {
                // This branch runs whether or not the tabs changed, so every bind after the first
                // reloads the visible page. Each case above tags a distinct errorMsg1 value on the
                // span instead.
                mHomeTabAdapter.getCurrentRefreshableFragment().reload();
                AppLogger.debug("ReloadCheck", "reload executed");
                falcoTraceHelper.addTag(businessSpan, "reloadPage", mHomeTabAdapter.getCurrentRefreshableFragment().toString());
            }
        } else {
            // First bind: the span is tagged "init" instead of recording a reload.
            falcoTraceHelper.addTag(businessSpan, "reloadPage", "init");
            {
                // The adapter gets the first tab's layout protocol from this response and the tab
                // service's current position.
                mHomeTabAdapter = new V11HomeAdapter2B(this, viewPager, tabsBean, data.getFirstTabLayoutProtocol(), getCurrentPosition());
                mHomeTabAdapter.setServiceCenter(serviceCenter);
            }
            mTabBarComponent.updateData(tabsBean);
            viewPager.setAdapter(mHomeTabAdapter);
            tabLayout.setupWithViewPager(viewPager, 0, getOnTabSelectedListenerV2());
            // Only on the first creation does the pager jump, without animation, to the stored
            // scene index. With three tabs, an index of 2 selects the third page and an index of 4
            // is skipped.
            if (isFirst) {
                isFirst = false;
                int tabIndex = HomeSceneIndexProvider.getInstance().getCurrentIndex();
                if (tabIndex > tabsBean.size()) {
                    //跳转位置不存在，不切换
                }
                else viewPager.setCurrentItem(tabIndex, false);
            }
        }

        // Runs after the adapter exists, because the theme component is given the adapter during
        // init.
        setTabTheme(data);

        // Clears and then sets the selected state of the current tab view; if that view is
        // missing, the position is only logged.
        if (null != tabLayout.getTabView(getCurrentPosition())) {
            tabLayout.getTabView(getCurrentPosition()).setSelected(false);
            tabLayout.setSelectedTabView(getCurrentPosition());
        } else {
            AppLogger.debug(TAG, "bindData " + getCurrentPosition());
        }

        mBSearchComponent.initComponent(data);

        // Posted, so the fold-device fetch runs on a later main-loop pass after this bind has
        // finished.
        viewPager.post(() -> foldDeviceFetchIfNeeded());

        initViewPagerScroll(data);
        falcoTraceHelper.traceBindHomeDataEnd(businessSpan, "", "HomeFragmentToB");
    }

    /**
     * Checks run in order and the first match wins. The hot-word bucket, the factory-agent switch
     * or the HaoHuo experiment each enable swiping; only after those does the global experience
     * result get a chance to disable it, and the default is enabled.
     */
    private void initViewPagerScroll(HomeSharedData data) {
        if (NewBConfigManager.INSTANCE.isHotWordExperienceBucketHit()) {
            viewPager.setUserInputEnabled(true);
        } else if (FactoryAgentConfig.isEnabled() || NewBConfigManager.INSTANCE.isHaoHuoTabExperimentGroup()) {
            viewPager.setUserInputEnabled(true);
        } else if (BPageConfigUtil.isTabScrollDisEnabled(data.getGlobalExperienceResult())) {
            viewPager.setUserInputEnabled(false);
        } else {
            viewPager.setUserInputEnabled(true);
        }
    }

    /*
     * 从Bean中获取tab数据
     */
    @NonNull
    public List<V10TabItem> getTabListData(@NonNull HomeSharedData data) {
        List<V10TabItem> items = new ArrayList<>();
        if (null == data.getTabResponse()) {
            return items;
        }

        V10TabComponentResponse.CategoryConfigBean.ItemsBean itemsBean;

        List<V10TabComponentResponse.CategoryConfigBean.ItemsBean> beanList = data.getTabResponse().categoryConfig.items;
        if (null != beanList && beanList.size() == 3) {
            itemsBean = beanList.get(0);
            items.add(new V10TabItem(itemsBean.title, itemsBean.url, itemsBean.pageId, itemsBean.spmd));
            itemsBean = beanList.get(1);
            items.add(new V10TabItem(itemsBean.title, itemsBean.url, itemsBean.pageId, itemsBean.spmd));
            itemsBean = beanList.get(2);
            items.add(new V10TabItem(itemsBean.title, itemsBean.url, itemsBean.pageId, itemsBean.spmd));
        } else {
            TLog.loge(TAG, "getTabListData items is null or size is not 3");
        }
        return items;
    }

    @Override
    public void setTabTheme(@Nullable HomeSharedData response) {
        if (response == null || response.getTabResponse() == null) {
            return;
        }
        StaticPromotionConfigBean staticPromotionConfig = response.getTabResponse().staticPromotionConfig;
        if (null == staticPromotionConfig) {
            return;
        }
        // Boolean.parseBoolean is true only for "true", in any letter case. This flag later drives
        // the status bar mode and the icon request in onTabSelectedListener.
        this.mIsTopWhiteStyle = Boolean.parseBoolean(staticPromotionConfig.isWhiteStyle);
        mBThemeComponent.init(tabLayout, mLayoutContainer, navigatorBar, mHomeTabAdapter);
        mBThemeComponent.updateTheme(staticPromotionConfig, response);
    }


    @Override
    public Fragment getCurrentFragment() {
        if (mHomeTabAdapter != null) {
            return mHomeTabAdapter.getCurrentFragment();
        }
        return null;
    }


    /**
     * 回到首页
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackToHomeEvent event) {
        if (null != viewPager && null != tabLayout) {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0, true);
                tabLayout.setSelectedTabView(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshHomeFragEvent event) {
        if (isAdded() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            request(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.TOP_TAB_CLK));
        }
    }

    /*
     * target a tab
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TabSelectEvent event) {
        if (TextUtils.isEmpty(event.getTabName())) {
            return;
        }
        if (null != mHomeTabAdapter && !mHomeTabAdapter.getTabs().isEmpty()) {
            String currentTabName = mHomeTabAdapter.getTabs().get(getCurrentPosition()).title;
            if (currentTabName.equals(event.getTabName())) {
                return;
            }
            int position = mHomeTabAdapter.getPositionByTabName(event.getTabName());
            if (position == -1) {
                return;
            } else {
                tabLayout.selectTab(position);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AiTabEvent event) {
        if (null != event && event.useFullScreenStyle) {
            TLog.logi(TAG, "onEvent, useFullScreenStyle is true");
            if (aiTipsService != null) {
                aiTipsService.initAiTipsListener();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollTopEvent event) {
        if (null == mHomeTabAdapter) {
            return;
        }

        CTRefreshFragment fragment = mHomeTabAdapter.getCurrentRefreshableFragment();
        if (null == fragment) {
            return;
        }

        // Whether a scroll to the top is also followed by a reload comes from the view model.
        boolean needReload = mPageVM.supportFingerAction();

        int position = getCurrentPosition();

        V10BarStateManager.V10BarState v10BarState = V10BarStateManager.getInstance().getFragmentState(position);

        if (v10BarState == V10BarStateManager.V10BarState.BACK_TO_TOP) {
            handleScrollTopEvent(fragment, needReload);
        }

        V10BarStateManager.getInstance().setState(position, V10BarStateManager.V10BarState.REFRESH);

    }

    /**
     * Both supported page types scroll to the top. A reload with BOTTOM_TAB_CLK trigger params
     * follows only when needReload is true; any other page type is ignored.
     */
    private void handleScrollTopEvent(Object fragment, boolean needReload) {
        if (fragment instanceof IHomeTempBridge) {
            IHomeTempBridge tempFragment = (IHomeTempBridge) fragment;
            if (needReload) {
                tempFragment.scrollBackTop();
                HomeFragmentToB.this.reload(true, ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.BOTTOM_TAB_CLK));
            } else {
                tempFragment.scrollBackTop();
            }

        } else if (fragment instanceof HomeBaseTabCyberFragment) {
            HomeBaseTabCyberFragment tempFragment = (HomeBaseTabCyberFragment) fragment;
            if (needReload) {
                tempFragment.scrollBackTop();
                HomeFragmentToB.this.reload(true, ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.BOTTOM_TAB_CLK));
            } else {
                tempFragment.scrollBackTop();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollRecommendEvent event) {
        if (null == mHomeTabAdapter) {
            return;
        }

        CTRefreshFragment fragment = mHomeTabAdapter.getCurrentRefreshableFragment();
        if (null == fragment) {
            return;
        }

        int position = getCurrentPosition();

        V10BarStateManager.V10BarState v10BarState = V10BarStateManager.getInstance().getFragmentState(position);

        if (v10BarState == V10BarStateManager.V10BarState.REFRESH) {
            handleScrollRecommendEvent(fragment);
        }

        V10BarStateManager.getInstance().setState(position, V10BarStateManager.V10BarState.REFRESH);

    }

    /**
     * Scrolls the page to the top and starts the container's refresh animation. A HaoHuo page that
     * is showing H5 is skipped entirely, so it neither scrolls nor refreshes.
     */
    private void handleScrollRecommendEvent(Object fragment) {
        if (fragment instanceof IHomeTempBridge) {
            IHomeTempBridge tempFragment = (IHomeTempBridge) fragment;
            //处于 H5 时不滚动
            if (tempFragment instanceof V11HaoHuoFragment && ((V11HaoHuoFragment) tempFragment).curInH5Fragment()) {

            } else {
                tempFragment.scrollBackTop();
                mLayoutContainer.refreshing();
            }
        } else if (fragment instanceof HomeBaseTabCyberFragment) {
            HomeBaseTabCyberFragment tempFragment = (HomeBaseTabCyberFragment) fragment;
            tempFragment.scrollBackTop();
            mLayoutContainer.refreshing();
        }
    }

    @Subscribe
    public void onEvent(RefreshListEvent event) {
        if (event.getPropertyValue() != null && event.getPropertyValue().getValue() != null) {
            if (mStickyScrollerService != null) {
                mStickyScrollerService.onScrolled(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GoHomeTabEvent event) {
        // Only tab 0 is handled. The scroll action runs only when the adapter exists and the current
        // fragment implements IHomeTempBridge. Any status other than "recommend" or "top" only
        // switches the sub-tab.
        if (event.getTab() == 0) {
            viewPager.setCurrentItem(event.getSubTab(), true);
            tabLayout.setSelectedTabView(event.getSubTab());
            if (null == mHomeTabAdapter || !(mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge)) {
                return;
            }
            IHomeTempBridge backFragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
            // The sub-tab index is used for both the pager and the tab strip, so it must be a
            // valid page index.
            switch (event.getStatus()) {
                case "recommend":
                    backFragment.scrollToStick();
                    break;
                case "top":
                    backFragment.scrollBackTop();
                    break;
            }
        }
    }

    @Override
    public void reload(boolean isInterceptBySetting, Map<String, String> params) {
        CTRefreshFragment fragment = mHomeTabAdapter.getCurrentRefreshableFragment();
        if (fragment instanceof V11HaoHuoFragment) {
            V11HaoHuoFragment haoHuoFragment = (V11HaoHuoFragment) fragment;
            if (shouldOnlyRefreshLeadsFragment(haoHuoFragment)) {
                haoHuoFragment.onlyRefreshLeadsFragment();
            } else {
                request(params);
            }
        } else {
            request(params);
        }
    }

    /**
     * 当 haohuo 处于 h5 或者 leads fragment 时，若 haohuo 刷新不置顶&在H5时，则不触发 haohuo 刷新
     *
     * @param fragment {@link V11HaoHuoFragment}
     * @return 是否只刷新对应子Tab
     */
    private boolean shouldOnlyRefreshLeadsFragment(V11HaoHuoFragment fragment) {
        // Example: H5 showing gives true. Leads showing outside the header-top experiment gives
        // true. Leads showing inside that experiment gives false, which leads to a full request.
        if (fragment.curInH5Fragment()) {
            return true;
        }

        return fragment.curInLeadsFragment()
                && !NewBConfigManager.INSTANCE.isRefreshHeaderTopExperimentGroup();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mBThemeComponent.onHiddenChanged(hidden);
        mBubbleComponent.onHiddenChanged(hidden);

        if (mHomeTabAdapter != null
                && mHomeTabAdapter.getCurrentFragment() != null
                && mHomeTabAdapter.getCurrentFragment().isAdded()) {
            mHomeTabAdapter.getCurrentFragment().onHiddenChanged(hidden);
        }

        if (null != aiTipsService) {
            aiTipsService.setFragmentHidden(hidden);
        }
    }

    @Override
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener listener) {
        if (mStickyScrollerService == null) {
            mStickyScrollerService = serviceCenter.findSubService(IStickyScrollerService.class);
        }
        if (mStickyScrollerService != null) {
            mStickyScrollerService.addOnStickScrollListener(listener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchActivityResultToFindFactoryH5(requestCode, resultCode, data);
    }

    /**
     * Nothing is forwarded before the adapter exists.
     */
    private void dispatchActivityResultToFindFactoryH5(int requestCode, int resultCode, @Nullable Intent data) {
        if (mHomeTabAdapter == null) {
            return;
        }

        Fragment currentFragment = mHomeTabAdapter.getCurrentFragment();
        // Activity results are forwarded only to an attached BaseParentZenlarexFragment. Any
        // exception it throws is swallowed so that it cannot crash the host.
        if (currentFragment instanceof BaseParentZenlarexFragment && currentFragment.isAdded()) {
            try {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mLayoutContainer != null) {
            mLayoutContainer.onDestroy();
        }

        if (mLayoutContainer != null) {
            mLayoutContainer.setTag(R.id.main_header_bg, null);
        }

        if (aiTipsService != null) {
            aiTipsService.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(StatusBarClickEvent event) {
        // Only a visible fragment scrolls its current page. The sticky scroller reset below runs
        // even when the fragment is hidden.
        if (!isHidden() && null != mHomeTabAdapter && null != mHomeTabAdapter.getCurrentFragment()) {
            Fragment fragment = mHomeTabAdapter.getCurrentFragment();

            if (fragment instanceof V10HomeTabBaseFragment) {
                ((V10HomeTabBaseFragment) fragment).scrollBackTopForStatusBar();
            }

            if (fragment instanceof V11HaoHuoFragment) {
                ((V11HaoHuoFragment) fragment).scrollBackTopForStatusBar();
            }

        }
        if (mStickyScrollerService != null) {
            mStickyScrollerService.onScrolled(0);
        }
    }

    /**
     * A white top style gives light status-bar icons (dark mode off); any other style turns dark
     * mode on.
     */
    private void changeStatusBarInForeground() {
        if (getActivity() != null) {
            SemiFloatHelper.setStatusBarDarkMode(getActivity(), !mIsTopWhiteStyle);
        }
    }


    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // A "visible" flag makes the status bar mode apply as soon as the arguments are set;
        // without an activity nothing changes.
        if (args != null && args.getBoolean("visible", false)) {
            changeStatusBarInForeground();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FindFactoryTabComponent.destroy();
        EventBus.getDefault().removeStickyEvent(HomeLoadDataEvent.class);
        V10HomeTabIconManager.getInstance().unBindTabLayoutView();

    }
}
