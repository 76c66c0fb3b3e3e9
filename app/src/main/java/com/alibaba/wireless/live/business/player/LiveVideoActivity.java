/*
 * Runs a live-stream room screen: it gates entry on a valid login, reads the room's feed and host
 * ids and tracking parameters from the intent, builds the video frame and swipe layout, and starts
 * the shared video engine. Engine status callbacks reach onStatusChange, whose success case calls
 * showByStatus to pick live, replay, blocked or error display and to preload neighbouring rooms.
 * Vertical swipes go through roomSwitch, which fills the ordered liveRoomInfoMap, and
 * switchNextRoom, which picks the neighbour and restarts the engine. Time-shift events swap the
 * stream URL and restore it on return to live.
 */
package com.alibaba.wireless.live.business.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.bobo.config.BoBoEvent;
import com.alibaba.wireless.bobo.config.Env;
import com.alibaba.wireless.bobo.config.Event;
import com.alibaba.wireless.bobo.config.Scene;
import com.alibaba.wireless.bobo.monitor.BoBoTrace;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.LiveSDKInitializer;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponse;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponseData;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.core.LiveDataProvider;
import com.alibaba.wireless.live.frame.AliVideoFrame;
import com.alibaba.wireless.live.util.LiveSpaceXConfig;
import com.alibaba.wireless.live.util.LiveURLUtil;
import com.alibaba.wireless.live.util.SwitchPreloadDataAdapter;
import com.alibaba.wireless.live.util.TBLiveVideoEngineManager;
import com.alibaba.wireless.live.util.UrlQueryStorage;
import com.alibaba.wireless.live.view.LiveBlurImageView;
import com.taobao.uikit.extend.component.TBCircularProgress;
import com.alibaba.wireless.livecore.LiveScrollSwitch;
import com.alibaba.wireless.livecore.bean.EnterWPDataCenter;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.BottomComponent;
import com.alibaba.wireless.livecore.component.ButtonsComponent;
import com.alibaba.wireless.livecore.component.ChatComponent;
import com.alibaba.wireless.livecore.component.ChatNoticeComponent;
import com.alibaba.wireless.livecore.component.ExplainComponent;
import com.alibaba.wireless.livecore.component.FavorComponent;
import com.alibaba.wireless.livecore.component.SaySomethingComponent;
import com.alibaba.wireless.livecore.component.TopComponent;
import com.alibaba.wireless.livecore.component.TopNoticeComponent;
import com.alibaba.wireless.livecore.component.v2.BottomComponentV2;
import com.alibaba.wireless.livecore.component.v2.ButtonsComponentV2;
import com.alibaba.wireless.livecore.component.v2.FavorComponentV2;
import com.alibaba.wireless.livecore.component.v2.SaySomethingComponentV2;
import com.alibaba.wireless.livecore.component.v2.TopComponentV2;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.event.PowermsgCenter;
import com.alibaba.wireless.livecore.frame.PopFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.livecore.util.LiveH265Handler;
import com.alibaba.wireless.livecore.util.LivePerformanceUtils;
import com.alibaba.wireless.livecore.util.LiveVideoConstant;
import com.alibaba.wireless.livecore.util.spm.IPVManager;
import com.alibaba.wireless.livecore.view.ScrollableLayout;
import com.alibaba.wireless.livecore.view.TaoLiveKeyboardLayout;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.weex.DefWXNavigatorAdapter;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;
import com.taobao.login4android.session.SessionManager;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.view.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.TaoLog;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.ut.mini.UTAnalytics;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.util.ErrorConstant;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播间页面
 */
