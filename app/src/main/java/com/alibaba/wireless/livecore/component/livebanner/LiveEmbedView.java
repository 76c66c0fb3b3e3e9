/*
 * Builds a live-stream banner as a FrameLayout host that stacks a MediaPlayCenter player, a cover
 * image, a channel rotation list, and offer, marketing and chat overlays. bindData gives the
 * channel list to the rotation view, and its channel-change callback drives the rest: it rebinds
 * the overlays, swaps and restarts the player URL, moves the chat to the channel's message topic
 * and records one exposure per channel. genVideoView must run before bindData, because bindData
 * and that callback use the views it creates without null checks. In embed use, JS calls arrive
 * through execute and attribute changes through onParamChanged, each dispatched by name to an enum
 * constant. Player lifecycle callbacks are turned into state and error codes and passed to
 * fireEvent.
 */
package com.alibaba.wireless.livecore.component.livebanner;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.component.ChatComponent;
import com.alibaba.wireless.livecore.component.livebanner.data.LiveBannerComponentData;
import com.alibaba.wireless.livecore.component.livebanner.view.HostOnTouchListener;
import com.alibaba.wireless.livecore.component.livebanner.view.MarketingView;
import com.alibaba.wireless.livecore.component.livebanner.view.OfferView;
import com.alibaba.wireless.livecore.component.livebanner.view.RotationView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.model.TBLiveMessageProvider;
import com.taobao.taolive.sdk.model.TBMessageProvider;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Live banner player usable two ways: as a ZenlaRex embed (no-arg constructor, sized from embed
 * params) or as a native view (Context constructor, fixed height). webUse tells the two apart.
 */
public class LiveEmbedView extends BaseEmbedView implements IMediaPlayLifecycleListener {
    /**
     * State codes sent with the changeState event: onMediaStart and onMediaPlay send PLAYING,
     * onMediaPause and pause() send PAUSED, and onMediaInfo sends FIRST_FRAME.
     */
    private static String FIRST_FRAME = "2006";
    private static String LOADING = "2007";
    private static String PAUSED = "2005";
    private static String PLAYING = "2004";
    /**
     * NAME is used as the embed view type, the debug log tag and the name given to exposure
     * tracking.
     */
    public static final String NAME = "cbu_live_banner";

    private static final String Event_error = "error";
    private static final String Event_State = "changeState";

    /**
     * Created once in genVideoView and set to null by destroyInner; every player call checks it
     * for null first.
     */
    private MediaPlayCenter mMediaPlayCenter;
    private FrameLayout mComponentHostView = null;

    /**
     * The fields from mMediaType through mFeedId are copied into the player only when genVideoView
     * creates it, so setter calls made later do not reach an existing player; mScenarioType is the
     * exception, since pause() also reads it on every call.
     */
    private MediaType mMediaType = MediaType.LIVE;
    private int mScenarioType = 0;
    private int mWidth;//宽
    private int mHeight;//高
    private MediaAspectRatio mObjectFit = MediaAspectRatio.DW_CENTER_CROP;
    private String mBizCode = "TBLive";
    private String mSubBizCode = null;
    private String mFeedId = null;
    /**
     * Created once in genVideoView and handed to the chat component when that is built.
     */
    private EventCenter eventCenter;

    /**
     * The current chat message provider; registerMsgChannel replaces it, and pause and onDestroy
     * leave its chat room, stop it and set it to null.
     */
    private TBMessageProvider mMessageProvider;
    private boolean mAutoPlay = true;
    private boolean mMuted = false;
    boolean mUsePlayerManager = false;
    private AlibabaImageView coverImg;
    private RotationView rotationView;
    private ChatComponent chatComponent;
    private OfferView offerView;
    private MarketingView marketingView;
    /**
     * The last bound or parsed component data; the host click opens the link of its list entry at
     * currentIndex.
     */
    private LiveBannerComponentData data;
    /**
     * Index of the channel the rotation view last reported; it can point past the end of a shorter
     * list bound later, which is why the click handler checks the size again.
     */
    private int currentIndex = 0;

