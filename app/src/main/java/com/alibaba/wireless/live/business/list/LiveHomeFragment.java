/*
 * Builds the live-list home screen: a tab bar over a pager of child fragments, a title bar with
 * avatar, camera menu and search, and a notice bar that rotates through messages. onCreate picks
 * the page URL, onCreateView reads cached tab data and starts a network request, and the network
 * callback posts initView, which builds the tabs and pager from whichever data it ends with. The
 * shared field curTabId decides whether the video feed plays or pauses on visibility, scroll and
 * tab changes, and whether the notice bar is refreshed. The notice bar loops: getTipsData leads to
 * callBarData, which fills a queue; setTipsData shows its head; onMarqueeComplete drops the head
 * and shows the next entry until the queue is empty or stopBarAnimetion is set.
 */
package com.alibaba.wireless.live.business.list;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.R;
import com.alibaba.wireless.compute.interactive.FragmentInteractive;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.container.ut.BaseNativeFragment;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.cybertron.bundle.tabpreload.IPreloadFragment;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.business.home.Tab2ViewPager;
import com.alibaba.wireless.live.business.list.mtop.LiveListTabData;
import com.alibaba.wireless.live.business.list.tab.LiveListPagerAdapter;
import com.alibaba.wireless.live.business.list.tab.Tab2LiveListTabLayout;
import com.alibaba.wireless.live.business.list.tab.Tab2UserInfo;
import com.alibaba.wireless.live.business.list.widget.LiveHomePopupWindow;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.core.LiveBusinessApi;
import com.alibaba.wireless.live.util.SPLiveHelper;
import com.alibaba.wireless.live.util.UpViewPageEvent;
import com.alibaba.wireless.live.view.gift.data.GiftNoticeBarData;
import com.alibaba.wireless.live.view.gift.event.GiftBarNoticeUtils;
import com.alibaba.wireless.live.view.gift.event.NoticeBarMsgInterface;
import com.alibaba.wireless.live.view.gift.view.MarqueeTextView;
import com.alibaba.wireless.livecore.bridge.VideoStatusEvent;
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager;
import com.alibaba.wireless.livecore.event.HomeTabVideoController;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.view.HomeBarRedDot;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Receives notice-bar messages through callBarData (NoticeBarMsgInterface) and the end of each
 * marquee scroll through onMarqueeComplete, which together drive the notice rotation.
 */
