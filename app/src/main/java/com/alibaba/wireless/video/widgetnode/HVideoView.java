/*
 * Shows one video in a FrameLayout that stacks the player, a white backdrop, a cover image and a
 * control layer, and decides when that player may start, pause or stay hidden. playVideo is the
 * single gate for starting. It checks the play flag and URL, then attachment, page visibility and
 * how much of the view is on screen, then the network and single-instance mode, and only then
 * picks a source. A source is a prefetched or fallback path for a videoId, a streamed URL, or a
 * downloaded mp4. Window attach and detach, plus page callbacks from LifecycleDetector, drive
 * automatic play and pause, and player callbacks hide the cover and send tracking events.
 * Single-instance mode, mute state and cover ratio are read from the host activity's Intent
 * extras, and the mute state is written back there, so every view in that activity shares it.
 */
package com.alibaba.wireless.video.widgetnode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.lifecycle.LifecycleDetector;
import com.alibaba.wireless.video.lifecycle.LifecycleListener;
import com.alibaba.wireless.video.performance.VideoViewManager;
import com.alibaba.wireless.video.player.downloader.VideoDownloader;
import com.alibaba.wireless.video.util.NetWorkUtil;
import com.ta.utdid2.device.UTDevice;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements LifecycleListener so LifecycleDetector can call onPageEnter, onPageLeave and
 * onDestroy, and OnClickListener so it can handle the play and mute buttons built in init.
 */
public class HVideoView extends FrameLayout implements LifecycleListener, View.OnClickListener {
    public final static int DYNAMIC_H_VIDEO_VIEW_ID = 1002;//动态视频组件id

    /**
     * Read as a boolean Intent extra that defaults to false; when it is true, playVideo does
     * nothing while HVideoViewManager reports another video of the same activity as playing.
     */
    public final static String SINGLE_INSTANCE_MODE = "SINGLE_INSTANCE_MODE";//单实例播放模式
    /**
     * Boolean Intent extra, default false; when true, the mute state is read from and written to
     * the ACTIVITY_VOLUME_MUTEDD extra instead of only mMuted.
     */
    public final static String VOLUME_CONTROL_BY_ACTIVITY = "VOLUME_CONTROL_BY_ACTIVITY";//音量控制是否在activity层进行控制的开关
    /**
     * Boolean Intent extra that defaults to true, so an activity that never sets it is treated as
     * muted.
     */
    public final static String ACTIVITY_VOLUME_MUTEDD = "ACTIVITY_VOLUME_MUTEDD";//activity所需要传递给Hvideo的参数，即音量信息。
    /**
     * Float Intent extra, default 1.0, read once during init into coverRatio.
     */
    public final static String COVER_RATIO = "COVER_RATIO";//不可见的时候触发暂停的比例

    private final String TAG = "HVideoView";
    private View progressBg;
    private View progressView;
    private boolean progressVisible;
    /**
     * Created only by setProgressVisible(true), so it stays null otherwise; onDestroy checks for
     * that.
     */
    private HVideoPlayController playController;//播放组件控制
    private String videoUrl;//视频地址
    private TaoLiveVideoView videoView;//默认播放渲染器
    private AlibabaImageView coverImageView;//封面图片
    private ImageView ivVideoVideoFakeBackground;
    private AlibabaImageView playImage;//播放按钮
    private ViewGroup playControlFrame;
    private AlibabaImageView muteImage;//静音切换按钮
    /**
     * Set when playVideo gets past all its checks and used to time the first frame. startVideo
     * sets it to -1 when the player is already running, and only positive values are measured.
     */
    private long playTimeStamp;//播放时间
    /**
     * Set on every attach and reset to 0 by hideCoverImageView. At 0 the gap computed at first
     * render equals the current epoch time, which exceeds any practical delayTime, so the cover is
     * hidden at once.
     */
    private long showCoverImageViewTime;
    /**
     * Minimum milliseconds the cover stays up after attach before the first rendered frame may
     * replace it; 0 turns the delay off.
     */
    private long delayTime;
    private String videoId;//视频ID
    /**
     * Only the first attach auto-plays; later re-attaches wait for onPageEnter or an outside
     * playVideo call.
     */
    private boolean isFirstAttach = true;//是否第一次添加
    private boolean isAttachedToWindow;//是否添加到viewTree中
    private boolean isPageVisible = true;//页面是否可见
    /**
     * Never changed in this class, so isCover compares visible height; any other value would make
     * it compare width.
     */
    private String scrollOrientation = "vertical";//滚动方向为上下方向
    /**
     * Fraction of the view, in the scroll direction, that must be visible for play to go ahead; 1
     * means the whole view.
     */
    private float coverRatio = 1;
    private boolean mCanPlay = true;
    private boolean autoPlayIn4G = false;
    /**
     * Starts true to match videoView.setMuted(true) in init; setMuted keeps the two in step, and
     * the mute button toggles from this value.
     */
    private boolean mMuted = true;//是否静音
    /**
     * Gates every visibility change of muteImage, so with false the mute icon is never shown or
     * hidden by this class.
     */
    private boolean muteIconVisible;//是否显示静音图标
    /**
     * Device id used as the prefix of each play_sid, which is this id followed by the current
     * milliseconds.
     */
    private String mUttId = UTDevice.getUtdid(AppUtil.getApplication());
    /**
     * Set when the player reports a start; trackStopVideo reports the time since then as the play
     * duration.
     */
    private long mStartTime = 0;
    /**
     * Optional tracking inputs; when either map is null, its keys are left out of the tracking
     * maps.
     */
    private Map<String, Object> data = null;
    private Map<String, Object> trackInfo = null;