public class LiveVideoActivity extends AlibabaBaseLibActivity implements View.OnClickListener
        , TBMessageProvider.IMessageListener, IVideoStatusChangeListener, LiveEventCenter.IEventObserver, LiveScrollSwitch {

    public static final String ACTION = "android.intent.action.alibaba.live";

    /**
     * Error kinds passed to autoSkipErrorStream; the value only chooses the toast text and the
     * errorType label ("ANCHOR_LEAVE" or "PLAYER_ERROR") sent with the skip event.
     */
    private static final int STREAM_ANCHOR_LEAVE = 1;
    private static final int STREAM_PLAYER_ERROR = 2;

    /**
     * Trace keys: the two room keys are started in onCreate and LOAD_PLAYER in refreshLiveVideo,
     * and all are ended in the player's onInfo at the first frame. Only one of the live or replay
     * room keys is ended there, chosen by isLiving.
     */
    public static final String ROOM_LIVE_LOAD = "Room_LiveLoad";//直播状态进房间到出首帧
    public static final String ROOM_REPLAY_LOAD = "Room_ReplayLoad";//回放状态进房间到出首帧
    public static final String LOAD_PLAYER = "LoadPlayer";//播放器加载耗时，从请求到出首帧

    /**
     * Custom event name for replay seek latency, sent by the delayed check that
     * handleReplayTimeShiftAction schedules.
     */
    public static final String LIVE_REPLAY_SEEK_TIME = "LiveReplay_SeekTime";

    /**
     * Obtained and initialised in initAll; onDestroy destroys it only when
     * TBLiveVideoEngineManager.canRelease() is true after this activity has detached.
     */
    private LiveSDKInitializer mSDKInitializer;

    /**
     * Identity of the room on screen. initArgs compares incoming ids with mId and mUserId to
     * decide whether an intent names a new room, showByStatus overwrites them from the loaded
     * video info, refreshLiveFeed overwrites them on a swipe, and initVideoEngine passes them to
     * the engine.
     */
    private String mId;
    private String mUserId;
    private String mLoginId;
    private String mHouseId;
    /**
     * Copied from the entry URL's query in initArgs and forwarded with every preload request in
     * roomSwitch; an absent key keeps the previous value, starting from the empty string.
     */
    private String resourceType = "";
    //下滑列表的场景
    private String sceneName = "";
    /**
     * sessionId is also replaced by the first next feed's sessionId after each successful preload
     * response, so later requests carry the newest session.
     */
    private String resourceId = "";
    private String sessionId = "";
    //切换列表请求页码
    private int pageindex = 1;
    //跳转携带的url链接地址
    private String mUrlFromIntent;
    private String mOfferId;//该参数只会由跳转直播间的上一个页面传递，不代表当前直播正在讲解的offerID
    /**
     * Sent as "url" in getTrackInfoVVArgs; refreshLiveVideo stores a play URL here only when it
     * starts with "http", and setTrackInfo replaces it together with trackInfo.
     */
    private String trackUrl;
    /**
     * Copy of trackUrl taken when an offer's replay selection starts a time shift, put back by
     * handleLiveTimeShiftAction when returning to live.
     */
    private String liveTrackUrl;

    /**
     * getTrackInfoVVArgs falls back to the detail data's trackInfo and caches it here when none is
     * set; liveTrackInfo is the copy saved alongside liveTrackUrl during a replay selection.
     */
    private AliLiveNewDetailData.TrackInfo trackInfo;
    private AliLiveNewDetailData.TrackInfo liveTrackInfo;
    protected VideoFrame mVideoFrame;
    private AliWebView mBlockedView;
    private TBCircularProgress mProgerss;
    /**
     * The stubs are inflated at most once: showError and showBlockedInfo inflate them on first use
     * and afterwards reuse mErrorView and mBlockedView.
     */
    private ViewStub mErrorStub;
    private View mErrorView;
    private ViewStub mBlockedStub;
    /**
     * Shown with an alpha_in animation for 3000 ms, then hidden with alpha_out, each time a live
     * time shift asks for the toast.
     */
    private ImageView mTimeShiftToast;
    /**
     * Hidden when the first frame arrives, when refreshLiveVideo shows an error instead of video,
     * and on any onResume after the first.
     */
    private LiveBlurImageView mBackgroundImg;
    private String mDemandOfferId; // 需求的offerid
    /**
     * Set to true when a swipe starts and cleared at the end of showByStatus; while true,
     * showByStatus neither replays the stream nor resets the scroll, because refreshLiveFeed has
     * already started the new room's video.
     */
    private boolean isSwitching = false;
    private boolean isSingleOffer = false;//是否单品讲解
    /**
     * Feed id of the room entered as a single-offer explanation; when an upward swipe lands on
     * this feed again, switchNextRoom sets isSingleOffer back to true.
     */
    private String singleOfferFeedId;
    /**
     * Taken from the chosen NextLiveFeed in switchNextRoom. "liveOnDemand" makes refreshLiveFeed
     * pass the demand offer id to the data provider, and "live" makes refreshLiveVideo show the
     * error state for replay or missing video info.
     */
    private String currentType;
    /**
     * Video info of the room last shown by showByStatus; changeTimeShiftUrl edits its
     * default-quality flvUrl in place during a time shift and roomSwitch caches it as the current
     * feed.
     */
    private VideoInfo mVideoInfo;
    /**
     * Fetched from TBLiveVideoEngine.getInstance() on the first initVideoEngine call, which is
     * also the only time this activity registers as its status listener.
     */
    private TBLiveVideoEngine mVideoEngine;
    /**
     * Set from the room's video info before each live refreshLiveVideo; the player's onError reads
     * it to retry the same stream.
     */
    private VideoInfo curVideoInfo = null;

    /**
     * One instance serves every room: clearAll and refreshLiveFeed call destroy between rooms,
     * while initArgs, showByStatus and showReplay hand it the new room's data.
     */
    private LiveOrientationManage orientationManage = new LiveOrientationManage(this);
    private ScrollableLayout mScrollableLayout;
    /**
     * True only after showByStatus sees status 0 or 3. It picks the first-frame trace, lets
     * close() return to live before finishing, and decides whether onPause or onStop stops the
     * video.
     */
    private boolean isLiving = false;
    private boolean virginSwitch = true;
    /**
     * Feed id of the room just left by a swipe; onNewIntent uses it once to rebuild the
     * "spmb_version" extra as "res_" plus the id and then sets it to null.
     */
    private String switchLiveId;
    /**
     * False while a time shift from event 5018 is playing and true after event 5019; the duration
     * timer in the BoBo handler posts 5019 only if this is still false.
     */
    private boolean isBackLive = true;
    /**
     * Created lazily by refreshLiveVideo with the video frame, it chooses play URLs and
     * definitions per quality index; onDestroy destroys it.
     */
    private LiveH265Handler mH265Handler;
    /**
     * Live flvUrl saved by the first time-shift call so returning to live can restore it;
     * showByStatus nulls it so each new room saves its own URL.
     */
    private String originPlayUrl;
    /**
     * Player status listener registered with VideoViewManager in initVideoFrame and unregistered
     * and nulled in onDestroy.
     */
    private VideoStatusImpl mListener = null;
    //切换直播间需要用到的字段
    private LinkedHashMap<String, AliLiveRoomSwitchPreloadResponseData.NextLiveFeed> liveRoomInfoMap = new LinkedHashMap<>();
    //url中_p_utentry_前缀参数组成的map
    private Map<String, String> utEntryArgsMap = new HashMap<String, String>();
    /**
     * Set to true when a "wp" scene preload returns no feeds; afterwards every DOWN roomSwitch
     * stops at once with the "no more rooms" toast.
     */
    private Boolean noData = false;

    /**
     * Null until the first onResume creates it; on later resumes the non-null value means the page
     * is returning, so progress and background image are hidden.
     */
    protected IActivityNavBarSetter mNavigatorAdapter;

    /**
     * Number of retries left for player error -10608; onError spends it, and every change of room
     * resets it to 1, giving one silent retry per room.
     */
    private int retryCount = 1;

    /**
     * Cleared on the first swipe in either direction, after which every BoBoEvent is ignored for
     * the rest of the activity's life.
     */
    private boolean isBoboOfferEnable = true;


    //============回放seek相关============//
    private Boolean replaySeekTo = false;
    /**
     * replaySeekTo lets onInfo record the end of buffering only during a replay seek. The delay
     * below also decides when the latency check runs, and it grows to 1.2 times a measured latency
     * that falls between it and 2000 ms.
     */
    private long replaySeekToDelayedTime = 800l;//seek耗时统计的延迟时间
    private long replaySeekToStartTime = 0l;//seek开始时间
    private long replaySeekToEndTime = 0l;//seek后缓冲结束时间

    //============直播回放相关============//
    private boolean isLivePlayback = false;         //是否是直播回放

    //============autoskip============//
    private volatile boolean inAutoSkipStream = false;

    /**
     * Starts the load traces before super.onCreate so they cover the base setup, then keeps the
     * screen on and full screen. With a valid session the room is built at once; otherwise it is
     * built only after a successful login, and any other login outcome finishes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //直播趴性能打点
        BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_CONTAINER_INIT_TIME);//容器初始化
        // Both the live and the replay trace start here because the room's status is not known
        // yet; onInfo ends just one of them.
        BoBoTrace.INSTANCE.startTrace(ROOM_LIVE_LOAD);
        BoBoTrace.INSTANCE.startTrace(ROOM_REPLAY_LOAD);
        BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_VIDEO_FIRSTFRAME_LOAD_TIME);
        BoBoTrace.INSTANCE.startTrace("com.alibaba.wireless.live.LiveH5");
        BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_PAGELOAD_TIME);//h5页面加载时间

        Log.e("calculatortime", "livecreate" + System.currentTimeMillis());
        super.onCreate(savedInstanceState);

        IPVManager.getInstance().init(1);
        // 按来源参数关闭转场动画
        if ("true".equals(getIntent().getStringExtra("AndroidUse"))) {
            // Passing 0 for both animations turns the transition off when the caller sets the
            // AndroidUse extra to "true".
            overridePendingTransition(0, 0);
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The activity's toString() is its key with the engine manager; onDestroy detaches the
        // same key and releases shared players only when canRelease allows it.
        TBLiveVideoEngineManager.getInstance().attachActivity(toString());
        // The isRegistered check keeps a second registration from happening; onDestroy unregisters
        // with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runtime scope for BoBo events tied to the current live id; unInit in onDestroy ends it.
        BoBoRuntime.INSTANCE.init(this, new Env("BOBO", Scene.AUDIENCE_LIVE_ROOM, LiveDataManager.getInstance().get1688LiveId()));
        // Without native library support the activity closes right away; the return also skips
        // login, room setup and event-center registration.
        if (!AppUtil.isNativeSoLibSupport()) {
            ToastUtil.showToast(R.string.taolive_error_not_support);
            finish();
            return;
        }
        // Until login succeeds no content view is set and no engine is started, so initAll runs
        // exactly once per path: directly or from success().
        if (!SessionManager.getInstance(getApplicationContext()).checkSessionValid()) {
            AliMemberService aliMemberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
            aliMemberService.addLoginListener(new LoginListener() {
                @Override
                public void failured() {
                    finish();
                }

                @Override
                public void success() {
                    initAll();
                }

                @Override
                public void cancel() {
                    finish();
                }

                @Override
                public void weedout() {
                    finish();
                }

                @Override
                public boolean isOnlyCallback() {
                    return true;
                }
            });
            aliMemberService.login(true);
        } else {
            initAll();
        }
        // Registration happens on both the login and direct paths, so room events posted during
        // the login wait are still delivered to onEvent.
        LiveEventCenter.getDefault().register(this);
        LiveBusiness.niuQiTaskService();
        /*
         * 这里记录一下进入直播间的时间
         */
        PopFrame.setEnterTime(TimeStampManager.getServerTime());
    }

    /**
     * Builds the room in a fixed order: content view, intent arguments (which set mId and
     * mUserId), SPM extra, component factories, SDK init, views, offer settings on the data
     * provider, and finally the engine, which needs the ids already set.
     */
    private void initAll() {
        String originSrc = getIntent().getStringExtra("formSource");
        // A content transition feature must be requested before setContentView, which is why the
        // slide-in from the bottom for short-video sources comes first.
        if ("short_video".equals(originSrc)) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.BOTTOM);
            getWindow().setEnterTransition(slide);
        }
        setContentView(R.layout.live_activity_video);
        // The boolean result is ignored here; on first launch the fields start empty, so a valid
        // intent always counts as a new room.
        initArgs(getIntent());
        //ut增加spm
        String spmVersion = getIntent().getStringExtra("id");
        // With no "id" extra the SPM suffix falls back to switchLiveId, giving for example
        // "res_123" for id 123.
        if (TextUtils.isEmpty(spmVersion)) {
            spmVersion = switchLiveId;
        }
        getIntent().putExtra("spmb_version", "res_" + spmVersion);

        // Factories are registered before initView inflates the frame container that holds the
        // components.
        registerComponent();
        mSDKInitializer = LiveSDKInitializer.getInstance();
        mSDKInitializer.init();


        initView();
        // The demand and single-offer ids are set on the data provider before initVideoEngine
        // starts the engine for the first time.
        if (!TextUtils.isEmpty(mDemandOfferId)) {
            // 设置需求的offerid
            ((LiveDataProvider) TBLiveRuntime.getInstance().getLiveDataProvider()).setDemandOfferId(mDemandOfferId);
        }

        if (isSingleOffer) {
            // 单品讲解场景设置offerId
            ((LiveDataProvider) TBLiveRuntime.getInstance().getLiveDataProvider()).setSingleOfferId(mOfferId);
        }
        // False means the engine is started without destroyRoomInfo, since no earlier room exists
        // in this activity.
        initVideoEngine(false);

    }

    /**
     * Handles a new launch intent while the activity is already alive; it does nothing without a
     * valid session. A new room resets and restarts playback, a "wp" scene request re-enters using
     * the intent's ids, and an SPM starting with the given prefix only refreshes tracking.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //用于页面的登录检测
        if (!SessionManager.getInstance(getApplicationContext()).checkSessionValid()) {
            return;
        }
        if (intent != null) {
            // initArgs returns true only when both ids are present and at least one differs from
            // the room already shown.
            if (initArgs(intent)) {
                if (!TextUtils.isEmpty(mDemandOfferId)) {
                    ((LiveDataProvider) TBLiveRuntime.getInstance().getLiveDataProvider()).setDemandOfferId(mDemandOfferId);
                }
                if (!TextUtils.isEmpty(mOfferId)) {
                    RealTimeReportHelper.reportEnterLiveRoom(mOfferId);
                }
                // The page view is closed, the intent's URL extras are replaced, and a new page
                // view is opened so analytics attribute the new room to its own URL.
                DataTrack.getInstance().pageLeave(this);
                // Each new room gets one retry for the player error handled in onError.
                retryCount = 1;
                // 重新赋值下原始URL
                getIntent().putExtra("page_return", false);
                getIntent().putExtra("nav_url", mUrlFromIntent);
                getIntent().putExtra("URL", mUrlFromIntent);
                DataTrack.getInstance().pageEnter(this, getSimpleActivityName());
                // 切换页面后再计算下spm_b字段
                if (!TextUtils.isEmpty(switchLiveId)) {
                    getIntent().putExtra("spmb_version", "res_" + switchLiveId);
                    switchLiveId = null;
                }
                // 给ut发送校正pv的请求
                UTAnalytics.getInstance().getDefaultTracker().skipPageBack(LiveVideoActivity.this);

                // clearAll rebuilds the container and resets the frame before the forced engine
                // start discards the previous room's data.
                clearAll(); // 重置页面数据
                initVideoEngine(true); // 初始化播放相关

                // The frame may have been stopped or shrunk for the old room, so it is resumed,
                // kept out of the small window and given the default cover again.
                if (mVideoFrame != null) {
                    mVideoFrame.resume();
                    mVideoFrame.disableSmallWindow(false);
                    mVideoFrame.setCoverImg(getResources().getDrawable(R.drawable.live_backage), true);
                }
            } else if ("wp".equalsIgnoreCase(intent.getStringExtra("sceneName"))) {
                // Reached when initArgs returned false, meaning ids were missing or equal to the
                // current room, yet the scene is "wp". The ids are copied without those checks and
                // the cached swipe list is cleared so the next preload starts from this feed.
                reportNavEnterLiveRoom();
                // Same fallbacks as initArgs: liveId over feedId and hostId over userId.
                String feedId = intent.getStringExtra("liveId");
                if (TextUtils.isEmpty(feedId)) {
                    feedId = intent.getStringExtra("feedId");
                }
                String hostId = intent.getStringExtra("hostId");
                if (TextUtils.isEmpty(hostId)) {
                    hostId = intent.getStringExtra("userId");
                }

                mId = feedId;
                mUserId = hostId;
                mLoginId = intent.getStringExtra("loginId");
                mOfferId = intent.getStringExtra("offerId");
                mDemandOfferId = intent.getStringExtra("offerId");
                mUrlFromIntent = intent.getStringExtra("nav_url");
                sceneName = intent.getStringExtra("sceneName");
                //每次切入新feed都清空此前缓存的liveFeed数据
                liveRoomInfoMap.clear();

                if (!TextUtils.isEmpty(mDemandOfferId)) {
                    // 设置需求的offerid
                    ((LiveDataProvider) TBLiveRuntime.getInstance().getLiveDataProvider()).setDemandOfferId(mDemandOfferId);
                }
                if (!TextUtils.isEmpty(mOfferId)) {
                    RealTimeReportHelper.reportEnterLiveRoom(mOfferId);
                }
                DataTrack.getInstance().pageLeave(this);
                retryCount = 1;
                getIntent().putExtra("page_return", false);
                getIntent().putExtra("nav_url", mUrlFromIntent);
                getIntent().putExtra("URL", mUrlFromIntent);
                DataTrack.getInstance().pageEnter(this, getSimpleActivityName());
                if (!TextUtils.isEmpty(switchLiveId)) {
                    getIntent().putExtra("spmb_version", "res_" + switchLiveId);
                    switchLiveId = null;
                }
                UTAnalytics.getInstance().getDefaultTracker().skipPageBack(LiveVideoActivity.this);

                clearAll();
                initVideoEngine(true);
            } else if (intent.getStringExtra("spm") != null && intent.getStringExtra("spm").startsWith("a262to.11649689")) {
                reportNavEnterLiveRoom();
                DataTrack.getInstance().pageLeave(this);
                UTTypes.mSpmUrl = intent.getStringExtra("spm");
                mUrlFromIntent = intent.getStringExtra("nav_url");
                getIntent().putExtra("page_return", false);
                getIntent().putExtra("nav_url", mUrlFromIntent);
                getIntent().putExtra("URL", mUrlFromIntent);
                DataTrack.getInstance().pageEnter(this, getSimpleActivityName());
                UTAnalytics.getInstance().getDefaultTracker().skipPageBack(this);
                DataTrack.getInstance().updatePageProperty(this, "__originSpmUrl__",
                        UTTypes.mSpmUrl);
                //重新设置spm_pre
                SpmManager.getInstance().setSpm_pre(UTTypes.mSpmUrl, "url");
            }
        }
    }

    /**
     * Resets the view side between rooms by reinflating the container, resetting the frame and
     * destroying the orientation manager; the engine is restarted separately by the caller.
     */
    private void clearAll() {
        // 重置页面数据
        initContainerView();
        if (mVideoFrame != null) {
            mVideoFrame.reset();
        }
        orientationManage.destroy();
    }

    /**
     * 从Intent中解析界面所需数据
     *
     * @return 直播间参数有效且与当前不同时返回true
     */
    private boolean initArgs(Intent data) {
        // A null intent skips every assignment and still returns true.
        if (data != null) {
            // Called before mUrlFromIntent is reassigned below, so this report carries the
            // previous URL's query.
            reportNavEnterLiveRoom();
            String id = data.getStringExtra("liveId");
            if (TextUtils.isEmpty(id)) {
                id = data.getStringExtra("feedId");
            }
            String userId = data.getStringExtra("hostId");
            if (TextUtils.isEmpty(userId)) {
                userId = data.getStringExtra("userId");
            }
            // Both ids are required. The intent is ignored with false when either is missing, or
            // when the pair equals the current mId and mUserId.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(userId)) {
                TaoLog.Logi("Live", "id = " + id + " userId = " + userId + "has empty");
                return false;
            }
            if (id.equals(mId) && userId.equals(mUserId)) {
                TaoLog.Logi("Live", "id = " + id + " userId = " + userId + "same");
                return false;
            }

            mId = id;
            mUserId = userId;
            mLoginId = data.getStringExtra("loginId");
            mOfferId = data.getStringExtra("offerId");
            // Starts from the offerId extra; an offerId in the URL query, when present, overrides
            // it below.
            mDemandOfferId = data.getStringExtra("offerId");
            mUrlFromIntent = data.getStringExtra("nav_url");
            UTTypes.mSpmUrl = data.getStringExtra("spm");
            // Every flag below is parsed from the nav_url query. Boolean.parseBoolean gives true
            // only for "true" in any case, so a missing isSingle yields false.
            if (!TextUtils.isEmpty(mUrlFromIntent)) {
                Uri uri = Uri.parse(mUrlFromIntent);
                Map<String, String> queryUrlMap = LiveURLUtil.getQueryParams(uri);

                isSingleOffer = Boolean.parseBoolean(queryUrlMap.get("isSingle"));
                //优先取sceneName，没有则取scene
                if (queryUrlMap.containsKey("sceneName")) {
                    sceneName = queryUrlMap.get("sceneName");
                } else {
                    sceneName = queryUrlMap.get("scene");
                }
                //提取resourceType sessionId resourceId offerId
                if (queryUrlMap.containsKey("resourceType")) {
                    resourceType = queryUrlMap.get("resourceType");
                }
                if (queryUrlMap.containsKey("sessionId")) {
                    sessionId = queryUrlMap.get("sessionId");
                }
                if (queryUrlMap.containsKey("resourceId")) {
                    resourceId = queryUrlMap.get("resourceId");
                }
                if (queryUrlMap.containsKey("offerId")) {
                    mDemandOfferId = queryUrlMap.get("offerId");
                }

                // isLivePlayback changes only when the key is present; otherwise the value from an
                // earlier intent stays.
                if (queryUrlMap.containsKey("isLivePlayback")) {
                    isLivePlayback = Boolean.parseBoolean(queryUrlMap.get("isLivePlayback"));
                }

                // Remembers the single-offer feed so an upward swipe back to it can restore
                // single-offer mode.
                if (isSingleOffer) {
                    singleOfferFeedId = mId;
                }
                if (!TextUtils.isEmpty(uri.getQuery())) {

                    UTTypes.mUriQuery = uri.getQuery();

                }
                // Keys with the prefix are stored without it, for example "_p_utentry_spm=a.b"
                // becomes "spm" -> "a.b"; null values are skipped and entries from earlier intents
                // stay in the map.
                for (String key : queryUrlMap.keySet()) {
                    if (key.startsWith("_p_utentry_")) {
                        if (queryUrlMap.get(key) != null) {
                            utEntryArgsMap.put(key.replaceAll("_p_utentry_", ""), queryUrlMap.get(key));
                        }
                    }
                }
                // The map is serialised to JSON, URL-encoded as UTF-8 and handed to IPVManager; an
                // encoding failure is only printed.
                if (!utEntryArgsMap.isEmpty() && !TextUtils.isEmpty(JSON.toJSONString(utEntryArgsMap))) {
                    try {
                        IPVManager.getInstance().addIPV(URLEncoder.encode(JSON.toJSONString(utEntryArgsMap), "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //进房间ut
            UTTypes.enterRoom(mUserId, mId);

            TaoLog.Logi("Live", "id = " + id + " userId = " + userId);
            // The interactive frame is initialised only when the intent supplies a loginId.
            if (mLoginId != null) {
                orientationManage.initInteractiveFrame(mId, mLoginId, "", true);
            }
            // 页面点击的ut
            Map<String, String> args = new HashMap<>(UTCoreTypes.getUtArgs());
            args.put("offerId", mOfferId);
            DataTrack.getInstance().viewClick("Page_AMLiveAudienceInteractiveVC"
                    , "enter_live_room", args);

            // 页面
            DataTrack.getInstance().updatePageProperty(this, "__originSpmUrl__",
                    UTTypes.mSpmUrl);
            // The same encoded utentry JSON is stored as the "utEntryArgs" page property, next to
            // the sessionId from the query.
            if (!utEntryArgsMap.isEmpty() && !TextUtils.isEmpty(JSON.toJSONString(utEntryArgsMap))) {
                try {
                    DataTrack.getInstance().updatePageProperty(this, "utEntryArgs", URLEncoder.encode(JSON.toJSONString(utEntryArgsMap), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DataTrack.getInstance().updatePageProperty(this, "sessionId",sessionId);
        }
        return true;
    }

    /**
     * Reports entry to the room using the UT arguments merged with the current URL's query, where
     * query values replace UT values with the same key, and saves the URL so its query is stored
     * for later use.
     */
    private void reportNavEnterLiveRoom() {
        Map<String, String> map = new HashMap<>(UTCoreTypes.getUtArgs());
        if (!TextUtils.isEmpty(mUrlFromIntent)) {
            Uri uri = Uri.parse(mUrlFromIntent);
            if (!TextUtils.isEmpty(uri.getQuery())) {
                Map<String, String> queryUrlMap = LiveURLUtil.getQueryParams(uri);
                map.putAll(queryUrlMap);
            }
        }
        // The map goes out even when mUrlFromIntent is empty, holding only the UT arguments.
        RealTimeReportHelper.reportNavEnterLiveRoom(map);
        UrlQueryStorage.getInstance().setUrlQuery(mUrlFromIntent);
    }

    /**
     * Looks up views, creates the video frame before the container, and sets up swipe handling.
     * Swipe listeners only flag the switch and call roomSwitch; the actual room change happens in
     * switchNextRoom.
     */
    private void initView() {
        mErrorStub = findViewById(R.id.taolive_status_error_stub);

        mBlockedStub = findViewById(R.id.blocked_stub);
        mProgerss = findViewById(R.id.taolive_loading_progress);
        mBackgroundImg =findViewById(R.id.taolive_background_img);
        mTimeShiftToast = (ImageView) findViewById(R.id.taolive_time_shift_toast);
        // Both buttons route to onClick: the close button goes through close(), the more button
        // posts a share event.
        findViewById(R.id.taolive_close_btn).setOnClickListener(this);
        findViewById(R.id.more_btn).setOnClickListener(this);

        // The frame is created here once per activity; later rooms reuse it through reset and
        // setStreamUrl.
        initVideoFrame();
        //init 容器
        initContainerView();
        mScrollableLayout = findViewById(R.id.taolive_scrollable_layout);
        // While an inner list scrolls, the outer swipe between rooms stays off.
        mScrollableLayout.forbiddenOuterScrollWhenInnerScroll();
        mScrollableLayout.addOnKeyboardShowListener(new TaoLiveKeyboardLayout.OnKeyboardChangedListener() {
            @Override
            public void onKeyboadChanged(final boolean show) {
                // Keyboard visibility changes are broadcast as event 5009 carrying the shown flag.
                LiveEventCenter.getDefault().post(new InteractiveEvent<Boolean>(5009, show));
            }
        });

        //直播回放禁掉滚动操作
        if (isLivePlayback) {
            mScrollableLayout.enableScroll(false);
        }

        // Both directions mark a switch in progress and stop BoBo offer events. Only the downward
        // swipe clears single-offer mode; for upward swipes switchNextRoom decides whether to
        // restore it.
        mScrollableLayout.setOnScrollListener(new ScrollableLayout.IScrollListener() {
            @Override
            public void onScrollDownToNextPage() {
                //上下滑统计TTID
                BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_SLIDE_UPDOWN_REQUEST_LOAD_TIME);
                // The scroll is locked inside roomSwitch and unlocked again by the first frame, an
                // error display, the extra data callbacks or a "no more rooms" result.
                isSwitching = true;
                isSingleOffer = false;
                isBoboOfferEnable = false;
                roomSwitch("DOWN", true);
            }

            @Override
            public void onScrollUpToNextPage() {
                //上下滑统计TTID
                BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_SLIDE_UPDOWN_REQUEST_LOAD_TIME);
                isSwitching = true;
                isBoboOfferEnable = false;
                roomSwitch("UP", true);
            }
        });

    }

    /**
     * Drops every view in the frame container and inflates a fresh container layout at full size,
     * so any component views from the previous room are discarded.
     */
    protected void initContainerView() {
        ViewGroup mFrameContainer = (ViewGroup) findViewById(R.id.taolive_frame_container);
        if (mFrameContainer != null) {
            mFrameContainer.removeAllViews();
            View containerView = LayoutInflater.from(this).inflate(R.layout.taolive_frame_container, null);
            mFrameContainer.addView(containerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mFrameContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the video frame with the default cover, inflates it into the view stub, and
     * registers a player listener. The listener maps player errors and anchor absence to the
     * auto-skip, ends load traces at the first frame, and times replay seeks.
     */
    private void initVideoFrame() {
        //init 播放器
        mVideoFrame = new AliVideoFrame(LiveVideoActivity.this);

        mVideoFrame.setCoverImg(getResources().getDrawable(R.drawable.live_backage), true);

        // The "LiveRoom" tag and -2 are passed as given to onCreateView.
        mVideoFrame.onCreateView((ViewStub) findViewById(R.id.taolive_video_viewstub),
                "LiveRoom"
                , -2
        );
        mListener = new VideoStatusImpl() {

            @Override
            public void onEnd() {
                Log.d("LiveVideoActivity", "onEnd");
            }

            @Override
            public void onAnchorLeave() {
                Log.d("LiveVideoActivity", "onAnchorLeave");
                // Anchor absence from the player takes the same auto-skip path as engine status 3.
                autoSkipErrorStream(STREAM_ANCHOR_LEAVE);
            }

            @Override
            public void onPrepared() {
                Log.d("LiveVideoActivity", "onPrepared");
            }

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.d("LiveVideoActivity", "onError");
                // Error -10608 gets one retry per room: the stream is rebuilt from curVideoInfo
                // with the bfrtc URL turned off. Any other error, or a second -10608, goes to the
                // auto-skip.
                if (retryCount > 0 && what == -10608) {
                    VideoInfo curVideoInfo = getCurVideoInfo();
                    refreshLiveVideo(curVideoInfo,false);
                    //ut Video_onError打点
                    Map<String, String> errorArgs = new HashMap<>();
                    errorArgs.putAll(UTCoreTypes.getUtArgs());
                    IAppPreferences appPreferences = ApmManager.getAppPreferences();
                    if (appPreferences != null) {
                        // The stored device level is shifted up by one, so a missing value (-1) is
                        // sent as "0" and a stored 2 as "3".
                        String deviceLevel = "" + (appPreferences.getInt("deviceLevel", -1) + 1);
                        errorArgs.put("deviceLevel", deviceLevel);
                    }
                    DataTrack.getInstance().customEvent(LiveVideoConstant.PAGE_AMLIVEAUDIENCE_INTERACTIVE_VC, "liveRoom_Video_onError", "", "", errorArgs);
                    retryCount--;
                } else {
                    autoSkipErrorStream(STREAM_PLAYER_ERROR);
                }
                // Returning false leaves the error to the player's other handlers.
                return false;
            }

            @Override
            public boolean onInfo(IMediaPlayer mp, long what, long arg2, Object obj) {
                Log.d("LiveVideoActivity_SeekTo", "End"+ System.currentTimeMillis() + "     " + what);
                // Value 3 marks the first rendered frame: the background image is hidden and the
                // container, first-frame, room and player traces are ended and tracked.
                if ((int) what == 3) {//出首帧
                    mBackgroundImg.setVisibility(View.GONE);
                    //直播趴容器和播放器打点（出首帧）
                    long videoFirstFrameCost = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_VIDEO_FIRSTFRAME_LOAD_TIME);
                    LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_VIDEO_FIRSTFRAME_LOAD_TIME,videoFirstFrameCost);
                    if (isLiving){
                        long costTime=BoBoTrace.INSTANCE.endTrace(ROOM_LIVE_LOAD);
                        LivePerformanceUtils.track(ROOM_LIVE_LOAD,costTime);
                    }else {
                        long costTimereplay=BoBoTrace.INSTANCE.endTrace(ROOM_REPLAY_LOAD);
                        LivePerformanceUtils.track(ROOM_REPLAY_LOAD,costTimereplay);
                    }
                    long costTimeLoader=BoBoTrace.INSTANCE.endTrace(LOAD_PLAYER);
                    LivePerformanceUtils.track(LOAD_PLAYER,costTimeLoader);
                    //出首帧后恢复滚动
                    mScrollableLayout.reset();
                    // Swipes locked at the start of a room switch are unlocked only once video is
                    // visible.
                    mScrollableLayout.lockScroll(false);
                }
                // With a replay seek in progress, info 702 marks the end of buffering, and its
                // server time closes the latency window measured in handleReplayTimeShiftAction.
                if(replaySeekTo && (int) what == 702){//seek后缓冲结束，记录结束时间
                    replaySeekToEndTime = TimeStampManager.getServerTime();
                }
                // Always reports info events as handled.
                return true;
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
                Log.d("LiveVideoActivity", "onCompletion");
            }
        };
        // Any small floating player left by a previous screen is destroyed before this frame
        // registers as the active listener.
        if (TBLiveRuntime.getInstance().getCurVideoViewManager() != null) {
            TBLiveRuntime.getInstance().getCurVideoViewManager().destroySmallVideoView();
        }
        VideoViewManager.getInstance().registerListener(mListener);
        VideoViewManager.getInstance().initAppBackgroundStrategy();

    }

    /**
     * Plays the room's replay URL in frame status 2. Seek-bar release posts event 5028 with true
     * and a touch-up on the video posts it with false, so other components can react to replay
     * scrubbing.
     */
    private void showReplay(VideoInfo videoInfo) {
        TaoLog.Logi("Live", "showReplay------");
        orientationManage.setOfferId(mOfferId);
        orientationManage.showReplay(videoInfo, isSingleOffer);
        mVideoFrame.setISeekStopTrackingListener(new VideoFrame.ISeekStopTrackingListener() {
            @Override
            public void onStopTrackingTouch(boolean wasPlaying) {
                LiveEventCenter.getDefault().post(new InteractiveEvent<Boolean>(5028, true));
            }
        });
        mVideoFrame.setIOnVideoViewTouchListener(new VideoFrame.IOnVideoViewTouchListener() {
            @Override
            public void actionUp() {
                LiveEventCenter.getDefault().post(new InteractiveEvent<Boolean>(5028, false));
            }
        });
        if (mVideoFrame != null) {
            // Track info comes from the detail data with no URL, so getTrackInfoVVArgs sends no
            // "url" for replays.
            setTrackInfo(LiveDataManager.getInstance().getLiveNewDetailData().trackInfo, null);
            setVideoErrorInfo(getString(R.string.taolive_replay_video_error_hint), videoInfo);
            mVideoFrame.changeStatus(2);
            mVideoFrame.playStreamUrl(videoInfo.replayUrl, false, false);
        }
    }

    public void showProgress() {
        if (mProgerss != null) {
            mProgerss.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (mProgerss != null) {
            mProgerss.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the network error layout, inflating it on first use. Its button restarts the engine;
     * with no stub to inflate, a dialog whose only button finishes the activity is shown instead.
     */
    public void showError() {
        if (mErrorView == null) {
            if (mErrorStub != null) {
                mErrorView = mErrorStub.inflate();
            }
        }
        if (mErrorView != null) {
            TextView errorTitleText = (TextView) mErrorView.findViewById(R.id.taolive_error_title);
            errorTitleText.setText("亲，您的手机网络不太顺畅喔~");
            mErrorView.findViewById(R.id.taolive_error_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoEngine.start();
                }
            });
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            CustomDialog.showSingleButtonDialog(LiveVideoActivity.this, "亲，您的手机网络不太顺畅喔~", "退出", new CustomDialog.DialogCallback() {
                @Override
                public void onPositive() {
                    finish();
                }
            });
        }
    }

    private void hideError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the block page into a lazily inflated web view and turns off room swiping, so a
     * blocked viewer cannot swipe away from the notice.
     */
    private void showBlockedInfo(AliLiveNewDetailData.BlockInfo blockInfo) {
        if (mBlockedView == null) {
            if (mBlockedStub != null) {
                View view = mBlockedStub.inflate();
                mBlockedView = view.findViewById(R.id.blocked_webview);
            }
        }
        if (mBlockedView != null) {
            mBlockedView.setVisibility(View.VISIBLE);
            mBlockedView.setIsPop(false);
            mBlockedView.loadUrl(blockInfo.blockPageUrl);
            mScrollableLayout.enableScroll(false);
        }
    }

    private void hideBlockedInfo() {
        if (mBlockedView != null) {
            mBlockedView.setVisibility(View.GONE);
        }
    }


    /**
     * The 16:9 cover, when present, is loaded into a center-cropped image shown with the error
     * title; with no cover URL, null is passed and only the title is set.
     */
    private void setVideoErrorInfo(String title, VideoInfo videoInfo) {
        if (mVideoFrame == null || videoInfo == null) {
            return;
        }
        String url = videoInfo.coverImg169;
        AlibabaImageView coverImg = null;
        if (!TextUtils.isEmpty(url)) {
            coverImg = new AlibabaImageView(this);
            coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverImg.setImageUrl(url);

        }
        mVideoFrame.setVideoErrorInfo(title, coverImg);
    }

    /**
     * Applies a loaded room. It takes ids from the video info, preloads neighbour rooms, sets up
     * scroll and first-time guide, then switches on status: -1 and unknown values show the error,
     * 0 and 3 play live, 1 plays replay, 4 does nothing. Afterwards it requests extra room data,
     * shows the interaction layer and updates page tracking.
     */
    private void showByStatus(final TBLiveDataModel data) {
        // Missing data, video info or broadcaster means nothing can be shown, so the error layout
        // appears and no other state changes.
        if (data == null || data.mVideoInfo == null || data.mVideoInfo.broadCaster == null) {
            showError();
            return;

        }
        mVideoInfo = data.mVideoInfo;
        //切换直播间后重新缓存原始拉流地址
        originPlayUrl = null;
        // 设置videoFrame的数据等信息
        mId = data.mVideoInfo.liveId;
        mUserId = data.mVideoInfo.broadCaster.accountId;
        // The casts require the provider's video info to be AliLiveDetailData.LiveDetailData.
        mLoginId = ((AliLiveDetailData.LiveDetailData) data.mVideoInfo).loginId;
        mHouseId = ((AliLiveDetailData.LiveDetailData) data.mVideoInfo).houseNo;
        // 关注信息
        if (LiveDataManager.getInstance().getLiveNewDetailData() != null && LiveDataManager.getInstance().getLiveNewDetailData().audienceUserInfo != null && LiveDataManager.getInstance().getLiveNewDetailData().audienceUserInfo.levelInfo != null) {
            String isFans = LiveDataManager.getInstance().getLiveNewDetailData().audienceUserInfo.levelInfo.isFans;
            if (!TextUtils.isEmpty(isFans)) {
                // isFans becomes "1" for "true" in any case and "0" for any other non-empty text;
                // an empty value sets no property.
                int isF = Boolean.parseBoolean(isFans) ? 1 : 0;
                DataTrack.getInstance().updatePageProperty(this, "is_fans", String.valueOf(isF));
            }
        }
        // A non-operation call only caches this room and preloads its neighbours; it never
        // switches rooms.
        roomSwitch("DOWN", false);
        // Swiping is allowed only after a normal entry; during a switch the first frame unlocks
        // it, and live playback keeps it off.
        if (!isSwitching && !isLivePlayback) {
            mScrollableLayout.enableScroll(true);
        }
        // The swipe guide appears once per install: the stored flag is set at once, swipes stay
        // locked while it shows, and after 3000 ms a still visible guide is dismissed through
        // performClick, which also unlocks.
        if (mScrollableLayout.isEnableScroll() && !SharedPrefsUtil.getBoolean(this, "live_switch_guide")) {
            final View switchGuideView = findViewById(R.id.switch_guide);
            if (switchGuideView != null) {
                switchGuideView.setVisibility(View.VISIBLE);
                SharedPrefsUtil.putBoolean(this, "live_switch_guide", true);
                mScrollableLayout.lockScroll(true);
                switchGuideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        mScrollableLayout.lockScroll(false);
                    }
                });

                Handler_.getInstance().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (switchGuideView != null && switchGuideView.getVisibility() == View.VISIBLE) {
                            switchGuideView.performClick();
                        }
                    }
                }, 3000);
            }


        }
        if (mVideoFrame != null) {
            String liveId = mId;
            mVideoFrame.setExtraConfig(liveId, mUserId);
            mVideoFrame.enableVideoClickDetect(false);
            // Tapping the video error opens the fixed live page and finishes this room.
            mVideoFrame.setOnVideoErrorClickListener(new VideoFrame.IOnVideoErrorClickListener() {
                @Override
                public void onClick() {
                    Nav.from(LiveVideoActivity.this).to(Uri.parse("https://view.shop.example/cms/mobile/live.html"));
                    finish();
                }
            });
        }
        // Reset first so replay, error and status-4 rooms count as not living.
        isLiving = false;
        switch (data.mVideoInfo.status) {
            case -1:
                showError();
                break;
            case 0:
            case 3: {
                isLiving = true;
                // 直播间容器初始化
                LiveEventCenter.getDefault().post(new InteractiveEvent<TBLiveDataModel>(5034, data));
                // 屏蔽处理
                if (LiveDataManager.getInstance().isAudienceBlocked()) {
                    showBlockedInfo(LiveDataManager.getInstance().getLiveNewDetailData().blockInfo);
                    // A blocked viewer hears nothing; an unblocked room is unmuted, undoing a mute
                    // kept from a previous blocked room.
                    mVideoFrame.setMute(true);


                } else {
                    hideBlockedInfo();
                    mVideoFrame.setMute(false);
                }
                // 直播相关
                orientationManage.showLive(data.mVideoInfo);
                // During a swipe refreshLiveFeed has already started this room's stream, so
                // playing it again is skipped.
                if (!isSwitching) {
                    setCurVideoInfo(data.mVideoInfo);
                    refreshLiveVideo(data.mVideoInfo, true);
                }
                // Entry and watch status are reported only for live rooms here; the replay case
                // reports navigation entry only.
                reportNavEnterLiveRoom();
                RealTimeReportHelper.reportEnterLiveRoom(mOfferId);
                RealTimeReportHelper.getInstance().runWatchStatus(4096);
                break;
            }
            case 1: // 回放
                if (!TextUtils.isEmpty(data.mVideoInfo.replayUrl)) {
                    showReplay(data.mVideoInfo);
                } else {
                    showError();
                }
                reportNavEnterLiveRoom();
                break;
            case 4:
                break;
            default:
                showError();
                break;

        }
        // Extra room data is requested for every detail-type room. Only a successful result
        // registers the goods and chat lists as inner scroll views; all three result callbacks
        // unlock swiping.
        if (data.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
            LiveBusiness.getDetailExtra(data.mVideoInfo.liveId, ((AliLiveDetailData.LiveDetailData) data.mVideoInfo).loginId, new V5RequestListener2<AliLiveDetailExtraData>() {


                @Override
                public void onUIDataArrive(Object reqContext, AliLiveDetailExtraData data) {
                    /*
                     * 布局要在拉取结束后再显示
                     */
                    if (data != null) {
                        // The previous room's inner views are dropped before the new ones are
                        // added.
                        mScrollableLayout.clearInnerScrollView();
                        View chatView = findViewById(R.id.live_goods_list);
                        if (chatView != null) {
                            mScrollableLayout.addInnerScrollableView(chatView);
                        }
                        chatView = findViewById(R.id.taolive_chat_message);
                        if (chatView != null) {
                            mScrollableLayout.addInnerScrollableView(chatView);
                        }
                        mScrollableLayout.lockScroll(false);
                        LiveDataManager.getInstance().setAliLiveDetailExtraData(data);
                        LiveEventCenter.getDefault().post(new InteractiveEvent<AliLiveDetailExtraData>(5026, data));
                        if (!TextUtils.isEmpty(data.sendCouponToastText)) {
                            ToastUtil.showToast(data.sendCouponToastText);
                        }
                    }
                }

                @Override
                public void onUINoNet() {
                    mScrollableLayout.lockScroll(false);
                }

                @Override
                public void onUINoData() {
                    mScrollableLayout.lockScroll(false);
                }

                @Override
                public void onUIProgress(Object reqContext, String data, int position, int max) {

                }
            });
        }
        // Live playback mode shows no interaction layer.
        if (data!=null && data.mVideoInfo!=null && !isLivePlayback){
            refreshInteractionLayer(LiveDataManager.getInstance().getInteractiveUrl(),data.mVideoInfo.status);
        }
        // 非切换进入时复位滚动
        if (!isSwitching) mScrollableLayout.reset();
        // Cleared after every room load, so the next showByStatus treats entry as normal unless a
        // new swipe sets it again.
        isSwitching = false;
        // UT 换了房间要更新objectID
        Map<String,String> args = new HashMap<>();
        // The page's object_id follows the loaded room so later events are attributed to it.
        args.put("object_id", LiveDataManager.getInstance().getTBLiveId());
        args.putAll(UTCoreTypes.getUtArgs());
        DataTrack.getInstance().updatePageProperty(this, args);

    }


    /**
     * Receives engine status codes: -1 idle, 0 init start, 1 success with the room model, 2
     * failure with an error string, 3 anchor leave, 4 anchor back, 5 end. Each is tracked as a
     * player quality event before being handled.
     */
    @Override
    public void onStatusChange(int state, Object obj) {
        switch (state) {
            case -1:
                trackLivePlayerData("STATUS_IDLE", "info", "NULL", "NULL");
                break;
            case 0:
                // Init start ends the container-init trace begun in onCreate and shows the spinner
                // until success or failure.
                long initDuration = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_CONTAINER_INIT_TIME);
                LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_CONTAINER_INIT_TIME,initDuration);
                trackLivePlayerData("STATUS_INIT", "info", "NULL", "NULL");
                showProgress();
                break;
            case 1:
                trackLivePlayerData("STATUS_INIT_SUCCESS", "info", "NULL", "NULL");
                hideProgress();
                hideError();
                showByStatus((TBLiveDataModel) obj);
                break;
            case 2:
                trackLivePlayerData("STATUS_INIT_FAIL", "error", "10010", "NULL");
                hideProgress();
                showError();
                String toastMsg;
                // For status 2, obj must be the error string. An API-locked result only shows the
                // "too many people" toast and returns, so no auto-skip follows; other failures try
                // to skip.
                if (ErrorConstant.isApiLockedResult((String) obj)) {
                    toastMsg = "人太多了,挤不进去";
                    ToastUtil.showToast(toastMsg);
                    return;
                }
                autoSkipErrorStream(STREAM_PLAYER_ERROR);
                break;

            case 3:
                trackLivePlayerData("STATUS_ANCHOR_LEAVE", "error", "10011", "NULL");
                autoSkipErrorStream(STREAM_ANCHOR_LEAVE);
                break;

            case 4:
                trackLivePlayerData("STATUS_ANCHOR_BACK", "info", "NULL", "NULL");
                break;

            case 5:
                trackLivePlayerData("STATUS_ANCHOR_END", "info", "NULL", "NULL");
                // Live end switches the frame to status 1 after hiding the keyboard; the message
                // object is not read further.
                LiveEndMessage msg = (LiveEndMessage) obj;
                KeyboardUtils.hideKeyboard(LiveVideoActivity.this);
                if (mVideoFrame != null) {
                    mVideoFrame.changeStatus(1);
                }
                break;
        }
    }

    /**
     * 播放状态打点
     */
    private void trackLivePlayerData(String status, String level, String errorCode, String errorMsg) {
        // Room fields come from LiveDataManager, not from this activity's mId and mUserId, so they
        // reflect whatever room data the manager holds at call time.
        HashMap<String, String> map = new HashMap<>();
        map.put("level", level);
        map.put("houseId", LiveDataManager.getInstance().getHouseNo());
        map.put("liveId", LiveDataManager.getInstance().get1688LiveId());
        map.put("userId", LiveDataManager.getInstance().getStreamerUserId());
        map.put("feedId", LiveDataManager.getInstance().getTBLiveId());
        map.put("context", null);
        map.put("errorCode", errorCode);
        map.put("errorMsg", errorMsg);
        map.put("status", status);
        DataTrack.getInstance().viewClick("CBULivePlayer", "playerQualityEvent", map);
    }

    @Override
    public void onMessageReceived(int msgType, Object msg) {
    }

    /**
     * Back on key-down closes the room unless the keyboard is shown, in which case super handles
     * it. onKeyUp always consumes back, which is why closing happens on key-down; any exception
     * here falls through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getAction() == KeyEvent.ACTION_DOWN) { // onKeyUp已经被吃掉了
                if (mScrollableLayout != null && !mScrollableLayout.hasKeyBord()) {
                    close();
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes the activity, except that while living with the back-to-live button visible, the
     * button is clicked instead so the first back press leaves a time shift rather than the room.
     */
    private void close() {
        final HashMap<String, String> args = new HashMap<String, String>(1);
        DataTrack.getInstance().customEvent("", "amug_back", args);
        if (isLiving) {
            // 直播中返回，若显示回到直播按钮则先回到直播
            View btnBackLive = findViewById(R.id.btn_back_to_live);
            if (btnBackLive != null && btnBackLive.getVisibility() == View.VISIBLE) {
                btnBackLive.performClick();
                return;
            }
        }
        finish();
    }

    /**
     * The close button optionally opens the backUrl from the intent (only when shouldSpecBack is
     * "1") and then closes as back does; the more button posts event 5038 with no data.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.taolive_close_btn) {
            String isShouldSpecBack = getIntent().getStringExtra("shouldSpecBack");	//是否需要指定返回页面
            String backUrl = getIntent().getStringExtra("backUrl");		//返回页面的链接
            if (!TextUtils.isEmpty(isShouldSpecBack) && !TextUtils.isEmpty(backUrl)) {
                if (isShouldSpecBack.equals("1")) {
                    Navn.from(LiveVideoActivity.this).to(Uri.parse(backUrl));
                }
            }

            KeyboardUtils.hideKeyboard(LiveVideoActivity.this);
            close();
        } else if (view.getId() == R.id.more_btn) {
            // 点击分享
            LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5038, null));
        }

    }


    /**
     * Handles room events: 5010 sends the video small or full screen, 5012 disables the small
     * window, 5018 starts a time shift for an offer, 5019 returns to live, and 5044 sets the play
     * rate from the integer payload.
     */
    @Override
    public void onEvent(InteractiveEvent event) {
        if (event.getType() == 5010) {
            boolean needToSmall = (Boolean) event.getData();
            if (needToSmall) {
                videoToSmall();
            } else {
                videoToFullscreen();
            }
        } else if (event.getType() == 5012) {
            mVideoFrame.disableSmallWindow(true);
        } else if (event.getType() == 5018) {
            // Marked before the switch so the BoBo duration timer sees that a time shift is
            // active.
            isBackLive = false;
            Object data = event.getData();
            String offerIdTimeDelay = null;
            if(data != null) {
                if (data instanceof LiveOfferData.Offer) {
                    LiveOfferData.Offer offer = (LiveOfferData.Offer) data;
                    offerIdTimeDelay = offer.offerId;
                    TimeShiftOfferData.Offer selection = offer.selection;
                    // A replay selection saves the live track info for restoring on 5019 and seeks
                    // the replay stream by offsetTime seconds, for example 90 becomes 90000 ms.
                    // Otherwise the selection's play URL replaces the live stream from its start.
                    if(selection.isReplay && !TextUtils.isEmpty(selection.replayUrl)){
                        liveTrackInfo = trackInfo;
                        liveTrackUrl = trackUrl;
                        setTrackInfo(offer.ipvTrackInfo,selection.replayUrl);
                        handleLiveTimeShiftAction(false, selection.replayUrl, true,selection.offsetTime * 1000);
                    }else {
                        setTrackInfo(offer.ipvTrackInfo, selection.selectionPlayUrl);
                        handleLiveTimeShiftAction(false, selection.selectionPlayUrl, true);
                    }
                } else if (data instanceof TimeShiftOfferData.Offer) {
                    TimeShiftOfferData.Offer offer = (TimeShiftOfferData.Offer) data;
                    offerIdTimeDelay = offer.offerId;
                    if (offer.trackInfo!=null){
                        setTrackInfo(offer.trackInfo,null);
                    }
                    if (offer.isReplay) {
                        handleReplayTimeShiftAction(offer.offsetTime);
                    }else {
                        handleLiveTimeShiftAction(false, offer.selectionPlayUrl, false);
                    }
                }
                // Offer view tracking runs for both offer types and is skipped when the offer id
                // is empty.
                trackTimeShift(offerIdTimeDelay);
            }
        } else if (event.getType() == 5019) {
            // Returning to live restores the live stream and track info saved before the shift.
            isBackLive = true;
            handleLiveTimeShiftAction(true, null, true);
        } else if (event.getType() == 5044){
            int speed= (Integer) event.getData();
            mVideoFrame.setPlayRate(speed);
        }
    }


    /**
     * Handles BoBo runtime events on the main thread until the first swipe disables them. A
     * time-shift request becomes event 5018 and arms a return-to-live timer from the selection
     * duration; an explain event updates the A/B page property; hint events are passed on as 5043
     * or 5011.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BoBoEvent boBoEvent) {
        //上下滑动后不再处理bobo的offer事件
        if (isBoboOfferEnable) {
            if (boBoEvent.getEvent() == Event.EVENT_SWITCH_TIME_SHIFTING) {
                JSONObject json = boBoEvent.getParam();
                // The JSON payload is re-parsed into an offer and re-posted as 5018, so onEvent
                // handles BoBo requests like component requests.
                LiveOfferData.Offer offerData = JSON.parseObject(json.toJSONString(), LiveOfferData.Offer.class);
                LiveEventCenter.getDefault().post(new InteractiveEvent<LiveOfferData.Offer>(5018, offerData));

                try {
                    // A payload without trackInfo throws here; the exception is printed and the
                    // rest of the handler still runs.
                    String abTest = json.getJSONObject("trackInfo").getString("ABTest");
                    Map<String, String> args = new HashMap<>();
                    args.put("object_id", LiveDataManager.getInstance().getTBLiveId());
                    args.put("getPreferExplainOffer", abTest);
                    args.putAll(UTCoreTypes.getUtArgs());
                    DataTrack.getInstance().updatePageProperty(this, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (offerData.selection != null) {
                    String offerDuration = offerData.selection.duration;
                    if (!TextUtils.isEmpty(offerDuration)) {
                        try {
                            // The duration is parsed as a double and truncated, for example "12.7"
                            // gives a 12000 ms timer; if the shift is still active when it fires,
                            // event 5019 returns to live.
                            final int timeDuration = Double.valueOf(offerDuration).intValue();
                            // 开始倒计时，如果倒计时结束后还在时移状态，则需要返回到直播
                            Handler_.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isBackLive) {
                                        LiveEventCenter.getDefault().post(new InteractiveEvent<Object>(5019, null));
                                    }
                                }
                            }, timeDuration * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (boBoEvent.getEvent() == Event.EVENT_SHOW_OFFER_EXPLAIN) {
                // Only the A/B tracking property is updated for this event.
                JSONObject json = boBoEvent.getParam();
                try {
                    String abTest = json.getJSONObject("trackInfo").getString("ABTest");
                    Map<String, String> args = new HashMap<>();
                    args.put("object_id", LiveDataManager.getInstance().getTBLiveId());
                    args.put("getPreferExplainOffer", abTest);
                    args.putAll(UTCoreTypes.getUtArgs());
                    DataTrack.getInstance().updatePageProperty(this, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(boBoEvent.getEvent() == Event.EVENT_SHOW_OFFER_HINT) {
                // A non-empty offerHint is forwarded as event 5043; a null payload or empty hint
                // posts nothing.
                JSONObject json = boBoEvent.getParam();
                String hint = "";
                if(json != null) {
                    hint = json.getString("offerHint");
                }
                if(!TextUtils.isEmpty(hint)) {
                    LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5043, hint));
                }
            } else if(boBoEvent.getEvent() == Event.EVENT_ASK_OFFER_EXPLAIN){
                // Event 5011 is posted even without a hint, carrying an empty map in that case.
                HashMap<String, String> map = new HashMap<>();
                JSONObject json = boBoEvent.getParam();
                String hint = "";
                if(json != null) {
                    hint = json.getString("offerHint");
                }
                if(!TextUtils.isEmpty(hint)) {
                    map.put("hint", hint);
                }
                LiveEventCenter.getDefault().post(new InteractiveEvent<HashMap<String, String>>(5011, map));
            }
        }
    }

    /**
     * Full screen applies only to rooms whose video info is not marked landscape.
     */
    private void videoToFullscreen() {
        VideoInfo data = LiveDataManager.getInstance().getVideoInfo();
        if (mVideoFrame != null && data != null && data.landScape != true) {
            mVideoFrame.toFullscreen();
        }
    }

    /**
     * Stops the stream for this room unless the frame's error view is visible or the room is
     * landscape.
     */
    private void videoToSmall() {
        VideoInfo data = LiveDataManager.getInstance().getVideoInfo();
        if (mVideoFrame != null && !isInError() && data != null && data.landScape != true) {
            mVideoFrame.stop(mId);
        }
    }

    /**
     * True only when the frame's content view contains the video error view and that view is
     * visible.
     */
    private boolean isInError() {
        if (mVideoFrame.getContentView() == null || mVideoFrame.getContentView().findViewById(R.id.taolive_video_error) == null) {
            return false;
        }
        if (mVideoFrame.getContentView().findViewById(R.id.taolive_video_error).getVisibility() == View.VISIBLE) {
            return true;
        }

        return false;
    }

    /**
     * Resumes the shared engine, frame and orientation manager, refreshes page properties, and
     * hands the Weex engine this activity's nav bar setter, which onPause clears.
     */
    @Override
    public void onResume() {
        super.onResume();
        TBLiveVideoEngine.getInstance().resume();
        if (mVideoFrame != null) {
            mVideoFrame.resume();
            mVideoFrame.disableSmallWindow(false);
        }
        if (orientationManage != null) {
            orientationManage.resume();
        }
        if(!TextUtils.isEmpty(mUrlFromIntent)) {
            DataTrack.getInstance().updatePageProperty(
                    this, "url",
                    mUrlFromIntent);
        }

        // 设置容器数据
        if (mNavigatorAdapter == null) {
            // The first resume only creates the adapter; from the second on, progress and
            // background are hidden.
            mNavigatorAdapter = new DefWXNavigatorAdapter();
        } else {
            hideProgress();
            if (mBackgroundImg != null) {
                mBackgroundImg.setVisibility(View.GONE);
            }
        }

        if (!utEntryArgsMap.isEmpty() && !TextUtils.isEmpty(JSON.toJSONString(utEntryArgsMap))) {
            try {
                DataTrack.getInstance().updatePageProperty(this, "utEntryArgs", URLEncoder.encode(JSON.toJSONString(utEntryArgsMap), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(sessionId)) {
            DataTrack.getInstance().updatePageProperty(this, "sessionId",sessionId);
        }
        WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);
    }

    /**
     * Pauses playback. For a non-live room with the EnterWPDataCenter config on, the stream is
     * stopped here; onStop stops it in the opposite case, so together they stop it once.
     */
    @Override
    public void onPause() {
        super.onPause();
        TBLiveVideoEngine.getInstance().pause();
        if (mVideoFrame != null) {
            mVideoFrame.pause();
        }
        if (orientationManage != null) {
            orientationManage.pause();
        }

        if (!isLiving && EnterWPDataCenter.getInstance().getConfig()) {
            mVideoFrame.stop(mId);
        }
        // Clears the nav bar setter set in onResume so Weex does not use this activity while it is
        // hidden.
        WXSDKEngine.setActivityNavBarSetter(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Complement of the onPause condition: live rooms, or any room when the config is off, are
        // stopped here.
        if (mVideoFrame != null&& (isLiving || !EnterWPDataCenter.getInstance().getConfig())) {
            mVideoFrame.stop(mId);
        }
        if (orientationManage != null) {
            orientationManage.stop();
        }
    }

    /**
     * Pauses the player as soon as finish is requested, before onPause and onDestroy run.
     */
    @Override
    public void finish() {
        super.finish();
        if (mVideoFrame != null) {
            mVideoFrame.pausePlay();
        }
    }

    /**
     * Releases per-activity resources: event subscriptions, BoBo runtime, frame, orientation
     * manager, H265 handler, room cache and player listener. Shared engine, view manager, data
     * manager, message center and SDK are torn down only if the manager allows release after this
     * activity detaches.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        BoBoRuntime.INSTANCE.unInit();

        if (mVideoFrame != null) {
            mVideoFrame.destroy();
        }
        if (orientationManage != null) {
            orientationManage.destroy();
        }
        if (mH265Handler != null) {
            mH265Handler.destroy();
        }
        liveRoomInfoMap.clear();
        if(mListener != null) {
            VideoViewManager.getInstance().unRegisterListener(mListener);
            mListener = null;
        }
        // Leave is reported and the watch status cleared under the same code that showByStatus
        // set.
        RealTimeReportHelper.reportLeaveLiveRoom();
        RealTimeReportHelper.getInstance().clearWatchStatus(4096);
        TBLiveVideoEngineManager.getInstance().detachActivity(toString());
        if (TBLiveVideoEngineManager.getInstance().canRelease()) {
            TBLiveVideoEngine.getInstance().destroy();
            VideoViewManager.getInstance().destroy();
            LiveDataManager.getInstance().destroy();
            PowermsgCenter.getInstance().uninit();

            if (mSDKInitializer != null) {
                mSDKInitializer.destroy();
                mSDKInitializer = null;
            }
        }
        if (mScrollableLayout != null) {
            mScrollableLayout.clearOnKeyboardShowListener();
        }
        if (mBlockedView != null) {
            mBlockedView.destroy();
            mBlockedView = null;
        }
        LiveEventCenter.getDefault().unregister(this);
        IPVManager.getInstance().clearIPV();
    }



    /**
     * Shorthand for a time shift or return to live without a seek.
     */
    private void handleLiveTimeShiftAction(boolean isBackLive, String liveBackUrl, boolean showTimeShiftToast) {
        handleLiveTimeShiftAction(isBackLive, liveBackUrl, showTimeShiftToast,0);
    }

    /**
     * Returning to live sets frame status 0, restores the saved track info and plays the original
     * stream URL. Otherwise the frame enters time-shift mode, plays the given URL, seeks when
     * seekTime is positive, and optionally shows the toast image for 3000 ms.
     */
    private void handleLiveTimeShiftAction(boolean isBackLive, String liveBackUrl, boolean showTimeShiftToast,int seekTime) {
        if (isBackLive) {
            mVideoFrame.changeStatus(0);
            setTrackInfo(liveTrackInfo,liveTrackUrl);
            mVideoFrame.playStreamUrl(changeTimeShiftUrl(isBackLive, liveBackUrl), false, false);
            ToastUtil.showToast("正在传送到直播中状态...");
        } else {
            // A time shift plays through the same stream slot, so changeTimeShiftUrl first swaps
            // the default-quality URL in the room's video info.
            mVideoFrame.changeTimeShiftLive(0);
            mVideoFrame.playStreamUrl(changeTimeShiftUrl(isBackLive, liveBackUrl), false, true);
            if(seekTime>0){
                mVideoFrame.seekTo(seekTime);
            }
            if (showTimeShiftToast) {
                mTimeShiftToast.setVisibility(View.VISIBLE);
                mTimeShiftToast.setAnimation(AnimationUtils.loadAnimation(LiveVideoActivity.this, R.anim.alpha_in));
                mTimeShiftToast.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed hide is skipped once the activity is finishing.
                        if (LiveVideoActivity.this.isFinishing()) {
                            return;
                        }
                        mTimeShiftToast.setVisibility(View.GONE);
                        mTimeShiftToast.setAnimation(AnimationUtils.loadAnimation(LiveVideoActivity.this, R.anim.alpha_out));
                    }
                }, 3000);
            }
        }
    }

    /**
     * Seeks the playing replay to seekTime seconds (for example 45 becomes 45000 ms) and, after
     * the current delay, compares the server-time gap from seek start to the buffer-end info.
     */
    private void handleReplayTimeShiftAction(int seekTime) {
        replaySeekTo = true;
        mVideoFrame.changeTimeShiftLive(2);
        mVideoFrame.seekTo(seekTime *1000);
        replaySeekToStartTime = TimeStampManager.getServerTime();
        Log.d("LiveVideoActivity_SeekTo", "START" + System.currentTimeMillis());
        Handler_.getInstance(false).postDelayed(new Runnable() {
            @Override
            public void run() {
                // With an 800 ms delay, a 500 ms latency is reported; a 1000 ms latency is not
                // reported but raises the delay to 1200 ms for the next seek; a zero, negative or
                // 2000 ms and longer gap changes nothing.
                long durationReplaySeekTo = replaySeekToEndTime - replaySeekToStartTime;
                //seek到缓冲结束的耗时小于延迟时间则上报，否则在2000毫秒内时调大延迟时间
                if(durationReplaySeekTo > 0 && durationReplaySeekTo < replaySeekToDelayedTime){
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("duration", String.valueOf(durationReplaySeekTo));
                    DataTrack.getInstance().customEvent("", LIVE_REPLAY_SEEK_TIME, "", "", args);
                    DataTrack.getInstance().customEvent("", LIVE_REPLAY_SEEK_TIME, "", "", args);
                } else if(durationReplaySeekTo > replaySeekToDelayedTime && durationReplaySeekTo < 2000){
                    replaySeekToDelayedTime = (long)(durationReplaySeekTo * 1.2);
                }
                // Cleared so later buffer-end info outside a seek does not overwrite the end time.
                replaySeekTo = false;

            }
        }, replaySeekToDelayedTime);

    }

    /**
     * Swaps the default-quality flvUrl of the current video info and returns the new value.
     * Example: live URL A and shift URL B; the first shift saves A and returns B, returning to
     * live writes A back and returns A. Without video info or a valid quality index it returns
     * null.
     */
    private String changeTimeShiftUrl(boolean isBackLive, String liveBackUrl) {
        if (mVideoInfo != null) {
            int defaultIndex = LiveH265Handler.getDefalutQualityIndex(mVideoInfo);
            if (defaultIndex >= 0) {
                // Saved only while empty, so repeated shifts keep the original live URL rather
                // than an earlier shift URL.
                if (TextUtils.isEmpty(originPlayUrl)) {
                    originPlayUrl = mVideoInfo.liveUrlList.get(defaultIndex).flvUrl;
                }
                if (isBackLive) {
                    mVideoInfo.liveUrlList.get(defaultIndex).flvUrl = originPlayUrl;
                } else {
                    mVideoInfo.liveUrlList.get(defaultIndex).flvUrl = liveBackUrl;
                }
                return mVideoInfo.liveUrlList.get(defaultIndex).flvUrl;
            }
        }
        return null;
    }


    /**
     * 注册组件
     */
    private void registerComponent() {
        // Each name maps to a supplier that builds a new component with the application context on
        // every request; the room info, new buttons and new offer list components also get this
        // activity as mActivity.
        ComponentRegister.register("amlive_liveroom_roominfo",
                new Supplier<RocUIComponent>() {
                    @Override
                    public RocUIComponent get() {
                        TopComponent roomInfoComponent = new TopComponent(AppUtil.getApplication().getApplicationContext());
                        roomInfoComponent.mActivity = LiveVideoActivity.this;
                        return roomInfoComponent;
                    }
                });
        ComponentRegister.register("amlive_liveroom_factory_roominfo",
                new Supplier<RocUIComponent>() {
                    @Override
                    public RocUIComponent get() {
                        TopComponent factoryHouseInfoComponent = new TopComponent(AppUtil.getApplication().getApplicationContext());
                        factoryHouseInfoComponent.mActivity = LiveVideoActivity.this;
                        return factoryHouseInfoComponent;
                    }
                });

        ComponentRegister.register("amlive_liveroom_factory_roominfo_new",
                new Supplier<RocUIComponent>() {
                    @Override
                    public TopComponentV2 get() {
                        TopComponentV2 roomInfoComponent = new TopComponentV2(AppUtil.getApplication().getApplicationContext());
                        roomInfoComponent.mActivity = LiveVideoActivity.this;
                        return roomInfoComponent;
                    }
                });
        ComponentRegister.register("amlive_liveroom_chat",
                new Supplier<RocUIComponent>() {
                    @Override
                    public RocUIComponent get() {
                        ChatComponent chatComponent = new ChatComponent(AppUtil.getApplication().getApplicationContext());
                        return chatComponent;
                    }
                });
        ComponentRegister.register("amlive_liveroom_announcement",
                new Supplier<RocUIComponent>() {
                    @Override
                    public RocUIComponent get() {
                        TopNoticeComponent notice = new TopNoticeComponent(AppUtil.getApplication().getApplicationContext());
                        return notice;
                    }
                });
        ComponentRegister.register("amlive_liveroom_buttons",
                new Supplier<RocUIComponent>() {
                    @Override
                    public RocUIComponent get() {
                        return new ButtonsComponent(AppUtil.getApplication().getApplicationContext());
                    }
                });
        ComponentRegister.register("amlive_liveroom_likebtn",
                new Supplier<RocUIComponent>() {
                    @Override
                    public RocUIComponent get() {
                        return new FavorComponent(AppUtil.getApplication().getApplicationContext());
                    }
                });
        ComponentRegister.register("amlive_liveroom_buttons_new",
                new Supplier<RocUIComponent>() {
                    @Override
                    public ButtonsComponentV2 get() {
                        ButtonsComponentV2 buttonsComponentV2 = new ButtonsComponentV2(AppUtil.getApplication().getApplicationContext());
                        buttonsComponentV2.mActivity = LiveVideoActivity.this;
                        return buttonsComponentV2;
                    }
                });
        ComponentRegister.register("amlive_liveroom_likebtn_new",
                new Supplier<RocUIComponent>() {
                    @Override
                    public RocUIComponent get() {
                        return new FavorComponentV2(AppUtil.getApplication().getApplicationContext());
                    }
                });
        ComponentRegister.register("amlive_liveroom_chat_announce",
                new Supplier<RocUIComponent>() {
                    @Override
                    public RocUIComponent get() {
                        ChatNoticeComponent chatNoticeComponent = new ChatNoticeComponent(AppUtil.getApplication().getApplicationContext());
                        return chatNoticeComponent;
                    }
                });
        ComponentRegister.register("amlive_liveroom_inputfield",
                new Supplier<RocUIComponent>() {
                    @Override
                    public RocUIComponent get() {
                        SaySomethingComponent saySomethingComponent = new SaySomethingComponent(AppUtil.getApplication().getApplicationContext());
                        return saySomethingComponent;
                    }
                });
        ComponentRegister.register("amlive_liveroom_offerlist",
                new Supplier<RocUIComponent>() {
                    @Override
                    public RocUIComponent get() {
                        BottomComponent bottomComponent = new BottomComponent(AppUtil.getApplication().getApplicationContext());
                        return bottomComponent;
                    }
                });
        ComponentRegister.register("amlive_liveroom_inputfield_new",
                new Supplier<RocUIComponent>() {
                    @Override
                    public SaySomethingComponentV2 get() {
                        return new SaySomethingComponentV2(AppUtil.getApplication().getApplicationContext());
                    }
                });
        ComponentRegister.register("amlive_liveroom_offerlist_new",
                new Supplier<RocUIComponent>() {
                    @Override
                    public BottomComponentV2 get() {
                        BottomComponentV2 bottomComponentV2 = new BottomComponentV2(AppUtil.getApplication().getApplicationContext());
                        bottomComponentV2.mActivity = LiveVideoActivity.this;
                        return bottomComponentV2;
                    }
                });
        ComponentRegister.register("amlive_liveroom_replay_explain_product",
                new Supplier<RocUIComponent>() {
                    @Override
                    public RocUIComponent get() {
                        ExplainComponent explainComponent = new ExplainComponent(AppUtil.getApplication().getApplicationContext());
                        return explainComponent;
                    }
                });


    }


    /**
     * Tracks viewing an explained offer with the viewer, anchor and feed ids; an empty offer id
     * sends nothing.
     */
    private void trackTimeShift(String offerIdTimeDelay) {
        if (TextUtils.isEmpty(offerIdTimeDelay)) {
            return;
        }
        Map<String, String> args = new HashMap<String, String>(4);
        args.put("offerId", offerIdTimeDelay);
        AliMemberService aliMemberService = (AliMemberService)ServiceManager.get(AliMemberService.class);
        args.put("userId", aliMemberService.getUserId());

        args.put("anchorId", LiveDataManager.getInstance().getStreamerUserId());
        args.put("feedId", LiveDataManager.getInstance().getFeedId());
        DataTrack.getInstance().viewClick("", "LiveRoom_offerexplanation_look", args);

    }


    /**
     * 切换直播间
     *
     * @param action "UP" or "DOWN"
     */
    private void roomSwitch(final String action, final boolean isOperationAction) {
        // Swipes stay locked until a switch shows video, fails, or finds no more rooms; each early
        // exit below unlocks them.
        mScrollableLayout.lockScroll(true);
        LinkedList<String> linkedFeedList = null;
        // liveRoomInfoMap keeps rooms in swipe order with feed ids as keys; a snapshot of its keys
        // gives the first and last positions.
        if (liveRoomInfoMap.keySet().size() > 0) {
            linkedFeedList = new LinkedList<String>(liveRoomInfoMap.keySet());
        }
        // Moving up from the first cached room has nothing above it, so the request stops with a
        // toast.
        if ("UP".equals(action) && (linkedFeedList != null && !linkedFeedList.isEmpty()) && mId.equals((linkedFeedList.get(0)))) {
            ToastUtil.showToastWithIcon("亲~没有更多直播啦!", 2);
            mScrollableLayout.reset();
            mScrollableLayout.lockScroll(false);
            return;
        }
        if ("DOWN".equals(action) && noData == true) {
            ToastUtil.showToastWithIcon("亲~没有更多直播啦!", 2);
            mScrollableLayout.reset();
            mScrollableLayout.lockScroll(false);
            return;
        }
        // 当前直播间已缓存且不在列表首尾边界时，直接使用缓存切换，无需重新请求
        if (liveRoomInfoMap.containsKey(mId) && !isSingleOffer
                && !("UP".equals(action) && linkedFeedList != null && !linkedFeedList.isEmpty() && linkedFeedList.size() > 1 && mId.equals((linkedFeedList.get(0))))
                && !("DOWN".equals(action) && linkedFeedList != null && !linkedFeedList.isEmpty() && linkedFeedList.size() > 1 && mId.equals((linkedFeedList.get(linkedFeedList.size() - 1))))
        ) {
            // The cached path avoids a request. Example with cached [A, B, C]: from B either
            // direction switches at once, while from C down or A up (with more than one cached
            // room) a request fetches more first. Single-offer mode always requests.
            for (Map.Entry<String, AliLiveRoomSwitchPreloadResponseData.NextLiveFeed> entry : liveRoomInfoMap.entrySet()) {
                Log.d("switch--->", "无需重新获取接口后:liveId:" + entry.getKey());
            }

            // A non-operation call on the cached path does nothing further.
            if (isOperationAction)
                switchNextRoom(action, mId);

        } else {
            // On a non-operation call the room being shown is cached first, from the current ids
            // and video info, so switchNextRoom can find it and move relative to it.
            if (!isOperationAction) {
                AliLiveRoomSwitchPreloadResponseData.NextLiveFeed liveFeed = new AliLiveRoomSwitchPreloadResponseData.NextLiveFeed();
                liveFeed.feedId = mId;
                liveFeed.liveVideo = (AliLiveDetailData.LiveDetailData) mVideoInfo;
                AliLiveRoomSwitchPreloadResponseData.NextLiveFeed.SharedInfoBean shareBean =
                        new AliLiveRoomSwitchPreloadResponseData.NextLiveFeed.SharedInfoBean();
                shareBean.streamerLoginId = mLoginId;
                liveFeed.sharedInfo = shareBean;
                liveFeed.userId = mUserId;
                liveRoomInfoMap.put(mId, liveFeed);
            }
            long startTime = System.currentTimeMillis();
            // The page index is post-incremented, so the first request sends 1 and each later one
            // the next number.
            SwitchPreloadDataAdapter.getPreloadSwitchLiveAndDemandFeed(mId, mDemandOfferId, "live", action.toUpperCase(), sceneName, resourceType, resourceId, sessionId, pageindex++, mUrlFromIntent,
                    new NetDataListener() {

                        @Override
                        public void onDataArrive(NetResult response) {
                            // A failed or unexpected response unlocks swiping; a response with no
                            // data or feed list returns without changing the map.
                            if (response != null && response.isApiSuccess() && response.isSuccess()
                                    && response.getData() instanceof AliLiveRoomSwitchPreloadResponse) {
                                long switchTTID = System.currentTimeMillis() - startTime;
                                DataTrack.getInstance().customEvent(LiveVideoConstant.PAGE_AMLIVEAUDIENCE_INTERACTIVE_VC, LiveVideoConstant.LOAD_GET_MORE, "", String.valueOf(switchTTID), null);
                                AliLiveRoomSwitchPreloadResponseData preloadResponseData = ((AliLiveRoomSwitchPreloadResponse) response.getData()).getData();
                                if (preloadResponseData == null || preloadResponseData.nextFeeds == null) {
                                    return;
                                }
                                // In the "wp" scene an empty list marks the end, blocking later
                                // downward swipes through noData.
                                if (preloadResponseData.nextFeeds.size() <= 0 && "wp".equals(sceneName)) {
                                    noData = true;
                                    return;
                                }
                                //保存上次切换的sessionId
                                List<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed> nextLiveFeeds = preloadResponseData.nextFeeds;
                                // The session id of the first returned feed is reused on the next
                                // request.
                                if (nextLiveFeeds != null && !nextLiveFeeds.isEmpty() && nextLiveFeeds.get(0) != null && !TextUtils.isEmpty(nextLiveFeeds.get(0).sessionId)) {
                                    sessionId = nextLiveFeeds.get(0).sessionId;
                                }
                                if ("UP".equals(action)) {
                                    // Upward results go in front: the map is copied, cleared,
                                    // refilled with the new feeds and then given the old entries
                                    // back. For map [B, C] and response [X, Y] the result is [X,
                                    // Y, B, C]; a returned feed already cached keeps its new
                                    // position but its old value.
                                    LinkedHashMap<String, AliLiveRoomSwitchPreloadResponseData.NextLiveFeed> copyMap = (LinkedHashMap<String, AliLiveRoomSwitchPreloadResponseData.NextLiveFeed>) liveRoomInfoMap.clone();//备份liveRoomInfoMap
                                    liveRoomInfoMap.clear();
                                    for (AliLiveRoomSwitchPreloadResponseData.NextLiveFeed liveFeed : nextLiveFeeds) {
                                        liveRoomInfoMap.put(liveFeed.feedId, liveFeed);
                                        Log.d("switch--->", "往下滑的数据:LiveId:" + liveFeed.feedId);
                                    }
                                    liveRoomInfoMap.putAll(copyMap);
                                } else {
                                    // Downward results are appended; a feed already cached keeps
                                    // its place and takes the new value.
                                    for (AliLiveRoomSwitchPreloadResponseData.NextLiveFeed liveFeed : nextLiveFeeds) {
                                        liveRoomInfoMap.put(liveFeed.feedId, liveFeed);
                                        Log.d("switch--->", "往上滑的数据:LiveId:" + liveFeed.feedId);
                                    }
                                }
                                for (Map.Entry<String, AliLiveRoomSwitchPreloadResponseData.NextLiveFeed> entry : liveRoomInfoMap.entrySet()) {
                                    Log.d("switch--->", "当前MAP:liveId:" + entry.getKey());
                                }

                                // Only a user or auto-skip action moves on after the preload,
                                // starting from the current mId.
                                if (isOperationAction) {
                                    switchNextRoom(action, mId);
                                }
                            } else {
                                mScrollableLayout.reset();
                                mScrollableLayout.lockScroll(false);
                            }
                        }

                        @Override
                        public void onProgress(String reqContext, int from, int size) {
                        }
                    }
            );
        }
    }

    /**
     * Finds liveId among the cached rooms and takes its neighbours, then switches to the next one
     * going down or the previous one going up. Going down past the end wraps to the first cached
     * room; going up with no previous room shows the "no more rooms" toast and unlocks.
     */
    private void switchNextRoom(String action, String liveId) {
        LinkedList<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed> linkedFeedInfoList = new LinkedList<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed>(liveRoomInfoMap.values());
        AliLiveRoomSwitchPreloadResponseData.NextLiveFeed preLiveRoomInfo = null;
        AliLiveRoomSwitchPreloadResponseData.NextLiveFeed nextLiveRoomInfo = null;
        ListIterator<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed> listIterator = linkedFeedInfoList.listIterator();
        while (listIterator.hasNext()) {
            AliLiveRoomSwitchPreloadResponseData.NextLiveFeed nextObject = listIterator.next();
            if (liveId.equals(nextObject.feedId)) {
                // After next() returns the item at index i, nextIndex is i + 1 and previousIndex
                // is i, so the previous room sits at previousIndex - 1. For [A, B, C] and liveId
                // B: next is C and previous is A.
                int nextIndex = listIterator.nextIndex();
                Log.d("switch--->", "nextIndex:" + nextIndex);
                if (nextIndex <= linkedFeedInfoList.size() - 1) {
                    nextLiveRoomInfo = linkedFeedInfoList.get(nextIndex);
                    if (nextLiveRoomInfo != null) {
                        Log.d("switch--->", "nextLiveRoomInfo:" + nextLiveRoomInfo.feedId);
                    }
                }
                int previousIndex = listIterator.previousIndex();
                Log.d("switch--->", "previousIndex:" + previousIndex);
                if ((previousIndex - 1) >= 0) {
                    preLiveRoomInfo = linkedFeedInfoList.get(previousIndex - 1);
                    if (preLiveRoomInfo != null) {
                        Log.d("switch--->", "preLiveRoomInfo:" + preLiveRoomInfo.feedId);
                    }
                }
                break;
            }
        }

        AliLiveRoomSwitchPreloadResponseData.NextLiveFeed curLiveRoomInfo = null;
        if ("DOWN".equals(action)) {
            // A liveId not in the map leaves both neighbours null; down then picks the first
            // cached room and up finds nothing.
            if (nextLiveRoomInfo == null) {//已经滑到底,回到第一个直播间
                curLiveRoomInfo = linkedFeedInfoList.peek();
            } else {
                curLiveRoomInfo = nextLiveRoomInfo;
            }
        } else {
            curLiveRoomInfo = preLiveRoomInfo;
            if (!TextUtils.isEmpty(singleOfferFeedId)
                    && curLiveRoomInfo != null && curLiveRoomInfo.feedId.equals(singleOfferFeedId)) {
                //如果选中的直播间是单品讲解的liveId, isSingle 置为true
                isSingleOffer = true;
            }
        }
        // A finishing activity neither records the swipe nor changes room.
        if (!isFinishing()) {
            long upDownCostTime = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_SLIDE_UPDOWN_REQUEST_LOAD_TIME);
            LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_SLIDE_UPDOWN_REQUEST_LOAD_TIME,upDownCostTime);
            Map<String, String> args = UTCoreTypes.getUtArgs();
            args.put("action", action.toUpperCase().equals("UP") ? "scroll_up" : "scroll_down");
            // The room being left is recorded as curLiveId from the UT arguments' feedId.
            args.put("curLiveId", args.get("feedId"));
            virginSwitch = false;
            if (curLiveRoomInfo != null) {
                // The new room starts with one player retry, takes its type from the feed, and
                // remembers the left room in switchLiveId.
                retryCount = 1;
                currentType = curLiveRoomInfo.currentType;
                switchLiveId = liveId;
                if (nextLiveRoomInfo != null) {
                    args.put("nextLiveId", nextLiveRoomInfo.feedId);
                }
                DataTrack.getInstance().viewClick("", "LiveRoomSwipe", args);
                Log.d("switch--->", "curLiveRoomInfo:" + curLiveRoomInfo.feedId);

                if (!TextUtils.isEmpty(curLiveRoomInfo.linkUrl)) {
                    Uri uri = Uri.parse(curLiveRoomInfo.linkUrl);
                    UTTypes.mUriQuery = uri.getQuery();
                    // Appends each utentry argument to both the query and the link URL, without
                    // encoding. Example: spm=x becomes &_p_utentry_spm=x. The link is changed in
                    // place, so an argument already present from an earlier switch to the same
                    // feed is not appended again.
                    if (!utEntryArgsMap.isEmpty() && !TextUtils.isEmpty(UTTypes.mUriQuery)) {
                        // Uses the entry's original key and value text, so the parameter matches
                        // what initArgs read from the entry URL.
                        StringBuilder params = new StringBuilder(UTTypes.mUriQuery);
                        StringBuilder sbUrl = new StringBuilder(curLiveRoomInfo.linkUrl);
                        for (Map.Entry<String, String> entry : utEntryArgsMap.entrySet()) {
                            String param = String.format("%s=%s", "_p_utentry_" + entry.getKey().toString(), entry.getValue().toString());
                            if (params.indexOf(param) < 0) {
                                if (params.length() > 0) {
                                    params.append("&");
                                }
                                params.append(param);
                            }
                            if (sbUrl.indexOf(param) < 0) {
                                if (sbUrl.length() > 0) {
                                    sbUrl.append("&");
                                }
                                sbUrl.append(param);
                            }

                        }
                        UTTypes.mUriQuery = params.toString();
                        curLiveRoomInfo.linkUrl = sbUrl.toString();
                    }
                }

                // The utentry arguments are re-registered with IPVManager for the new room, as
                // initArgs does on entry.
                if (!utEntryArgsMap.isEmpty() && !TextUtils.isEmpty(JSON.toJSONString(utEntryArgsMap))) {
                    try {
                        IPVManager.getInstance().addIPV(URLEncoder.encode(JSON.toJSONString(utEntryArgsMap), "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Track info and URL follow the new feed before refreshLiveFeed starts its stream.
                setTrackInfo(curLiveRoomInfo.trackInfo, curLiveRoomInfo.linkUrl);
                //刷新直播间并更新页面ut
                refreshLiveFeed(curLiveRoomInfo);
                // The following steps mirror onNewIntent for a new room: page view closed, intent
                // URL and SPM extras replaced with the new feed's link and live id, page view
                // reopened.
                DataTrack.getInstance().updatePageProperty(this, "__originSpmUrl__",
                        UTTypes.mSpmUrl);
                if (!utEntryArgsMap.isEmpty() && !TextUtils.isEmpty(JSON.toJSONString(utEntryArgsMap))) {
                    try {
                        DataTrack.getInstance().updatePageProperty(this, "utEntryArgs", URLEncoder.encode(JSON.toJSONString(utEntryArgsMap), "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DataTrack.getInstance().updatePageProperty(this, "sessionId",sessionId);
                DataTrack.getInstance().pageLeave(this);
                getIntent().putExtra("page_return", false);
                getIntent().putExtra("nav_url", curLiveRoomInfo.linkUrl);
                getIntent().putExtra("URL", curLiveRoomInfo.linkUrl);
                getIntent().putExtra("spmb_version", "res_" + curLiveRoomInfo.liveId);
                //给ut发送校正pv的请求
                UTAnalytics.getInstance().getDefaultTracker().skipPageBack(LiveVideoActivity.this);
                DataTrack.getInstance().pageEnter(this, getSimpleActivityName());
                DataTrack.getInstance().updatePageProperty(this, "url",
                        curLiveRoomInfo.linkUrl);
                DataTrack.getInstance().updatePageProperty(this, "interactiveType", "upDown");
                if (!utEntryArgsMap.isEmpty() && !TextUtils.isEmpty(JSON.toJSONString(utEntryArgsMap))) {
                    try {
                        DataTrack.getInstance().updatePageProperty(this, "utEntryArgs", URLEncoder.encode(JSON.toJSONString(utEntryArgsMap), "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DataTrack.getInstance().updatePageProperty(this, "sessionId",sessionId);
                //进房间ut
                UTTypes.enterRoom(mUserId, mId);
                // 页面点击的ut
                Map<String, String> enterArgs = new HashMap<>(UTCoreTypes.getUtArgs());
                // enterRoom just above and this click event use mId and mUserId already set to the
                // new room by refreshLiveFeed.
                enterArgs.put("offerId", mOfferId);
                DataTrack.getInstance().viewClick("Page_AMLiveAudienceInteractiveVC"
                        , "enter_live_room", enterArgs);

                // Leave is reported here; entry to the new room is reported by showByStatus once
                // its data loads.
                RealTimeReportHelper.reportLeaveLiveRoom();
                RealTimeReportHelper.getInstance().clearWatchStatus(4096);
            } else {
                // With no target room the swipe is still tracked, with an empty nextLiveId.
                args.put("nextLiveId", "");
                DataTrack.getInstance().viewClick("", "LiveRoomSwipe", args);
                ToastUtil.showToastWithIcon("亲~没有更多直播啦!", 2);
                mScrollableLayout.reset();
                mScrollableLayout.lockScroll(false);
            }
        }
    }


    /**
     * Moves to a preloaded feed: copies its ids, starts its stream at once from the preloaded
     * video info, rebuilds the container and orientation state, and force-restarts the engine.
     * When the engine then reports success, showByStatus sees isSwitching and does not play the
     * stream again.
     */
    private void refreshLiveFeed(AliLiveRoomSwitchPreloadResponseData.NextLiveFeed nextLiveRoomInfo) {
        mId = nextLiveRoomInfo.feedId;
        if (nextLiveRoomInfo.sharedInfo != null)
            mLoginId = nextLiveRoomInfo.sharedInfo.streamerLoginId;
        // String.valueOf turns the feed's offer id into the demand offer id; the data provider
        // receives it only for "liveOnDemand" feeds.
        mDemandOfferId = String.valueOf(nextLiveRoomInfo.offerId);
        if ("liveOnDemand".equals(currentType)) {
            ((LiveDataProvider) TBLiveRuntime.getInstance().getLiveDataProvider()).setDemandOfferId(mDemandOfferId);
        }
        mUserId = nextLiveRoomInfo.userId;
        setCurVideoInfo(nextLiveRoomInfo.liveVideo);
        refreshLiveVideo(nextLiveRoomInfo.liveVideo,true);
        initContainerView();
        orientationManage.destroy();
        initVideoEngine(true);
    }

    /**
     * 是否使用bfrtc流地址
     */
    public static boolean isUseBfrtcUrl() {
        // Read from remote configuration on each call, so one room may use the bfrtc URL and a
        // later one not.
        return LiveSpaceXConfig.isUseBfrtcUrl();
    }
    /**
     * Picks a stream URL and starts or fails the video by status: 0 plays live, 3 shows the error
     * and tries to auto-skip, and replay (1) or missing video info shows the error only for "live"
     * feeds. The bfrtc URL is used only when configuration allows it, the room has one and the
     * caller passes true.
     */
    private void refreshLiveVideo(VideoInfo videoInfo, boolean isBfrtcUrlEnable) {
        Long keyRequestCost = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_KEYREQUEST_COST);
        LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_KEYREQUEST_COST,keyRequestCost);
        setVideoErrorInfo(getString(R.string.taolive_live_video_error_hint), videoInfo);
        // The default quality index chooses both the URL from the H265 handler and the definition
        // shown by the frame.
        int urlIndex = LiveH265Handler.getDefalutQualityIndex(videoInfo);
        if (mH265Handler == null) {
            mH265Handler = new LiveH265Handler(mVideoFrame, this);
        }
        BoBoTrace.INSTANCE.startTrace(LOAD_PLAYER);
        if (videoInfo != null) {
            String finalUrl = ((AliLiveDetailData.LiveDetailData) videoInfo).bfrtcUrl;
            // onError passes false, so a retry always uses the handler's URL, not the bfrtc one.
            if (!isUseBfrtcUrl() || TextUtils.isEmpty(finalUrl) || !isBfrtcUrlEnable) {
                finalUrl = mH265Handler.getPlayUrl(videoInfo, urlIndex);
            }
            if (finalUrl.startsWith("http")) {
                trackUrl = finalUrl;
            }
            if (videoInfo.status== 0) {
                if (mVideoFrame != null) {
                    // retry() starts playback of the stream URL just set.
                    mVideoFrame.changeStatus(0);
                    mVideoFrame.setVideoDefinition(mH265Handler.getVideoDefinition(videoInfo, urlIndex));
                    mVideoFrame.setStreamUrl(finalUrl);
                    mVideoFrame.retry();
                }
            } else if (videoInfo.status == 3) {
                // The stream is set but the error view is shown instead of playback; background
                // and scroll are released because no first frame will arrive.
                if (mVideoFrame != null) {
                    mVideoFrame.changeStatus(0);
                    mVideoFrame.setStreamUrl(finalUrl);
                    mVideoFrame.showVideoError(true, 0);
                    mBackgroundImg.setVisibility(View.GONE);
                    mScrollableLayout.reset();
                    mScrollableLayout.lockScroll(false);
                }
                autoSkipErrorStream(STREAM_ANCHOR_LEAVE);
            } else if (videoInfo.status == 1 && mVideoFrame != null) {
                // For a "live" feed that now reports replay, the error replaces playback and
                // swiping is unlocked.
                if ("live".equals(currentType)) {
                    mVideoFrame.showVideoError(true, 0);
                    mBackgroundImg.setVisibility(View.GONE);
                    mScrollableLayout.reset();
                    mScrollableLayout.lockScroll(false);
                }
            }
        } else if (mVideoFrame != null&& "live".equals(currentType)) {
            // No video info for a "live" feed: error view shown, playback paused and swiping
            // unlocked.
            mVideoFrame.showVideoError(false, 0);
            mVideoFrame.pausePlay();
            mBackgroundImg.setVisibility(View.GONE);
            mScrollableLayout.reset();
            mScrollableLayout.lockScroll(false);
        }
    }
    /**
     * 处理互动层
     */
    private void refreshInteractionLayer(String interactiveUrl, int status) {
        // Builds at most one full-screen layer from the interactive URL, using weex or h5
        // rendering by URL. Replay rooms (status 1) get scene 3 and others scene 0; each layer
        // starts a load trace and is posted as event 5022. An empty URL posts nothing.
        List<StyleData> styleList = new ArrayList<>();
        if (!TextUtils.isEmpty(interactiveUrl)) {
            StyleData styleData = new StyleData();
            // The layer URL receives the entry URL's adc and __bizTrack_ parameters.
            styleData.url = setupInteractionBizArgs(interactiveUrl, mUrlFromIntent);
            if (RocUtils.isWeex(styleData.url)) {
                styleData.renderType = "weex";
            } else {
                styleData.renderType = "h5";
            }
            styleData.frame = "fullScreen";
            styleData.level = 0;
            styleData.showType = "Add";
            // Fixed tag name sent with the layer, as given.
            styleData.tagName = "12345";
            styleList.add(styleData);
        }
        if (!styleList.isEmpty()) {
            for (StyleData styleData : styleList) {
                if (status == 1) {
                    styleData.setScene(3);
                } else {
                    styleData.setScene(0);
                }
                BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_INTERACTIVE_LAYER_LOAD_TIME);
                LiveEventCenter.getDefault().post(new InteractiveEvent<StyleData>(5022, styleData));
            }
        }

    }

    /**
     * Appends adc and every __bizTrack_ parameter from the args URL to url. Example: url "u?x=1"
     * with args "p?adc=9&__bizTrack_a=b&k=v" gives "u?x=1&adc=9&__bizTrack_a=b". An empty url or
     * args gives the empty string; values are appended decoded.
     */
    private String setupInteractionBizArgs(String url, String args) {
        if (TextUtils.isEmpty(args) || TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(url);
        Uri uri = Uri.parse(args);
        if (uri != null) {
            Set<String> names = uri.getQueryParameterNames();
            for (String key : names) {
                if ("adc".equals(key) || key.startsWith("__bizTrack_")) {
                    builder.append("&").append(key).append("=").append(uri.getQueryParameter(key));
                }
            }
        }

        return builder.toString();
    }


    /**
     * Points the shared engine at mId and mUserId and starts it, so the ids must be set first.
     * With force the previous room's data is destroyed before starting; the status listener is
     * added only on the first call. Every message type is accepted and delivered to
     * onMessageReceived.
     */
    private void initVideoEngine(boolean force) {
        //init videoengine
        if (mVideoEngine == null) {
            mVideoEngine = TBLiveVideoEngine.getInstance();
            mVideoEngine.registerStatusChangeListener(this);
        }

        mVideoEngine.setParams(mId, mUserId, null, null, null);
        // Forced restarts happen on every room change; only the first entry in initAll passes
        // false.
        if (force) {
            mVideoEngine.destroyRoomInfo();
        }
        mVideoEngine.start();
        //init 消息
        mVideoEngine.registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int messageType) {
                return true;
            }
        });
        // The message center is initialised after each start; onDestroy uninitialises it only with
        // the shared engine.
        PowermsgCenter.getInstance().init();

    }

    public VideoInfo getCurVideoInfo() {
        return curVideoInfo;
    }

    public void setCurVideoInfo(VideoInfo curVideoInfo) {
        this.curVideoInfo = curVideoInfo;
    }

    /**
     * Replaces both values together; a null URL means getTrackInfoVVArgs sends no "url".
     */
    private void setTrackInfo(AliLiveNewDetailData.TrackInfo trackInfo,String liveTrackUrl) {
        this.trackInfo = trackInfo;
        this.trackUrl = liveTrackUrl;
    }

    /**
     * Builds the VV arguments from the current track info, or from the detail data's track info
     * when none is set, then adds the play URL, spm-url and spm-pre from the utentry map, and a
     * fixed spm-cnt. Any exception is printed and the map built so far is returned.
     */
    public HashMap<String,String> getTrackInfoVVArgs() {
        HashMap<String,String> map = new HashMap<>();
        try {
            AliLiveNewDetailData liveNewDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
            if (trackInfo == null && liveNewDetailData.trackInfo != null && liveNewDetailData.trackInfo.vvArgs != null) {
                // The vvArgs object is copied through a JSON round trip into a new HashMap, and
                // the detail track info is kept for later calls.
                map = JSON.parseObject(JSON.toJSONString(liveNewDetailData.trackInfo.vvArgs),HashMap.class);
                trackInfo = liveNewDetailData.trackInfo;
            } else {
                if (trackInfo != null && trackInfo.vvArgs!= null) {
                    map = JSON.parseObject(JSON.toJSONString(trackInfo.vvArgs),HashMap.class);
                }
            }
            if (trackUrl != null && !trackUrl.isEmpty()) {
                map.put("url", trackUrl);
            }
            // 追加ipv ut参数
            if (utEntryArgsMap != null && utEntryArgsMap.containsKey("spm")) {
                map.put("spm-url", utEntryArgsMap.get("spm"));
            }
            if (utEntryArgsMap != null && utEntryArgsMap.containsKey("spm_pre")) {
                map.put("spm-pre", utEntryArgsMap.get("spm_pre"));
            }
            map.put("spm-cnt", "a262eq.8259200.0.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Back is always consumed on key-up so the base class cannot act on it; onKeyDown closes the
     * room. An intent with shouldSpecBack "1" and a backUrl also opens that URL here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String isShouldSpecBack = getIntent().getStringExtra("shouldSpecBack");	//是否需要指定返回页面
            String backUrl = getIntent().getStringExtra("backUrl");		//返回页面的链接
            if (!TextUtils.isEmpty(isShouldSpecBack) && !TextUtils.isEmpty(backUrl)) {
                if (isShouldSpecBack.equals("1")) {
                    Navn.from(LiveVideoActivity.this).to(Uri.parse(backUrl));
                }
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * 当前流异常时自动切到下一个直播间
     */
    private void autoSkipErrorStream(int errorType) {
        // Auto-skip runs only when configuration turns it on.
        if (!LiveSpaceXConfig.isAutoSkipErrorStreamOn()) {
            return;
        }
        // A pending skip, tracked by the volatile inAutoSkipStream flag, blocks further ones, and
        // nothing happens before rooms are cached. A failing room that is first in the map is not
        // skipped.
        if (!inAutoSkipStream && liveRoomInfoMap != null && liveRoomInfoMap.size() != 0) {
            inAutoSkipStream = true;
            // 使用当前直播间ID
            String errorStreamFeedId = mId;
            LinkedList<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed> linkedFeedInfoList = new LinkedList<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed>(liveRoomInfoMap.values());
            if (TextUtils.equals(linkedFeedInfoList.getFirst().feedId, errorStreamFeedId)) {
                return;
            }
            final HashMap<String, String> args = new HashMap<>(2);
            if (errorType == STREAM_ANCHOR_LEAVE) {
                ToastUtil.showToast(getString(R.string.auto_skip_stream_anchor_leave));
                args.put("errorType", "ANCHOR_LEAVE");
            } else if (errorType == STREAM_PLAYER_ERROR) {
                ToastUtil.showToast(getString(R.string.auto_skip_stream_player_error));
                args.put("errorType", "PLAYER_ERROR");
            }
            args.put("feedId", errorStreamFeedId);
            Log.d("switch--->", "autoSkipErrorStream liveId: " + errorStreamFeedId);
            // After 1500 ms the skip is tracked and a downward switch runs from the failing room.
            // The room is removed from the map only after roomSwitch, so the cached path can still
            // find it in switchNextRoom and pick its neighbour.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataTrack.getInstance().customEvent("", "liveRoom_autoSkipErrorStream", args);
                    //上下滑统计TTID
                    BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_SLIDE_UPDOWN_REQUEST_LOAD_TIME);
                    roomSwitch("DOWN", true);
                    liveRoomInfoMap.remove(errorStreamFeedId);
                    inAutoSkipStream = false;
                }
            }, 1500);
        }
    }

    /**
     * Lets components turn room swiping on or off through the LiveScrollSwitch interface.
     */
    @Override
    public void enableScroll() {
        mScrollableLayout.enableScroll(true);
    }

    @Override
    public void disableScroll() {
        mScrollableLayout.enableScroll(false);
    }
}
