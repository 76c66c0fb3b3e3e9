/*
 * Embeds a shop video or a live stream in a FrameLayout. initData checks a ShopComponentInfo,
 * builds a VideoInstance player on the main thread, puts its view into the video container and
 * binds the cover image, the tap-through link and the mute icon. The player reports back through
 * the IDWVideoLifecycleListener callbacks, which keep the isPlaying and isPause flags and the
 * cover's visibility in step; play and pause read those flags to choose between resuming and
 * starting over. A live stream starts as soon as its view is attached, and every video is played
 * again once the player reports it prepared. When the context is a LifecycleOwner, its onDestroy
 * releases the player and clears the stored info so the view can be set up again.
 */
package com.alibaba.wireless.shop.media;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.shop.entity.FactoryLiveBean;
import com.alibaba.wireless.shop.ext.UtilsKt;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWInstance;
import com.taobao.avplayer.DWInstanceType;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.VideoInstance;
import com.taobao.avplayer.playercontrol.DWSmallBarViewController;

import java.lang.reflect.Field;

import service.ServiceLocator;

import video.VideoParams;
import videoplayer.VideoEventListener;

public class ShopVideoView extends FrameLayout implements IDWVideoLifecycleListener, DefaultLifecycleObserver {
    /**
     * Static hook checked at the start of most methods: when InstrumentAPI.support reports that it
     * handles a method's key, the call and its arguments go to surgeon$dispatch and the method's
     * own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private ImageService mImageService;
    /**
     * Read once when the class loads; checkVideoInfo falls back to these when the view has no
     * measured size yet.
     */
    private static final int DEFAULT_VIDEO_HEIGHT = DensityUtil2.getScreenHeight();
    private static final int DEFAULT_VIDEO_WIDTH = DensityUtil2.getScreenWidth();
    /**
     * Set by onVideoPause and cleared by onVideoStart; play() reads it to resume the current
     * stream instead of setting the URL and starting again.
     */
    private boolean isPause = false;
    /**
     * Set by createVideoView and cleared by onDestroy; realPlayVideo, playLive and the posted
     * main-thread build all read it, so it must be set before any of them run.
     */
    private ShopComponentInfo shopComponentInfo;

    /**
     * Copied from the info in bindData and read when the player is tapped, so a later bindData
     * changes the target without a new listener.
     */
    private String mLinkUrl;

    private ImageView mMuteView;
    private VideoInstance.Builder mBuilder;
    private ImageView mCover;
    private FrameLayout mVideoContainer;
    private boolean isShowPlayCurrentTime = true; //是否显示播放时间
    /**
     * Set by the start and play callbacks and cleared by the pause, error and complete callbacks;
     * pause() and playLive() check it to skip calls that would change nothing.
     */
    private boolean isPlaying = false;
    /**
     * Starts true, so the muted icon shows first; setMute and the player's mute-change callback
     * keep it current.
     */
    private boolean mMute = true;

    private VideoEventListener listenAdapter;
    public String spmC = "";

    /**
     * Non-null from a successful build in initVideoView until onDestroy; while it is set,
     * createVideoView refuses to build a second player.
     */
    private VideoInstance mDwInstance;

    public ShopVideoView(@NonNull Context context) {
        this(context, null);
    }