    /**
     * Every constructor ends in init, so all four build the same stack of child views and register
     * for the same lifecycle.
     */
    public HVideoView(Context context) {
        super(context);
        init(context);
    }

    public HVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * Values under feedId, videoType, videoDuration and videoId are cast to String when tracking;
     * a non-String value throws inside the tracking try block, so that event is skipped.
     */
    public void setData(Map<String, Object> data, Map<String, Object> trackInfo){
        this.data = data;
        this.trackInfo = trackInfo;
    }

    /**
     * Lets automatic play run off Wi-Fi. setPlayIcon with a non-empty URL resets this to false, so
     * call order decides the result.
     */
    public void setAutoPlayIn4G(boolean autoPlayIn4G) {
        this.autoPlayIn4G = autoPlayIn4G;
    }

    /**
     * Takes effect on the next playVideo call, which shows the cover and releases the player while
     * this is false.
     */
    public void canPlay(boolean canPlay) {
        this.mCanPlay = canPlay;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Must be set before playVideo, because checkPlayCondition refuses to play while the view
        // is detached.
        isAttachedToWindow = true;
        if (isFirstAttach) {
            playVideo(true, false);
            isFirstAttach = false;
        }
        // Starts the cover delay window counted by the first-frame handler.
        showCoverImageViewTime = System.currentTimeMillis();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared before pausing so a pending delayed restart or a finished download sees the view
        // as detached and does not start.
        isAttachedToWindow = false;
        pauseVideo();
    }

    private void init(Context context) {
        videoView = new TaoLiveVideoView(getContext());
        coverImageView = new AlibabaImageView(getContext());
        ivVideoVideoFakeBackground = new ImageView(getContext());
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivVideoVideoFakeBackground.setImageResource(android.R.color.white);
        playControlFrame = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.h_video_play_control_layout, null);
        playImage = (AlibabaImageView) playControlFrame.findViewById(R.id.play_image);
        playImage.setOnClickListener(this);
        muteImage = (AlibabaImageView) playControlFrame.findViewById(R.id.mute_image);
        muteImage.setOnClickListener(this);
        progressView = playControlFrame.findViewById(R.id.progress_bar);
        progressBg = playControlFrame.findViewById(R.id.progress_bar_bg);
        // Child index sets the z-order: player at the bottom, then the white backdrop, the cover,
        // and the controls on top. Showing the cover just makes the backdrop and cover visible
        // over the player.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(videoView, 0, params);
        addView(ivVideoVideoFakeBackground, 1, params);
        addView(coverImageView, 2, params);
        addView(playControlFrame, 3, params);
        // Player starts muted, matching the initial mMuted.
        videoView.setMuted(true);
        TaoLiveVideoViewConfig config = new TaoLiveVideoViewConfig("HomePage");
        config.mScenarioType = 2;//TaoLiveVideoViewConfig.ScenarioType
        config.mRenderType = 2;//TaoLiveVideoViewConfig.RenderType
        //视频显示样式
        config.mScaleType = 0;

