/*
 * A card view that layers a video player under a cover (image plus sticker) and a mute button,
 * showing the cover until the player reports rendering and then swapping to the video for a set
 * number of seconds. Callers set the URL, duration, card type and position, corner radii and flags
 * through setters, then call playVideoIfNecessary. That call releases whatever player
 * VideoResourceManager currently holds and starts this one only when play is enabled and Wi-Fi is
 * connected. startVideo registers this player and cover with VideoResourceManager, so the next
 * card can stop it. The render event schedules stopVideo on mHandler, which releases the player
 * and restores the cover.
 */
package com.alibaba.wireless.video.player.video;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.NetworkStatusUtils;
import com.alibaba.wireless.video.util.IHandler;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import app.media3.RoundRectOutline;
import app.media3.TLogConfigAdapter;
import app.media3.VideoResourceManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import videoutil.VideoViewHandler;
import videoutil.ViewUtils;

public class AliLiveImageViewDX3 extends FrameLayout
        implements
        IAliLiveVideoCallback,
        IHandler {

    public static final int DYNAMIC_LIVE_VIEW_ID = 1001;

    public static final int PRIORITY_HIGH = 10;
    public static final int PRIORITY_MEDIUM = 5;
    public static final int PRIORITY_LOW = 0;
    private static final String TAG = "AliLiveImageView";
    private PhenixImageView phenixImageView;
    private ImageView stickerImageView;
    private Context context;
    private FrameLayout.LayoutParams layoutParams;
    private FrameLayout imageviewContainer;
    private TaoLiveVideoView mVideoView;
    private ImageView mMuteView;
    private String mPlayUrl;
    /**
     * Seconds, not milliseconds; the -1 set in the constructor keeps startVideo from playing until
     * setPlayDuration gives a positive value.
     */
    private int mPlayDuration;
    private int mTopLeftRadius;
    private int mTopRightRadius;
    private int mBottomLeftRadius;
    private int mBottomRightRadius;
    private boolean mPlayVideo;
    private boolean isMuted;
    private String mCardType;
    private int mCardPosition;
    /**
     * Starts at -1 so the first play never matches a real card position in playVideoIfNecessary.
     */
    private int mLastCardPosition;
    private int priority;

    private boolean mIsLiveVideo;
    public String businessType = "LiveCard";
    public int scenarioType = 0;

    private IAliLiveVideoCallback mCallback;
    private IMediaPlayer.OnInfoListener mInfoListener;

    private VideoViewHandler mHandler = new VideoViewHandler(this);

    private TaoLiveVideoViewConfig mConfig;

    public AliLiveImageViewDX3(Context context) {
        this(context, null);
    }

    public AliLiveImageViewDX3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliLiveImageViewDX3(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.priority = PRIORITY_LOW;
        this.mIsLiveVideo = true;
        this.mPlayDuration = -1;
        this.mLastCardPosition = -1;
        this.context = context;

        init(context);
    }

    private boolean isShowMuteIcon = false;

    public void showMuteView(boolean isCouldshow) {
        this.isShowMuteIcon = isCouldshow;
    }

    private void init(Context context) {

        // Must run first: it puts the video view at child index 0, and the later addView calls at
        // index 1 would throw on an empty layout.
        initVideo(context);

        phenixImageView = new PhenixImageView(context);
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        phenixImageView.setLayoutParams(layoutParams);

        stickerImageView = new ImageView(context);
        stickerImageView.setLayoutParams(layoutParams);
        stickerImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        imageviewContainer = new FrameLayout(context);
        imageviewContainer.setLayoutParams(layoutParams);
        imageviewContainer.addView(phenixImageView);
        imageviewContainer.addView(stickerImageView);
        addMuteView(context);
        // Inserting at index 1 pushes the mute button to index 2, so the draw order is video at
        // the bottom, cover above it and mute button on top.
        addView(imageviewContainer, 1);

    }

    private void addMuteView(Context context) {

        mMuteView = new ImageView(context);
        // A 30dp square, inset 9dp from the top-right corner.
        FrameLayout.LayoutParams muteParams = new FrameLayout.LayoutParams(DensityUtil2.dp2px(30.0F), DensityUtil2.dp2px(30.0F));
        mMuteView.setImageResource(R.drawable.video_muted);
        muteParams.rightMargin = DensityUtil2.dp2px(9.0F);
        muteParams.topMargin = DensityUtil2.dp2px(9.0F);
        mMuteView.setLayoutParams(muteParams);
        // Gravity is set after setLayoutParams, but it still applies because the view holds this
        // same params object.
        muteParams.gravity = Gravity.RIGHT | Gravity.TOP;
        mMuteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMute();
            }
        });
        // Stays hidden until onVideoStart, and is shown even then only if showMuteView(true) was
        // called.
        mMuteView.setVisibility(INVISIBLE);
        addView(mMuteView, 1);
    }

    public ImageView getStickerImageView() {
        return stickerImageView;
    }

    public PhenixImageView getImageView() {
        return phenixImageView;
    }


    public void initVideo(Context context) {

        mVideoView = new TaoLiveVideoView(context);
        // The flag and the player start muted together; toggleMute and onHiddenChanged rely on
        // them staying in step.
        isMuted = true;

        TLogConfigAdapter configAdapter = new TLogConfigAdapter();
        mVideoView.setConfigAdapter(configAdapter);
        mVideoView.setLogAdapter(configAdapter);

        mConfig = new TaoLiveVideoViewConfig("TBLive");
        mConfig.mRenderType = 2;
        mVideoView.initConfig(mConfig);

        mVideoView.setMuted(isMuted);
        mInfoListener = new IMediaPlayer.OnInfoListener() {
            @Override
            public final boolean onInfo(
                    IMediaPlayer iMediaPlayer,
                    long l,
                    long l1,
                    long l2,
                    Object object
            ) {
                switch ((int)l) {
                    // rendering started: show the video and stop it after the play duration
                    case 3:
                        onVideoStart();
                        if (null != mHandler){
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    stopVideo();
                                }
                            }, mPlayDuration * 1000);
                        }
                        break;
                }
                return false;
            }
        };
        mVideoView.registerOnInfoListener(mInfoListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mVideoView, 0, layoutParams);

        // Stays hidden under the cover until the render event in the info listener.
        mVideoView.setVisibility(INVISIBLE);

    }

    private void startVideo() {

        if (mHandler != null) {
            // Cancels any stop timer left from earlier playback, so it cannot cut this run short.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Copies the public businessType and scenarioType into the config object that was given to
        // initConfig; playVideoIfNecessary may have set scenarioType to 2 just before.
        mConfig.mSubBusinessType = businessType;
        mConfig.mScenarioType = scenarioType;
        // An empty URL or a non-positive duration starts nothing, and the cover stays visible.
        if ((mVideoView != null)
                && !TextUtils.isEmpty(mPlayUrl)
                && (mPlayDuration > 0)) {
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setVideoPath(mPlayUrl);
            mVideoView.start();
            // Registering here lets the next card's playVideoIfNecessary find, hide and release
            // this player and re-show this cover.
            VideoResourceManager.getInstance().setVideoView(mVideoView, phenixImageView);
            VideoResourceManager.getInstance().setView(imageviewContainer);
            // Uses the largest of the four radii for every corner; radii 8, 8, 0, 0 give 8 on all
            // corners, and all zeros skip clipping.
            int viewRadii = Math.max(Math.max(mTopLeftRadius, mTopRightRadius), Math.max(mBottomLeftRadius, mBottomRightRadius));
            if (viewRadii != 0) {
                mVideoView.setOutlineProvider(new RoundRectOutline(viewRadii));
                mVideoView.setClipToOutline(true);
            }
        }
    }

    /**
     * Called by the duration timer and on detach; it releases the player but does not cancel
     * pending timers.
     */
    public void stopVideo() {
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView.setVisibility(View.INVISIBLE);
            onVideoStop();
        }
    }

    @Override
    public void onVideoRequestAccept() {
        if (mCallback != null) {
            mCallback.onVideoRequestAccept();
        }
    }

    @Override
    public void onVideoStart() {
        // Hides the cover and reveals the video and optional mute icon before notifying the
        // callback that playVideoIfNecessary stored.
        toString();
        ViewUtils.hide(imageviewContainer);
        mVideoView.setVisibility(View.VISIBLE);
        if (isShowMuteIcon) {
            mMuteView.setVisibility(View.VISIBLE);
        }
        if (mCallback != null) {
            mCallback.onVideoStart();
        }
    }

    @Override
    public void onVideoStop() {
        toString();
        // Restores the cover and hides the mute button in both ways before forwarding to the
        // callback.
        mVideoView.setVisibility(View.INVISIBLE);
        mMuteView.setVisibility(View.INVISIBLE);
        imageviewContainer.setVisibility(View.VISIBLE);
        ViewUtils.hide(mMuteView);
        if (mCallback != null) {
            mCallback.onVideoStop();
        }
    }

    /**
     * Hiding mutes and showing unmutes, so showing again unmutes even if the user had muted
     * before. A call that finds the target state already set returns without touching the icon.
     */
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (isMuted) {
                return;
            }
            isMuted = true;
            mVideoView.setMuted(true);
            if (isShowMuteIcon) {
                mMuteView.setImageResource(R.drawable.video_muted);
            }
        } else {
            if (!isMuted) {
                return;
            }
            isMuted = false;
            mVideoView.setMuted(false);
            if (isShowMuteIcon) {
                mMuteView.setImageResource(R.drawable.video_normal);
            }
        }
    }

    public void playVideoIfNecessary(
            @androidx.annotation.Nullable IAliLiveVideoCallback callback
    ) {

        // release the video currently playing elsewhere unless it is this same card
        TaoLiveVideoView player = VideoResourceManager.getInstance().getVideoView();
        // If the held player is this card's own, non-"home_guess_live_card" cards keep playing.
        // That card type keeps playing only at the same position, so a view recycled from position
        // 3 to 7 is released and restarted.
        if (player != null) {
            if (mVideoView == player) {
                if ("home_guess_live_card".equals(mCardType)) {

                    if (mCardPosition == mLastCardPosition) {
                        return;
                    }
                } else {
                    return;
                }
            }
            player.setVisibility(View.INVISIBLE);
            player.release();
        }
        // Re-shows the cover of the card that played last.
        View imageView = VideoResourceManager.getInstance().getView();
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        // Without play enabled or Wi-Fi, nothing starts here, though a previous player may already
        // have been released above.
        if (mPlayVideo && NetworkStatusUtils.isWifiConnected()) {
            mCallback = callback;
            if (!mIsLiveVideo) {
                scenarioType = 2;
            }
            startVideo();
            // Records the position only after a start attempt, for the same-card check on the next
            // call.
            mLastCardPosition = mCardPosition;
        }
    }

    public void toggleMute() {
        if (mVideoView == null){
            return;
        }
        // Sets the icon for the state about to be entered, then flips the flag and applies it to
        // the player.
        if (isMuted) {
            mMuteView.setImageResource(R.drawable.video_normal);
        } else {
            mMuteView.setImageResource(R.drawable.video_muted);
        }
        isMuted = !isMuted;
        mVideoView.setMuted(isMuted);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending stop timer so it cannot fire after detach, then stops and restores the
        // cover.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        stopVideo();
    }

    public void setIsPlayVideo(boolean isPlayVideo) {
        this.mPlayVideo = isPlayVideo;
    }

    public boolean isPlayVideo() {
        return mPlayVideo;
    }

    public void setIsLiveVideo(boolean isLiveVideo) {
        this.mIsLiveVideo = isLiveVideo;
    }

    public void setPlayUrl(String url) {
        this.mPlayUrl = url;
    }

    public void setPlayDuration(int duration) {
        this.mPlayDuration = duration;
    }

    public void setCardPosition(int position) {
        this.mCardPosition = position;
    }

    public void setCardType(String cardType) {
        this.mCardType = cardType;
    }

    public void setCornerRadius(
            int topLeftRadius,
            int topRightRadius,
            int bottomLeftRadius,
            int bottomRightRadius
    ) {
        mTopLeftRadius = topLeftRadius;
        mTopRightRadius = topRightRadius;
        mBottomLeftRadius = bottomLeftRadius;
        mBottomRightRadius = bottomRightRadius;
    }


    public void setPriority(int priority) {
        this.priority = priority;
    }


    /**
     * Applies at once to the player built in initVideo; it is not stored for later playback.
     */
    public void setLoopPlay(boolean loopPlay) {
        if (null != mVideoView){
            mVideoView.setLooping(loopPlay);
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