    public ShopVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShopVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageService = ServiceLocator.get(ImageService.class);
        init(context);
    }

    private void init(Context context) {
        // Same hook check as in the other methods: a supported key hands the call to the hook and
        // returns.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context});
            return;
        }
        // Inflates the layout into this view itself, so the mute icon, cover and container are
        // found among its descendants; later methods null-check mCover and mMuteView before use.
        View.inflate(context, R.layout.component_shop_video_view, this);
        mMuteView = findViewById(R.id.iv_mute);
        mCover = findViewById(R.id.shop_cover);

        mVideoContainer = findViewById(R.id.video_container);
    }

    public void initData(ShopComponentInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, info});
            return;
        }
        // A null info does nothing, not even the lifecycle registration.
        if (info == null) {
            return;
        }
        // Order matters: createVideoView stores the info and may build the player, bindData then
        // sets the cover and link, and the observer ties cleanup to the host. bindData still runs
        // when createVideoView declines, so a repeat call refreshes the cover and link on the
        // existing player.
        createVideoView(info);
        bindData(info);
        registerLifeCycleObserver(info.context);
    }

    public boolean createVideoView(ShopComponentInfo shopComponentInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            // The hook's result is cast to Boolean and returned in place of the local result.
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, shopComponentInfo});
        }
        if (!checkIllegal(shopComponentInfo)) {
            return false;
        }
        // A repeat call while a player exists returns false without replacing shopComponentInfo,
        // so the first info keeps driving playback until onDestroy.
        if (mDwInstance != null) {
            return false;
        }
        this.shopComponentInfo = shopComponentInfo;
        Context context = shopComponentInfo.context;
        if (context == null) {
            return false;
        }
        // VideoInstance.Builder is created from an Activity, so a context from which
        // UtilsKt.getActivity finds none ends the build here.
        Activity activity = UtilsKt.getActivity(context);
        if (activity == null) {
            return false;
        }
        // The player and its views are created on the main thread; from any other thread the build
        // is posted to the main handler, and true is returned before it has run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createVideoViewReal(activity);
        } else {
            Handler_.getMainHandler().post(() -> createVideoViewOnUiThread(activity));
        }
        return true;
    }

    private boolean checkIllegal(ShopComponentInfo shopComponentInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this, shopComponentInfo});
        }
        if (shopComponentInfo == null || shopComponentInfo.context == null) {
            return false;
        }
        // Either URL is enough to pass; which one is used is decided later by isLive, not by the
        // order of these checks.
        if (shopComponentInfo.itemBean != null && shopComponentInfo.itemBean.videoUrl != null) {
            return true;
        }
        if (shopComponentInfo.liveBean != null && shopComponentInfo.liveBean.getLiveUrl() != null) {
            return true;
        }
        return false;
    }

    private void createVideoViewOnUiThread(Activity activity) {
        // onDestroy can run between the post and this callback and clears shopComponentInfo; the
        // check stops a player being built for a destroyed view.
        if (shopComponentInfo == null) {
            return;
        }
        createVideoViewReal(activity);
    }

    private void createVideoViewReal(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, activity});
            return;
        }
        VideoParams params = new VideoParams();
        // A non-null liveBean selects the live branch even when itemBean also carries a video,
        // matching isLive.
        if (isLive(shopComponentInfo)) {
            params.videoUrl = shopComponentInfo.liveBean == null ? "" : shopComponentInfo.liveBean.getLiveUrl();
            // videoId stays null for live streams so that initVideoView falls through to
            // setVideoUrl.
            params.videoId = null;
            params.videoSource = "NOTBVideo";
        } else {
            params.videoId = shopComponentInfo.itemBean != null ? shopComponentInfo.itemBean.tbVideoId : "";
            params.videoUrl = shopComponentInfo.itemBean == null ? "" : shopComponentInfo.itemBean.videoUrl;
            params.videoSource = "TBVideo";
        }
        // Before the first layout pass both sizes are 0; checkVideoInfo then substitutes the
        // screen size, so an unmeasured view on a 1080 x 2340 screen is built at 1080 x 2340, and
        // onSizeChanged sends the real frame later.
        params.width = getWidth();
        params.height = getHeight();
        params.startPosition = 0;
        initVideoView(activity, params);
        if (mDwInstance == null) {
            return;
        }
        // Preparation is asynchronous; onVideoPrepared arrives later and calls play().
        mDwInstance.asyncPrepareVideo();
        mDwInstance.hideMiniProgressBar();
        mDwInstance.hideController();
        mDwInstance.hideCloseView();
        mDwInstance.hideGoodsListView();
        mDwInstance.hideTopEventView();
        mDwInstance.showOrHideInteractive(false);
        bindVideoClick();
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // When the player returns no view, the instance is kept but nothing is attached and the
        // mute icon is not set up.
        ViewGroup view = mDwInstance.getView();
        if (view == null) {
            return;
        }
        // Detaching first keeps addView from throwing when the player's view still has a parent
        // from an earlier attach.
        UtilsKt.removeFromParent(view);
        view.setVisibility(VISIBLE);
        initMuteView();
        mVideoContainer.addView(view, params2);
        // Only live streams start here; other videos wait for onVideoPrepared.
        playLive();
    }

    private void initVideoView(Activity activity, VideoParams videoParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, activity, videoParams});
            return;
        }
        // Invalid input only logs; mDwInstance is left as it was, and createVideoViewReal stops at
        // its null check when no player exists.
        if (videoParams == null || activity == null) {
            Log.e("CBUDWVideoPlayer", "params is inValid!!");
        } else {
            // The builder is created once and reused, so a setting from an earlier build, such as
            // a start position or video id, stays unless overwritten here.
            if (mBuilder == null) {
                mBuilder = new VideoInstance.Builder(activity);
            }
            checkVideoInfo(videoParams);
            mBuilder.setBizCode(videoParams.bizCode);
            // A non-empty videoId wins over videoUrl; only one of the two is passed to the
            // builder.
            if (!TextUtils.isEmpty(videoParams.videoId)) {
                mBuilder.setVideoId(videoParams.videoId);
            } else if (!TextUtils.isEmpty(videoParams.videoUrl)) {
                mBuilder.setVideoUrl(videoParams.videoUrl);
            }
            mBuilder.setVideoSource(videoParams.videoSource);
            mBuilder.setWidth(videoParams.width);
            mBuilder.setHeight(videoParams.height);
            mBuilder.setScene("community");
            mBuilder.setInstanceType(DWInstanceType.VIDEO);
            mBuilder.setOptionEnabled(true);
            // A startPosition of 0 or below leaves the builder's own start position unchanged;
            // createVideoViewReal passes 0.
            if (videoParams.startPosition > 0) {
                mBuilder.setStartPosition(videoParams.startPosition);
            }
            mBuilder.setAspectRatio(DWAspectRatio.DW_CENTER_CROP);
            mDwInstance = mBuilder.build();
            mDwInstance.hideCloseView();
            mDwInstance.hideController();
            // Registers this view for the callbacks below, which update isPlaying, isPause and the
            // cover.
            mDwInstance.setVideoLifecycleListener(this);
        }
    }

    private void bindVideoClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        if (mDwInstance != null) {
            // Tapping the player's root view runs openLinkUrl; bindData calls this method too, so
            // the listener is set whether the info arrives before or after the player.
            mDwInstance.setRootViewClickListener(() -> openLinkUrl());
        }
    }

    /**
     * A null or empty link does nothing; otherwise the link is parsed into a Uri and handed to
     * Navn from this view's context. The method returns false in both cases.
     */
    private boolean openLinkUrl() {
        if (!TextUtils.isEmpty(mLinkUrl)) {
            Navn.from(this.getContext()).to(Uri.parse(mLinkUrl));
        }
        return false;
    }

    private void checkVideoInfo(VideoParams videoParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, videoParams});
            return;
        }
        // Fills defaults in place on the caller's params: an empty bizCode or videoSource gets a
        // fixed value, and a width or height of 0 or less becomes the screen's dimension.
        if (TextUtils.isEmpty(videoParams.bizCode)) {
            videoParams.bizCode = "cbu_tab2";
        }
        if (TextUtils.isEmpty(videoParams.videoSource)) {
            videoParams.videoSource = "TBVideo";
        }
        if (videoParams.width <= 0) {
            videoParams.width = DEFAULT_VIDEO_WIDTH;
        }
        if (videoParams.height <= 0) {
            videoParams.height = DEFAULT_VIDEO_HEIGHT;
        }
    }

    private void initMuteView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (mDwInstance == null) {
            return;
        }
        if (mMuteView == null) {
            return;
        }
        // The icon follows mMute, which setMute may have changed before the player existed.
        if (mMute) {
            mMuteView.setBackgroundResource(R.drawable.shop_video_mute);
        } else {
            mMuteView.setBackgroundResource(R.drawable.shop_video_nomute);
        }
        // The player reports mute changes here, so the icon and mMute follow the player's state
        // whatever caused the change.
        mDwInstance.setIDWMutedChangeListener(this::onMuteChanged);
        mMuteView.setVisibility(View.VISIBLE);
        // Raises the icon to the end of its parent's child order so it draws over its siblings.
        mMuteView.bringToFront();
        mMuteView.setOnClickListener(this::onMuteClick);
    }

    private void onMuteChanged(boolean isMute) {
        this.mMute = isMute;
        if (isMute) {
            mMuteView.setBackgroundResource(R.drawable.shop_video_mute);
        } else {
            mMuteView.setBackgroundResource(R.drawable.shop_video_nomute);
        }
    }

    private void onMuteClick(View v) {
        if (mDwInstance != null) {
            // Toggles based on the player's own mute state rather than mMute; the icon and mMute
            // change only when onMuteChanged is called back.
            mDwInstance.mute(!mDwInstance.isMute());
        }
    }

    public void bindData(ShopComponentInfo shopComponentInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, shopComponentInfo});
            return;
        }
        // The cover comes from the same bean that isLive picks for playback: the live cover for
        // live info, the item cover otherwise, and an empty string when that bean is missing.
        String coverImg = isLive(shopComponentInfo) ? shopComponentInfo.liveBean == null ? "" : shopComponentInfo.liveBean.getCoverImg() : shopComponentInfo.itemBean == null ? "" : shopComponentInfo.itemBean.coverImg;
        mLinkUrl = shopComponentInfo.linkUrl;
        if (mCover == null) {
            return;
        }
        // Cover and link are bound even when no player exists yet; the image is loaded into mCover
        // by the ImageService.
        bindVideoClick();
        mImageService.bindImage(mCover, coverImg);
    }

    private boolean isLive(ShopComponentInfo shopComponentInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{this, shopComponentInfo});
        }
        // Live only when a liveBean is present; null info counts as not live.
        return shopComponentInfo != null && shopComponentInfo.liveBean != null;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this, owner});
            return;
        }
        if (mDwInstance != null) {
            // Pausing before destroy stops playback ahead of the player's teardown.
            mDwInstance.pauseVideo();
            mDwInstance.destroy();
        }
        // Clearing both fields lets a later createVideoView build a new player and makes a
        // still-queued main-thread build return early.
        mDwInstance = null;
        shopComponentInfo = null;
        // Removal reaches this observer only when getContext() is the same LifecycleOwner that was
        // passed to registerLifeCycleObserver.
        unregisterLifeCycleObserver(getContext());
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    public void pause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        if (mDwInstance == null) {
            return;
        }
        // Pauses only after a start or play callback has marked the player playing; the pause
        // callback then sets isPause.
        if (isPlaying) {
            mDwInstance.pauseVideo();
        }
    }

    /**
     * 暂停后继续播放，否则重新开始播放
     */
    public void play() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        // The player's view is made visible first; the cover stays until onVideoStart or
        // onVideoPlay hides it.
        showVideoView();
        if (mDwInstance == null) {
            return;
        }
        // After a pause the current stream resumes; otherwise realPlayVideo sets the URL again and
        // starts.
        if (isPause) {
            mDwInstance.playVideo();
        } else {
            realPlayVideo();
        }
    }

    private void realPlayVideo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        // The URL is chosen the same way as at build time; a missing bean or empty URL returns
        // without starting.
        if (isLive(shopComponentInfo)) {
            if (shopComponentInfo == null) {
                return;
            }
            if (shopComponentInfo.liveBean == null || TextUtils.isEmpty(shopComponentInfo.liveBean.getLiveUrl())) {
                return;
            }
            mDwInstance.setVideoUrl(shopComponentInfo.liveBean.getLiveUrl());
        } else {
            if (shopComponentInfo == null) {
                return;
            }
            if (shopComponentInfo.itemBean == null || TextUtils.isEmpty(shopComponentInfo.itemBean.videoUrl)) {
                return;
            }
            mDwInstance.setVideoUrl(shopComponentInfo.itemBean.videoUrl);
        }
        // Reached only after one of the branches above has set a non-empty URL.
        mDwInstance.start();
    }

    private void playLive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // Live streams start right after their view is attached; the playing check blocks a second
        // start of a stream already running.
        if (!isLive(shopComponentInfo)) {
            return;
        }
        if (isPlaying) {
            return;
        }
        play();
    }

    public boolean isPlaying() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return isPlaying;
    }

    public void hideVideoView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this});
            return;
        }
        if (mDwInstance != null) {
            mDwInstance.pauseVideo();
        }
        if (mCover != null) {
            mCover.setVisibility(View.VISIBLE);
        }
        // INVISIBLE keeps the player's layout space, so showing it again needs no new layout pass,
        // while the cover is made visible instead.
        if (mDwInstance != null && mDwInstance.getView() != null) {
            mDwInstance.getView().setVisibility(View.INVISIBLE);
        }
    }

    private void showVideoView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this});
            return;
        }
        if (mDwInstance != null && mDwInstance.getView() != null) {
            mDwInstance.getView().setVisibility(View.VISIBLE);
        }
    }

    private void hideCover() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this});
            return;
        }
        if (mCover != null) {
            // GONE, not INVISIBLE, so the cover takes no space once playback has begun.
            mCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, w, h, oldw, oldh});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes occur before the first layout or while the view collapses, and are ignored.
        if ((w <= 0) || (h <= 0)) {
            return;
        }
        if ((w != oldw) || (h != oldh)) {
            // Before a player exists the size is taken at build time from getWidth and getHeight
            // instead.
            if (mDwInstance == null) {
                return;
            }
            // Keeps the player's frame equal to this view: a change from 0 x 0 to 720 x 405 sends
            // setFrame(720, 405).
            mDwInstance.setFrame(w, h);
        }
    }

    // 通过反射把播放器控制栏中的当前播放时间缩为零尺寸
    private void hidePlayTimeComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        try {
            if (isShowPlayCurrentTime) {
                return;
            }
            if (currentPlayTime != null) {
                return;
            }
            if (mDwInstance == null) {
                return;
            }
            Field f_mDWVideoController = DWInstance.class.getDeclaredField("mDWVideoController");
            f_mDWVideoController.setAccessible(true);
            Object o_mDWVideoController = f_mDWVideoController.get(mDwInstance);
            if (o_mDWVideoController == null) {
                return;
            }
            Field f_mDWPlayerControlViewController = Class.forName("com.taobao.avplayer.DWVideoController").getDeclaredField("mDWPlayerControlViewController");
            f_mDWPlayerControlViewController.setAccessible(true);
            Object o_mDWPlayerControlViewController = f_mDWPlayerControlViewController.get(o_mDWVideoController);
            if (o_mDWPlayerControlViewController == null) {
                return;
            }
            Field f_mDWSmallBarViewController = Class.forName("com.taobao.avplayer.DWPlayerControlViewController").getDeclaredField("mDWSmallBarViewController");
            f_mDWSmallBarViewController.setAccessible(true);
            Object o_mDWSmallBarViewController = f_mDWSmallBarViewController.get(o_mDWPlayerControlViewController);
            if (o_mDWSmallBarViewController == null) {
                return;
            }
            Field f_mCurrentPlayTime = DWSmallBarViewController.class.getDeclaredField("mCurrentPlayTime");
            f_mCurrentPlayTime.setAccessible(true);
            currentPlayTime = (TextView) f_mCurrentPlayTime.get(o_mDWSmallBarViewController);
            if (currentPlayTime == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = currentPlayTime.getLayoutParams();
            if (layoutParams == null) {
                this.currentPlayTime = null;
                return;
            }
            layoutParams.width = 0;
            layoutParams.height = 0;
            currentPlayTime.setLayoutParams(layoutParams);
            currentPlayTime.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
            this.currentPlayTime = null;
        }
    }

    private TextView currentPlayTime;

    private TextureView findTextureView(ViewGroup viewGroup) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            return (TextureView) surgeon.surgeon$dispatch("39", new Object[]{this, viewGroup});
        }
        if (viewGroup == null) {
            return null;
        }
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextureView) {
                return (TextureView) child;
            } else if (child instanceof ViewGroup) {
                TextureView found = findTextureView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void registerLifeCycleObserver(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{this, context});
            return;
        }
        // Only a context that is itself a LifecycleOwner gets the observer; any other context
        // leaves onDestroy uncalled.
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            // Removing before adding leaves one registration even when initData runs more than
            // once.
            lifecycle.removeObserver(this);
            lifecycle.addObserver(this);
        }
    }

    private void unregisterLifeCycleObserver(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38", new Object[]{this, context});
            return;
        }
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.removeObserver(this);
        }
    }

    public void setShowPlayCurrentTime(boolean isShowPlayCurrentTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, isShowPlayCurrentTime});
            return;
        }
        this.isShowPlayCurrentTime = isShowPlayCurrentTime;
    }

    public void setMute(boolean isMute) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, isMute});
            return;
        }
        // Stored even without a player so initMuteView can show the matching icon; with a player
        // the change is applied and comes back through onMuteChanged.
        this.mMute = isMute;
        if (mDwInstance != null) {
            mDwInstance.mute(isMute);
        }
    }

