/*
 * Hosts a three-tab home page in a ViewPager2 with a header tab strip, a search navigator and
 * several components, and keeps their data in step. initFragment builds the components, restores
 * the stored tab, then binds cached or bundled HomeSharedData or calls loadData, whose repository
 * callback also ends in bindData. bindData creates the NewBHomeAdapter on its first call and later
 * swaps tabs only when they differ, then reloads the current tab's fragment. The page callback and
 * the EventBus handlers share currentPosition, mHomeTabAdapter and V10BarStateManager's per-tab
 * state. Once home is interactive, the fragment loads data and registers the AI tips strategy
 * listener.
 */
package com.alibaba.wireless.home.newb.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.event.StatusBarClickEvent;
import com.alibaba.wireless.home.component.bubble.BTabBubbleComponent;
import com.alibaba.wireless.home.component.bubble.BubbleComponent;
import com.alibaba.wireless.home.component.search.SearchComponent;
import com.alibaba.wireless.home.component.tabbar.BTabBarComponent;
import com.alibaba.wireless.home.component.theme.BThemeComponent;
import com.alibaba.wireless.home.component.todo.TodoComponent;
import com.alibaba.wireless.home.event.GoHomeTabEvent;
import com.alibaba.wireless.home.event.RefreshHomeFragEvent;
import com.alibaba.wireless.home.event.ScrollRecommendEvent;
import com.alibaba.wireless.home.event.ScrollTopEvent;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.findfactory.event.RefreshListEvent;
import com.alibaba.wireless.home.findfactoryv2.component.FindFactoryTabComponent;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.homepage.OnStickScrollListenerDispatcher;
import com.alibaba.wireless.home.homepage.view.BaseHomeFragment;
import com.alibaba.wireless.home.newb.adapter.NewBHomeAdapter;
import com.alibaba.wireless.home.newb.event.HomeLoadDataEvent;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2;
import com.alibaba.wireless.home.newb.v2.util.BPageConfigUtil;
import com.alibaba.wireless.home.newb.v2.view.HomeLayoutContainer2BV2;
import com.alibaba.wireless.home.newb.v2.view.V11HomeHeaderView2BV2;
import com.alibaba.wireless.home.newb.vm.HomeNewBPageVM;
import com.alibaba.wireless.home.utils.WidgetUtils;
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.V10HomeSearchBarRequestConfig;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.StaticPromotionConfigBean;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.home.v10.floatingLayer.BubbleConfigManager;
import com.alibaba.wireless.home.v10.manager.HomeTabStatusManager;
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
import com.alibaba.wireless.home.v9.event.BackToHomeEvent;
import com.alibaba.wireless.home.vm.HomePageVM;
import com.alibaba.wireless.homebase.service.exit.AppExitServiceImpl;
import com.alibaba.wireless.homebase.util.ProtocolUtil;
import com.alibaba.wireless.homebase.vm.IHomePageVMProvider;
import com.alibaba.wireless.strategy.StrategyRepository;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.watcher.launch.LaunchTracker;
import com.alibaba.wireless.widget.title.BaseSearchNavigator;
import com.alibaba.wireless.widget.title.SearchNavigatorMarquee;
import com.alibaba.wireless.widget.title.V10HomeSearchNavigatorMarquee;
import com.google.android.material.appbar.AppBarLayout;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.opentracing.api.Span;
import com.taobao.tao.log.TLog;

import logging.AppLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import navigation.Navigator;

import org.jetbrains.annotations.NotNull;

import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;

import bubble.BubbleStatusEvent;