    /**
     * true in embed use and false from the Context constructor; it decides whether the click
     * listener is wrapped in HostOnTouchListener or attached directly.
     */
    private boolean webUse = true;

    private Context mContext;
    /**
     * Native constructor: a width of -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the host
     * fills its parent's width at a fixed height of 330 dp converted to pixels.
     */
    public LiveEmbedView(Context context) {
        mContext = context;
        mWidth = -1;
        mHeight = DisplayUtil.dipToPixel(330);
        webUse = false;
        init();
    }

    /**
     * Embed constructor: the context, sizes and data arrive later through generateView and
     * parseParam.
     */
    public LiveEmbedView() {
        init();
    }

    /**
     * Called by the embed framework to build the view. parseParam must set width, height and data
     * before genVideoView sizes the host and player, and bindData can only run once genVideoView
     * has created the views it uses.
     */
    @Override
    protected View generateView(Context context) {
        mContext = context;
        parseParam();
        View liveView = genVideoView();
        if (data != null) {
            bindData(data);
        }
        return liveView;
    }


    /**
     * Copies width and height from the embed params and parses the "data" entry as JSON into
     * LiveBannerComponentData. A parse failure sets data to null, so generateView then skips
     * binding; without an object param, data is left as it was.
     */
    private void parseParam() {
        setWidth(params.mWidth, false);
        setHeight(params.mHeight, false);
        if (params.mObjectParam != null) {
            String livedata = (String) params.mObjectParam.get("data");
            try {
                data = JSONObject.parseObject(livedata, LiveBannerComponentData.class);
            } catch (Exception e) {
                data = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets a login strategy on the shared TBLiveRuntime instance on every construction, replacing
     * any strategy set before.
     */
    private void init() {
        TBLiveRuntime.getInstance().setLoginStrategy(newLoginStrategy());
    }

    /**
     * Each getter reads LoginStorage at call time instead of caching, so the strategy reports the
     * user stored when it is asked.
     */
    private static ILoginStrategy newLoginStrategy() {
        return new ILoginStrategy() {
            @Override
            public String getUserId() {
                return LoginStorage.getInstance().getUserId();
            }

            @Override
            public String getNick() {
                return LoginStorage.getInstance().getNick();
            }

            @Override
            public String getSid() {
                return LoginStorage.getInstance().getSid();
            }
        };
    }

    private void setHeight(int mHeight, boolean isSetView) {
        this.mHeight = mHeight;
    }

    private void setWidth(int mWidth, boolean isSetView) {
        this.mWidth = mWidth;
    }

    /**
     * Each part is built only while its field is null, so repeated calls reuse the existing views
     * and return the same host. FrameLayout draws later children over earlier ones, so the add
     * order sets the stacking: player at the bottom, then the cover, rotation list, offers,
     * marketing and chat on top.
     */
    public View genVideoView() {
        if (mComponentHostView == null) {
            // 组件挂载点
            mComponentHostView = new FrameLayout(mContext) {
                @Override
                protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                    super.onSizeChanged(w, h, oldw, oldh);
                }
            };
            mComponentHostView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
            // Opens the link of the channel currently shown. The size check means that, for
            // example, an index of 3 left over after a two-item list is bound does nothing.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null && data.list != null && data.list.size() > currentIndex) {
                        Nav.from(null).to(Uri.parse(data.list.get(currentIndex).linkUrl));
                    }
                }
            };
            if (webUse) {
                mComponentHostView.setOnTouchListener(new HostOnTouchListener(listener));
            } else {
                mComponentHostView.setOnClickListener(listener);
            }
        }
        // 初始化视频组件
        if (mMediaPlayCenter == null) {
            mMediaPlayCenter = new MediaPlayCenter(mContext);
            mMediaPlayCenter.setScenarioType(mScenarioType);
            mMediaPlayCenter.setMediaType(mMediaType);
            // The mute state is taken from data at the moment the player is created; in native use
            // data is still null here, so the player starts unmuted until setMuted is called.
            if (data != null && data.muted) {
                mMediaPlayCenter.setMute(true);
            } else {
                mMediaPlayCenter.setMute(false);
            }
            if (mObjectFit != null) {
                mMediaPlayCenter.setMediaAspectRatio(mObjectFit);
            }
            if (!TextUtils.isEmpty(mBizCode)) {
                mMediaPlayCenter.setBusinessId(mBizCode);
            }
            if (!TextUtils.isEmpty(mSubBizCode)) {
                mMediaPlayCenter.setBizCode(mSubBizCode);
            }
            if (!TextUtils.isEmpty(mFeedId)) {
                mMediaPlayCenter.setMediaId(mFeedId);
            }
            // 配置分组
            mMediaPlayCenter.setConfigGroup("MediaLive");
            // 关闭组件视图内部控制器
            mMediaPlayCenter.hideController();
            // 不需要播放控制视图
            mMediaPlayCenter.setNeedPlayControlView(false);
            // 视频事件回调
            mMediaPlayCenter.setMediaLifecycleListener(this);
            // 指定内核
            mMediaPlayCenter.setPlayerType(3);
            // The player view takes the host's width and height, for example -1 and 330 dp in
            // native use.
            mComponentHostView.addView(mMediaPlayCenter.getView(), mWidth, mHeight);
        }

