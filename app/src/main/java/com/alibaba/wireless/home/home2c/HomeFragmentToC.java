/*
 * Runs the consumer home page: a header with a search bar, a tab strip and an expand-all button
 * sits above a ViewPager2 whose pages come from V10HomeTabAdapter2C. When the view is set up,
 * cached HomeSharedData is bound if it qualifies; otherwise data is requested from the shared
 * V10HomeRepository. Both paths end in bindData, which rebuilds the tab lists, creates or
 * refreshes the adapter, stores the promotion config and loads hot words. EventBus events switch
 * tabs, scroll or refresh the current page, and play tab animations. Selecting a page swaps the
 * promotion config between member and normal, re-themes the header, syncs hot words and reports
 * tracking, using the inherited currentPosition and the per-position states in V10BarStateManager.
 */
package com.alibaba.wireless.home.home2c;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2;
import com.alibaba.wireless.home.event.GoHomeTabEvent;
import com.alibaba.wireless.home.event.HomeForceRefreshEvent;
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
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager;
import com.alibaba.wireless.home.v10.buble.HomeForceRefreshEventManager;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse2C;
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge;
import com.alibaba.wireless.home.v10.newtab.IScrollInTop;
import com.alibaba.wireless.home.v10.tab.IHomeTabView;
import com.alibaba.wireless.home.v10.tab.V10HomeTabAdapter2C;
import com.alibaba.wireless.home.v10.tab.V10HomeTabOnSelectedListener;
import com.alibaba.wireless.home.v10.tab.V10TabItem2C;
import com.alibaba.wireless.home.v10.tab.V11HomeTabLayout2C;
import com.alibaba.wireless.home.v10.tab.V11HomeTabView2C;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.home.v10.util.Home2CTabSpacingUtil;
import com.alibaba.wireless.home.v10.util.VersionTrack;
import com.alibaba.wireless.home.v10.view.HomeLayoutContainer2C;
import com.alibaba.wireless.home.v10.view.V11HomeNavigatorMarqueeWordBar2C;
import com.alibaba.wireless.home.v11.fragment.BaseLazyHomeFragment;
import com.alibaba.wireless.home.v9.event.BackToHomeEvent;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.biz.tab.CV2TabServiceImpl;
import com.alibaba.wireless.homebase.service.framework.tracker.page.CPagePerformTrackService;
import com.alibaba.wireless.homebase.service.framework.tracker.page.IPagePerformTrackService;
import com.alibaba.wireless.splash.SplashResultEvent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.SearchNavigatorMarquee;
import com.google.android.material.appbar.AppBarLayout;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.opentracing.api.Span;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;

import app.hotword.HotWordRequester;
import logging.AppLogger;
import app.nav2.NavRouter;
import app.search.monitor.SemiFloatHelper;
import app.tabpager.ViewPager2TabSelectedListener;

import org.jetbrains.annotations.NotNull;

