/*
 * A home-screen fragment that hosts a three-page ViewPager2 beneath a tab strip and a search
 * header whose scrolling hot words follow the selected page. When the view is built, cached or
 * bundled home data is bound straight away if it marks a new-B user; otherwise a repository
 * request is issued. Each successful load runs through bindData, which creates or refreshes the
 * pager adapter and then applies the tab theme, tab bubbles, search bar, and swipe setting.
 * Reloads come from EventBus events (login, region, refresh, scroll, splash, tab selection), from
 * the interactive callback, and from onResume. Fields such as currentPosition, isTopWhiteStyle,
 * isInteractive and needLoadDataWhenResume carry state between these paths.
 */
package com.alibaba.wireless.home.newb.fragment;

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
import com.alibaba.evo.EVO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2;
import com.alibaba.wireless.guess.homeRecommendInsertCard.InsertCardBroadcastHelper;
import com.alibaba.wireless.guess.repository.HaoHuoRecPreloader;
import com.alibaba.wireless.home.HomeManager;
import com.alibaba.wireless.home.event.GoHomeTabEvent;
import com.alibaba.wireless.home.event.HomeRenderFinishEvent;
import com.alibaba.wireless.home.event.RefreshHomeFragEvent;
import com.alibaba.wireless.home.event.ScrollRecommendEvent;
import com.alibaba.wireless.home.event.ScrollTopEvent;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.findfactory.event.RefreshListEvent;
import com.alibaba.wireless.home.findfactoryv2.component.FindFactoryTabComponent;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.newb.adapter.NewBHomeAdapter;
import com.alibaba.wireless.home.newb.event.HomeLoadDataEvent;
import com.alibaba.wireless.home.utils.UTUtils;
import com.alibaba.wireless.home.utils.WidgetUtils;
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager;
import com.alibaba.wireless.home.v10.buble.V10ZenlarexEventManager;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.StaticPromotionConfigBean;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.home.v10.floatingLayer.BubbleConfigManager;
import com.alibaba.wireless.home.v10.floatingLayer.BubbleExitEvent;
import com.alibaba.wireless.home.v10.floatingLayer.SearchBubbleManager;
import com.alibaba.wireless.home.v10.model.RefreshPageEvent;
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge;
import com.alibaba.wireless.home.v10.newtab.IScrollInTop;
import com.alibaba.wireless.home.v10.tab.IHomeTabView;
import com.alibaba.wireless.home.v10.tab.TabSelectEvent;
import com.alibaba.wireless.home.v10.tab.V10HomeTabIconManager;
import com.alibaba.wireless.home.v10.tab.V10TabItem;
import com.alibaba.wireless.home.v10.tab.V11HomeTabLayout2B;
import com.alibaba.wireless.home.v10.tab.V11HomeTabOnSelectedListener;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.home.v10.util.GrayManager;
import com.alibaba.wireless.home.v10.util.VersionTrack;
import com.alibaba.wireless.home.v10.view.HomeLayoutContainer2B;
import com.alibaba.wireless.home.v10.view.V11HomeNavigatorMarqueeWordBar2B;
import com.alibaba.wireless.home.v10.view.V11HomeSearchNavigatorMarquee2B;
import com.alibaba.wireless.home.v9.event.BackToHomeEvent;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.homebase.data.search.V10HomeSearchHotWordChangeListener;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.homebase.util.ProtocolUtil;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.splash.SplashVisibilityEvent;
import com.alibaba.wireless.splash.SplashResultEvent;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStatusHolder;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.HomeSecondRenderNotifier;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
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

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;
import co.AppLogger;
import event2.DeleteEvent;
import app.event2.TextHolder;
import logging.TaskExecutor2;
import homeevent.HomeAnimationChangeEvent;
import app.hotword.HotWordRequester;
import app.nav2.NavRouter;
import member.api.MemberRegionApi;
import region.RegionChangedEvent;
import scene.HomeSceneIndexProvider;
import service.ServiceLocator;
import app.search.monitor.SemiFloatHelper;
import app.tabpager.ViewPager2TabSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

import org.jetbrains.annotations.NotNull;

public class NewBHomeFragment extends Fragment implements IHomeFragment, AppBarLayout.OnOffsetChangedListener, HomeApmMonitor.HomeInteractiveListener, HomeUtils.OnBackToLauncherListener, LoginListener {
    /**
     * Dispatch hook read at the top of most methods. When InstrumentAPI.support accepts it for
     * that method's id string, surgeon$dispatch receives the arguments, the body below is skipped,
     * and any return value is cast from the dispatcher's result. Each inner and anonymous class
     * has its own flag, so the same id string in two classes refers to different methods.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String TAG = "NewBHomeFragment";

    /**
     * Built lazily by adaptFoldDevice and kept in this field so that onDestroy can pass the same
     * instance to the paired autosize call.
     */
    protected OnScreenChangedListener onScreenChangedListener;

