/*
 * Hosts the new-B home page. It inflates a wrapper layout, builds a header that holds a search
 * navigator and a tab strip, and shows three tab pages in a ViewPager2 through NewBHomeAdapter.
 * When the view is created, it binds cached or bundled scene data if that data is complete;
 * otherwise it asks V10HomeRepository for network data, and the success callback feeds the same
 * bindData path that builds the tabs, theme, search bar and bubbles. The field currentPosition is
 * the shared tab index that the page callback, the bubble logic, the hot word lookup and the
 * navigator's tab listener all read. The image search, search, factory and MRO bubbles are
 * coordinated here so that the factory bubble gives way to the others, and EventBus events and
 * lifecycle callbacks drive most of the work, with isInteractive (set in onHomeInteractive) gating
 * login handling, MRO bubbles and the hot word refresh on resume.
 */
package com.alibaba.wireless.home.newb.v2.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.evo.EVO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.context.BaseVisibleFragment;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.event.StatusBarClickEvent;
import com.alibaba.wireless.guess.homeRecommendInsertCard.InsertCardBroadcastHelper;
import com.alibaba.wireless.home.HomeManager;
import com.alibaba.wireless.home.event.GoHomeTabEvent;
import com.alibaba.wireless.home.event.HomeRenderFinishEvent;
import com.alibaba.wireless.home.event.RefreshHomeFragEvent;
import com.alibaba.wireless.home.event.ScrollRecommendEvent;
import com.alibaba.wireless.home.event.ScrollTopEvent;
import com.alibaba.wireless.home.event.SplashOverEvent;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.findfactory.FactoryAgentConfig;
import com.alibaba.wireless.home.findfactory.FactoryAgentTabHelper;
import com.alibaba.wireless.home.findfactory.event.RefreshListEvent;
import com.alibaba.wireless.home.findfactoryv2.component.FindFactoryTabComponent;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.homepage.tab.TabInfoListener;
import com.alibaba.wireless.home.homepage.tab.TabUtils;
import com.alibaba.wireless.home.newb.adapter.NewBHomeAdapter;
import com.alibaba.wireless.home.newb.event.HomeLoadDataEvent;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2;
import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean;
import com.alibaba.wireless.home.newb.v2.view.HomeLayoutContainer2BV2;
import com.alibaba.wireless.home.newb.v2.view.HomeWrapper2B;
import com.alibaba.wireless.home.newb.v2.view.V11HomeHeaderView2BV2;
import com.alibaba.wireless.home.newb.vm.BaseNewBPageVM;
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil;
import com.alibaba.wireless.home.utils.UTUtils;
import com.alibaba.wireless.home.utils.WidgetUtils;
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager;
import com.alibaba.wireless.home.v10.buble.V10ZenlarexEventManager;
import com.alibaba.wireless.home.v10.data.GlobalExperienceResult;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.StaticPromotionConfigBean;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.home.v10.floatingLayer.BubbleCallback;
import com.alibaba.wireless.home.v10.floatingLayer.BubbleConfigManager;
import com.alibaba.wireless.home.v10.floatingLayer.BubbleExitEvent;
import com.alibaba.wireless.home.v10.floatingLayer.BubbleManager;
import com.alibaba.wireless.home.v10.floatingLayer.FindFactoryBubbleManager;
import com.alibaba.wireless.home.v10.floatingLayer.SearchBubbleCallback;
import com.alibaba.wireless.home.v10.floatingLayer.SearchBubbleManager;
import com.alibaba.wireless.home.v10.model.RefreshPageEvent;
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge;
import com.alibaba.wireless.home.v10.newtab.IScrollInTop;
import com.alibaba.wireless.home.v10.outCaseGuide.OutSideCastGuideABConfig;
import com.alibaba.wireless.home.v10.outCaseGuide.OutSideCastGuideRequest;
import com.alibaba.wireless.home.v10.tab.IHomeTabView;
import com.alibaba.wireless.home.v10.tab.TabSelectEvent;
import com.alibaba.wireless.home.v10.tab.V10HomeTabIconManager;
import com.alibaba.wireless.home.v10.tab.V10TabItem;
import com.alibaba.wireless.home.v10.tab.V11HomeTabLayout2B;
import com.alibaba.wireless.home.v10.tab.V11HomeTabOnSelectedListener;
import com.alibaba.wireless.home.v10.tab.V11MroHomeTabLayout;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.home.v10.util.GrayManager;
import com.alibaba.wireless.home.v10.util.MroFatigueManager;
import com.alibaba.wireless.home.v10.util.VersionTrack;
import com.alibaba.wireless.home.v10.view.V11HomeNavigatorMarqueeWordBar2B;
import com.alibaba.wireless.home.v10.view.V11HomeSearchNavigatorMarquee2B;
import com.alibaba.wireless.home.v9.CTRefreshFragment;
import com.alibaba.wireless.home.v9.event.BackToHomeEvent;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.homebase.data.search.V10HomeSearchHotWordChangeListener;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.homebase.service.biz.tab.BV1TabServiceImpl;
import com.alibaba.wireless.homebase.service.framework.container.ILifeCycleListener;
import com.alibaba.wireless.homebase.service.framework.container.ILifeCycleService;
import com.alibaba.wireless.homebase.service.framework.exit.AppExitServiceImpl;
import com.alibaba.wireless.homebase.service.framework.tracker.page.BPagePerformTrackService;
import com.alibaba.wireless.homebase.service.framework.tracker.page.IPagePerformTrackService;
import com.alibaba.wireless.homebase.util.ProtocolUtil;
import com.alibaba.wireless.homebase.vm.HomePageVM;
import com.alibaba.wireless.homebase.vm.IHomePageVMProvider;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.splash.SplashResultEvent;
import com.alibaba.wireless.splash.SplashVisibilityEvent;
import com.alibaba.wireless.strategy.StrategyRepository;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStatusHolder;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.HomeSecondRenderNotifier;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.watcher.launch.LaunchTracker;
import com.alibaba.wireless.widget.title.BaseSearchNavigator;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.SearchNavigator;
import com.alibaba.wireless.widget.title.SearchNavigatorMarquee;
import com.alibaba.wireless.widget.title.V10HomeSearchNavigatorMarquee;
import com.alibaba.wireless.workbench.util.HomeUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.android.autosize.OnScreenChangedListener;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.login4android.Login;
import com.taobao.login4android.session.SessionManager;
import com.taobao.opentracing.api.Span;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

import org.jetbrains.annotations.NotNull;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;
import abtest2.VariationReader;
import aitab.AiTabEvent;
import com.alibaba.wireless.workbench.event.AreaChangeEvent;
import app.event2.TextHolder;
import homeevent.HomeStateEvent;
import app.hotword.HotWordRequester;
import logging.AppLogger;
import member.api.MemberRegionApi;
import app.nav2.NavRouter;
import params.JsonParams;
import region.RegionChangedEvent;
import scene.HomeSceneIndexProvider;
import service.ServiceLocator;
import app.search.monitor.SemiFloatHelper;
import app.tabpager.ViewPager2TabSelectedListener;
import logging.TaskExecutor2;

/**
 * The fragment acts as its own login listener, back-to-launcher listener and home interactive
 * listener. onCreate adds it to the member service and HomeUtils, onCreateView adds it to
 * HomeApmMonitor, and onDestroy removes the first two.
 */