public class HomeFragmentToC extends BaseLazyHomeFragment implements
        IHomeFragment, AppBarLayout.OnOffsetChangedListener {
    public static final String TAG = "HomeFragmentToC";
    /**
     * Singleton repository shared with the rest of the home code. It holds the tab response, the
     * cached page data, the search bar component and the last hot-word array.
     */
    protected V10HomeRepository mRepository = V10HomeRepository.getInstance();
    /**
     * Created on the first bindData and null until then, which is why most callers check it for
     * null.
     */
    protected V10HomeTabAdapter2C mHomeTabAdapter;
    protected V11HomeTabLayout2C tabLayout;
    protected ViewPager2 viewPager;
    protected HomeLayoutContainer2C mLayoutContainer;
    protected LinearLayout allChannelsTab;
    protected FrameLayout tabAllLayout;
    /**
     * Set from outside through setOnStickScrollListener. It is handed to the adapter when the
     * adapter is created, and page changes or list refreshes call it with 1 or 0.
     */
    protected AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;

    private V11HomeNavigatorMarqueeWordBar2C navigatorBar;
    private ViewPager2TabSelectedListener onTabSelectedListenerV2;
    /**
     * Makes the first adapter creation jump to page 1 without animation, and only once.
     */
    private boolean isFirst = true;
    /**
     * One-shot guard so that foldDeviceFetch runs at most once for this fragment instance.
     */
    private boolean hasFoldDeviceManualFetch = false;

    /**
     * Passed as the forceRefresh flag when cached hot words are applied again after a page change.
     */
    private boolean needForceRefreshHotWord = false;
    /**
     * Promotion config that drives the header theme. bindData sets it to the normal config, and
     * onPageSelected switches it to the member config on the member tab. While it is null,
     * setTabTheme and setStyle fall back to the default white, non-white-style look.
     */
    private V10TabComponentResponse2C.StaticPromotionConfig configBean;
    /**
     * Taken from the bound data. It prefixes top-tab exposure and click tracking, and the
     * expand-all panel reads it.
     */
    private String SpmB;
    /**
     * Obtained once in onCreate. Each bindData pushes the tab response and the shared data into
     * it, and the container config is read back from it.
     */
    private BaseCPageVM homeCPageVM = null;
    /**
     * Holds only the items of type H5 or Native, which are the ones that become pager pages. The
     * same instance is cleared and refilled in place.
     */
    private ArrayList<V10TabItem2C> tabList = new ArrayList<>();
    /**
     * Holds every item of the response, whatever its type. The expand-all panel shows this list.
     */
    private ArrayList<V10TabItem2C> allTabList = new ArrayList<>();
    /**
     * Shared with the layout container in initFragment. HomeOnPageChangeCallback forwards pager
     * scroll states to it.
     */
    private OnPageChangeListener mPageChangeListener = new OnPageChangeListener();
    AppCompatTextView tvAll;
    ImageView ivAll;
    /**
     * Registered with the inherited serviceCenter in initService, together with mTabService.
     */
    IPagePerformTrackService pagePerformTrackService = new CPagePerformTrackService();
    CV2TabServiceImpl mTabService = new CV2TabServiceImpl();

    /**
     * Applies each item's own text color on top of the uniform colors set by the theme. Tab view i
     * is taken to match tabList item i. Items with no color keep the default. Any exception, such
     * as a content view that is not a V11HomeTabView2C, is logged and does not escape.
     */
    private void changeTabTextColor() {
        if (tabList == null || tabList.isEmpty()) {
            return;
        }
        try {
            for (int i = 0; i < tabList.size(); i++) {
                V10TabItem2C item2C = tabList.get(i);
                if (item2C == null) continue;
                String tabTextColor = item2C.getTabTextColor();
                if (TextUtils.isEmpty(tabTextColor)) continue;
                TabViewV2 tabView = tabLayout.getTabView(i);
                if (tabView == null || tabView.getContentView() == null)
                    continue;
                V11HomeTabView2C contentView = (V11HomeTabView2C) tabView.getContentView();
                contentView.setTextColor(tabTextColor);
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "changeTabTextColor error", e);
        }
    }

    /**
     * Called when the response has no usable items. A list that is still empty gets the four
     * hard-coded tabs; a list that already has content keeps it. Either way the case is recorded
     * as a tag on the cache-render span. Since filling happens only when the list is empty,
     * repeated calls do not add duplicates.
     */
    private void dealTabListBadCase() {
        if (tabList.isEmpty()) {
            setHardCodeList(tabList);
            setCacheRenderMsg("errorMsg2", "items == null default tab data");
        } else {
            setCacheRenderMsg("errorMsg2", "items == null origin data");
        }
        if (allTabList.isEmpty()) {
            setHardCodeList(allTabList);
            setCacheRenderMsg("errorMsg1", "items == null default tab data");
        } else {
            setCacheRenderMsg("errorMsg1", "items == null origin data");
        }
    }

    /**
     * Returns the Android-specific URL if it is set, otherwise bgImageUrlV2. Example: v1="" and
     * v2="x" gives "x". If both are empty, v2 is returned as it is.
     */
    private String getConfigBgImageUrl() {

        if (configBean == null) {
            return null;
        }
        String v1 = configBean.bgImageUrlForAndroid;
        String v2 = configBean.bgImageUrlV2;
        return TextUtils.isEmpty(v1) ? v2 : v1;
    }

    /**
     * Builds a new listener bound to the pager on every call and keeps the latest one in the
     * field. Both header re-initialisation and the first adapter creation call it.
     */
    private ViewPager2TabSelectedListener getOnTabSelectedListenerV2() {
        onTabSelectedListenerV2 = new V10HomeTabOnSelectedListener(getContext(), viewPager);
        return onTabSelectedListenerV2;
    }

    /**
     * Looks up all header children from one header view and makes the header visible. bindData
     * later checks whether this header is GONE to decide if initHeader must run again.
     */
    private View initHeaderArea(View view) {
        View head = view.findViewById(R.id.home_v11_frag_header);
        head.setVisibility(View.VISIBLE);
        tabAllLayout = head.findViewById(R.id.all_tab_bg);
        tabLayout = head.findViewById(R.id.rv_home_tab);
        allChannelsTab = head.findViewById(R.id.all_tab);
        navigatorBar = head.findViewById(R.id.home_navigator);
        tvAll = head.findViewById(R.id.tv_all_tab);
        ivAll = head.findViewById(R.id.iv_all_tab);

        return head;
    }

    /**
     * The expand-all button opens a panel through ExpandAllTabsListener. The anonymous adapter
     * reads allTabList, currentPosition, SpmB and the tab response at the time of each call, not
     * as a snapshot. Choosing a tab goes through tabLayout.selectTab, so the tab listener moves
     * the pager.
     */
    private void initTabAllChannels() {
        if (allChannelsTab == null)
            return;
        allChannelsTab.setOnClickListener(new ExpandAllTabsListener(
                new ExpandAllTabsButtonAdapter.ExpandAllTabsButtonListener() {
                    @Override
                    public void selectTab(int index) {
                        tabLayout.selectTab(index);
                    }

                    @Override
                    public List<V10TabItem2C> getAllTabData() {
                        return allTabList;
                    }

                    @Override
                    public Context getContext() {
                        return HomeFragmentToC.this.getContext();
                    }

                    @Override
                    public Activity getActivity() {
                        return HomeFragmentToC.this.getActivity();
                    }

                    @Override
                    public int getCurrentTabPosition() {
                        return HomeFragmentToC.this.currentPosition;
                    }

                    @Override
                    public String getSpmB() {
                        return HomeFragmentToC.this.SpmB;
                    }

                    @Override
                    public V10TabComponentResponse2C getTabComponentResponse() {
                        return HomeFragmentToC.this.mRepository.getTabResponse2C();
                    }
                }));
    }

    /**
     * Runs only if the current page is a V10HomeTabBaseFragment. If that page does not exist yet,
     * the flag stays false, so a later bind can try again.
     */
    private void fetchFoldDeviceOnBind() {
        if (!hasFoldDeviceManualFetch && mHomeTabAdapter.getCurrentFragment() instanceof V10HomeTabBaseFragment) {
            ((V10HomeTabBaseFragment) mHomeTabAdapter.getCurrentFragment()).foldDeviceFetch();
            hasFoldDeviceManualFetch = true;
        }
    }

    public static HomeFragmentToC newInstance() {
        return new HomeFragmentToC();
    }

    public static HomeFragmentToC newInstance(Bundle bundle) {
        HomeFragmentToC fragment = new HomeFragmentToC();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 回到首页时切回第一个 tab
     */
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
     * Reads the experiment bucket, with "old" as the default. If the current page's bar state is
     * BACK_TO_TOP, the page scrolls to top, and in the "new" bucket the container also starts its
     * refresh animation. The state is then set to REFRESH in every case, so a repeat event while
     * in REFRESH only keeps REFRESH.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollTopEvent event) {
        ExperimentManager2.put(new DefaultVariationGroup("AB_", "202501081055_3577"));
        String bucket = ExperimentManager2.getValue("AB_", "202501081055_3577", "bucket", "old");
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge) {
            IHomeTempBridge currentFragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
            if (V10BarStateManager.getInstance()
                    .getFragmentState(currentPosition) == V10BarStateManager.V10BarState.BACK_TO_TOP) {
                if ("new".equals(bucket)) {
                    currentFragment.scrollBackTop();
                    if (mLayoutContainer != null) {
                        mLayoutContainer.refreshing();
                    }
                } else {
                    currentFragment.scrollBackTop();
                }
            }
            V10BarStateManager.getInstance()
                    .setState(currentPosition, V10BarStateManager.V10BarState.REFRESH);
        }
    }

    /**
     * Counterpart of the scroll-top event. It acts only when the current page's bar state is
     * already REFRESH: it scrolls to top and starts the container refresh. The state stays REFRESH
     * afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollRecommendEvent event) {
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge) {
            IHomeTempBridge currentFragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
            if (V10BarStateManager.getInstance()
                    .getFragmentState(currentPosition) == V10BarStateManager.V10BarState.REFRESH) {
                currentFragment.scrollBackTop();
                mLayoutContainer.refreshing();
            }
            V10BarStateManager.getInstance()
                    .setState(currentPosition, V10BarStateManager.V10BarState.REFRESH);
        }
    }

    /**
     * Ignores events that carry no property value. Otherwise it reports offset 0 to the
     * sticky-scroll listener.
     */
    @Subscribe
    public void onEvent(RefreshListEvent event) {
        if (event.getPropertyValue() == null || event.getPropertyValue().getValue() == null) {
            return;
        }
        if (mOnStickScrollListener != null) {
            mOnStickScrollListener.onScrolled(0);
        }
    }

    /**
     * Tab 0 means this home tab. The pager moves to the sub-tab and the strip is synced. Then
     * status "recommend" scrolls the page to its stick point and "top" scrolls back to top; any
     * other status only switches the tab.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GoHomeTabEvent event) {
        if (event.getTab() == 0) {
            viewPager.setCurrentItem(event.getSubTab(), true);
            tabLayout.setSelectedTabView(event.getSubTab());
            if (null == mHomeTabAdapter || !(mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge)) {
                return;
            }
            IHomeTempBridge currentFragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
            final String status = event.getStatus();
            switch (status) {
                case "recommend":
                    currentFragment.scrollToStick();
                    break;
                case "top":
                    currentFragment.scrollBackTop();
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeForceRefreshEvent event) {
        request();
    }

    /**
     * Sticky, so it is delivered even if the event was posted before this fragment registered.
     * Events without an action URL or key are ignored. Tab views whose POP_ANIM_TARGET tag equals
     * the key load the Lottie animation from actionUrl; the other tab views hide any animation
     * they are showing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(SplashResultEvent event) {
        if (TextUtils.isEmpty(event.actionUrl) || TextUtils.isEmpty(event.key)) {
            return;
        }
        final int tabCount = tabLayout.getTabCount();
        for (int index = 0; index < tabCount; index++) {
            DPLTab2 tab = tabLayout.getTabAt(index);
            if (tab == null) {
                continue;
            }
            View view = tab.getCustomView();
            if (view == null) {
                continue;
            }
            Object param = view.getTag(R.id.POP_ANIM_TARGET);
            if (param instanceof String) {
                final String target = (String) param;
                if (view instanceof IHomeTabView) {
                    IHomeTabView tabContentView = (IHomeTabView) view;
                    if (target.equals(event.key)) {
                        tabContentView.loadLottie(event.actionUrl);
                    } else {
                        if (tabContentView.isLottieShow()) {
                            tabContentView.hideLottie();
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_v10_home_2c;
    }

    /**
     * The services are registered before the base class's onCreate runs. The view model comes from
     * ViewModelProviders scoped to this fragment, so it survives configuration changes.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        initService();
        super.onCreate(savedInstanceState);

        HomeForceRefreshEventManager.INSTANCE.register();
        if(homeCPageVM == null){
            homeCPageVM = ViewModelProviders.of(this).get(BaseCPageVM.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Order matters here: the container must be initialised before initHeader, because initHeader
     * calls mLayoutContainer.initHeaderView. The returned error message is overwritten by each
     * later failing check, so the last one wins. Example: data that is empty and not a C page
     * returns the "is_not_C" message. Cache is bound only when it is non-empty, not for a new B
     * user, and isCHomePage is "true"; anything else triggers a network request.
     */
    @Override
    public String initFragment(View view) {
        mLayoutContainer = view.findViewById(R.id.layout_container_home);
        mLayoutContainer.init(this, mPageChangeListener, mHomeChangeStatusBarListener,homeCPageVM);

        initHeader(view);

        viewPager = view.findViewById(R.id.home_v10_frag_content);
        HomeOnPageChangeCallback mScrollListener = new HomeOnPageChangeCallback();
        viewPager.registerOnPageChangeCallback(mScrollListener);
        // -1 is ViewPager2's OFFSCREEN_PAGE_LIMIT_DEFAULT, which leaves offscreen pages to the
        // RecyclerView's default caching.
        viewPager.setOffscreenPageLimit(-1);

        // The launch tab is fixed at index 1, which in the fallback list is "recommend". The tab
        // service is told about it before any data is bound.
        currentPosition = 1;
        viewPager.setCurrentItem(1);
        mTabService.setCurrentPosition(currentPosition);

        AppLogger.d(TAG, "上次定位tab:" + currentPosition);
        eventLaunchTab("launchTab2C", String.valueOf(currentPosition));
        AppLogger.d(TAG, "修正定位tab:" + currentPosition);
        String errorMsg = "";
        HomeSharedData data = loadCache(null);
        if (HomeSharedData.dataIsEmpty(data)) {
            errorMsg = "falco_error_InitHome_bindV2C_LayoutProtocolDONull";
        }
        if (data.isNewBUser()) {
            errorMsg = "falco_error_InitHome_bindV2C_LayoutProtocolDO_data_is_new_B ";
        }
        if (!"true".equals(data.isCHomePage())) {
            errorMsg = "falco_error_InitHome_bindV2C_LayoutProtocolDO_data_is_not_C ";
        }
        if (!HomeSharedData.dataIsEmpty(data) && !data.isNewBUser() && "true".equals(data.isCHomePage())) {
            bindData(data, true);
        } else {
            request();
        }

        VersionTrack.reportLastVersion(view.getContext());

        // 清除 ViewPager 缓存
        DisplayHelperUtils.clearViewpagerCache(viewPager);
        return errorMsg;
    }

    /**
     * Requires mLayoutContainer to be set already. A tap on the search bar background opens the
     * search input page through NavRouter.
     */
    public void initHeader(View view) {
        if (view == null)
            return;
        View headerView = initHeaderArea(view);
        mLayoutContainer.initHeaderView(headerView);
        initTabAllChannels();
        navigatorBar.setBgClickListener(new SearchNavigatorMarquee.OnSearchBgClickListener() {
            @Override
            public void onSearchBgClick() {
                NavRouter.create(getContext())
                        .navigate(Uri.parse("http://search.m.market.example/input/index.htm"));
            }
        });
    }

    /**
     * Returns without requesting hot words when the repository has no search bar component.
     * Otherwise the component is bound in HotWordRequester before the words are requested.
     */
    public void initSearchBar() {
        if (mRepository == null || mRepository.getSearchBarComponentDO() == null) {
            return;
        }
        CTComponentDO mSearchBarComponentDO = mRepository.getSearchBarComponentDO();
        HotWordRequester.getInstance().loadDataBinding(mSearchBarComponentDO);
        // 请求热词
        requestSearchWords();
    }

    /**
     * Stores the hidden state, which isForeground and setTabTheme read. The change is forwarded to
     * the current page only if that page exists and is added.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (mHomeTabAdapter == null) return;
        if (mHomeTabAdapter.getCurrentFragment() == null || !mHomeTabAdapter.getCurrentFragment().isAdded())
            return;
        mHomeTabAdapter.getCurrentFragment().onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Clears any leftover pull-to-refresh state. It also runs the request that
     * loadDataWhenInteractive deferred, and clears that flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetRefresh();

        if (needLoadDataWhenResume) {
            request();
            needLoadDataWhenResume = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLayoutContainer != null) {
            mLayoutContainer.onDestroy();
        }
    }

    /**
     * request posts HomeLoadDataEvent as sticky. It is removed here so that later subscribers do
     * not receive it after this fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FindFactoryTabComponent.destroy();
        EventBus.getDefault().removeStickyEvent(HomeLoadDataEvent.class);
    }

    /**
     * Reaching the interactive state starts the data load first, then notifies the container and
     * the navigator bar.
     */
    @Override
    public void onHomeInteractive() {
        super.onHomeInteractive();
        // 进入交互态之后统一触发
        loadDataWhenInteractive();
        if (mLayoutContainer != null) {
            mLayoutContainer.onInteractive();
        }
        if (navigatorBar != null) {
            navigatorBar.onHomeInteractive();
        }
    }

    /**
     * Set when the page becomes interactive before it is resumed. onResume consumes it and resets
     * it.
     */
    private volatile boolean needLoadDataWhenResume = false;
    /**
     * Requests at once if the lifecycle is RESUMED; otherwise the request waits until onResume.
     */
    private void loadDataWhenInteractive() {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            request();
        } else {
            // 等到 onResume 再加载
            needLoadDataWhenResume = true;
        }
    }

    public void initService() {
        // 加入服务管理
        serviceCenter.registerService(mTabService);
        serviceCenter.registerService(pagePerformTrackService);
    }

    /**
     * Rebuilds both lists from the repository response. Example: items [H5 a, Native b, other c]
     * give tabList [a, b] and allTabList [a, b, c]. A null response or empty items leaves the
     * lists as they were, or fills them with the fallback tabs if they are empty. The field itself
     * is returned, so callers get this same live list.
     */
    public List<V10TabItem2C> getTabListData2C() {
        if (mRepository.getTabResponse2C() != null) {
            List<V10TabComponentResponse2C.ItemsBean> items = mRepository.getTabResponse2C().tabList;
            if (items == null || items.isEmpty()) {
                dealTabListBadCase();
            } else {
                tabList.clear();
                allTabList.clear();
                for (V10TabComponentResponse2C.ItemsBean itemsBean : items) {
                    if ("H5".equals(itemsBean.getCalreRexType()) || "Native".equals(itemsBean.getCalreRexType())) {
                        tabList.add(new V10TabItem2C(itemsBean.getTabTextColor(), itemsBean.getSpmD(), itemsBean.getTabText(),
                                itemsBean.getTabUrl(), itemsBean.getCalreRexType()));
                    }
                    allTabList.add(new V10TabItem2C(itemsBean.getTabTextColor(), itemsBean.getSpmD(), itemsBean.getTabText(),
                            itemsBean.getTabUrl(), itemsBean.getCalreRexType()));
                }
            }
        } else {
            dealTabListBadCase();
        }
        return tabList;
    }

    @Override
    public int getInitCurTabPosition() {
        return -1;
    }

    @Override
    public void fetchData() {
    }

    /**
     * Returns the sub-page name of the current page if it implements IHomeTempBridge, otherwise
     * "".
     */
    @Override
    public String getPrefixPageName() {
        if (mHomeTabAdapter == null) {
            return "";
        }
        Fragment currentFragment = mHomeTabAdapter.getCurrentFragment();
        return currentFragment instanceof IHomeTempBridge ? ((IHomeTempBridge) currentFragment).getSubPageName() : "";
    }

    @Override
    public Fragment getCurrentFragment() {
        if (mHomeTabAdapter != null) {
            return mHomeTabAdapter.getCurrentFragment();
        }
        return null;
    }

    /**
     * Delegates to the current refreshable page. Returns false when there is none.
     */
    @Override
    public boolean isScrollInTop() {
        IScrollInTop currentRefreshableFragment = (IScrollInTop) mHomeTabAdapter.getCurrentRefreshableFragment();
        return currentRefreshableFragment != null && currentRefreshableFragment.isScrollInTop();
    }

    @Override
    public void scrollBackTop() {
    }

    /**
     * Foreground means resumed and not hidden by a fragment transaction.
     */
    @Override
    public boolean isForeground() {
        return isResumed() && !isHidden;
    }

    @Override
    public void refreshComponentsByResume() {
        // resume 时刷新热词
        requestSearchWords();
    }

    /**
     * Acts only if the current page implements IHomeTempBridge. It scrolls that page to top before
     * refreshing it.
     */
    @Override
    public void refresh() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IHomeTempBridge) {
            IHomeTempBridge baseHomeTabFragment = (IHomeTempBridge) fragment;
            baseHomeTabFragment.scrollBackTop();
            baseHomeTabFragment.refresh();
        }
    }

    /**
     * Valid means the response, its config and goodsHotWords are all non-null. An empty hot-word
     * array still counts as valid.
     */
    public boolean isSearchHotWordValid(V10SearchBarResponse searchBarResponse) {
        return !(searchBarResponse == null || searchBarResponse.config == null || searchBarResponse.config.goodsHotWords == null);
    }

    /**
     * Opens a trace span and closes it on both the empty-data exit and the normal end. Steps:
     * re-show the header if needed, rebuild tabs, update or create the adapter, refresh the
     * config, update the view model and theme, load the search bar, then post the fold-device
     * fetch.
     */
    @Override
    public void bindData(HomeSharedData data, boolean isBindCache) {
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan span = helper.traceBindHomeDataStart();
        super.bindData(data, isBindCache);
        if (HomeSharedData.dataIsEmpty(data)) {
            helper.traceBindHomeDataEnd(span, "DataIsNull", "HomeFragmentToC");
            return;
        }

        // A GONE header means it was never set up through this view. The header is initialised and
        // the strip is attached to the pager again.
        if (getView()!=null && getView().findViewById(R.id.home_v11_frag_header).getVisibility() == View.GONE) {
            initHeader(getView());
            tabLayout.setupWithViewPager(viewPager, 0, getOnTabSelectedListenerV2());
        }

        SpmB = data.getSpmb();
        // tab
        List<V10TabItem2C> tabList = getTabListData2C();
        Home2CTabSpacingUtil.calculate(tabList);
        mTabService.setTabs(tabList);
        // With an existing adapter, tabs are replaced only when checkDiff reports a change and the
        // new list is not empty. The pager cache is cleared first so old pages are not reused. Tab
        // 1 is then reselected, and exposure is reported again for every tab plus "allchannel".
        if (mHomeTabAdapter != null) {
            List<V10TabItem2C> oldTabList = mHomeTabAdapter.getTabs();
            if (mHomeTabAdapter.checkDiff(oldTabList, tabList) && !tabList.isEmpty()) {
                DisplayHelperUtils.clearViewpagerCache(viewPager);
                mHomeTabAdapter.setTabs(tabList);
                mHomeTabAdapter.setPrefetchPageLayout(data.getPrefetchPageLayout());
                mHomeTabAdapter.notifyDataSetChanged();
                tabLayout.setTabsFromPagerAdapter(mHomeTabAdapter);
                tabLayout.selectTab(1);
                for (V10TabItem2C tab2C : tabList) {
                    CDataTrackHelper.trackTopTabExpose(SpmB, tab2C.getSpmD());
                }
                CDataTrackHelper.trackTopTabExpose(SpmB, "allchannel");
            }

            // Checks in order whether the current page is ready. The span is tagged with the first
            // reason that fails; if none fails, the current refreshable page is reloaded with the
            // new data.
            if (mHomeTabAdapter == null) {
                FalcoTraceHelper.INSTANCE.addTag(span, "errorMsg1",
                        "falco_error_HomeFragmentToC_mHomeTabAdapter_is_null");
                AppLogger.d("ReloadCheck", "mHomeTabAdapter is null");
            } else if (mHomeTabAdapter.getCurrentFragment() == null) {
                FalcoTraceHelper.INSTANCE.addTag(span, "errorMsg1",
                        "falco_error_HomeFragmentToC_currentFragment_is_null");
                AppLogger.d("ReloadCheck", "currentFragment is null");
            } else if (!mHomeTabAdapter.getCurrentFragment().isAdded()) {
                FalcoTraceHelper.INSTANCE.addTag(span, "errorMsg1",
                        "falco_error_HomeFragmentToC_currentFragment_not_added");
                AppLogger.d("ReloadCheck", "currentFragment not added");
            } else if (mHomeTabAdapter.getCurrentRefreshableFragment() == null) {
                FalcoTraceHelper.INSTANCE.addTag(span, "errorMsg1",
                        "falco_error_HomeFragmentToC_currentRefreshableFragment_is_null");
                AppLogger.d("ReloadCheck", "currentRefreshableFragment is null");
            } else {
                mHomeTabAdapter.getCurrentRefreshableFragment().reload();
                AppLogger.d("ReloadCheck", "reload executed");
                FalcoTraceHelper.INSTANCE.addTag(span, "reloadPage",
                        mHomeTabAdapter.getCurrentRefreshableFragment().toString());
            }
        } else {
            // First bind: the adapter gets a copy of the tabs and the first tab's layout protocol.
            // It also gets the sticky-scroll listener if one was already set. On the very first
            // creation the pager jumps to page 1 without animation.
            helper.addTag(span, "reloadPage", "init");
            mHomeTabAdapter = new V10HomeTabAdapter2C(this, viewPager, new ArrayList<>(tabList), mRepository.getFirstTabLayoutProtocol2C(),
                    serviceCenter);
            if (mOnStickScrollListener != null) {
                mHomeTabAdapter.setOnStickScrollListener(mOnStickScrollListener);
            }

            viewPager.setAdapter(mHomeTabAdapter);
            tabLayout.setupWithViewPager(viewPager, 0, getOnTabSelectedListenerV2());
            if (isFirst) {
                isFirst = false;
                viewPager.setCurrentItem(1, false);
            }

            for (V10TabItem2C tab2C : tabList) {
                CDataTrackHelper.trackTopTabExpose(SpmB, tab2C.getSpmD());
            }
            CDataTrackHelper.trackTopTabExpose(SpmB, "allchannel");
        }
        // Without a tab response, the previous config is kept.
        if (mRepository.getTabResponse2C() != null) {
            configBean = mRepository.getTabResponse2C().staticPromotionConfig;
        }

        homeCPageVM.updateTabData(mRepository.getTabResponse2C());
        homeCPageVM.updateHomeSharedData(data);
        // setTabTheme applies the default theme first; setHomeLayoutContainerConfig then passes
        // the view model's values to the container.
        setTabTheme(null);

        setHomeLayoutContainerConfig();
        // 初始化顶部搜索
        try {
            initSearchBar();
        } catch (Exception e) {
            AppLogger.e(TAG, "initNavigator error", e);
        }

        // Posted to the pager so it runs after the current main-thread work. If the current page
        // still does not exist then, fetchFoldDeviceOnBind skips and leaves its flag unset.
        viewPager.post(() -> invokeBindDataLambda(this));
        FalcoTraceHelper.INSTANCE.traceBindHomeDataEnd(span, "", "HomeFragmentToC");
    }

    public static void invokeBindDataLambda(HomeFragmentToC fragment) {
        fragment.fetchFoldDeviceOnBind();
    }

    /**
     * Does nothing before the container view has been found.
     */
    private void setHomeLayoutContainerConfig() {
        if (mLayoutContainer != null) {
            mLayoutContainer.setHomeLayoutContainerConfig(homeCPageVM.getStaticPromotionConfigForCSecond(), homeCPageVM.getCSecondControl());
        }
    }

    /**
     * Tags the inherited cache-render span only when one exists.
     */
    private void setCacheRenderMsg(String errorMsg, String result) {
        Span span = getCacheRenderSpan();
        if (span != null) {
            span.setTag(errorMsg, result);
        }
    }

    private void setInitHomeSpanMsg(String errorMsg, String result) {
        Span span = getInitHomeSpan();
        if (span != null) {
            span.setTag(errorMsg, result);
        }
    }

    /**
     * isRefresh is not used; the extra parameters go straight to the request.
     */
    @Override
    public void reload(boolean isRefresh, Map<String, String> exParams) {
        request(exParams);
    }

    /**
     * Returns when the fragment has no context. A sticky HomeLoadDataEvent is posted before
     * fetching under the "NEW_C_PAGE" scene. On success the data is bound as non-cache; on failure
     * nothing changes, so the current UI stays as it is.
     */
    @Override
    public void request(@Nullable Map<String, String> exParams) {
        if (getContext() == null) {
            return;
        }
        EventBus.getDefault().postSticky(new HomeLoadDataEvent());
        mRepository.getData(new V10HomeRepository.Callback<HomeSharedData>() {
            @Override
            public void onSuccess(HomeSharedData data) {
                bindData(data, false);
            }
            @Override
            public void onFailed() {
            }
        }, "NEW_C_PAGE", exParams);
    }

    /**
     * The scene bean is ignored; the result always comes from the repository's 2C cache.
     */
    @Override
    public HomeSharedData loadCache(HomeSceneBean homeSceneBean) {
        return mRepository.getDataFromCache2C();
    }

    /**
     * Responses that fail isSearchHotWordValid are only logged, so the bar keeps its current
     * words.
     */
    public void requestSearchWords() {
        HotWordRequester.getInstance().requestHotWords((searchBarResponse, forceRefresh) -> {
            if (isSearchHotWordValid(searchBarResponse)) {
                updateHotWord(searchBarResponse, forceRefresh);
            } else {
                AppLogger.d(TAG, "[requestSearchWords]: searchBarResponse is inValid");
            }
        });
    }

    /**
     * The hot words are stored in the repository as a one-element array so that onPageSelected can
     * apply them again later. A static config in the response replaces the local default,
     * including its isWhiteStyle, but bold style is forced to "true" in both cases. The theme is
     * then applied again through setStyle.
     */
    @Override
    public void updateHotWord(V10SearchBarResponse searchBarResponse, boolean forceRefresh) {
        if (navigatorBar == null) {
            return;
        }
        Config config = new Config();
        config.isWhiteStyle = "false";
        final JSONArray[] goodsHotWords = new JSONArray[1];
        goodsHotWords[0] = searchBarResponse.config.goodsHotWords;
        mRepository.setSearchWords2C(goodsHotWords);
        Config staticConfig = searchBarResponse.searchBarStaticData;
        if (staticConfig != null) {
            config = staticConfig;
        }
        config.setBoldStyle("true");
        navigatorBar.setConfig(config);
        navigatorBar.setHotWords(goodsHotWords[0], forceRefresh);
        navigatorBar.reportComponentExpose(mRepository.getSearchBarComponentDO(), goodsHotWords[0]);
        setStyle();
    }

    /**
     * Background priority is image, then color, then the default. Example: no image URL and
     * bgImageColor "#FF0000" makes both tab backgrounds transparent and sets the theme color to
     * red. With no image and no color, the theme is white and the tab-row drawable is used.
     * isWhiteStyle chooses white text or dark text with an orange indicator and per-tab colors.
     * With no config, only the navigator bar is reset to non-white.
     */
    private void setStyle() {
        if (this.configBean != null) {
            String pic = getConfigBgImageUrl();
            String color = configBean.bgImageColor;
            boolean isWhiteStyle = configBean.isWhiteStyle;
            if (!TextUtils.isEmpty(pic)) {
                allChannelsTab.setBackgroundResource(R.color.transparent_color);
                tabAllLayout.setBackgroundResource(R.color.transparent_color);
                mLayoutContainer.changeThemeImage(pic);
            } else if (!TextUtils.isEmpty(color)) {
                allChannelsTab.setBackgroundResource(R.color.transparent_color);
                tabAllLayout.setBackgroundResource(R.color.transparent_color);
                mLayoutContainer.changeThemeColor(color);
            } else {
                mLayoutContainer.changeThemeColor("#FFFFFF");
                allChannelsTab.setBackgroundResource(0);
                tabAllLayout.setBackgroundResource(R.drawable.home_tab_to_c_bg);
            }

            mLayoutContainer.changeRefreshTheme2C(configBean.refreshBgColor, configBean.refreshColor);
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
                changeTabTextColor();
            }
            if (navigatorBar != null) {
                navigatorBar.setWhiteStyle2(isWhiteStyle);
            }
            // Deselecting and then selecting the current tab view again makes it redraw with the
            // new colors.
            if (tabLayout.getTabView(currentPosition) != null) {
                tabLayout.getTabView(currentPosition).setSelected(false);
                tabLayout.setSelectedTabView(currentPosition);
            } else {
                AppLogger.d(TAG, "V10HomeFragment setTabTheme " + currentPosition);
            }
        } else {
            if (navigatorBar != null) {
                navigatorBar.setWhiteStyle2(false);
            }
        }
        setHomeLayoutContainerConfig();
    }

    /**
     * Given to the layout container. It switches the status bar's light mode for the host activity
     * when one is attached.
     */
    IHomeChangeStatusBarListener mHomeChangeStatusBarListener = new IHomeChangeStatusBarListener() {
        @Override
        public void onChangeStatusBar(boolean isWhite) {
            if (getActivity() != null) {
                SemiFloatHelper.setStatusBarLightMode(getActivity(), isWhite);
            }
        }

        @Override
        public void onChangeStatusBarDefault() {
            changeStatusBarByDefault();
        }
    };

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
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        mOnStickScrollListener = onStickScrollListener;
    }

    /**
     * The data argument is not read. A null or non-white config gets dark tab text. A null config
     * also gets the default white background, the tab-row drawable and a cleared refresh theme. A
     * config with neither image nor color gets a white theme, and tabAllLayout keeps its current
     * background. A white-style config is not re-colored here; setStyle handles it.
     */
    @Override
    public void setTabTheme(@Nullable HomeSharedData data) {
        if (this.configBean == null || !this.configBean.isWhiteStyle) {
            tabLayout.setTabTextColors(Color.parseColor("#de000000"), Color.parseColor("#de000000"));
            tvAll.setTextColor(Color.parseColor("#de000000"));
            ivAll.setImageResource(R.drawable.all_tab_icon_down);
            tabLayout.setTabIndicatorColor("#FF5B00");
            changeTabTextColor();
            if (this.configBean == null) {
                mLayoutContainer.changeThemeColor("#FFFFFF");
                allChannelsTab.setBackgroundResource(0);
                tabAllLayout.setBackgroundResource(R.drawable.home_tab_to_c_bg);
                mLayoutContainer.changeRefreshTheme2C("", "");
            } else {
                String pic = getConfigBgImageUrl();
                String color = configBean.bgImageColor;
                if (TextUtils.isEmpty(pic) && TextUtils.isEmpty(color)) {
                    mLayoutContainer.changeThemeColor("#FFFFFF");
                    allChannelsTab.setBackgroundResource(0);
                } else {
                    allChannelsTab.setBackgroundResource(R.color.transparent_color);
                    tabAllLayout.setBackgroundResource(R.color.transparent_color);
                }

            }
        }

        if (tabLayout.getTabView(currentPosition) != null) {
            tabLayout.getTabView(currentPosition).setSelected(false);
            tabLayout.setSelectedTabView(currentPosition);
        } else {
            AppLogger.d(TAG, "V10HomeFragment setTabTheme " + currentPosition);
        }

        // The status bar is changed only while visible, and follows the inherited
        // mIsTopWhiteStyle.
        if (!isHidden && getActivity() != null)
            SemiFloatHelper.setStatusBarLightMode(getActivity(), !mIsTopWhiteStyle);

        if (navigatorBar != null) {
            navigatorBar.setWhiteStyle(mIsTopWhiteStyle);
        }
    }

    /**
     * A screen or configuration change only refreshes the layout params of the refresh view.
     */
    @Override
    public void onAutoScreenChanged(int newScreen, @NonNull Configuration newConfig) {
        if (mLayoutContainer != null) {
            mLayoutContainer.updateRefreshViewLayoutParams();
        }
    }

    /**
     * The bounds check skips the update when currentPosition is past the end of tabList.
     */
    private void setCurrentTabSpmd(){
        if(currentPosition >= 0 && currentPosition < tabList.size()){
            navigatorBar.setCurrentTab(tabList.get(currentPosition).getSpmD());
        }
    }

    /**
     * Fallback tabs use the same spmD keys the rest of this class checks, for example "valdenor"
     * for tab-specific theming.
     */
    private void setHardCodeList(ArrayList<V10TabItem2C> tabList) {
        // The fields are empty text color, spmD, label, page URL and render type. All four entries
        // use H5 or Native, the same types the tabList filter keeps.
        tabList.add(new V10TabItem2C("", "valdenor", "会员店", "https://cybert.m.market.example/live_stream/native_livestream/dxuron4vc/index.html?sceneName=pegasus_3746907&pegasus_pageId=3746907&scene=home&traceId=213e004117549781016584562e1149&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200", "Native"));
        tabList.add(new V10TabItem2C("", "recommend", "推荐", "https://cybert.m.market.example/shop_homepage/homepage/d3jl5ukj1/index.html?__pageId__=3782265&sceneName=pegasus_3782265&pegasus_pageId=3782265&traceId=213e004117549781016584562e1149&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200", "Native"));
        tabList.add(new V10TabItem2C("", "1688selected", "严选", "https://pages-fast.shop.example/wow/cbu/default/defaultv1/RWdRPPsiT8cAQjeKXYfr/index.html?wh_pid=3878943&x-ssr=true&__existtitle__=1&__removesafearea__=1&__hideLoading__=1&x-fcc=snapshot&skeleton=true&__immersive__=1&x-prefetch=true&traceId=213e004117549781016584562e1149&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200", "H5"));
        tabList.add(new V10TabItem2C("", "ranking", "榜单", "https://pages-fast.shop.example/wow/cbu/default/defaultv1/4ft6GWtx3NCpTpRBzXJ5/index.html?wh_pid=3772417&x-ssr=true&skeleton=true&x-fcc=snapshot&__hideLoading__=1&traceId=213e004117428199122916503e174d&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200", "H5"));
    }

    /**
     * Bridges ViewPager2 callbacks to the scroll-state listener, the header theme, hot words and
     * tracking. It reads and writes the outer fragment's state.
     */
    public class HomeOnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            mPageChangeListener.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Pages 0 and 1 keep the pager cache; selecting any later page resets it.
            if (position != 0 && position != 1) {
                DisplayHelperUtils.resetViewpagerCache(viewPager);
            }

            AppLogger.d(TAG, "onPageSelected:" + position);
            DataTrack.getInstance().customEvent("home_page_selected_" + position);
            // The disappear event uses the old position, because currentPosition is not updated
            // until later in this method.
            if(currentPosition!=position){
                DataTrack.getInstance().customEvent("Home", "Page_Home_tab"+currentPosition+"_disappear","","",null);
            }

            // Runs only on a real change of page. The member tab is recognised by spmD "valdenor"
            // or by its label, and gets the member config; any other tab gets the normal config.
            // setTabTheme applies dark defaults and setStyle then overlays the config. Example:
            // moving from "recommend" at 1 to "valdenor" at 0 in the fallback list switches to
            // staticPromotionConfigForMember.
            if(currentPosition!=position) {
                V10TabItem2C tab2C = mHomeTabAdapter.getTabs().get(position);
                V10TabComponentResponse2C response = mRepository.getTabResponse2C();
                if (response == null) {
                    // Without a tab response the previous config is kept.
                } else if ("valdenor".equals(tab2C.getSpmD()) || "会员店".equals(tab2C.getTabText())) {
                    configBean = response.staticPromotionConfigForMember;
                } else {
                    configBean = response.staticPromotionConfig;
                }
                setTabTheme(null);
                setStyle();
            }
            currentPosition = position;
            setCurrentTabSpmd();
            // The listener gets 1 if the newly selected page's bar state is BACK_TO_TOP, otherwise
            // 0.
            if (mOnStickScrollListener != null) {
                if (V10BarStateManager.getInstance()
                        .getFragmentState(position) == V10BarStateManager.V10BarState.BACK_TO_TOP) {
                    mOnStickScrollListener.onScrolled(1);
                } else {
                    mOnStickScrollListener.onScrolled(0);
                }
            }
            // 同步热词
            if (navigatorBar != null && mRepository.getSearchWords2C() != null) {
                // Applies the hot words last stored by updateHotWord, so every tab shows the same
                // set.
                JSONArray[] searchWords = mRepository.getSearchWords2C();
                navigatorBar.setHotWords(searchWords[0], needForceRefreshHotWord);
            }

            // Click tracking is reported only after the page has reached the interactive state.
            if (isInteractive) {
                CDataTrackHelper.trackTopTabClick(SpmB, tabList.get(position).getSpmD());
            }
        }
    }
}