// ====================IDWVideoLifecycleListener

    @Override
    public void onVideoStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        isPlaying = true;
        // Clearing isPause makes a later play() restart from a fresh URL unless another pause
        // comes first.
        isPause = false;
        // The cover is hidden only once playback starts, so it stays on screen while the video
        // prepares.
        hideCover();
    }

    @Override
    public void onVideoPause(boolean isManual) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, isManual});
            return;
        }
        isPlaying = false;
        // Tells the next play() to resume with playVideo instead of starting over.
        isPause = true;
        if (listenAdapter != null) {
            listenAdapter.getClass();
        }
    }

    @Override
    public void onVideoPlay() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        // isPause is left unchanged here; only onVideoStart clears it.
        isPlaying = true;
        showVideoView();
        hideCover();
    }

    @Override
    public void onVideoSeekTo(int pos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, pos});
            return;
        }
        if (listenAdapter != null) {
            listenAdapter.getClass();
        }
    }

    @Override
    public void onVideoPrepared(Object arg0) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, arg0});
            return;
        }
        //开启静音
        if (mDwInstance != null) {
            mDwInstance.mute(true);
        }
        // play() runs for every prepared video: it resumes after a pause and otherwise sets the
        // URL and starts, including live streams that playLive may already have started.
        play();
        if (listenAdapter != null) {
            listenAdapter.onVideoPrepared(arg0);
        }
    }

    @Override
    public void onVideoError(Object arg0, int arg1, int arg2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, arg0, arg1, arg2});
            return;
        }
        // The listener hears the error first; the player is then paused and hidden and the cover
        // shown.
        isPlaying = false;
        if (listenAdapter != null) {
            listenAdapter.onVideoError(arg0, arg1, arg2);
        }
        hideVideoView();
    }

    @Override
    public void onVideoInfo(Object arg0, int arg1, int arg2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this, arg0, arg1, arg2});
            return;
        }
        if (listenAdapter != null) {
            listenAdapter.onVideoInfo(arg0, arg1, arg2);
        }
    }

    @Override
    public void onVideoComplete() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this});
            return;
        }
        // Cleared so that pause() makes no call on a finished video.
        isPlaying = false;
        //回到第一帧，而不是消失的帧
        if (mDwInstance != null) {
            mDwInstance.seekTo(0);
        }
        if (listenAdapter != null) {
            listenAdapter.onVideoComplete();
        }
    }

    @Override
    public void onVideoClose() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this});
            return;
        }
        if (listenAdapter != null) {
            listenAdapter.getClass();
        }
    }

    @Override
    public void onVideoFullScreen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this});
            return;
        }
        if (listenAdapter != null) {
            listenAdapter.getClass();
        }
    }

    @Override
    public void onVideoNormalScreen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this});
            return;
        }
        if (listenAdapter != null) {
            listenAdapter.getClass();
        }
    }

    @Override
    public void onVideoProgressChanged(int curPosition, int videoDuration, int bufferPercent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, curPosition, videoDuration, bufferPercent});
            return;
        }
        if (listenAdapter != null) {
            // Position, duration and buffer percentage are passed on unchanged.
            listenAdapter.onVideoProgressChanged(curPosition, videoDuration, bufferPercent);
        }
    }
}