        videoView.initConfig(config);

        videoView.setLooping(true);
        // On a player error the cover goes back up, and pauseVideo also mutes and restores the
        // play icon if one is configured.
        videoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                //视频播放失败，调整为封面
                showCoverImageView();
                pauseVideo();
                return false;
            }
        });

        videoView.registerOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, long what, long extra, long ext, Object ex) {
                // Only the first rendered frame is handled; every info code returns true.
                switch ((int) what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START://开始播放
                        // Skips timing when no play was stamped (0) or startVideo reused a running
                        // player (-1).
                        if (playTimeStamp > 0) {
                            long duration = System.currentTimeMillis() - playTimeStamp;
                            Log.i(TAG, "first frame cost: " + duration);
                            trackPlayTime(duration);
                        }

                        long gap = System.currentTimeMillis() - showCoverImageViewTime;
                        // Example: delayTime 1000, cover shown at t=0, first frame at t=300 gives
                        // gap 300, which is above 50 and below 1000. With a cover URL set, the
                        // player pauses and the cover comes down after 700 ms. A gap of 50 or
                        // less, a gap at or past delayTime, or an empty cover URL hides the cover
                        // at once.
                        if (delayTime > 0 && gap < delayTime && gap > 50 && !TextUtils.isEmpty(coverImageView.getImageUrl())) { //有封面图
                            videoView.pause();
                            Handler_.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The view may have detached or the page been left during the
                                    // wait; in that case the cover stays and the player stays
                                    // paused.
                                    if (isAttachedToWindow && isPageVisible) {
                                        hideCoverImageView();
                                        videoView.start();
                                    }
                                }
                            }, delayTime - gap);
                        }else{
                            hideCoverImageView();
                        }
                        break;
                }
                return true;
            }
        });

        videoView.registerOnStartListener(new TaoLiveVideoView.OnStartListener() {
            @Override
            public void onStart(IMediaPlayer iMediaPlayer) {
                //只有视频播放成功了才记录开始时间
                mStartTime = System.currentTimeMillis();
                trackPlayVideo();
            }
        });

        // Every pause sends a stop event and clears this view's playing record, keyed by activity
        // and hashCode, so another view in single-instance mode can start.
        videoView.registerOnPauseListener(new TaoLiveVideoView.OnPauseListener() {
            @Override
            public void onPause(IMediaPlayer iMediaPlayer) {
                trackStopVideo();
                HVideoViewManager.getInstance().videoOnPause(getActivityContext(getContext()), HVideoView.this.hashCode());
            }
        });

        // A fragment reached through a PageContext takes priority, then a FragmentActivity. With
        // any other context no observer is registered, so the page callbacks never arrive.
        Fragment fragment = getFragment(context);
        if (fragment != null) {
            LifecycleDetector.getInstance().observer(fragment, this);
        } else {
            Activity activity = getActivityContext(context);
            if (activity instanceof FragmentActivity) {
                LifecycleDetector.getInstance().observer((FragmentActivity) activity, this);
            }
        }

        // Cover ratio is read once here; later changes to the Intent extra are ignored by this
        // view.
        getCoverRatio();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_image) {
            // Play button: the icon is forced visible on pause even when it has no URL, unlike
            // pauseVideo alone.
            if (videoView.isPlaying()) {
                pauseVideo();
                playImage.setVisibility(View.VISIBLE);
            } else {
                // Manual play passes autoPlay false, so the Wi-Fi rule for automatic play is
                // skipped, and sound is turned on whether or not playback actually starts.
                playVideo(false, false);
                setMuted(false);
            }
        } else if (v.getId() == R.id.mute_image) {
            // Mute button toggles mMuted. When the activity controls volume the new state is
            // written to the Intent, so other views in the activity pick it up when they hide
            // their cover or start.
            setMuted(!mMuted);
            if (isVolumeControlByActivity()) {
                setActivityVolume(mMuted);
            }
            showMuteImage(mMuted);
            Map<String, String> map = new HashMap<>();
            map.put("muted", "" + mMuted);
            DataTrack.getInstance().viewClick("", "video_muted_btn_click", map);
        }
    }

    private void setMuted(boolean muted) {
        this.mMuted = muted;
        videoView.setMuted(muted);
    }

    public void setMuteIconVisible(boolean muteIconVisible) {
        this.muteIconVisible = muteIconVisible;
    }

    /**
     * Converts the offset with the "ap" unit suffix into pixels for the bottom margin. The cast
     * requires mute_image to sit directly in a FrameLayout.
     */
    public void setMuteIconOffsetY(double mutBtnOffsetY) {
        LayoutParams layoutParams = (LayoutParams) muteImage.getLayoutParams();
        layoutParams.bottomMargin = ScreenTool.getPx(AppUtil.getApplication(), mutBtnOffsetY+"ap",0);
        muteImage.setLayoutParams(layoutParams);
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
        if (progressVisible) {
            progressBg.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            // The controller reports progress as a percentage, which sets the bar width as a share
            // of the screen width, not the view width. Example: 25 on a 1080 px screen gives 270
            // px.
            playController = new HVideoPlayController(videoView);
            playController.setPlayProgressListener(new HVideoPlayController.PlayProgressListener() {
                @Override
                public void onPlayProgress(int progress) {
                    LayoutParams layoutParams = (LayoutParams) progressView.getLayoutParams();
                    layoutParams.width = (int) (progress / 100f * ScreenTool.getScreenWidth(getContext()));
                    progressView.setLayoutParams(layoutParams);
                }
            });
        } else {
            progressView.setVisibility(View.GONE);
            progressBg.setVisibility(View.GONE);
        }
    }

    public void setPlayIcon(String playIconUrl) {
        if (playImage != null) {
            if (!TextUtils.isEmpty(playIconUrl)) {
                // A configured play icon turns off automatic play off Wi-Fi. Its URL also decides
                // whether pause and a failed play check show the icon again.
                this.autoPlayIn4G = false;//有播放按钮时非wifi下不自动播放
                playImage.setVisibility(VISIBLE);
                playImage.setImageUrl(playIconUrl);
            } else {
                playImage.setVisibility(View.GONE);
            }
        }
    }

    public void setCoverImage(String coverImage) {
        // The cover layer is shown before the image loads; an empty cover URL disables the
        // first-frame delay.
        showCoverImageView();
        coverImageView.setImageUrl(coverImage);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoId(String videoId) {
        // Starting a prefetch with no callback here lets a later playVideo get a local path from
        // VideoViewManager sooner.
        this.videoId = videoId;
        //预下载
        VideoViewManager.getInstance().fetchVideoPath(videoId, null);
    }

    /**
     * Releases only the player; the progress controller is released in onDestroy.
     */
    public void release() {
        videoView.release();
    }

    public void showCoverImageView() {
        if (ivVideoVideoFakeBackground != null) {
            ivVideoVideoFakeBackground.setVisibility(View.VISIBLE);
        }
        if (coverImageView != null) {
            coverImageView.setVisibility(View.VISIBLE);
        }
        // The mute icon is hidden while the cover is up, but only when mute icons are enabled.
        if (muteIconVisible) {
            muteImage.setVisibility(View.GONE);
        }
    }

    private void hideCoverImageView() {
        // Resetting the timestamp stops later first-frame events, such as after a delayed restart,
        // from delaying again.
        showCoverImageViewTime = 0;

        if (ivVideoVideoFakeBackground != null) {
            ivVideoVideoFakeBackground.setVisibility(View.GONE);
        }
        if (coverImageView != null) {
            coverImageView.setVisibility(View.GONE);
        }
        playImage.setVisibility(View.GONE);
        // The icon shows the activity's stored state when the activity controls volume, otherwise
        // this view's own state.
        boolean isMuted = isVolumeControlByActivity() ? isActivityVolumeMuted() : mMuted;
        showMuteImage(isMuted);
    }

    private void showMuteImage(boolean muted) {
        if (muteIconVisible) {
            muteImage.setVisibility(VISIBLE);
            if (muted) {
                muteImage.setImageResource(R.drawable.h_video_voice_mute);
            } else {
                muteImage.setImageResource(R.drawable.h_video_voice_release);
            }
        }
    }

    public void setScaleType(int type) {
        videoView.setAspectRatio(type);
    }

    public void playVideo() {
        playVideo(true, false);
    }

    /**
     * Hard mode treats a view with no visible part on screen as covered straight away, before any
     * ratio check.
     */
    public void playVideoWhileScollStop() {
        playVideo(true, true);
    }

    private void playVideo(boolean autoPlay, final boolean coverCheckHardMode) {
        // A videoUrl is required even when a videoId is set. Without one, or when play is
        // disabled, the player is released and its tag, which holds the current source, is
        // cleared.
        if (!mCanPlay || TextUtils.isEmpty(videoUrl)) {
            showCoverImageView();
            videoView.release();
            videoView.setTag("");//清除播放路径标记
            return;
        }
        // Detached, page hidden or too little on screen: playback stops and is muted, and the play
        // icon replaces the mute icon.
        if (!checkPlayCondition(coverCheckHardMode)) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            setMuted(true);
            if (!TextUtils.isEmpty(playImage.getImageUrl())) {
                playImage.setVisibility(VISIBLE);
            }
            if (muteIconVisible) {
                muteImage.setVisibility(GONE);
            }

            return;
        }
        // Example: automatic play, autoPlayIn4G false, on mobile data, returns with nothing
        // changed and the cover still shown.
        if (autoPlay && !autoPlayIn4G && !NetWorkUtil.isWiFiActive(getContext())) { //自动播放时，未开启4G自动播放且非wifi情况下，不自动播放
            return;
        }
        // Single-instance mode leaves this view idle while another view of the same activity is
        // recorded as playing.
        if (isSingleInstanceMode() && HVideoViewManager.getInstance().isActivityVideoPlaying(getActivityContext(getContext()))) {
            return;
        }

        playTimeStamp = System.currentTimeMillis();

        // The videoId path starts only on Wi-Fi; off Wi-Fi, which here means manual play or
        // autoPlayIn4G, the event is tracked but nothing starts. A failed fetch falls back to
        // streaming videoUrl.
        if (!TextUtils.isEmpty(videoId)) {
            Map<String, String> map = new HashMap<>();
            map.put("videoId", videoId);
            DataTrack.getInstance().customEvent("", "HVideoView_play_videoId", map);
            if (NetWorkUtil.isWiFiActive(getContext())) {
                // The view is recorded as playing only where a start is on its way, before any
                // callback, so another video in single-instance mode waits for it.
                HVideoViewManager.getInstance().videoOnPlay(getActivityContext(getContext()), HVideoView.this.hashCode());
                VideoViewManager.getInstance().fetchVideoPath(videoId, new VideoViewManager.Callback() {
                    @Override
                    public void onSuccess(String filePath) {
                        startVideo(filePath);
                    }

                    @Override
                    public void onFail() {
                        startVideo(videoUrl);
                    }
                });
            }
        } else {
            // URLs not ending in ".mp4" are streamed directly, and only on Wi-Fi. Ones that do end
            // in ".mp4" are downloaded first on any network that passed the earlier checks.
            if (!videoUrl.endsWith(".mp4")) {
                Map<String, String> map = new HashMap<>();
                map.put("videoUrl", videoUrl);
                DataTrack.getInstance().customEvent("", "HVideoView_play_videoUrl", map);
                if (NetWorkUtil.isWiFiActive(getContext())) {
                    HVideoViewManager.getInstance().videoOnPlay(getActivityContext(getContext()), HVideoView.this.hashCode());
                    startVideo(videoUrl);
                }
            } else {
                // Recorded as playing before the download so single-instance mode waits for it.
                HVideoViewManager.getInstance().videoOnPlay(getActivityContext(getContext()), HVideoView.this.hashCode());
                VideoDownloader.download(videoUrl, TAG, new VideoDownloader.DownloadListener() {
                    @Override
                    public void onDownloadComplete(String sid, final String filePath) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Conditions are checked again on the main thread because the view
                                // may have scrolled, detached or left the page during the
                                // download. On failure or a null path the playing record is
                                // cleared, unless the player is already running.
                                if (!TextUtils.isEmpty(filePath) && checkPlayCondition(coverCheckHardMode)) {
                                    startVideo(filePath);
                                } else if (!videoView.isPlaying()) {
                                    HVideoViewManager.getInstance().videoOnPause(getActivityContext(getContext()), HVideoView.this.hashCode());
                                }
                            }
                        });
                    }

                    @Override
                    public void onDownloadError(String sid, String error) {
                        // Errors reuse the completion path with a null path, so they clear the
                        // playing record the same way.
                        onDownloadComplete(sid, null);
                    }
                });
            }
        }
    }

    private void startVideo(final String filePath) {
        // A running player is left alone rather than restarted, and its first-frame timing is
        // dropped through the -1 stamp. Otherwise the player is released, tagged with the new
        // source and started. The activity's mute state is then applied when the activity controls
        // volume.
        if (!videoView.isPlaying()) {
            videoView.release();
            videoView.setTag(filePath);
            videoView.setVideoPath(filePath);
            videoView.start();
            if (isVolumeControlByActivity()) {
                setMuted(isActivityVolumeMuted());
            }
        } else {
            playTimeStamp = -1;
        }
    }

    private boolean checkPlayCondition(boolean coverCheckHardMode) {
        // True only when the view is attached, the page is visible and isCover reports not
        // covered.
        return (!isAttachedToWindow || !isPageVisible || isCover(coverCheckHardMode)) ? false : true;
    }

    /**
     * Always mutes, so the next play starts silent unless the mute button or the activity's volume
     * state changes that.
     */
    public void pauseVideo() {
        showCoverImageView();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        setMuted(true);
        if (!TextUtils.isEmpty(playImage.getImageUrl())) {
            playImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Sends event 12003 with the milliseconds since mStartTime. The video_duration key from data
     * is overwritten below by the player's own duration. Missing trackInfo keys become the string
     * "null".
     */
    public void trackStopVideo() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("userId", LoginStorage.getInstance().getUserId());

            if (this.data != null){
                map.put("feedId", (String) this.data.get("feedId"));
                map.put("videoType", (String) this.data.get("videoType"));
                map.put("video_duration",(String) this.data.get("videoDuration"));
            }

            if (this.trackInfo != null){
                map.put("expoData", String.valueOf(this.trackInfo.get("expoData")));
                map.put("spm-cnt", String.valueOf(this.trackInfo.get("spmd")));
                map.put("scm", String.valueOf(this.trackInfo.get("scm")));
            }

            // Each event builds a fresh play_sid, so start and stop events carry different ids.
            map.put("play_sid", mUttId + System.currentTimeMillis());
            map.put("duration_time", String.valueOf(System.currentTimeMillis() - mStartTime));//最近一次视频播放时长
            map.put("video_duration", String.valueOf(videoView.getDuration()));//视频总时长
            map.put("play_type","end");
            DataTrack.getInstance().customEvent("multiInstanceVideoPlayer",12003,"","",String.valueOf(System.currentTimeMillis() - mStartTime),map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackPlayVideo(){
        try{
            Map<String, String> map = new HashMap<>();
            if (this.data != null){
                map.put("feedId", (String) this.data.get("feedId"));
                map.put("videoType", (String) this.data.get("videoType"));
            }

            if (this.trackInfo != null){
                map.put("expoData", String.valueOf(this.trackInfo.get("expoData")));
                map.put("spm-cnt", String.valueOf(this.trackInfo.get("spmd")));
                map.put("scm", String.valueOf(this.trackInfo.get("scm")));
            }

            map.put("userId", LoginStorage.getInstance().getUserId());
            map.put("play_sid", mUttId + System.currentTimeMillis());

            // Sends event 12002 when the player reports a start, with the same feed and tracking
            // fields as the stop event, minus durations.
            DataTrack.getInstance().customEvent("multiInstanceVideoPlayer",12002,"","","",map);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void trackPlayTime(long duration) {
        try {
            Map<String, String> map = new HashMap<>();

            if (this.data != null){
                map.put("feedId",(String)this.data.get("feedId"));
                map.put("videoId",(String)this.data.get("videoId"));
                map.put("videoType",(String)this.data.get("videoType"));
            }

            if (this.trackInfo != null){
                map.put("expoData", String.valueOf(this.trackInfo.get("expoData")));
                map.put("spm-cnt", String.valueOf(this.trackInfo.get("spmd")));
                map.put("scm", String.valueOf(this.trackInfo.get("scm")));
            }

            // Example: a first frame after 4200 ms is reported, one after 6000 ms is dropped.
            if (duration < 5 * 1000L) {//只统计5秒以内的首帧耗时
                DataTrack.getInstance().customEvent("", "feedsScrollPlayTime", "", duration + "", map);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Example: measured height 600 with 450 visible gives 0.75, covered when coverRatio is 1 but
     * not when it is 0.5. An unmeasured size of 0 gives NaN or infinity, which is never below
     * coverRatio, so it counts as not covered.
     */
    private boolean isCover(boolean coverCheckHardMode) {
        Rect visibleRect = new Rect();
        boolean isVisible = getGlobalVisibleRect(visibleRect);

        if (coverCheckHardMode && !isVisible) {
            return true;
        }
        if ("vertical".equals(scrollOrientation)) {
            return (float) com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(visibleRect) / getMeasuredHeight() < coverRatio;
        } else {
            return (float) com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(visibleRect) / getMeasuredWidth() < coverRatio;
        }
    }

    /**
     * The Intent is read on each call; any failure, or a context with no activity, gives the
     * default false.
     */
    private boolean isSingleInstanceMode() {
        boolean singleMode = false;
        try {
            Activity activity = getActivityContext(getContext());
            if (activity != null && activity.getIntent() != null) {
                singleMode = activity.getIntent().getBooleanExtra(SINGLE_INSTANCE_MODE, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return singleMode;
    }

    private boolean isVolumeControlByActivity() {
        boolean isVolumeControlByActivity = false;
        try {
            Activity activity = getActivityContext(getContext());
            if (activity != null && activity.getIntent() != null) {
                isVolumeControlByActivity = activity.getIntent().getBooleanExtra(VOLUME_CONTROL_BY_ACTIVITY, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVolumeControlByActivity;
    }


    /**
     * Defaults to muted when the extra, the Intent or the activity is missing, or the read throws.
     */
    private boolean isActivityVolumeMuted() {
        boolean muted = true;
        try {
            Activity activity = getActivityContext(getContext());
            if (activity != null && activity.getIntent() != null) {
                muted = activity.getIntent().getBooleanExtra(ACTIVITY_VOLUME_MUTEDD, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return muted;
    }

    /**
     * Writing into the activity's Intent is what shares the mute state across all views of that
     * activity.
     */
    private void setActivityVolume(boolean muted) {
        try {
            Activity activity = getActivityContext(getContext());
            if (activity != null && activity.getIntent() != null) {
                activity.getIntent().putExtra(ACTIVITY_VOLUME_MUTEDD, muted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the ratio in coverRatio rather than returning it; coverRatio keeps 1 when no activity
     * or Intent is found.
     */
    private void getCoverRatio() {
        try {
            Activity activity = getActivityContext(getContext());
            if (activity != null && activity.getIntent() != null) {
                coverRatio = activity.getIntent().getFloatExtra(COVER_RATIO, 1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A context that is a PageContext overrides the one from the ComponentContext check. null is
     * returned once the fragment reference has been cleared.
     */
    private Fragment getFragment(Context context) {
        PageContext pageContext = null;
        if (context instanceof ComponentContext) {
            pageContext = ((ComponentContext) context).getPageContext();
        }
        if (context instanceof PageContext) {
            pageContext = (PageContext) context;
        }
        if (pageContext != null) {
            WeakReference<Fragment> fragmentWeakRef = pageContext.getFragmentWeakRef();
            if (fragmentWeakRef != null && fragmentWeakRef.get() != null) {
                return fragmentWeakRef.get();
            }
        }
        return null;
    }

    /**
     * Unwraps an Activity directly or through a page's base context; other contexts give null,
     * which is then passed to HVideoViewManager as the activity key.
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext) context).getPageContext();
            if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
                return (Activity) pageContext.getBaseContext();
            }
        }
        if (context instanceof PageContext) {
            Context baseContext = ((PageContext) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

    @Override
    public void onPageEnter() {
        // Visibility must be set before playVideo, because checkPlayCondition reads it.
        isPageVisible = true;
        playVideo();
    }

    @Override
    public void onPageLeave() {
        // Cleared first so a pending delayed restart or a download finishing afterwards will not
        // start playback.
        isPageVisible = false;
        pauseVideo();
    }

    @Override
    public void onDestroy() {
        release();
        if (playController != null) {
            playController.release();
        }
    }

    private boolean toBoolean(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        String value = String.valueOf(obj);
        return "true".equals(value) || "1".equals(value);
    }

    /**
     * Milliseconds; used only by the first-frame handler registered in init.
     */
    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }
}
