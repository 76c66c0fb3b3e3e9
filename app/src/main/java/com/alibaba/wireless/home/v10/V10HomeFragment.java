/*
 * Builds the home screen: a header with a tab strip and a marquee search bar above a ViewPager2
 * whose pages come from V10HomeTabAdapter, and keeps both in step with data from the
 * V10HomeRepository singleton. When the view is created, it binds cached or asset data if that
 * data is non-empty and not flagged as a new-B user; otherwise it requests fresh data. Later loads
 * come from interactivity, login changes, region or area changes, refresh events and returning
 * from the launcher, and each successful one ends in bindData, which creates or updates the
 * adapter, theme, hot words and bubbles. The flows share currentPosition (the selected tab,
 * mirrored into HomeSceneIndexProvider), isInteractive, userId and isHidden. Marketing and
 * photo-search bubbles start from onStart through judgeShowImageSearchPic, and EventBus
 * subscriptions registered in onCreate and removed in onDestroy let other screens switch tabs,
 * scroll, refresh or close bubbles.
 */
package com.alibaba.wireless.home.v10;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.android.split.core.internal.c_2;
import com.alibaba.evo.EVO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.findfactory.FactoryAgentTabHelper;
import com.alibaba.wireless.home.findfactory.event.RefreshListEvent;
import com.alibaba.wireless.home.findfactoryv2.component.FindFactoryTabComponent;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.homepage.tab.TabInfoListener;
import com.alibaba.wireless.home.homepage.tab.TabUtils;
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
import com.alibaba.wireless.home.v10.floatingLayer.SearchBubbleCallback;
import com.alibaba.wireless.home.v10.floatingLayer.SearchBubbleManager;
import com.alibaba.wireless.home.v10.model.RefreshPageEvent;
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge;
import com.alibaba.wireless.home.v10.newtab.IInteractiveDataChecker;
import com.alibaba.wireless.home.v10.newtab.IScrollInTop;
import com.alibaba.wireless.home.v10.newtab.V11HomeBaseFragment;
import com.alibaba.wireless.home.v10.newtab.V11HomeTabConfig;
import com.alibaba.wireless.home.v10.outCaseGuide.OutSideCastGuideABConfig;
import com.alibaba.wireless.home.v10.outCaseGuide.OutSideCastGuideRequest;
import com.alibaba.wireless.home.v10.preprocess.HomePreProcessManager;
import com.alibaba.wireless.home.v10.tab.IHomeTabView;
import com.alibaba.wireless.home.v10.tab.TabSelectEvent;
import com.alibaba.wireless.home.v10.tab.V10HomeTabAdapter;
import com.alibaba.wireless.home.v10.tab.V10HomeTabIconManager;
import com.alibaba.wireless.home.v10.tab.V10TabItem;
import com.alibaba.wireless.home.v10.tab.V11HomeTabLayout;
import com.alibaba.wireless.home.v10.tab.V11HomeTabOnSelectedListener;
import com.alibaba.wireless.home.v10.tab.V11MroHomeTabLayout;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.home.v10.util.GrayManager;
import com.alibaba.wireless.home.v10.util.MroFatigueManager;
import com.alibaba.wireless.home.v10.util.VersionTrack;
import com.alibaba.wireless.home.v10.view.HomeLayoutContainer;
import com.alibaba.wireless.home.v10.view.HomeTopSideView;
import com.alibaba.wireless.home.v10.view.V11HomeNavigatorMarqueeWordBar;
import com.alibaba.wireless.home.v10.view.V11HomeSearchNavigatorMarquee;
import com.alibaba.wireless.home.v9.event.BackToHomeEvent;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.homebase.data.search.V10HomeSearchHotWordChangeListener;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.homebase.service.framework.container.ILifeCycleService;
import com.alibaba.wireless.homebase.util.ProtocolUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.splash.SplashResultEvent;
import com.alibaba.wireless.splash.SplashVisibilityEvent;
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
import logging.TaskExecutor2;
import com.alibaba.wireless.workbench.event.AreaChangeEvent;
import app.event2.TextHolder;
import app.hotword.HotWordRequester;
import logging.AppLogger;
import member.api.MemberRegionApi;
import app.nav2.NavRouter;
import popanim.PopAnimTargetEvent;
import app.cyber.render.ComponentCacheManager;
import region.RegionChangedEvent;
import scene.HomeSceneIndexProvider;
import service.ServiceLocator;
import app.search.monitor.SemiFloatHelper;
import app.tabpager.ViewPager2TabSelectedListener;

/**
 * 首页主页
 */
public class V10HomeFragment extends BaseVisibleFragment implements IHomeFragment, AppBarLayout.OnOffsetChangedListener, HomeApmMonitor.HomeInteractiveListener, HomeUtils.OnBackToLauncherListener, LoginListener {

    /**
     * Log tag for AppLogger calls in this class and in the tab-theme debug message.
     */
    public static final String TAG = "V10HomeFragment";

    /**
     * 结构页面相关的view
     */
    protected V11MroHomeTabLayout tabLayout;
    /**
     * Header side views; PopAnimTargetEvent compares their pop-animation target ids with the
     * event's id to pick the one that loads its extra Lottie.
     */
    protected HomeTopSideView signInView;
    protected HomeTopSideView plusView;
    /**
     * Marquee search bar in the header; its hot words are swapped per tab using currentPosition as
     * the index into the repository's three hot-word arrays.
     */
    private V11HomeNavigatorMarqueeWordBar navigatorBar;
    protected HomeLayoutContainer mLayoutContainer;
    /**
     * Holds one page per tab; HomeOnPageChangeCallback keeps currentPosition, hot words, bubbles
     * and the saved scene index in step with its selection.
     */
    protected ViewPager2 viewPager;
    /**
     * 结构页面相关的解析器
     */
    protected V10HomeRepository mRepository = V10HomeRepository.getInstance();
    /**
     * Gates the one-time jump to the saved scene index, which happens only when bindData first
     * creates the adapter.
     */
    private boolean isFirst = true;

    static {
        // Runs once when the class is loaded, before any instance is created.
        HomeManager.init();
    }

    /**
     * Null until the first non-empty bindData, so handlers and getters that reach the current tab
     * page check it first.
     */
    protected V10HomeTabAdapter mHomeTabAdapter;
    /**
     * Selected tab index. It starts from HomeSceneIndexProvider and is updated in onPageSelected,
     * and it indexes the three-entry hot-word array, so it must stay within 0..2 wherever hot
     * words are set.
     */
    protected int currentPosition = 0;
    /**
     * Set from onHiddenChanged; while true, setTabTheme leaves the status bar and gray filter
     * alone, and refresh and status-bar-click events are ignored.
     */
    private boolean isHidden = false;
    /**
     * True when the promotion config's isWhiteStyle parses as "true". Tab text then turns white,
     * and the status bar receives !isTopWhiteStyle, so its style follows the header background.
     */
    private boolean isTopWhiteStyle = false;
    /**
     * Created once in adaptFoldDevice and handed back to the same screen-change object in
     * onDestroy.
     */
    protected OnScreenChangedListener onScreenChangedListener;
    /**
     * Supplied from outside through setOnStickScrollListener and also passed to a newly created
     * adapter; it gets onScrolled(1) when a tab's bar state is BACK_TO_TOP and onScrolled(0)
     * otherwise.
     */
    protected AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;

    /**
     * Created on the first onPause only, and then kept for the fragment's lifetime.
     */
    private V10ZenlarexEventManager mZenlarexEventManager;
    /**
     * Built once and reused by every setupWithViewPager call, so repeated header setup does not
     * create a second listener.
     */
    private ViewPager2TabSelectedListener onTabSelectedListenerV2;
    /**
     * Looked up from serviceCenter in onCreate and may stay null; every forward to it, from
     * onCreate to onPageDisAppear, is guarded.
     */
    private ILifeCycleService mLifeCycleService;

    /**
     * 当前主页是否隐藏
     */
    private boolean isHidedHomepage;

    /**
     * 返回桌面标记
     */
    private Boolean mIsBackDoubleClick;
    /**
     * Read from tabsExtraConfig in setTabBubble and passed to MroFatigueManager; when the key is
     * absent it keeps its previous value.
     */
    private boolean gypTabShowBubble;
    /**
     * True when the promotion config has a background image URL or color; MroFatigueManager
     * receives it as one of its parameters.
     */
    private boolean isDacu;
    /**
     * Created lazily by checkMroBubble once the home page is interactive, then only updated when
     * its parameters change.
     */
    private MroFatigueManager mroFatigueManager;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it is active for the fragment's
     * whole lifetime.
     */
    private InsertCardBroadcastHelper broadcastHelper;

    /**
     * Photo-search icon inside the search navigator; BubbleManager anchors its marketing bubble to
     * it.
     */
    private LottieAnimationView animationView;
    /**
     * 营销气泡管理
     */
    private BubbleManager mBubbleManager;
    /**
     * Fallback container for the photo bubble, made visible only when mBubbleManager is null, and
     * hidden after 6000 ms or in onStop.
     */
    private RelativeLayout waitouPhotoRl;
    private AlibabaImageView waitouPhotoIv;
    private boolean hasLoadSearchIconLottie = false;
    /**
     * Created in initHeader only when searchAnimView was found, and never recreated after that.
     */
    private SearchBubbleManager searchBubbleManager;
    /**
     * Supplies the show and delay times for the image-search, search and MRO bubbles.
     */
    private BubbleConfigManager bubbleConfigManager;
    private String photoImageUrl = ""; //外跳气泡url
    /**
     * These three fields are filled from the scene response in judgeShowImageSearchPic and sent,
     * with photoImageUrl, in every exposure and click tracking map.
     */
    private String offerId = "";
    private String scene = "";
    private String requestId = "";
    /**
     * Fetched from ServiceLocator in onCreate; the login checks and user-id reads in handlers and
     * callbacks depend on it being set before they run.
     */
    private AliMemberService aliMemberService;
    /**
     * Last known user id. onHomeInteractive sets the baseline, and the login event compares
     * against it to tell a first login from an account switch; saveAreaAndReload builds its
     * storage key from it.
     */
    private String userId;
    /**
     * Experiment group created and cached on the first hit of the target crowd, so it is
     * registered with ExperimentManager2 only once.
     */
    private DefaultVariationGroup mBubbleParamGroup;
    /**
     * Experiment switch read in showSearch; searchBubbleCallback shows nothing while it is false.
     */
    private boolean showSearchPop;
    /**
     * Lets showSearch request the search bubble only on the first load where the crowd matches.
     */
    private boolean isFirstLoad = true;
    /**
     * 标识当前首页是否可交互
     */
    protected boolean isInteractive = false;
    /**
     * Ensures the current tab page's foldDeviceFetch runs at most once per fragment instance, even
     * though every bind posts triggerFoldDeviceFetch.
     */
    private boolean hasFoldDeviceManualFetch = false;