public class HomeFragmentToB extends BaseHomeFragment implements IHomeFragment, IHomePageVMProvider,
    AppBarLayout.OnOffsetChangedListener {

    /**
     * Checked at the top of most methods: when it is set and InstrumentAPI.support accepts the
     * method's key, the call goes to surgeon$dispatch with this and the arguments, and the body
     * below is skipped, returning the dispatched result where the method returns a value.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Also the log tag that AiTipsHomeIdleListener and AiTipsStrategyListener write under.
     */
    public static final String TAG = "HomeFragmentToB";
    private V11HomeNavigatorMarqueeWordBar2B navigatorBar;
    protected V11MroHomeTabLayout tabLayout;
    /**
     * Built lazily by getOnTabSelectedListenerV2, so both setupWithViewPager calls in bindData
     * pass the same instance.
     */
    private tablayout.OnTabSelectedListener onTabSelectedListenerV2;
    protected NewBHomeAdapter mHomeTabAdapter;

    TodoComponent mTodoComponent;
    SearchComponent mSearchComponent;
    BubbleComponent mBubbleComponent;
    BTabBarComponent mTabBarComponent;
    BThemeComponent mBThemeComponent;
    BTabBubbleComponent mBTabBubbleComponent;
    private BubbleConfigManager bubbleConfigManager;
    protected HomeLayoutContainer2BV2      mLayoutContainer;
    protected ViewPager2                   viewPager;

    private HomeNewBPageVM homeNewBPageVM;
    /**
     * Singleton that supplies the tab response, scene beans, cached and bundled data, and the
     * network load used by loadData.
     */
    protected V10HomeRepository mRepository = V10HomeRepository.getInstance();
    /**
     * Forwards stick-scroll state to listeners added through setOnStickScrollListener; this class
     * sends 1 when a tab is in BACK_TO_TOP and 0 otherwise.
     */
    protected OnStickScrollListenerDispatcher mOnStickScrollListenerDispatcher = new OnStickScrollListenerDispatcher();
    /**
     * Read only by the first adapter creation in bindData, which jumps to the stored tab once and
     * then clears it.
     */
    private boolean isFirst = true;
    private boolean  hasFoldDeviceManualFetch = false;
    private boolean needLoadDataWhenResume = false;
    AppExitServiceImpl appExitService = new AppExitServiceImpl(this);

    /**
     * Guards the strategyListener registration; onDestroyView clears it so a recreated view can
     * register again.
     */
    private boolean hasRegisterHomeIdle = false;
    /**
     * Package-private so the AI tips listeners can read and set it; once true, no further AI tips
     * event is sent for this fragment instance, and nothing in this class sets it back to false.
     */
    boolean hasSendAiTipsEvent = false;

    /**
     * 状态栏视图改变
     */
    private void changeStatusBarInForeground() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "55")) {
            $surgeonFlag.surgeon$dispatch("55",new Object[]{this});
            return;
        }
        // Dark status-bar content is requested exactly when the top is not white-styled;
        // mIsTopWhiteStyle is updated by setTabTheme.
        if (getActivity() != null) {
            //首页展示后要修改深色浅色
            StatusBarHelper.setDarkStatusBar(getActivity(), !mIsTopWhiteStyle);
        }
    }


    private tablayout.OnTabSelectedListener getOnTabSelectedListenerV2() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "18")) {
            return (tablayout.OnTabSelectedListener)$surgeonFlag
                .surgeon$dispatch("18",new Object[]{this});
        }
        // The listener is given the viewPager value at creation time, so the first call has to
        // come after initFragment assigns viewPager.
        if (onTabSelectedListenerV2 == null) {
            onTabSelectedListenerV2 = new V11HomeTabOnSelectedListener(
                getContext(), viewPager);
        }
        return onTabSelectedListenerV2;
    }




    /**
     * Besides returning the header, this assigns tabLayout and navigatorBar, which initHeader,
     * bindData and the page callback use afterwards.
     */
    private V11HomeHeaderView2BV2 imageSearchInit(View view) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "13")) {
            return (V11HomeHeaderView2BV2)$surgeonFlag
                .surgeon$dispatch("13",new Object[]{this,view});
        }
        V11HomeHeaderView2BV2 v11HomeHeaderView = (V11HomeHeaderView2BV2) (view
            .findViewById(R.id.home_v11_frag_header));

        // Making the header visible is what bindData later checks: it re-runs initHeader only when
        // this view is GONE.
        v11HomeHeaderView.setVisibility(View.VISIBLE);
        tabLayout = v11HomeHeaderView
            .findViewById(R.id.rv_home_tab);

        navigatorBar = v11HomeHeaderView
            .findViewById(R.id.home_navigator);
        return v11HomeHeaderView;
    }

    @NonNull
    public List<V10TabItem> getTabListData(HomeSharedData homeSharedData) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "22")) {
            return (List<V10TabItem>)$surgeonFlag
                .surgeon$dispatch("22",new Object[]{this,homeSharedData});
        }
        List<V10TabItem> items = new ArrayList<>();
        List<V10TabComponentResponse.CategoryConfigBean.ItemsBean> itemsBeans = mRepository
            .getTabResponse().categoryConfig.items;
        items.add(new V10TabItem(itemsBeans.get(0).title,
            itemsBeans.get(0).url, itemsBeans.get(0).pageId,
            itemsBeans.get(0).spmd));
        items.add(new V10TabItem(itemsBeans.get(1).title,
            itemsBeans.get(1).url, itemsBeans.get(1).pageId,
            itemsBeans.get(1).spmd));
        items.add(new V10TabItem(itemsBeans.get(2).title,
            itemsBeans.get(2).url, itemsBeans.get(2).pageId,
            itemsBeans.get(2).spmd));
        return items;
    }

    /**
     * Called both from onHomeInteractive and from a FullScreenStyleEvent with the full-screen
     * style set; whichever arrives first registers, provided the AB switch is hit.
     */
    private void initAiTipsListener() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "38")) {
            $surgeonFlag.surgeon$dispatch("38",new Object[]{this});
            return;
        }
        if(!aiswitch.AiTipsAbSwitch.isHit) {
            TLog.loge(TAG, "not hit ab");
            return;
        }
        // Prevents a second registration of the same listener while the view lives; the flag is
        // set before the add.
        if (hasRegisterHomeIdle) {
            TLog.loge(TAG, "has register idle");
            return;
        }
        hasRegisterHomeIdle = true;
        StrategyRepository.getInstance().addLoadStrategyListener(strategyListener);
    }
    /**
     * One instance per fragment, so the remove in onDestroyView matches the earlier add.
     */
    private final StrategyRepository.LoadStrategyListener strategyListener = new AiTipsStrategyListener(this);

    private void initViewPagerScroll(HomeSharedData homeSharedData) {
        //滑动能力
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20",new Object[]{this,homeSharedData});
            return;
        }
        // The global experience result decides whether the user may swipe between tabs; only tab
        // clicks switch pages when swiping is off.
        if (BPageConfigUtil.isTabScrollDisEnabled(homeSharedData.getGlobalExperienceResult())) {
            viewPager.setUserInputEnabled(false);
        } else {
            viewPager.setUserInputEnabled(true);
        }
    }

    /**
     * Has no dispatch check. bindData posts it on every bind, and it calls foldDeviceFetch at most
     * once, only after the current tab fragment is a V10HomeTabBaseFragment; until then each later
     * bind tries again.
     */
    private void foldDeviceFetchIfNeeded() {
        if (!hasFoldDeviceManualFetch) {
            if (mHomeTabAdapter.getCurrentFragment() instanceof V10HomeTabBaseFragment) {
                V10HomeTabBaseFragment currentFragment = (V10HomeTabBaseFragment) mHomeTabAdapter
                    .getCurrentFragment();
                currentFragment.foldDeviceFetch();
                hasFoldDeviceManualFetch = true;
            }
        }
    }

    /**
     * Loads right away only in RESUMED; in any earlier state the load waits for onResume through
     * needLoadDataWhenResume.
     */
    private void loadDataWhenInteractive() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "39")) {
            $surgeonFlag.surgeon$dispatch("39",new Object[]{this});
            return;
        }
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            loadData();
        } else {
            needLoadDataWhenResume = true;
        }
    }

    /**
     * Keeps tracking, stored tab status, stick-scroll state, the photo-search hook and the tab
     * animation in step with the selected page.
     */
    public class HomeOnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onPageSelected(int position) {
            if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1",new Object[]{this,position});
                return;
            }
            super.onPageSelected(position);

            AppLogger.debug(TAG, "onPageSelected:" + position);
            DataTrack.getInstance().customEvent("home_page_selected_" + position);
            // Runs before setCurrentPosition, so currentPosition still holds the old tab; moving
            // from 0 to 2 logs Page_Home_tab0_disappear, and reselecting the same page logs
            // nothing.
            if (currentPosition != position) {
                DataTrack.getInstance().customEvent(
                    "Home",
                    "Page_Home_tab" + currentPosition + "_disappear",
                    "", "", null
                );
            }

            // Passing false stores the new position in HomeTabStatusManager, so later launches and
            // AiTipsHomeIdleListener see it.
            setCurrentPosition(position, false);
            if (mOnStickScrollListenerDispatcher != null) {
                // The new tab's bar state decides the stick-scroll signal: BACK_TO_TOP sends 1,
                // any other state sends 0.
                if (V10BarStateManager.getInstance().getFragmentState(position)
                    == V10BarStateManager.V10BarState.BACK_TO_TOP) {
                    mOnStickScrollListenerDispatcher.onScrolled(1);
                } else {
                    mOnStickScrollListenerDispatcher.onScrolled(0);
                }
            }

            // Requires navigatorBar, which imageSearchInit sets, so pages must not be selected
            // before the header has been initialised.
            BaseSearchNavigator baseSearchNavigator = navigatorBar
                .getSearchNavigator();
            if (baseSearchNavigator instanceof V10HomeSearchNavigatorMarquee) {
                V10HomeSearchNavigatorMarquee
                    v10HomeSearchNavigatorMarquee = (V10HomeSearchNavigatorMarquee) baseSearchNavigator;
                v10HomeSearchNavigatorMarquee
                    .setOperate(new V10HomeSearchNavigatorMarquee.Operate() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public boolean customToScan() {
                            if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "1")) {
                                return (boolean)$surgeonFlag
                                    .surgeon$dispatch("1",new Object[]{this});
                            }
                            return false;
                        }

                        @Override
                        public boolean customSearch() {
                            if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "2")) {
                                return (boolean)$surgeonFlag
                                    .surgeon$dispatch("2",new Object[]{this});
                            }
                            return false;
                        }

                        @Override
                        public boolean customPhotoSearch() {
                            if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "3")) {
                                return (boolean)$surgeonFlag
                                    .surgeon$dispatch("3",new Object[]{this});
                            }
                            // Only the factory tab at position 1 opens the photo-search page and
                            // reports true; other tabs report false.
                            if (currentPosition == 1) {
                                Navigator.from(getContext()).to(
                                    Uri.parse("https://photosearch.marketplace.example/factory/find/index.htm"));
                            }
                            return currentPosition == 1;
                        }
                    });
                v10HomeSearchNavigatorMarquee.showPhotoSearch();
            }

            // Assumes a tab exists at every position the pager can select.
            com.alibaba.wireless.dpl.component.tab.biz.Tab customTabView = tabLayout.getTabAt(position);
            if (customTabView.getCustomView() instanceof IHomeTabView) {
                IHomeTabView customTabView2 = (IHomeTabView) customTabView.getCustomView();
                // An animated tab icon is hidden once its tab is chosen; at position 1 the icon
                // manager is also asked for the icon with the current white-style flag first.
                if (customTabView2.isLottieShow()) {
                    if (position == 1) {
                        V10HomeTabIconManager.getInstance().clickRequestTabIcon(mIsTopWhiteStyle);
                    }
                    customTabView2.hideLottie();
                }
            }

        }
    }

    /**
     * The boolean parameter shadows the isFirst field, and only the parameter is read. With
     * isFirst true, used when restoring the stored tab, the position is not written back to
     * HomeTabStatusManager; in every case the tab bar component is told the position.
     */
    private void setCurrentPosition(int good, boolean isFirst) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12",new Object[]{this,good,isFirst});
            return;
        }
        currentPosition = good;
        if (!isFirst) {
            HomeTabStatusManager.getInstance().saveTabStatus(
                currentPosition);
        }
        mTabBarComponent.setCurTabPosition(good);
    }

    private void setInitHomeSpanMsg(String tag, String msg) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "53")) {
            $surgeonFlag.surgeon$dispatch("53",new Object[]{this,tag,msg});
            return;
        }
        // No span means the tag is silently dropped.
        Span initHomeSpan = this.getInitHomeSpan();
        if (initHomeSpan != null){
            initHomeSpan.setTag(tag, msg);
        }
    }

    private void showSearch(@NonNull HomeSharedData homeSharedData) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,homeSharedData});
            return;
        }
        mBubbleComponent.showSearch(homeSharedData);
    }

    @Override
    public void onViewCreated(@NotNull View view,
        @Nullable Bundle savedInstanceState) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16",new Object[]{this,view,savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Order matters: the components are built before initHeader and any bindData, which use them,
     * and mLayoutContainer is initialised before initHeader calls initHeaderView on it. The
     * returned failKey is empty when the start-up data looked usable.
     */
    @Override
    public String initFragment(View view) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "10")) {
            return (String)$surgeonFlag
                .surgeon$dispatch("10",new Object[]{this,view});
        }
        mTabBarComponent = new BTabBarComponent(view, this);

        mTodoComponent = new TodoComponent(this, view, mOnStickScrollListenerDispatcher);

        mSearchComponent = new SearchComponent(view, this);

        mBThemeComponent = new BThemeComponent(this);

        // One BubbleConfigManager is shared by the two bubble components created below.
        if (bubbleConfigManager == null) {
            bubbleConfigManager = new BubbleConfigManager();
        }
        mBubbleComponent = new BubbleComponent(this, getContext(), view, bubbleConfigManager);
        mBTabBubbleComponent = new BTabBubbleComponent(this, bubbleConfigManager);

        mLayoutContainer = (HomeLayoutContainer2BV2) view.findViewById(R.id.layout_container_home);
        mLayoutContainer.init(this);

        initHeader(view);

        viewPager = (ViewPager2) view
            .findViewById(R.id.home_v10_frag_content);

        viewPager.registerOnPageChangeCallback(new HomeOnPageChangeCallback());

        // -1 is ViewPager2's default offscreen limit, which leaves offscreen pages to
        // RecyclerView's own caching.
        viewPager.setOffscreenPageLimit(-1);

        // Restores the stored tab without saving it again, since the isFirst argument is true.
        setCurrentPosition(HomeTabStatusManager.getInstance().handleTabStatus(), true);
        viewPager.setCurrentItem(currentPosition);

        // Each failing check overwrites the key. For example, empty cache gives the ProtocolDONull
        // key; cached data not for a new B user with bundled data also not for one gives the
        // data_is_not_new_B key; if the bundled data is empty, the key stays empty. All three
        // cases end in loadData.
        String failKey = "";
        // Requires the scene bean list to have an entry at the restored tab index.
        final HomeSceneBean protocolRequest = V10HomeRepository.getInstance()
            .getHomeSceneBeans().get(currentPosition);

        AppLogger.debug(TAG, "上次定位tab:" + currentPosition);

        eventLaunchTab("launchTab", String.valueOf(currentPosition));

        HomeSharedData localData = mRepository.getDataFromCache(protocolRequest);
        if (HomeSharedData.dataIsEmpty(localData)) {
            failKey = "falco_error_InitHome_V2BLayoutProtocolDONull";
        }

        // cached data that is not for a new B user is replaced by the bundled data
        if (!HomeSharedData.dataIsEmpty(localData) && !localData.isNewBUser()) {
            localData = mRepository.getDataFromAssets(protocolRequest);
            if (!HomeSharedData.dataIsEmpty(localData) && !localData.isNewBUser()) {
                failKey = "falco_error_InitHome_V2BLayoutProtocolDO_data_is_not_new_B ";
            }
        }
        if (!HomeSharedData.dataIsEmpty(localData) && localData.isNewBUser()) {
            // The tab response is checked before binding because getTabListData reads it; when it
            // is missing, a network load is started and the local data is not bound.
            if (!isTabDataValid()) {
                loadData();
                failKey = "falco_error_InitHome_V2BTabData_is_not_valid";
            } else {
                bindData(localData, true);
            }
        } else {
            loadData();
        }

        VersionTrack.reportLastVersion(view.getContext());

        return failKey;
    }

    public boolean isTabDataValid() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "11")) {
            return (boolean)$surgeonFlag
                .surgeon$dispatch("11",new Object[]{this});
        }
        // Only the response and categoryConfig are checked; the item count that getTabListData
        // needs is not.
        return mRepository.getTabResponse() != null && mRepository.getTabResponse().categoryConfig != null;
    }

    /**
     * Runs from initFragment and again from bindData when the header is GONE; a null view leaves
     * everything untouched.
     */
    public void initHeader(View view) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14",new Object[]{this,view});
            return;
        }
        if (view == null) {
            return;
        }
        V11HomeHeaderView2BV2 customBubbleHeader = imageSearchInit(view);

        ViewGroup header_container = (ViewGroup) view.findViewById(R.id.header_container);
        mLayoutContainer.initHeaderView(customBubbleHeader, header_container);

        navigatorBar.setBgClickListener(new SearchNavigatorMarquee.OnSearchBgClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSearchBgClick() {
                if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return;
                }
                String subScene = "";
                // currentPosition is read at click time: tab 1 adds the factory query, tab 2 the
                // brand and industry query, and any other tab opens the plain input page.
                switch (currentPosition) {
                    case 1:
                        subScene = "?subScene=factory&sceneName=factory";
                        break;
                    case 2:
                        subScene = "?subScene=brand&sceneName=industry";
                        break;
                    default:
                        break;
                }
                Navigator.from(getContext()).to(Uri.parse("http://search.m.marketplace.example/input/index.htm" + subScene));
            }
        });
    }

    public void initSearchBar(HomeSharedData homeSharedData) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15",new Object[]{this,homeSharedData});
            return;
        }
        // Words are requested only when both the data and the repository's search bar component
        // exist; the config is parsed first so the request can use it.
        if (homeSharedData != null
            && mRepository.getSearchBarComponentDO() != null) {
            CTComponentDO searchBarComponentDO = mRepository.getSearchBarComponentDO();
            V10HomeSearchBarRequestConfig.getInstance().parserConfig(searchBarComponentDO);
            requestSearchWords();
        }
    }

    @Override
    public void reload(boolean forceRefresh, Map<String, String> params) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "29")) {
            $surgeonFlag.surgeon$dispatch("29",new Object[]{this,forceRefresh,params});
            return;
        }
        // On the HaoHuoFragmentV2 tab, while its leads sub-page is shown, only that sub-page
        // refreshes; every other case reloads the whole page with the given params.
        if (mHomeTabAdapter.getCurrentRefreshableFragment() instanceof HaoHuoFragmentV2
            && ((HaoHuoFragmentV2) mHomeTabAdapter.getCurrentRefreshableFragment()).curInLeadsFragment()) {
            ((HaoHuoFragmentV2) mHomeTabAdapter.getCurrentRefreshableFragment())
                .onlyRefreshLeadsFragment();
        } else {
            loadData(params);
        }
    }

    @Override
    public void loadData(Map<String, String> params) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17",new Object[]{this,params});
            return;
        }
        // A fragment without a context does nothing, and no event is posted.
        if (getContext() == null) {
            return;
        }
        // Sticky, so subscribers that register later still receive it; onDestroy removes it.
        EventBus.getDefault().postSticky(new HomeLoadDataEvent());

        mRepository.getData(new V10HomeRepository.Callback<HomeSharedData>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSuccess(HomeSharedData data) {
                if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,data});
                    return;
                }
                // Network data is bound with isCache false; a failed load leaves the current UI as
                // it is.
                bindData(data, false);
            }

            @Override
            public void onFailed() {
                if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
                    return;
                }
            }
        }, "NEW_B_PAGE", params);
        // Reached as soon as getData returns, whether or not its callback has already run.
        if (isInteractive) {
            mLayoutContainer.onInteractive();
        }
    }

    public void bindData(HomeSharedData data, boolean isCache) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19",new Object[]{this,data,isCache});
            return;
        }
        FalcoBusinessSpan span = FalcoTraceHelper.INSTANCE.traceBindHomeDataStart();
        if (HomeSharedData.dataIsEmpty(data)) {
            FalcoTraceHelper.INSTANCE.traceBindHomeDataEnd(span, "DataIsNull", TAG);
            return;
        }

        homeNewBPageVM.updateHomeSharedData(data);

        mTabBarComponent.updateHomeSharedData(mRepository.getTabResponse());

        // Rebuilds the header and re-links the tab strip only when the header view is GONE.
        if (getView() != null) {
            View view = getView();
            if (view.findViewById(R.id.home_v11_frag_header).getVisibility() == View.GONE) {
                initHeader(view);
                tabLayout.setupWithViewPager(viewPager, 0,
                    getOnTabSelectedListenerV2());
            }
        }

        List<V10TabItem> v10tabitems = getTabListData(data);
        if (mHomeTabAdapter != null) {
            List<V10TabItem> tabsOld = mHomeTabAdapter.getTabs();
            // Tabs are replaced only when checkDiff reports a change; the strip is rebuilt from
            // the adapter and the previously selected index is selected again, for example index 2
            // stays 2 even if its title changed.
            if (mHomeTabAdapter.checkDiff(tabsOld, v10tabitems)) {
                int lastSelectedPos = tabLayout.getSelectedTabPosition();
                mHomeTabAdapter.setTabs(v10tabitems);
                mHomeTabAdapter.setPrefetchPageLayout(data.getPrefetchPageLayout());
                mHomeTabAdapter.notifyDataSetChanged();
                tabLayout.setTabsFromPagerAdapter(mHomeTabAdapter);
                tabLayout.selectTab(lastSelectedPos);
            }
            //直接peek fragment，然后刷新

            if (mHomeTabAdapter == null) {
                FalcoTraceHelper.INSTANCE.addTag(span, "errorMsg1", "falco_error_HomeFragmentToB_mHomeTabAdapter_is_null");
                AppLogger.debug("ReloadCheck", "mHomeTabAdapter is null");
            } else {
                if (mHomeTabAdapter.getCurrentFragment() == null) {
                    FalcoTraceHelper.INSTANCE.addTag(span, "errorMsg1", "falco_error_HomeFragmentToB_currentFragment_is_null");
                    AppLogger.debug("ReloadCheck", "currentFragment is null");
                } else {
                    if (!mHomeTabAdapter.getCurrentFragment().isAdded()) {
                        FalcoTraceHelper.INSTANCE.addTag(span, "errorMsg1", "falco_error_HomeFragmentToB_currentFragment_not_added");
                        AppLogger.debug("ReloadCheck", "currentFragment not added");
                    } else {
                        if (mHomeTabAdapter.getCurrentRefreshableFragment() == null) {
                            FalcoTraceHelper.INSTANCE.addTag(span, "errorMsg1", "falco_error_HomeFragmentToB_currentRefreshableFragment_is_null");
                            AppLogger.debug("ReloadCheck", "currentRefreshableFragment is null");
                        } else {
                            mHomeTabAdapter.getCurrentRefreshableFragment().reload();
                            AppLogger.debug("ReloadCheck", "reload executed");
                            FalcoTraceHelper.INSTANCE.addTag(span, "reloadPage", mHomeTabAdapter.getCurrentRefreshableFragment().toString());
                        }
                    }
                }
            }
        } else {
            FalcoTraceHelper.INSTANCE.addTag(span, "reloadPage", "init");
            // The first bind builds the adapter with the first tab's layout protocol and the
            // current position, then wires the stick dispatcher, tab bar data, pager and tab strip
            // in that order.
            mHomeTabAdapter = new NewBHomeAdapter(this, viewPager,
                v10tabitems,
                mRepository
                    .getFirstTabLayoutProtocol(), currentPosition);

            if (mOnStickScrollListenerDispatcher != null) {
                mHomeTabAdapter.setOnStickScrollListener(mOnStickScrollListenerDispatcher);
            }

            mTabBarComponent.updateData(v10tabitems);

            viewPager.setAdapter(mHomeTabAdapter);

            tabLayout.setupWithViewPager(viewPager, 0,
                getOnTabSelectedListenerV2());

            // Only the first adapter creation jumps, without animation, to the stored tab; later
            // binds keep whatever page the user is on.
            if (isFirst) {
                isFirst = false;
                int handleTabStatus = HomeTabStatusManager.getInstance()
                    .handleTabStatus();
                if (handleTabStatus <= v10tabitems.size()) {
                    viewPager.setCurrentItem(handleTabStatus,
                        false);
                }
            }
        }

        showSearch(data);
        setTabTheme(data);

        // The current tab view's selected state is cleared and then applied again through
        // setSelectedTabView; a missing view is only logged.
        if (tabLayout.getTabView(currentPosition) != null) {
            tabLayout.getTabView(currentPosition).setSelected(false);
            tabLayout.setSelectedTabView(currentPosition);
        } else {
            AppLogger.debug(TAG, "bindData " + currentPosition);
        }

        // A failure while setting up the search bar is logged and does not stop the rest of the
        // binding.
        try {
            initSearchBar(data);
        } catch (Exception e) {
            AppLogger.error(TAG, "initNavigator error", e);
        }

        // Posted so that it runs after the current message, when the adapter's current fragment
        // can be looked up.
        viewPager.post(() -> foldDeviceFetchIfNeeded());

        initViewPagerScroll(data);

        mBTabBubbleComponent.update(data,isInteractive);
        mTodoComponent.initTodoList(data, isCache, isInteractive);

        FalcoTraceHelper.INSTANCE.traceBindHomeDataEnd(span, "", TAG);



    }

    @Override
    public void updateHotWord(V10SearchBarResponse searchBarResponse, boolean isTab) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23",new Object[]{this,searchBarResponse,isTab});
            return;
        }
        // The search component gets the words for the current tab; factory hot words reach the
        // bubble only when the response has a config.
        mSearchComponent.updateHotWord(searchBarResponse, isTab, currentPosition);

        if (searchBarResponse != null && searchBarResponse.config != null) {
            mBubbleComponent.updateFactoryHotwordData(searchBarResponse.config.factoryHotWords);
        }
    }

    @Override
    public void setTabTheme(@Nullable HomeSharedData proDOs) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21",new Object[]{this,proDOs});
            return;
        }
        // A null argument or a tab response without staticPromotionConfig leaves the theme and
        // mIsTopWhiteStyle unchanged; it requires the tab response itself to be non-null.
        if (proDOs == null) {
            return;
        }
        StaticPromotionConfigBean staticPromotionConfig = mRepository.getTabResponse().staticPromotionConfig;
        if (staticPromotionConfig == null) {
            return;
        }
        // Boolean.parseBoolean returns true only for "true" in any letter case, so "TRUE" turns
        // the white style on, while "yes" or null turn it off.
        mIsTopWhiteStyle = Boolean.parseBoolean(staticPromotionConfig.isWhiteStyle);
        // The theme component is given the current views and adapter on every call, before the
        // theme is applied.
        mBThemeComponent.init(tabLayout, mLayoutContainer, navigatorBar, mHomeTabAdapter);
        mBThemeComponent.updateTheme(staticPromotionConfig, proDOs);
    }

    @Override
    public int getInitCurTabPosition() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "1")) {
            return (int)$surgeonFlag
                .surgeon$dispatch("1",new Object[]{this});
        }
        // Without a dispatcher this always returns 0.
        return 0;
    }


    public static HomeFragmentToB newInstance() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "2")) {
            return (HomeFragmentToB)$surgeonFlag
                .surgeon$dispatch("2",new Object[]{});
        }
        HomeFragmentToB fragment = new HomeFragmentToB();
        return fragment;
    }

    public static HomeFragmentToB newInstance(Bundle bundle) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "3")) {
            return (HomeFragmentToB)$surgeonFlag
                .surgeon$dispatch("3",new Object[]{bundle});
        }
        HomeFragmentToB fragment = new HomeFragmentToB();
        // The fragment has no activity yet, so a "visible" argument reaches
        // changeStatusBarInForeground without changing the status bar.
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // The ViewModel is scoped to this fragment and created once; bindData and
        // providerHomePageVM depend on it.
        if (homeNewBPageVM == null) {
            homeNewBPageVM = ViewModelProviders.of(this).get(HomeNewBPageVM.class);
        }



        initService();
    }

    @Override
    public void onAutoScreenChanged(int type, @NonNull Configuration newConfig) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,type,newConfig});
            return;
        }
        // Only the refresh view's layout is adjusted, and nothing happens before initFragment has
        // set the container.
        if (mLayoutContainer != null) {
            mLayoutContainer.updateRefreshViewLayoutParams();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "7")) {
            return (View)$surgeonFlag
                .surgeon$dispatch("7",new Object[]{this,inflater,container,savedInstanceState});
        }
        // Brackets the base view creation with launch-tracking marks so its duration is recorded.
        LaunchTracker.instance().onHomeCreateViewBegin();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LaunchTracker.instance().onHomeCreateViewEnd();
        return view;
    }

    @Override
    public void onDestroyView() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this});
            return;
        }
        super.onDestroyView();

        if (mLayoutContainer != null) {
            mLayoutContainer.onDestroy();
        }
        if (mLayoutContainer != null) {
            mLayoutContainer.setTag(R.id.main_header_bg, null);
        }

        // Removes the strategy listener and clears the flag so the next interactive signal after
        // the view is recreated can register again.
        if (hasRegisterHomeIdle) {
            StrategyRepository.getInstance().removeLoadStrategyListener(strategyListener);
            hasRegisterHomeIdle = false;
        }
    }

    @Override
    public boolean isScrollInTop() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "27")) {
            return (boolean)$surgeonFlag
                .surgeon$dispatch("27",new Object[]{this});
        }
        if (mHomeTabAdapter == null) {
            return false;
        }
        // Casts the current refreshable fragment to IScrollInTop; no adapter or no fragment counts
        // as not at top.
        IScrollInTop tabFragment = (IScrollInTop) mHomeTabAdapter.getCurrentRefreshableFragment();
        return tabFragment != null && tabFragment.isScrollInTop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26",new Object[]{this,hidden});
            return;
        }
        super.onHiddenChanged(hidden);

        mBThemeComponent.onHiddenChanged(hidden);
        mBubbleComponent.onHiddenChanged(hidden);

        // The hidden state is forwarded to the current tab fragment only when it exists and is
        // added.
        if (mHomeTabAdapter != null
            && mHomeTabAdapter.getCurrentFragment() != null
            && mHomeTabAdapter.getCurrentFragment().isAdded()) {
            mHomeTabAdapter.getCurrentFragment().onHiddenChanged(hidden);
        }

        if (!isHidden) {
            mTodoComponent.updateTodoListData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(StatusBarClickEvent event) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "33")) {
            $surgeonFlag.surgeon$dispatch("33",new Object[]{this,event});
            return;
        }
        // Only a visible fragment scrolls its current tab to top; the stick-scroll reset to 0
        // below runs whether or not it is visible.
        if (!isHidden()) {
            if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentFragment() != null) {
                Fragment currentFragment = mHomeTabAdapter.getCurrentFragment();
                if (currentFragment instanceof V10HomeTabBaseFragment) {
                    V10HomeTabBaseFragment tabBaseFragment = (V10HomeTabBaseFragment) currentFragment;
                    tabBaseFragment.scrollBackTopForStatusBar();
                }
                if (currentFragment instanceof HaoHuoFragmentV2) {
                    HaoHuoFragmentV2 haoHuoFragmentV2 = (HaoHuoFragmentV2) currentFragment;
                    haoHuoFragmentV2.scrollBackTopForStatusBar();
                }
            }
        }
        if (mOnStickScrollListenerDispatcher != null) {
            mOnStickScrollListenerDispatcher.onScrolled(0);
        }
    }

    @Override
    public void scrollBackTop() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "28")) {
            $surgeonFlag.surgeon$dispatch("28",new Object[]{this});
            return;
        }
        // Works only when the current refreshable fragment implements IHomeTempBridge; after
        // scrolling, the stick state is reset to 0.
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge) {
            IHomeTempBridge fragment = (IHomeTempBridge) mHomeTabAdapter
                .getCurrentRefreshableFragment();
            if (fragment != null) {
                fragment.scrollBackTop();
                if (mOnStickScrollListenerDispatcher != null) {
                    mOnStickScrollListenerDispatcher.onScrolled(0);
                }
            }
        }
    }

    @Override
    public void onResume() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24",new Object[]{this});
            return;
        }
        super.onResume();

        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            // An intent tabType of "factory" selects tab 1, "industry" tab 2, and any other value
            // tab 0. The extra is cleared once applied, so later resumes keep the user's tab.
            String tabType = intent.getStringExtra("tabType");
            // The extra is removed only when the pager and tab strip exist, so a resume before the
            // views are ready leaves it for a later resume.
            if (tabType != null && viewPager != null && tabLayout != null) {
                intent.removeExtra("tabType");
                int selectTabIndex = 0;
                if ("factory".equals(tabType)) {
                    selectTabIndex = 1;
                } else if ("industry".equals(tabType)) {
                    selectTabIndex = 2;
                }
                viewPager.setCurrentItem(selectTabIndex, true);
                tabLayout.setSelectedTabView(selectTabIndex);
            }
        }
        if (needLoadDataWhenResume) {
            loadData();
            needLoadDataWhenResume = false;
        } else {
            mTodoComponent.updateTodoListData();
        }
        // The status bar is reapplied on every resume, after any tab change above.
        changeStatusBarInForeground();
    }

    @Override
    public void onHomeInteractive() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "37")) {
            $surgeonFlag.surgeon$dispatch("37",new Object[]{this});
            return;
        }
        super.onHomeInteractive();

        AppLogger.debug(TAG,"onHomeInteractive");

        // Data loads first, or is deferred to onResume; then the navigator and container are told,
        // widgets are updated, and the AI tips listener is registered last.
        loadDataWhenInteractive();

        if (navigatorBar != null) {
            this.navigatorBar.onHomeInteractive();
        }
        if (mLayoutContainer != null) {
            this.mLayoutContainer.onInteractive();
        }
        WidgetUtils.Companion.updateHomeWidgetsByOrange();
        initAiTipsListener();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackToHomeEvent event) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "34")) {
            $surgeonFlag.surgeon$dispatch("34",new Object[]{this,event});
            return;
        }
        // Nothing happens without views or when tab 0 is already showing; otherwise it moves to
        // tab 0 with animation.
        if (viewPager == null || tabLayout == null || viewPager.getCurrentItem() == 0) {
            return;
        }
        viewPager.setCurrentItem(0, true);
        tabLayout.setSelectedTabView(0);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshHomeFragEvent event) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "35")) {
            $surgeonFlag.surgeon$dispatch("35",new Object[]{this,event});
            return;
        }
        // Only an added fragment in STARTED or later reloads, using the top-tab-click trigger
        // params.
        if (isAdded() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.TOP_TAB_CLK));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TabSelectEvent event) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "36")) {
            $surgeonFlag.surgeon$dispatch("36",new Object[]{this,event});
            return;
        }
        if (TextUtils.isEmpty(event.getTabName())) {
            return;
        }
        // Empty names, no tabs and a name equal to the current tab's title are ignored, as is a
        // name getPositionByTabName cannot find (-1); it requires currentPosition to be inside the
        // tab list.
        if (mHomeTabAdapter == null || mHomeTabAdapter.getTabs().isEmpty()) {
            return;
        }

        if (mHomeTabAdapter.getTabs().get(currentPosition).title.equals(event.getTabName())) {
            return;
        }
        int position = mHomeTabAdapter.getPositionByTabName(event.getTabName());
        if (position == -1) {
            return;
        }
        // Selecting through the tab strip lets the pager and page callback follow.
        tabLayout.selectTab(position);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "32")) {
            $surgeonFlag.surgeon$dispatch("32",new Object[]{this,appBarLayout,verticalOffset});
            return;
        }
    }

    public void todoStickScrollListener(int state) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "31")) {
            $surgeonFlag.surgeon$dispatch("31",new Object[]{this,state});
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BubbleStatusEvent pUBubbleEvent) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "40")) {
            $surgeonFlag.surgeon$dispatch("40",new Object[]{this,pUBubbleEvent});
            return;
        }
      // Only the status "show" opens the floating window; other statuses are ignored.
      if ("show".equals(pUBubbleEvent.getStatus())) {
          WidgetUtils.Companion.showFloatWindow();
      }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(aiswitch.FullScreenStyleEvent aiTipsEvent) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "41")) {
            $surgeonFlag.surgeon$dispatch("41",new Object[]{this,aiTipsEvent});
            return;
        }
        // A second route to registration besides onHomeInteractive; initAiTipsListener still
        // enforces the AB switch and the registered flag.
        if (aiTipsEvent != null && aiTipsEvent.useFullScreenStyle) {
            TLog.logi(TAG, "onEvent, useFullScreenStyle is true");
            initAiTipsListener();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollTopEvent scrollTopEvent) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "42")) {
            $surgeonFlag.surgeon$dispatch("42",new Object[]{this,scrollTopEvent});
            return;
        }
        // Acts only when the current refreshable fragment implements IHomeTempBridge. For example,
        // a tab in BACK_TO_TOP with finger action supported scrolls to top and then calls reload
        // with the bottom-tab-click trigger; without support it only scrolls. In every case
        // handled, the tab's state then becomes REFRESH.
        boolean isEnabled = homeNewBPageVM.supportFingerAction();
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge) {
            IHomeTempBridge fragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
            if (V10BarStateManager.getInstance().getFragmentState(currentPosition) == V10BarStateManager.V10BarState.BACK_TO_TOP) {
                if (isEnabled) {
                    fragment.scrollBackTop();
                    reload(true, ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.BOTTOM_TAB_CLK));
                } else {
                    fragment.scrollBackTop();
                }
            }
            V10BarStateManager.getInstance().setState(currentPosition, V10BarStateManager.V10BarState.REFRESH);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollRecommendEvent scrollRecommendEvent) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "43")) {
            $surgeonFlag.surgeon$dispatch("43",new Object[]{this,scrollRecommendEvent});
            return;
        }
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge) {
            IHomeTempBridge fragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
            if (V10BarStateManager.getInstance().getFragmentState(currentPosition)
                    == V10BarStateManager.V10BarState.REFRESH) {
                // A HaoHuoFragmentV2 showing its H5 sub-page is left alone; any other fragment in
                // REFRESH state scrolls to top and the container shows its refreshing state. The
                // state is set to REFRESH afterwards either way.
                boolean isHaoHuoInH5 = false;
                if (fragment instanceof HaoHuoFragmentV2 && ((HaoHuoFragmentV2)fragment).curInH5Fragment()) {
                    isHaoHuoInH5 = true;
                }
                if (!isHaoHuoInH5) {
                    fragment.scrollBackTop();
                    mLayoutContainer.refreshing();
                }
            }
            V10BarStateManager.getInstance().setState(currentPosition, V10BarStateManager.V10BarState.REFRESH);
        }
    }

    /**
     * No threadMode is given, so the handler runs on the posting thread; a non-null property value
     * resets the stick state to 0.
     */
    @Subscribe
    public void onEvent(RefreshListEvent pEvent) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "44")) {
            $surgeonFlag.surgeon$dispatch("44",new Object[]{this,pEvent});
            return;
        }
        if (pEvent.getPropertyValue() != null
            && pEvent.getPropertyValue().getValue() != null) {


            if (mOnStickScrollListenerDispatcher != null) {
                mOnStickScrollListenerDispatcher.onScrolled(0);
            }
        }
    }

    @Override
    public void resetRefresh() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "48")) {
            $surgeonFlag.surgeon$dispatch("48",new Object[]{this});
            return;
        }
        if (mLayoutContainer != null) {
            mLayoutContainer.resetRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GoHomeTabEvent event) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "45")) {
            $surgeonFlag.surgeon$dispatch("45",new Object[]{this,event});
            return;
        }
        // Only events for main tab 0 are handled, and only after the adapter exists.
        if (event.getTab() != 0 || mHomeTabAdapter == null) {
            return;
        }

        viewPager.setCurrentItem(event.getSubTab(), true);
        tabLayout.setSelectedTabView(event.getSubTab());
        // Read right after setCurrentItem, so it may still be the previous page's fragment; it is
        // cast and skipped when null.
        IHomeTempBridge fragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
        if (fragment == null) {
            return;
        }
        // "top" scrolls back to top, "recommend" scrolls to the sticky section, and any other
        // status does nothing.
        switch (event.getStatus()) {
            case "top":
                fragment.scrollBackTop();
                break;
            case "recommend":
                fragment.scrollToStick();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25",new Object[]{this});
            return;
        }
        super.onDestroy();
        // Clears the FindFactoryTabComponent state, drops the sticky load event so later
        // subscribers do not receive it, and unbinds the icon manager from the tab layout.
        FindFactoryTabComponent.destroy();
        EventBus.getDefault().removeStickyEvent(HomeLoadDataEvent.class);

        V10HomeTabIconManager.getInstance().unBindTabLayoutView();
    }

    @Override
    public void loginCancel() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "49")) {
            $surgeonFlag.surgeon$dispatch("49",new Object[]{this});
            return;
        }
    }

    @Override
    public void refreshCurFragment() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "46")) {
            $surgeonFlag.surgeon$dispatch("46",new Object[]{this});
            return;
        }
        // Uses the same guard as the RefreshHomeFragEvent handler, but loads without trigger
        // params.
        if (this.isAdded() && this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            loadData();
        }
    }

    @Override
    public HomePageVM providerHomePageVM() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "50")) {
            return (HomePageVM)$surgeonFlag
                .surgeon$dispatch("50",new Object[]{this});
        }
        // Returns the ViewModel that onCreate sets.
        return homeNewBPageVM;
    }

    @Override
    public Fragment getCurrentFragment() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "47")) {
            return (Fragment)$surgeonFlag
                .surgeon$dispatch("47",new Object[]{this});
        }
        return mHomeTabAdapter != null ? mHomeTabAdapter.getCurrentFragment() : null;
    }

    @Override
    public String getPrefixPageName() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "51")) {
            return (String)$surgeonFlag
                .surgeon$dispatch("51",new Object[]{this});
        }
        // Empty when no adapter exists or when the current fragment does not implement
        // IHomeTempBridge.
        if (mHomeTabAdapter == null) {
            return "";
        }
        Fragment currentFragment = mHomeTabAdapter.getCurrentFragment();
        String subPageName = "";
        if (currentFragment instanceof IHomeTempBridge) {
            subPageName = ((IHomeTempBridge) currentFragment).getSubPageName();
        }
        return subPageName;
    }

    @Override
    public boolean isForeground() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "52")) {
            return (boolean)$surgeonFlag
                .surgeon$dispatch("52",new Object[]{this});
        }
        // True only while resumed and the isHidden field is false.
        return isResumed() && !isHidden;
    }

    @Override
    public int getLayoutId() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "9")) {
            return (int)$surgeonFlag
                .surgeon$dispatch("9",new Object[]{this});
        }
        return R.layout.fragment_v10_home_2b_wrapper;
    }

    @Override
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener stickScrollListener) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "30")) {
            $surgeonFlag.surgeon$dispatch("30",new Object[]{this,stickScrollListener});
            return;
        }
        // Listeners collect on the shared dispatcher, which the adapter also receives when
        // bindData first creates it.
        mOnStickScrollListenerDispatcher.addOnStickScrollListener(stickScrollListener);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "54")) {
            $surgeonFlag.surgeon$dispatch("54",new Object[]{this,args});
            return;
        }
        super.setArguments(args);
        if (args != null) {
            // Only an explicit visible=true argument triggers the status-bar update; it is false
            // when the key is absent.
            boolean visible = args.getBoolean("visible", false);
            if (visible) {
                changeStatusBarInForeground();
            }
        }
    }

    public void initService() {
        if ($surgeonFlag != null && InstrumentAPI.support($surgeonFlag, "56")) {
            $surgeonFlag.surgeon$dispatch("56",new Object[]{this});
            return;
        }
        // Called from onCreate, so the exit service is registered with serviceCenter once per
        // fragment creation.
        serviceCenter.registerService(appExitService);
    }
}
