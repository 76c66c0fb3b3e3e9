/*
 * Shows one item of a vertical short-video list: it builds a looping player sized to the item,
 * adds a poster and optional overlay frames, and drives a bottom bar whose seek bar and timing
 * labels hide themselves after a delay. onCreateView inflates the layout, wires the controls in
 * initView, then builds the player in initData, which starts playback at once; while the page is
 * not shown, onVideoPrepared pauses it again. pageAppear and pageDisAppear start and stop playback
 * and record tracking data, and onDestroy tears the player down. For items with isLive == 2, a
 * time-shift request can swap the play URL and set selectionOffset. The lifecycle listener then
 * keeps playback from going back before that offset.
 */
package com.alibaba.wireless.video.shortvideo.impl;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.api.livecore.ILiveCore;
import com.alibaba.wireless.api.livecore.IPopFrame;
import com.alibaba.wireless.componentservice.VRouter;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferResponse;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportResponse;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.video.core.BaseMediaFragment;
import com.alibaba.wireless.video.performance.PerformanceTrack;
import com.alibaba.wireless.video.shortvideo.VideoListInfoManager;
import com.alibaba.wireless.video.shortvideo.adapter.VideoLifeListenerWrapper;
import com.alibaba.wireless.video.shortvideo.frame.CyberFrame;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.alibaba.wireless.video.shortvideo.repository.ShortVideoBussiness;
import shortvideo.VideoSize;
import shortvideo.VideoTrack;
import shortvideo.VideoSizeAdjuster;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWInstanceType;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.TBHighPerformanceDWInstance;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortVideoItemFragment extends BaseMediaFragment<VideoDetailInfo> {
    /**
     * Each method body here, except the private VideoLifeListener constructor, first asks
     * InstrumentAPI whether this flag supports the method's id string; if it does, the call goes
     * to surgeon$dispatch with this and the arguments, and the normal body is skipped, returning
     * the dispatched value where the method has one.
     */
    private static transient ISurgeon $surgeonFlag;

    private ViewGroup mRootView;
    private View mBottomLayout;
    private ViewGroup mSeekBarLayout;

    /**
     * Main-looper handler created in onCreate that only ever receives HIDE_CONTROLLER_MSG; it is
     * null until onCreate runs, so every user checks it first.
     */
    private Handler mHandler;

    private SeekBar mSeekBar;
    private TextView mTvTotalTime;
    private TextView mTvCurrentTime;
    private ImageView mBottomControlBtn;

    private TBHighPerformanceDWInstance mDWInstance;
    private ProgressBar mProgressBar;

    private static final int HIDE_CONTROLLER_MSG = 0;
    /**
     * Delay in milliseconds between the last interaction with the controls and their automatic
     * hiding.
     */
    private static final int CONTROLLER_DISMISS_TIME = 5000;
    /**
     * True only while the user drags the seek bar; it blocks both the timed hide and the player's
     * progress updates of the seek bar and labels.
     */
    private boolean mIsSeekBarStartTracking = false;

    private ImageButton mPlayPauseButton;
    /**
     * Whether this page is currently visible: initPlayer sets it false, onShow true, onDismiss
     * false; onVideoPrepared pauses the player while it is false.
     */
    private boolean mIsShow;

    private CyberFrame mCyberFrame;

    private IPopFrame popFrame;

    private CanvasLayout mPopCanvas;

    private TUrlImageView mImageView;
    /**
     * Wall-clock time taken in onShow for items after the first; onVideoStart subtracts it to
     * measure time to first frame after a scroll.
     */
    private long playTimeAfterScroll;
    /**
     * Minimum play position in milliseconds for isLive == 2 items; set from the time-shift offer,
     * raised on pause, and enforced on start and play.
     */
    private int selectionOffset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        // Uses the context's main looper, so onCreate needs an attached context; all hide messages
        // run on the UI thread.
        mHandler = new Handler(getContext().getMainLooper()) {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void handleMessage(Message msg) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, msg});
                    return;
                }

                // A hide message that arrives during a drag is dropped; onStopTrackingTouch
                // re-arms the timer so the controls still hide later.
                if (!mIsSeekBarStartTracking) {
                    onHidePlayerControllers();
                }
            }
        };
    }

    /**
     * 视频详情主入口
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (View) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, inflater, container, savedInstanceState});
        }

        // Inflated without attaching to the container. initView must run before initData, because
        // initPlayer inserts the player view into mRootView and all lookups go through mRootView.
        mRootView = (ViewGroup) inflater.inflate(R.layout.video_list_item_layout, container, false);
        initView();
        initData();
        return mRootView;
    }

    private void initView() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }

        mSeekBar = findViewById(R.id.tick_seek_bar);
        mTvTotalTime = findViewById(R.id.total_time);
        mProgressBar = findViewById(R.id.progress_bar);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mTvCurrentTime = findViewById(R.id.current_time);
        mSeekBarLayout = findViewById(R.id.seek_bar_layout);
        // The control icon is looked up inside the seek-bar layout, so it shows and hides together
        // with the seek bar.
        mBottomControlBtn = mSeekBarLayout.findViewById(R.id.progress_control_icon);
        mBottomControlBtn.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }

                onToggleButtonClick();
            }
        });
        // Host view that initData passes to the pop frame's onCreateView.
        mPopCanvas  = findViewById(R.id.pop_canvas);


        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, seekBar, progress, fromUser});
                    return;
                }

                // Runs for user drags and for player updates alike, since fromUser is not checked;
                // e.g. progress 65000 shows "01:05".
                mTvCurrentTime.setText(getTimeStrFromPosition(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, seekBar});
                    return;
                }

                mIsSeekBarStartTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, seekBar});
                    return;
                }

                mIsSeekBarStartTracking = false;
                // Progress is in the player's own units, because onVideoProgressChanged sets the
                // seek bar's max from the player's max; after seeking, playVideo resumes even if
                // the video was paused.
                if (mDWInstance != null && seekBar != null) {
                    mDWInstance.seekTo(seekBar.getProgress());
                    mDWInstance.playVideo();
                }
                // Restarts the five-second hide countdown once the drag ends.
                willDismissControllers();
            }
        });

        // The seek bar starts hidden, with the bottom layout showing, until the first tap on the
        // root.
        mSeekBarLayout.setVisibility(View.GONE);

        mRootView.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }

                // A tap anywhere on the root either opens a live URL or toggles the controls; see
                // onLayoutSingleClick.
                onLayoutSingleClick();
            }
        });
    }

    private void initData() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        // With no item data nothing is built, and mDWInstance stays null; later methods check for
        // that and do nothing.
        if (mData == null) {
            return;
        }

        initPlayer(mData);
        // The overlay frame is created only when the item has a ctFrameUrl, and is hosted in the
        // ct_layer_frame container.
        if (!TextUtils.isEmpty(mData.ctFrameUrl)) {
            mCyberFrame = new CyberFrame(this, mData.ctFrameUrl, mData.coverImg);
            mCyberFrame.onCreateView((ViewGroup) findViewById(R.id.ct_layer_frame));
        }

        String marketingURL = mData.marketingURL;

        ILiveCore core = VRouter.instance().service(ILiveCore.class);

        // The pop frame needs all three: a non-empty marketing URL, webViewDisplay set, and a
        // registered ILiveCore service.
        if (!TextUtils.isEmpty(marketingURL) && mData.webViewDisplay && null != core) {
            // The same scene and feed id are set here on the frame and below on the style data
            // passed to createBaseFrame.
            popFrame = core.createPopFrame(getActivity(), false, true).setScene(4).setFeedId(mData.feedId).onCreateView(mPopCanvas);

            // Uses server time, not device time, as the frame's enter time.
            popFrame.setStaticEnterTime(TimeStampManager.getServerTime());
            StyleData styleData = new StyleData();
            styleData.url = marketingURL;
            // The marketing URL is rendered as a full-screen H5 page at level 0; these fixed
            // values are passed to createBaseFrame as they stand.
            styleData.renderType = "h5";
            styleData.frame = "fullScreen";
            styleData.level = 0;
            styleData.showType = "Add";
            styleData.tagName = "12345";
            styleData.setScene(4);
            styleData.setFeedId(mData.feedId);

            popFrame.createBaseFrame(styleData);
        }
    }

    /**
     * Returns the player's current position, or 0 when no player exists, e.g. before initData or
     * after destroy.
     */
    public int getCurrentVideoPosition() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }

        int currentPosition = 0;
        if (null != mDWInstance) {
            currentPosition = mDWInstance.getCurrentPosition();
        }
        return currentPosition;
    }

    @Override
    public void pageAppear() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }

        // onShow resumes or starts playback before the tracking properties are written.
        super.pageAppear();
        onShow();
        if (mData != null) {
            // isLive == 2 items are tracked by tbLiveId, which is used for both object_id and
            // feed_id. Other items are tracked by feedId and a tab name, and each branch has its
            // own spm used when mData.spm is empty.
            if (mData.isLive == 2) {
                String spm = !TextUtils.isEmpty(mData.spm) ? mData.spm : "a262eq.8259200.0.0";
                SpmManager.getInstance().addSpmCnt(spm, "custom");
                DataTrack.getInstance().updatePageProperty(getActivity(), "object_id", mData.tbLiveId);
                DataTrack.getInstance().updatePageProperty(getActivity(), "feed_id", mData.tbLiveId);
                DataTrack.getInstance().updatePageProperty(getActivity(), "object_type", "live");
                DataTrack.getInstance().updatePageProperty(getActivity(), "streamerUserId", mData.sellerId);
            } else {
                String spm = !TextUtils.isEmpty(mData.spm) ? mData.spm : "a262eq.17654376.0.0";
                SpmManager.getInstance().addSpmCnt(spm, "custom");
                DataTrack.getInstance().updatePageProperty(getActivity(), "feedId", mData.feedId);
                // The cast requires mController to be a ShortVideoMediaController; any other type
                // throws ClassCastException here.
                String tabName = ((ShortVideoMediaController) mController).getAttention() ? "attention" : "recommend";
                DataTrack.getInstance().updatePageProperty(getActivity(), "tab", tabName);
            }
        }
    }

    @Override
    public void pageDisAppear() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }

        // Page properties are copied before super.pageDisAppear() runs, so changes made by that
        // call or by onDismiss do not appear in the map.
        final Map inputData = new HashMap();
        Map pageAllProperties = UTAnalytics.getInstance().getDefaultTracker().getPageAllProperties(getActivity());
        if (pageAllProperties != null) {
            inputData.putAll(pageAllProperties);
        }
        // The current sequence id is stored as a string by appending an empty string.
        inputData.put("sequenceId", DataTrack.getInstance().getCurrentSequenceId() + "");

        super.pageDisAppear();
        // Rewinds and pauses this item's player; see onDismiss.
        onDismiss();
        // The computation is posted 500 ms later on Handler_ and uses the inputData snapshot, not
        // the page properties at that later time.
        Handler_.getInstance().postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                DAI.runCompute("jarvis_205001", inputData, new DAICallback() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onSuccess(Object... objects) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, objects});
                            return;
                        }

                        for (Object object : objects) {
                        }
                    }

                    @Override
                    public void onError(DAIError daiError) {
                        if (InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, daiError});
                            return;
                        }
                    }
                });
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }

        super.onDestroy();

        // The back end type is added only when the activity is finishing and this fragment is the
        // menu-visible one. It has to be added before destroy() releases the player.
        if (null != getActivity() && getActivity().isFinishing() && isMenuVisible()) {
            if (mDWInstance != null) {
                HashMap params = new HashMap();
                params.put("endtype", "back");
                // The tab name comes from the controller's attention flag, as in pageAppear, and
                // needs the same cast.
                String tabName = ((ShortVideoMediaController) mController).getAttention() ? "attention" : "recommend";
                params.put("tab", tabName);
                mDWInstance.addUtParams(params);
            }
        }

        // Player, timer and overlay frames are released after the base class's onDestroy.
        destroy();
    }

    private void destroy() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        if (mDWInstance != null) {
            // The player view is detached from its parent before the player is destroyed.
            if (null != mDWInstance.getView() && null != mDWInstance.getView().getParent()) {
                ((ViewGroup) mDWInstance.getView().getParent()).removeView(mDWInstance.getView());
            }

            mDWInstance.destroy();
            // Cleared so that later taps, posted runnables and getCurrentVideoPosition see no
            // player.
            mDWInstance = null;
        }

        if (mHandler != null) {
            // Drops any pending hide so that no message runs after teardown.
            mHandler.removeMessages(HIDE_CONTROLLER_MSG);
        }

        if (null != mCyberFrame) {
            mCyberFrame.onDestroy();
        }
        if (null != popFrame) {
            popFrame.onDestroy();
        }
    }

    private void onLayoutSingleClick() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }

        // Live items (isLive 1 or more) with a liveUrl open that URL instead of toggling the
        // controls.
        if (null != mData && mData.isLive >= 1 && !TextUtils.isEmpty(mData.liveUrl)) {
            Navn.from().to(Uri.parse(mData.liveUrl));
        } else {
            // A visible bottom layout means the controls are hidden, so this tap shows the seek
            // bar and hides the overlay frame; the other branch does the reverse.
            if (mBottomLayout.getVisibility() == View.VISIBLE) {
                onShowPlayerControllers();

                if (null != mCyberFrame) {
                    mCyberFrame.setGone();
                }
            } else {
                onHidePlayerControllers();

                if (null != mCyberFrame) {
                    mCyberFrame.setVisible();
                }
            }
        }
    }

    private void willDismissControllers() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }

        // Removing before sending keeps at most one hide pending, so each call restarts the
        // window: a tap at 3 s moves the hide from 5 s to 8 s.
        if (mHandler != null) {
            mHandler.removeMessages(HIDE_CONTROLLER_MSG);
            mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER_MSG, CONTROLLER_DISMISS_TIME);
        }
    }

    private void onShowPlayerControllers() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            return;
        }

        // The bottom layout and the seek-bar layout are shown one at a time; showing the controls
        // also starts their hide timer.
        mBottomLayout.setVisibility(View.GONE);
        mSeekBarLayout.setVisibility(View.VISIBLE);

        willDismissControllers();
    }

    private void onHidePlayerControllers() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
            return;
        }

        // Restores the bottom layout and cancels the timer, so no hide is left pending while the
        // controls are already hidden.
        mSeekBarLayout.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);
        if (mHandler != null) {
            mHandler.removeMessages(HIDE_CONTROLLER_MSG);
        }
    }

    private void onToggleButtonClick() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            return;
        }

        // Taps before the player exists, or after destroy, do nothing.
        if (mDWInstance == null) {
            return;
        }
        // state 1: playing, state 2: paused
        if (mDWInstance.getVideoState() == 1) {
            mDWInstance.pauseVideo();

            // The centre play button is created on the first pause and reused afterwards.
            if (mPlayPauseButton == null) {
                initPlayPauseButton();
            }
            mPlayPauseButton.setVisibility(View.VISIBLE);
        } else {
            // A paused video resumes with playVideo; any state other than playing or paused goes
            // through start().
            if (mDWInstance.getVideoState() == 2) {
                mDWInstance.playVideo();
            } else {
                mDWInstance.start();
            }
            // The centre button may not exist yet if the video was never paused by a tap.
            if (mPlayPauseButton != null) {
                mPlayPauseButton.setVisibility(View.GONE);
            }
        }
        // Any toggle counts as interaction and restarts the hide countdown.
        willDismissControllers();
    }

    /**
     * Sets the bottom icon from the player state: state 1 (playing) shows the stop icon, anything
     * else shows the play icon. It is called from the start, play and pause callbacks.
     */
    private void updatePlayerState() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            return;
        }

        if (mDWInstance == null) {
            return;
        }
        if (mDWInstance.getVideoState() == 1) {
            if (mBottomControlBtn != null) {
                mBottomControlBtn.setImageResource(R.drawable.short_video_progress_stop_icon);
            }
        } else {
            if (mBottomControlBtn != null) {
                mBottomControlBtn.setImageResource(R.drawable.short_video_progress_play_icon);
            }
        }
    }


    /**
     * Returns null, meaning no poster, when the collection controller's params name this feed as
     * currentFeedId and hold a saved videoPosition; onVideoStart then seeks to that position. Any
     * exception during the check is printed and handled as no match.
     */
    private ImageView initPoster(String url, int width, int height) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (ImageView) $surgeonFlag.surgeon$dispatch("17", new Object[]{this, url, width, height});
        }

        try {
            if (mController instanceof CollectionVideoMediaController &&
                    !TextUtils.isEmpty((CharSequence) (((CollectionVideoMediaController) mController).getParams().get("currentFeedId")))
                    && ((((CollectionVideoMediaController) mController).getParams().get("currentFeedId")).equals(mData.feedId))
                    && !TextUtils.isEmpty((CharSequence) (((CollectionVideoMediaController) mController).getParams().get("videoPosition")))) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One image view is created lazily and reused for every poster this fragment sets.
        if (mImageView == null) {
            mImageView = new TUrlImageView(getContext());
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The cover URL is adjusted for the target width and height before loading.
        String decideUrl = ImageStrategyDecider.decideUrl(url, width, height, null);
        mImageView.setImageUrl(decideUrl);
        return mImageView;
    }

    private void initPlayer(VideoDetailInfo videoDetailInfo) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, videoDetailInfo});
            return;
        }

        // A width or height of 0 falls back to 720 by 1280. outWidth and outHeight of this object
        // then size the builder, the poster and the layout params.
        VideoSize iVideoCommentSizeObject = new VideoSize(videoDetailInfo.width, videoDetailInfo.height);
        if (videoDetailInfo.width == 0 || videoDetailInfo.height == 0) {
            iVideoCommentSizeObject = new VideoSize(720, 1280);
        }
        VideoSizeAdjuster.fitVideoSize(iVideoCommentSizeObject);

        TBHighPerformanceDWInstance.TBBuilder tbBuilder = new TBHighPerformanceDWInstance.TBBuilder(getActivity());
        // A usable videoId is preferred; an empty id or the literal string "null" switches to
        // playing videoUrl directly under a fixed source name.
        if (!TextUtils.isEmpty(mData.videoId) && !"null".equals(mData.videoId)) {
            tbBuilder.setVideoId(mData.videoId);
        } else {
            tbBuilder.setVideoSource("1688ShortVideo");
            tbBuilder.setVideoUrl(mData.videoUrl);
        }
        tbBuilder.setWidth(iVideoCommentSizeObject.outWidth);
        tbBuilder.setHeight(iVideoCommentSizeObject.outHeight);
        // Looping is on, so the end of each pass is reported through the loop-complete listener
        // set below instead of stopping.
        tbBuilder.setVideoLoop(true);
        // scaleAspectFill picks center-crop; otherwise the video fits inside the view.
        tbBuilder.setVideoAspectRatio(videoDetailInfo.scaleAspectFill ? DWAspectRatio.DW_CENTER_CROP : DWAspectRatio.DW_FIT_CENTER);
        tbBuilder.setDWInstanceType(DWInstanceType.PIC);
        tbBuilder.setUTParams(getPlayerUT());
        // Only isLive == 0 items ask the player to cache the video.
        if (videoDetailInfo.isLive == 0) {
            tbBuilder.setNeedVideoCache(true);
        }

        // The poster and lifecycle listener are attached to the new instance before its view is
        // inserted and playback starts.
        mDWInstance = tbBuilder.create();
        mDWInstance.setPicImageView(initPoster(videoDetailInfo.coverImg, iVideoCommentSizeObject.outWidth, iVideoCommentSizeObject.outHeight));
        mDWInstance.setVideoLifecycleListener(new VideoLifeListener());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iVideoCommentSizeObject.outWidth, iVideoCommentSizeObject.outHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 1 places the player above the layout's first child and below the children that
        // follow it, since later children draw on top.
        mRootView.addView(mDWInstance.getView(), 1, layoutParams);

        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.short_video_bottom);
        FrameLayout.LayoutParams layoutParamsGravity = new FrameLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsGravity.gravity = Gravity.BOTTOM;
        // Bottom-aligned background image drawn over the video, inside the player's own view.
        mDWInstance.getView().addView(imageView, layoutParamsGravity);

        // Reset before start() so that, if the page is not shown yet, onVideoPrepared pauses the
        // preloaded video.
        mIsShow = false;
        mDWInstance.setInstanceType(DWInstanceType.VIDEO);
        // Playback begins during view creation, whether or not the page is visible.
        mDWInstance.start();

        // Only isLive == 2 items send a request here; others return at once.
        fetchTimeShiftStream();

        mDWInstance.setIVideoLoopCompleteListener(new IDWVideoLoopCompleteListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onLoopCompletion() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                // Each completed loop is forwarded to the controller.
                mController.onVideoLoopComplete();
            }
        });
    }

    private void fetchTimeShiftStream() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
            return;
        }

        // Only isLive == 2 items use time shift. The offerId comes from videoUrl's query, or from
        // ctFrameUrl's query when the first is missing or empty; with no offerId nothing is
        // requested.
        if (mData.isLive == 2) {
            String offerId = TextUtils.isEmpty(mData.videoUrl) ? null : Uri.parse(mData.videoUrl).getQueryParameter("offerId");
            if (TextUtils.isEmpty(offerId) && !TextUtils.isEmpty(mData.ctFrameUrl)) {
                offerId = Uri.parse(mData.ctFrameUrl).getQueryParameter("offerId");
            }
            if (!TextUtils.isEmpty(offerId)) {
                ShortVideoBussiness.getOfferOnDemand(mData.tbLiveId, offerId, new NetDataListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onProgress(String phase, int max, int progress) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, phase, max, progress});
                            return;
                        }
                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        if (InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, netResult});
                            return;
                        }

                        // Only a successful call that returns a TimeShiftOfferResponse is used;
                        // failures are ignored and playback stays as built.
                        if (netResult.isSuccess() && netResult.isApiSuccess()
                                && netResult.getData() instanceof TimeShiftOfferResponse) {
                            TimeShiftOfferResponse response = (TimeShiftOfferResponse) netResult.getData();
                            TimeShiftOfferData offerData = response.getData();
                            // An empty or missing selection list ends here; otherwise only the
                            // first offer is used.
                            if (offerData == null || null == offerData.selectionList || offerData.selectionList.size() <= 0) {
                                return;
                            }
                            TimeShiftOfferData.Offer offer = offerData.selectionList.get(0);
                            if (null == offer || TextUtils.isEmpty(offer.selectionPlayUrl)) {
                                return;
                            }
                            final String selectionUrl = offer.selectionPlayUrl;
                            // offsetTime is taken in seconds and stored in milliseconds, e.g. 30
                            // becomes 30000; it is set before the post, so the lifecycle callbacks
                            // enforce it from then on.
                            selectionOffset = offer.offsetTime * 1000;
                            final boolean isReplay = offer.isReplay;
                            // Player calls are posted to Handler_; the player may have been
                            // destroyed by the time the runnable runs, hence the null check.
                            Handler_.getInstance().post(new Runnable() {
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public void run() {
                                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                        return;
                                    }

                                    if (mDWInstance == null) {
                                        return;
                                    }
                                    // For a replay the current URL is kept; otherwise the
                                    // selection URL replaces it. In both cases playback seeks to
                                    // the offset.
                                    if (!isReplay) {
                                        mDWInstance.setVideoUrl(selectionUrl);
                                    }
                                    mDWInstance.seekTo(selectionOffset);
                                }
                            });
                        }
                    }
                });
            }

        }

    }

    private void onShow() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
            return;
        }

        // Records a video_start_show event with seller login id and feed id each time the page
        // appears.
        if (mData != null) {
            Map utParams = new HashMap();
            utParams.put("sellerLoginId", mData.sellerLoginId);
            utParams.put("feedId", mData.feedId);
            DataTrack.getInstance().viewClick("", "video_start_show", utParams);
        }

        // Only items after the first are timed; the first item hides the controller's cover
        // instead in onVideoStart.
        if (getAdapterPosition() > 0) {
            playTimeAfterScroll = System.currentTimeMillis();
        }

        // Set before resuming, so a prepared callback arriving after this point no longer pauses
        // the video.
        mIsShow = true;
        if (mDWInstance != null) {
            // A paused player (state 2) resumes; any other state calls start().
            if (mDWInstance.getVideoState() == 2) {
                mDWInstance.playVideo();
            } else {
                mDWInstance.start();
            }
        }
        VideoListInfoManager manager = VideoListInfoManager.getInstance();
        // Registers this item and its adapter position as the current video with the manager.
        manager.setCurrentVideoDetail(mData, getAdapterPosition());

        VideoTrack.exposeVideoDetail();
        // Sends a play event only when the item has a ctFrameUrl; see reportRealTime.
        reportRealTime(mData);
    }

    private void onDismiss() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
            return;
        }

        mIsShow = false;

        if (mDWInstance != null) {
            // Rewinds to 0 before pausing, so a returning item starts from the beginning; for
            // isLive == 2 items, the offset check on play moves it forward again.
            mDWInstance.seekTo(0);
            mDWInstance.pauseVideo();
        }
    }

    private void reportRealTime(VideoDetailInfo videoDetail) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, videoDetail});
            return;
        }

        if (videoDetail == null) {
            return;
        }
        String ctFrameUrl = videoDetail.ctFrameUrl;
        // Without a ctFrameUrl no event is sent. The event body's offerId, feedId, sellerId and
        // fromSource are all read from that URL's query, and any missing one is stored as null.
        if (TextUtils.isEmpty(ctFrameUrl)) {
            return;
        }
        Uri uri = Uri.parse(ctFrameUrl);
        JSONObject eventReport = new JSONObject();
        eventReport.put("eventType", "play_event");
        eventReport.put("eventCode", "svideo_videodetail_play");
        Map eventBody = new HashMap();

        try {
            eventBody.put("offerId", uri.getQueryParameter("offerId"));
            eventBody.put("feedId", uri.getQueryParameter("feedId"));
            eventBody.put("sellerId", uri.getQueryParameter("sellerId"));
            eventBody.put("fromSource", uri.getQueryParameter("fromSource"));
            // The event time is the device clock in milliseconds, sent as a string.
            eventBody.put("timeStamp", String.valueOf(System.currentTimeMillis()));
            eventReport.put("eventBody", eventBody);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The single event is wrapped in a list and sent as a JSON string under eventArray. The
        // call is asynchronous and its response is ignored.
        MtopApi api = LiveRoomApiConst.apiDefine("mtop.taobao.widgetService.getJsonComponent", false, false);
        api.put("cid", "cbuSvideoEventReport:cbuSvideoEventReport");
        api.put("methodName", "execute");
        HashMap<String, Object> mtoParam = new HashMap<String, Object>();
        List<JSONObject> eventArrays = new ArrayList<JSONObject>();
        eventArrays.add(eventReport);
        mtoParam.put("eventArray", JSON.toJSONString(eventArrays));
        api.put("params", mtoParam);
        // The network service is fetched from ServiceManager on each call.
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        netService.asynConnect(new NetRequest(api, RealTimeReportResponse.class), new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onProgress(String phase, int max, int progress) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, phase, max, progress});
                    return;
                }
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
            }
        });
    }

    @Override
    public String getPageName() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }

        return "ShortVideo";
    }

    private HashMap<String, String> getPlayerUT() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }

        // Player tracking params: spm-cnt is built from the adapter position, expo_data is added
        // only when trackInfo exists, and sessionId only when globalParams holds a non-empty
        // SESSION_ID.
        HashMap<String, String> map = new HashMap<>();
        String spmd = VideoTrack.buildSpmd(getAdapterPosition());
        map.put("spm-cnt", spmd);

        // Uses mData without a null check, so initPlayer must only run with item data, which
        // initData ensures.
        if (mData.trackInfo != null) {
            map.put("expo_data", mData.trackInfo.expoData);
        }
        if (!TextUtils.isEmpty(globalParams.get("SESSION_ID"))) {
            map.put("sessionId", globalParams.get("SESSION_ID"));
        }
        return map;
    }

    private void initPlayPauseButton() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
            return;
        }

        // The button is centred over the player's view, and its click goes through the same toggle
        // as the bottom icon, so both stay in step.
        mPlayPauseButton = new ImageButton(getActivity());
        mPlayPauseButton.setBackgroundResource(R.drawable.ict_fullscreen_play);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mDWInstance.getView().addView(mPlayPauseButton, layoutParams);
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }

                onToggleButtonClick();
            }
        });
    }

    /**
     * Receives player callbacks and feeds them back into the fragment's views and the time-shift
     * offset; one instance is attached per player in initPlayer.
     */
    public class VideoLifeListener extends VideoLifeListenerWrapper {
        private static transient ISurgeon $surgeonFlag;

        private VideoLifeListener() {
        }

        @Override
        public void onVideoProgressChanged(int current, int buffered, int max) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, current, buffered, max});
                return;
            }

            // The thin progress bar always follows the player. The seek bar and time labels update
            // only when no drag is in progress, so the thumb does not jump under the user's
            // finger.
            if (mProgressBar != null) {
                mProgressBar.setProgress(current);
                mProgressBar.setMax(max);
            }
            if (!mIsSeekBarStartTracking) {
                if (mSeekBar != null) {
                    mSeekBar.setMax(max);
                    mSeekBar.setProgress(current);
                }

                if (mTvCurrentTime != null) {
                    mTvCurrentTime.setText(getTimeStrFromPosition(current));
                    // Both labels come from the same layout, so mTvTotalTime is expected whenever
                    // mTvCurrentTime is present.
                    mTvTotalTime.setText(getTimeStrFromPosition(max));
                }
            }
        }

        @Override
        public void onVideoPrepared(Object object) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, object});
                return;
            }

            // A video that finishes preparing while the page is hidden is paused; onShow resumes
            // it later through playVideo.
            if (!mIsShow) {
                if (mDWInstance != null) {
                    mDWInstance.pauseVideo();
                }
            }
        }

        @Override
        public void onVideoStart() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                return;
            }

            // For time-shift items, a start before the offset jumps forward to it, e.g. a start at
            // 0 with an offset of 30000 seeks to 30000.
            if (mData.isLive == 2 && mDWInstance.getCurrentPosition() < selectionOffset) {
                mDWInstance.seekTo(selectionOffset);
            }

            updatePlayerState();
            // The first list item hides the controller's cover view; later items log and report
            // the time since onShow as first-frame cost.
            if (getAdapterPosition() == 0) {
                mController.onHideCoverView();
            } else {
                long timeCost = System.currentTimeMillis() - playTimeAfterScroll;
                Log.d("ShortVideoPerf", "firstFrame after scroll cost " + timeCost);
                PerformanceTrack.trackScrollPlayTime(timeCost);
            }

            try {
                // When the collection controller saved a position for this feed, playback seeks
                // there once, and the key is removed so later starts do not seek again. A value
                // that is not a number is printed and skipped.
                if (mController instanceof CollectionVideoMediaController &&
                        !TextUtils.isEmpty((CharSequence) (((CollectionVideoMediaController) mController).getParams().get("currentFeedId")))
                        && ((((CollectionVideoMediaController) mController).getParams().get("currentFeedId")).equals(mData.feedId))
                        && !TextUtils.isEmpty((CharSequence) (((CollectionVideoMediaController) mController).getParams().get("videoPosition")))) {
                    int videoPosition = Integer.parseInt(((CollectionVideoMediaController) mController).getParams().get("videoPosition"));
                    mDWInstance.seekTo(videoPosition);
                    ((CollectionVideoMediaController) mController).getParams().remove("videoPosition");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoPause(boolean isPausedByTransientLossOfFocus) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, isPausedByTransientLossOfFocus});
                return;
            }

            updatePlayerState();
            // A pause past the offset raises the offset to the current position, so the next play
            // cannot go back before where playback stopped.
            if (mData.isLive == 2 && mDWInstance.getCurrentPosition() > selectionOffset) {
                selectionOffset = mDWInstance.getCurrentPosition();
            }
        }

        @Override
        public void onVideoPlay() {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
                return;
            }

            updatePlayerState();
            // Resuming before the offset, for example after onDismiss rewound to 0, jumps forward
            // to the stored offset.
            if (mData.isLive == 2 && mDWInstance.getCurrentPosition() < selectionOffset) {
                mDWInstance.seekTo(selectionOffset);
            }
        }

    }

    private String getTimeStrFromPosition(int current) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (String) $surgeonFlag.surgeon$dispatch("25", new Object[]{this, current});
        }

        // Milliseconds are cut to whole seconds, so 125400 gives 125, shown as "02:05". Minutes do
        // not wrap into hours: 3725000 shows "62:05".
        current /= 1000;
        int minute = current / 60;
        int second = current % 60;
        return formatTimeStr(minute) + ":" + formatTimeStr(second);
    }

    private String formatTimeStr(int time) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return (String) $surgeonFlag.surgeon$dispatch("26", new Object[]{this, time});
        }

        // Adds a leading zero only below 10, so 5 gives "05" and 75 stays "75".
        return (time < 10 ? "0" : "") + time;
    }

    /**
     * Looks up views inside mRootView only, and returns null before onCreateView has set it. The
     * result is cast without a check to whatever view type the caller assigns it to.
     */
    private <T extends View> T findViewById(int id) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            return (T) $surgeonFlag.surgeon$dispatch("27", new Object[]{this, id});
        }

        if (mRootView != null) {
            return mRootView.findViewById(id);
        }
        return null;
    }
}