    //多Tab的情况下，tab切换的时候要通知刷新搜索词
    private boolean needForceRefreshHotWord = false;

    //Falco 埋点
    private FalcoBusinessSpan cacheRenderSpan = null;
    /**
     * Span for initV10HomeFragment, started as a child of cacheRenderSpan and set to null once
     * ended.
     */
    private FalcoBusinessSpan initHomeSpan = null;

    /**
     * Time at the end of onCreateView; onHomeInteractive subtracts it to report the time to
     * interactive, or -1 when it was never set.
     */
    private long createViewTime = 0;

    /**
     * Creates an instance with no arguments, so setArguments makes no status-bar change.
     */
    public static V10HomeFragment newInstance() {
        return new V10HomeFragment();
    }

    /**
     * The bundle goes through the overridden setArguments, so a "visible" flag of true asks for
     * the foreground status bar style.
     */
    public static V10HomeFragment newInstance(Bundle bundle) {
        V10HomeFragment v10GlobalFragment = new V10HomeFragment();
        v10GlobalFragment.setArguments(bundle);
        return v10GlobalFragment;
    }

    /**
     * The status bar changes only if the fragment already has an activity; before attachment,
     * changeStatusBarInForeground finds none and does nothing.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null && args.getBoolean("visible", false)) {
            changeStatusBarInForeground();
        }
    }

    /**
     * Passes !isTopWhiteStyle, so the status bar style matches the header theme; the same call is
     * repeated in onResume and when the fragment is shown again.
     */
    private void changeStatusBarInForeground() {
        if (getActivity() != null) {
            SemiFloatHelper.setStatusBarStyle(getActivity(), !isTopWhiteStyle);
        }
    }

    /**
     * Layout inflated in onCreateView; it must contain the header, pager and photo-bubble ids that
     * initV10HomeFragment looks up.
     */
    public int getLayoutId() {
        return R.layout.fragment_v10_home;
    }

    /**
     * Page-level service container: attached and registered in onCreate, searched for
     * ILifeCycleService, and released by destroyPage in onDestroy.
     */
    ServiceCenter serviceCenter = new ServiceCenter();