public class LiveHomeFragment extends BaseNativeFragment implements NoticeBarMsgInterface,
        MarqueeTextView.OnMarqueeCompleteListener {

    /**
     * Tab id for which tab selection and unselection post InteractiveEvent 5053 with "selected" or
     * "unSelected".
     */
    private static String RECOMMEND = "video";
    /**
     * Id of the video feed tab. Some checks compare it with equalsIgnoreCase, while pageAppear,
     * onHiddenChanged and the scroll listener compare the literal "liveVideoFeeds" exactly.
     */
    private static String VIDEO_FEEDS = "liveVideoFeeds";

    private ViewGroup tabTitleBar;
    private Tab2LiveListTabLayout tabLayout;
    private Tab2ViewPager viewPager;
    private LinearLayout coverView;
    private FrameLayout mCameraArea;
    private ViewGroup mSearchArea;
    /**
     * Tab configuration. The cache read sets it first and the network callback replaces it;
     * initView and the tab listener read it after that.
     */
    public LiveListTabData mLiveListTabData;
    private LiveListPagerAdapter adapter;
    /**
     * Source of the optional tabId query parameter that picks the first tab, and also sent with
     * the tab-list request.
     */
    public String urlFromIntent;
    /**
     * Keeps setupWithViewPager to a single call even if initView runs more than once.
     */
    private boolean isSetViewPage;
    private RelativeLayout mAvatarArea;
    private AlibabaImageView mAvatarIcon;
    private HomeBarRedDot mRedDot;
    private FrameLayout rootView;
    /**
     * Static, so the value copied from the most recent tab data is shared by every instance.
     */
    public static boolean isNewUser;
    /**
     * When true at the time the network data arrives, the callback caches the new data but returns
     * before posting initView.
     */
    private boolean renderFromCache;

    /**
     * Id of the tab currently shown. Set in initView and onTabSelected; read to decide video play
     * or pause and notice-bar refreshes.
     */
    private String curTabId;
    private LiveHomePopupWindow mLiveHomePopupWindow;
    private Tab2UserInfo mUserInfo;
    private ImageView mBackBtn;
    private ImageView mGuideView;
    FragmentInteractive fragmentInteractive;

    private TextView textBtn;
    private MarqueeTextView title;
    /**
     * Queue of notice entries. setTipsData shows index 0 without removing it; only
     * onMarqueeComplete removes entries, and onPause empties it.
     */
    private LinkedList<GiftNoticeBarData> giftTopNotifyList;
    private AlibabaImageView imageView, floatImg;
    private RelativeLayout gift_rel_notify;
    private LinearLayout lin_bar_root;
    /**
     * When true, the current marquee finishes but onMarqueeComplete hides the bar instead of
     * moving to the next entry.
     */
    private boolean stopBarAnimetion;
    /**
     * Fetches notice messages asynchronously and returns them through callBarData; created in
     * onViewCreated.
     */
    private GiftBarNoticeUtils giftBarNoticeUtils;

    /**
     * Sets no arguments. onCreate and initUserClick read linkUrl and showBack from getArguments,
     * so a caller supplies them with setArguments.
     */
    public static Fragment newInstance() {
        LiveHomeFragment fragment = new LiveHomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-empty linkUrl argument wins. Otherwise a fixed page URL is used, and later parsed
        // for tabId and sent with the tab-list request.
        Bundle bundle = getArguments();
        if (bundle.getString("linkUrl") != null && !TextUtils.isEmpty(bundle.getString("linkUrl"))) {
            urlFromIntent = bundle.getString("linkUrl");
        } else {
            urlFromIntent = "https://cybert.m.market.example/page/live.html?sceneName=live_list" +
                    "&resourceId=28651&traceId=213fcb1c16605565409762001ebbf9" +
                    "&spm=a262eq.12498934/scene_v10zhy_normal_wcspagebottom.12974951012879.0/scm_20200801cbucupid-19854743-30575058-0&__track_uuid=12974951012879&scm=20200801cbucupid.19854743.30575058.0";
        }

        // Page tracking hook, run once per creation.
        DataTrack.getInstance().pageSkip(this);
        //onCreate的时候，总是需要显示一下Guide
        needShowGuide = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are taken from its own XML
        // rather than from the container.
        View root = inflater.inflate(R.layout.home_live_fragment_list_beta, null);
        initViews(root);
        root.setBackgroundColor(Color.WHITE);

        // Light status bar, layout drawn under the status bar, and status bar colour 0, which is
        // fully transparent in ARGB.
        fullScreen(getActivity(), false, 0);

        // Cleared before the fetch, so the network callback renders unless something sets the flag
        // before the response arrives.
        renderFromCache = false;
        // The cache part runs synchronously and only fills mLiveListTabData; rendering waits for
        // the asynchronous network callback.
        fetchLiveListTabData(root);
        fragmentInteractive = InteractiveManager.getInstance().getFragmentInteractive();

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, after initViews, and before getTipsData, so callBarData and onPause always
        // find a list.
        giftTopNotifyList = new LinkedList<>();
//        加载GiftBarNoticeUtils
        giftBarNoticeUtils = new GiftBarNoticeUtils(getContext());
        // Registers this fragment to receive results in callBarData.
        giftBarNoticeUtils.setCallBarMsgBack(this);
        // Each completed scroll calls onMarqueeComplete, which moves the notice queue forward.
        title.setOnMarqueeCompleteListener(this);
        // First notice request. Its answer arrives later in callBarData.
        getTipsData();
    }

    /**
     * On return to the page, the feed tab restarts its player and reports "play"; any other tab
     * hides the video cover.
     */
    @Override
    public void pageAppear() {
        super.pageAppear();
        if ("liveVideoFeeds".equals(curTabId)) {
            if (HomeCurrentPageManager.getInstance().getCurrentPage() != null) {
                HomeCurrentPageManager.getInstance().getCurrentPage().startVideo();
            }
            VideoStatusEvent.postUsualStatus("play");
        } else {
            setCoverVisibility(false);
        }
    }

    /**
     * Null-safe, because callers can run before initViews has set coverView.
     */
    private void setCoverVisibility(boolean show) {
        if (coverView != null) {
            coverView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Pauses the current video controller whatever tab is selected.
     */
    @Override
    public void pageDisAppear() {
        super.pageDisAppear();
        if (HomeCurrentPageManager.getInstance().getCurrentPage() != null) {
            HomeCurrentPageManager.getInstance().getCurrentPage().pauseVideo();
        }
    }

    /**
     * Limits the guide to one showing per onCreate, which sets this back to true.
     */
    private boolean needShowGuide = true;
    /**
     * Default used when reading the stored guide counter. It is 0 unless checkIfNeedInitGuideCount
     * seeded the counter in this instance, in which case it is 3.
     */
    private int mLastGuideCount = 0;

    /**
     * The counter under "tab_guide" is the number of showings left, decremented each time the
     * guide appears. First run: it is seeded to 3, the guide shows and 2 is stored; later
     * creations store 1 and then 0, after which the guide never appears.
     */
    private void showGuideView() {
        checkIfNeedInitGuideCount();
        int t = SPLiveHelper.getInt(getContext(), "tab_guide", mLastGuideCount);
        if (t <= 0) {
            return;
        }
        // An already visible guide is left alone, so the counter is not decremented twice.
        if (mGuideView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (needShowGuide) {
            SPLiveHelper.setInt(getContext(), "tab_guide", t - 1);
            mGuideView.setVisibility(View.VISIBLE);
            needShowGuide = false;
            // A tap on the guide hides it; nothing else hides it except renderUserInfo when there
            // are no user operations.
            mGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGuideView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * -2 is a sentinel meaning the key was never written. Only then is the counter seeded with 3;
     * an existing 0 stays 0.
     */
    private void checkIfNeedInitGuideCount() {
        int t = SPLiveHelper.getInt(getContext(), "tab_guide", -2);
        if (t == -2) {
            mLastGuideCount = 3;
            SPLiveHelper.setInt(getContext(), "tab_guide", mLastGuideCount);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The queue is emptied here, so when the fragment is shown again onHiddenChanged sees size
        // 0 and fetches fresh data instead of replaying old entries.
        giftTopNotifyList.clear();
        stopAnime();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwarded by hand, because Android only dispatches onHiddenChanged to the fragment whose
        // hidden state changed, not to its children.
        notifyChildFragmentHiddenChanged(hidden);
        if ("video".equals(curTabId) ||
                "live".equals(curTabId) ||
                "follow".equals(curTabId)) {//有笑点的tab
            // Hiding only sets the stop flag. Showing clears it and either fetches new notices or
            // redisplays the current head of the queue.
            if (hidden) {
                stopAnime();
            } else {
                stopBarAnimetion = false;
                if (giftTopNotifyList.size() == 0) {
                    getTipsData();
                } else {
                    setTipsData(giftTopNotifyList);
                }
            }
        }
        if ("liveVideoFeeds".equals(curTabId)) {
            if (!hidden) {
                // Tells listeners whether the feed tab is now on screen: true when shown, false
                // when hidden.
                EventBus.getDefault().post(new UpViewPageEvent(true));
            } else {
                EventBus.getDefault().post(new UpViewPageEvent(false));
            }
        }
        HomeTabVideoController homeTabVideoController = HomeCurrentPageManager.getInstance().getCurrentPage();
        if (!hidden) {
            if (homeTabVideoController != null && "liveVideoFeeds".equals(curTabId)) {
                // Playback restarts only when the feed tab is current; pausing does not check the
                // tab.
                homeTabVideoController.startVideo();
            }
        } else {
            //暂停播放的时候不需要判断当前选中的tab
            if (homeTabVideoController != null) {
                homeTabVideoController.pauseVideo();
            }
        }
        // Posted on every visibility change, whatever tab is current, as event 5053 with the new
        // state.
        String state = hidden ? "unSelected" : "selected";
        LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5053, state));
    }

    /***
     * 设置全屏式
     *
     * @param activity    活动
     * @param isDarkBg    状态栏背景是否为暗色,false:亮色状态栏、深色文字(默认)；true:暗色打底的白字状态栏。（Android 6.0）
     * @param statusBarBg 设置状态栏的背景色，暂不支持设置半透明状态栏
     */
    private void fullScreen(Activity activity, boolean isDarkBg, int statusBarBg) {
        // Only runs on API 21 and above; older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            // Starts from the current flags so that unrelated system UI flags are kept.
            int option = decorView.getSystemUiVisibility();
            //根据背景切换状态栏文字颜色
            if (isDarkBg) {
                option &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            //布局延伸到状态栏下，即全屏
            option |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            // setStatusBarColor only takes effect while this window flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarBg);
        }
    }

    private ImageService imageService;

    public LiveHomeFragment() {
        // ImageService obtained once at construction, used by setTipsData and dealTabIcon.
        imageService = ServiceManager.get(ImageService.class);
    }

    /**
     * Smallest page offset fraction that counts as moving toward a page during a drag.
     */
    private final float mSwiperThreshold = 0.001F;
    /**
     * Last scroll state reported by the pager; triggerPreload acts only while it is
     * SCROLL_STATE_DRAGGING.
     */
    private int mPageScrollState = 0;
    /**
     * Page positions already sent for preload. Nothing in this class clears it, so each position
     * is requested at most once per instance.
     */
    private final List<Integer> mHasPreloaded = new ArrayList<>();

    /**
     * Only looks up views; no data is needed yet, which lets onViewCreated wire the marquee
     * listener before the tab data arrives.
     */
    private void initViews(View root) {
        tabTitleBar = (ViewGroup) root.findViewById(R.id.tab_title_bar);
        tabLayout = (Tab2LiveListTabLayout) root.findViewById(R.id.home_tab_layout);
        viewPager = (Tab2ViewPager) root.findViewById(R.id.view_pager);
        coverView = (LinearLayout) root.findViewById(R.id.cover_video);
        mAvatarIcon = (AlibabaImageView) root.findViewById(R.id.avatar_area_icon);
        mAvatarArea = (RelativeLayout) root.findViewById(R.id.avatar_area);
        mCameraArea = (FrameLayout) root.findViewById(R.id.camera_area);
        mRedDot = (HomeBarRedDot) root.findViewById(R.id.red_dot);
        // Avatar is drawn as a circle.
        mAvatarIcon.setRoundAsCircle();
        rootView = (FrameLayout) root.findViewById(R.id.live_list_root_layout);
        mGuideView = (ImageView) root.findViewById(R.id.guide_view);

        mBackBtn = (ImageView) root.findViewById(R.id.back_btn);

        imageView = (AlibabaImageView) root.findViewById(R.id.image_title);
        title = (MarqueeTextView) root.findViewById(R.id.dialog_text);
        textBtn = (TextView) root.findViewById(R.id.dialog_btn);
        gift_rel_notify = (RelativeLayout) root.findViewById(R.id.gift_rel_notify);
        lin_bar_root = (LinearLayout) root.findViewById(R.id.lin_bar_root);

        floatImg = (AlibabaImageView)root.findViewById(R.id.float_img);
    }

    /**
     * Runs after the tab data exists, from the network callback through Handler_. dealTabIcon runs
     * before the adapter gets the tab list, so tabs with an image URL already have blank titles
     * when the pages are created.
     */
    public void initView(View root) {
        initTabLayout(root);
        initSearchArea(root);
        initUserClick();
        dealTabIcon();

        // Child fragment manager, so the pages are nested in this fragment and are what
        // triggerPreload and notifyChildFragmentHiddenChanged reach.
        adapter = new LiveListPagerAdapter(getChildFragmentManager());
        adapter.setTabDOList(mLiveListTabData.tabs);
        adapter.setTabHeight(44);

        try {
            // Writes ViewPager's private mCurItem by reflection before the adapter is attached, so
            // the first populate builds pages around the selected tab rather than around index 0.
            // A NullPointerException here only shows a network-error toast.
            AliReflect.fieldSet(ViewPager.class, viewPager, "mCurItem", getSelectedTabIndex(mLiveListTabData));
        } catch (NullPointerException e) {
            e.printStackTrace();
            ToastUtil.showToast("网络错误, 请检查网络");
        }
        // An adapter is attached only once; later calls leave the existing one in place.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        }
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);

        if (!isSetViewPage) {
            tabLayout.setupWithViewPager(viewPager);
            isSetViewPage = true;
        }

        // Public setCurrentItem as well, so the tab layout connected above also moves to the
        // selected tab.
        viewPager.setCurrentItem(getSelectedTabIndex(mLiveListTabData));

        // The enter-video flag starts true only when the first tab is the feed. The scroll
        // listener uses a false value to refresh the player on its first arrival at the feed.
        if (isVideoFeeds(mLiveListTabData)) {
            HomeCurrentPageManager.getInstance().setEnterVideo(true);
            setCoverVisibility(true);
        } else {
            HomeCurrentPageManager.getInstance().setEnterVideo(false);
            setCoverVisibility(false);
        }
        try {
            // An empty tab list or other failure is ignored, and curTabId keeps its previous
            // value.
            curTabId = mLiveListTabData.tabs.get(getSelectedTabIndex(mLiveListTabData)).tabId;
        } catch (Exception ignored) {

        }
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Reported on every scroll frame; triggerPreload filters by drag state and the
                // preloaded list.
                triggerPreload(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Stored first, because triggerPreload reads it on the next onPageScrolled.
                mPageScrollState = state;
                HomeTabVideoController homeTabVideoController = HomeCurrentPageManager.getInstance().getCurrentPage();
                //首页滑动到liveVideoFeeds的时候，播放器是暂停状态，需要开启
                if (state == ViewPager.SCROLL_STATE_IDLE && "liveVideoFeeds".equals(curTabId)) {

                    // The player is refreshed only the first time the pager comes to rest on the
                    // feed when the enter-video flag is false; setting the flag stops repeat
                    // refreshes.
                    if (!HomeCurrentPageManager.getInstance().getEnterVideo()) {
                        if (homeTabVideoController != null) {
                            homeTabVideoController.refreshVidePlay();
                        }
                        HomeCurrentPageManager.getInstance().setEnterVideo(true);
                    }
                    if (homeTabVideoController != null) {
                        homeTabVideoController.startVideo();
                    }
                    VideoStatusEvent.postUsualStatus("play");
                } else {
                    if (homeTabVideoController != null) {
                        homeTabVideoController.pauseVideo();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                curPosition = position;
                if ("video".equals(curTabId) ||
                        "live".equals(curTabId) ||
                        "follow".equals(curTabId)) {//有笑点的tab
                    stopBarAnimetion = false;
                    // On tabs that carry the notice bar, a refetch happens only when the queue is
                    // empty; a non-empty queue keeps rotating.
                    if (giftTopNotifyList.size() == 0) {
                        getTipsData();
                    }
                }
            }
        });
        // Fetched after the pager and tab layout exist, because responses write counts into tab
        // views by index.
        initTabLayoutRedDotInfo();
        // Runs last, after the tab list is final, so it sees whether a feed tab exists.
        hideAvatarAndCamera();
    }

    /**
     * 获取每个设置了DsId的Tab的红点信息
     */
    private void initTabLayoutRedDotInfo() {
        if (mLiveListTabData != null && mLiveListTabData.tabs != null) {
            for (int i = 0; i < mLiveListTabData.tabs.size(); i++) {
                LiveListTabData.TabDO tab = mLiveListTabData.tabs.get(i);
                int dsId = tab.dsId;
                if (dsId > 0) {
                    fetchRedDotInfo(dsId, i);
                }
            }
        }
    }

    /**
     * The model must be a String of digits. Integer.parseInt throws NumberFormatException on
     * anything else, and any other result shape is ignored.
     */
    private void fetchRedDotInfo(int dsId, final int tabIndex) {
        LiveBusiness.getTabRedDotInfo(dsId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    if (netResult.data instanceof MtopResponseData) {
                        final MtopResponseData data = (MtopResponseData) netResult.data;
                        if (data.getModel() instanceof String) {
                            final int num = Integer.parseInt((String) data.getModel());
                            // The tab view is updated inside a Runnable posted to Handler_, not
                            // directly in the network callback.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    tabLayout.setNum(tabIndex, num, false);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onProgress(String msg, int status, int total) {

            }
        });
    }

    /**
     * Reads data.result.success and data.result.unreadCnt. A count of 0 hides the dot, a positive
     * count shows it with the number, and a negative count changes nothing.
     */
    private void fetchAvatarRedDot() {
        LiveBusinessApi.queryRedDotService(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    if (netResult.getData() instanceof POJOResponse) {
                        final POJOResponse pojoResponse = (POJOResponse) netResult.getData();
                        JSONObject status = pojoResponse.getData();
                        if (status == null) {
                            return;
                        }

                        JSONObject result = status.getJSONObject("result");
                        // These early returns on missing or unsuccessful data end quietly, without
                        // the error log below.
                        if (result == null) { return; }
                        if (!result.getBoolean("success")) {
                            return;
                        }

                        final int unreadCnt = result.getInteger("unreadCnt");
                        if (unreadCnt < 0) {
                            return;
                        }
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (unreadCnt == 0) {
                                    mRedDot.setVisibility(View.GONE);
                                } else {
                                    mRedDot.setVisibility(View.VISIBLE);
                                    mRedDot.setNum(unreadCnt, true, true);
                                }
                            }
                        });
                        return;
                    }
                }
                // Reached only when the request failed or the payload was not a POJOResponse.
                TLog.loge("DIVINE_LIVE", "TAB2", "fetchAvatarRedDot error:" + netResult);
            }

            @Override
            public void onProgress(String msg, int status, int total) {

            }
        });
    }

    /**
     * Example: dragging from page 2 toward page 3 with offset 0.3 gives position 2. 0.3 >= 0.001
     * adds 3, and 1 - 0.3 = 0.7 >= 0.001 adds 2, so the pool is [3, 2] unless either was already
     * sent. Every child fragment that implements IPreloadFragment receives the pool.
     */
    private void triggerPreload(int position, float positionOffset) {
        if (mPageScrollState != ViewPager.SCROLL_STATE_DRAGGING) { return; }
        // Both neighbours already requested, so there is nothing to do.
        if (mHasPreloaded.contains(position) && mHasPreloaded.contains(position + 1)) {return;}
        List<Integer> preloadPoll = new ArrayList<>();
        if (positionOffset >= mSwiperThreshold && !mHasPreloaded.contains(position + 1)) {
            preloadPoll.add(position + 1);
        }
        if ((1.0F - positionOffset) >= mSwiperThreshold && !mHasPreloaded.contains(position)) {
            preloadPoll.add(position);
        }
        if (preloadPoll.size() <= 0) return;
        // Positions are marked before dispatch, so they are not sent again even if no child
        // implements IPreloadFragment.
        mHasPreloaded.addAll(preloadPoll);
        FragmentManager fm = getChildFragmentManager();
        if (fm == null) return;
        List<Fragment> current = getChildFragmentManager().getFragments();
        if (current == null) return;
        for (Fragment fragment :
                current) {
            if (fragment instanceof IPreloadFragment) {
                ((IPreloadFragment) fragment).preload(preloadPoll);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // User info and the avatar red dot are requested again on every resume, so they reflect
        // changes made on other screens.
        fetchUserInfo();
        fetchAvatarRedDot();
    }

    private void fetchLiveListTabData(View root) {
        // The cache read runs first and synchronously; the network request always follows.
        fetchLiveListTabDataFromCache(root);
        fetchLiveListTabDataFromNet(root);
    }

    private void fetchLiveListTabDataFromCache(View root) {
        // Reads the same key the network callback writes to.
        LiveListTabData cache = (LiveListTabData) BackupStore.getInstance().getCache("LiveListTabInfoTab2");
        if (cache == null) {
            renderFromCache = false;
            return;
        }
        renderFromCache = false;
        // Cached data is only stored here, not rendered. If the network request fails, the
        // callback renders this cached copy, because mLiveListTabData is then already non-null.
        mLiveListTabData = cache;
        isNewUser = cache.isNewUser;
    }

    /**
     * Title bar background uses the image, then the colour. The root background uses the image,
     * then the colour, then a default drawable. Returns early if views or data are missing.
     */
    private void initTabLayout(final View root) {
        if (tabTitleBar == null || tabLayout == null || mLiveListTabData == null) {
            return;
        }
        ImageService imageService = ServiceManager.get(ImageService.class);
        if (!TextUtils.isEmpty(mLiveListTabData.backgroundImage)) {
            imageService.asynDownloadImageData(mLiveListTabData.backgroundImage, new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean isCache) {
                    // Images download asynchronously. A fragment that is no longer attached has no
                    // context or activity, so the result is dropped.
                    if (getContext() == null || getActivity() == null) {
                        return;
                    }
                    Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    final Drawable d = new BitmapDrawable(getResources(), bm);
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            tabTitleBar.setBackground(d);
                        }
                    });
                }
            });
        } else if (!TextUtils.isEmpty(mLiveListTabData.backgroundColor)) {
            tabTitleBar.setBackgroundColor(Color.parseColor(mLiveListTabData.backgroundColor));
        }

        if (!TextUtils.isEmpty(mLiveListTabData.parentBackgroundImage)) {
            imageService.asynDownloadImageData(mLiveListTabData.parentBackgroundImage, new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean isCache) {
                    if (getContext() == null || getActivity() == null) {
                        return;
                    }
                    Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    final Drawable d = new BitmapDrawable(getResources(), bm);
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            root.setBackground(d);
                        }
                    });
                }
            });
        } else if (!TextUtils.isEmpty(mLiveListTabData.parentBackgroundColor)) {
            root.setBackgroundColor(Color.parseColor(mLiveListTabData.parentBackgroundColor));
        } else {
            root.setBackgroundResource(R.drawable.bg_live_list_normal);
        }

        // Hiding the indicator means setting its height to 0 in the data object itself, so later
        // code reading indicatorHeight also sees 0.
        if (!mLiveListTabData.showIndicator) {
            mLiveListTabData.indicatorHeight = 0;
        }
        tabLayout.setSelectedTabIndicatorHeight(DisplayUtil.dipToPixel(mLiveListTabData.indicatorHeight));
        tabLayout.setTabLayoutHeight(DisplayUtil.dipToPixel(44.0F));

        // Text colours and sizes come from the selected tab's entry. Color.parseColor throws
        // IllegalArgumentException for strings it cannot parse.
        LiveListTabData.TabDO tabDO = mLiveListTabData.tabs.get(getSelectedTabIndex(mLiveListTabData));
        tabLayout.setTabTextColors(Color.parseColor(tabDO.titleColor), Color.parseColor(tabDO.selectedTitleColor));

        tabLayout.setTabMode(1);
        // The selected size comes first. Both go through the local float dipToPixel, not
        // DisplayUtil.
        tabLayout.setTabTextSize(dipToPixel(tabDO.selectedTitleFontSize), dipToPixel(tabDO.titleFontSize));
        toggleTabLayoutContainerMode();
    }

    /**
     * If any non-empty tab title is longer than 3 characters, the layout's container mode is
     * toggled off. Example: titles of 2 and 4 characters cause the toggle; titles of 2 and 3 leave
     * the default.
     */
    private void toggleTabLayoutContainerMode() {
        List<LiveListTabData.TabDO> tabs = mLiveListTabData.tabs;
        if (tabs == null || tabs.isEmpty()) { return; }
        if (tabLayout == null) {
            return;
        }
        boolean hasMoreThan3ContentsInATab = false;
        for (LiveListTabData.TabDO tab : tabs) {
            if (!TextUtils.isEmpty(tab.title) && tab.title.length() > 3) {
                hasMoreThan3ContentsInATab = true;
                break;
            }
        }
        if (!hasMoreThan3ContentsInATab) {
            return;
        }
        tabLayout.toggleContainerMode(false);
    }

    /**
     * Set when the tab list contains the feed tab. renderUserInfo then keeps the avatar and camera
     * hidden.
     */
    private boolean shotLiveFeed = false;

    /**
     * With a feed tab, both the camera and the avatar are hidden. Otherwise only the avatar is
     * made visible, and the camera waits for renderUserInfo.
     */
    private void hideAvatarAndCamera() {
        LiveListTabData tabData = mLiveListTabData;
        if (mCameraArea == null || mAvatarArea == null || tabData == null || tabData.tabs == null) {
            return;
        }
        boolean hasFeedTab = false;
        for (LiveListTabData.TabDO tab : tabData.tabs) {
            if (tab.tabId.equalsIgnoreCase(VIDEO_FEEDS)) {
                hasFeedTab = true; break;
            }
        }
        if (hasFeedTab) {
            shotLiveFeed = true;
            mCameraArea.setVisibility(View.GONE);
            mAvatarArea.setVisibility(View.GONE);
            return;
        }
        mAvatarArea.setVisibility(View.VISIBLE);
    }

    /**
     * Returns density times dp plus 0.5, so a caller that truncates gets a rounded value. Example:
     * density 3 and 14 dp give 42.5.
     */
    private float dipToPixel(float pop) {
        float density = AppBaseUtil.getApplication().getResources().getDisplayMetrics().density;
        return pop * density + 0.5f;
    }

    /**
     * With a tabId in the URL, only a tab with that exact id counts and selected flags are
     * ignored. Without one, the first selected tab wins; otherwise 0. Example: tabs [a,
     * b(selected), c] give 2 for tabId=c, 1 with no tabId, 0 for tabId=x.
     */
    private int getSelectedTabIndex(LiveListTabData liveListTabData) {
        if (liveListTabData == null || liveListTabData.tabs == null) { return 0;}
        String urlTabId = getTabIdFromUrl(urlFromIntent);

        for (int i = 0; i < mLiveListTabData.tabs.size(); i++) {
            LiveListTabData.TabDO tabDO = mLiveListTabData.tabs.get(i);
            if (!TextUtils.isEmpty(urlTabId)) {
                if (TextUtils.equals(tabDO.tabId, urlTabId)) {
                    return i;
                } else {
                    continue;
                }
            }
            if (tabDO.selected) {
                return i;
            }
        }

        return 0;
    }

    /**
     * With a URL tabId, the answer is true exactly when that id equals the feed id, ignoring case
     * and whether such a tab exists, provided the list is not empty. Without one, it is true if
     * any selected tab has the feed id.
     */
    private boolean isVideoFeeds(LiveListTabData liveListTabData) {
        if (liveListTabData == null || liveListTabData.tabs == null) { return false;}
        String urlTabId = getTabIdFromUrl(urlFromIntent);

        for (int i = 0; i < mLiveListTabData.tabs.size(); i++) {
            LiveListTabData.TabDO tabDO = mLiveListTabData.tabs.get(i);
            if (!TextUtils.isEmpty(urlTabId)) {
                // 注意Tab默认的时候，也会有这个嫌疑，这种场景一定要Hack清楚。虽然误判，但是也会直接跳转到eed流，凑合着用哈。
                if (urlTabId.equalsIgnoreCase(VIDEO_FEEDS)) {
                    return true;
                } else {
                    continue;
                }
            }
            if (tabDO.selected) {
                if (tabDO.tabId != null && tabDO.tabId.equalsIgnoreCase(VIDEO_FEEDS)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Returns null when the URL is empty or has no tabId parameter.
     */
    private String getTabIdFromUrl(String urlFromIntent) {
        if (!TextUtils.isEmpty(urlFromIntent)) {
            Uri uri = Uri.parse(urlFromIntent);
            return uri.getQueryParameter("tabId");
        }
        return null;
    }

    private void initUserClick() {
        // The avatar opens the user's link, using the info kept by renderUserInfo, or shows a
        // toast while that info or its link is missing.
        mAvatarArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tab2UserInfo info = mUserInfo;
                if (info == null || info.userInfo == null || info.userInfo.linkUrl == null) {
                    ToastUtil.showToast("用户信息获取失败！");
                    return;
                }
                Activity activity = getActivity();
                Nav.from(activity).to(Uri.parse(info.userInfo.linkUrl));
            }
        });

        mCameraArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the popup that renderUserInfo creates, and toggles it on each tap.
                if (mLiveHomePopupWindow.isShowing()) {
                    mLiveHomePopupWindow.dismiss();
                } else {
                    mLiveHomePopupWindow.showAsDropDown(mCameraArea);
                }
            }
        });
        //返回按钮
        Bundle infoBundle = getArguments();
        // With showBack, the back button appears and the avatar moves 32 dp right. If the avatar's
        // params are not FrameLayout params, the return here also skips attaching the back
        // button's listener below.
        if (infoBundle != null && infoBundle.getBoolean("showBack")) {
            mBackBtn.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = mAvatarArea.getLayoutParams();
            if (!(params instanceof FrameLayout.LayoutParams)) { return; }
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) params;
            flp.leftMargin = DisplayUtil.dipToPixel(32.0F);
            mAvatarArea.setLayoutParams(flp);
        }
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // Finishes the activity only while it is neither destroyed nor finishing.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * The search area is optional in the layout. A tap opens a search input page and logs a click
     * event.
     */
    private void initSearchArea(View root) {
        mSearchArea = (ViewGroup) root.findViewById(R.id.search_area);
        if (mSearchArea == null) {
            return;
        }

        mSearchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = "http://search.m.market.example/input/index.htm?__useNewAkSearch__=true&searchScene=search_input_live&placeholder=试试搜主播/商品/房间号";
                Nav.from(getContext().getApplicationContext()).to(Uri.parse(uri));
                UTLog.pageButtonClick("Live_LiveListRoomNumClick");
            }
        });
    }

    private void fetchLiveListTabDataFromNet(final View root) {
        // Sent with the page URL and "tab2". Whatever the outcome, the callback ends by posting
        // initView, unless renderFromCache stops it after fresh data is cached.
        LiveBusinessApi.getTab2LiveListByFc(urlFromIntent, "tab2", new NetDataListener() {

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    if (netResult.data instanceof MtopResponseData) {
                        MtopResponseData data = (MtopResponseData) netResult.data;
                        // The cast only feeds the null check. Both data and model must be present
                        // to parse and cache; otherwise a default instance is used.
                        if ((HashMap<String, Object>) data.getData() != null && data.getModel() != null) {
                            mLiveListTabData = JSON.parseObject(data.getModel().toString(), LiveListTabData.class);
                            isNewUser = mLiveListTabData.isNewUser;
                            BackupStore.getInstance().putCache("LiveListTabInfoTab2", mLiveListTabData);
                            if(renderFromCache)
                                return;
                        } else {
                            mLiveListTabData = LiveListTabData.createDefaultInstance();
                        }
                    }
                }
                // On failure with no cached copy, default tab data lets initView still build a
                // screen.
                if (mLiveListTabData == null) {
                    mLiveListTabData = LiveListTabData.createDefaultInstance();
                }
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        initView(root);
                    }
                });
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    private void notifyChildFragmentHiddenChanged(boolean hidden) {
        if (adapter == null) {
            return;
        }
        // Only the page the adapter reports as current is told about the change.
        Fragment fragment = adapter.getCurrentFragment();
        if (fragment == null) {
            return;
        }
        fragment.onHiddenChanged(hidden);
    }

    /**
     * A failed request logs and shows a toast, a non-JSON payload and a non-empty errorMsg show
     * toasts, and in these cases nothing is rendered. A missing model renders null, which hides
     * the avatar and camera.
     */
    private void fetchUserInfo() {
        LiveBusinessApi.getTab2AvatarAndRedDotInfo(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (!(netResult.isSuccess() && netResult.isApiSuccess() && netResult.data instanceof POJOResponse)) {
                    TLog.loge("DIVINE_LIVE", "TAB2", "fetchAvatarAndRedDotInfo error:" + netResult);
                    ToastUtil.showToast("接口请求出错啦！");
                    return;
                }
                POJOResponse response = (POJOResponse) netResult.data;
                Object obj = response.getData();
                if (!(obj instanceof JSONObject)) {
                    ToastUtil.showToast("数据格式出错");
                    return;
                }
                JSONObject data = (JSONObject) obj;
                Object model = data.get("model");
                Object errorObj = data.get("errorMsg");
                // errorMsg is turned into a String, so non-string values also count as errors.
                String errorMsg = errorObj == null ? null : String.valueOf(errorObj);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.showToast(errorMsg);
                    return;
                }
                final Tab2UserInfo userInfo = model == null ? null
                        : JSONObject.parseObject(model.toString(), Tab2UserInfo.class);
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        renderUserInfo(userInfo);
                    }
                });
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * Null info, or a screen with a feed tab, hides both areas. A missing userInfo hides the
     * avatar, while an icon URL shows and loads it. User operations decide whether the camera and
     * guide appear.
     */
    private void renderUserInfo(final Tab2UserInfo info) {
        if (info == null || shotLiveFeed) {
            TLog.loge("DIVINE_LIVE", "TAB2", "userInfo is error:" + info + ",mLivePop:" + mLiveHomePopupWindow);
            if (mAvatarArea != null && mCameraArea != null){
                mAvatarArea.setVisibility(View.GONE);
                mCameraArea.setVisibility(View.GONE);
            }
            return;
        }
        if (mAvatarArea != null && info.userInfo == null) {
            mAvatarArea.setVisibility(View.GONE);
        } else if (mAvatarArea != null && info.userInfo.iconUrl != null) {
            mAvatarArea.setVisibility(View.VISIBLE);
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mAvatarIcon, info.userInfo.iconUrl);
        }
        if (info.userOperation == null) {
            mCameraArea.setVisibility(View.GONE);
            mGuideView.setVisibility(View.GONE);
        } else {
            mCameraArea.setVisibility(View.VISIBLE);
            showGuideView();
        }

        // The popup is created once and reused; its operation list is replaced on every call.
        if (mLiveHomePopupWindow == null) {
            mLiveHomePopupWindow = LiveHomePopupWindow.create(LiveHomePopupWindow.buildRoot(getContext()));
            mLiveHomePopupWindow.setFocusable(true);
            mLiveHomePopupWindow.setOutsideTouchable(true);
        }
        // Kept for the avatar click handler, which reads its linkUrl.
        mUserInfo = info;
        mLiveHomePopupWindow.setOperationList(info.userOperation);
    }

    @Override
    public void callBarData(boolean isGone, LinkedList<GiftNoticeBarData> giftNoticeBarDataList) {
        if (giftNoticeBarDataList.size() > 0) {
            giftTopNotifyList.clear();
            giftTopNotifyList.addAll(giftNoticeBarDataList);
            setTipsData(giftTopNotifyList);
        } else {
            lin_bar_root.setVisibility(View.GONE);
        }
    }

    /**
     * Only sets the flag. A running marquee keeps scrolling, and on completion onMarqueeComplete
     * hides the bar without advancing the queue.
     */
    private void stopAnime() {
        stopBarAnimetion = true;
    }

    /**
     * Asynchronous; results return through callBarData.
     */
    private void getTipsData() {
        giftBarNoticeUtils.getGiftNoticeBarMsg();
    }

    /**
     * Shows the head of the queue without removing it, logs an exposure, and slides the bar in
     * from 260 dp to the right over 500 ms. A null or empty queue hides the bar; a null head
     * returns with the bar unchanged.
     */
    private void setTipsData(final LinkedList<GiftNoticeBarData> tipsData) {
        if (tipsData != null) {
            if (tipsData.size() > 0) {
                GiftNoticeBarData giftNoticeBarData = tipsData.get(0);
                if (giftNoticeBarData == null) return;

                HashMap<String, String> map = new HashMap<>();
                map.put("userId", LoginStorage.getInstance().getUserId());
                DataTrack.getInstance().viewExpose("", "notification_show", 0L, map);
                String text = giftNoticeBarData.getGuideText();
                final String liveUrl = giftNoticeBarData.getLiveUrl();
                String visualUrl = giftNoticeBarData.getIconUrl();

                // Missing guide text becomes an empty string, so the marquee still runs and still
                // reports completion.
                if (TextUtils.isEmpty(text)) {
                    text = "";
                }

                title.setText(text);

                if (TextUtils.isEmpty(giftNoticeBarData.getButtonText())) {
                    textBtn.setText("去围观");
                } else {
                    textBtn.setText(giftNoticeBarData.getButtonText());
                }

                if (!TextUtils.isEmpty(visualUrl)) {
                    // A value not beginning with http or // is treated as a local path and wrapped
                    // in a file scheme before binding.
                    if (!visualUrl.startsWith("http") && !visualUrl.startsWith("https") && !visualUrl.startsWith("//")) {
                        visualUrl = SchemeInfo.wrapFile(visualUrl);
                    }
                    imageService.bindImage(imageView, visualUrl, Tools.dip2px(90.0F), Tools.dip2px(90.0F));
                }
                lin_bar_root.setVisibility(View.VISIBLE);
                int pos = DisplayUtil.dipToPixel(260.0F);
                TranslateAnimation t1 = new TranslateAnimation(pos, 0, 0, 0);
                t1.setFillAfter(false);
                t1.setDuration(500);
                lin_bar_root.setAnimation(t1);

                // Tapping the notice opens the entry's live URL and logs a click; an empty URL
                // does nothing.
                gift_rel_notify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(liveUrl)) {
                            Nav.from(getContext()).to(Uri.parse(liveUrl));
                            HashMap<String, String> map = new HashMap<>();
                            map.put("userId", LoginStorage.getInstance().getUserId());
                            DataTrack.getInstance().viewClick("", "notification_show_click", map);
                        }
                    }
                });
                // Done on every display, including when onHiddenChanged shows the same head again.
                giftBarNoticeUtils.setSpExpoRecord(giftNoticeBarData.getTimestamp());
                title.startFor0();
            } else {
                lin_bar_root.setVisibility(View.GONE);
            }
        } else {
            lin_bar_root.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMarqueeComplete() {
        lin_bar_root.setVisibility(View.GONE);
        if (!stopBarAnimetion) {
            if (giftTopNotifyList != null && giftTopNotifyList.size() > 0) {
                giftTopNotifyList.remove(0);
            }
            setTipsData(giftTopNotifyList);
        }
    }


    /**
     * A tab with an image URL has its title set to "" in the shared data, which the adapter and
     * onTabSelected's title check both see. Each tab with a float icon binds it into the single
     * floatImg, so the last such tab wins; its top margin is 40 dp if that tab also has an image,
     * otherwise 45 dp.
     */
    private void dealTabIcon(){
        for(int i = 0 ;i<mLiveListTabData.tabs.size();i++)
        {
            LiveListTabData.TabDO temp = mLiveListTabData.tabs.get(i);
            if(!TextUtils.isEmpty(temp.tabImageUrl))
            {
                mLiveListTabData.tabs.get(i).title="";
                tabLayout.setTabImageUrl(temp.tabImageUrl);
            }
            if(!TextUtils.isEmpty(temp.floatIconUrl))
            {
                tabLayout.setFloatIconUrl(temp.floatIconUrl);
                String url = temp.floatIconUrl;
                if(imageService!=null)
                {
                    floatImg.setVisibility(View.VISIBLE);
                    imageService.bindImage(floatImg,url);
                    //设置上边距
                    if(!TextUtils.isEmpty(temp.tabImageUrl))
                    {
                        ViewGroup.MarginLayoutParams mlp  = (ViewGroup.MarginLayoutParams) floatImg.getLayoutParams();
                        mlp.topMargin = DisplayUtil.dipToPixel(40.0F);
                        floatImg.setLayoutParams(mlp);
                    }
                    else
                    {
                        ViewGroup.MarginLayoutParams mlp  = (ViewGroup.MarginLayoutParams) floatImg.getLayoutParams();
                        mlp.topMargin = DisplayUtil.dipToPixel(45.0F);
                        floatImg.setLayoutParams(mlp);
                    }
                }

            }
        }
    }

    /**
     * Last page index from onPageSelected.
     */
    int curPosition = 0;
    /**
     * Tab selection moves the pager, updates curTabId, toggles the feed's video and cover, and
     * restyles the tab layout. The tab at each position is taken as mLiveListTabData.tabs at the
     * same index.
     */
    private final OnTabSelectedListener tabSelectedListener = new OnTabSelectedListener() {

        @Override
        public void onTabSelected(Tab tab) {
            int position = tab.getPosition();
            viewPager.setCurrentItem(position);
            Map<String, String> args = new HashMap<>();
            args.put("index", position+"");
            DataTrack.getInstance().viewClick("", "live_list_tab_Selected", args);
            if (mLiveListTabData != null && viewPager.getAdapter() != null) {
                LiveListTabData.TabDO tabDO = mLiveListTabData.tabs.get(position);
                // Styling and red-dot clearing below run only when the adapter's page title equals
                // this tab's title in the data.
                String title = (String)viewPager.getAdapter().getPageTitle(position);
                curTabId = tabDO.tabId;
                // Feed-tab visibility is announced on every selection, true or false.
                if (VIDEO_FEEDS.equalsIgnoreCase(tabDO.tabId)) {
                    EventBus.getDefault().post(new UpViewPageEvent(true));
                } else {
                    EventBus.getDefault().post(new UpViewPageEvent( false));
                }

                if (VIDEO_FEEDS.equalsIgnoreCase(tabDO.tabId)) {
                    if (HomeCurrentPageManager.getInstance().getCurrentPage() != null) {
                        HomeCurrentPageManager.getInstance().getCurrentPage().startVideo();
                        // Unlike pageAppear, "play" is reported only when a controller exists.
                        VideoStatusEvent.postUsualStatus("play");
                    }
                    setCoverVisibility(true);
                } else {
                    if (HomeCurrentPageManager.getInstance().getCurrentPage() != null) {
                        HomeCurrentPageManager.getInstance().getCurrentPage().pauseVideo();
                    }
                    setCoverVisibility(false);
                }

                //设置当前点击的tab的状态
                if (TextUtils.equals(tabDO.title, title)){
                    tabLayout.setTabTextColors(Color.parseColor(tabDO.titleColor), Color.parseColor(tabDO.selectedTitleColor));
                    if (mLiveListTabData.showIndicator) {
                        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabDO.selectedIndicatorColor));
                    }
                    if (tabDO.dsId > 0) {
                        // A tab with a red-dot source has its count reset through setNum with -1,
                        // and the update is passed to LiveBusiness.updateTabRedPoint.
                        tabLayout.setNum(position, -1, false);
                        LiveBusiness.updateTabRedPoint();
                    }
                }
            }
            // Checked after curTabId was updated above, so it refers to the newly selected tab.
            if(TextUtils.equals(RECOMMEND,curTabId))
            {
                LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5053, "selected"));
            }
        }

        @Override
        public void onTabUnselected(Tab tab) {
            // Compared exactly against curTabId, the value onTabSelected last stored.
            if(TextUtils.equals(VIDEO_FEEDS,curTabId)) {
                HomeTabVideoController homeTabVideoController = HomeCurrentPageManager.getInstance().getCurrentPage();
                if (homeTabVideoController != null) {
                    homeTabVideoController.notifyUnSelectedEvent();
                }
            }
            if(TextUtils.equals(RECOMMEND,curTabId))
            {
                LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5053, "unSelected"));
            }

        }

        @Override
        public void onTabReselected(Tab tab) {
        }

        @Override
        public void onTabClicked(Tab tab) {
        }
    };


    /**
     * true hides the float icon; false leaves it as it is.
     */
    public void CloseFloatIconEvent(boolean flag)
    {
        if(flag)
        {
            floatImg.setVisibility(View.GONE);
        }

    }

    @Override
    public String getPageName() {
        // Page name reported to tracking.
        return "Container_LiveHome";
    }

    @Override
    public boolean needBaseUt() {
        // false opts this page out of the base class's default tracking.
        return false;
    }

}