    /**
     * Registered on the pager in initNewCHomeFragment. As an inner class, it writes the fragment's
     * currentPosition and then updates the sticky-scroll state, hot words, photo-search hook and
     * tab icon for the newly selected page.
     */
    public class HomeOnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onPageSelected(int position) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                return;
            }
            super.onPageSelected(position);
            AppLogger.d(TAG, "onPageSelected:" + position);
            DataTrack.getInstance().customEvent("home_page_selected_" + String.valueOf(position));
            // currentPosition is stored before any other step because the hot-word lookup, the
            // scene index and the photo-search callback below all read it.
            currentPosition = position;
            // The sticky-scroll listener is told 1 when this page's bar state is BACK_TO_TOP and 0
            // for any other state. This makes the host animation match the state remembered for
            // the page being shown.
            if (mOnStickScrollListener != null) {
                if (V10BarStateManager.getInstance().getFragmentState(position) == V10BarStateManager.V10BarState.BACK_TO_TOP) {
                    mOnStickScrollListener.onScrolled(1);
                } else {
                    mOnStickScrollListener.onScrolled(0);
                }
            }
            // getSearchWords is the three-entry array filled by updateHotWord: goods, factory and
            // industry words for pages 0, 1 and 2. getTabListData always builds three tabs, so a
            // page position indexes this array directly.
            if (navigatorBar != null && mRepository.getSearchWords() != null) {
                JSONArray[] jsonArrays = mRepository.getSearchWords();
                navigatorBar.setHotWords(jsonArrays[currentPosition], needForceRefreshHotWord);
            }
            // The first selection passes false, so the words shown at start-up are not
            // force-refreshed. Because the flag is set to true here, every later selection passes
            // true.
            needForceRefreshHotWord = true;
            // The remembered index is read back by initNewCHomeFragment and bindData to reopen the
            // last-used tab.
            HomeSceneIndexProvider.getInstance().setIndex(currentPosition);

            // The Operate object is installed again on every selection. It reads currentPosition
            // when a button is pressed, not when it was installed, so its answer tracks the page
            // showing at that time.
            BaseSearchNavigator navigator = navigatorBar.getSearchNavigator();
            if (navigator instanceof V10HomeSearchNavigatorMarquee) {
                V10HomeSearchNavigatorMarquee v10SearchNavigator = (V10HomeSearchNavigatorMarquee) navigator;
                v10SearchNavigator.setOperate(new V10HomeSearchNavigatorMarquee.Operate() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public boolean customPhotoSearch() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "3")) {
                            return (boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this});
                        }
                        // Only page 1 takes over photo search. It opens the factory photo-search
                        // page and returns true; on any other page it returns false without
                        // navigating.
                        if (currentPosition == 1) {
                            NavRouter.create(getContext()).navigate(Uri.parse("https://photosearch.market.example/factory/find/index.htm"));
                        }
                        return currentPosition == 1;
                    }

                    @Override
                    public boolean customSearch() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "2")) {
                            return (boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this});
                        }
                        return false;
                    }

                    @Override
                    public boolean customToScan() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            return (boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                        }
                        return false;
                    }
                });
                v10SearchNavigator.showPhotoSearch();
            }
            // When the selected tab's custom view is an IHomeTabView showing a Lottie animation,
            // the animation is hidden once its page is opened. For page 1, the icon manager is
            // first told about the click, together with the current white-style flag.
            DPLTab2 tabAt = tabLayout.getTabAt(position);
            if (tabAt == null) {
                return;
            }
            View iconView = tabAt.getCustomView();//获取到tab的view
            if (iconView instanceof IHomeTabView){//判断是否实现了自己的接口
                IHomeTabView homeTabView = (IHomeTabView) iconView;
                if (homeTabView.isLottieShow()) {
                    if (position == 1){
                        V10HomeTabIconManager.getInstance().clickRequestTabIcon(isTopWhiteStyle);
                    }
                    homeTabView.hideLottie();
                }
            }
        }
    }

    /**
     * Created once, in bindData, when the first data arrives. Until then it is null, and
     * getCurrentFragment, getPrefixPageName and the event handlers check it before use.
     */
    protected NewBHomeAdapter mHomeTabAdapter;
    private InsertCardBroadcastHelper broadcastHelper;

    //UI
    private RelativeLayout waitouPhotoRl;
    private AlibabaImageView waitouPhotoIv;

    /**
     * These four values feed the last-photo click handler, which uses them for the tracking map
     * and the target link. They start empty, and an empty offerId selects the plain result link
     * over the similar-offer link.
     */
    private String photoImageUrl = "";
    private String offerId = "";
    private String scene = "";
    private String requestId = "";
    protected ViewPager2 viewPager;
    protected AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;

    protected DPLTabLayoutV2 tabLayout;
    private ViewPager2TabSelectedListener onTabSelectedListenerV2;
    private BubbleConfigManager bubbleConfigManager;
    private V10ZenlarexEventManager mZenlarexEventManager;
    private LottieAnimationView animationView;
    private V11HomeNavigatorMarqueeWordBar2B navigatorBar;
    private SearchBubbleManager searchBubbleManager;

    private boolean isHidedHomepage;

    /**
     * Appended to userId to form a storage key in saveRegionAndReload; for example, user "123"
     * gives "123_area".
     */
    private static final String SP_AREA_SUFFIX = "_area";

    private boolean hasLoadSearchIconLottie = false;

    //data
    protected V10HomeRepository mRepository = V10HomeRepository.getInstance();
    protected HomeLayoutContainer2B mLayoutContainer;
    private String userId;
    private AliMemberService aliMemberService;
    private boolean isFirst = true; // 仅第一次加载时才定位，后续不定位
    private boolean isFirstLoad = true;
    /**
     * Index of the selected page. It starts from the scene index provider in initNewCHomeFragment,
     * is updated on each page selection, and keys the hot-word array, the bar-state manager and
     * the bubble request.
     */
    protected int currentPosition = 0;
    private boolean isHidden = false; //界面未隐藏
    /**
     * Three-state flag: null means no pending request. onBackToLauncher sets it to true, and
     * onResume reads it once and resets it to null.
     */
    private Boolean mIsBackDoubleClick;
    private boolean showSearchPop;
    /**
     * False until setTabTheme parses the promotion config. It then chooses the tab text colors,
     * status-bar mode, search-bar style and which splash animation URL a tab loads.
     */
    private boolean isTopWhiteStyle = false;
    private DefaultVariationGroup mBubbleParamGroup;
    /**
     * Latch so that fetchFoldDeviceDataOnce triggers the fetch at most once per fragment. It is
     * set only when the current tab fragment was of the right type and the fetch actually ran.
     */
    private boolean hasFoldDeviceManualFetch = false;
    private boolean needForceRefreshHotWord = false; // 是否需要强制刷新顶部热词

    /**
     * cacheRenderSpan runs from onCreateView until onHomeInteractive, which ends and clears it.
     * initHomeSpan lives only while initNewCHomeFragment runs, so a bindData called synchronously
     * from there can tag it, and later binds see null.
     */
    private FalcoBusinessSpan cacheRenderSpan = null;
    private FalcoBusinessSpan initHomeSpan = null;

    /**
     * Stays 0 until onCreateView finishes. In that case onHomeInteractive reports a render cost of
     * -1 instead of an elapsed time.
     */
    private long createViewTime = 0;

    /**
     * Takes its prefix from the current tab fragment when that fragment implements
     * IHomeTempBridge. Before the adapter exists, or for other fragment types, it returns an empty
     * string.
     */
    @Override
    public String getPrefixPageName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "69")) {
            return (String) iSurgeon.surgeon$dispatch("69", new Object[]{this});
        }
        if (mHomeTabAdapter == null) {
            return "";
        }
        Fragment fragment = mHomeTabAdapter.getCurrentFragment();
        if (fragment instanceof IHomeTempBridge) {
            return ((IHomeTempBridge) fragment).getSubPageName();
        }
        return "";
    }

    @Override
    public Fragment getCurrentFragment() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "59")) {
            return (Fragment) iSurgeon.surgeon$dispatch("59", new Object[]{this});
        }
        // Returns null until bindData has created the adapter.
        if (mHomeTabAdapter != null) {
            return mHomeTabAdapter.getCurrentFragment();
        }
        return null;
    }

    static {
        // Runs once, when the class is loaded, before any instance is created.
        HomeManager.init();
    }
    /**
     * One per fragment, passed to the adapter when bindData creates it.
     */
    ServiceCenter serviceCenter = new ServiceCenter();

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     * Arguments travel through setArguments, as in newInstance(Bundle).
     */
    public NewBHomeFragment() {
    }

    public static NewBHomeFragment newInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (NewBHomeFragment) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new NewBHomeFragment();
    }

    public static NewBHomeFragment newInstance(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (NewBHomeFragment) iSurgeon.surgeon$dispatch("2", new Object[]{bundle});
        }
        NewBHomeFragment fragment = new NewBHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The order in which setup is registered here is undone step by step in onDestroy: the login
     * listener, EventBus, the back-to-launcher listener, the broadcast helper and the
     * screen-change listener.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, savedInstanceState});
            return;
        }
        EVO.updateUserAccount(Login.getNick(), Login.getUserId());
        MemberServiceHolder.getInstance().addLoginListener(this);
        super.onCreate(savedInstanceState);
        // Registration is guarded so that a second onCreate on the same instance does not register
        // this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        HomeUtils.addListener(this);
        // aliMemberService must be set here, before onHomeInteractive, the region handler or the
        // login handler run, because each of them calls it without a null check.
        aliMemberService = ServiceLocator.get(AliMemberService.class);
        broadcastHelper = InsertCardBroadcastHelper.getInstance(getContext());
        broadcastHelper.register();
        adaptFoldDevice();
        postHomeSecondRender();
        HaoHuoRecPreloader.INSTANCE.preload(requireContext());
    }

    /**
     * Only when the TBDeviceUtils check on the application passes is a listener built, once, and
     * handed to the autosize call. That listener posts refreshLayoutParamsOnFold to the main
     * handler, so the re-layout runs after the callback returns.
     */
    public void adaptFoldDevice() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (TBDeviceUtils.e(ApplicationHolder.getApplication())) {
            if (onScreenChangedListener == null) {
                // 屏幕形态变化后重新布局下拉刷新视图
                onScreenChangedListener = (type, configuration) -> Handler_.getInstance().post(() -> refreshLayoutParamsOnFold());
            }
            com.taobao.android.autosize.d.e().m(onScreenChangedListener);
        }
    }

    /**
     * A fallback signal. If nothing has marked the second render 3600 ms after onCreate, this
     * dispatches it and closes the trace with an empty error. If it was already marked, the posted
     * task does nothing.
     */
    private void postHomeSecondRender() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        Handler_.getInstance().postDelayed(() -> {
            if (!HomeSecondRenderNotifier.getInstance().isRendered()) {
                HomeSecondRenderNotifier.getInstance().dispatchHomeSecondRender();
                FalcoTraceHelper.INSTANCE.traceHomeSecondRenderEnd("", TAG);
            }
        }, 3600L);
    }

    /**
     * The cache-render span is started first and becomes the parent of the inflate span.
     * initNewCHomeFragment runs before the view is returned, so cached data may already be bound
     * when the framework receives the view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (View) iSurgeon.surgeon$dispatch("6", new Object[]{this, inflater, container, savedInstanceState});
        }
        LaunchTracker.instance().onHomeCreateViewBegin();
        cacheRenderSpan = FalcoTraceHelper.INSTANCE.traceCacheRenderStart();
        FalcoBusinessSpan span = FalcoTraceHelper.INSTANCE.traceViewInflateStart(cacheRenderSpan);
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        FalcoTraceHelper.INSTANCE.traceSpanEnd(span, "", TAG);
        initNewCHomeFragment(rootView);
        // Registering here leads to onHomeInteractive being called later, which starts the network
        // load and closes the cache-render span.
        HomeApmMonitor.getInstance().addHomeInteractiveListener(this);
        createViewTime = System.currentTimeMillis();
        LaunchTracker.instance().onHomeCreateViewEnd();
        return rootView;
    }

    /**
     * Overridable layout choice. initNewCHomeFragment expects the layout to contain the container,
     * header, pager and last-photo views it looks up.
     */
    public int getLayoutId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (int) iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return R.layout.fragment_v10_home_2b;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Order matters: mLayoutContainer must be assigned before initHeader, which passes the header
     * into it, and the page callback is registered before the pager is positioned. Data is then
     * bound from cache or assets, or requested over the network.
     */
    public void initNewCHomeFragment(View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, rootView});
            return;
        }
        initHomeSpan = FalcoTraceHelper.INSTANCE.traceInitHomeStart(cacheRenderSpan);

        mLayoutContainer = rootView.findViewById(R.id.layout_container_home);
        mLayoutContainer.init(this);
        initHeader(rootView);
        viewPager = rootView.findViewById(R.id.home_v10_frag_content);
        viewPager.registerOnPageChangeCallback(new HomeOnPageChangeCallback());
        // -1 is ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT, which leaves retention of off-screen
        // pages to RecyclerView's own caching.
        viewPager.setOffscreenPageLimit(-1);

        waitouPhotoRl = rootView.findViewById(R.id.home_last_photo_rl);
        waitouPhotoIv = rootView.findViewById(R.id.home_last_photo_image);
        waitouPhotoRl.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // The click is tracked first, then a photo-search link is opened. Uri.encode
                // escapes the image URL so that its own ? and & characters do not split the outer
                // query. With an offerId, the similar-offer page also receives offerId; without
                // one, only the image URL is sent.
                HashMap<String, String> map = new HashMap<>();
                map.put("object_type", "promotion_pic");
                map.put("pic_url", photoImageUrl);
                map.put("offer_id", offerId);
                map.put("scene", scene);
                map.put("requestId", requestId);
                DataTrack.getInstance().viewClick("", "usergrowth_photosearch_click", map);
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(offerId)) {
                    sb.append("http://newphotosearchresult.market.example/similar/index.htm?imageUrl=");
                    sb.append(Uri.encode(photoImageUrl));
                    sb.append("&offerId=");
                    sb.append(offerId);
                } else {
                    sb.append("http://newphotosearchresult.market.example/index.htm?imageUrl=");
                    sb.append(Uri.encode(photoImageUrl));
                }
                NavRouter.create(getContext()).navigate(Uri.parse(sb.toString()));
            }
        });

        // Reopens the tab remembered by HomeSceneIndexProvider. The same index picks the scene
        // bean, so it must fall within getHomeSceneBeans.
        currentPosition = HomeSceneIndexProvider.getInstance().getIndex();
        viewPager.setCurrentItem(currentPosition);
        HomeSceneBean orangeConfig = V10HomeRepository.getInstance().getHomeSceneBeans().get(currentPosition);
        AppLogger.d(TAG, "上次定位tab:" + currentPosition);
        this.eventLaunchTab(String.valueOf(currentPosition));
        AppLogger.d(TAG, "修正定位tab:" + currentPosition);
        if (getContext() instanceof Activity && ((Activity) getContext()).getWindow() != null && ((Activity) getContext()).getWindow().getDecorView() != null) {
            // Graying is applied at start-up only when the first tab is restored and the activity
            // window has a decor view.
            if (currentPosition == 0)
                GrayManager.getInstance().makeViewGrayForHomeTab(0, ((Activity) getContext()).getWindow().getDecorView());
        }

        // Cached data is bound only if it marks a new-B user. If the cache is empty, the error is
        // recorded and the assets are not tried. If the cache is filled but not new-B, the bundled
        // assets are tried next; when those are also filled but not new-B, a second error text is
        // recorded. Any case that does not end with new-B data falls through to loadData.
        HomeSharedData data = mRepository.getDataFromCache(orangeConfig);

        String error = "";
        if (HomeSharedData.dataIsEmpty(data)) {
            error = "falco_error_NBV1_InitHome_BindBLayoutProtocolDONull";
        }

        if (!HomeSharedData.dataIsEmpty(data) && !data.isNewBUser()) {
            data = mRepository.getDataFromAssets(orangeConfig);
            if (!HomeSharedData.dataIsEmpty(data) && !data.isNewBUser()) {
                error = "falco_error_NBV1_InitHome_BindBLayoutProtocolDO_data_is_not_new_B ";
            }
        }


        if (!HomeSharedData.dataIsEmpty(data) && data.isNewBUser()) {
            bindData(data);
        } else {
            this.loadData();
        }
        VersionTrack.reportLastVersion(rootView.getContext());
        // The span is closed with whatever error text was chosen and then cleared, so that binds
        // arriving later from the network do not tag it.
        FalcoTraceHelper.INSTANCE.traceSpanEnd(initHomeSpan, error, TAG);
        initHomeSpan = null;
    }

    /**
     * imageSearchInit must run first because it assigns navigatorBar and tabLayout, which the
     * following lines dereference. bindData calls this again when it finds the header GONE, which
     * also re-attaches the click listeners.
     */
    public void initHeader(View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, rootView});
            return;
        }
        if (rootView == null) {
            return;
        }
        View view = imageSearchInit(rootView);
        ViewGroup headerContainer = rootView.findViewById(R.id.header_container);
        ((V11HomeSearchNavigatorMarquee2B) navigatorBar.getSearchNavigator()).findViewById(R.id.search_navigator_center_search_character_exp).setVisibility(View.VISIBLE);
        mLayoutContainer.initHeaderView(view, headerContainer);
        animationView = navigatorBar.getSearchNavigator().findViewById(R.id.search_navigator_center_photo_search_exp_lottie);
        // The Lottie view in the search bar is shown with a fixed drawable, not an animation file.
        animationView.setVisibility(View.VISIBLE);
        animationView.setImageResource(R.drawable.v11_home_search_icon_2b);
        navigatorBar.setmSearchClick(new SearchNavigator.OnSearchClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSearchClick(JSONObject ext) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, ext});
                    return;
                }
            }
        });
        navigatorBar.setBgClickListener(new SearchNavigatorMarquee.OnSearchBgClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSearchBgClick() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // The query suffix follows the page: 1 adds the factory scene, 2 adds the
                // brand/industry scene, and any other page opens the input page with no suffix.
                // For example, on page 2 the input page receives
                // "?subScene=brand&sceneName=industry".
                String param = "";
                switch (currentPosition) {
                    case 1:
                        param = "?subScene=factory&sceneName=factory";
                        break;
                    case 2:
                        param = "?subScene=brand&sceneName=industry";
                        break;
                }
                NavRouter.create(getContext()).navigate(Uri.parse("http://search.m.market.example/input/index.htm".concat(param)));
            }
        });
    }

    /**
     * Makes the header visible and binds tabLayout and navigatorBar from it. It returns the header
     * so initHeader can hand it to the layout container.
     */
    private View imageSearchInit(View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (View) iSurgeon.surgeon$dispatch("10", new Object[]{this, rootView});
        }
        View view = rootView.findViewById(R.id.home_v11_frag_header);
        view.setVisibility(View.VISIBLE);
        tabLayout = view.findViewById(R.id.rv_home_tab);
        navigatorBar = view.findViewById(R.id.home_navigator);
        return view;
    }

    /**
     * Does nothing until the repository holds a search-bar component. bindData calls this inside a
     * try block, so a failure here is logged and the rest of the bind continues.
     */
    public void initSearchBar() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (mRepository == null || mRepository.getSearchBarComponentDO() == null) {
            return;
        }
        CTComponentDO ctComponentDO = mRepository.getSearchBarComponentDO();

        HotWordRequester.getInstance().loadDataBinding(ctComponentDO);
        searchBarHotWordsChange();
        showSearchIcon();
    }

    /**
     * Only the V11 2B navigator has its search icon refreshed; other navigator types are left
     * unchanged.
     */
    private void showSearchIcon() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        if (navigatorBar.getSearchNavigator() instanceof V11HomeSearchNavigatorMarquee2B) {
            V11HomeSearchNavigatorMarquee2B v11HomeSearchNavigatorMarquee2B = (V11HomeSearchNavigatorMarquee2B) navigatorBar.getSearchNavigator();
            v11HomeSearchNavigatorMarquee2B.updateSearchIcon();
        }
    }

    /**
     * Called once the home page becomes interactive. Both login branches set isInteractive and
     * start the load; the logged-in branch also records userId, which the LoginStatusHolder
     * handler later compares against.
     */
    @Override
    public void onHomeInteractive() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "43")) {
            iSurgeon.surgeon$dispatch("43", new Object[]{this});
            return;
        }
        AppLogger.d("HaoHuoFragment", "onHomeInteractive");
        EventBus.getDefault().post(new HomeRenderFinishEvent());
        if (aliMemberService.isLogin()) {
            userId = aliMemberService.getUserId();
            isInteractive = true;
            loadDataWhenInteractive();
        } else {
            isInteractive = true;
            loadDataWhenInteractive();
        }
        if (navigatorBar != null) {
            navigatorBar.onHomeInteractive();
        }
        if (mLayoutContainer != null) {
            mLayoutContainer.onInteractive();
        }
        // realCost is measured from the end of onCreateView. The second-render trace then starts
        // with the cache-render span's own duration, and that span is cleared so it is reported
        // only once.
        long realCost = createViewTime > 0 ? (System.currentTimeMillis() - createViewTime) : -1;
        FalcoTraceHelper.INSTANCE.traceCacheRenderEnd(cacheRenderSpan, "", TAG, realCost);
        if (cacheRenderSpan != null)
            FalcoTraceHelper.INSTANCE.traceHomeSecondRenderStart(cacheRenderSpan.finishTime() - cacheRenderSpan.startTime());
        cacheRenderSpan = null;
        WidgetUtils.Companion.updateHomeWidgetsByOrange();
    }

    /**
     * Each call issues a fresh hot-word request. The response goes to updateHotWord with the
     * requester's refresh flag passed through unchanged.
     */
    private void searchBarHotWordsChange() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            iSurgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        HotWordRequester.getInstance().requestHotWords(new V10HomeSearchHotWordChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void searchHotWordChange(V10SearchBarResponse dpl, boolean isRefresh) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, dpl, Boolean.valueOf(isRefresh)});
                    return;
                }
                updateHotWord(dpl, isRefresh);
            }
        });
    }

    /**
     * Words are stored only when all three lists are present; if any list is missing, neither the
     * words nor the bar config change. Index 0, 1 and 2 hold goods, factory and industry words,
     * matching the tab order used in onPageSelected and the search background click.
     */
    private void updateHotWord(V10SearchBarResponse dpl, boolean isRefresh) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            iSurgeon.surgeon$dispatch("26", new Object[]{this, dpl, Boolean.valueOf(isRefresh)});
            return;
        }
        if (navigatorBar == null) {
            return;
        }
        if (dpl == null || dpl.config == null || dpl.config.goodsHotWords == null || dpl.config.factoryHotWords == null || dpl.config.industryHotWords == null) {
            return;
        }
        // The default config is replaced by the server's static config when one is sent. Bold
        // styling is then forced on whichever object is used, which also changes
        // dpl.searchBarStaticData itself.
        Config config = new Config();
        config.isWhiteStyle = "false";
        JSONArray[] fingers = new JSONArray[3];
        fingers[0] = dpl.config.goodsHotWords;
        fingers[1] = dpl.config.factoryHotWords;
        fingers[2] = dpl.config.industryHotWords;
        mRepository.setSearchWords(fingers);
        if (dpl.searchBarStaticData != null) {
            config = dpl.searchBarStaticData;
        }
        config.setBoldStyle("true");
        navigatorBar.setConfig(config);
        navigatorBar.setHotWords(fingers[currentPosition], isRefresh);
        if (mRepository != null && mRepository.getSearchBarComponentDO() != null) {
            CTComponentDO ctComponentDO = mRepository.getSearchBarComponentDO();
            // The exposure id is the component type and id joined by an underscore; for example,
            // type "search" and id 7 give "search_7". The exposure data uses the words of the
            // current page only.
            String utItemId = new StringBuilder().append(ctComponentDO.getComponentType()).append("_").append(ctComponentDO.getId()).toString();
            HashMap properties = new HashMap();
            properties.put("spm-cnt", ctComponentDO.getSpmc());
            properties.put("expoData", UTUtils.getNavigatorExpoData(fingers[currentPosition]));
            DataTrack.getInstance().viewExpose(null, utItemId, 0L, properties);
        }
    }

    @Override
    public void onPause() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "45")) {
            iSurgeon.surgeon$dispatch("45", new Object[]{this});
            return;
        }
        // The Zenlarex manager is created on the first pause and reused on later pauses.
        super.onPause();
        initZenlarexEventManager();
    }

    @Override
    public void onResume() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            iSurgeon.surgeon$dispatch("27", new Object[]{this});
            return;
        }
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            // A "tabType" extra on the activity intent picks the tab once and is then cleared, so
            // later resumes keep the user's tab: "factory" gives 1, "industry" gives 2, and any
            // other non-null value gives 0. A missing extra leaves the current tab alone.
            String tabType = activity.getIntent().getStringExtra("tabType");
            if (tabType != null && viewPager != null && tabLayout != null) {
                activity.getIntent().removeExtra("tabType");
                int tabIndex;
                if ("factory".equals(tabType)) {
                    tabIndex = 1;
                } else if ("industry".equals(tabType)) {
                    tabIndex = 2;
                } else {
                    tabIndex = 0;
                }
                viewPager.setCurrentItem(tabIndex, true);
                tabLayout.setSelectedTabView(tabIndex);
            }
        }
        // A back-key double click reloads the whole page. Otherwise, once the page is interactive,
        // only the hot words are requested again. The flag is then reset so it affects only one
        // resume.
        if (mIsBackDoubleClick != null && mIsBackDoubleClick) {
            refreshCurrentFragment();
        } else if (isInteractive) {
            searchBarHotWordsChange();
        }
        mIsBackDoubleClick = null;

        // Runs the load that loadDataWhenInteractive postponed because the fragment was not
        // resumed at the time.
        if (needLoadDataWhenResume) {
            loadData();
            needLoadDataWhenResume = false;
        }
    }


    @Override
    public void onDestroyView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // The header-background tag is cleared so that needRenderTheme does not skip the same
        // image URL when a new view is built.
        super.onDestroyView();
        if (mLayoutContainer != null) {
            mLayoutContainer.onDestroy();
        }
        if (mLayoutContainer != null) {
            mLayoutContainer.setTag(R.id.main_header_bg, null);
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
            iSurgeon.surgeon$dispatch("28", new Object[]{this});
            return;
        }
        // Undoes what onCreate and doPostBubble registered, and clears the graying applied to the
        // activity window.
        super.onDestroy();

        if (getActivity() != null && getActivity().getWindow() != null) {
            GrayManager.getInstance().clearViewGray(getActivity().getWindow().getDecorView());
        }

        HomeUtils.removeListener(this);
        FindFactoryTabComponent.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (broadcastHelper != null) {
            broadcastHelper.unregister();
        }
        if (onScreenChangedListener != null) {
            com.taobao.android.autosize.d.e().n(onScreenChangedListener);
        }
        MemberServiceHolder.getInstance().removeLoginListener(this);
        V10HomeTabIconManager.getInstance().unBindTabLayoutView();
    }

    /**
     * The hidden state is also forwarded to the current tab fragment, but only when that fragment
     * is added. On hide, the status bar is switched to light mode; on show, light mode is used
     * only when the top is not white-styled.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
            iSurgeon.surgeon$dispatch("29", new Object[]{this, Boolean.valueOf(hidden)});
            return;
        }
        this.isHidedHomepage = hidden;
        isHidden = hidden;
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentFragment() != null && mHomeTabAdapter.getCurrentFragment().isAdded()) {
            mHomeTabAdapter.getCurrentFragment().onHiddenChanged(hidden);
        }
        if (getActivity() != null) {
            if (hidden) {
                DataTrack.getInstance().customEvent(null, "Page_willDisappear", "", "", null);
                SemiFloatHelper.setStatusBarLightMode(getActivity(), true);
            } else {
                SemiFloatHelper.setStatusBarLightMode(getActivity(), !isTopWhiteStyle);
            }
        }
    }

    /**
     * Reloads the whole page, and only while the fragment is added and at least STARTED. In any
     * other state the request is dropped rather than deferred.
     */
    public void refreshCurrentFragment() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "58")) {
            iSurgeon.surgeon$dispatch("58", new Object[]{this});
            return;
        }
        if (isAdded() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            loadData();
        }
    }

    /**
     * Empty data is ignored. On the first bind the adapter is created and the pager set up; on
     * later binds, the tabs are swapped only when they differ, and the current tab fragment is
     * reloaded. The shared steps after that run in a fixed order, because the tab layout's white
     * style reads the flag that setTabTheme has just computed.
     */
    public void bindData(HomeSharedData data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, data});
            return;
        }
        if (HomeSharedData.dataIsEmpty(data)) {
            return;
        }
        if (getView() != null) {
            if (getView().findViewById(R.id.home_v11_frag_header).getVisibility() == View.GONE) {
                initHeader(getView());
                tabLayout.setupWithViewPager(viewPager, 0, getOnTabSelectedListenerV2());
            }
        }

        List<V10TabItem> tabListData = getTabListData();
        if (mHomeTabAdapter != null) {
            List<V10TabItem> list = mHomeTabAdapter.getTabs();
            // Only when the tab list changed is the adapter refreshed. The selected position is
            // read before setTabs and notifyDataSetChanged and restored after the tabs are
            // rebuilt, so the user stays on the same index.
            if (mHomeTabAdapter.checkDiff(list, tabListData)) {
                int selectPos = tabLayout.getSelectedTabPosition(); // 拿到当前选择值
                mHomeTabAdapter.setTabs(tabListData); // 修改adapter的状态
                mHomeTabAdapter.setPrefetchPageLayout(data.getPrefetchPageLayout());
                mHomeTabAdapter.notifyDataSetChanged();
                tabLayout.setTabsFromPagerAdapter(mHomeTabAdapter);
                tabLayout.selectTab(selectPos); //  重新设置选择值
            }

            if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentFragment() != null && mHomeTabAdapter.getCurrentFragment().isAdded() && mHomeTabAdapter.getCurrentRefreshableFragment() != null) {
                mHomeTabAdapter.getCurrentRefreshableFragment().reload();
                AppLogger.d("mHomeTabAdapter", "" + " null");
                if (initHomeSpan != null) {
                    initHomeSpan.setTag("reloadPage", mHomeTabAdapter.getCurrentRefreshableFragment().toString());
                }
            } else {
                if (initHomeSpan != null) {
                    initHomeSpan.setTag("reloadPage", "null");
                }
                AppLogger.d("mHomeTabAdapter", ""+ " null");
            }
        } else {
            // The adapter starts at currentPosition with the first tab's layout protocol. A sticky
            // listener set before this point reaches the adapter only here, because
            // setOnStickScrollListener just stores the field.
            mHomeTabAdapter = new NewBHomeAdapter(this, viewPager, tabListData, mRepository.getFirstTabLayoutProtocol(), currentPosition, serviceCenter);
            if (mOnStickScrollListener != null) {
                mHomeTabAdapter.setOnStickScrollListener(mOnStickScrollListener);
            }

            if (tabLayout instanceof V11HomeTabLayout2B) {
                V11HomeTabLayout2B v11HomeTabLayout2B = (V11HomeTabLayout2B) tabLayout;
                v11HomeTabLayout2B.list = tabListData;
            }
            viewPager.setAdapter(mHomeTabAdapter);

            tabLayout.setupWithViewPager(viewPager, 0, getOnTabSelectedListenerV2());
            // The remembered tab is reopened only on the first adapter creation. Later binds keep
            // the page the user is on.
            if (isFirst) { // 仅第一次加载时才定位，后续不定位
                isFirst = false;
                int location = HomeSceneIndexProvider.getInstance().getIndex();
                if (location <= tabListData.size()) {
                    viewPager.setCurrentItem(location, false);
                }
            }
        }

        setTabTheme(data);
        if (tabLayout instanceof V11HomeTabLayout2B) {
            V11HomeTabLayout2B v11HomeTabLayout2B = (V11HomeTabLayout2B) tabLayout;
            v11HomeTabLayout2B.setTopWhiteStyle(isTopWhiteStyle);
        }
        // Bubbles are requested with the adapter's tab list after the theme is set, so the request
        // sees the final isTopWhiteStyle.
        doPostBubble(mHomeTabAdapter.getTabs());
        try {
            initSearchBar();
        } catch (Exception e) {
            AppLogger.exception(TAG, "initNavigator error", e);
        }
        // The fold-device fetch is posted to the pager's queue, so it runs after this pass rather
        // than inside the bind.
        viewPager.post(() -> fetchFoldDeviceDataOnce());
        initViewPagerScroll(data);
    }

    /**
     * Runs only when event is non-null and a user id exists; the id must be numeric text for
     * Long.parseLong. The network reply is handled on a TaskExecutor2 thread by toUpdate, which
     * posts the save-and-reload back to the main handler.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RegionChangedEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "38")) {
            iSurgeon.surgeon$dispatch("38", new Object[]{this, event});
            return;
        }
        String userId = aliMemberService.getUserId();
        if (event != null && !TextUtils.isEmpty(userId)) {
            final String regionCode = event.getRegionCode();
            MemberRegionApi api = new MemberRegionApi();
            api.updateRegion(Long.parseLong(userId), new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onProgress(String action, int progress, int total) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this, action, Integer.valueOf(progress), Integer.valueOf(total)});
                    }
                }

                @Override
                public void onDataArrive(NetResult data) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "2")) {
                        iSurgeon.surgeon$dispatch("2", new Object[]{this, data});
                        return;
                    }
                    TaskExecutor2.getInstance().execute(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            ISurgeon iSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(iSurgeon, "1")) {
                                iSurgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            toUpdate(data, regionCode);
                        }
                    });
                }
            }, regionCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshPageEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "40")) {
            iSurgeon.surgeon$dispatch("40", new Object[]{this, event});
            return;
        }
        // Uses the fragment's own hidden state, so a hidden home page ignores the refresh.
        if (!isHidden()) {
            refreshCurrentFragment();
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackToHomeEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "41")) {
            iSurgeon.surgeon$dispatch("41", new Object[]{this, event});
            return;
        }
        // Jumps to the first tab with animation, and only if another tab is showing.
        if (viewPager != null && tabLayout != null) {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0, true);
                tabLayout.setSelectedTabView(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshHomeFragEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "42")) {
            iSurgeon.surgeon$dispatch("42", new Object[]{this, event});
            return;
        }
        // Reloads with trigger parameters marking a top-tab click, under the same
        // added-and-STARTED rule as refreshCurrentFragment.
        if (isAdded() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.TOP_TAB_CLK));
        }
    }

    /**
     * The region counts as switched only when the response code is 200, data.data is a BaseOutDo,
     * and its data's JSON "result" equals "true". Every other case shows the same failure toast
     * and keeps the old region; for example, {"result":"false"} ends here. Exceptions thrown while
     * parsing are caught and show that toast too.
     */
    private void toUpdate(NetResult data, String regionCode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "39")) {
            iSurgeon.surgeon$dispatch("39", new Object[]{this, data, regionCode});
            return;
        }
        try {
            if (data == null || data.getResponseCode() != 200) {
                ToastUtils.showToastSafe(0, "切换失败", false);
                return;
            } else {
                Object result = data.data;
                if (result != null && result instanceof BaseOutDo) {
                    BaseOutDo baseOutDo = (BaseOutDo) result;
                    JSONObject jsonObject = JSON.parseObject(baseOutDo.getData().toString());
                    String success = jsonObject.getString("result");
                    if (!"true".equals(success)) {
                        ToastUtils.showToastSafe(0, "切换失败", false);
                        return;
                    }
                } else {
                    ToastUtils.showToastSafe(0, "切换失败", false);
                    return;
                }

            }
            // Saving and reloading run on the main handler, because this method runs on a
            // TaskExecutor2 thread.
            Handler_.getInstance().post(() -> saveRegionAndReload(regionCode));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastSafe(0, "切换失败", false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginStatusHolder loginStatusHolder) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "35")) {
            iSurgeon.surgeon$dispatch("35", new Object[]{this, loginStatusHolder});
            return;
        }
        // Login changes are ignored until the page is interactive, because onHomeInteractive
        // performs the first load itself.
        if (!isInteractive) {
            return;
        }
        String id = aliMemberService.getUserId();

        // SUCCESS reloads when no user was stored, or when a different user logs in; the same user
        // causes no reload. With no stored user, the first branch stores the id, so the second
        // sees equal ids and does not load again. For example, stored "A" and new "B" give exactly
        // one load. WEEDOUT clears the user and reloads; other statuses are ignored.
        switch (loginStatusHolder.getLoginStatus()) {
            case SUCCESS:
                if (TextUtils.isEmpty(userId)) {
                    loadData();
                    userId = id;
                }
                if (!TextUtils.isEmpty(userId) && !userId.equals(id)) {
                    userId = id;
                    loadData();
                }
                break;
            case WEEDOUT:
                userId = null;
                loadData();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TextHolder showEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "36")) {
            iSurgeon.surgeon$dispatch("36", new Object[]{this, showEvent});
            return;
        }
        // Only the text "show" opens the floating window; any other text is ignored.
        if ("show".equals(showEvent.getText())) {
            WidgetUtils.Companion.showFloatWindow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DeleteEvent deleteEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "37")) {
            iSurgeon.surgeon$dispatch("37", new Object[]{this, deleteEvent});
            return;
        }
        loadData();
    }

    @Override
    public boolean isScrollInTop() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
            return (boolean) iSurgeon.surgeon$dispatch("30", new Object[]{this});
        }
        // Asks the current tab fragment through IScrollInTop and reports false when there is no
        // current fragment.
        IScrollInTop fragment = (IScrollInTop) mHomeTabAdapter.getCurrentRefreshableFragment();
        return null != fragment && fragment.isScrollInTop();
    }

    @Override
    public void reload(boolean needUT, Map<String, String> params) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
            iSurgeon.surgeon$dispatch("32", new Object[]{this, Boolean.valueOf(needUT), params});
            return;
        }
        // The bubble request runs right after loadData is issued, using the tabs the adapter holds
        // at that moment.
        this.loadData(params);
        doPostBubble(mHomeTabAdapter.getTabs());
    }

    @Override
    public void resetRefresh() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "60")) {
            iSurgeon.surgeon$dispatch("60", new Object[]{this});
            return;
        }
        if (mLayoutContainer != null) {
            mLayoutContainer.resetRefresh();
        }
    }

    @Override
    public void scrollBackTop() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
            iSurgeon.surgeon$dispatch("31", new Object[]{this});
        }
    }

    @Override
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "33")) {
            iSurgeon.surgeon$dispatch("33", new Object[]{this, onStickScrollListener});
            return;
        }
        // Only stored here. It reaches the adapter when bindData creates one, and onPageSelected
        // and RefreshListEvent call it directly.
        this.mOnStickScrollListener = onStickScrollListener;
    }

    /**
     * The promotion config is read from the repository's tab response, not from data. A missing
     * config leaves everything unchanged, including isTopWhiteStyle.
     */
    public void setTabTheme(HomeSharedData data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, data});
            return;
        }
        StaticPromotionConfigBean config = mRepository.getTabResponse().staticPromotionConfig;
        if (config == null) {
            return;
        }
        // Boolean.parseBoolean gives true only for "true" in any letter case; null or any other
        // text gives false.
        isTopWhiteStyle = Boolean.parseBoolean(config.isWhiteStyle);
        if (isTopWhiteStyle) {
            tabLayout.setTabTextColors(Color.parseColor("#B3FFFFFF"), Color.parseColor("#FFFFFFFF"));
        } else {
            tabLayout.setTabTextColors(Color.parseColor("#99000000"), Color.parseColor("#FF5B00"));
        }
        // The header picks the first available of these: the non-white image (used only when not
        // white-styled), the normal image, the background color, and finally "#FFFFFF". For
        // example, with white style false and a non-white image set, that image is rendered even
        // when a normal image exists.
        String bgColor = config.getBgImageColor();
        String url = config.getBgImageUrlV2();
        if (!isTopWhiteStyle) {
            String imgNoWhite = config.getBgImageUrlV2NoWhite();
            if (!TextUtils.isEmpty(imgNoWhite)) {
                url = imgNoWhite;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            needRenderTheme(url);
        } else if (!TextUtils.isEmpty(bgColor)) {
            mLayoutContainer.changeThemeColor(bgColor);
        } else {
            mLayoutContainer.changeThemeColor("#FFFFFF");
        }
        // The list background goes straight to the current tab fragment when one implements
        // IHomeTempBridge; otherwise it is stored on the adapter.
        IHomeTempBridge homeTempBridge = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
        String listImageUrl = config.listBgImageUrl;
        if (!isTopWhiteStyle) {
            String listImageUrlNoWhite = config.listBgImageUrlNoWhite;
            if (!TextUtils.isEmpty(listImageUrlNoWhite)) {
                listImageUrl = listImageUrlNoWhite;
            }
        }
        if (homeTempBridge != null) {
            homeTempBridge.setChildBgImage(listImageUrl, true);
        } else {
            mHomeTabAdapter.setListBgImageUrl(listImageUrl);
        }

        // 设置tab选中
        if (tabLayout.getTabView(currentPosition) != null) {
            // The selected state of the current tab is cleared and then re-applied after the
            // colors change. Without a tab view at that index, only a log line is written.
            tabLayout.getTabView(currentPosition).setSelected(false);
            tabLayout.setSelectedTabView(currentPosition);
        } else {
            AppLogger.d("NewBHomeFragment", "NewCHomeFragment setTabTheme " + currentPosition);
        }
        if (!isHidden) {
            if (getActivity() != null) {
                SemiFloatHelper.setStatusBarLightMode(getActivity(), !isTopWhiteStyle);
            }
        }

        if (navigatorBar != null) {
            navigatorBar.setWhiteStyle(isTopWhiteStyle);
        }
        // Refresh-header colors use the non-white variants when not white-styled, each falling
        // back to its normal value when the variant is empty.
        String refreshBgColor = config.getRefreshBgColor();
        String refreshColor = config.getRefreshColor();
        if (!isTopWhiteStyle) {
            String refreshBgColorNoWhite = config.getRefreshBgColorNoWhite();
            String refreshColorNoWhite = config.getRefreshColorNoWhite();
            if (!TextUtils.isEmpty(refreshBgColorNoWhite)) {
                refreshBgColor = refreshBgColorNoWhite;
            }
            if (!TextUtils.isEmpty(refreshColorNoWhite)) {
                refreshColor = refreshColorNoWhite;
            }
        }
        mLayoutContainer.changeRefreshTheme(refreshBgColor, refreshColor);

        // 变灰
        if (!isHidden && getContext() instanceof Activity && ((Activity) getContext()).getWindow() != null && ((Activity) getContext()).getWindow().getDecorView() != null) {
            // Graying settings are applied only while the page is visible and the activity window
            // has a decor view.
            GrayManager.getInstance().updateParams(((Activity) getContext()).getWindow().getDecorView(), config.getIsBlackAndWhite(), config.getYBlackAndWhite());
        }
    }


    /**
     * This handler has no thread mode, so it runs on the thread that posts the event. Events
     * without a property value are ignored; otherwise the sticky listener is told 0.
     */
    @Subscribe
    public void onEvent(RefreshListEvent refreshListEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "50")) {
            iSurgeon.surgeon$dispatch("50", new Object[]{this, refreshListEvent});
            return;
        }
        if (refreshListEvent.getPropertyValue() == null || refreshListEvent.getPropertyValue().getValue() == null) {
            return;
        }
        if (mOnStickScrollListener != null) {
            mOnStickScrollListener.onScrolled(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollRecommendEvent recommendEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "49")) {
            iSurgeon.surgeon$dispatch("49", new Object[]{this, recommendEvent});
            return;
        }
        // The first event only marks the page as REFRESH. A second event that finds REFRESH
        // scrolls the page to the top and shows the refreshing state. Pages whose fragment is not
        // an IHomeTempBridge are ignored.
        if (mHomeTabAdapter == null || !(mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge)) {
            return;
        }

        IHomeTempBridge fragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();

        if (V10BarStateManager.getInstance().getFragmentState(currentPosition) == V10BarStateManager.V10BarState.REFRESH) {
            fragment.scrollBackTop();
            mLayoutContainer.refreshing();
        }

        V10BarStateManager.getInstance().setState(currentPosition, V10BarStateManager.V10BarState.REFRESH);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollTopEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "48")) {
            iSurgeon.surgeon$dispatch("48", new Object[]{this, event});
            return;
        }
        // The experiment group is registered on every event, and the bucket defaults to "old".
        // When the page is in BACK_TO_TOP, both buckets scroll to the top, and the "new" bucket
        // also shows the refreshing state. The state then becomes REFRESH, so a second event only
        // sets it again.
        DefaultVariationGroup defaultVariationGroup = new DefaultVariationGroup("AB_","202501081055_3577");
        ExperimentManager2.put(defaultVariationGroup);
        String type = ExperimentManager2.getValue("AB_","202501081055_3577","bucket","old");
        if (mHomeTabAdapter == null || !(mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge)) {
            return;
        }
        IHomeTempBridge fragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
        if (V10BarStateManager.getInstance().getFragmentState(currentPosition) == V10BarStateManager.V10BarState.BACK_TO_TOP) {
            if ("new".equals(type)) {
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

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GoHomeTabEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "51")) {
            iSurgeon.surgeon$dispatch("51", new Object[]{this, event});
            return;
        }
        // Only tab 0 is handled here. Its sub-tab is selected with animation; then the status
        // "top" scrolls to the top and "recommend" scrolls to the sticky position. Any other
        // status only switches the page.
        if (event.getTab() == 0) {
            viewPager.setCurrentItem(event.getSubTab(), true);
            tabLayout.setSelectedTabView(event.getSubTab());
            if (null == mHomeTabAdapter || !(mHomeTabAdapter.getCurrentRefreshableFragment() instanceof IHomeTempBridge)) {
                return;
            }
            IHomeTempBridge fragment = (IHomeTempBridge) mHomeTabAdapter.getCurrentRefreshableFragment();
            switch (event.getStatus()) {
                case "top":
                    fragment.scrollBackTop();
                    break;
                case "recommend":
                    fragment.scrollToStick();
                    break;
            }
        }

    }

    /**
     * As a sticky subscriber, this also receives the last posted event when onCreate registers. At
     * that point tabLayout is still null, so that first delivery does nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(SplashResultEvent splashVideoEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "53")) {
            iSurgeon.surgeon$dispatch("53", new Object[]{this, splashVideoEvent});
            return;
        }
        // A key and at least one URL are required. The tab whose POP_ANIM_TARGET tag equals the
        // key loads trackUrl when white-styled and actionUrl otherwise; every other tab hides its
        // animation if one is showing.
        if (tabLayout != null && (!TextUtils.isEmpty(splashVideoEvent.trackUrl) || !TextUtils.isEmpty(splashVideoEvent.actionUrl))) {
            if (!TextUtils.isEmpty(splashVideoEvent.key)) {
                int count = tabLayout.getTabCount();
                for (int i = 0; i < count; i++) {
                    DPLTab2 tab = tabLayout.getTabAt(i);
                    if (tab == null) {
                        continue;
                    }
                    View targetView = tab.getCustomView();
                    if (targetView == null) {
                        continue;
                    }
                    Object targetTag = targetView.getTag(R.id.POP_ANIM_TARGET);
                    if (!(targetTag instanceof String)) {
                        continue;
                    }
                    String targetTagStr = (String) targetTag;
                    if (targetView instanceof IHomeTabView){
                        IHomeTabView tabView = (IHomeTabView) targetView;

                        if (targetTagStr.equals(splashVideoEvent.key)) {
                            if (isTopWhiteStyle) {
                                tabView.loadLottie(splashVideoEvent.trackUrl);
                            } else {
                                tabView.loadLottie(splashVideoEvent.actionUrl);
                            }
                        } else if (tabView.isLottieShow()) {
                            tabView.hideLottie();
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SplashVisibilityEvent splashGoneEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "54")) {
            iSurgeon.surgeon$dispatch("54", new Object[]{this, splashGoneEvent});
            return;
        }
        // When the splash becomes invisible, the tab bubbles are requested again, provided the
        // adapter already exists.
        if (!splashGoneEvent.visible && mHomeTabAdapter != null) {
            doPostBubble(mHomeTabAdapter.getTabs());
        }
    }

    private void doPostBubble(List<V10TabItem> homeTabData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            iSurgeon.surgeon$dispatch("21", new Object[]{this, homeTabData});
            return;
        }
        // The tab layout is bound before the list is set and the request is made. onDestroy
        // unbinds it.
        V10HomeTabIconManager.getInstance().bindTabLayoutView(tabLayout);
        V10HomeTabIconManager.getInstance().setTabList(homeTabData);
        V10HomeTabIconManager.getInstance().doMindBubbleRequest(isTopWhiteStyle, currentPosition);
    }

    @Override
    public void onStart() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "67")) {
            iSurgeon.surgeon$dispatch("67", new Object[]{this});
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "46")) {
            iSurgeon.surgeon$dispatch("46", new Object[]{this});
            return;
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BubbleExitEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "55")) {
            iSurgeon.surgeon$dispatch("55", new Object[]{this, event});
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "34")) {
            iSurgeon.surgeon$dispatch("34", new Object[]{this, appBarLayout, Integer.valueOf(verticalOffset)});
        }
    }

    /**
     * Swiping between pages is disabled only when the global experience result explicitly says so;
     * in every other case it is enabled.
     */
    private void initViewPagerScroll(HomeSharedData data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, data});
            return;
        }
        if (isTabScrollDisEnabled(data.getGlobalExperienceResult())) {
            viewPager.setUserInputEnabled(false);
        } else {
            viewPager.setUserInputEnabled(true);
        }
    }

    /**
     * Follows resultModel → customData → tabScrollEnable and returns true only when that value is
     * "false" in any letter case. For example,
     * {"resultModel":{"customData":{"tabScrollEnable":"FALSE"}}} gives true. A missing key, a
     * non-JSONObject input, or an exception (such as a null resultModel) gives false.
     */
    public boolean isTabScrollDisEnabled(Object globalTransformResult) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return (boolean) iSurgeon.surgeon$dispatch("19", new Object[]{this, globalTransformResult});
        }
        if (globalTransformResult instanceof JSONObject) {
            JSONObject result = ((JSONObject) globalTransformResult);
            try {
                if (result.containsKey("resultModel")) {
                    result = result.getJSONObject("resultModel");
                    if (result.containsKey("customData")) {
                        result = result.getJSONObject("customData");
                        if (result != null && result.containsKey("tabScrollEnable")) {
                            return result.getString("tabScrollEnable").equalsIgnoreCase("false");
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.error("", e.toString());
            }
        }
        return false;
    }

    public void loadData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        loadData(null);
    }

    /**
     * Without a context, nothing is requested. HomeLoadDataEvent is posted before the request.
     * Success goes through bindData; failure leaves the current content in place.
     */
    public void loadData(Map<String, String> globalExtendMap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, globalExtendMap});
            return;
        }
        if (getContext() == null) {
            return;
        }
        EventBus.getDefault().post(new HomeLoadDataEvent());
        mRepository.getData(new V10HomeRepository.Callback<HomeSharedData>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSuccess(HomeSharedData data) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, data});
                    return;
                }
                bindData(data);
            }

            @Override
            public void onFailed() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this});
                }
            }
        }, "NEW_B_PAGE", globalExtendMap);

        // Once interactive, the container is notified right after the request is issued.
        if (isInteractive) {
            mLayoutContainer.onInteractive();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TabSelectEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "56")) {
            iSurgeon.surgeon$dispatch("56", new Object[]{this, event});
            return;
        }
        // Empty names and empty tab lists are ignored. So is a name that matches the tab already
        // at currentPosition, or one the adapter cannot find (-1). Otherwise the named tab is
        // selected on the tab layout.
        if (!TextUtils.isEmpty(event.getTabName()) && mHomeTabAdapter != null && !mHomeTabAdapter.getTabs().isEmpty()) {
            int pos = currentPosition;

            if (mHomeTabAdapter.getTabs().get(pos).title.equals(event.getTabName())) {
                return;
            }

            int position = mHomeTabAdapter.getPositionByTabName(event.getTabName());
            if (position == -1) {
                return;
            }
            tabLayout.selectTab(position);
        }
    }

    /**
     * Builds exactly three tabs from the first three config items, so the config must hold at
     * least three; extra items are ignored. This fixed count is what the three-entry hot-word
     * array and the page switches depend on.
     */
    public List<V10TabItem> getTabListData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            return (List) iSurgeon.surgeon$dispatch("24", new Object[]{this});
        }
        List<V10TabItem> tabList = new ArrayList<>();
        V10TabComponentResponse.CategoryConfigBean categoryConfigBean = mRepository.getTabResponse().categoryConfig;
        List<V10TabComponentResponse.CategoryConfigBean.ItemsBean> items = categoryConfigBean.items;
        tabList.add(new V10TabItem(items.get(0).title, items.get(0).url, items.get(0).pageId, items.get(0).spmd));
        tabList.add(new V10TabItem(items.get(1).title, items.get(1).url, items.get(1).pageId, items.get(1).spmd));
        tabList.add(new V10TabItem(items.get(2).title, items.get(2).url, items.get(2).pageId, items.get(2).spmd));
        return tabList;
    }

    /**
     * One listener is shared by both setupWithViewPager calls in bindData. It is built from the
     * context and pager on first use, so viewPager must already be set.
     */
    private ViewPager2TabSelectedListener getOnTabSelectedListenerV2() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return (ViewPager2TabSelectedListener) iSurgeon.surgeon$dispatch("17", new Object[]{this});
        }
        if (onTabSelectedListenerV2 == null) {
            onTabSelectedListenerV2 = new V11HomeTabOnSelectedListener(getContext(), viewPager);
        }
        return onTabSelectedListenerV2;
    }

    /** Screen-change entry point for NewBHomeScreenChangedListener. */
    public static void callAdaptFoldDeviceConfigChanged(NewBHomeFragment fragment, int type, Configuration configuration) {
        // Posts the re-layout of the given fragment to the main handler, the same work the fold
        // listener from adaptFoldDevice posts.
        Handler_.getInstance().post(() -> fragment.refreshLayoutParamsOnFold());
    }

    private void refreshLayoutParamsOnFold() {
        // Does nothing before onCreateView has set the container.
        if (mLayoutContainer != null) {
            mLayoutContainer.updateRefreshViewLayoutParams();
        }
    }

    private void fetchFoldDeviceDataOnce() {
        // bindData creates the adapter before posting this, so it is non-null here. If the current
        // fragment is not a V10HomeTabBaseFragment, the latch stays unset and a later bind tries
        // again.
        if (!hasFoldDeviceManualFetch) {
            Fragment fragment = mHomeTabAdapter.getCurrentFragment();
            if (fragment instanceof V10HomeTabBaseFragment) {
                ((V10HomeTabBaseFragment) fragment).foldDeviceFetch();
                hasFoldDeviceManualFetch = true;
            }
        }
    }

    private void initZenlarexEventManager() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "47")) {
            iSurgeon.surgeon$dispatch("47", new Object[]{this});
            return;
        }
        if (mZenlarexEventManager == null) {
            mZenlarexEventManager = new V10ZenlarexEventManager(this);
        }
    }

    private void saveRegionAndReload(String regionCode) {
        // The key is the userId field plus the "_area" suffix; with a null userId, string
        // concatenation gives "null_area". The page is reloaded after the new region is saved.
        SessionManager instance = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
        instance.saveStorage(userId + SP_AREA_SUFFIX, regionCode);
        loadData();
    }

    private void eventLaunchTab(String index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "57")) {
            iSurgeon.surgeon$dispatch("57", new Object[]{this, index});
            return;
        }
        // Reports the restored tab index as a "launchTab" custom event.
        HashMap<String, String> m = new HashMap<>();
        m.put("index", index);
        DataTrack.getInstance().customEvent("", "launchTab", m);
    }

    @Override
    public boolean isForeground() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "70")) {
            return (boolean) iSurgeon.surgeon$dispatch("70", new Object[]{this});
        }
        // Foreground means resumed and not hidden, using the flag kept by onHiddenChanged.
        return isResumed() && !isHidden;
    }

    @Override
    public boolean isOnlyCallback() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "66")) {
            return (boolean) iSurgeon.surgeon$dispatch("66", new Object[]{this});
        }
        return false;
    }

    /**
     * These LoginListener callbacks only dispatch. The fragment reacts to login changes through
     * the LoginStatusHolder event handler instead.
     */
    @Override
    public void success() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "63")) {
            iSurgeon.surgeon$dispatch("63", new Object[]{this});
        }
    }

    @Override
    public void weedout() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "65")) {
            iSurgeon.surgeon$dispatch("65", new Object[]{this});
        }
    }

    @Override
    public void failured() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "62")) {
            iSurgeon.surgeon$dispatch("62", new Object[]{this});
        }
    }

    @Override
    public void cancel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "64")) {
            iSurgeon.surgeon$dispatch("64", new Object[]{this});
        }
    }

    private Long getNowDay() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "68")) {
            return (Long) iSurgeon.surgeon$dispatch("68", new Object[]{this});
        }
        // Rounds the current time down to a whole day in epoch seconds and returns it in
        // milliseconds. For example, 90000 s gives 86400 s, which is returned as 86400000.
        long currentTime = System.currentTimeMillis() / 1000;
        return (currentTime - (currentTime % (24 * 60 * 60))) * 1000;
    }

    private void loadDataWhenInteractive() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "44")) {
            iSurgeon.surgeon$dispatch("44", new Object[]{this});
            return;
        }
        // Loads immediately only when RESUMED. Otherwise the load is postponed through
        // needLoadDataWhenResume, which onResume consumes.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            loadData();
        } else {
            needLoadDataWhenResume = true;
        }
    }

    /**
     * 返回键双击回调
     */
    @Override
    public void onBackToLauncher() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "61")) {
            iSurgeon.surgeon$dispatch("61", new Object[]{this});
            return;
        }
        // Read and cleared by the next onResume, which then reloads through
        // refreshCurrentFragment.
        mIsBackDoubleClick = true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeAnimationChangeEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "52")) {
            iSurgeon.surgeon$dispatch("52", new Object[]{this, event});
        }
    }


    private void needRenderTheme(String imgUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            iSurgeon.surgeon$dispatch("23", new Object[]{this, imgUrl});
            return;
        }
        // Skips the change when the container already has a background and its header-background
        // tag equals this URL. onDestroyView clears that tag so a new view renders the image
        // again.
        Object bgImageTag = mLayoutContainer.getTag(R.id.main_header_bg);
        if (bgImageTag != null && mLayoutContainer.getBackground() != null && TextUtils.equals(imgUrl, bgImageTag.toString())) {
            return;
        }
        mLayoutContainer.changeThemeImage(imgUrl);
    }

    /**
     * False until onHomeInteractive. It gates login-event handling, the hot-word refresh in
     * onResume, and the container notification at the end of loadData.
     */
    protected boolean isInteractive = false;
    /**
     * Set by loadDataWhenInteractive when the fragment was not resumed; onResume loads once and
     * clears it.
     */
    private boolean needLoadDataWhenResume = false;

}
