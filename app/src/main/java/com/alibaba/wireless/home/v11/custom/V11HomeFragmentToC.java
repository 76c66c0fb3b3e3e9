/*
 * Hosts the consumer-facing home page, which has a header with a search bar, a horizontal tab
 * strip with an all-channels entry, and a ViewPager2 whose pages come from V11HomeTabAdapter2C.
 * initFragment wires the layout container, header and pager, then binds cached HomeSharedData from
 * CPageVM or requests the page protocol. bindData turns that data into tab lists, creates or
 * updates the adapter, and applies the skin and theme. The selected tab index lives in
 * mTabService, and the header, search component, all-channels listener and event handlers all read
 * it there. onCreate must create mCPageVM before initFragment uses it, and EventBus handlers
 * switch tabs, scroll, refresh or play tab animations.
 */
package com.alibaba.wireless.home.v11.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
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
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import logging.AppLogger;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2;
import com.alibaba.wireless.home.component.search.CSearchComponent;
import com.alibaba.wireless.home.event.GoHomeTabEvent;
import com.alibaba.wireless.home.event.HomeForceRefreshEvent;
import com.alibaba.wireless.home.event.ScrollRecommendEvent;
import com.alibaba.wireless.home.event.ScrollTopEvent;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.findfactory.event.RefreshListEvent;
import com.alibaba.wireless.home.findfactoryv2.component.FindFactoryTabComponent;
import com.alibaba.wireless.home.home2c.CDataTrackHelper;
import com.alibaba.wireless.home.home2c.ExpandAllTabsButtonAdapter;
import com.alibaba.wireless.home.home2c.ExpandAllTabsListener;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.homepage.OnPageChangeListener;
import com.alibaba.wireless.home.newb.event.HomeLoadDataEvent;
import com.alibaba.wireless.home.newb.v2.fragment.IHomeChangeStatusBarListener;
import com.alibaba.wireless.home.utils.DisplayHelperUtils;
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager;
import com.alibaba.wireless.home.v10.buble.HomeForceRefreshEventManager;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse2C;
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge;
import com.alibaba.wireless.home.v10.newtab.IScrollInTop;
import com.alibaba.wireless.home.v10.tab.IHomeTabView;
import com.alibaba.wireless.home.v10.tab.V10HomeTabOnSelectedListener;
import com.alibaba.wireless.home.v10.tab.V10TabItem2C;
import com.alibaba.wireless.home.v10.tab.V11HomeTabLayout2C;
import com.alibaba.wireless.home.v10.tab.V11HomeTabView2C;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.home.v10.util.Home2CTabSpacingUtil;
import com.alibaba.wireless.home.v10.util.VersionTrack;
import com.alibaba.wireless.home.v10.view.HomeLayoutContainer2C;
import com.alibaba.wireless.home.v11.custom.adapter.V11HomeTabAdapter2C;
import com.alibaba.wireless.home.v11.custom.vm.CPageVM;
import com.alibaba.wireless.home.v11.fragment.BaseLazyHomeFragment;
import com.alibaba.wireless.home.v9.event.BackToHomeEvent;
import com.alibaba.wireless.homebase.data.DataCallback;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.base.data.ICacheService;
import com.alibaba.wireless.homebase.service.base.data.IProtocolService;
import com.alibaba.wireless.homebase.service.biz.tab.CV3TabServiceImpl;
import com.alibaba.wireless.homebase.service.biz.tab.OnTabSelectedListener;
import com.alibaba.wireless.homebase.service.framework.scroller.IStickyScrollerService;
import com.alibaba.wireless.homebase.service.framework.tracker.page.CPagePerformTrackService;
import com.alibaba.wireless.homebase.service.framework.tracker.page.IPagePerformTrackService;
import com.alibaba.wireless.homebase.vm.HomePageVM;
import com.alibaba.wireless.homebase.vm.IHomePageVMProvider;
import com.alibaba.wireless.splash.SplashResultEvent;
import com.google.android.material.appbar.AppBarLayout;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.opentracing.api.Span;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.search.monitor.SemiFloatHelper;

import org.jetbrains.annotations.NotNull;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;

import app.tabpager.ViewPager2TabSelectedListener;

/**
 * Implements the home-fragment contract and supplies its CPageVM as the page view model. It also
 * acts as an AppBarLayout offset listener, but that callback does nothing.
 */
public class V11HomeFragmentToC extends BaseLazyHomeFragment implements IHomeFragment, IHomePageVMProvider, AppBarLayout.OnOffsetChangedListener {
    /**
     * Icon and label of the all-channels entry. setStyle and setTabTheme recolor them to white or
     * dark together with the tab texts.
     */
    ImageView ivAll;
    AppCompatTextView tvAll;
    /**
     * Guards the one-time jump to INITAL_POSITION, made when bindData creates the adapter for the
     * first time.
     */
    private boolean isFirst = true;
    public static final String TAG = "V11HomeFragmentToC";

    private CSearchComponent searchComponent;
    /**
     * Tab index selected at start. initFragment sets it in mTabService and the pager, and bindData
     * selects it again after new tabs are applied. With the built-in fallback list, this opens the
     * "recommend" tab first.
     */
    public static final int INITAL_POSITION = 1;
    protected HomeLayoutContainer2C mLayoutContainer;
    protected ViewPager2 viewPager;
    protected FrameLayout tabAllLayout;
    protected LinearLayout allChannelsTab;
    protected V11HomeTabLayout2C tabLayout;
    protected V11HomeTabAdapter2C mHomeTabAdapter;

    /**
     * Promotion skin for the selected tab, chosen from the tab response in onPageSelected and
     * bindData. When it is null, setStyle and setTabTheme fall back to the default white theme.
     */
    private V10TabComponentResponse2C.StaticPromotionConfig configBean;