    /**
     * Updates the EVO account and adds the login listener before super.onCreate, then attaches
     * serviceCenter before looking up ILifeCycleService. The EventBus registration is guarded by
     * isRegistered, so a second onCreate on the same instance does not register it twice.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        EVO.updateUserAccount(Login.getNick(), Login.getUserId());
        MemberServiceHolder.getInstance().addLoginListener(this);
        super.onCreate(savedInstanceState);
        serviceCenter.attachPage(this);
        serviceCenter.registerGlobal();
        mLifeCycleService = serviceCenter.findSubService(ILifeCycleService.class);
        if (mLifeCycleService != null) {
            mLifeCycleService.onCreate(savedInstanceState, this);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        HomeUtils.addListener(this);
        aliMemberService = ServiceLocator.get(AliMemberService.class);
        broadcastHelper = InsertCardBroadcastHelper.getInstance(getContext());
        broadcastHelper.register();
        // These run once per fragment creation: the screen-change listener, warming the new home
        // page config, and scheduling the 3600 ms second-render fallback.
        adaptFoldDevice();
        preRenderNewHomePage();
        postHomeSecondRender();
    }

    /**
     * Starts cacheRenderSpan, which stays open until onHomeInteractive, and measures only the
     * inflation in a child span. initV10HomeFragment binds cached data before the view is
     * returned, and the fragment is then added as an interactive listener.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LaunchTracker.instance().onHomeCreateViewBegin();
        cacheRenderSpan = FalcoTraceHelper.INSTANCE.traceCacheRenderStart();
        FalcoBusinessSpan viewInflate = FalcoTraceHelper.INSTANCE.traceViewInflateStart(cacheRenderSpan);

        View v = inflater.inflate(getLayoutId(), container, false);

        FalcoTraceHelper.INSTANCE.traceSpanEnd(viewInflate, "","V10HomeFragment");
        initV10HomeFragment(v);
        HomeApmMonitor.getInstance().addHomeInteractiveListener(this);
        createViewTime = System.currentTimeMillis();
        LaunchTracker.instance().onHomeCreateViewEnd();
        return v;

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Releases only the container's view resources; the EventBus and listener registrations live
     * until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLayoutContainer != null) {
            mLayoutContainer.onDestroy();
        }
    }

    /**
     * Undoes the registrations made in onCreate: launcher listener, EventBus, broadcast helper,
     * screen listener, login listener and service center. It also clears the gray filter and
     * releases the bubble, tab-icon and factory-agent helpers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null && getActivity().getWindow() != null) {
            GrayManager.getInstance().clearViewGray(getActivity().getWindow().getDecorView());
        }

        HomeUtils.removeListener(this);
        FindFactoryTabComponent.destroy();
        if (factoryAgentTabHelper != null) {
            factoryAgentTabHelper.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (broadcastHelper != null) {
            broadcastHelper.unregister();
        }
        if (onScreenChangedListener != null) {
            com.taobao.android.autosize.d.e().n(onScreenChangedListener);
        }
        if (mBubbleManager != null) {
            mBubbleManager.onDestroy();
        }
        MemberServiceHolder.getInstance().removeLoginListener(this);

        V10HomeTabIconManager.getInstance().unBindTabLayoutView();


        if (mLifeCycleService != null) {
            mLifeCycleService.onDestroy(this);
        }
        serviceCenter.destroyPage(this);

    }


    /**
     * Order matters: the container and header are set up before the pager, and the saved tab index
     * is applied before data is bound. bindData then finds the pager and header ready, and knows
     * currentPosition.
     */
    public void initV10HomeFragment(View v) {
        initHomeSpan = FalcoTraceHelper.INSTANCE.traceInitHomeStart(cacheRenderSpan);

        mLayoutContainer = v.findViewById(R.id.layout_container_home);
        mLayoutContainer.init(this);
        initHeader(v);
        viewPager = v.findViewById(R.id.home_v10_frag_content);
        viewPager.registerOnPageChangeCallback(new HomeOnPageChangeCallback());
        // -1 is ViewPager2's default offscreen limit, so how many pages are kept off screen is
        // left to the underlying RecyclerView.
        viewPager.setOffscreenPageLimit(-1);
        waitouPhotoRl = v.findViewById(R.id.home_last_photo_rl);
        waitouPhotoIv = v.findViewById(R.id.home_last_photo_image);
        // Tracks the click with the same five fields used for the exposure. It then opens the
        // similar-search page with the encoded image URL plus offerId when an offer is known, or
        // the plain result page with only the image URL. Uri.encode keeps the image URL's own ?
        // and & from splitting the outer query.
        waitouPhotoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> extendHashMap = new HashMap<>();
                extendHashMap.put("object_type", "promotion_pic");
                extendHashMap.put("pic_url", photoImageUrl);
                extendHashMap.put("offer_id", offerId);
                extendHashMap.put("scene", scene);
                extendHashMap.put("requestId", requestId);
                //点击时打点
                DataTrack.getInstance().viewClick("", "usergrowth_photosearch_click", extendHashMap);
                StringBuilder url = new StringBuilder();

                if (!TextUtils.isEmpty(offerId)) {
                    url.append("http://newphotosearchresult.market.example/similar/index.htm?imageUrl=");
                    url.append(Uri.encode(photoImageUrl));
                    url.append("&offerId=");
                    url.append(offerId);
                } else {
                    url.append("http://newphotosearchresult.market.example/index.htm?imageUrl=");
                    url.append(Uri.encode(photoImageUrl));
                }
                NavRouter.create(getContext()).navigate(Uri.parse(url.toString()));
            }
        });

        //入口启动，外跳，Splash场景
        currentPosition = HomeSceneIndexProvider.getInstance().getCurrentIndex();
        viewPager.setCurrentItem(currentPosition);
        HomeSceneBean homeSceneBean = V10HomeRepository.getInstance().getHomeSceneBeans().get(currentPosition);

        AppLogger.debug(TAG, "上次定位tab:" + currentPosition);
        eventLaunchTab(String.valueOf(currentPosition));

        AppLogger.debug(TAG, "修正定位tab:" + currentPosition);

        // The gray filter is applied here only when the starting tab is 0 and the activity window
        // has a decor view.
        if (getContext() instanceof Activity && ((Activity) getContext()).getWindow() != null
                && ((Activity) getContext()).getWindow().getDecorView() != null
        ) {
            if (currentPosition == 0) {
                GrayManager.getInstance().makeViewGrayForHomeTab(0, ((Activity) getContext()).getWindow().getDecorView());
            }
        }

        // Cache first: empty cache data tags the span and falls through to loadData.
        HomeSharedData data = mRepository.getDataFromCache(homeSceneBean);
        String falcoTag = "";
        if (HomeSharedData.dataIsEmpty(data)) {
            falcoTag = "falco_error_InitHome_BindBaseBLayoutProtocolDONull";
        }
        // Cached data flagged as a new-B user is swapped for the bundled asset data; if that is
        // also new-B, the span is tagged. Example: cache new-B and assets not new-B binds the
        // assets; both new-B makes the next check fail and requests fresh data.
        if (!HomeSharedData.dataIsEmpty(data) && data.isNewBUser()) {
            data = mRepository.getDataFromAssets(homeSceneBean);
            if (!HomeSharedData.dataIsEmpty(data) && data.isNewBUser()) {
                falcoTag = "falco_error_InitHome_BindBaseBLayoutProtocolDO_data_is_new_B ";
            }
        }
        // Only non-empty data without the new-B flag is bound directly; every other case waits for
        // the network through loadData.
        if (!HomeSharedData.dataIsEmpty(data) && !data.isNewBUser()) {
            bindData(data);
        } else {
            loadData();
        }
        VersionTrack.reportLastVersion(v.getContext());
        // The tag stays empty on a clean path; the span is ended and dropped so it is not ended
        // twice.
        FalcoTraceHelper.INSTANCE.traceSpanEnd(initHomeSpan, falcoTag, "V10HomeFragment");
        initHomeSpan = null;
    }


    /**
     * Makes the header visible and wires the tab layout, sign-in view and navigator. bindData
     * checks this header's visibility to decide whether initHeader must run again.
     */
    private View imageSearchInit(View v) {
        View headerView = v.findViewById(R.id.home_v11_frag_header);
        headerView.setVisibility(View.VISIBLE);
        tabLayout = headerView.findViewById(R.id.rv_home_tab);
        signInView = headerView.findViewById(R.id.view_signin);
        navigatorBar = headerView.findViewById(R.id.home_navigator);
        initNavigatorBar();


        return headerView;
    }

    /**
     * Can run more than once, from initV10HomeFragment and from bindData when the header is GONE.
     * Each run builds a new BubbleManager, while bubbleConfigManager and searchBubbleManager are
     * created only the first time.
     */
    public void initHeader(View v) {
        if (null == v) {
            return;
        }
        View view = imageSearchInit(v);
        // The navigator must be a V11HomeSearchNavigatorMarquee; the cast fails for any other
        // type. The found view is stored as searchAnimView before the search bubble manager is
        // created, because its creation needs a non-null view.
        AlibabaImageView iv = ((V11HomeSearchNavigatorMarquee) navigatorBar.getSearchNavigator()).findViewById(R.id.search_navigator_center_search_character_exp);
        iv.setVisibility(View.VISIBLE);
        searchAnimView = iv;
        mLayoutContainer.initHeaderView(view);
        if (bubbleConfigManager == null) {
            bubbleConfigManager = new BubbleConfigManager();
        }
        animationView = navigatorBar.getSearchNavigator().findViewById(R.id.search_navigator_center_photo_search_exp_lottie);
        animationView.setVisibility(View.VISIBLE);
        animationView.setImageResource(R.drawable.v11_home_search_icon);
        // The bubble anchors to the photo-search icon and draws inside the layout container; its
        // auto-exit time comes from the config manager.
        mBubbleManager = new BubbleManager(getActivity(), animationView, mLayoutContainer);
        mBubbleManager.setAnimationView(animationView);
        mBubbleManager.setSearchBubbleCallback(searchBubbleCallback);
        mBubbleManager.setAutoExitTime(bubbleConfigManager.getImageSearchBubbleShowTime());
        if (searchBubbleManager == null && searchAnimView != null) {
            searchBubbleManager = new SearchBubbleManager(getActivity(), searchAnimView, mLayoutContainer);
            searchBubbleManager.setAutoExitTime(bubbleConfigManager.getSearchBubbleShowTime());
            searchBubbleManager.setDelayStartTime(bubbleConfigManager.getSearchBubbleDelayShowTime());
        }

        navigatorBar.setmSearchClick(new SearchNavigator.OnSearchClickListener() {
            @Override
            public void onSearchClick(JSONObject obj) {

            }
        });

        // The search page receives a scene suffix chosen by the current tab: 1 gives the factory
        // scene, 2 gives the brand/industry scene, and any other tab, such as 0, gets no suffix.
        navigatorBar.setBgClickListener(new SearchNavigatorMarquee.OnSearchBgClickListener() {
            @Override
            public void onSearchBgClick() {
                String subScene;
                switch (currentPosition) {
                    case 1:
                        subScene = "?subScene=factory&sceneName=factory";
                        break;
                    case 2:
                        subScene = "?subScene=brand&sceneName=industry";
                        break;
                    default:
                        subScene = "";
                }
                String url = "http://search.m.market.example/input/index.htm" + subScene;
                NavRouter.create(getContext()).navigate(Uri.parse(url));

            }
        });
    }


    /**
     * Set from the navigator's character view in initHeader; searchBubbleManager anchors its pop
     * bubble to it.
     */
    private AlibabaImageView searchAnimView; //右侧搜索动画
    /**
     * Shows the search pop only when all four conditions hold: isShow is true, the first tab is
     * selected, the user is logged in and the experiment switch showSearchPop is on. Any other
     * combination does nothing.
     */
    private SearchBubbleCallback searchBubbleCallback = new SearchBubbleCallback() {
        @Override
        public void showSearchBubble(boolean isShow) {
            if (isShow && currentPosition == 0 && aliMemberService.isLogin() && showSearchPop) {
                searchBubbleManager.showPopBubble(false);
            }
        }
    };

    /**
     * Three cases: with neither offerId nor URL nothing is shown; with only offerId the picture
     * URL is fetched first; with a URL, with or without an offer, the photo is shown directly.
     */
    private void handleLastPhotoShow() {
        //先判断 offerId 和 url 是否都空，如果都空的话，说明数据不正确，不展示
        if (!TextUtils.isEmpty(offerId) || !TextUtils.isEmpty(photoImageUrl)) {

            if (!TextUtils.isEmpty(offerId) && TextUtils.isEmpty(photoImageUrl)) {
                //offerId有，photoImageUrl没有
                OutSideCastGuideRequest.Companion.getImageUrlByOfferId(offerId, new V5RequestListener<OutSideCastGuideRequest.OfferPicResponse>() {
                    @Override
                    public void onUIDataArrive(Object o, OutSideCastGuideRequest.OfferPicResponse offerPicResponse) {
                        if (offerPicResponse != null && offerPicResponse.getData() != null) {
                            List<OutSideCastGuideRequest.OffersDTO> offers = offerPicResponse.getData().getOffers();
                            // Only the first offer is used. An empty or missing offers list
                            // leaves no picture URL.
                            photoImageUrl = (offers != null && !offers.isEmpty()) ? offers.get(0).getOfferPicUrl() : "";
                            if (!TextUtils.isEmpty(photoImageUrl)) {
                                //找到offer 的图片url，可以进行展示
                                showLastPhoto();
                            } else {
                                //找不到offer图片url，新人逻辑
                                searchBubbleCallback.showSearchBubble(true);
                            }
                        } else {
                            //没请求到新人逻辑
                            searchBubbleCallback.showSearchBubble(true);
                        }

                    }

                    @Override
                    public void onUIProgress(Object o, String s, int i, int i1) {

                    }
                });
            } else {
                // Reached whenever photoImageUrl is non-empty, whether or not offerId is set.
                showLastPhoto();
            }

        }
    }


    /**
     * 展示外跳气泡
     */
    private void showLastPhoto() {
        // Binds the image at once, but shows the bubble through a posted runnable on the main
        // handler. With a bubble manager the URL goes to its pop view; otherwise the fallback
        // container is shown. Exposure is tracked with the same fields the click uses, and hiding
        // is scheduled 6000 ms later.
        ImageService imageService = ServiceLocator.get(ImageService.class);
        imageService.bindImage(waitouPhotoIv, photoImageUrl);
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBubbleManager != null) {
                    mBubbleManager.startPopViewByUrl(photoImageUrl);
                } else {
                    waitouPhotoRl.setVisibility(View.VISIBLE);
                }
            }
        });
        c_2.d_3 = true;
        HashMap<String, String> extendHashMap = new HashMap<>();
        extendHashMap.put("object_type", "promotion_pic");
        extendHashMap.put("pic_url", photoImageUrl);
        extendHashMap.put("offer_id", offerId);
        extendHashMap.put("scene", scene);
        extendHashMap.put("requestId", requestId);
        //展示时打点
        UTLog.viewExpose("usergrowth_photosearch_expose", extendHashMap);
        //6秒后隐藏
        Handler_.getMainHandler().postDelayed(hideLastPhotoCallback, 6000);
    }


    /**
     * 整个营销气泡展示时间
     */
    private final Runnable hideLastPhotoCallback = new Runnable() {
        @Override
        public void run() {
            // Hides without checking visibility. hideLastPhoto removes this callback when it hides
            // the bubble earlier, so a pending run is dropped.
            waitouPhotoRl.setVisibility(View.GONE);
        }
    };

    /**
     * Does nothing unless the fallback container is visible; when it hides it early, the pending
     * 6000 ms hide is cancelled too.
     */
    private void hideLastPhoto() {
        if (waitouPhotoRl.getVisibility() == View.VISIBLE) {
            waitouPhotoRl.setVisibility(View.GONE);
            Handler_.getMainHandler().removeCallbacks(hideLastPhotoCallback);
        }

    }


    /**
     * Lazily builds one V11HomeTabOnSelectedListener bound to the pager; both branches return the
     * same stored instance.
     */
    private ViewPager2TabSelectedListener getOnTabSelectedListenerV2() {
        if (onTabSelectedListenerV2 == null) {
            onTabSelectedListenerV2 = new V11HomeTabOnSelectedListener(getContext(), viewPager);
            return onTabSelectedListenerV2;
        } else {
            return onTabSelectedListenerV2;
        }
    }


    /**
     * Creates the manager once; later calls keep the existing one.
     */
    private void initZenlarexEventManager() {
        if (mZenlarexEventManager == null) {
            mZenlarexEventManager = new V10ZenlarexEventManager(this);
        }
    }

    /**
     * 设置tab选中的主主题色
     */
    public void setTabTheme() {
        // Applies the promotion theme from the last tab response. A missing staticPromotionConfig
        // returns before anything changes, so the previous theme stays.
        StaticPromotionConfigBean staticPromotionConfigBean = mRepository.getTabResponse().staticPromotionConfig;
        if (staticPromotionConfigBean == null) {
            return;
        }
        // Boolean.parseBoolean treats only "true" in any case as true; null or any other text
        // gives false.
        isTopWhiteStyle = Boolean.parseBoolean(staticPromotionConfigBean.isWhiteStyle);
        if (isTopWhiteStyle) {
            tabLayout.setTabTextColors(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
        } else {
            tabLayout.setTabTextColors(Color.parseColor("#222222"), Color.parseColor("#222222"));
        }
        //设置头部背景
        String colorString = staticPromotionConfigBean.getBgImageColor();
        final String urlString = staticPromotionConfigBean.getBgImageUrlV2();
        // Background priority: image URL first, then color, then plain white. Example: URL empty
        // and color set paints that color, and isDacu is still true.
        isDacu = !TextUtils.isEmpty(urlString) || !TextUtils.isEmpty(colorString);
        if (!TextUtils.isEmpty(urlString)) {
            mLayoutContainer.changeThemeImage(urlString);
        } else if (!TextUtils.isEmpty(colorString)) {
            mLayoutContainer.changeThemeColor(colorString);
        } else {
            mLayoutContainer.changeThemeColor("#FFFFFF");
        }

        // Skipped while hidden or detached; onHiddenChanged and onResume apply the status bar
        // style later.
        if (isHidden || getActivity() == null) {
            //do nothing
        } else {
            SemiFloatHelper.setStatusBarStyle(getActivity(), !isTopWhiteStyle);
        }

        if (navigatorBar != null) {
            navigatorBar.setWhiteStyle(isTopWhiteStyle);
        }
        mLayoutContainer.changeRefreshTheme(staticPromotionConfigBean.getRefreshBgColor(), staticPromotionConfigBean.getRefreshColor());
        // Gray parameters are updated only when the page is visible and the context is an activity
        // with a decor view.
        if (!isHidden && getContext() instanceof Activity && ((Activity) getContext()).getWindow() != null
                && ((Activity) getContext()).getWindow().getDecorView() != null
        ) {
            GrayManager.getInstance().updateParams(((Activity) getContext()).getWindow().getDecorView(), staticPromotionConfigBean.getIsBlackAndWhite(), staticPromotionConfigBean.getYBlackAndWhite());
        }
    }


    /**
     * Maximum number of photo-bubble attempts allowed per day by isInTimeRange.
     */
    private static final int TAKE_TIME_RANGE = 3;

    /**
     * Counts attempts per day in shared preferences, and a true result uses up one slot. Example:
     * stored day before today resets the count to 1 and allows; same day with count 2 stores 3 and
     * allows; count 3 refuses. A missing context refuses.
     */
    private boolean isInTimeRange() {
        //判断日期和天数
        Long day = getNowDay();
        if (getContext() == null) {
            return false;
        }
        Long lastShowDay = (Long) HomeSharePreferenceUtil.getValueWithKey(getContext(), "last_show_image_search_pic_day", 0L);
        if (lastShowDay < day) {
            //上次展示时间是早于今天的
            HomeSharePreferenceUtil.putValueWithKey(getContext(), "last_show_image_search_pic_day", day);
            HomeSharePreferenceUtil.putValueWithKey(getContext(), "last_show_image_search_pic_count", 1);
            //允许展示
            return true;
        } else {
            //上次展示时间是今天的
            Integer lastShowCount = (Integer) HomeSharePreferenceUtil.getValueWithKey(getContext(),
                    "last_show_image_search_pic_count",
                    0);
            if (lastShowCount < TAKE_TIME_RANGE) {
                HomeSharePreferenceUtil.putValueWithKey(getContext(), "last_show_image_search_pic_count", lastShowCount + 1);
                //允许展示
                return true;
            } else {
                //不允许展示
                return false;
            }
        }
    }

    /**
     * Start of the current day in UTC, in milliseconds. Example: 90061 s after the epoch minus
     * 90061 % 86400 = 3661 gives 86400 s, returned as 86400000 ms.
     */
    private Long getNowDay() {
        long s = System.currentTimeMillis() / 1000;
        long day = s - s % (24 * 60 * 60);
        day = day * 1000;
        return day;
    }


    /**
     * Reads gypTabShowBubble from tabsExtraConfig, accepting a boolean true or the string "true".
     * A missing config or key keeps the previous value.
     */
    private void setTabBubble() {
        JSONObject tabsConfigObj = mRepository.getTabResponse().tabsExtraConfig;
        if (tabsConfigObj == null) {
            return;
        }
        if (tabsConfigObj.containsKey("gypTabShowBubble")) {
            gypTabShowBubble = tabsConfigObj.getBoolean("gypTabShowBubble") || tabsConfigObj.getString("gypTabShowBubble").equals("true");
        }
    }


    /**
     * Created by handleFactoryAgentTabChange once the view, pager and navigator all exist, and
     * released in onDestroy.
     */
    private FactoryAgentTabHelper factoryAgentTabHelper;


    /**
     * Applies a tab requested through the intent, then reloads or refreshes hot words, re-checks
     * the bubble, and restores the status bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            // The intent extra is read on resume: "factory" maps to 1, "industry" to 2,
            // and anything else to 0. The extra is removed once applied, so later resumes keep
            // the tab the user chose.
            String firstTab = activity.getIntent().getStringExtra("tabType");
            if (firstTab != null) {
                if (viewPager != null && tabLayout != null) {
                    int selectIndex;
                    if ("factory".equals(firstTab)) {
                        selectIndex = 1;
                    } else if ("industry".equals(firstTab)) {
                        selectIndex = 2;
                    } else {
                        selectIndex = 0;
                    }
                    viewPager.setCurrentItem(selectIndex, true);
                    tabLayout.setSelectedTabView(selectIndex);
                    activity.getIntent().removeExtra("tabType");
                }
            }
        }

        // After onBackToLauncher sets the flag, the next resume reloads everything; otherwise an
        // interactive page only refreshes hot words. The flag is reset to null on every resume, so
        // only the first resume after the launcher reloads.
        if (mIsBackDoubleClick != null && mIsBackDoubleClick) {
            refreshCurrentFragment();
        } else if (isInteractive) {
            searchBarHotWordsChange();
        }
        mIsBackDoubleClick = null;
        // The marketing bubble is re-evaluated only for a logged-in user while the home page is
        // not hidden.
        if (MemberServiceHolder.getInstance().isLogin() && !isHidedHomepage) {
            if (mBubbleManager != null) {
                mBubbleManager.showConditionJudge();
            }
        }

        changeStatusBarInForeground();
    }

    /**
     * Does nothing until the page is interactive. The manager is created once, updated only when
     * checkDiff reports a change in crowd flag, promotion flag, show time or tab, and asked to
     * show on every call.
     */
    private void checkMroBubble() {
        if (isInteractive == false) {
            return;
        }
        //初始化正向投放的tab信息
        if (mroFatigueManager == null) {
            mroFatigueManager = new MroFatigueManager(gypTabShowBubble, isDacu, bubbleConfigManager.getHomeMroBubbleShowTime(), currentPosition);
        } else {
            //参数更新的时候
            if (mroFatigueManager.checkDiff(gypTabShowBubble, isDacu, bubbleConfigManager.getHomeMroBubbleShowTime(), currentPosition)) {
                mroFatigueManager.updateParameters(gypTabShowBubble, isDacu, bubbleConfigManager.getHomeMroBubbleShowTime(), currentPosition);
            }
        }
        mroFatigueManager.toShowMroBubble();
    }


    /**
     * The listener routes each hot-word result into updateHotWord; the flag passed back tells
     * whether this is the initial word set.
     */
    private void searchBarHotWordsChange() {
        HotWordRequester.getInstance().requestHotWords(new V10HomeSearchHotWordChangeListener() {
            @Override
            public void searchHotWordChange(V10SearchBarResponse searchBarResponse, boolean isInitHotWord) {
                updateHotWord(searchBarResponse, isInitHotWord);
            }
        });
    }

    /**
     * Needs all three arrays. Index 0 holds goods words, 1 factory words and 2 industry words,
     * matching tab positions, so the current tab's words are picked by currentPosition. A server
     * config replaces the default non-white config; bold is then always set, and the shown words
     * are tracked for exposure.
     */
    private void updateHotWord(V10SearchBarResponse response, boolean isInitHotWord) {
        if (navigatorBar == null || response == null) {
            return;
        }
        if (response.config == null || response.config.goodsHotWords == null || response.config.factoryHotWords == null || response.config.industryHotWords == null) {
            return;
        }
        Config config = new Config();
        config.isWhiteStyle = "false";
        JSONArray[] goodsFactoryArr = new JSONArray[3];
        goodsFactoryArr[0] = response.config.goodsHotWords;
        goodsFactoryArr[1] = response.config.factoryHotWords;
        goodsFactoryArr[2] = response.config.industryHotWords;

        mRepository.setSearchWords(goodsFactoryArr);

        if (response.searchBarStaticData != null) {
            config = response.searchBarStaticData;
        }
        config.setBoldStyle("true");
        navigatorBar.setConfig(config);
        navigatorBar.setHotWords(goodsFactoryArr[currentPosition], isInitHotWord);
        if (mRepository != null && mRepository.getSearchBarComponentDO() != null) {
            CTComponentDO ctComponentDO = mRepository.getSearchBarComponentDO();
            String modelStr = ctComponentDO.getComponentType() + "_" + ctComponentDO.getId();
            HashMap<String, String> param = new HashMap<>();
            param.put("spm-cnt", ctComponentDO.getSpmc());
            param.put("expoData", UTUtils.getNavigatorExpoData(goodsFactoryArr[currentPosition]));

            DataTrack.getInstance().viewExpose(null, modelStr, 0, param);
        }
    }


    /**
     * Builds exactly three tabs from the first three category items; the list must hold at least
     * three, and any extra items are ignored.
     */
    public List<V10TabItem> getTabListData() {
        List<V10TabItem> tabItems = new ArrayList<>();
        List<V10TabComponentResponse.CategoryConfigBean.ItemsBean> list = mRepository.getTabResponse().categoryConfig.items;
        tabItems.add(new V10TabItem(list.get(0).title, list.get(0).url, list.get(0).pageId, list.get(0).spmd));
        tabItems.add(new V10TabItem(list.get(1).title, list.get(1).url, list.get(1).pageId, list.get(1).spmd));
        tabItems.add(new V10TabItem(list.get(2).title, list.get(2).url, list.get(2).pageId, list.get(2).spmd));

        return tabItems;
    }


    /**
     * mTOP和DO的绑定在此
     *
     * @param responseBody
     */
    public void bindData(HomeSharedData responseBody) {

        // The bind span is ended early with "DataIsNull" when the data is empty, leaving the
        // current UI unchanged.
        FalcoBusinessSpan BindSpan = FalcoTraceHelper.INSTANCE.traceBindHomeDataStart();

        if (HomeSharedData.dataIsEmpty(responseBody)) {
            FalcoTraceHelper.INSTANCE.traceBindHomeDataEnd(BindSpan, "DataIsNull", "V10HomeFragment");
            return;
        }
        // A header that is still GONE means initHeader has not run on this view, so it is set up
        // and tied to the pager here.
        if (getView() != null && getView().findViewById(R.id.home_v11_frag_header).getVisibility() == View.GONE) {
            initHeader(getView());
            this.tabLayout.setupWithViewPager(viewPager, 0, getOnTabSelectedListenerV2());
        }

        List<V10TabItem> v10TabItemList = getTabListData();

        // With an existing adapter, tabs are rebuilt only when checkDiff reports a change, and the
        // selected position is kept. The current page is then reloaded, and each reason for
        // skipping the reload is tagged on the span and logged.
        if (mHomeTabAdapter != null) {
            List<V10TabItem> currentTabItem = mHomeTabAdapter.getTabs();
            if (mHomeTabAdapter.checkDiff(currentTabItem, v10TabItemList)) {
                int position = tabLayout.getSelectedTabPosition();
                mHomeTabAdapter.setTabs(v10TabItemList);
                mHomeTabAdapter.setPrefetchPageLayout(responseBody.getPrefetchPageLayout());
                mHomeTabAdapter.notifyDataSetChanged();

                this.tabLayout.setTabsFromPagerAdapter(mHomeTabAdapter);
                this.tabLayout.selectTab(position);
            }


            /**
             * 上报页面刷新信息
             */
            if (mHomeTabAdapter == null) {
                FalcoTraceHelper.INSTANCE.addTag(BindSpan, "errorMsg1", "falco_error_V10HomeFragment_mHomeTabAdapter_is_null");
                AppLogger.debug("ReloadCheck", "mHomeTabAdapter is null");
            } else {
                // Reload needs a current page that is added and has a refreshable fragment; each
                // missing condition gets its own error tag.
                if (mHomeTabAdapter.getCurrentFragment() == null) {
                    FalcoTraceHelper.INSTANCE.addTag(BindSpan, "errorMsg1", "falco_error_V10HomeFragment_currentFragment_is_null");
                    AppLogger.debug("ReloadCheck", "currentFragment is null");
                } else if (!mHomeTabAdapter.getCurrentFragment().isAdded()) {
                    FalcoTraceHelper.INSTANCE.addTag(BindSpan, "errorMsg1", "falco_error_V10HomeFragment_currentFragment_not_added");
                    AppLogger.debug("ReloadCheck", "currentFragment not added");
                } else {
                    if (mHomeTabAdapter.getCurrentRefreshableFragment() == null) {
                        FalcoTraceHelper.INSTANCE.addTag(BindSpan, "errorMsg1", "falco_error_V10HomeFragment_currentRefreshableFragment_is_null");
                        AppLogger.debug("ReloadCheck", "currentRefreshableFragment is null");
                    } else {
                        mHomeTabAdapter.getCurrentRefreshableFragment().reload();
                        AppLogger.debug("ReloadCheck", "reload executed");
                        FalcoTraceHelper.INSTANCE.addTag(BindSpan, "reloadPage", mHomeTabAdapter.getCurrentRefreshableFragment().toString());
                    }
                }
            }
        } else {
            // First bind: the adapter starts from the first tab's layout protocol and
            // currentPosition. The stick listener is passed on if one was already set, and the
            // adapter is attached before setupWithViewPager so the tabs can read it.
            FalcoTraceHelper.INSTANCE.addTag(BindSpan, "reloadPage", "init");
            mHomeTabAdapter = new V10HomeTabAdapter(this, viewPager, v10TabItemList, mRepository.getFirstTabLayoutProtocol(), currentPosition);
            if (mOnStickScrollListener != null) {
                mHomeTabAdapter.setOnStickScrollListener(mOnStickScrollListener);
            }
            if (tabLayout instanceof V11HomeTabLayout) {
                ((V11HomeTabLayout) tabLayout).list = v10TabItemList;
            }
            viewPager.setAdapter(mHomeTabAdapter);

            this.tabLayout.setupWithViewPager(viewPager, 0, getOnTabSelectedListenerV2());
            // Happens only on the first adapter creation, moving the pager without animation to
            // the saved index when the check against the tab count passes.
            if (isFirst) {
                isFirst = false;
                int currentIndex = HomeSceneIndexProvider.getInstance().getCurrentIndex();
                if (currentIndex <= v10TabItemList.size()) {
                    viewPager.setCurrentItem(currentIndex, false);
                }
            }
        }
        // Order matters: setTabBubble and setTabTheme set gypTabShowBubble and isDacu, which
        // checkMroBubble passes on to the fatigue manager.
        setTabBubble();
        showSearch(responseBody);
        setTabTheme();
        checkMroBubble();
        // Clearing and then setting the selected state re-applies selection to the current tab
        // view even if it already reported selected; a missing view is only logged.
        if (tabLayout.getTabView(currentPosition) != null) {
            tabLayout.getTabView(currentPosition).setSelected(false);
            tabLayout.setSelectedTabView(currentPosition);
        } else {
            AppLogger.debug(TAG, "V10HomeFragment setTabTheme " + currentPosition);
        }
        // Errors from search bar setup are logged and not rethrown, so the factory-agent step and
        // the span end still run.
        try {
            initSearchBar();

        } catch (Exception e) {
            AppLogger.error(TAG, "initNavigator error", e);

        }

        handleFactoryAgentTabChange(currentPosition);
        // Posted to the pager's queue, so the fetch runs after this bind returns;
        // triggerFoldDeviceFetch itself makes it a single call.
        viewPager.post(() -> triggerFoldDeviceFetch());

        FalcoTraceHelper.INSTANCE.traceBindHomeDataEnd(BindSpan, "", "V10HomeFragment");

    }


    /**
     * 命中人群时按实验配置决定是否展示搜索气泡
     */
    private void showSearch(HomeSharedData data) {
        // Acts only for data whose original experience result lists the target crowd. The
        // experiment group is registered once, showSearchPop is read from it, and the search
        // bubble is requested only on the first such load; loads without the crowd leave
        // isFirstLoad set.
        if (HomeSharedData.dataIsEmpty(data)) {
            return;
        }
        if (data.getGlobalExperienceResult() == null) {
            return;
        }
        GlobalExperienceResult experienceResult = data.getGlobalExperienceResultFromOriginData();
        List<String> hitPeopleGroup;
        if (experienceResult != null) {
            hitPeopleGroup = experienceResult.getHitPeopleGroup();
        } else {
            hitPeopleGroup = null;
        }
        if (hitPeopleGroup != null && hitPeopleGroup.contains("buyer_crowd_02442ea8")) {
            if (mBubbleParamGroup == null) {
                ExperimentManager2.put(new DefaultVariationGroup("AB_", "202407111000_1100"));
                mBubbleParamGroup = (DefaultVariationGroup) ExperimentManager2.get("AB_", "202407111000_1100");
            }
            if (mBubbleParamGroup != null) {
                showSearchPop = mBubbleParamGroup.getBoolean("showSearchPop");
            }
            if (showSearchPop && isFirstLoad) {
                searchBubbleCallback.showSearchBubble(true);
            }
            isFirstLoad = false;
        }
    }


    /**
     * The helper is created on first use once view, pager and navigator exist; until then tab
     * changes are not forwarded to it.
     */
    private void handleFactoryAgentTabChange(int position) {
        if (factoryAgentTabHelper == null && getView() != null && viewPager != null && navigatorBar != null) {
            this.factoryAgentTabHelper = new FactoryAgentTabHelper(getView(), viewPager, navigatorBar);
        }
        if (factoryAgentTabHelper != null) {
            this.factoryAgentTabHelper.onTabSelected(position);
        }
    }


    /**
     * Only the V11 marquee type supports the icon update; other navigator types are left as they
     * are.
     */
    private void showSearchIcon() {
        if (navigatorBar.getSearchNavigator() instanceof V11HomeSearchNavigatorMarquee) {
            ((V11HomeSearchNavigatorMarquee) navigatorBar.getSearchNavigator()).updateSearchIcon();
        }
    }

    /**
     * Does nothing without a search bar component. Otherwise it binds the component to the
     * hot-word requester before requesting words, so the request uses the new binding.
     */
    public void initSearchBar() {
        if (mRepository != null) {
            if (mRepository.getSearchBarComponentDO() != null) {
                CTComponentDO searchBarComponentDO = mRepository.getSearchBarComponentDO();
                HotWordRequester.getInstance().loadDataBinding(searchBarComponentDO);
                searchBarHotWordsChange();
                showSearchIcon();
            }
        }
    }

    /**
     * A plain load with the NORMAL trigger; the other overload receives triggers for login, area,
     * logout and tab clicks.
     */
    public void loadData() {
        loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.NORMAL));
    }

    /**
     * A missing context means no load. Success binds the data; failure is ignored, so the screen
     * keeps what it showed. When already interactive, the container is also told so.
     */
    public void loadData(Map<String, String> args) {
        if (getContext() == null) {
            return;
        }
        mRepository.getData(new V10HomeRepository.Callback<HomeSharedData>() {
            @Override
            public void onSuccess(HomeSharedData data) {
                bindData(data);
            }

            @Override
            public void onFailed() {

            }
        }, "OLD_PAGE", args);
        if (isInteractive) {
            mLayoutContainer.onInteractive();
        }
    }

    /**
     * Reloads only while added and at least STARTED, so events that arrive in the background do
     * not start a load.
     */
    public void refreshCurrentFragment() {
        if (isAdded() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            loadData();
        }
    }


    /**
     * The listener reads currentPosition at call time, so the navigator always sees the tab
     * selected at that moment.
     */
    public void initNavigatorBar() {
        navigatorBar.setTabInfoListener(new TabInfoListener() {

            @Override
            public int getCurTabIndex() {
                return currentPosition;
            }

            @Override
            public String getCurTabName() {
                return TabUtils.getTabName(currentPosition, mRepository.getTabResponse());
            }
        });
    }

    /**
     * Both bubbles are removed at once, without animation, before the fragment pauses.
     */
    @Override
    public void onPause() {
        if (mBubbleManager != null) {
            mBubbleManager.exitImmediate();
        }
        if (searchBubbleManager != null) {
            searchBubbleManager.exitImmediate();
        }
        super.onPause();
        initZenlarexEventManager();
    }

    /**
     * The photo-bubble guide state is reset and the fallback photo bubble is hidden when the
     * fragment stops.
     */
    @Override
    public void onStop() {
        if (mBubbleManager != null) {
            mBubbleManager.resetGideCast();
        }
        super.onStop();
        hideLastPhoto();
    }

    /**
     * Asks the current refreshable page, which must implement IScrollInTop; without such a page it
     * reports false.
     */
    @Override
    public boolean isScrollInTop() {
        boolean isScrollInTop = false;
        IScrollInTop fragment = (IScrollInTop) mHomeTabAdapter.getCurrentRefreshableFragment();
        if (fragment != null) {
            isScrollInTop = fragment.isScrollInTop();
        }
        return isScrollInTop;
    }

    /**
     * On each selection it exits the bubble and tracks the old tab's disappearance when the tab
     * really changed. It then updates currentPosition, the stick state, hot words, the saved
     * index, photo-search behavior and the tab's animation.
     */
    public class HomeOnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            AppLogger.debug(TAG, "onPageSelected:" + position);
            handleFactoryAgentTabChange(position);
            DataTrack.getInstance().customEvent("home_page_selected_" + position);
            if (V10HomeFragment.this.currentPosition != position) {
                if (mBubbleManager != null) {
                    mBubbleManager.exitWithAnimation();
                    DataTrack.getInstance().customEvent("Home", "Page_Home_tab" + V10HomeFragment.this.currentPosition + "_disappear", "", "", null);
                }
            }
            V10HomeFragment.this.currentPosition = position;
            if (mOnStickScrollListener != null) {
                // The stick listener mirrors the new tab's bar state: BACK_TO_TOP sends 1, any
                // other state sends 0.
                if (V10BarStateManager.getInstance().getFragmentState(position) == V10BarStateManager.V10BarState.BACK_TO_TOP) {
                    V10HomeFragment.this.mOnStickScrollListener.onScrolled(1);
                } else {
                    V10HomeFragment.this.mOnStickScrollListener.onScrolled(0);
                }

            }


            // The first selection passes false for the force flag; every later one passes true, so
            // switching tabs refreshes the marquee words.
            if (V10HomeFragment.this.navigatorBar != null && V10HomeFragment.this.mRepository.getSearchWords() != null) {
                JSONArray[] goodsFactoryArr = V10HomeFragment.this.mRepository.getSearchWords();
                V10HomeFragment.this.navigatorBar.setHotWords(goodsFactoryArr[currentPosition], needForceRefreshHotWord);
            }
            needForceRefreshHotWord = true;

            HomeSceneIndexProvider.getInstance().setCurrentIndex(V10HomeFragment.this.currentPosition);
            //拍照搜索适配
            BaseSearchNavigator searchNavigator = V10HomeFragment.this.navigatorBar.getSearchNavigator();
            // Photo search is taken over only on tab 1, which opens the factory photo-search page
            // and returns true; on other tabs it returns false so the navigator's default photo
            // search runs.
            if (searchNavigator instanceof V10HomeSearchNavigatorMarquee) {
                ((V10HomeSearchNavigatorMarquee) searchNavigator).setOperate(new V10HomeSearchNavigatorMarquee.Operate() {
                    @Override
                    public boolean customToScan() {
                        return false;
                    }

                    @Override
                    public boolean customSearch() {
                        return false;
                    }

                    @Override
                    public boolean customPhotoSearch() {
                        if (V10HomeFragment.this.currentPosition == 1) {
                            String url = "https://photosearch.market.example/factory/find/index.htm";
                            NavRouter.create(getContext()).navigate(Uri.parse(url));
                        }
                        return V10HomeFragment.this.currentPosition == 1;
                    }
                });
                ((V10HomeSearchNavigatorMarquee) searchNavigator).showPhotoSearch();
            }


            //重置选中tab的动画状态
            DPLTab2 tab = tabLayout.getTabAt(position);
            if (tab != null && tab.getCustomView() instanceof IHomeTabView) {
                IHomeTabView iHomeTabView = (IHomeTabView) tab.getCustomView();
                if (iHomeTabView.isLottieShow()) {
                    if (position == 1) {
                        V10HomeTabIconManager.getInstance().clickRequestTabIcon();
                    }
                    iHomeTabView.hideLottie();
                }
            }


        }

    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {


    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    /**
     * Returns null until the first bind creates the adapter.
     */
    @Override
    public Fragment getCurrentFragment() {
        if (mHomeTabAdapter != null) {
            return mHomeTabAdapter.getCurrentFragment();
        }
        return null;
    }

    @Override
    public void resetRefresh() {
        if (mLayoutContainer != null) {
            mLayoutContainer.resetRefresh();
        }
    }


    /**
     * An area change reloads with the AREA_CHANGE trigger.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AreaChangeEvent event) {
        loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.AREA_CHANGE));
    }

    /**
     * Needs a logged-in user whose id parses as a long; a null event or an empty id returns early.
     * The region is saved remotely first, and the result is handled on the main thread by
     * toUpdate.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RegionChangedEvent event) {
        final String userId = aliMemberService.getUserId();
        if (event == null || TextUtils.isEmpty(userId)) {
            return;
        }
        final String regionCode = event.getRegionCode();
        MemberRegionApi memberRegionApi = new MemberRegionApi();
        memberRegionApi.updateRegion(Long.parseLong(userId), new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult data) {
                TaskExecutor2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        toUpdate(data, regionCode);
                    }
                });

            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        }, regionCode);
    }

    /**
     * Success requires response code 200, a BaseOutDo payload and a "result" of "true" in its
     * data. Only then are the area saved and the page reloaded; every other outcome shows the
     * failure toast, and exceptions are only printed.
     */
    private void toUpdate(NetResult data, String regionCode) {
        try {
            if (data != null && data.getResponseCode() == 200) {
                Object outDo = data.data;
                if (outDo != null && outDo instanceof BaseOutDo) {
                    JSONObject dataJsonObj = JSON.parseObject(((BaseOutDo) outDo).getData().toString());
                    String result = dataJsonObj.getString("result");
                    if ("true".equals(result)) {
                        Handler_.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                saveAreaAndReload(regionCode);
                            }
                        });
                    } else {
                        //弹出提示
                        ToastUtils.showToastSafe(0, "切换失败", false);
                    }
                } else {
                    //弹出提示
                    ToastUtils.showToastSafe(0, "切换失败", false);
                }
            } else {
                //弹出提示
                ToastUtils.showToastSafe(0, "切换失败", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the region under a key made from the userId field plus "_area", then reloads with the
     * AREA_CHANGE trigger.
     */
    private void saveAreaAndReload(String regionCode) {
        SessionManager.getInstance(DataProviderFactory.getApplicationContext()).saveStorage(userId + "_area", regionCode);
        loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.AREA_CHANGE));

    }

    @Override
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        this.mOnStickScrollListener = onStickScrollListener;
    }

    /**
     * Empty when there is no adapter or the current page is not an IHomeTempBridge; otherwise the
     * page's sub-page name.
     */
    @Override
    public String getPrefixPageName() {
        String gyqTabCurrentFragment = "";
        if (mHomeTabAdapter == null) {
            return "";
        }

        Fragment currentFragment = mHomeTabAdapter.getCurrentFragment();
        if (currentFragment instanceof IHomeTempBridge) {
            gyqTabCurrentFragment = ((IHomeTempBridge) currentFragment).getSubPageName();
        }
        return gyqTabCurrentFragment;
    }

    /**
     * The show and args parameters are not used: the page always reloads with the NORMAL trigger
     * and then re-runs the tab bubble request for the adapter's tabs.
     */
    @Override
    public void reload(boolean show, Map<String, String> args) {
        loadData();
        doPostBubble(mHomeTabAdapter.getTabs());
    }

    /**
     * Foreground means not hidden and resumed; either one alone is not enough.
     */
    @Override
    public boolean isForeground() {
        return !isHidden && isResumed();
    }

    @Override
    public void scrollBackTop() {


    }

    /**
     * Ignored while hidden; otherwise refreshCurrentFragment still requires at least STARTED.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshPageEvent event) {
        if (!isHidden()) {
            refreshCurrentFragment();
        }
    }

    /**
     * Switches to the first tab with animation only when another tab is showing.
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
     * While visible, scrolls the current page back to the top through whichever base type it has.
     * The stick listener is reset to 0 even when hidden.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(StatusBarClickEvent event) {
        if (!isHidden()) {
            if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentFragment() != null) {
                Fragment currentFragment = mHomeTabAdapter.getCurrentFragment();
                if (currentFragment instanceof V10HomeTabBaseFragment) {
                    ((V10HomeTabBaseFragment) currentFragment).scrollBackTopForStatusBar();
                }
                if (currentFragment instanceof V11HomeBaseFragment) {
                    ((V11HomeBaseFragment) currentFragment).scrollBackTop();
                }


            }
        }
        if (mOnStickScrollListener != null) {
            mOnStickScrollListener.onScrolled(0);
        }
    }


    /**
     * Ignored before interactive. Example: empty userId plus SUCCESS loads with LOGIN and stores
     * the id, so the next check sees equal ids; stored "A" and current "B" loads with
     * SWITCH_ACCOUNT; WEEDOUT clears the id and loads with LOGOUT.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginStatusHolder event) {
        if (isInteractive == false) {
            return;
        }
        String user_id = aliMemberService.getUserId();
        switch (event.getLoginStatus()) {
            case SUCCESS:
                if (TextUtils.isEmpty(userId)) {
                    loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.LOGIN));
                    userId = user_id;
                }
                if (!TextUtils.isEmpty(userId) && !userId.equals(user_id)) {
                    userId = user_id;
                    loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.SWITCH_ACCOUNT));
                }
                break;
            case WEEDOUT:
                userId = null;
                loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.LOGOUT));
                break;
            default:
                break;
        }
    }

    /**
     * A page in BACK_TO_TOP scrolls back up. Either way the tab's state becomes REFRESH, so a
     * following recommend event triggers a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollTopEvent event) {
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge) {
            IHomeTempBridge fragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
            if (V10BarStateManager.getInstance().getFragmentState(currentPosition) == V10BarStateManager.V10BarState.BACK_TO_TOP) {
                fragment.scrollBackTop();
            }
            V10BarStateManager.getInstance().setState(currentPosition, V10BarStateManager.V10BarState.REFRESH);
        }
    }

    /**
     * A page already in REFRESH scrolls to the top and starts the container's refresh. The state
     * is then set to REFRESH in every case.
     */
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

    /**
     * No thread mode is given here, unlike the other handlers. Only events that carry a property
     * value reset the stick listener to 0.
     */
    @Subscribe
    public void onEvent(RefreshListEvent event) {
        if (event.getPropertyValue() != null && event.getPropertyValue().getValue() != null) {
            if (mOnStickScrollListener != null) {
                mOnStickScrollListener.onScrolled(0);
            }
        }
    }

    /**
     * Acts only for top tab 0: it selects the sub-tab, then scrolls the refreshable page to the
     * sticky point for "recommend" or to the top for "top"; other statuses only switch. The page
     * must implement IHomeTempBridge, as the cast requires.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GoHomeTabEvent goHomeTabEvent) {


        if (goHomeTabEvent.getTab() == 0) {
            viewPager.setCurrentItem(goHomeTabEvent.getSubTab(), true);
            tabLayout.setSelectedTabView(goHomeTabEvent.getSubTab());
            IHomeTempBridge fragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
            switch (goHomeTabEvent.getStatus()) {
                case "recommend":
                    fragment.scrollToStick();

                    break;
                case "top":
                    fragment.scrollBackTop();
                    break;
            }

        }
    }

    /**
     * The target id goes to the sign-in view first, then to the plus view; at most one of them
     * loads its extra animation.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PopAnimTargetEvent event) {
        if (signInView != null && signInView.getPopAnimTargetId() != null
                && signInView.getPopAnimTargetId().equals(event.getTargetId())) {
            signInView.loadExtraLottie();
        } else if (plusView != null && plusView.getPopAnimTargetId() != null
                && plusView.getPopAnimTargetId().equals(event.getTargetId())) {
            plusView.loadExtraLottie();
        }
    }

    /**
     * Needs both an action URL and a key. The Lottie plays only on the tab whose POP_ANIM_TARGET
     * tag equals the key; other tabs with a string tag have any playing animation hidden.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(SplashResultEvent event) {
        if (!TextUtils.isEmpty(event.actionUrl)) {
            String targetId = event.key;
            if (!TextUtils.isEmpty(targetId)) {
                int tabCount = tabLayout.getTabCount();
                for (int i = 0; i < tabCount; i++) {
                    DPLTab2 tab = tabLayout.getTabAt(i);
                    if (tab != null) {
                        View view = tab.getCustomView();
                        if (view != null) {
                            Object tag = view.getTag(R.id.POP_ANIM_TARGET);
                            if (tag instanceof String) {
                                String tabTarget = (String) tag;
                                if (view instanceof IHomeTabView) {
                                    IHomeTabView homeTabView = (IHomeTabView) view;
                                    //只在目标tab上播放动画，其余tab隐藏
                                    if (!tabTarget.equals(targetId)) {
                                        if (homeTabView.isLottieShow()) {
                                            homeTabView.hideLottie();
                                        }
                                    } else {
                                        homeTabView.loadLottie(event.actionUrl);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * No-op for an empty name, a name that matches the current tab's title, or a name the adapter
     * cannot find (-1).
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TabSelectEvent event) {
        if (!TextUtils.isEmpty(event.getTabName())) {
            if (mHomeTabAdapter != null && !mHomeTabAdapter.getTabs().isEmpty()) {
                if (mHomeTabAdapter.getTabs().get(currentPosition).title.equals(event.getTabName())) {
                    return;
                }
                int position = mHomeTabAdapter.getPositionByTabName(event.getTabName());
                if (position == -1) {
                    return;
                }
                tabLayout.selectTab(position);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SplashVisibilityEvent event) {
        if (!event.visible && mHomeTabAdapter != null) {
            // The bubble is posted only once the adapter exists. If the splash hides before the
            // first bind, nothing is posted here.
            doPostBubble(mHomeTabAdapter.getTabs());
        }
    }

    /**
     * Exit type 0 closes both bubbles with animation, 1 closes them at once, and any other value
     * leaves them as they are.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BubbleExitEvent event) {
        if (mBubbleManager != null) {
            if (event.getExitType() == 0) {
                mBubbleManager.exitWithAnimation();
            } else if (event.getExitType() == 1) {
                mBubbleManager.exitImmediate();
            }
        }
        if (searchBubbleManager != null) {
            if (event.getExitType() == 0) {
                searchBubbleManager.exitWithAnimation();
            } else if (event.getExitType() == 1) {
                searchBubbleManager.exitImmediate();
            }
        }
    }

    /**
     * Reloads with the TOP_TAB_CLK trigger only while added and at least STARTED.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshHomeFragEvent event) {
        if (isAdded() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.TOP_TAB_CLK));
        }
    }


    /**
     * Picked up and cleared by the next onResume, which then reloads the page.
     */
    @Override
    public void onBackToLauncher() {
        mIsBackDoubleClick = true;
    }

    @Override
    public void success() {

    }

    @Override
    public void weedout() {

    }

    /**
     * When login is cancelled and the user is still logged out, the marketing bubble is
     * re-evaluated.
     */
    @Override
    public void cancel() {
        if (!MemberServiceHolder.getInstance().isLogin()) {
            if (mBubbleManager != null) {
                mBubbleManager.showConditionJudge();
            }
        }
    }

    @Override
    public void failured() {

    }

    /**
     * Shows or exits the bubble, records hidden state, forwards the change to the current page if
     * it is added, and resets the status bar. A hidden page sends true; a shown one sends the
     * themed !isTopWhiteStyle.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidedHomepage = hidden;
        if (!hidden && mBubbleManager != null) {
            mBubbleManager.showConditionJudge();
        } else if (hidden) {
            if (mBubbleManager != null) {
                mBubbleManager.exitWithAnimation();
            }
        }
        isHidden = hidden;
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentFragment() != null && mHomeTabAdapter.getCurrentFragment().isAdded()) {
            mHomeTabAdapter.getCurrentFragment().onHiddenChanged(hidden);
        }

        if (getActivity() != null) {
            if (hidden) {
                DataTrack.getInstance().customEvent(null, "Page_willDisappear", "", "", null);
                SemiFloatHelper.setStatusBarStyle(getActivity(), true);
            } else {
                SemiFloatHelper.setStatusBarStyle(getActivity(), !isTopWhiteStyle);
            }
        }

    }


    /**
     * A fallback after 3600 ms: the second render is dispatched and traced only if nothing else
     * has marked it rendered by then.
     */
    private void postHomeSecondRender() {
        Handler_.getMainHandler().postDelayed(() -> {
            if (!HomeSecondRenderNotifier.getInstance().isRendered()) {
                HomeSecondRenderNotifier.getInstance().dispatchHomeSecondRender();
                FalcoTraceHelper.INSTANCE.traceHomeSecondRenderEnd("", "V10HomeFragment");
            }
        }, 3600L);
    }


    /**
     * 预热新首页
     */
    private V11HomeTabConfig config = null;

    /**
     * Runs only when a config name is set. The config task starts once per fragment, and the
     * config is registered under that name only if no entry exists, so an earlier entry is kept.
     */
    private void preRenderNewHomePage() {
        if (!TextUtils.isEmpty(HomePreProcessManager.INSTANCE.getConfigName())) {
            if (config == null) {
                config = new V11HomeTabConfig();
                config.startTask(getActivity());
            }
            if (!ComponentCacheManager.INSTANCE.getPrepareConfigs().containsKey(HomePreProcessManager.INSTANCE.getConfigName())) {
                ComponentCacheManager.INSTANCE.getPrepareConfigs().put(HomePreProcessManager.INSTANCE.getConfigName(), config);
            }
        }
    }

    /**
     * 执行气泡的逻辑
     *
     * @param tabList
     */
    private void doPostBubble(List<V10TabItem> tabList) {
        // Binds the tab layout before giving the icon manager the tab list, then requests the
        // bubble with the current theme and tab.
        V10HomeTabIconManager.getInstance().bindTabLayoutView(tabLayout);
        V10HomeTabIconManager.getInstance().setTabList(tabList);
        V10HomeTabIconManager.getInstance().doMindBubbleRequest(isTopWhiteStyle, currentPosition);
    }


    /**
     * Tracks which tab the launch opened, as a string index.
     */
    private void eventLaunchTab(String tabIndex) {
        HashMap<String, String> eventParam = new HashMap<>();
        eventParam.put("index", tabIndex);
        DataTrack.getInstance().customEvent("", "launchTab", eventParam);

    }

    /**
     * When the TBDeviceUtils.e check on the application passes, a listener is created once and
     * registered; on each screen change it posts a refresh-layout update to the main thread.
     */
    public void adaptFoldDevice() {
        if (TBDeviceUtils.e(ApplicationHolder.getApplication())) {
            if (onScreenChangedListener == null) {
                //屏幕尺寸变化时更新下拉刷新布局
                onScreenChangedListener = (type, configuration) -> Handler_.getMainHandler().post(() -> updateRefreshLayout());
            }
            com.taobao.android.autosize.d.e().m(onScreenChangedListener);
        }
    }


    /**
     * Runs only until the first success, and only when the current page is a
     * V10HomeTabBaseFragment; other page types leave the flag false, so a later bind can try
     * again.
     */
    private void triggerFoldDeviceFetch() {
        if (hasFoldDeviceManualFetch == false && mHomeTabAdapter.getCurrentFragment() instanceof V10HomeTabBaseFragment) {
            V10HomeTabBaseFragment fragment = (V10HomeTabBaseFragment) mHomeTabAdapter.getCurrentFragment();
            fragment.foldDeviceFetch();
            hasFoldDeviceManualFetch = true;
        }

    }

    /** Screen-change entry point for V10ScreenChangedListener. */
    public static void onFoldScreenChanged(V10HomeFragment fragment, int type, Configuration configuration) {
        // The type and configuration are not used; the refresh layout is recomputed on the main
        // thread.
        Handler_.getMainHandler().post(() -> fragment.updateRefreshLayout());
    }

    /**
     * Without a container there is nothing to lay out.
     */
    private void updateRefreshLayout() {
        if (mLayoutContainer != null) {
            mLayoutContainer.updateRefreshViewLayoutParams();
        }
    }

    /**
     * Both branches mark the page interactive and load; a logged-in user also sets the userId
     * baseline that the login handler compares against. The cache-render span is ended with the
     * time since view creation, its duration starts the second-render trace, and it is then
     * dropped so this happens once.
     */
    @Override
    public void onHomeInteractive() {
        EventBus.getDefault().post(new HomeRenderFinishEvent());
        if (!aliMemberService.isLogin()) {
            isInteractive = true;
            loadData();
        } else {
            String user_id = aliMemberService.getUserId();
            userId = user_id;
            isInteractive = true;
            loadData();
        }

        if (navigatorBar != null) {
            navigatorBar.onHomeInteractive();
        }
        String message = "";
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentFragment() != null && mHomeTabAdapter.getCurrentFragment() instanceof IInteractiveDataChecker) {
            IInteractiveDataChecker checkData = (IInteractiveDataChecker) mHomeTabAdapter.getCurrentFragment();
            message = checkData.checkData();
        }
        long currentViewTime = -1L;
        if (createViewTime > 0) {
            currentViewTime = System.currentTimeMillis() - createViewTime;
        }
        FalcoTraceHelper.INSTANCE.traceCacheRenderEnd(cacheRenderSpan, message, "V10HomeFragment", currentViewTime);
        if (cacheRenderSpan != null) {
            FalcoTraceHelper.INSTANCE.traceHomeSecondRenderStart(cacheRenderSpan.finishTime() - cacheRenderSpan.startTime());
        }
        cacheRenderSpan = null;
        if (mLifeCycleService != null) {
            mLifeCycleService.onHomeInteractive();
        }
        //通知桌面组件更新
        WidgetUtils.Companion.updateHomeWidgetsByOrange();
    }

    /**
     * Forwards appearance to the lifecycle service when one was found.
     */
    @Override
    public void onPageAppear() {
        super.onPageAppear();
        if (mLifeCycleService != null) {
            mLifeCycleService.onPageAppear(this);
        }
    }

    /**
     * Forwards disappearance to the lifecycle service when one was found.
     */
    @Override
    public void onPageDisAppear(boolean disappearByJumpToNewPage) {
        super.onPageDisAppear(disappearByJumpToNewPage);
        if (mLifeCycleService != null) {
            mLifeCycleService.onPageDisAppear(this);
        }
    }

    /**
     * Only the exact text "show" opens the float window; other texts are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TextHolder event) {
        if ("show".equals(event.getText())) {
            WidgetUtils.Companion.showFloatWindow();
        }
    }

    /**
     * With a bubble manager, the photo-bubble check waits until its bubble finishes; without one
     * it runs straight away. Both ways it runs on a background thread. The do-search path tracks a
     * click and builds the same URL as the fallback container's click.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (mBubbleManager != null) {
            mBubbleManager.setBubbleCallback(new BubbleCallback() {
                @Override
                public void bubbleFinish() {
                    TaskExecutor2.getInstance().runOnBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            judgeShowImageSearchPic();
                        }
                    });
                }

                @Override
                public void outSideCastDoSearch() {
                    HashMap<String, String> extendHashMap = new HashMap<>();
                    extendHashMap.put("object_type", "promotion_pic");
                    extendHashMap.put("pic_url", photoImageUrl);
                    extendHashMap.put("offer_id", offerId);
                    extendHashMap.put("scene", scene);
                    extendHashMap.put("requestId", requestId);
                    //点击时打点
                    DataTrack.getInstance().viewClick("", "usergrowth_photosearch_click", extendHashMap);
                    StringBuilder url = new StringBuilder();

                    if (!TextUtils.isEmpty(offerId)) {
                        url.append("http://newphotosearchresult.market.example/similar/index.htm?imageUrl=");
                        url.append(Uri.encode(photoImageUrl));
                        url.append("&offerId=");
                        url.append(offerId);
                    } else {
                        url.append("http://newphotosearchresult.market.example/index.htm?imageUrl=");
                        url.append(Uri.encode(photoImageUrl));
                    }
                    NavRouter.create(getContext()).navigate(Uri.parse(url.toString()));
                }

                @Override
                public void bubblePopDismiss() {

                }
            });
        } else {
            TaskExecutor2.getInstance().runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    judgeShowImageSearchPic();
                }
            });
        }
    }

    /**
     * 弹完新人的气泡，判断一下是否需要直接弹拍照搜索的气泡
     */
    public void judgeShowImageSearchPic() {
        // Without a context nothing happens, and no daily slot is used.
        if (getContext() == null) {
            return;
        }

        // Once today's three slots are used, the search bubble is requested instead of the photo
        // bubble.
        if (!isInTimeRange()) {
            searchBubbleCallback.showSearchBubble(true);
            return;
        }

        //可以请求，获取气泡场景
        /**
         * 先检测试验再请求
         */
        final boolean isExpOpen = OutSideCastGuideABConfig.INSTANCE.isOpen();
        // The experiment switch is read before the request, and the result is handled on the main
        // thread. The payload is a NetResult inside netResult.data whose data is JSON; "module"
        // gives scene and requestId, and "rtaDetailData" then "reachTagModel" give offerId and
        // picUrls. Any missing level falls back to the search bubble.
        OutSideCastGuideRequest.Companion.sceneRecoveryRequest(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                TaskExecutor2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isExpOpen) {
                            //试验关闭，走原老逻辑
                            searchBubbleCallback.showSearchBubble(true);
                            return;
                        }

                        if (netResult != null && netResult.data != null) {
                            JSONObject responseData = JSON.parseObject(String.valueOf(((NetResult) netResult.data).data));
                            if (responseData != null && !responseData.isEmpty() && responseData.containsKey("module")) {
                                JSONObject module = responseData.getJSONObject("module");
                                if (module != null && !module.isEmpty() && module.containsKey("rtaDetailData")) {
                                    //判断是否有外跳图片地址
                                    JSONObject outSideCast = module.getJSONObject("rtaDetailData");
                                    scene = module.getString("scene");
                                    requestId = module.getString("requestId");
                                    if (outSideCast != null && !outSideCast.isEmpty() && outSideCast.containsKey("reachTagModel")) {
                                        JSONObject picData = outSideCast.getJSONObject("reachTagModel");
                                        if (picData != null && !picData.isEmpty()) {
                                            offerId = picData.getString("offerId");
                                            JSONArray picUrls = picData.getJSONArray("picUrls");
                                            // The first URL is taken when the array holds at
                                            // least one entry. Otherwise photoImageUrl keeps its
                                            // earlier value, and handleLastPhotoShow may then
                                            // fetch a picture by offerId.
                                            if (picUrls != null && !picUrls.isEmpty()) {
                                                photoImageUrl = picUrls.getString(0);
                                            }
                                            handleLastPhotoShow();
                                        } else {
                                            searchBubbleCallback.showSearchBubble(true);
                                        }
                                    } else {
                                        searchBubbleCallback.showSearchBubble(true);
                                    }
                                } else {
                                    searchBubbleCallback.showSearchBubble(true);
                                }
                            } else {
                                searchBubbleCallback.showSearchBubble(true);
                            }

                        } else {
                            searchBubbleCallback.showSearchBubble(true);
                        }
                    }
                });
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });

    }
}