public class NewBHomeFragmentV2 extends BaseVisibleFragment implements IHomeFragment,
        IHomePageVMProvider,
        AppBarLayout.OnOffsetChangedListener,
        HomeApmMonitor.HomeInteractiveListener, HomeUtils.OnBackToLauncherListener, LoginListener {
    /**
     * Static, so all instances of the fragment share it. Each inner and anonymous class below
     * declares its own flag of the same name, and their index strings are numbered separately from
     * the outer class's.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "NewBHomeFragmentV2";
    /**
     * Looked up from ServiceLocator in onCreate. It supplies the login state and user id to the
     * search bubble callback, the login and region handlers and onHomeInteractive, so none of
     * those paths can run before onCreate.
     */
    private AliMemberService aliMemberService;
    /**
     * The Lottie view inside the search navigator, found in initHeader. It anchors both
     * BubbleManager and FindFactoryBubbleManager, and bubblePopDismiss sets its icon back to the
     * plain search drawable.
     */
    private LottieAnimationView animationView;
    /**
     * Obtained and registered in onCreate and unregistered in onDestroy, so it lives as long as
     * the fragment, not as long as the view.
     */
    private InsertCardBroadcastHelper broadcastHelper;
    /**
     * Created on the first initHeader call and kept through later calls. It supplies the show time
     * and delay values for the image search bubble, the search bubble and the MRO bubble.
     */
    private BubbleConfigManager bubbleConfigManager;
    /**
     * Built lazily by handleFactoryAgentTabChange once the root view, pager and navigator all
     * exist. After that it is told of each tab selection, and onDestroy calls its onDestroy.
     */
    private FactoryAgentTabHelper factoryAgentTabHelper;
    /**
     * Parsed from the tab response's extra config in setTabBubble and passed to MroFatigueManager
     * in checkMroBubble. When the key is absent it keeps its previous value.
     */
    private boolean gypTabShowBubble;
    /**
     * Obtained from ViewModelProvider in onCreate, updated with each HomeSharedData that bindData
     * accepts, and returned by providerHomePageVM. The ScrollTopEvent handler reads its finger
     * action flag.
     */
    private BaseNewBPageVM homeNewBPageVM;
    /**
     * Holds the same value as isHidden from onHiddenChanged. onResume reads this one to decide
     * whether to offer the image search bubble, while the status bar and theme code reads
     * isHidden.
     */
    private boolean isHidedHomepage;
    private boolean isSplashOverEvent;
    private BubbleManager mBubbleManager;
    /**
     * The experiment variation group cached by showSearch. It is registered with
     * ExperimentManager2 and fetched only the first time a user in the crowd is bound, and then
     * reused on every later bind.
     */
    private DefaultVariationGroup mBubbleParamGroup;
    /**
     * Created in initFactoryBubbleManager. It stays null when the Lottie view, the layout
     * container or the activity was missing at header setup, so each caller except the hot word
     * listener checks it first.
     */
    private FindFactoryBubbleManager mFindFactoryBubbleManager;
    protected NewBHomeAdapter mHomeTabAdapter;
    protected HomeWrapper2B mHomeWrapper;
    /**
     * Holds either null or TRUE. onBackToLauncher sets TRUE, and onResume acts on it and sets it
     * back to null, so only the next resume sees the back press.
     */
    private Boolean mIsBackDoubleClick;
    protected HomeLayoutContainer2BV2 mLayoutContainer;
    /**
     * Looked up from the service center in initService. It may be null, and each lifecycle
     * callback that forwards to it checks for that first.
     */
    ILifeCycleService mLifeCycleService;
    /**
     * Supplied by the host through setOnStickScrollListener. onScrolled(1) tells it the page is
     * away from the top and onScrolled(0) that it is at the top; the adapter receives it only when
     * bindData first creates the adapter.
     */
    protected AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;
    /**
     * Created on the first onPause by initZenlarexEventManager and kept for the rest of the
     * fragment's life.
     */
    private V10ZenlarexEventManager mZenlarexEventManager;
    /**
     * Created on the first checkMroBubble after the page becomes interactive. From then on it is
     * updated only when one of its inputs changes.
     */
    private MroFatigueManager mroFatigueManager;
    private V11HomeNavigatorMarqueeWordBar2B navigatorBar;
    protected OnScreenChangedListener onScreenChangedListener;
    /**
     * Created lazily by getOnTabSelectedListenerV2 and shared by both setupWithViewPager calls in
     * bindData, so the tab layout keeps one listener bound to this pager.
     */
    private ViewPager2TabSelectedListener onTabSelectedListenerV2;
    /**
     * The search character view inside the navigator, found and made visible in initHeader. The
     * search bubble manager is anchored to it and is not created while it is null.
     */
    private View searchAnimView;
    /**
     * Created once in initHeader and left disabled. searchBubbleCallback shows its bubble, onPause
     * closes it at once, and BubbleExitEvent closes it with or without animation.
     */
    private SearchBubbleManager searchBubbleManager;
    /**
     * The experiment flag read in showSearch. It stays false until the first bind for a user in
     * the listed crowd, so searchBubbleCallback shows nothing before that bind.
     */
    private boolean showSearchPop;
    protected V11MroHomeTabLayout tabLayout;
    /**
     * The last user id seen. onHomeInteractive fills it in for a logged-in user, the login handler
     * compares against it to tell a first login from an account switch, WEEDOUT clears it, and
     * saveAreaAndReload uses it as the storage key prefix.
     */
    private String userId;
    /**
     * Assigned in initNewCHomeFragment only after initHeader has run, so header setup code cannot
     * use it.
     */
    protected ViewPager2 viewPager;
    private AlibabaImageView waitouPhotoIv;
    /**
     * The last-photo banner. showLastPhoto, hideLastPhoto and hideLastPhotoCallback change its
     * visibility, and a click on it opens the photo result page.
     */
    private RelativeLayout waitouPhotoRl;
    private boolean hasLoadSearchIconLottie = false;
    /**
     * The shared repository singleton. The tab response, search words, search bar component and
     * first tab layout protocol read here all come from it, so other code using the same instance
     * can change what this fragment sees.
     */
    protected V10HomeRepository mRepository = V10HomeRepository.getInstance();
    /**
     * Makes bindData restore the saved tab only the first time it creates the adapter.
     */
    private boolean isFirst = true;
    /**
     * Lets showSearch trigger the search bubble only on the first bind for a user in the crowd.
     */
    private boolean isFirstLoad = true;
    static {HomeManager.init();}
    /**
     * Registered on the pager in initNewCHomeFragment. As a non-static inner class it reads and
     * writes the fragment's fields directly, and apart from initNewCHomeFragment it is the only
     * code that writes currentPosition.
     */
    public class HomeOnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Runs for each page change the pager reports, including changes made through
         * setCurrentItem by onResume and the event handlers. Example: moving from tab 0 to tab 1
         * closes the image search bubble, logs a disappear event for tab 0, stores 1, shows the
         * factory bubble if allowed, and gives the navigator the factory hot words.
         */
        @Override
        public void onPageSelected(int position) {
            // When a runtime patch is registered for index "1", the whole callback is handed to it
            // and none of the code below runs. Every method in this file opens with the same
            // check.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, position});
                return;
            }
            super.onPageSelected(position);
            AppLogger.d(NewBHomeFragmentV2.TAG, "onPageSelected:" + position);
            DataTrack.getInstance().customEvent("home_page_selected_" + position);
            // The bubble is dismissed and a disappear event is sent only on a real tab switch. At
            // this point currentPosition still holds the old tab, so the event names the tab being
            // left.
            if (NewBHomeFragmentV2.this.currentPosition != position && NewBHomeFragmentV2.this.mBubbleManager != null) {
                NewBHomeFragmentV2.this.mBubbleManager.exitWithAnimation();
                DataTrack.getInstance().customEvent("Home", "Page_Home_tab" + NewBHomeFragmentV2.this.currentPosition + "_disappear", "", "", null);
            }
            // currentPosition must be updated before the helpers below run, because they and the
            // hot word lookup all read the new index.
            NewBHomeFragmentV2.this.currentPosition = position;
            // The factory bubble is shown for tab 1 and hidden for tabs 0 and 2. After that, the
            // factory agent helper, once it can be built, is told of the new tab.
            NewBHomeFragmentV2.this.handleFactoryBubbleOnTabChange(position);
            NewBHomeFragmentV2.this.handleFactoryAgentTabChange(position);
            if (NewBHomeFragmentV2.this.mOnStickScrollListener != null) {
                // Tells the sticky scroll listener whether the newly selected tab is scrolled away
                // from the top (1) or not (0), so the header state follows the tab rather than the
                // last scroll.
                if (V10BarStateManager.getInstance().getFragmentState(position) == V10BarStateManager.V10BarState.BACK_TO_TOP) {
                    NewBHomeFragmentV2.this.mOnStickScrollListener.onScrolled(1);
                } else {
                    NewBHomeFragmentV2.this.mOnStickScrollListener.onScrolled(0);
                }
            }
            if (NewBHomeFragmentV2.this.navigatorBar != null && NewBHomeFragmentV2.this.mRepository.getSearchWords() != null) {
                // The search words array holds one entry per tab, in the order built by
                // updateHotWord: goods, factory, industry. It is indexed by the new position.
                NewBHomeFragmentV2.this.navigatorBar.setHotWords(NewBHomeFragmentV2.this.mRepository.getSearchWords()[NewBHomeFragmentV2.this.currentPosition], NewBHomeFragmentV2.this.needForceRefreshHotWord);
            }
            // The first tab selection uses whatever refresh flag was already set. Every later
            // selection forces a hot word refresh.
            NewBHomeFragmentV2.this.needForceRefreshHotWord = true;
            // Saves the tab index so that initNewCHomeFragment and bindData can restore this tab
            // on the next launch.
            HomeSceneIndexProvider.getInstance().saveTabIndex(NewBHomeFragmentV2.this.currentPosition);
            // navigatorBar is used here without a null check, unlike a few lines above.
            BaseSearchNavigator baseSearchNavigator = NewBHomeFragmentV2.this.navigatorBar.getSearchNavigator();
            if (baseSearchNavigator instanceof V10HomeSearchNavigatorMarquee) {
                V10HomeSearchNavigatorMarquee v10HomeSearchNavigatorMarquee = (V10HomeSearchNavigatorMarquee) baseSearchNavigator;
                // A new Operate object is installed on each selection. It reads currentPosition
                // when it is called rather than capturing the position argument, so it follows any
                // later tab change as well.
                v10HomeSearchNavigatorMarquee.setOperate(new V10HomeSearchNavigatorMarquee.Operate() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public boolean customPhotoSearch() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "3")) {
                            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
                        }
                        // Photo search is taken over only on tab 1, the factory tab. Returning
                        // false on other tabs lets the navigator run its default photo search.
                        if (NewBHomeFragmentV2.this.currentPosition == 1) {
                            NavRouter.create(NewBHomeFragmentV2.this.getContext()).navigate(Uri.parse("https://photo-search.marketplace.example/factory/find/index.htm"));
                        }
                        return NewBHomeFragmentV2.this.currentPosition == 1;
                    }

                    @Override
                    public boolean customSearch() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
                        }
                        return false;
                    }

                    @Override
                    public boolean customToScan() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
                        }
                        return false;
                    }
                });
                // Once the hook is in place, the photo search entry is shown again on each tab
                // selection.
                v10HomeSearchNavigatorMarquee.showPhotoSearch();
            }
            // The tab icon animation is stopped once its tab is selected. Tab 1 also reports the
            // click so the icon manager can react, passing the current top style.
            DPLTab2 tabAt = NewBHomeFragmentV2.this.tabLayout.getTabAt(position);
            // Only a custom view that implements IHomeTabView is handled. Other tab views keep
            // their animation.
            if (tabAt != null && (tabAt.getCustomView() instanceof IHomeTabView)) {
                IHomeTabView iHomeTabView = (IHomeTabView) tabAt.getCustomView();
                if (iHomeTabView.isLottieShow()) {
                    if (position == 1) {
                        V10HomeTabIconManager.getInstance().clickRequestTabIcon(NewBHomeFragmentV2.this.isTopWhiteStyle);
                    }
                    iHomeTabView.hideLottie();
                }
            }
        }
    }
    protected int currentPosition = 0;
    boolean isHidden = false;
    private boolean isTopWhiteStyle = false;
    private boolean isWhiteStyleForTabs = false;
    private boolean isDacu = false;
    private String photoImageUrl = "";
    private String offerId = "";
    private String scene = "";
    private String requestId = "";
    private boolean hasFoldDeviceManualFetch = false;
    private boolean needForceRefreshHotWord = false;
    private FalcoBusinessSpan cacheRenderSpan = null;
    private FalcoBusinessSpan initHomeSpan = null;
    private long createViewTime = 0L;
    private boolean hasRegisterHomeIdle = false;
    boolean hasSendAiTipsEvent = false;
    /**
     * A single final instance, so the removeCallbacks call in hideLastPhoto cancels exactly the
     * Runnable that showLastPhoto posted.
     */
    private final Runnable hideLastPhotoCallback = new Runnable() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            // Runs 6000 ms after showLastPhoto. hideLastPhoto removes it when the photo is hidden
            // earlier.
            NewBHomeFragmentV2.this.waitouPhotoRl.setVisibility(View.GONE);
        }
    };
    /**
     * Passed to BubbleManager in initHeader, and also called directly as the fallback whenever the
     * image search picture cannot be shown. A false argument does nothing.
     */
    private SearchBubbleCallback searchBubbleCallback = new SearchBubbleCallback() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void showSearchBubble(boolean show) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, show});
                return;
            }
            if (show) {
                // The search bubble appears only on tab 0, only for a logged-in user, and only
                // when the experiment flag read in showSearch is on. It hides the factory bubble
                // first so the two never overlap.
                if (NewBHomeFragmentV2.this.currentPosition == 0 && NewBHomeFragmentV2.this.aliMemberService.isLogin() && NewBHomeFragmentV2.this.showSearchPop) {
                    if (NewBHomeFragmentV2.this.mFindFactoryBubbleManager != null) {
                        NewBHomeFragmentV2.this.hideFactoryBubble();
                    }
                    NewBHomeFragmentV2.this.searchBubbleManager.showPopBubble(false);
                }
            }
        }
    };
    /**
     * The four services are built together with the fragment and registered in initService.
     * appExitService receives the fragment in its constructor.
     */
    AppExitServiceImpl appExitService = new AppExitServiceImpl(this);
    ServiceCenter serviceCenter = new ServiceCenter();
    IPagePerformTrackService pagePerformTrackService = new BPagePerformTrackService();
    BV1TabServiceImpl tabService = new BV1TabServiceImpl();
    /**
     * Set to true in onHomeInteractive, and the shown code never sets it back to false. Until
     * then, login events, MRO bubbles and the hot word refresh on resume are skipped, and loadData
     * does not notify the layout container.
     */
    protected boolean isInteractive = false;
    /**
     * Kept in a final field so that onDestroyView can pass this same instance to removeListener.
     */
    private final StrategyRepository.LoadStrategyListener strategyListener = new StrategyRepository.LoadStrategyListener() {
        private static transient ISurgeon $surgeonFlag;

        // The repository's callbacks: nothing to do here, as for the init callbacks below.
        @Override
        public void onSuccess(@Nullable JSONObject config) {
        }

        @Override
        public void onFail() {
        }

        public void onInitWhenUnReady() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
            }
        }

        public void onInitWhenUnRendered() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this});
            }
        }

        public void onInitWhenNetworkless() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this});
            }
        }
    };
    /**
     * Set by loadDataWhenInteractive when the page is not resumed. onResume then runs one load and
     * clears it.
     */
    private boolean needLoadDataWhenResume = false;

    /**
     * The wrapper layout that onCreateView inflates. initNewCHomeFragment looks up the wrapper,
     * container, header, pager and last-photo views in it by id.
     */
    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return R.layout.fragment_v10_home_2b_wrapper;
    }

    /**
     * Called from handleFactoryBubbleOnTabChange and again inside showFactoryBubble, so when the
     * user switches to tab 1 the same checks run twice before the bubble shows.
     */
    private boolean canShowFactoryBubble() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "95")) {
            return (Boolean) surgeon.surgeon$dispatch("95", new Object[]{this});
        }
        // The factory bubble is never shown while the factory agent mode is on or the guide is
        // hidden. It also must not overlap the image search bubble or the search bubble.
        if (FactoryAgentConfig.isEnabled()) {
            return false;
        }
        if (FactoryAgentConfig.isZgcGuideHidden()) {
            return false;
        }
        FindFactoryBubbleManager findFactoryBubbleManager = this.mFindFactoryBubbleManager;
        if (findFactoryBubbleManager == null || !findFactoryBubbleManager.canShowBubble()) {
            return false;
        }
        BubbleManager bubbleManager = this.mBubbleManager;
        if (bubbleManager != null && bubbleManager.getBubbleShowing()) {
            return false;
        }
        SearchBubbleManager searchBubbleManager2 = this.searchBubbleManager;
        // A missing search bubble manager counts as "not showing".
        return searchBubbleManager2 == null || !searchBubbleManager2.isBubbleShowing();
    }

    /**
     * Called near the end of bindData, after setTabBubble and setTabTheme, so gypTabShowBubble and
     * isDacu hold the values from the data just bound.
     */
    private void checkMroBubble() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        // Waits until the home page is interactive, because bubbleConfigManager and the tab data
        // are set up before that point.
        if (!this.isInteractive) {
            return;
        }
        MroFatigueManager mroFatigueManager2 = this.mroFatigueManager;
        if (mroFatigueManager2 == null) {
            // The fatigue manager is created once. After that it is only updated when one of its
            // inputs (tab bubble flag, promotion flag, show time, tab) has changed.
            this.mroFatigueManager = new MroFatigueManager(this.gypTabShowBubble, this.isDacu, this.bubbleConfigManager.getHomeMroBubbleShowTime(), this.currentPosition);
        } else if (mroFatigueManager2.checkDiff(this.gypTabShowBubble, this.isDacu, this.bubbleConfigManager.getHomeMroBubbleShowTime(), this.currentPosition)) {
            this.mroFatigueManager.updateParameters(this.gypTabShowBubble, this.isDacu, this.bubbleConfigManager.getHomeMroBubbleShowTime(), this.currentPosition);
        }
        // Runs on every interactive bind, whether or not any input changed; the fatigue manager
        // itself decides whether the bubble appears.
        this.mroFatigueManager.toShowMroBubble();
    }

    private void changeStatusBarByDefault() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "86")) {
            surgeon.surgeon$dispatch("86", new Object[]{this});
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // A hidden home page always gets a dark status bar. A visible one follows the promotion
        // style: white top style means light icons.
        if (this.isHidden) {
            SemiFloatHelper.setDarkStatusBar(getActivity(), true);
        } else {
            SemiFloatHelper.setDarkStatusBar(getActivity(), !this.isTopWhiteStyle);
        }
    }

    /**
     * Ignores isHidden and applies the promotion style directly. onResume uses it, and
     * setArguments uses it when the "visible" argument is true.
     */
    private void changeStatusBarInForeground() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "91")) {
            surgeon.surgeon$dispatch("91", new Object[]{this});
            return;
        }
        if (getActivity() != null) {
            SemiFloatHelper.setDarkStatusBar(getActivity(), !this.isTopWhiteStyle);
        }
    }

    /**
     * Called once per view creation from initNewCHomeFragment, with the restored tab index as a
     * string, for example "1" when the factory tab was last used.
     */
    private void eventLaunchTab(String tabIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "68")) {
            surgeon.surgeon$dispatch("68", new Object[]{this, tabIndex});
            return;
        }
        HashMap params = android.taobao.zenlarex.extra.uc.e.a("index", tabIndex);
        DataTrack.getInstance().customEvent("", "launchTab", params);
    }

    // Start of the current day (UTC) in milliseconds.
    private Long getNowDay() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "84")) {
            return (Long) surgeon.surgeon$dispatch("84", new Object[]{this});
        }
        // Worked example: 100000 s into the epoch gives 100000 - 13600 = 86400 s, which is
        // returned as 86400000 ms.
        long seconds = System.currentTimeMillis() / 1000L;
        return (seconds - seconds % 86400L) * 1000L;
    }

    /**
     * Both setupWithViewPager calls in bindData get their listener from here.
     */
    private ViewPager2TabSelectedListener getOnTabSelectedListenerV2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (ViewPager2TabSelectedListener) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        // The listener is created lazily and reused, so repeated setupWithViewPager calls share
        // one instance bound to this viewPager.
        if (this.onTabSelectedListenerV2 == null) {
            this.onTabSelectedListenerV2 = new V11HomeTabOnSelectedListener(getContext(), this.viewPager);
        }
        return this.onTabSelectedListenerV2;
    }

    /**
     * Called from onPageSelected and at the end of each bindData with the current index. The call
     * from bindData is what builds the helper after the first bind, when no page change has
     * happened yet.
     */
    private void handleFactoryAgentTabChange(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "93")) {
            surgeon.surgeon$dispatch("93", new Object[]{this, position});
            return;
        }
        // The helper needs the root view, the pager and the navigator. Until all three exist, tab
        // changes are ignored here.
        if (this.factoryAgentTabHelper == null && getView() != null && this.viewPager != null && this.navigatorBar != null) {
            this.factoryAgentTabHelper = new FactoryAgentTabHelper(getView(), this.viewPager, this.navigatorBar);
        }
        FactoryAgentTabHelper factoryAgentTabHelper2 = this.factoryAgentTabHelper;
        if (factoryAgentTabHelper2 != null) {
            factoryAgentTabHelper2.onTabSelected(position);
        }
    }

    /**
     * Tab 1 is the factory tab; any other index hides the bubble.
     */
    private void handleFactoryBubbleOnTabChange(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "94")) {
            surgeon.surgeon$dispatch("94", new Object[]{this, position});
            return;
        }
        if (this.mFindFactoryBubbleManager == null) {
            return;
        }
        // Exceptions from the bubble managers are swallowed so that a bubble failure cannot break
        // page selection.
        try {
            if (position == 1) {
                if (canShowFactoryBubble()) {
                    showFactoryBubble();
                }
            } else {
                hideFactoryBubble();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Called on the UI thread from the image search response handler, after offerId and
     * photoImageUrl may have been filled. Example: an offer id with an empty URL fetches the
     * picture first, while a URL that is already set is shown directly whatever the offer id is.
     */
    private void handleLastPhotoShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "82")) {
            surgeon.surgeon$dispatch("82", new Object[]{this});
            return;
        }
        // Nothing is shown when there is neither an offer id nor an image URL. With only an offer
        // id, the picture URL is fetched first. With a URL already known, the photo is shown
        // directly.
        if (TextUtils.isEmpty(this.offerId) && TextUtils.isEmpty(this.photoImageUrl)) {
            return;
        }
        if (!TextUtils.isEmpty(this.offerId) && TextUtils.isEmpty(this.photoImageUrl)) {
            // Asynchronous. On arrival, the callback either stores and shows the first offer's
            // picture or falls back to the search bubble.
            OutSideCastGuideRequest.Companion.getImageUrlByOfferId(this.offerId, new V5RequestListener<OutSideCastGuideRequest.OfferPicResponse>() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onUIDataArrive(Object source, OutSideCastGuideRequest.OfferPicResponse offerPicResponse) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, source, offerPicResponse});
                        return;
                    }
                    if (offerPicResponse != null && !offerPicResponse.getData().getOffers().isEmpty()) {
                        // Takes the first offer's picture. If the response has no usable picture,
                        // the code falls back to the search bubble.
                        NewBHomeFragmentV2.this.photoImageUrl = offerPicResponse.getData().getOffers().get(0).getOfferPicUrl();
                        if (!TextUtils.isEmpty(NewBHomeFragmentV2.this.photoImageUrl)) {
                            NewBHomeFragmentV2.this.showLastPhoto();
                        } else {
                            NewBHomeFragmentV2.this.searchBubbleCallback.showSearchBubble(true);
                        }
                    } else {
                        NewBHomeFragmentV2.this.searchBubbleCallback.showSearchBubble(true);
                    }
                }

                @Override
                public void onUIProgress(Object source, String message, int progress, int total) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, source, message, progress, total});
                    }
                }
            });
        } else {
            showLastPhoto();
        }
    }

    /**
     * Called from onStop, so leaving the page removes the banner and cancels the pending 6000 ms
     * auto-hide at the same time.
     */
    private void hideLastPhoto() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "85")) {
            surgeon.surgeon$dispatch("85", new Object[]{this});
            return;
        }
        // A visibility value of 0 is View.VISIBLE. The pending auto-hide is cancelled only when
        // the photo was actually visible.
        if (this.waitouPhotoRl.getVisibility() == View.VISIBLE) {
            this.waitouPhotoRl.setVisibility(View.GONE);
            Handler_.getMainHandler().removeCallbacks(this.hideLastPhotoCallback);
        }
    }

    /**
     * Sets tabLayout and navigatorBar from the header before initNavigatorBar uses navigatorBar,
     * so the order of these steps cannot change.
     */
    private V11HomeHeaderView2BV2 imageSearchInit(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (V11HomeHeaderView2BV2) surgeon.surgeon$dispatch("13", new Object[]{this, view});
        }
        // The header starts out hidden. bindData checks for visibility GONE (8) to decide whether
        // initHeader still has to run.
        V11HomeHeaderView2BV2 v11HomeHeaderView2BV2 = (V11HomeHeaderView2BV2) view.findViewById(R.id.home_v11_frag_header);
        v11HomeHeaderView2BV2.setVisibility(View.VISIBLE);
        this.tabLayout = (V11MroHomeTabLayout) v11HomeHeaderView2BV2.findViewById(R.id.rv_home_tab);
        this.navigatorBar = (V11HomeNavigatorMarqueeWordBar2B) v11HomeHeaderView2BV2.findViewById(R.id.home_navigator);
        initNavigatorBar();
        return v11HomeHeaderView2BV2;
    }

    private void initAiTipsListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "52")) {
            surgeon.surgeon$dispatch("52", new Object[]{this});
            return;
        }
        TLog.loge(TAG, "not hit ab");
    }

    /**
     * Called from initHeader after animationView is set. If the layout container or the activity
     * is missing at that point, the factory bubble stays off for this header.
     */
    private void initFactoryBubbleManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "92")) {
            surgeon.surgeon$dispatch("92", new Object[]{this});
            return;
        }
        if (this.animationView != null && this.mLayoutContainer != null && getActivity() != null) {
            this.mFindFactoryBubbleManager = new FindFactoryBubbleManager(getActivity(), this.mLayoutContainer, this.animationView);
        }
    }

    /**
     * Called at the end of each bindData, so the swipe setting follows the most recent global
     * experience result.
     */
    private void initViewPagerScroll(HomeSharedData homeSharedData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, homeSharedData});
            return;
        }
        // Swiping between tabs is always allowed in factory agent mode. Otherwise the server flag
        // tabScrollEnable=false turns swiping off.
        if (FactoryAgentConfig.isEnabled()) {
            this.viewPager.setUserInputEnabled(true);
        } else if (isTabScrollDisEnabled(homeSharedData.getGlobalExperienceResult())) {
            this.viewPager.setUserInputEnabled(false);
        } else {
            this.viewPager.setUserInputEnabled(true);
        }
    }

    /**
     * Called from onPause after super.onPause, so the manager exists from the first pause onward.
     */
    private void initZenlarexEventManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "56")) {
            surgeon.surgeon$dispatch("56", new Object[]{this});
            return;
        }
        if (this.mZenlarexEventManager == null) {
            this.mZenlarexEventManager = new V10ZenlarexEventManager(this);
        }
    }

    // Allows the image search picture at most three times per day.
    private boolean isInTimeRange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "80")) {
            return (Boolean) surgeon.surgeon$dispatch("80", new Object[]{this});
        }
        // The day boundary is worked out before the context check and compared with the stored
        // day, both in milliseconds.
        long nowDay = getNowDay();
        if (getContext() == null) {
            return false;
        }
        // The first call on a new day stores the day and sets the count to 1. Later calls that day
        // raise the count while it is below 3. For example, counts 1, 2 and 3 allow a show, and
        // the fourth call returns false.
        if ((Long) HomeSharePreferenceUtil.getValueWithKey(getContext(), "last_show_image_search_pic_day", 0L) < nowDay) {
            // Reached only when the stored day is earlier than today. A stored day equal to today,
            // or later than today, goes to the counter path below.
            HomeSharePreferenceUtil.putValueWithKey(getContext(), "last_show_image_search_pic_day", nowDay);
            HomeSharePreferenceUtil.putValueWithKey(getContext(), "last_show_image_search_pic_count", 1);
            return true;
        }
        // The counter is raised before the picture request is sent, so any call that passes this
        // check uses up one of the day's three shows even if no picture follows.
        int intValue = (Integer) HomeSharePreferenceUtil.getValueWithKey(getContext(), "last_show_image_search_pic_count", 0);
        if (intValue < 3) {
            HomeSharePreferenceUtil.putValueWithKey(getContext(), "last_show_image_search_pic_count", intValue + 1);
            return true;
        }
        return false;
    }

    /**
     * Called on the main thread from onFoldConfigChanged. It does nothing before the layout
     * container exists.
     */
    private void updateRefreshLayout() {
        HomeLayoutContainer2BV2 homeLayoutContainer2BV2 = this.mLayoutContainer;
        if (homeLayoutContainer2BV2 != null) {
            homeLayoutContainer2BV2.updateRefreshViewLayoutParams();
        }
    }

    /**
     * Posted by bindData through viewPager.post. The flag is set only after a fetch has run, so a
     * bind whose current page is not a tab base fragment leaves the fetch for a later bind.
     */
    private void fetchFoldDeviceOnce() {
        // Runs at most once per fragment instance, and only when the current page is a tab base
        // fragment.
        if (!this.hasFoldDeviceManualFetch && (this.mHomeTabAdapter.getCurrentFragment() instanceof V10HomeTabBaseFragment)) {
            ((V10HomeTabBaseFragment) this.mHomeTabAdapter.getCurrentFragment()).foldDeviceFetch();
            this.hasFoldDeviceManualFetch = true;
        }
    }

    /**
     * The trace end is paired with the dispatch, so neither happens once the notifier reports the
     * second render as done.
     */
    private static void finishHomeSecondRender() {
        if (!HomeSecondRenderNotifier.getInstance().isRendered()) {
            HomeSecondRenderNotifier.getInstance().dispatchHomeSecondRender();
            FalcoTraceHelper.INSTANCE.traceHomeSecondRenderEnd("", "NewBHomeFragmentV2");
        }
    }

    /**
     * Both arguments are ignored. Any screen change on a foldable device just lays out the refresh
     * view again.
     */
    private void onFoldConfigChanged(int screenType, Configuration configuration) {
        // Posted to the main thread because the screen change callback may arrive while a layout
        // pass is in progress.
        Handler_.getMainHandler().post(() -> updateRefreshLayout());
    }

    /**
     * Called on the main thread by toUpdate once the server has accepted the region. The reload
     * uses the AREA_CHANGE trigger, the same as the AreaChangeEvent handler.
     */
    private void saveAreaAndReload(String regionCode) {
        // The region is stored per user, under "<userId>_area", before the reload, so the new
        // request can read it.
        SessionManager.getInstance(DataProviderFactory.getApplicationContext()).saveStorage(this.userId + "_area", regionCode);
        loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.AREA_CHANGE));
    }

    /**
     * Called once from onHomeInteractive, after isInteractive has been set.
     */
    private void loadDataWhenInteractive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "53")) {
            surgeon.surgeon$dispatch("53", new Object[]{this});
            return;
        }
        // Data is loaded right away only when the fragment is resumed. Otherwise the load is
        // deferred to onResume through needLoadDataWhenResume.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            loadData();
        } else {
            this.needLoadDataWhenResume = true;
        }
    }

    /**
     * Called from setTabTheme with the background image URL already chosen for the current style.
     */
    private void needRenderTheme(String imageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this, imageUrl});
            return;
        }
        Object tag = this.mLayoutContainer.getTag(R.id.main_header_bg);
        // Skips re-rendering when the container already has a background tagged with the same
        // image URL. onDestroyView clears that tag so a new view redraws.
        if (tag != null && this.mLayoutContainer.getBackground() != null && TextUtils.equals(imageUrl, tag.toString())) {
            return;
        }
        this.mLayoutContainer.changeThemeImage(imageUrl);
    }

    /**
     * Creates the fragment without arguments, so setArguments and its status bar update do not
     * run.
     */
    public static NewBHomeFragmentV2 newInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NewBHomeFragmentV2) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new NewBHomeFragmentV2();
    }

    /**
     * Called from onCreate, so the 3600 ms delay counts from fragment creation, not from the first
     * data bind.
     */
    private void postHomeSecondRender() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Second-render completion is reported 3600 ms after onCreate. finishHomeSecondRender
        // makes sure it is reported only once per process.
        Handler_.getMainHandler().postDelayed(() -> finishHomeSecondRender(), 3600L);
    }

    /**
     * Each response goes through updateHotWord first, which needs all three tab lists. If the
     * response also has a config, its factory hot words are then passed to the factory bubble
     * manager.
     */
    private void searchBarHotWordsChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this});
            return;
        }
        HotWordRequester.getInstance().requestHotWords(new V10HomeSearchHotWordChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void searchHotWordChange(V10SearchBarResponse v10SearchBarResponse, boolean forceRefresh) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v10SearchBarResponse, forceRefresh});
                    return;
                }
                NewBHomeFragmentV2.this.updateHotWord(v10SearchBarResponse, forceRefresh);
                if (v10SearchBarResponse != null && v10SearchBarResponse.config != null) {
                    // mFindFactoryBubbleManager is dereferenced without a null check in this path.
                    NewBHomeFragmentV2.this.mFindFactoryBubbleManager.updateFactoryHotwordData(v10SearchBarResponse.config.factoryHotWords);
                }
            }
        });
    }

    /**
     * Called from bindData before checkMroBubble, which reads the flag. A missing extra config
     * leaves the flag unchanged.
     */
    private void setTabBubble() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        JSONObject jSONObject = this.mRepository.getTabResponse().tabsExtraConfig;
        if (jSONObject == null) {
            return;
        }
        if (jSONObject.containsKey("gypTabShowBubble")) {
            // Accepts the flag either as a JSON boolean or as the string "true".
            this.gypTabShowBubble = jSONObject.getBoolean("gypTabShowBubble").booleanValue() || jSONObject.getString("gypTabShowBubble").equals("true");
        }
    }

    /**
     * The image is bound before the show is posted, so the picture is already set when it appears.
     * The exposure event and the 6000 ms auto-hide are set up in this same call, whichever way the
     * picture is shown.
     */
    private void showLastPhoto() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "83")) {
            surgeon.surgeon$dispatch("83", new Object[]{this});
            return;
        }
        ServiceLocator.get(ImageService.class).bindImage(this.waitouPhotoIv, this.photoImageUrl);
        Handler_.getMainHandler().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // When the image search bubble manager exists, the picture pops up through it and
                // the banner layout stays as it was.
                if (NewBHomeFragmentV2.this.mBubbleManager != null) {
                    NewBHomeFragmentV2.this.mBubbleManager.startPopViewByUrl(NewBHomeFragmentV2.this.photoImageUrl);
                } else {
                    NewBHomeFragmentV2.this.waitouPhotoRl.setVisibility(View.VISIBLE);
                }
            }
        });
        // Sets a static flag owned by another module before the exposure event is logged.
        com.alibaba.android.split.core.internal.c_2.d_3 = true;
        HashMap<String, String> params = JsonParams.newMap(1, "object_type", "promotion_pic");
        params.put("pic_url", this.photoImageUrl);
        params.put("offer_id", this.offerId);
        params.put("scene", this.scene);
        params.put("requestId", this.requestId);
        UTLog.viewExpose("usergrowth_photosearch_expose", params);
        // The last-photo banner hides itself after 6000 ms unless it is hidden earlier.
        Handler_.getMainHandler().postDelayed(this.hideLastPhotoCallback, 6000L);
    }

    /**
     * Called from bindData on each bind. isFirstLoad is cleared only on a bind for a user in the
     * crowd, so the bubble can still fire on the first such bind after earlier binds for other
     * crowds.
     */
    private void showSearch(HomeSharedData homeSharedData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, homeSharedData});
            return;
        }
        // Runs only when the global experience result is present. The experiment is read only for
        // users in the listed crowd.
        if (HomeSharedData.dataIsEmpty(homeSharedData)) {
            return;
        }
        if (homeSharedData.getGlobalExperienceResult() == null) {
            return;
        }
        List<String> list = null;
        GlobalExperienceResult globalExperienceResultFromOriginData = homeSharedData.getGlobalExperienceResultFromOriginData();
        if (globalExperienceResultFromOriginData != null) {
            list = globalExperienceResultFromOriginData.getHitPeopleGroup();
        }
        if (list != null && list.contains("buyer_crowd_02442ea8")) {
            // The variation group is registered and read once, then cached in mBubbleParamGroup.
            if (this.mBubbleParamGroup == null) {
                ExperimentManager2.put(new DefaultVariationGroup("AB_", "202407111000_1100"));
                this.mBubbleParamGroup = (DefaultVariationGroup) ExperimentManager2.get("AB_", "202407111000_1100");
            }
            VariationReader variationReader = this.mBubbleParamGroup;
            if (variationReader != null) {
                this.showSearchPop = variationReader.getBoolean("showSearchPop");
            }
            // The search bubble is triggered only on the first qualifying bind. Later binds just
            // refresh the flag.
            if (this.showSearchPop && this.isFirstLoad) {
                this.searchBubbleCallback.showSearchBubble(true);
            }
            this.isFirstLoad = false;
        }
    }

    /**
     * Called from initSearchBar after hot word binding starts. Other navigator types keep their
     * icon.
     */
    private void showSearchIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        if (this.navigatorBar.getSearchNavigator() instanceof V11HomeSearchNavigatorMarquee2B) {
            ((V11HomeSearchNavigatorMarquee2B) this.navigatorBar.getSearchNavigator()).updateSearchIcon();
        }
    }

    /**
     * Runs on the UI thread, posted from the region update response with the region code the event
     * carried.
     */
    private void toUpdate(NetResult netResult, String regionCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon.surgeon$dispatch("46", new Object[]{this, netResult, regionCode});
            return;
        }
        try {
            // Every failure path, whether the HTTP code is not 200, the payload is not a
            // BaseOutDo, or result is not "true", shows the same toast and leaves the stored
            // region unchanged.
            if (netResult == null || netResult.getResponseCode() != 200) {
                ToastUtils.showToastSafe(0, "\u5207\u6362\u5931\u8d25", false);
                return;
            }
            Object data = netResult.data;
            if (data == null || !(data instanceof BaseOutDo)) {
                ToastUtils.showToastSafe(0, "\u5207\u6362\u5931\u8d25", false);
                return;
            }
            // The payload's data is turned into a string with toString and parsed as JSON, and
            // "true" is compared case-sensitively. So {"result":"true"} passes, while
            // {"result":"TRUE"} or a missing key shows the failure toast.
            if (!"true".equals(JSON.parseObject(((BaseOutDo) data).getData().toString()).getString("result"))) {
                ToastUtils.showToastSafe(0, "\u5207\u6362\u5931\u8d25", false);
                return;
            }
            // Posted to the main thread because saving the region and reloading touch the UI.
            Handler_.getMainHandler().post(() -> saveAreaAndReload(regionCode));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastSafe(0, "\u5207\u6362\u5931\u8d25", false);
        }
    }

    /**
     * Called from the hot word listener. forceRefresh is passed through unchanged to the navigator
     * for the current tab.
     */
    private void updateHotWord(V10SearchBarResponse v10SearchBarResponse, boolean forceRefresh) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, v10SearchBarResponse, forceRefresh});
            return;
        }
        if (this.navigatorBar == null || v10SearchBarResponse == null) {
            return;
        }
        V10SearchBarResponse.ConfigBean configBean = v10SearchBarResponse.config;
        // Hot words are applied only when all three tab lists are present, because the per-tab
        // array must have exactly three entries.
        if (configBean != null && configBean.goodsHotWords != null && configBean.factoryHotWords != null && configBean.industryHotWords != null) {
            Config config = new Config();
            // Used only when the response has no static search bar data of its own.
            config.isWhiteStyle = "false";
            // The order of this array must match the tab order: 0 goods, 1 factory, 2 industry.
            JSONArray[] hotWords = {v10SearchBarResponse.config.goodsHotWords, v10SearchBarResponse.config.factoryHotWords, v10SearchBarResponse.config.industryHotWords};
            // Stored in the repository so that onPageSelected can pick the matching list when the
            // tab changes later.
            this.mRepository.setSearchWords(hotWords);
            if (v10SearchBarResponse.searchBarStaticData != null) {
                // A static search bar configuration from the server replaces the default one, but
                // bold style is always forced on.
                config = v10SearchBarResponse.searchBarStaticData;
            }
            config.setBoldStyle("true");
            this.navigatorBar.setConfig(config);
            // The current tab's list is shown right away. currentPosition must be 0, 1 or 2 to
            // index the three-entry array.
            this.navigatorBar.setHotWords(hotWords[this.currentPosition], forceRefresh);
            V10HomeRepository v10HomeRepository = this.mRepository;
            // The search bar exposure is reported only when the repository holds a search bar
            // component. Its expo data is built from the words now shown for the current tab.
            if (v10HomeRepository != null && v10HomeRepository.getSearchBarComponentDO() != null) {
                CTComponentDO searchBarComponentDO = this.mRepository.getSearchBarComponentDO();
                String spmName = android.taobao.zenlarex.jsbridge.b_2.e(searchBarComponentDO.getComponentType(), "_").append(searchBarComponentDO.getId()).toString();
                HashMap expoParams = android.taobao.zenlarex.file.a_2.c("spm-cnt", searchBarComponentDO.getSpmc(), "expoData", UTUtils.getNavigatorExpoData(hotWords[this.currentPosition]));
                DataTrack.getInstance().viewExpose(null, spmName, 0L, expoParams);
            }
        }
    }

    /**
     * Called from onCreate. The lambda is kept in a field so that onDestroy can unregister the
     * same instance.
     */
    public void adaptFoldDevice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // The screen change listener is registered only on devices the size library reports as
        // foldable. onDestroy unregisters it.
        if (TBDeviceUtils.e(ApplicationHolder.getApplication())) {
            if (this.onScreenChangedListener == null) {
                this.onScreenChangedListener = (screenType, configuration) -> onFoldConfigChanged(screenType, configuration);
            }
            com.taobao.android.autosize.d.e().m(this.onScreenChangedListener);
        }
    }

    /**
     * Called with cached or bundled data from initNewCHomeFragment and with network data from
     * loadData's success callback. After the adapter step, the bubble, search, theme and MRO steps
     * run in a fixed order, and the swipe setting and the fold fetch come last.
     */
    public void bindData(HomeSharedData homeSharedData, boolean fromCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, homeSharedData, fromCache});
            return;
        }
        FalcoTraceHelper falcoTraceHelper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan traceBindHomeDataStart = falcoTraceHelper.traceBindHomeDataStart();
        // Empty data ends the trace and returns before anything else runs, so the tab and header
        // state from an earlier bind stays as it was.
        if (HomeSharedData.dataIsEmpty(homeSharedData)) {
            falcoTraceHelper.traceBindHomeDataEnd(traceBindHomeDataStart, "DataIsNull", "NewBHomeFragmentV2");
            return;
        }
        // The view model receives the data before any UI step, so anything that reads it through
        // providerHomePageVM sees the new data.
        this.homeNewBPageVM.updateHomeSharedData(homeSharedData);
        // The header may still be hidden from initNewCHomeFragment. In that case it is set up here
        // and the tabs are bound once the data exists.
        if (getView() != null && getView().findViewById(R.id.home_v11_frag_header).getVisibility() == View.GONE) {
            initHeader(getView());
            this.tabLayout.setupWithViewPager(this.viewPager, 0, getOnTabSelectedListenerV2());
        }
        // getTabListData reads the repository's tab response, not homeSharedData, so the
        // repository must already hold the tabs that belong to this data.
        List<V10TabItem> tabListData = getTabListData();
        // The tab service gets the new list on every non-empty bind, even when the adapter finds
        // nothing changed.
        this.tabService.setTabs(tabListData);
        if (this.mHomeTabAdapter != null) {
            List<V10TabItem> tabs = this.mHomeTabAdapter.getTabs();
            // The tab views are rebuilt only when the tab list actually changed, and the user's
            // selected tab is kept.
            if (this.mHomeTabAdapter.checkDiff(tabs, tabListData)) {
                // The selection is read before the tab views are rebuilt from the adapter and then
                // reapplied, so a user on tab 2 stays on tab 2 when the list changes.
                int selectedTabPosition = this.tabLayout.getSelectedTabPosition();
                this.mHomeTabAdapter.setTabs(tabListData);
                this.mHomeTabAdapter.setPrefetchPageLayout(homeSharedData.getPrefetchPageLayout());
                this.mHomeTabAdapter.notifyDataSetChanged();
                this.tabLayout.setTabsFromPagerAdapter(this.mHomeTabAdapter);
                this.tabLayout.selectTab(selectedTabPosition);
            }
            NewBHomeAdapter newBHomeAdapter = this.mHomeTabAdapter;
            // The checks below only record which precondition blocked the reload of the current
            // tab. The reload itself happens only when all of them pass.
            if (newBHomeAdapter == null) {
                falcoTraceHelper.addTag(traceBindHomeDataStart, "errorMsg1", "falco_error_NewBHomeFragmentV2_mHomeTabAdapter_is_null");
                AppLogger.d("ReloadCheck", "mHomeTabAdapter is null");
            } else if (newBHomeAdapter.getCurrentFragment() == null) {
                falcoTraceHelper.addTag(traceBindHomeDataStart, "errorMsg1", "falco_error_NewBHomeFragmentV2_currentFragment_is_null");
                AppLogger.d("ReloadCheck", "currentFragment is null");
            } else if (!this.mHomeTabAdapter.getCurrentFragment().isAdded()) {
                falcoTraceHelper.addTag(traceBindHomeDataStart, "errorMsg1", "falco_error_NewBHomeFragmentV2_currentFragment_not_added");
                AppLogger.d("ReloadCheck", "currentFragment not added");
            } else if (this.mHomeTabAdapter.getCurrentRefreshableFragment() == null) {
                falcoTraceHelper.addTag(traceBindHomeDataStart, "errorMsg1", "falco_error_NewBHomeFragmentV2_currentRefreshableFragment_is_null");
                AppLogger.d("ReloadCheck", "currentRefreshableFragment is null");
            } else {
                this.mHomeTabAdapter.getCurrentRefreshableFragment().reload();
                AppLogger.d("ReloadCheck", "reload executed");
                falcoTraceHelper.addTag(traceBindHomeDataStart, "reloadPage", this.mHomeTabAdapter.getCurrentRefreshableFragment().toString());
            }
        } else {
            falcoTraceHelper.addTag(traceBindHomeDataStart, "reloadPage", "init");
            // The first bind creates the adapter with the remembered position and the first tab's
            // layout protocol from the repository.
            this.mHomeTabAdapter = new NewBHomeAdapter(this, this.viewPager, tabListData, this.mRepository.getFirstTabLayoutProtocol(), this.currentPosition, this.serviceCenter);
            // The stick listener is handed to the adapter only here, at creation. One set later
            // through setOnStickScrollListener is not passed on to the adapter.
            AnimationManagerV2.OnStickScrollListener onStickScrollListener = this.mOnStickScrollListener;
            if (onStickScrollListener != null) {
                this.mHomeTabAdapter.setOnStickScrollListener(onStickScrollListener);
            }
            V11MroHomeTabLayout v11MroHomeTabLayout = this.tabLayout;
            if (v11MroHomeTabLayout instanceof V11HomeTabLayout2B) {
                ((V11HomeTabLayout2B) v11MroHomeTabLayout).list = tabListData;
            }
            // The adapter is set on the pager before setupWithViewPager, so the tab layout is set
            // up against a pager that already has its pages.
            this.viewPager.setAdapter(this.mHomeTabAdapter);
            this.tabLayout.setupWithViewPager(this.viewPager, 0, getOnTabSelectedListenerV2());
            // Restores the last used tab only on the first adapter creation, without animation.
            if (this.isFirst) {
                this.isFirst = false;
                int lastTabIndex = HomeSceneIndexProvider.getInstance().getLastTabIndex();
                if (lastTabIndex <= tabListData.size()) {
                    this.viewPager.setCurrentItem(lastTabIndex, false);
                }
            }
        }
        V11MroHomeTabLayout v11MroHomeTabLayout2 = this.tabLayout;
        if (v11MroHomeTabLayout2 instanceof V11HomeTabLayout2B) {
            ((V11HomeTabLayout2B) v11MroHomeTabLayout2).setTopWhiteStyle(this.isTopWhiteStyle);
        }
        // mHomeTabAdapter is non-null from here on, because both branches above ensure it.
        doPostBubble(this.mHomeTabAdapter.getTabs());
        // setTabBubble and setTabTheme must stay before checkMroBubble, because checkMroBubble
        // passes gypTabShowBubble and isDacu to the fatigue manager.
        setTabBubble();
        showSearch(homeSharedData);
        setTabTheme(homeSharedData);
        checkMroBubble();
        try {
            // A failure while setting up the search bar is logged and does not stop the rest of
            // the bind.
            initSearchBar();
        } catch (Exception e) {
            AppLogger.e("NewBHomeFragmentV2", "initNavigator error", e);
        }
        handleFactoryAgentTabChange(this.currentPosition);
        // Posted so that the fold fetch runs after the pager has laid out its current page.
        this.viewPager.post(() -> fetchFoldDeviceOnce());
        initViewPagerScroll(homeSharedData);
        falcoTraceHelper.traceBindHomeDataEnd(traceBindHomeDataStart, "", "NewBHomeFragmentV2");
    }

    /**
     * LoginListener callback for a cancelled login.
     */
    @Override
    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "75")) {
            surgeon.surgeon$dispatch("75", new Object[]{this});
            return;
        }
        // Only for logged-out users: when login is cancelled, the image search bubble gets another
        // chance to show, and the factory bubble is hidden first.
        if (!MemberServiceHolder.getInstance().isLogin() && this.mBubbleManager != null) {
            if (this.mFindFactoryBubbleManager != null) {
                hideFactoryBubble();
            }
            this.mBubbleManager.showConditionJudge();
        }
    }

    /**
     * Returns null until the first bindData has created the adapter.
     */
    @Override
    public Fragment getCurrentFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "70")) {
            return (Fragment) surgeon.surgeon$dispatch("70", new Object[]{this});
        }
        NewBHomeAdapter newBHomeAdapter = this.mHomeTabAdapter;
        if (newBHomeAdapter != null) {
            return newBHomeAdapter.getCurrentFragment();
        }
        return null;
    }

    /**
     * Returns an empty name when there is no adapter yet or the current page is not an
     * IHomeTempBridge.
     */
    @Override
    public String getPrefixPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "87")) {
            return (String) surgeon.surgeon$dispatch("87", new Object[]{this});
        }
        NewBHomeAdapter newBHomeAdapter = this.mHomeTabAdapter;
        if (newBHomeAdapter == null) {
            return "";
        }
        Fragment currentFragment = newBHomeAdapter.getCurrentFragment();
        return currentFragment instanceof IHomeTempBridge ? ((IHomeTempBridge) currentFragment).getSubPageName() : "";
    }

    /**
     * Each tab item takes the title, url, pageId and spmd of the server item at the same position,
     * and server items after the third are left out.
     */
    public List<V10TabItem> getTabListData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return (List) surgeon.surgeon$dispatch("30", new Object[]{this});
        }
        ArrayList<V10TabItem> arrayList = new ArrayList<>();
        // Assumes the server sends at least three tab items. Only the first three are used, and
        // fewer than three throws.
        List<V10TabComponentResponse.CategoryConfigBean.ItemsBean> list = this.mRepository.getTabResponse().categoryConfig.items;
        arrayList.add(new V10TabItem(list.get(0).title, list.get(0).url, list.get(0).pageId, list.get(0).spmd));
        arrayList.add(new V10TabItem(list.get(1).title, list.get(1).url, list.get(1).pageId, list.get(1).spmd));
        arrayList.add(new V10TabItem(list.get(2).title, list.get(2).url, list.get(2).pageId, list.get(2).spmd));
        return arrayList;
    }

    /**
     * Does nothing when the factory bubble manager was never created.
     */
    public void hideFactoryBubble() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "97")) {
            surgeon.surgeon$dispatch("97", new Object[]{this});
            return;
        }
        FindFactoryBubbleManager findFactoryBubbleManager = this.mFindFactoryBubbleManager;
        if (findFactoryBubbleManager != null) {
            findFactoryBubbleManager.hideBubble();
        }
    }

    /**
     * Called from initNewCHomeFragment, and again from bindData while the header is hidden.
     * mLayoutContainer must already be set, because initHeaderView and the bubble managers receive
     * it.
     */
    public void initHeader(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, view});
            return;
        }
        if (view == null) {
            return;
        }
        V11HomeHeaderView2BV2 headerView = imageSearchInit(view);
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.header_container);
        // The navigator is expected to be the V11 marquee type. The cast fails otherwise.
        View searchCharacterView = ((V11HomeSearchNavigatorMarquee2B) this.navigatorBar.getSearchNavigator()).findViewById(R.id.search_navigator_center_search_character_exp);
        searchCharacterView.setVisibility(View.VISIBLE);
        this.searchAnimView = searchCharacterView;
        // The container is given the header view and the header container group for its own
        // layout.
        this.mLayoutContainer.initHeaderView(headerView, viewGroup);
        // Kept from an earlier call, so the bubble timings stay the same when the header is set up
        // again.
        if (this.bubbleConfigManager == null) {
            this.bubbleConfigManager = new BubbleConfigManager();
        }
        this.animationView = (LottieAnimationView) this.navigatorBar.getSearchNavigator().findViewById(R.id.search_navigator_center_photo_search_exp_lottie);
        this.animationView.setVisibility(View.VISIBLE);
        this.animationView.setImageResource(R.drawable.v11_home_search_icon_2b);
        // A new BubbleManager is created on every initHeader call. bindData can call initHeader
        // again while the header is still hidden.
        this.mBubbleManager = new BubbleManager(getActivity(), this.animationView, this.mLayoutContainer);
        this.mBubbleManager.setSearchBubbleCallback(this.searchBubbleCallback);
        // The image search bubble exits on its own after the time from bubbleConfigManager.
        this.mBubbleManager.setAutoExitTime(this.bubbleConfigManager.getImageSearchBubbleShowTime());
        initFactoryBubbleManager();
        // The search bubble manager is created once and starts disabled. It is shown only through
        // searchBubbleCallback.
        if (this.searchBubbleManager == null && this.searchAnimView != null) {
            this.searchBubbleManager = new SearchBubbleManager(getActivity(), this.searchAnimView, this.mLayoutContainer);
            this.searchBubbleManager.setAutoExitTime(this.bubbleConfigManager.getSearchBubbleShowTime());
            this.searchBubbleManager.setDelayStartTime(this.bubbleConfigManager.getSearchBubbleDelayShowTime());
            this.searchBubbleManager.setEnable(false);
        }
        this.navigatorBar.setmSearchClick(new SearchNavigator.OnSearchClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSearchClick(JSONObject jSONObject) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, jSONObject});
                }
            }
        });
        // Tapping the search box background opens the search input page, with a query chosen by
        // the tab that is current when the tap happens.
        this.navigatorBar.setBgClickListener(new SearchNavigatorMarquee.OnSearchBgClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSearchBgClick() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                int position = NewBHomeFragmentV2.this.currentPosition;
                // Tab 1 opens the search input in factory mode, tab 2 in brand or industry mode,
                // and any other tab with no query.
                String query = position != 1 ? position != 2 ? "" : "?subScene=brand&sceneName=industry"
                        : "?subScene=factory&sceneName=factory";
                NavRouter.create(NewBHomeFragmentV2.this.getContext()).navigate(Uri.parse("http://search.marketplace.example/input/index.htm".concat(query)));
            }
        });
    }

    /**
     * The navigator asks for the current tab index and name whenever it needs them, instead of
     * being told on each change. The name comes from TabUtils and the repository's tab response.
     */
    public void initNavigatorBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "89")) {
            surgeon.surgeon$dispatch("89", new Object[]{this});
            return;
        }
        this.navigatorBar.setTabInfoListener(new TabInfoListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public int getCurTabIndex() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return NewBHomeFragmentV2.this.currentPosition;
            }

            @Override
            public String getCurTabName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
                }
                return TabUtils.getTabName(NewBHomeFragmentV2.this.currentPosition, NewBHomeFragmentV2.this.mRepository.getTabResponse());
            }
        });
    }

    /**
     * Runs inside onCreateView, under an init span whose parent is the cache render span. The
     * steps run in a fixed order: container, header, pager, last-photo views, tab restore, and
     * then either the cache bind or a network load.
     */
    public void initNewCHomeFragment(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, view});
            return;
        }
        FalcoTraceHelper falcoTraceHelper = FalcoTraceHelper.INSTANCE;
        this.initHomeSpan = falcoTraceHelper.traceInitHomeStart(this.cacheRenderSpan);
        this.mHomeWrapper = (HomeWrapper2B) view.findViewById(R.id.home_wrapper);
        this.mLayoutContainer = (HomeLayoutContainer2BV2) view.findViewById(R.id.layout_container_home);
        // The container is initialised before initHeader, which passes it to the bubble managers
        // and to initHeaderView.
        this.mLayoutContainer.init(this);
        initHeader(view);
        this.viewPager = (ViewPager2) view.findViewById(R.id.home_v10_frag_content);
        this.viewPager.registerOnPageChangeCallback(new HomeOnPageChangeCallback());
        // A value of -1 is ViewPager2's default, meaning no extra offscreen pages are kept.
        this.viewPager.setOffscreenPageLimit(-1);
        this.waitouPhotoRl = (RelativeLayout) view.findViewById(R.id.home_last_photo_rl);
        this.waitouPhotoIv = (AlibabaImageView) view.findViewById(R.id.home_last_photo_image);
        // Handles a click the same way as the bubble's outSideCastDoSearch in onStart: a click
        // event with the photo parameters, then navigation to a result page.
        this.waitouPhotoRl.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                HashMap<String, String> params = JsonParams.newMap(1, "object_type", "promotion_pic");
                params.put("pic_url", NewBHomeFragmentV2.this.photoImageUrl);
                params.put("offer_id", NewBHomeFragmentV2.this.offerId);
                params.put("scene", NewBHomeFragmentV2.this.scene);
                params.put("requestId", NewBHomeFragmentV2.this.requestId);
                DataTrack.getInstance().viewClick("", "usergrowth_photosearch_click", params);
                StringBuilder sb = new StringBuilder();
                // With an offer id, the offer-based result page is opened with the encoded image
                // URL and the offer id. Without one, only the encoded image URL is passed.
                if (!TextUtils.isEmpty(NewBHomeFragmentV2.this.offerId)) {
                    sb.append("http://photo-result.marketplace.example/similar/index.htm?");
                    sb.append("imageUrl=");
                    sb.append(Uri.encode(NewBHomeFragmentV2.this.photoImageUrl));
                    sb.append("&offerId=");
                    sb.append(NewBHomeFragmentV2.this.offerId);
                } else {
                    sb.append("http://photo-result.marketplace.example/index.htm?");
                    sb.append("imageUrl=");
                    sb.append(Uri.encode(NewBHomeFragmentV2.this.photoImageUrl));
                }
                NavRouter.create(NewBHomeFragmentV2.this.getContext()).navigate(Uri.parse(sb.toString()));
            }
        });
        // The saved tab index both sets the pager and selects which cached scene is loaded.
        int lastTabIndex = this.currentPosition = HomeSceneIndexProvider.getInstance().getLastTabIndex();
        this.viewPager.setCurrentItem(lastTabIndex);
        // The tab service learns the restored index here, before any data is bound.
        this.tabService.setCurrentPosition(this.currentPosition);
        // The scene bean of the restored tab decides which cache and asset data is read, so the
        // index must be valid for the repository's scene list.
        HomeSceneBean homeSceneBean = V10HomeRepository.getInstance().getHomeSceneBeans().get(this.currentPosition);
        AppLogger.d(TAG, "\u4e0a\u6b21\u5b9a\u4f4dtab:" + this.currentPosition);
        eventLaunchTab(String.valueOf(this.currentPosition));
        AppLogger.d(TAG, "\u4fee\u6b63\u5b9a\u4f4dtab:" + this.currentPosition);
        // The grey filter is applied to the whole window's decor view, and onDestroy clears it.
        if ((getContext() instanceof Activity) && ((Activity) getContext()).getWindow() != null && ((Activity) getContext()).getWindow().getDecorView() != null && this.currentPosition == 0) {
            // The grey filter is applied only when tab 0 is the starting tab.
            GrayManager.getInstance().makeViewGrayForHomeTab(0, ((Activity) getContext()).getWindow().getDecorView());
        }
        // Example: valid new-B cache data with tab config leads to bindData(cache, true), while an
        // empty cache leads to loadData and the span gets the null-data tag.
        HomeSharedData dataFromCache = this.mRepository.getDataFromCache(homeSceneBean);
        String errorTag = HomeSharedData.dataIsEmpty(dataFromCache) ? "falco_error_NBV2_InitHome_BindBLayoutProtocolDONull" : "";
        // Cache data that does not belong to a new B user falls back to the bundled assets. The
        // error tag is recorded only if the assets are also not for a new B user.
        if (!HomeSharedData.dataIsEmpty(dataFromCache) && !dataFromCache.isNewBUser()) {
            // The assets replace the cache only when the cache is not for a new B user. An empty
            // cache goes straight to the network.
            dataFromCache = this.mRepository.getDataFromAssets(homeSceneBean);
            if (!HomeSharedData.dataIsEmpty(dataFromCache) && !dataFromCache.isNewBUser()) {
                errorTag = "falco_error_NBV2_InitHome_BindBLayoutProtocolDO_data_is_not_new_B ";
            }
        }
        // A network load replaces the local bind whenever the local data is empty, is not for a
        // new B user, or lacks tab configuration.
        if (HomeSharedData.dataIsEmpty(dataFromCache) || !dataFromCache.isNewBUser()) {
            loadData();
        } else if (!isTabDataValid()) {
            loadData();
            errorTag = "falco_error_NBV2_InitHome_BindB_TabData_is_not_valid";
        } else {
            bindData(dataFromCache, true);
        }
        VersionTrack.reportLastVersion(view.getContext());
        // The init span ends with the error tag chosen by the branches above, or with an empty tag
        // after a clean cache bind.
        falcoTraceHelper.traceSpanEnd(this.initHomeSpan, errorTag, "NewBHomeFragmentV2");
        this.initHomeSpan = null;
    }

    /**
     * Called from bindData inside a try block. It does nothing when the repository has no search
     * bar component.
     */
    public void initSearchBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        if (this.mRepository != null && this.mRepository.getSearchBarComponentDO() != null) {
            HotWordRequester.getInstance().loadDataBinding(this.mRepository.getSearchBarComponentDO());
            searchBarHotWordsChange();
            showSearchIcon();
        }
    }

    /**
     * Called from onCreate right after super.onCreate, before EventBus registration.
     */
    public void initService(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, bundle});
            return;
        }
        // Services are attached and initialised before registering, and the lifecycle service is
        // looked up before onCreate is forwarded to it.
        this.serviceCenter.attachPage(this);
        this.serviceCenter.registerGlobal();
        this.serviceCenter.registerService(this.appExitService);
        this.mLifeCycleService = this.serviceCenter.findSubService(ILifeCycleService.class);
        this.serviceCenter.registerService(this.tabService);
        this.serviceCenter.registerService(this.pagePerformTrackService);
        ILifeCycleListener iLifeCycleListener = this.mLifeCycleService;
        if (iLifeCycleListener != null) {
            iLifeCycleListener.onCreate(bundle, this);
        }
    }

    /**
     * False while the fragment is paused or hidden.
     */
    @Override
    public boolean isForeground() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "88")) {
            return (Boolean) surgeon.surgeon$dispatch("88", new Object[]{this});
        }
        return isResumed() && !this.isHidden;
    }

    /**
     * Returns false when there is no adapter or no current page.
     */
    @Override
    public boolean isScrollInTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            return (Boolean) surgeon.surgeon$dispatch("36", new Object[]{this});
        }
        NewBHomeAdapter newBHomeAdapter = this.mHomeTabAdapter;
        if (newBHomeAdapter == null) {
            return false;
        }
        // The current refreshable fragment is cast without a type check, so it must implement
        // IScrollInTop.
        IScrollInTop currentRefreshableFragment = (IScrollInTop) newBHomeAdapter.getCurrentRefreshableFragment();
        return currentRefreshableFragment != null && currentRefreshableFragment.isScrollInTop();
    }

    /**
     * Called from initNewCHomeFragment before cached data is bound. It checks only that the tab
     * response and its category config exist, not how many items the config has.
     */
    public boolean isTabDataValid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return this.mRepository.getTabResponse() != null && this.mRepository.getTabResponse().categoryConfig != null;
    }

    /**
     * Example: {"resultModel":{"customData":{"tabScrollEnable":"FALSE"}}} gives true. "true", a
     * missing key, or an argument that is not a JSONObject gives false.
     */
    public boolean isTabScrollDisEnabled(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (Boolean) surgeon.surgeon$dispatch("24", new Object[]{this, obj});
        }
        if (obj instanceof JSONObject) {
            JSONObject jSONObject = (JSONObject) obj;
            try {
                if (jSONObject.containsKey("resultModel")) {
                    JSONObject resultModelJson = jSONObject.getJSONObject("resultModel");
                    if (resultModelJson.containsKey("customData")) {
                        JSONObject customDataJson = resultModelJson.getJSONObject("customData");
                        // Returns true only when tabScrollEnable is exactly "false", in any case.
                        // A missing key or a malformed object gives false.
                        if (customDataJson != null && customDataJson.containsKey("tabScrollEnable")) {
                            return customDataJson.getString("tabScrollEnable").equalsIgnoreCase("false");
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.e("", e.toString());
            }
        }
        return false;
    }

    /**
     * Runs on a background thread from onStart, either after the image search bubble finishes or
     * at once when there is no bubble manager. Every outcome other than a usable offer or picture
     * ends in the search bubble.
     */
    public void judgeShowImageSearchPic() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "81")) {
            surgeon.surgeon$dispatch("81", new Object[]{this});
            return;
        }
        if (getContext() == null) {
            return;
        }
        // Once today's three shows are used up, the search bubble is shown instead.
        if (!isInTimeRange()) {
            TaskExecutor2.getInstance().runOnUiThread(() -> this.searchBubbleCallback.showSearchBubble(true));
            return;
        }
        // The experiment flag is read once, before the request, and the callback uses that
        // captured value.
        final boolean isExpOpen = OutSideCastGuideABConfig.INSTANCE.isOpen();
        OutSideCastGuideRequest.Companion.sceneRecoveryRequest(new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult netResult) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                // The network callback is moved to the UI thread because the outcomes change views
                // and bubbles.
                TaskExecutor2.getInstance().runOnUiThread(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // With the experiment off, the response is ignored and the search bubble
                        // is shown.
                        if (!isExpOpen) {
                            NewBHomeFragmentV2.this.searchBubbleCallback.showSearchBubble(true);
                            return;
                        }
                        if (netResult != null) {
                            Object data = netResult.data;
                            if (data != null) {
                                // The result's data is itself a NetResult, whose own data is
                                // turned into a string and parsed as JSON.
                                JSONObject response = JSON.parseObject(String.valueOf(((NetResult) data).data));
                                if (response != null && !response.isEmpty() && response.containsKey("module")) {
                                    JSONObject module = response.getJSONObject("module");
                                    if (module != null && !module.isEmpty() && module.containsKey("rtaDetailData")) {
                                        JSONObject rtaDetailData = module.getJSONObject("rtaDetailData");
                                        // scene and requestId are stored before the checks below,
                                        // so they are set even when no picture follows. They are
                                        // sent with the exposure and click events.
                                        NewBHomeFragmentV2.this.scene = module.getString("scene");
                                        NewBHomeFragmentV2.this.requestId = module.getString("requestId");
                                        if (rtaDetailData != null && !rtaDetailData.isEmpty() && rtaDetailData.containsKey("reachTagModel")) {
                                            JSONObject reachTagModel = rtaDetailData.getJSONObject("reachTagModel");
                                            if (reachTagModel != null && !reachTagModel.isEmpty()) {
                                                // The offer id is stored before picUrls is checked,
                                                // so handleLastPhotoShow can fetch a picture by id
                                                // when the list is empty.
                                                NewBHomeFragmentV2.this.offerId = reachTagModel.getString("offerId");
                                                JSONArray picUrls = reachTagModel.getJSONArray("picUrls");
                                                // A picture URL is taken when there is at least
                                                // one entry. Otherwise handleLastPhotoShow
                                                // may fetch one by offer id.
                                                if (picUrls != null && !picUrls.isEmpty()) {
                                                    NewBHomeFragmentV2.this.photoImageUrl = picUrls.getString(0);
                                                }
                                                // Hands over to handleLastPhotoShow, which shows
                                                // nothing when both the offer id and the URL are
                                                // empty.
                                                NewBHomeFragmentV2.this.handleLastPhotoShow();
                                                return;
                                            }
                                            NewBHomeFragmentV2.this.searchBubbleCallback.showSearchBubble(true);
                                            return;
                                        }
                                        NewBHomeFragmentV2.this.searchBubbleCallback.showSearchBubble(true);
                                        return;
                                    }
                                    NewBHomeFragmentV2.this.searchBubbleCallback.showSearchBubble(true);
                                    return;
                                }
                                NewBHomeFragmentV2.this.searchBubbleCallback.showSearchBubble(true);
                                return;
                            }
                        }
                        NewBHomeFragmentV2.this.searchBubbleCallback.showSearchBubble(true);
                    }
                });
            }

            @Override
            public void onProgress(String message, int progress, int total) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, message, progress, total});
                }
            }
        });
    }

    /**
     * The entry point for ordinary loads, using the NORMAL trigger.
     */
    public void loadData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.NORMAL));
    }

    /**
     * Only sets the flag. The reload happens at the next onResume.
     */
    @Override
    public void onBackToLauncher() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "72")) {
            surgeon.surgeon$dispatch("72", new Object[]{this});
            return;
        }
        this.mIsBackDoubleClick = Boolean.TRUE;
    }

    /**
     * Sets up services, EventBus, the HomeUtils listener, the view model, the broadcast helper,
     * the fold listener and the second-render timer, all before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, bundle});
            return;
        }
        // The login listener is added before super.onCreate. onDestroy removes it again.
        EVO.updateUserAccount(Login.getNick(), Login.getUserId());
        MemberServiceHolder.getInstance().addLoginListener(this);
        super.onCreate(bundle);
        initService(bundle);
        // The registration check avoids a duplicate EventBus registration, which would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        HomeUtils.addListener(this);
        this.aliMemberService = ServiceLocator.get(AliMemberService.class);
        if (this.homeNewBPageVM == null) {
            this.homeNewBPageVM = new ViewModelProvider(this).get(BaseNewBPageVM.class);
        }
        // Registered here and unregistered in onDestroy, so it spans the whole fragment lifetime.
        this.broadcastHelper = InsertCardBroadcastHelper.getInstance(getContext());
        this.broadcastHelper.register();
        // Fold adaptation and the second-render timer are started last.
        adaptFoldDevice();
        postHomeSecondRender();
    }

    /**
     * The cache render span starts here and stays open until onHomeInteractive. View inflation and
     * initNewCHomeFragment run inside it, so a cached bind counts toward that span.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (View) surgeon.surgeon$dispatch("8", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        LaunchTracker.instance().onHomeCreateViewBegin();
        FalcoTraceHelper falcoTraceHelper = FalcoTraceHelper.INSTANCE;
        this.cacheRenderSpan = falcoTraceHelper.traceCacheRenderStart();
        FalcoBusinessSpan traceViewInflateStart = falcoTraceHelper.traceViewInflateStart(this.cacheRenderSpan);
        View inflate = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        falcoTraceHelper.traceSpanEnd(traceViewInflateStart, "", "NewBHomeFragmentV2");
        initNewCHomeFragment(inflate);
        // The interactive listener is added only after initNewCHomeFragment has run.
        HomeApmMonitor.getInstance().addHomeInteractiveListener(this);
        // Start time used in onHomeInteractive to compute the interactive duration. 0 means unset
        // and gives -1.
        this.createViewTime = System.currentTimeMillis();
        LaunchTracker.instance().onHomeCreateViewEnd();
        return inflate;
    }

    /**
     * Undoes the registrations made in onCreate: the HomeUtils listener, EventBus, the broadcast
     * helper, the fold listener, the login listener and the lifecycle service. The page is
     * detached from the service center last.
     */
    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (getActivity() != null && getActivity().getWindow() != null) {
            GrayManager.getInstance().clearViewGray(getActivity().getWindow().getDecorView());
        }
        HomeUtils.removeListener(this);
        // A static destroy on the factory tab component, called whether or not the factory tab was
        // ever shown.
        FindFactoryTabComponent.destroy();
        FactoryAgentTabHelper factoryAgentTabHelper2 = this.factoryAgentTabHelper;
        if (factoryAgentTabHelper2 != null) {
            factoryAgentTabHelper2.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The sticky load event is posted by loadData. It is removed here so later subscribers do
        // not see it after this page is gone.
        EventBus.getDefault().removeStickyEvent(HomeLoadDataEvent.class);
        InsertCardBroadcastHelper insertCardBroadcastHelper = this.broadcastHelper;
        if (insertCardBroadcastHelper != null) {
            insertCardBroadcastHelper.unregister();
        }
        if (this.onScreenChangedListener != null) {
            com.taobao.android.autosize.d.e().n(this.onScreenChangedListener);
        }
        if (this.mBubbleManager != null) {
            this.mBubbleManager.onDestroy();
        }
        if (this.mFindFactoryBubbleManager != null) {
            this.mFindFactoryBubbleManager.destroy();
        }
        MemberServiceHolder.getInstance().removeLoginListener(this);
        V10HomeTabIconManager.getInstance().unBindTabLayoutView();
        ILifeCycleListener iLifeCycleListener = this.mLifeCycleService;
        if (iLifeCycleListener != null) {
            iLifeCycleListener.onDestroy(this);
        }
        this.serviceCenter.destroyPage(this);
    }

    /**
     * Releases the layout container's resources, while the fragment itself may live on and create
     * a new view.
     */
    @Override
    public void onDestroyView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        super.onDestroyView();
        HomeLayoutContainer2BV2 homeLayoutContainer2BV2 = this.mLayoutContainer;
        if (homeLayoutContainer2BV2 != null) {
            homeLayoutContainer2BV2.onDestroy();
        }
        HomeLayoutContainer2BV2 homeLayoutContainer2BV22 = this.mLayoutContainer;
        if (homeLayoutContainer2BV22 != null) {
            homeLayoutContainer2BV22.setTag(R.id.main_header_bg, null);
        }
        // The strategy listener is removed only if this fragment recorded that it registered one.
        if (this.hasRegisterHomeIdle) {
            StrategyRepository.getInstance().removeListener(this.strategyListener);
        }
    }

    /**
     * Delivered on the main thread. Example: with userId null, a login as "42" loads with LOGIN
     * and stores "42", and the second check then compares "42" with "42" and does nothing; a later
     * login as "43" runs only SWITCH_ACCOUNT.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginStatusHolder loginStatusHolder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon.surgeon$dispatch("42", new Object[]{this, loginStatusHolder});
            return;
        }
        // Login changes are ignored until the page is interactive. onHomeInteractive then reads
        // the user id itself.
        if (!this.isInteractive) {
            return;
        }
        String userId2 = this.aliMemberService.getUserId();
        switch (loginStatusHolder.getLoginStatus()) {
            case SUCCESS:
                // A first login loads data with the LOGIN trigger. A different user id afterwards
                // triggers SWITCH_ACCOUNT. The same user repeating login triggers nothing.
                if (TextUtils.isEmpty(this.userId)) {
                    loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.LOGIN));
                    this.userId = userId2;
                }
                if (!TextUtils.isEmpty(this.userId) && !this.userId.equals(userId2)) {
                    this.userId = userId2;
                    loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.SWITCH_ACCOUNT));
                }
                break;
            case WEEDOUT:
                // Clearing the stored id makes the next successful login count as a first login
                // again.
                this.userId = null;
                loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.LOGOUT));
                break;
            default:
                break;
        }
    }

    /**
     * The two hidden flags hold the same value. isHidedHomepage is set first, and isHidden only
     * after the bubbles have been handled.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this, hidden});
            return;
        }
        super.onHiddenChanged(hidden);
        this.isHidedHomepage = hidden;
        // Showing the page again hides the factory bubble and lets the image search bubble decide
        // whether to appear. Hiding the page closes that bubble with animation.
        if (!hidden && this.mBubbleManager != null) {
            if (this.mFindFactoryBubbleManager != null) {
                hideFactoryBubble();
            }
            this.mBubbleManager.showConditionJudge();
        } else if (hidden && this.mBubbleManager != null) {
            this.mBubbleManager.exitWithAnimation();
        }
        this.isHidden = hidden;
        // Forwards the hidden state only to a child fragment that is attached.
        if (!(this.mHomeTabAdapter == null || this.mHomeTabAdapter.getCurrentFragment() == null || !this.mHomeTabAdapter.getCurrentFragment().isAdded())) {
            this.mHomeTabAdapter.getCurrentFragment().onHiddenChanged(hidden);
        }
        if (getActivity() != null) {
            // A hidden page reports a disappear event and gets dark status bar icons, while a
            // visible one follows the promotion style.
            if (hidden) {
                DataTrack.getInstance().customEvent(null, "Page_willDisappear", "", "", null);
                SemiFloatHelper.setDarkStatusBar(getActivity(), true);
            } else {
                SemiFloatHelper.setDarkStatusBar(getActivity(), !this.isTopWhiteStyle);
            }
        }
    }

    /**
     * Called by HomeApmMonitor when the home page becomes interactive. It opens the gate on login
     * events and MRO bubbles, starts the deferred data load, ends the cache render span and starts
     * the second-render trace.
     */
    @Override
    public void onHomeInteractive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "51")) {
            surgeon.surgeon$dispatch("51", new Object[]{this});
            return;
        }
        AppLogger.d("HaoHuoFragment", "onHomeInteractive");
        EventBus.getDefault().post(new HomeRenderFinishEvent());
        // Both branches set isInteractive before loading. The logged-in branch also stores the
        // user id, so a later login event for the same user starts no load.
        if (!this.aliMemberService.isLogin()) {
            this.isInteractive = true;
            loadDataWhenInteractive();
        } else {
            this.userId = this.aliMemberService.getUserId();
            this.isInteractive = true;
            loadDataWhenInteractive();
        }
        V11HomeNavigatorMarqueeWordBar2B v11HomeNavigatorMarqueeWordBar2B = this.navigatorBar;
        if (v11HomeNavigatorMarqueeWordBar2B != null) {
            v11HomeNavigatorMarqueeWordBar2B.onHomeInteractive();
        }
        // loadData also tells the layout container, but only once isInteractive is true.
        if (this.mLayoutContainer != null) {
            this.mLayoutContainer.onInteractive();
        }
        // -1 marks that onCreateView never recorded a start time.
        long interactiveDuration = this.createViewTime > 0L ? System.currentTimeMillis() - this.createViewTime : -1L;
        FalcoTraceHelper falcoTraceHelper = FalcoTraceHelper.INSTANCE;
        falcoTraceHelper.traceCacheRenderEnd(this.cacheRenderSpan, "", "NewBHomeFragmentV2", interactiveDuration);
        FalcoBusinessSpan span = this.cacheRenderSpan;
        if (span != null) {
            // Starts the second render phase with the duration of the cache render span, then
            // drops the span so that it is ended only once.
            falcoTraceHelper.traceHomeSecondRenderStart(span.finishTime() - this.cacheRenderSpan.startTime());
        }
        this.cacheRenderSpan = null;
        // The lifecycle service hears about interactivity after the trace work is done.
        ILifeCycleListener iLifeCycleListener = this.mLifeCycleService;
        if (iLifeCycleListener != null) {
            iLifeCycleListener.onHomeInteractive();
        }
        WidgetUtils.Companion.updateHomeWidgetsByOrange();
        initAiTipsListener();
    }

    /**
     * Forwards page appearance to the lifecycle service after the base class has handled it.
     * onPageDisAppear below does the same for disappearance.
     */
    @Override
    public void onPageAppear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "98")) {
            surgeon.surgeon$dispatch("98", new Object[]{this});
            return;
        }
        super.onPageAppear();
        ILifeCycleListener iLifeCycleListener = this.mLifeCycleService;
        if (iLifeCycleListener != null) {
            iLifeCycleListener.onPageAppear(this);
        }
    }

    @Override
    public void onPageDisAppear(boolean finishing) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "99")) {
            surgeon.surgeon$dispatch("99", new Object[]{this, finishing});
            return;
        }
        super.onPageDisAppear(finishing);
        ILifeCycleListener iLifeCycleListener = this.mLifeCycleService;
        if (iLifeCycleListener != null) {
            iLifeCycleListener.onPageDisAppear(this);
        }
    }

    /**
     * The bubbles are closed before super.onPause, and the zenlarex manager is built after it.
     */
    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "54")) {
            surgeon.surgeon$dispatch("54", new Object[]{this});
            return;
        }
        // All bubbles are closed without animation when the page pauses.
        if (this.mBubbleManager != null) {
            this.mBubbleManager.exitImmediate();
        }
        if (this.searchBubbleManager != null) {
            this.searchBubbleManager.exitImmediate();
        }
        if (this.mFindFactoryBubbleManager != null) {
            this.mFindFactoryBubbleManager.hideImmediately();
        }
        super.onPause();
        // Only the first pause creates the manager; later pauses find it already set.
        initZenlarexEventManager();
    }

    /**
     * Runs after super.onResume in a fixed order: apply any requested tab, handle a double back
     * press or refresh the hot words, run a deferred load, offer the image search bubble to a
     * logged-in user, then set the status bar.
     */
    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this});
            return;
        }
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            // An intent extra "tabType" picks the tab once: factory is 1, industry is 2, and
            // anything else is 0. It is cleared once applied, so later resumes keep the user's tab.
            String stringExtra = activity.getIntent().getStringExtra("tabType");
            // The extra stays in place until the pager and tab layout exist, so a resume before
            // the view is created keeps it for a later resume.
            if (stringExtra != null && this.viewPager != null && this.tabLayout != null) {
                activity.getIntent().removeExtra("tabType");
                int position;
                if ("factory".equals(stringExtra)) {
                    position = 1;
                } else if ("industry".equals(stringExtra)) {
                    position = 2;
                } else {
                    position = 0;
                }
                this.viewPager.setCurrentItem(position, true);
                this.tabLayout.setSelectedTabView(position);
            }
        }
        // A return from the launcher through a double back press forces a data reload. Otherwise
        // only the hot words are refreshed once the page is interactive. The flag is cleared
        // either way.
        Boolean bool = this.mIsBackDoubleClick;
        if (bool != null && bool) {
            refreshCurrentFragment();
        } else if (this.isInteractive) {
            searchBarHotWordsChange();
        }
        this.mIsBackDoubleClick = null;
        if (this.needLoadDataWhenResume) {
            // A deferred load and the double-back-press reload can both run on the same resume.
            loadData();
            this.needLoadDataWhenResume = false;
        }
        // The image search bubble is offered only to a logged-in user on a visible home page, and
        // the factory bubble is hidden first so the two do not overlap.
        if (MemberServiceHolder.getInstance().isLogin() && !this.isHidedHomepage && this.mBubbleManager != null) {
            if (this.mFindFactoryBubbleManager != null) {
                hideFactoryBubble();
            }
            this.mBubbleManager.showConditionJudge();
        }
        changeStatusBarInForeground();
    }

    /**
     * A new bubble callback replaces the old one on each start. Without a bubble manager, the
     * image search decision runs at once on a background thread instead.
     */
    @Override
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "79")) {
            surgeon.surgeon$dispatch("79", new Object[]{this});
            return;
        }
        super.onStart();
        BubbleManager bubbleManager = this.mBubbleManager;
        if (bubbleManager != null) {
            bubbleManager.setBubbleCallback(new BubbleCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void bubbleFinish() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // The image search picture decision runs on a background thread. It moves its
                    // own UI work back to the UI thread.
                    TaskExecutor2.getInstance().runOnBackground(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            NewBHomeFragmentV2.this.judgeShowImageSearchPic();
                        }
                    });
                }

                // Puts the plain search icon back on the Lottie view once the pop-up is dismissed.
                @Override
                public void bubblePopDismiss() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "3")) {
                        surgeon.surgeon$dispatch("3", new Object[]{this});
                        return;
                    }
                    if (NewBHomeFragmentV2.this.animationView != null) {
                        NewBHomeFragmentV2.this.animationView.setImageResource(R.drawable.v11_home_search_icon_2b);
                    }
                }

                // Tracks the click and opens the result page the same way as the last-photo banner
                // click in initNewCHomeFragment.
                @Override
                public void outSideCastDoSearch() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this});
                        return;
                    }
                    HashMap<String, String> params = JsonParams.newMap(1, "object_type", "promotion_pic");
                    params.put("pic_url", NewBHomeFragmentV2.this.photoImageUrl);
                    params.put("offer_id", NewBHomeFragmentV2.this.offerId);
                    params.put("scene", NewBHomeFragmentV2.this.scene);
                    params.put("requestId", NewBHomeFragmentV2.this.requestId);
                    DataTrack.getInstance().viewClick("", "usergrowth_photosearch_click", params);
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(NewBHomeFragmentV2.this.offerId)) {
                        sb.append("http://photo-result.marketplace.example/similar/index.htm?");
                        sb.append("imageUrl=");
                        sb.append(Uri.encode(NewBHomeFragmentV2.this.photoImageUrl));
                        sb.append("&offerId=");
                        sb.append(NewBHomeFragmentV2.this.offerId);
                    } else {
                        sb.append("http://photo-result.marketplace.example/index.htm?");
                        sb.append("imageUrl=");
                        sb.append(Uri.encode(NewBHomeFragmentV2.this.photoImageUrl));
                    }
                    NavRouter.create(NewBHomeFragmentV2.this.getContext()).navigate(Uri.parse(sb.toString()));
                }
            });
        } else {
            // Without a bubble manager, the picture decision runs straight away instead of after a
            // bubble finishes.
            TaskExecutor2.getInstance().runOnBackground(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    NewBHomeFragmentV2.this.judgeShowImageSearchPic();
                }
            });
        }
    }

    /**
     * The guide state is reset before super.onStop, and the banner is removed after it.
     */
    @Override
    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "55")) {
            surgeon.surgeon$dispatch("55", new Object[]{this});
            return;
        }
        if (this.mBubbleManager != null) {
            this.mBubbleManager.resetGideCast();
        }
        super.onStop();
        hideLastPhoto();
    }

    /**
     * Adds nothing to the base class; the view was already set up in onCreateView.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, view, bundle});
            return;
        }
        super.onViewCreated(view, bundle);
    }

    /**
     * Returns null until onCreate has obtained the view model.
     */
    @Override
    public HomePageVM providerHomePageVM() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "78")) {
            return (HomePageVM) surgeon.surgeon$dispatch("78", new Object[]{this});
        }
        return this.homeNewBPageVM;
    }

    /**
     * Used by the double back press path and by RefreshPageEvent. A detached or stopped fragment
     * skips the load.
     */
    public void refreshCurrentFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "69")) {
            surgeon.surgeon$dispatch("69", new Object[]{this});
            return;
        }
        // Reloads only while attached and at least started.
        if (isAdded() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            loadData();
        }
    }

    /**
     * Reload requested by the host. Example: on the HaoHuo page with its leads sub page in front,
     * only that sub page refreshes and no repository load starts; the bubble post runs in every
     * case.
     */
    @Override
    public void reload(boolean force, Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38", new Object[]{this, force, map});
            return;
        }
        // mHomeTabAdapter must already exist. On the leads or H5 sub pages only that child is
        // refreshed, and everything else reloads the whole page.
        CTRefreshFragment currentRefreshableFragment = this.mHomeTabAdapter.getCurrentRefreshableFragment();
        if (!(currentRefreshableFragment instanceof HaoHuoFragmentV2)) {
            loadData(map);
        } else if (((HaoHuoFragmentV2) currentRefreshableFragment).curInLeadsFragment() || ((HaoHuoFragmentV2) currentRefreshableFragment).curInH5Fragment()) {
            ((HaoHuoFragmentV2) currentRefreshableFragment).onlyRefreshLeadsFragment();
        } else {
            loadData(map);
        }
        doPostBubble(this.mHomeTabAdapter.getTabs());
    }

    /**
     * Passed on to the layout container when it exists.
     */
    @Override
    public void resetRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "71")) {
            surgeon.surgeon$dispatch("71", new Object[]{this});
            return;
        }
        HomeLayoutContainer2BV2 homeLayoutContainer2BV2 = this.mLayoutContainer;
        if (homeLayoutContainer2BV2 != null) {
            homeLayoutContainer2BV2.resetRefresh();
        }
    }

    /**
     * Only IHomeTempBridge pages are scrolled, and the stick listener is then told the page is at
     * the top.
     */
    @Override
    public void scrollBackTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{this});
            return;
        }
        if (this.mHomeTabAdapter != null && (this.mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge)) {
            IHomeTempBridge iHomeTempBridge = (IHomeTempBridge) this.mHomeTabAdapter.getCurrentRefreshableFragment();
            if (iHomeTempBridge != null) {
                iHomeTempBridge.scrollBackTop();
                AnimationManagerV2.OnStickScrollListener onStickScrollListener = this.mOnStickScrollListener;
                if (onStickScrollListener != null) {
                    onStickScrollListener.onScrolled(0);
                }
            }
        }
    }

    /**
     * A "visible" argument set to true applies the foreground status bar as soon as the arguments
     * arrive, which can be before the view exists. changeStatusBarInForeground skips this when
     * there is no activity yet.
     */
    @Override
    public void setArguments(@Nullable Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "90")) {
            surgeon.surgeon$dispatch("90", new Object[]{this, bundle});
            return;
        }
        super.setArguments(bundle);
        if (bundle != null && bundle.getBoolean("visible", false)) {
            changeStatusBarInForeground();
        }
    }

    /**
     * Should be set before the first bindData; the adapter keeps whatever listener it received
     * when it was created.
     */
    @Override
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            surgeon.surgeon$dispatch("39", new Object[]{this, onStickScrollListener});
            return;
        }
        this.mOnStickScrollListener = onStickScrollListener;
    }

    /**
     * Copies the tab styling from the promotion config into a theme bean. leadsTabScroll is the
     * isTabScrollDisEnabled result that setTabTheme passes in.
     */
    public void setSubPageTabBarTheme(boolean topWhiteStyle, boolean topWhiteStyleForTabs, @Nullable IHomeTempBridge iHomeTempBridge, @NonNull StaticPromotionConfigBean staticPromotionConfigBean, boolean leadsTabScroll) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, topWhiteStyle, topWhiteStyleForTabs, iHomeTempBridge, staticPromotionConfigBean, leadsTabScroll});
            return;
        }
        SubPageTabbarThemeBean subPageTabbarThemeBean = new SubPageTabbarThemeBean();
        subPageTabbarThemeBean.setTopWhiteStyle(topWhiteStyle).setTopWhiteStyleForTabs(topWhiteStyleForTabs).setTabBgImageUrl(staticPromotionConfigBean.getTabBgImageUrl()).setTabMoreImageUrl(staticPromotionConfigBean.getTabMoreImageUrl()).setTabGradienBgStartColor(staticPromotionConfigBean.tabGradienBgStartColor).setTabGradienBgEndColor(staticPromotionConfigBean.tabGradienBgEndColor).setTabLeftImageUrl(staticPromotionConfigBean.tabLeftImageUrl).setLeadsTabScroll(leadsTabScroll).setTabMoreBgImageUrl(staticPromotionConfigBean.getTabMoreBgImageUrl());
        // The theme goes to the current child page when there is one. Otherwise the adapter keeps
        // it for pages created later.
        if (iHomeTempBridge != null) {
            iHomeTempBridge.setSubPageTabbarThemeBean(subPageTabbarThemeBean);
        } else {
            this.mHomeTabAdapter.setSubPageTabbarThemeBean(subPageTabbarThemeBean);
        }
    }

    /**
     * Called from bindData. It sets the promotion and white style flags from the repository's tab
     * response, then styles, in this order, the tab text, header background, child theme and list
     * background, tab selection, status bar, search bar border, refresh colours and grey mode.
     */
    public void setTabTheme(HomeSharedData homeSharedData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this, homeSharedData});
            return;
        }
        // Without a promotion config, the theme is left unchanged and isDacu and the white style
        // flags keep their earlier values.
        StaticPromotionConfigBean staticPromotionConfigBean = this.mRepository.getTabResponse().staticPromotionConfig;
        if (staticPromotionConfigBean == null) {
            return;
        }
        this.isDacu = Boolean.parseBoolean(staticPromotionConfigBean.isDacu());
        this.isTopWhiteStyle = Boolean.parseBoolean(staticPromotionConfigBean.isWhiteStyle);
        this.isWhiteStyleForTabs = Boolean.parseBoolean(staticPromotionConfigBean.isWhiteStyleForTabs);
        if (this.isTopWhiteStyle) {
            // The colours are ARGB. #99FFFFFF is white with alpha 0x99 (153 of 255), paired with
            // opaque white; the non-white style pairs a translucent black with opaque #FF5B00.
            this.tabLayout.setTabTextColors(Color.parseColor("#99FFFFFF"), Color.parseColor("#FFFFFFFF"));
        } else {
            this.tabLayout.setTabTextColors(Color.parseColor("#de000000"), Color.parseColor("#ffFF5B00"));
        }
        staticPromotionConfigBean.getBgImageColor();
        String bgImageUrlV2 = staticPromotionConfigBean.getBgImageUrlV2();
        // In the non-white style, a dedicated background image is preferred when one is given.
        // With no image at all, a gradient is used, or plain white if either colour is missing.
        if (!this.isTopWhiteStyle) {
            String bgImageUrlV2NoWhite = staticPromotionConfigBean.getBgImageUrlV2NoWhite();
            if (!TextUtils.isEmpty(bgImageUrlV2NoWhite)) {
                bgImageUrlV2 = bgImageUrlV2NoWhite;
            }
        }
        // Example: with no background image, bgImageColor set and bgImageEndColor empty, the
        // header turns plain white; when both colours are set, they are passed to changeTheme.
        if (!TextUtils.isEmpty(bgImageUrlV2)) {
            needRenderTheme(bgImageUrlV2);
        } else if (TextUtils.isEmpty(staticPromotionConfigBean.bgImageColor) || TextUtils.isEmpty(staticPromotionConfigBean.bgImageEndColor)) {
            this.mLayoutContainer.changeThemeColor("#FFFFFF");
        } else {
            this.mLayoutContainer.changeTheme(staticPromotionConfigBean.bgImageColor, staticPromotionConfigBean.bgImageEndColor);
        }
        // The current page is cast without a type check, so it must be an IHomeTempBridge or null.
        // When it is null, the theme and list background go to the adapter instead.
        IHomeTempBridge iHomeTempBridge = (IHomeTempBridge) this.mHomeTabAdapter.getCurrentRefreshableFragment();
        setSubPageTabBarTheme(this.isTopWhiteStyle, this.isWhiteStyleForTabs, iHomeTempBridge, staticPromotionConfigBean, isTabScrollDisEnabled(homeSharedData.getGlobalExperienceResult()));
        // The list background follows the same non-white override rule as the header image.
        String bgImageUrl = staticPromotionConfigBean.listBgImageUrl;
        if (!this.isTopWhiteStyle) {
            String noWhiteBgImageUrl = staticPromotionConfigBean.listBgImageUrlNoWhite;
            if (!TextUtils.isEmpty(noWhiteBgImageUrl)) {
                bgImageUrl = noWhiteBgImageUrl;
            }
        }
        if (iHomeTempBridge != null) {
            iHomeTempBridge.setChildBgImage(bgImageUrl, true);
        } else {
            this.mHomeTabAdapter.setListBgImageUrl(bgImageUrl);
        }
        if (this.tabLayout.getTabView(this.currentPosition) != null) {
            // The current tab is deselected and then selected again so that it redraws with the
            // new text colours.
            this.tabLayout.getTabView(this.currentPosition).setSelected(false);
            this.tabLayout.setSelectedTabView(this.currentPosition);
        } else {
            AppLogger.d(TAG, "NewCHomeFragment setTabTheme " + this.currentPosition);
        }
        if (!this.isHidden && getActivity() != null) {
            SemiFloatHelper.setDarkStatusBar(getActivity(), !this.isTopWhiteStyle);
        }
        V11HomeNavigatorMarqueeWordBar2B v11HomeNavigatorMarqueeWordBar2B = this.navigatorBar;
        if (v11HomeNavigatorMarqueeWordBar2B != null) {
            v11HomeNavigatorMarqueeWordBar2B.setBackgroundBorderColor(staticPromotionConfigBean.getSearchBarBorderColor());
        }
        // The non-white refresh colours replace the defaults one at a time, so one can be
        // overridden while the other keeps its default.
        String refreshBgColor = staticPromotionConfigBean.getRefreshBgColor();
        String refreshColor = staticPromotionConfigBean.getRefreshColor();
        if (!this.isTopWhiteStyle) {
            String refreshBgColorNoWhite = staticPromotionConfigBean.getRefreshBgColorNoWhite();
            String refreshColorNoWhite = staticPromotionConfigBean.getRefreshColorNoWhite();
            if (!TextUtils.isEmpty(refreshBgColorNoWhite)) {
                refreshBgColor = refreshBgColorNoWhite;
            }
            if (!TextUtils.isEmpty(refreshColorNoWhite)) {
                refreshColor = refreshColorNoWhite;
            }
        }
        this.mLayoutContainer.changeRefreshTheme(refreshBgColor, refreshColor);
        // The grey mode parameters are refreshed only while the page is visible.
        if (!this.isHidden && (getContext() instanceof Activity) && ((Activity) getContext()).getWindow() != null && ((Activity) getContext()).getWindow().getDecorView() != null) {
            GrayManager.getInstance().updateParams(((Activity) getContext()).getWindow().getDecorView(), staticPromotionConfigBean.getIsBlackAndWhite(), staticPromotionConfigBean.getYBlackAndWhite());
        }
    }

    /**
     * Checks canShowFactoryBubble again even when the caller already did.
     */
    public void showFactoryBubble() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "96")) {
            surgeon.surgeon$dispatch("96", new Object[]{this});
            return;
        }
        if (this.mFindFactoryBubbleManager != null && canShowFactoryBubble()) {
            this.mFindFactoryBubbleManager.showBubble();
        }
    }

    /**
     * Goes through setArguments, so a "visible" flag in the bundle updates the status bar at
     * creation.
     */
    public static NewBHomeFragmentV2 newInstance(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (NewBHomeFragmentV2) surgeon.surgeon$dispatch("2", new Object[]{bundle});
        }
        NewBHomeFragmentV2 newBHomeFragmentV2 = new NewBHomeFragmentV2();
        newBHomeFragmentV2.setArguments(bundle);
        return newBHomeFragmentV2;
    }

    /**
     * Does nothing without a context. Results arrive in the repository callback, which binds them
     * with fromCache false; a failed load leaves the page as it was.
     */
    public void loadData(Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, map});
            return;
        }
        if (getContext() == null) {
            return;
        }
        // A sticky event marks that a load has started. onDestroy removes it.
        EventBus.getDefault().postSticky(new HomeLoadDataEvent());
        // "NEW_B_PAGE" names the page type for the repository, and map carries the trigger
        // parameters built by ProtocolUtil.
        this.mRepository.getData(new V10HomeRepository.Callback<HomeSharedData>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSuccess(HomeSharedData homeSharedData) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, homeSharedData});
                    return;
                }
                NewBHomeFragmentV2.this.bindData(homeSharedData, false);
            }

            @Override
            public void onFailed() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                }
            }
        }, "NEW_B_PAGE", map);
        // mLayoutContainer must be set whenever the page is interactive.
        if (this.isInteractive) {
            this.mLayoutContainer.onInteractive();
        }
    }

    /**
     * A status bar tap scrolls the current tab page to the top while the fragment is visible. The
     * stick listener is reset to the top state even when the fragment is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(StatusBarClickEvent statusBarClickEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            surgeon.surgeon$dispatch("43", new Object[]{this, statusBarClickEvent});
            return;
        }
        if (!isHidden() && this.mHomeTabAdapter != null && this.mHomeTabAdapter.getCurrentFragment() != null) {
            Fragment currentFragment = this.mHomeTabAdapter.getCurrentFragment();
            if (currentFragment instanceof V10HomeTabBaseFragment) {
                ((V10HomeTabBaseFragment) currentFragment).scrollBackTopForStatusBar();
            }
            if (currentFragment instanceof HaoHuoFragmentV2) {
                ((HaoHuoFragmentV2) currentFragment).scrollBackTopForStatusBar();
            }
        }
        if (this.mOnStickScrollListener != null) {
            this.mOnStickScrollListener.onScrolled(0);
        }
    }

    /**
     * Reloads with the AREA_CHANGE trigger without calling the region API. The RegionChangedEvent
     * handler below updates the region on the server first.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AreaChangeEvent areaChangeEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            surgeon.surgeon$dispatch("44", new Object[]{this, areaChangeEvent});
            return;
        }
        loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.AREA_CHANGE));
    }

    /**
     * The region API is updated first; its response is moved to the UI thread, toUpdate checks it,
     * and saveAreaAndReload then stores the code and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RegionChangedEvent regionChangedEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            surgeon.surgeon$dispatch("45", new Object[]{this, regionChangedEvent});
            return;
        }
        String userId2 = this.aliMemberService.getUserId();
        // A region change is sent only for a logged-in user. The user id must be numeric for
        // Long.parseLong.
        if (regionChangedEvent != null && !TextUtils.isEmpty(userId2)) {
            final String regionCode = regionChangedEvent.getRegionCode();
            // regionCode is captured as final so the asynchronous response can pass it on to
            // toUpdate.
            new MemberRegionApi().updateRegion(Long.parseLong(userId2), new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDataArrive(NetResult netResult) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                        return;
                    }
                    TaskExecutor2.getInstance().runOnUiThread(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            NewBHomeFragmentV2.this.toUpdate(netResult, regionCode);
                        }
                    });
                }

                @Override
                public void onProgress(String message, int progress, int total) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, message, progress, total});
                    }
                }
            }, regionCode);
        }
    }

    /**
     * Ignored while the fragment is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshPageEvent refreshPageEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "47")) {
            surgeon.surgeon$dispatch("47", new Object[]{this, refreshPageEvent});
            return;
        }
        if (!isHidden()) {
            refreshCurrentFragment();
        }
    }

    /**
     * Returns to the first tab with animation, unless the first tab is already showing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackToHomeEvent backToHomeEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "48")) {
            surgeon.surgeon$dispatch("48", new Object[]{this, backToHomeEvent});
            return;
        }
        if (this.viewPager != null && this.tabLayout != null && this.viewPager.getCurrentItem() != 0) {
            this.viewPager.setCurrentItem(0, true);
            this.tabLayout.setSelectedTabView(0);
        }
    }

    /**
     * Reloads with the BOTTOM_TAB_CLK trigger while the fragment is attached and started.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshHomeFragEvent refreshHomeFragEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49")) {
            surgeon.surgeon$dispatch("49", new Object[]{this, refreshHomeFragEvent});
            return;
        }
        if (isAdded() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.BOTTOM_TAB_CLK));
        }
    }

    /**
     * Switches tabs by title. Example: with titles A, B and C and tab 0 current, an event for C
     * selects tab 2, while an event for A is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TabSelectEvent tabSelectEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "50")) {
            surgeon.surgeon$dispatch("50", new Object[]{this, tabSelectEvent});
            return;
        }
        if (!TextUtils.isEmpty(tabSelectEvent.getTabName()) && this.mHomeTabAdapter != null && !this.mHomeTabAdapter.getTabs().isEmpty()) {
            // An event naming the tab that is already current is ignored, and so is an unknown tab
            // name (-1).
            if (this.mHomeTabAdapter.getTabs().get(this.currentPosition).title.equals(tabSelectEvent.getTabName())) {
                return;
            }
            int positionByTabName = this.mHomeTabAdapter.getPositionByTabName(tabSelectEvent.getTabName());
            if (positionByTabName == -1) {
                return;
            }
            this.tabLayout.selectTab(positionByTabName);
        }
    }

    /**
     * Shows the floating window for the text "show" and ignores any other text.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TextHolder textHolder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "57")) {
            surgeon.surgeon$dispatch("57", new Object[]{this, textHolder});
            return;
        }
        if ("show".equals(textHolder.getText())) {
            WidgetUtils.Companion.showFloatWindow();
        }
    }

    /**
     * Example: on tab 1 in BACK_TO_TOP with finger actions on, the page scrolls up and reloads
     * through reload with BOTTOM_TAB_CLK, and tab 1's state then becomes REFRESH. In the REFRESH
     * state only the state write happens.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollTopEvent scrollTopEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "58")) {
            surgeon.surgeon$dispatch("58", new Object[]{this, scrollTopEvent});
            return;
        }
        boolean supportFingerAction = this.homeNewBPageVM.supportFingerAction();
        if (this.mHomeTabAdapter != null && (this.mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge)) {
            IHomeTempBridge iHomeTempBridge = (IHomeTempBridge) this.mHomeTabAdapter.getCurrentRefreshableFragment();
            // Scrolls back to the top only when the bar is in the back-to-top state, and also
            // reloads when finger actions are supported. The state is always reset to REFRESH
            // afterwards.
            if (V10BarStateManager.getInstance().getFragmentState(this.currentPosition) == V10BarStateManager.V10BarState.BACK_TO_TOP) {
                if (supportFingerAction) {
                    iHomeTempBridge.scrollBackTop();
                    new HashMap<String, String>().put("scrollTop", "true");
                    reload(true, ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.BOTTOM_TAB_CLK));
                } else {
                    iHomeTempBridge.scrollBackTop();
                }
            }
            V10BarStateManager.getInstance().setState(this.currentPosition, V10BarStateManager.V10BarState.REFRESH);
        }
    }

    /**
     * Example: in REFRESH on tab 0 with a page that is not HaoHuo, the page scrolls up and the
     * container shows the refresh indicator. The state is written as REFRESH either way, which
     * leaves it unchanged when it already was REFRESH.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollRecommendEvent scrollRecommendEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "59")) {
            surgeon.surgeon$dispatch("59", new Object[]{this, scrollRecommendEvent});
            return;
        }
        if (this.mHomeTabAdapter != null && (this.mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge)) {
            IHomeTempBridge iHomeTempBridge = (IHomeTempBridge) this.mHomeTabAdapter.getCurrentRefreshableFragment();
            V10BarStateManager.V10BarState fragmentState = V10BarStateManager.getInstance().getFragmentState(this.currentPosition);
            V10BarStateManager.V10BarState refreshState = V10BarStateManager.V10BarState.REFRESH;
            // In the REFRESH state, the page scrolls to the top and shows the refresh indicator,
            // except while the HaoHuo page is on its H5 sub page.
            if (fragmentState == refreshState && (!(iHomeTempBridge instanceof HaoHuoFragmentV2) || !((HaoHuoFragmentV2) iHomeTempBridge).curInH5Fragment())) {
                iHomeTempBridge.scrollBackTop();
                this.mLayoutContainer.refreshing();
            }
            V10BarStateManager.getInstance().setState(this.currentPosition, refreshState);
        }
    }

    /**
     * No threadMode is given, so EventBus delivers this event on the thread that posted it.
     */
    @Subscribe
    public void onEvent(RefreshListEvent refreshListEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "60")) {
            surgeon.surgeon$dispatch("60", new Object[]{this, refreshListEvent});
            return;
        }
        if (refreshListEvent.getPropertyValue() != null && refreshListEvent.getPropertyValue().getValue() != null && this.mOnStickScrollListener != null) {
            this.mOnStickScrollListener.onScrolled(0);
        }
    }

    /**
     * The sub tab index is passed to both the pager and the tab layout before the status is read.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GoHomeTabEvent goHomeTabEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "61")) {
            surgeon.surgeon$dispatch("61", new Object[]{this, goHomeTabEvent});
            return;
        }
        // Only tab 0 of the outer navigation is handled. The status "top" scrolls the page up,
        // "recommend" sticks it to the recommendations, and any other status only switches the sub
        // tab.
        if (goHomeTabEvent.getTab() == 0) {
            this.viewPager.setCurrentItem(goHomeTabEvent.getSubTab(), true);
            this.tabLayout.setSelectedTabView(goHomeTabEvent.getSubTab());
            if (this.mHomeTabAdapter == null || !(this.mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge)) {
                return;
            }
            IHomeTempBridge iHomeTempBridge = (IHomeTempBridge) this.mHomeTabAdapter.getCurrentRefreshableFragment();
            String status = goHomeTabEvent.getStatus();
            if (!status.equals("top")) {
                if (status.equals("recommend")) {
                    iHomeTempBridge.scrollToStick();
                }
            } else {
                iHomeTempBridge.scrollBackTop();
            }
        }
    }

    /**
     * Acts only on events that ask for the full-screen style.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AiTabEvent aiTabEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "63")) {
            surgeon.surgeon$dispatch("63", new Object[]{this, aiTabEvent});
            return;
        }
        if (aiTabEvent != null && aiTabEvent.useFullScreenStyle) {
            TLog.logi(TAG, "onEvent, useFullScreenStyle is true");
            initAiTipsListener();
        }
    }

    /**
     * Once the splash is hidden and the adapter exists, the bubble post runs with the current
     * tabs.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SplashVisibilityEvent splashVisibilityEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "65")) {
            surgeon.surgeon$dispatch("65", new Object[]{this, splashVisibilityEvent});
            return;
        }
        if (!splashVisibilityEvent.visible && this.mHomeTabAdapter != null) {
            doPostBubble(this.mHomeTabAdapter.getTabs());
        }
    }

    /**
     * Both bubble managers receive the same exit type.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BubbleExitEvent bubbleExitEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "66")) {
            surgeon.surgeon$dispatch("66", new Object[]{this, bubbleExitEvent});
            return;
        }
        if (this.mBubbleManager != null) {
            // An exit type of 0 closes the bubbles with animation, 1 closes them immediately, and
            // any other value is ignored.
            if (bubbleExitEvent.getExitType() == 0) {
                this.mBubbleManager.exitWithAnimation();
            } else if (bubbleExitEvent.getExitType() == 1) {
                this.mBubbleManager.exitImmediate();
            }
        }
        if (this.searchBubbleManager != null) {
            if (bubbleExitEvent.getExitType() == 0) {
                this.searchBubbleManager.exitWithAnimation();
            } else if (bubbleExitEvent.getExitType() == 1) {
                this.searchBubbleManager.exitImmediate();
            }
        }
    }

    /**
     * Records that the splash has finished.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SplashOverEvent splashOverEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "67")) {
            surgeon.surgeon$dispatch("67", new Object[]{this, splashOverEvent});
            return;
        }
        this.isSplashOverEvent = true;
    }

    /**
     * Called from bindData, reload and the splash visibility handler with the adapter's current
     * tabs.
     */
    private void doPostBubble(List<V10TabItem> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, list});
        }
    }

    @Override
    public void failured() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "73")) {
            surgeon.surgeon$dispatch("73", new Object[]{this});
        }
    }

    @Override
    public boolean isOnlyCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "77")) {
            return (Boolean) surgeon.surgeon$dispatch("77", new Object[]{this});
        }
        return false;
    }

    /**
     * Sticky subscription: a SplashResultEvent posted before registration in onCreate is delivered
     * when the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(SplashResultEvent splashResultEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "64")) {
            surgeon.surgeon$dispatch("64", new Object[]{this, splashResultEvent});
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeStateEvent homeStateEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "62")) {
            surgeon.surgeon$dispatch("62", new Object[]{this, homeStateEvent});
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            surgeon.surgeon$dispatch("41", new Object[]{this, appBarLayout, verticalOffset});
        }
    }

    @Override
    public void success() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "74")) {
            surgeon.surgeon$dispatch("74", new Object[]{this});
        }
    }

    public void todoStickScrollListener(int state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon.surgeon$dispatch("40", new Object[]{this, state});
        }
    }

    @Override
    public void weedout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "76")) {
            surgeon.surgeon$dispatch("76", new Object[]{this});
        }
    }
}