    /**
     * Holds the listener most recently built by getOnTabSelectedListenerV2. Each call replaces it
     * with a new instance.
     */
    private ViewPager2TabSelectedListener onTabSelectedListenerV2;
    /**
     * Created in onCreate and null until then. initFragment, loadCache, request and onPageSelected
     * all depend on onCreate having run.
     */
    private CPageVM mCPageVM = null;

    /**
     * Written by loadDataWhenInteractive and read and cleared in onResume. Being volatile, a write
     * made on another thread becomes visible to the reader.
     */
    private volatile boolean needLoadDataWhenResume = false;//未resume时先记下，等onResume后再请求数据


    /**
     * Returns the Android-specific background URL, or bgImageUrlV2 when that URL is null or empty.
     * For example, an empty bgImageUrlForAndroid with a set bgImageUrlV2 yields bgImageUrlV2.
     * Returns null when there is no config.
     */
    private String getConfigBgImageUrl() {
        if (configBean == null) {
            return null;
        }

        String url1 = configBean.bgImageUrlForAndroid;
        String url2 = configBean.bgImageUrlV2;//需要兜底url2

        if (TextUtils.isEmpty(url1)) {
            return url2;
        } else {
            return url1;
        }
    }

    public static V11HomeFragmentToC newInstance() {
        return new V11HomeFragmentToC();
    }

