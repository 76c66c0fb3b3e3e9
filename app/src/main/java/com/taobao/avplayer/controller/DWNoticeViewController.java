/*
 * Overlays a full-size notice layer on the video container that switches between a loading
 * spinner, a tap-to-retry message and a short network tip, driven by player lifecycle callbacks
 * and by its own retry image. The constructor inflates the layer, adds it to the container and
 * registers itself as a lifecycle listener, so start, play and prepared events hide the layer
 * while errors show a retry message. The hide handler and runnable are shared: the network tip
 * schedules an automatic hide, and showRefreshNotice cancels it. After destroy clears the context,
 * the show methods and error handling do nothing.
 */
package com.taobao.avplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.avplayer.IDWVideoPlayerLifecycleListener;
import com.taobao.avplayer.sdk.R;
import com.taobao.avplayer.util.NetworkUtils;
import com.taobao.avplayer.view.DWContainer;

/**
 * 视频加载，失败，等状态的提示页
 */
public class DWNoticeViewController implements IDWVideoPlayerLifecycleListener {
    protected Context mContext;

    protected DWContainer mRootView;

    /**
     * Root of the inflated notice layout; the spinner, retry image and text are its children and
     * are shown or hidden in combination by the show methods.
     */
    private ViewGroup mVideoNoticeView;
    private ProgressBar mLoadingProgress;
    private ImageView mFreshImg;
    private TextView mNoticeTv;
    /**
     * Set only by showNoWifiNotice; cancelPendingHide uses them to drop a queued automatic hide.
     */
    private Handler mHideHandler;
    private Runnable mHideRunnable;

    public DWNoticeViewController(Context context, DWContainer rootView) {
        mContext = context;
        mRootView = rootView;
        initView();
    }

    protected void initView() {
        // Inflated without a parent, so the layout is attached below with explicit match-parent
        // params centred in the container.
        mVideoNoticeView = (ViewGroup) LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.tbavsdk_video_notice, null, false);
        mLoadingProgress = (ProgressBar) mVideoNoticeView.findViewById(R.id.tbavsdk_video_loading);
        mLoadingProgress.setIndeterminateDrawable(mContext.getApplicationContext().getResources().getDrawable(R.drawable.tbavsdk_loading));
        mFreshImg = (ImageView) mVideoNoticeView.findViewById(R.id.tbavsdk_video_refresh_img);
        mFreshImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRootView != null) {
                    // The cast requires the constructor's context to be an Activity; with no
                    // network no retry is attempted and only the message changes.
                    if (!NetworkUtils.isNetworkAvailable((Activity)mContext)) {//无网络状态提示
                        showRefreshNotice(mContext.getString(R.string.tbavsdk_nonetwork_state));
                    } else {
                        // The spinner is shown before retrying, so the layer stays up until a
                        // start, play or prepared callback hides it.
                        showLoadingProgress();
                        mRootView.retryVideo();
                    }
                }
            }
        });
        mNoticeTv = (TextView) mVideoNoticeView.findViewById(R.id.tbavsdk_video_notice_tv);
        mRootView.addView(mVideoNoticeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Registered during construction, so the layer reacts to player events from the first
        // callback on.
        mRootView.registerIVideoPlayerLifeListener(this);
    }

    public void bringToFront() {
        mRootView.bringChildToFront(mVideoNoticeView);
    }

    /**
     * 展示加载waiting状态的缓冲框
     */
    public void showLoadingProgress() {
        if (mVideoNoticeView != null && mContext != null) {
            mFreshImg.setVisibility(View.GONE);
            mNoticeTv.setText(mContext.getApplicationContext().getResources().getString(R.string.tbavsdk_videoloading));
            mLoadingProgress.setVisibility(View.VISIBLE);
            mVideoNoticeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏频繁加载提示信息
     */
    public void hideVideoNotice() {
        if (mVideoNoticeView != null && mVideoNoticeView.getVisibility() != View.GONE) {
            mVideoNoticeView.setVisibility(View.GONE);
        }
    }

    /**
     * 提示点击刷新
     */
    public void showRefreshNotice(String errorMsg) {
        if (mVideoNoticeView != null && mContext != null) {
            // Cancelling first stops a hide queued by an earlier network tip from clearing this
            // new message up to 3000 ms later.
            cancelPendingHide();
            mVideoNoticeView.setBackgroundColor(mContext.getResources().getColor(R.color.tbavsdk_black_a));
            mFreshImg.setVisibility(View.VISIBLE);
            mNoticeTv.setText(errorMsg);
            mLoadingProgress.setVisibility(View.GONE);
            mVideoNoticeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 状态无网，视频暂停无网的情况下显示
     */
    public void showNoWifiNotice() {
        if (mVideoNoticeView != null && mContext != null) {
            // Reuses showRefreshNotice for text and visibility, then replaces its dark background
            // with a transparent one and hides the retry image, so the tip is plain text with no
            // retry action.
            showRefreshNotice(mContext.getResources().getString(R.string.tbavsdk_networktips));
            mVideoNoticeView.setBackgroundColor(mContext.getResources().getColor(R.color.tbavsdk_transparent));
            mFreshImg.setVisibility(View.GONE);
            // The Handler uses the calling thread's looper. The tip hides after 3000 ms whatever
            // the player state is then, unless a newer refresh notice replaces it first.
            mHideHandler = new Handler();
            mHideRunnable = new Runnable() {
                @Override
                public void run() {
                    hideVideoNotice();
                }
            };
            mHideHandler.postDelayed(mHideRunnable, 3000);
        }
    }


    private void cancelPendingHide() {
        if (mHideHandler != null && mHideRunnable != null) {
            mHideHandler.removeCallbacks(mHideRunnable);
        }
    }

    public void destroy(){
        if(mFreshImg != null) {
            mFreshImg.setOnClickListener(null);
            mRootView = null;
            mContext = null;
        }
    }

    /**
     * Start, play and prepared all hide the layer; the other callbacks leave it as it is.
     */
    @Override
    public void onVideoStart() {
        hideVideoNotice();
    }

    @Override
    public void onVideoPause(boolean pauseByUser) {
    }

    @Override
    public void onVideoPlay() {
        hideVideoNotice();
    }

    @Override
    public void onVideoSeekTo(int level) {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoClose() {
    }

    @Override
    public void onVideoPrepared(Object mp) {
        hideVideoNotice();
    }

    @Override
    public void onVideoError(Object mp, int what, int extra) {
        if (mContext == null) {
            return;
        }
        // With a network, the error message waits 2000 ms and is shown only if the player is
        // missing or its play state is 3 at that moment, so a recovery during the delay suppresses
        // it; without a network the no-network message appears at once.
        if(NetworkUtils.isNetworkAvailable((Activity)mContext)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // mContext is checked again because destroy may run during the delay.
                    if((mRootView == null || mRootView.mVideoView == null || mRootView.mVideoView.getPlayState() == 3) && mContext != null)
                        showRefreshNotice(mContext.getString(R.string.tbavsdk_error_io));
                }
            }, 2 * 1000);
        }else
            showRefreshNotice(mContext.getString(R.string.tbavsdk_nonetwork_state));
    }

    @Override
    public void onVideoInfo(Object mp, int what, int extra) {
    }

    @Override
    public void onVideoFullScreen() {
    }

    @Override
    public void onVideoNormalScreen() {
    }

    @Override
    public void onVideoTimeChanged(int position) {
    }
}
