/*
 * Shows an image that can hand off to a shared live or recorded video player when playback is
 * enabled. Setters store the play flag, URL, duration, live mode, corner radii and priority.
 * playVideoIfNecessary packs these, together with the view's on-screen rectangle, into an
 * AliLiveVideoRequest and submits it to the AliLiveVideoManager singleton. When the manager
 * accepts, onVideoRequestAccept moves the manager's single TaoLiveVideoView into this view's
 * parent at this view's position. The start and stop callbacks fade the image or make it visible
 * again, then forward to the callback given to playVideoIfNecessary.
 */
package com.alibaba.wireless.video.player.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

/**
 * Desc: 以ImageView方式展示的，视频播放控件 <br/>
 */
public class AliLiveImageView extends PhenixImageView implements IAliLiveVideoCallback, IComponentView {

    public static final int DYNAMIC_LIVE_VIEW_ID = 1001;

    private static final String TAG = "AliLiveImageView";

    // 低优先级
    public static final int PRIORITY_LOW = 0;
    // 中优先级
    public static final int PRIORITY_MEDIUM = 5;
    // 高优先级
    public static final int PRIORITY_HIGH = 10;

    /**
     * Sent with each request. The manager rejects a request whose priority is lower than the one
     * playing, while an equal or higher one replaces it.
     */
    private int priority = PRIORITY_LOW;

    //View圆角
    private int mTopLeftRadius, mTopRightRadius, mBottomRightRadius, mBottomLeftRadius;
    // 是否播放视频
    private boolean mPlayVideo;
    // 是否是直播
    private boolean mIsLiveVideo = true;
    // 播放url
    private String mPlayUrl;
    // 播放时长
    private int mPlayDuration = -1;

    /**
     * Replaced only when playVideoIfNecessary actually submits a request. Each callback below
     * forwards to it after this view's own handling.
     */
    private IAliLiveVideoCallback mCallback;

    public AliLiveImageView(Context context) {
        super(context);
    }

    public AliLiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliLiveImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void destroy() {
    }

    public void setIsPlayVideo(boolean playVideo) {
        mPlayVideo = playVideo;
    }

    public void setIsLiveVideo(boolean liveVideo) {
        mIsLiveVideo = liveVideo;
    }

    public void setPlayUrl(String playUrl) {
        mPlayUrl = playUrl;
    }

    public void setPlayDuration(int playDuration) {
        mPlayDuration = playDuration;
    }

    public boolean isPlayVideo() {
        return mPlayVideo;
    }

    public void setCornerRadius(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        mTopLeftRadius = topLeftRadius;
        mTopRightRadius = topRightRadius;
        mBottomLeftRadius = bottomLeftRadius;
        mBottomRightRadius = bottomRightRadius;
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void playVideoIfNecessary(IAliLiveVideoCallback callback) {
        // Nothing is requested unless playback is enabled and AndroidUtils.isNetworkMobileType
        // reports false for the current context.
        if (mPlayVideo && !AndroidUtils.isNetworkMobileType(getContext())) {
            this.mCallback = callback;
            AliLiveVideoRequest videoPlayRequest = new AliLiveVideoRequest(this, mPlayUrl);
            if (!mIsLiveVideo) {
                // Non-live playback uses scenario type 2; live requests keep the request's
                // default.
                videoPlayRequest.scenarioType = 2;
            }
            if (mPlayDuration != -1 && mPlayDuration >= 0) {
                videoPlayRequest.playDuration = mPlayDuration;
            }

            // The player is clipped with a single radius, so the largest corner wins: corners 8,
            // 8, 0, 0 give 8.
            int videoRadius = Math.max(mTopLeftRadius, mTopRightRadius);
            videoRadius = Math.max(videoRadius, mBottomLeftRadius);
            videoRadius = Math.max(videoRadius, mBottomRightRadius);
            videoPlayRequest.videoRadius = videoRadius;

            videoPlayRequest.visibleRect = new Rect();
            // Captures where the view sits on screen at request time; the rectangle is not
            // refreshed if the view moves later.
            getGlobalVisibleRect(videoPlayRequest.visibleRect);

            videoPlayRequest.priority = priority;
            // The manager may ignore the request, for example when a higher-priority request is
            // already playing.
            AliLiveVideoManager.getInstance(getContext()).requestVideo(videoPlayRequest);
        }
    }

    @Override
    public void onVideoRequestAccept() {
        // There is only one player, shared by every AliLiveImageView, so it is first detached from
        // whichever parent currently holds it.
        TaoLiveVideoView video = AliLiveVideoManager.getInstance(getContext()).getVideoView();
        if (video != null) {
            ViewParent oldParent = video.getParent();
            if (oldParent != null) {
                ((ViewGroup) oldParent).removeView(video);
            }

            // The player takes this view's current width and height. When this view has layout
            // params, the player also gets left and top margins equal to this view's position, so
            // inside a FrameLayout parent it lands over the view.
            ViewGroup.LayoutParams params = getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams =  (params != null) ? (ViewGroup.MarginLayoutParams) params : null;
            ViewGroup.LayoutParams param;
            if (marginLayoutParams != null) {
                param = new FrameLayout.LayoutParams(getWidth(),
                        getHeight());
                ((FrameLayout.LayoutParams) param).setMargins(getLeft(), getTop(), 0, 0);

            } else {
                param = new FrameLayout.LayoutParams(getWidth(),
                        getHeight());
            }
            if (getParent() != null) {
                try {
                    ((ViewGroup) getParent()).addView(video, ((ViewGroup)getParent()).indexOfChild(this), param);
                }catch (Exception e) {
                    // A failed insert is only logged; the outer callback is still told the request
                    // was accepted.
                    Log.e(TAG, e.getMessage());
                }
            }

            if (mCallback != null) {
                mCallback.onVideoRequestAccept();
            }
        }
    }

    @Override
    public void onVideoStart() {
        Log.i(TAG, "onVideoStart ----> this = " + this);
        // Once the player renders its first frame, the image is faded through AndroidUtils so the
        // video beneath it shows.
        AndroidUtils.startViewFadeAnimation(this, 200);

        if (mCallback != null) {
            mCallback.onVideoStart();
        }
    }

    @Override
    public void onVideoStop() {
        Log.i(TAG, "onVideoStop ----> this = " + this);
        // Restores the image over the released player when playback ends or another request takes
        // the player over.
        setVisibility(VISIBLE);

        if (mCallback != null) {
            mCallback.onVideoStop();
        }
    }

}