        if (eventCenter == null) {
            eventCenter = new EventCenter();
        }

        // The cover fills the whole host and lies over the video; bindData hides it when the data
        // has no cover URL.
        if (coverImg == null) {
            coverImg = new AlibabaImageView(mContext);
            coverImg.setActualImageScaleType("fitXY");
            FrameLayout.LayoutParams coverLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mComponentHostView.addView(coverImg, coverLP);
        }

        if (rotationView == null) {
            rotationView = new RotationView(mContext);
            FrameLayout.LayoutParams rotationLp = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(84), DisplayUtil.dipToPixel(282));
            rotationLp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            mComponentHostView.addView(rotationView, rotationLp);
            // Every channel change rebinds the overlays and the player. offerView, marketingView
            // and chatComponent are created further down in this method, so they must exist before
            // the rotation view reports a channel.
            rotationView.setChannelChangeListener(new RotationView.ChannelChangeListener() {
                @Override
                public void onChannelChanged(int index, LiveBannerComponentData.LiveInfo liveInfo) {
                    currentIndex = index;
                    offerView.bindData(liveInfo.offerList);
                    marketingView.bindData(liveInfo.tagInfo);
                    // This is the full pause(): with a scenario type below 2 it releases the
                    // player, and it also pauses the rotation view and tears down the chat
                    // provider before the new URL is set and play() runs setup and start.
                    if (mMediaPlayCenter != null) {
                        pause();
                        mMediaPlayCenter.setMediaUrl(liveInfo.liveUri);
                        play();
                    }
                    // Opens the new channel's message topic and clears the chat lines so messages
                    // from the previous channel are not left on screen.
                    registerMsgChannel(liveInfo.topic);
                    chatComponent.clear();
                    // hasExposed is stored on the LiveInfo object, so rebinding the same data
                    // object does not report a channel again. Without trackInfo the exposure is
                    // sent with an empty parameter map.
                    if (!liveInfo.hasExposed) {
                        Map<String, String> trackparams = new HashMap<>();
                        if (liveInfo.trackInfo != null) {
                            trackparams.put("expo_data", liveInfo.trackInfo.expoData);
                            trackparams.put("spm-cnt", liveInfo.trackInfo.spmd);
                            trackparams.put("scm", liveInfo.trackInfo.scm);
                        }
                        DataTrack.getInstance().viewExpose("", NAME, 0L, trackparams);
                        liveInfo.hasExposed = true;
                    }
                }
            });
        }

        if (offerView == null) {
            offerView = new OfferView(mContext);
            FrameLayout.LayoutParams offerLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            offerLp.gravity = Gravity.BOTTOM;
            offerLp.bottomMargin = DisplayUtil.dipToPixel(25);
            offerLp.leftMargin = DisplayUtil.dipToPixel(9);
            mComponentHostView.addView(offerView, offerLp);
        }

        if (marketingView == null) {
            marketingView = new MarketingView(mContext);
            FrameLayout.LayoutParams marketingLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            marketingLp.gravity = Gravity.BOTTOM;
            marketingLp.bottomMargin = DisplayUtil.dipToPixel(160);
            marketingLp.leftMargin = DisplayUtil.dipToPixel(9);
            mComponentHostView.addView(marketingView, marketingLp);
        }

        if (chatComponent == null) {
            chatComponent = new ChatComponent(mContext, "amlive_liveroom_chat", eventCenter);
            FrameLayout.LayoutParams chatLP = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(203), DisplayUtil.dipToPixel(60));
            chatLP.gravity = Gravity.BOTTOM;
            chatLP.bottomMargin = DisplayUtil.dipToPixel(89);
            chatLP.leftMargin = DisplayUtil.dipToPixel(9);
            mComponentHostView.addView(chatComponent.getView(), chatLP);
            chatComponent.bindData(null);
        }
        log("init EmbedLive View");
        return mComponentHostView;
    }

    /**
     * Leaves and stops the previous provider before creating the next, so only one chat room is
     * joined at a time. The new provider is passed to the chat component before it is started and
     * joined.
     */
    private void registerMsgChannel(String topic) {
        if (mMessageProvider != null) {
            mMessageProvider.exitChatRoom();
            mMessageProvider.stop();
        }
        mMessageProvider = new TBLiveMessageProvider(0, topic, null, false, false, new TBMessageProvider.IMessageListener() {
            @Override
            public void onMessageReceived(int msgType, Object message) {

            }
        });
        if (chatComponent != null) {
            chatComponent.setMessageProvider((TBLiveMessageProvider) mMessageProvider);
        }
        mMessageProvider.holderPM(false);
        mMessageProvider.start();
        mMessageProvider.enterChatRoom();
    }

    /**
     * Null data, a null list or an empty list hides the whole host and keeps the previously stored
     * data. Otherwise it stores the data, shows or hides the cover depending on whether coverImg
     * is empty, and gives the interval and list to the rotation view, which then selects channels.
     */
    public void bindData(LiveBannerComponentData data) {
        if (data == null || data.list == null || data.list.size() == 0) {
            mComponentHostView.setVisibility(View.GONE);
            return;
        }
        this.data = data;
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        if (!TextUtils.isEmpty(data.coverImg)) {
            coverImg.setVisibility(View.VISIBLE);
            imageService.bindImage(coverImg, data.coverImg);
        } else {
            coverImg.setVisibility(View.GONE);
        }
        rotationView.bindData(data.intervalTime, data.list);
    }

    /**
     * Rebinds the stored data for the JS "play" method; it does nothing if no data was ever bound.
     */
    private void bindData() {
        if (data != null) {
            bindData(data);
        }
    }

    @Override
    public void onMediaStart() {
        this.fireEvent(Event_State, PLAYING);
    }

    @Override
    public void onMediaPause(boolean isLandscape) {
        this.fireEvent(Event_State, PAUSED);
    }

    @Override
    public void onMediaPlay() {
        this.fireEvent(Event_State, PLAYING);
    }

    @Override
    public void onMediaClose() {

    }

    @Override
    public void onMediaPrepared(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public void onMediaComplete() {

    }

    /**
     * Turns player error codes into embed error codes, checked in order: -401 to -499 gives 1110
     * and -500 to -599 gives 1111; then -5 gives 1008 and -10000 or -10006 gives 3002; anything
     * else stays 1023. For example, what = -500 fails the first range because it is not above
     * -500, and so yields 1111.
     */
    @Override
    public void onMediaError(IMediaPlayer iMediaPlayer, int what, int extra) {
        int code = 1023;
        if (-400 > what && what > -500) {
            code = 1110;
        } else if (-500 >= what && what > -600) {
            code = 1111;
        }
        if (what == -5) {
            code = 1008;
        } else if (what == -10006 || what == -10000) {
            code = 3002;
        }
        this.fireEvent(Event_error, code);
    }

    @Override
    public void onMediaInfo(IMediaPlayer iMediaPlayer, long what, long extra, long total, Object arg) {
        // An info value of 3 is reported as FIRST_FRAME; all other info values are ignored.
        if (what == 3) {
            this.fireEvent(Event_State, FIRST_FRAME);
        }
    }

    @Override
    public void onMediaSeekTo(int i) {

    }

    @Override
    public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {
    }

    @Override
    public void onMediaProgressChanged(int i, int i1, int i2) {

    }

    /**
     * Always records the flag, but updates the player only when needUpdate is true and a player
     * exists, and then calls both setMute and mute on it.
     */
    public void setMuted(boolean muted, boolean needUpdate) {
        mMuted = muted;
        if (needUpdate) {
            if (mMediaPlayCenter != null) {
                mMediaPlayCenter.setMute(muted);
                mMediaPlayCenter.mute(muted);
            }
        }
    }

    private void setAutoPlay(boolean autoPlay) {
        this.mAutoPlay = autoPlay;
    }

    /**
     * Only the exact string "fill" selects center-crop; any other value, including null, selects
     * fit-center. The change takes effect only on the next player that genVideoView creates.
     */
    public void setObjectFit(String objectFit) {
        if (TextUtils.equals(objectFit, "fill")) {
            mObjectFit = MediaAspectRatio.DW_CENTER_CROP;
        } else {
            mObjectFit = MediaAspectRatio.DW_FIT_CENTER;
        }
    }

    public void setBizCode(String bizCode) {
        mBizCode = bizCode;
    }

    public void setSubBizCode(String subBizCode) {
        mSubBizCode = subBizCode;
    }

    public void setUsePlayerManager(boolean use) {
        mUsePlayerManager = use;
    }

    public void setScenarioType(int scenarioType) {
        mScenarioType = scenarioType;
    }

    public void setFeedId(String mFeedId) {
        this.mFeedId = mFeedId;
    }


    /**
     * Because the method is synchronized and sets the field to null, a second call finds no player
     * and does nothing. If release or destroy throws, the error is swallowed and the field keeps
     * its value.
     */
    private synchronized void destroyInner() {
        if (mMediaPlayCenter != null) {
            try {
                log("Embed Video destroy");
                mMediaPlayCenter.release();
                mMediaPlayCenter.destroy();
                mMediaPlayCenter = null;
            } catch (Throwable e) {

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Releases the player, leaves the chat room, stops the provider and destroys the rotation
     * view. The player field is then null, so later play, pause, mute and seekTo calls skip the
     * player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyInner();
        if (mMessageProvider != null) {
            mMessageProvider.exitChatRoom();
            mMessageProvider.stop();
            mMessageProvider = null;
        }
        if (rotationView != null) {
            rotationView.destory();
        }
    }

    //---------- 业务属性 或监听回调 处理 -----------
    // 事件处理模块
    private void fireEvent(String eventName, Object eventCode) {
        // Writes the event name and code to the debug log under the NAME tag.
        log("firent " + eventName + ":" + eventCode);
        Map<String, Object> params = new HashMap<String, Object>(1);
        params.put("code", eventCode);
    }

    // ----------- 事件、属性变更处理 ----------

    // JS中执行方法处理
    @Override
    public boolean execute(String method, String params, WVCallBackContext callBack) {
        // Method names are matched to JSMethod constants by exact name. valueOf throws for an
        // unknown or null name; that throwable is swallowed and the call goes to
        // BaseEmbedView.execute, so "seekTo" is handled here while "stop" goes to the superclass.
        JSMethod jsMethod = null;
        try {
            jsMethod = JSMethod.valueOf(method);
        } catch (Throwable e) {

        }
        if (jsMethod != null) {
            return jsMethod.doSomething(this, params, callBack);
        } else {
            return super.execute(method, params, callBack);
        }
    }

    /**
     * One constant per JS method; each returns true whether or not the call worked, so the outcome
     * shows only through the callback.
     */
    private enum JSMethod {
        setMuted {
            @Override
            public boolean doSomething(LiveEmbedView videoView, String params, WVCallBackContext callBack) {
                // A missing "muted" key counts as unmute, because Boolean.TRUE.equals(null) is
                // false. The call goes through the private mute, which changes the player but not
                // mMuted. Empty params return true without any callback.
                if (!TextUtils.isEmpty(params)) {
                    JSONObject paramsObject = JSON.parseObject(params);
                    if (paramsObject != null) {
                        boolean muteParams = Boolean.TRUE.equals(paramsObject.getBoolean("muted"));
                        videoView.mute(muteParams);
                        if (callBack != null) {
                            callBack.success();
                        }
                    }
                }
                return true;
            }
        },
        play {
            @Override
            public boolean doSomething(LiveEmbedView videoView, String params, WVCallBackContext callBack) {
                // "play" takes no params, so only success() is sent.
                // "play" rebinds the stored data, which restarts rotation and so playback.
                videoView.bindData();
                if (callBack != null) {
                    callBack.success();
                }
                return true;
            }
        },
        pause {
            @Override
            public boolean doSomething(LiveEmbedView videoView, String params, WVCallBackContext callBack) {
                // Uses the full pause(), so the chat provider is also left and dropped.
                videoView.pause();
                if (callBack != null) {
                    callBack.success();
                }
                return true;
            }
        },
        seekTo {
            @Override
            public boolean doSomething(LiveEmbedView videoView, String params, WVCallBackContext callBack) {
                // The base check fails for empty params or a null callback; with a callback
                // present that means empty params, so error() is sent, and because valid stays
                // false, success() is not.
                if (!super.doSomething(videoView, params, callBack) && callBack != null) {
                    callBack.error();
                }
                boolean valid = false;
                if (!TextUtils.isEmpty(params)) {
                    JSONObject paramsObject = JSON.parseObject(params);
                    if (paramsObject != null) {
                        // "time" holds whole seconds as a decimal string and is turned into
                        // milliseconds, so "12" seeks to 12000. A missing key or a value such as
                        // "1.5" throws inside the try, is swallowed, and no callback is sent.
                        String timeString = paramsObject.getString("time");
                        try {
                            int time = Integer.parseInt(timeString);
                            videoView.seekTo(time * 1000);
                            valid = true;
                        } catch (Throwable e) {

                        }
                    }
                }
                if (valid && callBack != null) {
                    callBack.success();
                }
                return true;
            }
        };

        /**
         * The shared check, called only by seekTo: true when params is non-empty and a callback
         * exists.
         */
        public boolean doSomething(LiveEmbedView videoView, String params, WVCallBackContext callBack) {
            return !TextUtils.isEmpty(params) && callBack != null;
        }
    }

    /**
     * Unlike setMuted, this only calls mute on the player and leaves mMuted unchanged.
     */
    private void mute(boolean muteParams) {
        if (mMediaPlayCenter != null) {
            mMediaPlayCenter.mute(muteParams);
        }
    }

    /**
     * time is in milliseconds here; the JS seekTo converts it from seconds.
     */
    private void seekTo(int time) {
        if (mMediaPlayCenter != null) {
            mMediaPlayCenter.seekTo(time);
        }
    }

    /**
     * Called after a channel's URL is set; setup runs before start on every call.
     */
    private void play() {

        if (mMediaPlayCenter != null) {
            mMediaPlayCenter.setup();
            // 启动直播、点播
            mMediaPlayCenter.start();
        }
    }

    /**
     * Scenario types below 2 release the player and report PAUSED; 2 and above only pause it, with
     * no PAUSED event from here. In both cases the rotation view is paused and the chat provider
     * is left, stopped and dropped, so the next channel change has to register it again.
     */
    public void pause() {
        if (mMediaPlayCenter != null) {
            if (mScenarioType < 2) {
                mMediaPlayCenter.release();
                fireEvent(Event_State, PAUSED);
            } else {
                mMediaPlayCenter.pause();
            }
        }
        if (rotationView != null) {
            rotationView.pause();
        }
        if (mMessageProvider != null) {
            mMessageProvider.exitChatRoom();
            mMessageProvider.stop();
            mMessageProvider = null;
        }
    }

    /**
     * Only the first property/value pair is applied: properties {"muted","autoplay"} with values
     * {"true","false"} change only muted. Unknown names are ignored once the superclass has seen
     * them. changed is passed as true, so a muted change reaches an existing player.
     */
    @Override
    public void onParamChanged(String[] properties, String[] values) {
        super.onParamChanged(properties, values);
        if (properties == null || properties.length == 0 || values == null || values.length == 0) {
            return;
        }
        String property = properties[0];
        String objectValue = values[0];
        EmbedProperties embedProperties = null;
        try {
            embedProperties = EmbedProperties.valueOf(property);
        } catch (Throwable e) {

        }
        if (embedProperties != null) {
            log("onParamChanged key:" + property + " Value : " + objectValue);
            embedProperties.setValue(this, objectValue, true);
        }
    }

    /**
     * One constant per attribute name. The base setValue rejects a null value or view, and each
     * override converts the value to a string before calling the matching setter.
     */
    private enum EmbedProperties {
        muted {
            @Override
            public boolean setValue(LiveEmbedView videoView, Object objectValue, boolean changed) {
                if (super.setValue(videoView, objectValue, changed)) {
                    // Boolean.parseBoolean accepts "true" in any case; every other string, such as
                    // "1" or "yes", gives false.
                    boolean muted = Boolean.parseBoolean(String.valueOf(objectValue));
                    videoView.setMuted(muted, changed);
                    return true;
                }
                return false;
            }
        },
        autoplay {
            @Override
            public boolean setValue(LiveEmbedView videoView, Object objectValue, boolean changed) {
                if (super.setValue(videoView, objectValue, changed)) {
                    boolean autoplay = Boolean.parseBoolean(String.valueOf(objectValue));
                    videoView.setAutoPlay(autoplay);
                    return true;
                }
                return false;
            }
        },
        scenarioType {
            @Override
            public boolean setValue(LiveEmbedView videoView, Object objectValue, boolean changed) {
                if (super.setValue(videoView, objectValue, changed)) {
                    int scenarioType = 0;
                    try {
                        // A non-numeric value such as "auto" falls back to scenario type 0, which
                        // makes pause() release the player.
                        scenarioType = Integer.valueOf(String.valueOf(objectValue));
                    } catch (Throwable e) {

                    }
                    videoView.setScenarioType(scenarioType);
                    return true;
                }
                return false;
            }
        },
        objectFit {
            @Override
            public boolean setValue(LiveEmbedView videoView, Object objectValue, boolean changed) {
                if (super.setValue(videoView, objectValue, changed)) {
                    videoView.setObjectFit(String.valueOf(objectValue));
                    return true;
                }
                return false;
            }
        },
        bizCode {
            @Override
            public boolean setValue(LiveEmbedView videoView, Object objectValue, boolean changed) {
                if (super.setValue(videoView, objectValue, changed)) {
                    videoView.setBizCode(String.valueOf(objectValue));
                    return true;
                }
                return false;
            }
        },
        subBizCode {
            @Override
            public boolean setValue(LiveEmbedView videoView, Object objectValue, boolean changed) {
                if (super.setValue(videoView, objectValue, changed)) {
                    videoView.setSubBizCode(String.valueOf(objectValue));
                    return true;
                }
                return false;
            }
        },
        feedId {
            @Override
            public boolean setValue(LiveEmbedView videoView, Object objectValue, boolean changed) {
                if (super.setValue(videoView, objectValue, changed)) {
                    videoView.setFeedId(String.valueOf(objectValue));
                    return true;
                }
                return false;
            }
        },
        usePlayerManager {
            @Override
            public boolean setValue(LiveEmbedView videoView, Object objectValue, boolean changed) {
                if (super.setValue(videoView, objectValue, changed)) {
                    videoView.setUsePlayerManager(Boolean.parseBoolean(objectValue.toString()));
                    return true;
                }
                return false;
            }
        };


        public boolean setValue(LiveEmbedView videoView, Object objectValue, boolean changed) {
            return objectValue != null && videoView != null;
        }
    }

    /**
     * Debug logging under the NAME tag, used on view creation, destroy, parameter changes and
     * fireEvent.
     */
    void log(String message) {
        Log.d(NAME, message);
    }

    @Override
    protected String getViewType() {
        return NAME;
    }
}