    /**
     * The bundle becomes the fragment arguments, which Android restores when it recreates the
     * fragment.
     */
    public static V11HomeFragmentToC newInstance(Bundle bundle) {
        V11HomeFragmentToC fragment = new V11HomeFragmentToC();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * tabList keeps only H5 and Native tabs and backs the pager, while allTabList keeps every item
     * and backs the all-channels panel. Both lists are reused and cleared in place on each parse.
     */
    private ArrayList<V10TabItem2C> tabList = new ArrayList<V10TabItem2C>();
    private ArrayList<V10TabItem2C> allTabList = new ArrayList<V10TabItem2C>();

    /**
     * Receives the scroll-state changes forwarded by onTabSelectedListener. initFragment hands it
     * to the layout container.
     */
    private OnPageChangeListener mPageChangeListener = new OnPageChangeListener();

    /**
     * spm-b value of the most recently bound data. Exposure and click tracking use it, and the
     * all-channels listener reads it.
     */
    private String SpmB;

    /**
     * Used when the response has no tab items. An empty list gets the built-in tabs, while a list
     * still holding earlier parsed tabs is kept. The outcome is tagged on the cache-render span,
     * under errorMsg2 for tabList and errorMsg1 for allTabList.
     */
    private void dealTabListBadCase(){
        if(tabList.isEmpty()){
            // 兜底使用硬编码的默认tab数据
            setHardCodeList(tabList);
            setCacheRenderMsg("errorMsg2", "items == null default tab data");
        }
        else{
            setCacheRenderMsg("errorMsg2", "items == null origin data");
        }

        if(allTabList.isEmpty()){
            setHardCodeList(allTabList);
            setCacheRenderMsg("errorMsg1", "items == null default tab data");
        }
        else{
            setCacheRenderMsg("errorMsg1","items == null origin data");
        }


    }

    /**
     * Appends four fixed tabs without clearing the list: two Native tabs followed by two H5 tabs,
     * with recommend at index 1. The only caller passes lists it has checked are empty, so no
     * duplicates arise.
     */
    private void setHardCodeList(ArrayList<V10TabItem2C> list) {
        list.add(new V10TabItem2C("", "valdenor", "会员店",
                "https://native.tabs.example/live_stream/native_livestream/dxuron4vc/index.html?sceneName=pegasus_3746907&pegasus_pageId=3746907&scene=home&traceId=213e004117549781016584562e1149&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200",
                "Native"));
        list.add(new V10TabItem2C("", "recommend", "推荐",
                "https://native.tabs.example/main_homepage/homepage/d3jl5ukj1/index.html?__pageId__=3782265&sceneName=pegasus_3782265&pegasus_pageId=3782265&traceId=213e004117549781016584562e1149&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200",
                "Native"));
        list.add(new V10TabItem2C("", "1688selected", "1688严选",
                "https://pages.tabs.example/wow/cbu/default/defaultv1/RWdRPPsiT8cAQjeKXYfr/index.html?wh_pid=3878943&x-ssr=true&__existtitle__=1&__removesafearea__=1&__hideLoading__=1&x-fcc=snapshot&skeleton=true&__immersive__=1&x-prefetch=true&traceId=213e004117549781016584562e1149&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200",
                "H5"));
        list.add(new V10TabItem2C("", "ranking", "榜单",
                "https://pages.tabs.example/wow/cbu/default/defaultv1/4ft6GWtx3NCpTpRBzXJ5/index.html?wh_pid=3772417&x-ssr=true&skeleton=true&x-fcc=snapshot&__hideLoading__=1&traceId=213e004117428199122916503e174d&spm=a262eq.12498934/scene-c-2501.home-tab.0&__track_uuid=376341751951200",
                "H5"));
    }

    /**
     * Parses the tab response into tabList and allTabList and returns tabList itself, not a copy.
     * Callers holding the result therefore see later refills. Null data, a null response, or a
     * null or empty item list all fall back to dealTabListBadCase.
     */
    public List<V10TabItem2C> getTabListData2C(HomeSharedData data) {
        if (data == null || data.getTabResponse2C() == null) {
            dealTabListBadCase();
            return tabList;

        }
        List<V10TabComponentResponse2C.ItemsBean> items = data.getTabResponse2C().tabList;
        if (items == null || items.isEmpty()) {
            dealTabListBadCase();
            return tabList;
        }
        // Both lists are cleared only once valid items are present, so a bad response keeps the
        // previous tabs.
        tabList.clear();
        allTabList.clear();
        for (V10TabComponentResponse2C.ItemsBean bean : items) {
            // Only H5 and Native items become pager pages. For example, items of types Native, H5
            // and some other type give three entries in allTabList but only two in tabList, so
            // indices in the two lists can differ.
            if ("H5".equals(bean.getCalreRexType()) || "Native".equals(bean.getCalreRexType())) {
                tabList.add(new V10TabItem2C(bean.getTabTextColor(), bean.getSpmD(), bean.getTabText(), bean.getTabUrl(), bean.getCalreRexType()));
            }
            allTabList.add(new V10TabItem2C(bean.getTabTextColor(), bean.getSpmD(), bean.getTabText(), bean.getTabUrl(), bean.getCalreRexType()));
        }
        return tabList;
    }

    /**
     * 页面pt级性能指标上报
     */
    IPagePerformTrackService pagePerformTrackService = new CPagePerformTrackService();


    /**
     * Registers the tab service and the page performance tracker with serviceCenter. onCreate
     * calls this before super.onCreate.
     */
    public void initService() {
        serviceCenter.registerService(mTabService);
        serviceCenter.registerService(pagePerformTrackService);
    }

    /**
     * The tab service is the single store of the selected index, shared by the header, listeners
     * and event handlers.
     */
    private int getCurrentPosition() {
        return mTabService.getCurrentPosition();
    }

    private void setCurrentPosition(int position) {
        mTabService.setCurrentPosition(position);
    }

    /**
     * Binds the header views, hands the header to the container and installs the all-channels
     * click listener. A null root view skips all of this.
     */
    public void initHeader(View v) {
        if (v == null) {
            return;
        }
        View headerView = initHeaderArea(v);
        mLayoutContainer.initHeaderView(headerView);
        initTabAllChannels();
    }

    /**
     * Makes the header visible and caches its child views. bindData checks this visibility to tell
     * whether the header is already set up. Each call creates a new CSearchComponent.
     */
    private View initHeaderArea(View v) {
        View headerView = v.findViewById(R.id.home_v11_frag_header);
        headerView.setVisibility(View.VISIBLE);
        tabAllLayout = headerView.findViewById(R.id.all_tab_bg);
        tabLayout = headerView.findViewById(R.id.rv_home_tab);
        allChannelsTab = headerView.findViewById(R.id.all_tab);
        searchComponent = new CSearchComponent(headerView, this, getContext(), serviceCenter);
        tvAll = headerView.findViewById(R.id.tv_all_tab);
        ivAll = headerView.findViewById(R.id.iv_all_tab);
        return headerView;
    }

    /**
     * Tells the search component which tab is shown, using that tab's spmD. An index outside
     * tabList is ignored.
     */
    private void setCurrentTabSpmd() {
        int position = getCurrentPosition();
        if (position < 0) {
            return;
        }
        if (position >= tabList.size()) {
            return;
        }
        searchComponent.setCurrentTab(tabList.get(position).getSpmD());
    }

    /**
     * Pushes the second-level promotion config and control values from mCPageVM to the container.
     * It needs mCPageVM to be non-null whenever the container exists.
     */
    private void setHomeLayoutContainerConfig() {
        if (mLayoutContainer != null) {
            mLayoutContainer.setHomeLayoutContainerConfig(mCPageVM.getStaticPromotionConfigForCSecond(), mCPageVM.getCSecondControl());
        }
    }

    /**
     * Applies the configBean skin. The background is chosen in priority order: image URL, then
     * color, then plain white with the default tab drawable. It then sets the refresh colors,
     * white or dark tab text and icons, and the search bar style. Without a config, only the
     * search bar is reset to the non-white style.
     */
    private void setStyle() {
        if (configBean != null) {
            String bgImageUrl = getConfigBgImageUrl();
            String bgImageColor = configBean.bgImageColor;
            boolean whiteStyle = configBean.isWhiteStyle;
            // Image and color backgrounds both make the tab area transparent, so the container's
            // theme shows through behind the tabs.
            if (!TextUtils.isEmpty(bgImageUrl)) {
                allChannelsTab.setBackgroundResource(R.color.transparent_color);
                tabAllLayout.setBackgroundResource(R.color.transparent_color);
                mLayoutContainer.changeThemeImage(bgImageUrl);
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

            if (whiteStyle) {
                tabLayout.setTabTextColors(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
                tvAll.setTextColor(Color.parseColor("#FFFFFF"));
                tabLayout.setTabIndicatorColor("#FFFFFF");

                ivAll.setImageResource(R.drawable.all_tab_icon_down_white);

            } else {
                // #de000000 is black with alpha 0xde, about 87 percent opacity.
                tabLayout.setTabTextColors(Color.parseColor("#de000000"), Color.parseColor("#de000000"));
                tvAll.setTextColor(Color.parseColor("#de000000"));
                ivAll.setImageResource(R.drawable.all_tab_icon_down);
                tabLayout.setTabIndicatorColor("#FF5B00");
                // Per-tab text colors are applied only in the dark style. In the white style every
                // tab stays white.
                changeTabTextColor();
            }

            searchComponent.setWhiteStyle2(whiteStyle);

            // 重新设置当前选中tab的样式
            int currentPosition = getCurrentPosition();
            // Clearing the selection before calling setSelectedTabView forces a state change on
            // the current tab view, so its selected look is redrawn with the new colors. When the
            // strip has no view at that index, the index is only logged.
            if (tabLayout.getTabView(currentPosition) != null) {
                tabLayout.getTabView(currentPosition).setSelected(false);
                tabLayout.setSelectedTabView(currentPosition);
            } else {
                AppLogger.d(TAG, "V10HomeFragment setTabTheme " + currentPosition);
            }
        } else {
            searchComponent.setWhiteStyle2(false);
        }

        setHomeLayoutContainerConfig();
    }

    /**
     * Gives each tab view the text color from its tab item, skipping tabs with no color, no view
     * or no content view. It walks tabList and the tab strip in parallel, so it assumes the strip
     * was built from tabList. Any exception is logged and ends the loop early.
     */
    private void changeTabTextColor() {
        if (this.tabList == null || (this.tabList != null && this.tabList.isEmpty())) {
            return;
        }
        try {
            for (int i = 0; i < this.tabList.size(); i++) {
                V10TabItem2C v10TabItem2C = this.tabList.get(i);
                if (v10TabItem2C == null) {
                    continue;
                }
                String color = v10TabItem2C.getTabTextColor();
                if (TextUtils.isEmpty(color)) {
                    continue;
                }
                TabViewV2 tabView = this.tabLayout.getTabView(i);
                if (tabView == null || tabView.getContentView() == null) {
                    continue;
                }
                // The content view is expected to be V11HomeTabView2C. Any other type throws, and
                // the catch below handles it.
                V11HomeTabView2C homeTabView2C = (V11HomeTabView2C) tabView.getContentView();
                homeTabView2C.setTextColor(color);
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "changeTabTextColor error", e);
        }
    }

    /**
     * tab 的全部频道入口
     */
    private void initTabAllChannels() {
        if (allChannelsTab == null) {
            return;
        }
        // Each callback reads the fragment's fields when invoked: the current index from the tab
        // service, allTabList as it then stands, and the tab response from mCPageVM. Later
        // rebinding is therefore reflected without reinstalling the listener.
        allChannelsTab.setOnClickListener(new ExpandAllTabsListener(new ExpandAllTabsButtonAdapter.ExpandAllTabsButtonListener() {
            @Override
            public Context getContext() {
                return V11HomeFragmentToC.this.getContext();
            }

            @Override
            public Activity getActivity() {
                return V11HomeFragmentToC.this.getActivity();
            }

            @Override
            public String getSpmB() {
                return SpmB;
            }

            @Override
            public int getCurrentTabPosition() {
                return V11HomeFragmentToC.this.getCurrentPosition();
            }

            @Override
            public List<V10TabItem2C> getAllTabData() {
                return allTabList;
            }

            @Override
            public V10TabComponentResponse2C getTabComponentResponse() {
                if (mCPageVM == null) {
                    AppLogger.e(TAG, "mCPageVM is null");
                    return null;
                }
                return mCPageVM.getTabResponse2C();
            }

            @Override
            public void selectTab(int index) {
                tabLayout.selectTab(index);
            }
        }));
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns the page fragment the adapter currently shows, or null before the first bind creates
     * the adapter.
     */
    @Override
    public Fragment getCurrentFragment() {
        if (mHomeTabAdapter != null) {
            return mHomeTabAdapter.getCurrentFragment();
        }
        return null;
    }

    /**
     * Scrolls the visible page to the top before asking it to refresh. Pages that do not implement
     * IHomeTempBridge are left unchanged.
     */
    @Override
    public void refresh() {
        Fragment currentFragment = this.getCurrentFragment();
        if (currentFragment instanceof IHomeTempBridge) {
            IHomeTempBridge tempBridge = ((IHomeTempBridge) currentFragment);
            tempBridge.scrollBackTop();
            tempBridge.refresh();
        }
    }

    @Override
    public void refreshComponentsByResume() {
        if (searchComponent != null) {
            searchComponent.requestSearchWordsByResume();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_v10_home_2c;
    }

    /**
     * The page name used for tracking comes from the visible sub-page. It is empty before binding
     * or when the page does not implement IHomeTempBridge.
     */
    @Override
    public String getPrefixPageName() {
        if (mHomeTabAdapter == null) {
            return "";
        }
        Fragment curFragment = mHomeTabAdapter.getCurrentFragment();
        if (curFragment instanceof IHomeTempBridge) {
            return ((IHomeTempBridge) curFragment).getSubPageName();
        }
        return "";
    }

    @Override
    public int getInitCurTabPosition() {
        return -1;
    }

    @Override
    @Nullable
    public HomePageVM providerHomePageVM() {
        return mCPageVM;
    }

    /**
     * Order matters here. The container is initialized with mCPageVM, and the header must exist
     * before tab listeners and bindData touch its views. The index is set to INITAL_POSITION
     * before loading, so any request made here asks for that tab. Returns an error label for
     * tracing, which is empty when the cache can be bound.
     */
    @Override
    public String initFragment(View view) {
        mLayoutContainer = view.findViewById(R.id.layout_container_home);
        mLayoutContainer.init(this, mPageChangeListener, mHomeChangeStatusBarListener, mCPageVM);

        initHeader(view);
        viewPager = view.findViewById(R.id.home_v10_frag_content);
        viewPager.registerOnPageChangeCallback(getPageChangeCallback());

        mTabService.addTabSelectedListener(onTabSelectedListener);

        setCurrentPosition(INITAL_POSITION);

        viewPager.setCurrentItem(INITAL_POSITION);
        eventLaunchTab("launchTab2C", String.valueOf(INITAL_POSITION));
        HomeSharedData data = loadCache(null);

        // Later checks overwrite earlier ones, so the label names the last failing condition. For
        // example, cache data from a new-B user that is also not a C page gets the not-C label.
        String errorMsg = "";
        if (HomeSharedData.dataIsEmpty(data)) {
            errorMsg = "falco_error_InitHome_bindV2C_LayoutProtocolDONull";
        }
        if (data != null && data.isNewBUser()) {
            errorMsg = "falco_error_InitHome_bindV2C_LayoutProtocolDO_data_is_new_B ";
        }

        if (data != null && !"true".equals(data.isCHomePage())) {
            errorMsg = "falco_error_InitHome_bindV2C_LayoutProtocolDO_data_is_not_C ";
        }
        // The cache is bound only when it is non-empty, not from a new-B user, and flagged as a C
        // home page with the string "true". Otherwise the protocol is requested and its result is
        // bound on success.
        if (HomeSharedData.dataIsEmpty(data) || data.isNewBUser() || !"true".equals(data.isCHomePage())) {
            request();
        } else {
            bindData(data, true);
        }
        //更新版本号
        VersionTrack.reportLastVersion(view.getContext());
        DisplayHelperUtils.clearViewpagerCache(viewPager);
        return errorMsg;
    }


    /**
     * Screen changes only re-lay out the pull-to-refresh view.
     */
    @Override
    public void onAutoScreenChanged(int orientation, @NonNull Configuration screenConfig) {
        if (mLayoutContainer != null) {
            mLayoutContainer.updateRefreshViewLayoutParams();
        }

    }

    /**
     * Holds the selected index and supplies the page change callback that is registered on the
     * pager. initService registers it with serviceCenter.
     */
    CV3TabServiceImpl mTabService = new CV3TabServiceImpl();

    /**
     * Builds a fresh V10HomeTabOnSelectedListener bound to the pager on every call and records it.
     * viewPager must already be found.
     */
    private ViewPager2TabSelectedListener getOnTabSelectedListenerV2() {
        onTabSelectedListenerV2 = new V10HomeTabOnSelectedListener(getContext(), viewPager);
        return onTabSelectedListenerV2;
    }

    /**
     * Listener that reacts to page changes. It forwards scroll states, reskins only when the page
     * actually changes, updates the search bar's current tab, and tracks clicks once the home page
     * is interactive.
     */
    private final OnTabSelectedListener onTabSelectedListener = new OnTabSelectedListener() {

        // Starts at 1 to match INITAL_POSITION, so the initial selection of page 1 causes no
        // reskin. bindData applies the first theme instead.
        int lastTabPosition = 1;

        @Override
        public void onPageScrollStateChanged(int state) {
            // 停止滑动/拖拽滑动时候触发
            mPageChangeListener.onPageScrollStateChanged(state);
        }

        // viewpager切换的时候触发
        @Override
        public void onPageSelected(int position) {
            AppLogger.d(TAG, "onPageSelected:" + position);

            // Selecting any page other than indices 0 and 1 resets the pager cache.
            if (position != 0 && position != 1) {
                DisplayHelperUtils.resetViewpagerCache(viewPager);
            }
            if (lastTabPosition != position) {
                // The member-store skin applies when the tab's spmD is valdenor or its text equals
                // the member-store label. Every other tab uses the default promotion config. When
                // the tab response is missing, configBean is left as it was and only the theme is
                // reapplied.
                V10TabItem2C v10TabItem2C = mHomeTabAdapter.getTabs().get(position);
                V10TabComponentResponse2C tabResponse2C = mCPageVM.getTabResponse2C();
                if (tabResponse2C != null) {
                    V10TabComponentResponse2C.StaticPromotionConfig staticPromotionConfig;
                    if ("valdenor".equals(v10TabItem2C.getSpmD()) || "会员店".equals(v10TabItem2C.getTabText())) {
                        //命中会员店的tabId，走服务端会员店下发的皮肤逻辑
                        staticPromotionConfig = tabResponse2C.staticPromotionConfigForMember;
                    } else {
                        //未命中会员店tabId，走服务端默认下发的皮肤逻辑
                        staticPromotionConfig = tabResponse2C.staticPromotionConfig;
                    }
                    // A null config from the server clears the skin, so setStyle falls back to
                    // white. mIsTopWhiteStyle keeps its previous value in that case.
                    configBean = staticPromotionConfig;
                    if (configBean != null) {
                        mIsTopWhiteStyle = configBean.isWhiteStyle;
                    }
                }

                // setTabTheme runs first to reset the base colors, status bar and search bar
                // style. setStyle then lays the full skin over it.
                setTabTheme(null);
                setStyle();
            }
            // Updated after the comparison, so the next call compares against this page.
            lastTabPosition = position;
            setCurrentTabSpmd();

            // 首页可交互后才上报tab点击
            if (isInteractive) {
                CDataTrackHelper.trackTopTabClick(SpmB, tabList.get(position).getSpmD());
            }

        }
    };

    /**
     * Pager page changes reach mTabService through this callback, and the listener added in
     * initFragment is notified from there.
     */
    @NonNull
    private ViewPager2.OnPageChangeCallback getPageChangeCallback() {
        return mTabService.getOnPageChangeCallback();
    }


    /**
     * Binds page data from the cache or the network. It opens a trace span, sets up a hidden
     * header once, and parses the tabs. It then either updates the existing adapter when the tabs
     * differ or creates a new adapter. Finally it applies the default skin, theme and search bar,
     * and posts a fold-device fetch. Empty data ends the span with DataIsNull and changes nothing
     * else.
     */
    @Override
    public void bindData(HomeSharedData data, boolean fromCache) {
        FalcoBusinessSpan traceBindHomeData = FalcoTraceHelper.INSTANCE.traceBindHomeDataStart();
        super.bindData(data, fromCache);
        if (HomeSharedData.dataIsEmpty(data)) {
            FalcoTraceHelper.INSTANCE.traceBindHomeDataEnd(traceBindHomeData, "DataIsNull", "V11HomeFragmentToC");
            return;
        }
        if (getView() != null) {
            View header = getView().findViewById(R.id.home_v11_frag_header);
            // A GONE header means initHeader has not yet run on this view, so the header is set up
            // here and the strip is linked to the pager.
            if (header.getVisibility() == View.GONE) {
                initHeader(getView());
                tabLayout.setupWithViewPager(viewPager, 0, getOnTabSelectedListenerV2());
            }
        }

        SpmB = data.getSpmb();

        // Spacing is computed on the parsed list before it is handed to the tab service and the
        // adapter.
        List<V10TabItem2C> tabs = getTabListData2C(data);
        Home2CTabSpacingUtil.calculate(tabs);

        mTabService.setTabs(tabs);

        if (mHomeTabAdapter != null) {
            List<V10TabItem2C> oldList = mHomeTabAdapter.getTabs();

            // The adapter is updated only when checkDiff reports a change and the new list is
            // non-empty. An identical list skips re-creating pages and reselecting the tab.
            boolean diffRes = mHomeTabAdapter.checkDiff(oldList, tabs);
            if (diffRes && !tabs.isEmpty()) {
                DisplayHelperUtils.clearViewpagerCache(viewPager);
                mHomeTabAdapter.setTabs(tabs);
                mHomeTabAdapter.setPrefetchPageLayout(data.getPrefetchPageLayout());
                mHomeTabAdapter.notifyDataSetChanged();
                tabLayout.setTabsFromPagerAdapter(mHomeTabAdapter);
                // After an update, the selection returns to INITAL_POSITION, and every tab plus
                // the all-channels entry is reported as exposed again.
                tabLayout.selectTab(INITAL_POSITION);
                for (V10TabItem2C item : tabs) {
                    CDataTrackHelper.trackTopTabExpose(SpmB, item.getSpmD());
                }
                CDataTrackHelper.trackTopTabExpose(SpmB, "allchannel");
            }
            // Whether or not the tabs changed, the visible page is reloaded if it exists, is added
            // and is refreshable. Each condition that fails is tagged on the bind span instead.
            if (mHomeTabAdapter == null) {
                FalcoTraceHelper.INSTANCE.addTag(traceBindHomeData, "errorMsg1", "falco_error_HomeFragmentToC_mHomeTabAdapter_is_null");
                AppLogger.d("ReloadCheck", "mHomeTabAdapter is null");
            } else if (mHomeTabAdapter.getCurrentFragment() == null) {
                FalcoTraceHelper.INSTANCE.addTag(traceBindHomeData, "errorMsg1", "falco_error_HomeFragmentToC_currentFragment_is_null");
                AppLogger.d("ReloadCheck", "currentFragment is null");
            } else if (!mHomeTabAdapter.getCurrentFragment().isAdded()) {
                FalcoTraceHelper.INSTANCE.addTag(traceBindHomeData, "errorMsg1", "falco_error_HomeFragmentToC_currentFragment_not_added");
                AppLogger.d("ReloadCheck", "currentFragment not added");
            } else if (mHomeTabAdapter.getCurrentRefreshableFragment() == null) {
                FalcoTraceHelper.INSTANCE.addTag(traceBindHomeData, "errorMsg1", "falco_error_HomeFragmentToC_currentRefreshableFragment_is_null");
                AppLogger.d("ReloadCheck", "currentRefreshableFragment is null");
            } else {
                mHomeTabAdapter.getCurrentRefreshableFragment().reload();
                AppLogger.d("ReloadCheck", "reload executed");
                FalcoTraceHelper.INSTANCE.addTag(traceBindHomeData, "reloadPage", mHomeTabAdapter.getCurrentRefreshableFragment().toString());
            }
        } else {
            FalcoTraceHelper.INSTANCE.addTag(traceBindHomeData, "reloadPage", "init");
            // The adapter gets a copy because later parses clear and refill tabList in place.
            List<V10TabItem2C> tabsCopy = new ArrayList<>(tabs);
            mHomeTabAdapter = new V11HomeTabAdapter2C(this, viewPager, tabsCopy, data.getFirstTabLayoutProtocol2C(), serviceCenter);
            viewPager.setAdapter(mHomeTabAdapter);
            tabLayout.setupWithViewPager(viewPager, 0, getOnTabSelectedListenerV2());
            // The jump to INITAL_POSITION is made without animation, and only for the first
            // adapter of this fragment instance.
            if (isFirst) {
                isFirst = false;
                viewPager.setCurrentItem(INITAL_POSITION, false);
            }
            for (V10TabItem2C item : tabs) {
                CDataTrackHelper.trackTopTabExpose(SpmB, item.getSpmD());
            }
            CDataTrackHelper.trackTopTabExpose(SpmB, "allchannel");
        }

        // Binding resets configBean to the default promotion config. The member-store config is
        // picked only in onPageSelected.
        if (data.getTabResponse2C() != null) {
            configBean = data.getTabResponse2C().staticPromotionConfig;
            if (configBean != null) {
                mIsTopWhiteStyle = configBean.isWhiteStyle;
            }
        }

        setTabTheme(null);
        setStyle();
        setHomeLayoutContainerConfig();

        // Errors from the search bar are caught, so the rest of the bind still completes.
        // hotWordListener reapplies setStyle when hot words arrive.
        try {
            searchComponent.initSearchBar(data, hotWordListener);
        } catch (Exception e) {
            AppLogger.e(TAG, "initNavigator error", e);
        }

        // Posted so it runs on a later main-loop turn, after the pager has had a chance to attach
        // the current page.
        viewPager.post(this::fetchFoldDeviceIfNeeded);
        FalcoTraceHelper.INSTANCE.traceBindHomeDataEnd(traceBindHomeData, "", "V11HomeFragmentToC");
    }

    /**
     * Asks the current page to fetch fold-device data once per fragment instance. The flag is set
     * only when the page is a V10HomeTabBaseFragment, so a later bind tries again otherwise.
     */
    private void fetchFoldDeviceIfNeeded() {
        if (!hasFoldDeviceManualFetch && mHomeTabAdapter.getCurrentFragment() instanceof V10HomeTabBaseFragment) {
            ((V10HomeTabBaseFragment) mHomeTabAdapter.getCurrentFragment()).foldDeviceFetch();
            hasFoldDeviceManualFetch = true;
        }

    }

    private boolean hasFoldDeviceManualFetch = false;

    /**
     * 状态栏样式变化回调
     */
    IHomeChangeStatusBarListener mHomeChangeStatusBarListener = new IHomeChangeStatusBarListener() {
        @Override
        public void onChangeStatusBar(boolean isWhite) {
            if (getActivity() != null) {
                SemiFloatHelper.changeStatusBar(getActivity(), isWhite);
            }
        }

        @Override
        public void onChangeStatusBarDefault() {
            changeStatusBarByDefault();
        }
    };

    /**
     * Tags the cache-render span when one exists. Without a span, the message is dropped.
     */
    private void setCacheRenderMsg(String key, String message) {
        Span span = getCacheRenderSpan();
        if (span != null) {
            span.setTag(key, message);
        }
    }

    private void setInitHomeSpanMsg(String key, String message) {
        Span span = getInitHomeSpan();
        if (span != null) {
            span.setTag(key, message);
        }
    }

    @Override
    public void updateHotWord(V10SearchBarResponse protocol, boolean isCache) {
    }

    /**
     * Foreground means resumed and not hidden by a fragment transaction. onHiddenChanged keeps
     * isHidden up to date.
     */
    @Override
    public boolean isForeground() {
        return isResumed() && !isHidden;
    }

    private final CSearchComponent.HotWordListener hotWordListener = new CSearchComponent.HotWordListener() {
        @Override
        public void updateHotWord(@NonNull V10SearchBarResponse protocol, boolean isCache) {
            setStyle();
        }
    };

    /**
     * Forwards hide and show to the visible page, but only while that page is added, so the page
     * learns of this fragment's visibility change.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentFragment() != null && mHomeTabAdapter.getCurrentFragment().isAdded()) {
            mHomeTabAdapter.getCurrentFragment().onHiddenChanged(hidden);
        }
    }

    /**
     * Services are registered before super.onCreate. The view model is created once per fragment
     * and seeded from a preloaded CPageVM in the cache service when there is one, so loadCache in
     * initFragment can return preloaded data.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        initService();
        super.onCreate(savedInstanceState);
        HomeForceRefreshEventManager.INSTANCE.register();

        if (mCPageVM == null) {
            mCPageVM = new ViewModelProvider(this).get(CPageVM.class);
            mCPageVM.setServiceCenter(serviceCenter);

            ICacheService cacheService = serviceCenter.findSubService(ICacheService.class);
            if (cacheService != null) {
                HomePageVM cacheVM = cacheService.getPreloadVM();
                if (cacheVM instanceof CPageVM) {
                    mCPageVM.copyFrom(cacheVM);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    /**
     * Ignores the scene bean and returns whatever the view model has cached, which may be null.
     */
    @Override
    public HomeSharedData loadCache(HomeSceneBean bean) {
        return mCPageVM.getCache();
    }

    /**
     * Posts a sticky HomeLoadDataEvent, so subscribers that register later still see that loading
     * started. It then requests the protocol for the current tab index and binds the result as
     * fresh data. Failures are only logged, and the whole method does nothing without a context.
     */
    @Override
    public void request(@Nullable Map<String, String> commonParams) {

        if (getContext() == null) {
            return;
        }

        EventBus.getDefault().postSticky(new HomeLoadDataEvent());

        IProtocolService protocolService = serviceCenter.findSubService(IProtocolService.class);
        if (protocolService != null) {
            mCPageVM.requestPageProtocol(getCurrentPosition(), protocolService, commonParams, new DataCallback<HomeSharedData>() {
                @Override
                public void onSuccess(HomeSharedData data) {
                    bindData(data, false);
                }

                @Override
                public void onFailed() {
                    AppLogger.e(TAG, "request protocol failed");
                }
            });
        } else {
            AppLogger.e(TAG, "protocolService is null");
        }
    }

    /**
     * clearData has no effect here. A reload is simply a fresh request with commonParams.
     */
    @Override
    public void reload(boolean clearData, Map<String, String> commonParams) {
        request(commonParams);
    }

    /**
     * Resets the pull-to-refresh state, then runs any request that loadDataWhenInteractive
     * deferred.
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

    /**
     * A force-refresh event triggers a full protocol request on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeForceRefreshEvent event) {
        request();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLayoutContainer != null) {
            mLayoutContainer.onDestroy();
        }
    }

    /**
     * Removes the sticky load event posted by request, so a later home instance does not receive a
     * stale one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FindFactoryTabComponent.destroy();
        EventBus.getDefault().removeStickyEvent(HomeLoadDataEvent.class);
    }

    @Override
    public void resetRefresh() {
        if (mLayoutContainer != null) {
            mLayoutContainer.resetRefresh();
        }
    }

    /**
     * Resets the tab strip to the dark style unless the config asks for white, and picks the
     * background from configBean. It then reselects the current tab view and sets the status bar
     * and search bar from mIsTopWhiteStyle. The data argument is unused, and a white config leaves
     * the colors to setStyle.
     */
    @Override
    public void setTabTheme(@Nullable HomeSharedData data) {
        if (configBean == null || !configBean.isWhiteStyle) {
            tabLayout.setTabTextColors(Color.parseColor("#de000000"), Color.parseColor("#de000000"));
            tvAll.setTextColor(Color.parseColor("#de000000"));
            ivAll.setImageResource(R.drawable.all_tab_icon_down);
            tabLayout.setTabIndicatorColor("#FF5B00");
            changeTabTextColor();
            if (configBean == null) {
                mLayoutContainer.changeThemeColor("#FFFFFF");
                allChannelsTab.setBackgroundResource(0);
                tabAllLayout.setBackgroundResource(R.drawable.home_tab_to_c_bg);
                mLayoutContainer.changeRefreshTheme2C("", "");
            } else {
                String bgImageUrl = getConfigBgImageUrl();
                String bgImageColor = configBean.bgImageColor;
                // With a config but neither an image nor a color, the container turns white and
                // the all-channels entry loses its background. Otherwise both tab backgrounds
                // become transparent.
                if (TextUtils.isEmpty(bgImageUrl) && TextUtils.isEmpty(bgImageColor)) {
                    mLayoutContainer.changeThemeColor("#FFFFFF");
                    allChannelsTab.setBackgroundResource(0);
                } else {
                    allChannelsTab.setBackgroundResource(R.color.transparent_color);
                    tabAllLayout.setBackgroundResource(R.color.transparent_color);
                }
            }
        }

        int currentPosition = getCurrentPosition();
        if (tabLayout.getTabView(currentPosition) != null) {
            tabLayout.getTabView(currentPosition).setSelected(false);
            tabLayout.setSelectedTabView(currentPosition);
        } else {
            AppLogger.d(TAG, "V10HomeFragment setTabTheme " + currentPosition);
        }

        // The status bar gets the inverse of the top white style. A hidden fragment leaves it
        // unchanged.
        if (!isHidden && getActivity() != null) {
            SemiFloatHelper.changeStatusBar(getActivity(), !mIsTopWhiteStyle);
        }
        searchComponent.setWhiteStyle(mIsTopWhiteStyle);
    }

    /**
     * Returns to the first tab with animation, only when it is not already shown, and marks it
     * selected on the strip.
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
     * The current tab's state in V10BarStateManager decides what happens. In BACK_TO_TOP state the
     * page scrolls to the top, and in the "new" experiment bucket the container also starts
     * refreshing. In every case that passes the guards, the state then becomes REFRESH. The
     * experiment group is registered and read before the guards.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollTopEvent event) {
        ExperimentManager2.put(new DefaultVariationGroup("AB_", "202501081055_3577"));
        String bucket = ExperimentManager2.getValue("AB_", "202501081055_3577", "bucket", "old");
        if (mHomeTabAdapter == null) {
            return;
        }
        if (!(mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge)) {
            return;
        }

        int currentPosition = getCurrentPosition();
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

    /**
     * In REFRESH state, a recommend event scrolls the page to the top and starts the container
     * refresh. The state stays REFRESH afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollRecommendEvent event) {
        if (mHomeTabAdapter == null) {
            return;
        }
        if (!(mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge)) {
            return;
        }
        int currentPosition = getCurrentPosition();
        IHomeTempBridge fragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
        if (V10BarStateManager.getInstance().getFragmentState(currentPosition) == V10BarStateManager.V10BarState.REFRESH) {
            fragment.scrollBackTop();
            mLayoutContainer.refreshing();
        }
        V10BarStateManager.getInstance().setState(currentPosition, V10BarStateManager.V10BarState.REFRESH);
    }

    @Override
    public void scrollBackTop() {

    }

    /**
     * Requires the adapter to exist and its refreshable page, if there is one, to implement
     * IScrollInTop. Returns false when there is no refreshable page.
     */
    @Override
    public boolean isScrollInTop() {
        boolean result = false;
        IScrollInTop refreshableFragment = (IScrollInTop) mHomeTabAdapter.getCurrentRefreshableFragment();
        if (refreshableFragment != null) {
            result = refreshableFragment.isScrollInTop();
        }
        return result;
    }

    /**
     * Runs on the posting thread, since no thread mode is given. Events with a missing property
     * value are ignored; otherwise the sticky scroller is told the offset is 0. The scroller is
     * looked up only in setOnStickScrollListener, so before that call nothing happens.
     */
    @Subscribe
    public void onEvent(RefreshListEvent event) {
        if (event.getPropertyValue() == null || event.getPropertyValue().getValue() == null) {
            return;
        }
        if (mStickyScrollerService != null) {
            mStickyScrollerService.onScrolled(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GoHomeTabEvent event) {
        // Only events for home tab 0 switch the sub tab; the status selects scrolling to top or
        // sticking to the recommend area, and any other status does nothing. The scroll runs only
        // when the adapter exists and the current fragment implements IHomeTempBridge.
        if (event.getTab() == 0) {
            viewPager.setCurrentItem(event.getSubTab(), true);
            tabLayout.setSelectedTabView(event.getSubTab());
            if (null == mHomeTabAdapter || !(mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge)) {
                return;
            }
            IHomeTempBridge fragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
            String status = event.getStatus();
            switch (status) {
                case "top":
                    fragment.scrollBackTop();
                    break;
                case "recommend":
                    fragment.scrollToStick();
                    break;
            }
        }
    }

    private IStickyScrollerService mStickyScrollerService;

    /**
     * Looks up the sticky scroller service once and keeps it. Listeners are dropped when
     * serviceCenter has no such service.
     */
    @Override
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        if (mStickyScrollerService == null) {
            mStickyScrollerService = serviceCenter.findSubService(IStickyScrollerService.class);
        }
        if (mStickyScrollerService != null) {
            mStickyScrollerService.addOnStickScrollListener(onStickScrollListener);
        }
    }



    /**
     * Being sticky, this also receives a splash result posted before the fragment registered. The
     * tab whose POP_ANIM_TARGET tag equals the event key plays the Lottie animation at actionUrl,
     * and every other tab that is showing one hides it. For example, with key recommend only the
     * tab tagged recommend animates.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(SplashResultEvent event) {
        if (TextUtils.isEmpty(event.actionUrl) || TextUtils.isEmpty(event.key)) {
            return;
        }
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            DPLTab2 tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view != null) {
                    Object animTarget = view.getTag(R.id.POP_ANIM_TARGET);
                    if (animTarget instanceof String) {
                        String spm = (String) animTarget;
                        if (view instanceof IHomeTabView) {
                            IHomeTabView view1 = (IHomeTabView) view;
                            if (spm.equals(event.key)) {
                                view1.loadLottie(event.actionUrl);
                            } else {
                                if (view1.isLottieShow()) {
                                    view1.hideLottie();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void fetchData() {
    }

    /**
     * Requests data now if the fragment is resumed. Otherwise it defers to onResume through
     * needLoadDataWhenResume, so no request starts before the fragment is resumed.
     */
    private void loadDataWhenInteractive() {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            //onResume已执行完，直接请求数据
            request();
        } else {
            //onResume未调用，等待onResume调用后请求数据
            needLoadDataWhenResume = true;
        }
    }

    /**
     * Once the home page is interactive, fresh data is loaded and the container and search
     * component get their interactive callbacks. searchComponent is used without a null check, so
     * the header must already be set up.
     */
    @Override
    public void onHomeInteractive() {
        super.onHomeInteractive();
        loadDataWhenInteractive();
        if (mLayoutContainer != null) {
            mLayoutContainer.onInteractive();
        }
        searchComponent.onHomeInteractive();
    }
}
