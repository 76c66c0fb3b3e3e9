/*
 * Binds one VideoDetailInfo to a list item in a vertically scrolled short-video feed. It builds a
 * player sized to the video and layers a poster, an optional content frame and an optional
 * marketing pop layer over it, then plays, pauses or rewinds as the item is shown, dismissed or
 * its page leaves. A main-looper Handler hides the seek-bar controls five seconds after the last
 * interaction unless the user is dragging. The nested VideoLifeListener copies player progress
 * into the seek bar and time labels, and for items whose isLive is 2 it keeps a selection offset
 * that the time-shift fetch sets and the start and play callbacks enforce. trackScroll,
 * getPlayerUT and the player callbacks read mData directly, so they assume updateData has stored
 * data first.
 */
package com.alibaba.wireless.video.shortvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.frame.PopFrame;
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
import com.alibaba.wireless.video.lifecycle.LifecycleDetector;
import com.alibaba.wireless.video.lifecycle.LifecycleListener;
import com.alibaba.wireless.video.performance.PerformanceTrack;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;
import com.alibaba.wireless.video.shortvideo.VideoController;
import com.alibaba.wireless.video.shortvideo.VideoListInfoManager;
import com.alibaba.wireless.video.shortvideo.frame.CyberFrame;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.alibaba.wireless.video.shortvideo.personal.CollectionVideoController;
import com.alibaba.wireless.video.shortvideo.repository.ShortVideoBussiness;
import shortvideo.VideoSize;
import shortvideo.VideoTrack;
import shortvideo.VideoSizeAdjuster;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWInstanceType;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.TBHighPerformanceDWInstance;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also receives page enter, leave and destroy events from LifecycleDetector, which the constructor
 * registers for the controller's fragment.
 */
public class ShortVideoViewHolder extends BaseViewHolder<VideoDetailInfo> implements LifecycleListener {

    /**
     * The only message id sent to mHandler; it is both scheduled and cancelled by this value.
     */
    private static final int HIDE_CONTROLLER_MSG = 0;
    /**
     * Delay in milliseconds before the seek-bar controls hide on their own.
     */
    private static final int CONTROLLER_DISMISS_TIME = 5000;

    private CyberFrame mCyberFrame;
    private TBHighPerformanceDWInstance mDWInstance;
    private TUrlImageView mImageView;
    private final String TAG = ShortVideoViewHolder.class.getSimpleName();
    private Context mContext;
    /**
     * Whether this item is the one on screen; onVideoPrepared pauses the player while this is
     * false, so a preloaded item stays still until onShow.
     */
    private boolean mIsShow;
    private VideoController mController;
    /**
     * Wall-clock time in milliseconds taken in onShow; onVideoStart subtracts it to measure
     * first-frame cost after a scroll.
     */
    private long playTimeAfterScroll;
    /**
     * Set by the caller through setAttachedToWindow; it gates resuming in onPageEnter and the
     * end-type UT parameter in onDestroy.
     */
    private boolean isAttachedToWindow;
    private ProgressBar mProgressBar;
    private TextView mTvTotalTime;
    private TextView mTvCurrentTime;
    private SeekBar mSeekBar;
    private ViewGroup mSeekBarLayout;
    private ImageView mBottomControlBtn;
    private Handler mHandler;
    /**
     * True while the user drags the seek bar; it stops the auto-hide and stops progress callbacks
     * from moving the thumb under the finger.
     */
    private boolean mIsSeekBarStartTracking = false;
    private ImageButton mPlayPauseButton;
    private PopFrame popFrame;
    private View mBottomLayout;
    private CanvasLayout mPopCanvas;
    /**
     * Playback position in milliseconds below which the player is pushed forward; it comes from
     * the offer's offsetTime and only grows in onVideoPause.
     */
    private int selectionOffset;

    static {
        ReportUtil.addClassCallTime(1791130876);
        ReportUtil.addClassCallTime(-1488963371);
    }

    /**
     * The controller supplies the context, and the lifecycle registration happens before initView,
     * so page events can arrive as soon as construction ends.
     */
    public ShortVideoViewHolder(View itemView, VideoController controller) {
        super(itemView);
        mContext = controller.getContext();
        mController = controller;
        LifecycleDetector.getInstance().observer(controller.getFragment(), this);
        initView(itemView);
        // The handler reacts to any message the same way, since only HIDE_CONTROLLER_MSG is ever
        // sent to it.
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // If the hide fires mid-drag the controls stay up; onStopTrackingTouch schedules a
                // fresh hide once the drag ends.
                if (!mIsSeekBarStartTracking) {
                    onHidePlayerControllers();
                }
            }
        };
    }

    /**
     * Clearing the pending message before sending restarts the countdown instead of stacking
     * timers: taps at 0 s and 3 s hide the controls at 8 s, not 5 s.
     */
    private void willDismissControllers() {
        if (mHandler != null) {
            mHandler.removeMessages(HIDE_CONTROLLER_MSG);
            mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER_MSG, CONTROLLER_DISMISS_TIME);
        }
    }

    public void setAttachedToWindow() {
        isAttachedToWindow = true;
    }

    public void setDetatchedToWindow() {
        isAttachedToWindow = false;
    }

    /**
     * Sends the show event, records the timestamp, resumes or starts the player, publishes this
     * item as the current video, then reports a play event.
     */
    public void onShow() {
        if (mData != null) {
            Map<String, String> kv = new HashMap<String, String>();
            kv.put("sellerLoginId", mData.sellerLoginId);
            kv.put("feedId", mData.feedId);
            DataTrack.getInstance().viewClick("", "video_start_show", kv);
        }
        // Position 0 is not timed, because onVideoStart hides the controller's cover view for it
        // instead of tracking first-frame cost.
        if (getAdapterPosition() > 0) {
            playTimeAfterScroll = System.currentTimeMillis();
        }
        mIsShow = true;
        if (mDWInstance != null) {
            // Video state 2 resumes with playVideo; every other state goes through start.
            if (mDWInstance.getVideoState() == 2) {
                mDWInstance.playVideo();
            } else {
                mDWInstance.start();
            }
        }
        //设置当前播放的视频信息
        VideoListInfoManager.getInstance().setCurrentVideoDetail(getData(), getAdapterPosition());

        //视频曝光
        VideoTrack.exposeVideoDetail();

        reportRealTime(mData);
    }

    /**
     * The mData check only guards building the event map; the page tracking below dereferences
     * mData without a check.
     */
    public void trackScroll() {
        Map<String, String> kv = new HashMap<String, String>();
        if (mData != null) {
            kv.put("sellerLoginId", mData.sellerLoginId);
            kv.put("feedId", mData.feedId);
            kv.put("videoId", mData.videoId);
        }
        DataTrack.getInstance().viewClick("", "shortvideo_detail_scroll_end", kv);
        if (!(mContext instanceof ShortVideoActivity)) {
            return;
        }
        // Leave, skip-back, clearing the URL extras and enter run in this order, so the new page
        // record opens after the old one closes and without the activity's launch URLs.
        DataTrack.getInstance().pageLeave(mContext);
        UTAnalytics.getInstance().getDefaultTracker().skipPageBack((Activity) mContext);
        ((ShortVideoActivity) mContext).getIntent().putExtra("URL", "");
        ((ShortVideoActivity) mContext).getIntent().putExtra("nav_url", "");
        DataTrack.getInstance().pageEnter(mContext, ((ShortVideoActivity) mContext).getSimpleActivityName());
        // When isLive is 2, live-room page properties are set; otherwise only the feed id is. In
        // both cases mData.spm overrides the fixed fallback spm whenever it is non-empty.
        if (mData.isLive == 2) {
            String spm = "a262eq.8259200.0.0";
            if (!TextUtils.isEmpty(mData.spm)) {
                spm = mData.spm;
            }
            SpmManager.getInstance().addSpmCnt(spm, "custom");
            DataTrack.getInstance().updatePageProperty(mContext, "object_id", mData.tbLiveId);
            DataTrack.getInstance().updatePageProperty(mContext, "feed_id", mData.tbLiveId);
            DataTrack.getInstance().updatePageProperty(mContext, "object_type", "live");
            DataTrack.getInstance().updatePageProperty(mContext, "streamerUserId", mData.sellerId);
        } else {
            String spm = "a262eq.17654376.0.0";
            if (!TextUtils.isEmpty(mData.spm)) {
                spm = mData.spm;
            }
            SpmManager.getInstance().addSpmCnt(spm, "custom");
            DataTrack.getInstance().updatePageProperty(mContext, "feedId", mData.feedId);
        }
    }

    public void refresh() {
        if (mCyberFrame != null) {
            mCyberFrame.refresh();
        }
    }

    /**
     * 上报1688计算露出
     */
    private void reportRealTime(VideoDetailInfo videoDetailInfo) {
        if (videoDetailInfo == null) {
            return;
        }
        // Nothing is reported unless ctFrameUrl is set, because every event-body field is read
        // from that URL's query string.
        String url = videoDetailInfo.ctFrameUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // getQueryParameter returns null for absent keys, so those entries are stored as null; an
        // opaque URI makes it throw, and the catch then leaves eventBody out of the event
        // entirely.
        Uri uri = Uri.parse(url);
        JSONObject eventObject = new JSONObject();
        eventObject.put("eventType", "play_event");
        eventObject.put("eventCode", "svideo_videodetail_play");

        Map<String, String> eventBody = new HashMap<>();
        try {
            eventBody.put("offerId", uri.getQueryParameter("offerId"));
            eventBody.put("feedId", uri.getQueryParameter("feedId"));
            eventBody.put("sellerId", uri.getQueryParameter("sellerId"));
            eventBody.put("fromSource", uri.getQueryParameter("fromSource"));
            eventBody.put("timeStamp", String.valueOf(System.currentTimeMillis()));
            eventObject.put("eventBody", eventBody);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The event is wrapped in a one-element list and serialized, so params carries eventArray
        // as a JSON string such as
        // [{"eventType":"play_event","eventCode":"svideo_videodetail_play","eventBody":{...}}].
        MtopApi mtopApi = LiveRoomApiConst.apiDefine("mtop.taobao.widgetService.getJsonComponent", false, false);
        mtopApi.put("cid", "cbuSvideoEventReport:cbuSvideoEventReport");
        mtopApi.put("methodName", "execute");

        Map<String, Object> param = new HashMap<>();
        List<JSONObject> eventList = new ArrayList<>();
        eventList.add(eventObject);
        param.put("eventArray", JSON.toJSONString(eventList));
        mtopApi.put("params", param);

        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, RealTimeReportResponse.class), new NetDataListener() {
            // The result is ignored: the report is fire-and-forget, and a failure changes nothing
            // in this holder.
            @Override
            public void onDataArrive(NetResult netResult) {

            }

            @Override
            public void onProgress(String key, int current, int max) {

            }
        });
    }

    /**
     * Seeking to 0 before pausing means the video restarts from the beginning when the item is
     * shown again; clearing mIsShow makes any late prepared callback pause too.
     */
    public void onDismiss() {
        mIsShow = false;
        if (mDWInstance != null) {
            mDWInstance.seekTo(0);
            mDWInstance.pauseVideo();
        }
    }

    @Override
    public void onPageEnter() {
        // Only an attached item resumes, so holders kept off screen do not start playing when the
        // page returns.
        if (isAttachedToWindow) {
            onShow();
        }
    }

    @Override
    public void onPageLeave() {
        // Unlike the toggle button, leaving the page also rewinds the video to 0.
        onDismiss();
    }

    @Override
    public void onDestroy() {
        // The end-type parameter is attached before destroy clears mDWInstance, and only for an
        // item still attached to the window.
        if (isAttachedToWindow && mDWInstance != null) {
            HashMap<String, String> utParamValues = new HashMap<>();
            utParamValues.put("endtype", "back");
            mDWInstance.addUtParams(utParamValues);
        }
        destroy();
    }

    public void destroy() {
        if (mDWInstance != null) {
            // The view is removed from its parent before the player is destroyed, and the field is
            // set to null. Later calls then skip the player, except getCurrentVideoPosition.
            if (mDWInstance.getView() != null && mDWInstance.getView().getParent() != null) {
                ((ViewGroup) mDWInstance.getView().getParent()).removeView(mDWInstance.getView());
            }
            mDWInstance.destroy();
            mDWInstance = null;
        }
        // Cancelling the pending hide keeps the handler from touching the control views after
        // teardown.
        if (mHandler != null) {
            mHandler.removeMessages(HIDE_CONTROLLER_MSG);
        }
        if (mCyberFrame != null) {
            mCyberFrame.onDestroy();
        }
        if (popFrame != null) {
            popFrame.onDestroy();
        }
    }

    /**
     * Views are looked up through findViewById from the base holder; the view argument is used
     * only for the whole-item click.
     */
    private void initView(View view) {
        mSeekBar = (SeekBar) findViewById(R.id.tick_seek_bar);
        mTvTotalTime = (TextView) findViewById(R.id.total_time);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mTvCurrentTime = (TextView) findViewById(R.id.current_time);
        mSeekBarLayout = (ViewGroup) findViewById(R.id.seek_bar_layout);
        mBottomControlBtn = (ImageView) mSeekBarLayout.findViewById(R.id.progress_control_icon);
        mBottomControlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleButtonClick();
            }
        });
        mPopCanvas = (CanvasLayout) findViewById(R.id.pop_canvas);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires for programmatic setProgress calls, so the current-time label
                // follows both drags and playback.
                mTvCurrentTime.setText(getTimeStrFromPosition(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsSeekBarStartTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsSeekBarStartTracking = false;
                if (mDWInstance != null && seekBar != null) {
                    // Seek-bar progress is in player milliseconds, because onVideoProgressChanged
                    // sets the bar's max to the duration; playback then continues from the dragged
                    // point.
                    mDWInstance.seekTo(seekBar.getProgress());
                    mDWInstance.playVideo();
                }
                willDismissControllers();
            }
        });
        // The seek bar starts hidden, so the bottom layout is what shows first.
        mSeekBarLayout.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLayoutSingleClick();
            }
        });
    }

    private void onLayoutSingleClick() {
        // An item with isLive of at least 1 and a liveUrl opens that URL on tap; every other item
        // toggles the controls.
        if (mData != null && mData.isLive >= 1 && !TextUtils.isEmpty(mData.liveUrl)) {
            Navn.from().to(Uri.parse(mData.liveUrl));
        } else {
            // A visible bottom layout means the controls are hidden, so the tap shows them and
            // hides the content frame; the reverse tap restores both.
            if (mBottomLayout.getVisibility() == View.VISIBLE) {
                onShowPlayerControllers();
                if (mCyberFrame != null) {
                    mCyberFrame.setGone();
                }
            } else {
                onHidePlayerControllers();
                if (mCyberFrame != null) {
                    mCyberFrame.setVisible();
                }
            }
        }
    }

    /**
     * Showing the controls hides the bottom layout and starts the five-second dismissal.
     */
    private void onShowPlayerControllers() {
        mBottomLayout.setVisibility(View.GONE);
        mSeekBarLayout.setVisibility(View.VISIBLE);
        willDismissControllers();
    }

    private void onHidePlayerControllers() {
        mSeekBarLayout.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);
        // Cancelling here stops an earlier scheduled hide from firing after a manual hide.
        if (mHandler != null) {
            mHandler.removeMessages(HIDE_CONTROLLER_MSG);
        }
    }

    public void updateData(VideoDetailInfo videoDetailInfo, boolean forceUpdate) {
        if (videoDetailInfo == null) {
            return;
        }
        // The data is stored before the player is built, because initPlayer, getPlayerUT and
        // fetchTimeShiftStream read it through mData and getData.
        super.setData(videoDetailInfo);
        // forceUpdate false builds a brand-new player; true keeps the existing player and only
        // refreshes its UT parameters with the current position and session.
        if (!forceUpdate) {
            initPlayer(videoDetailInfo);
        } else {
            if (mDWInstance != null) {
                mDWInstance.addUtParams(getPlayerUT());
            }
        }

        // Each call with a non-empty ctFrameUrl creates a new CyberFrame inside ct_layer_frame and
        // assigns it to mCyberFrame.
        if (!TextUtils.isEmpty(videoDetailInfo.ctFrameUrl)) {
            mCyberFrame = new CyberFrame(mController.getFragment(), videoDetailInfo.ctFrameUrl, videoDetailInfo.coverImg);
            mCyberFrame.onCreateView((ViewGroup) this.findViewById(R.id.ct_layer_frame));
        }
        String marketingURL = videoDetailInfo.marketingURL;
        // The pop layer is built only when marketingURL is non-empty and webViewDisplay is true;
        // otherwise the method ends here.
        if (TextUtils.isEmpty(marketingURL) || !videoDetailInfo.webViewDisplay) {
            return;
        }
        popFrame = new PopFrame(mContext, false, true);
        popFrame.setScene(4);
        popFrame.setFeedId(videoDetailInfo.feedId);
        popFrame.onCreateView(mPopCanvas);
        // The enter time comes from the server clock, not from the device clock.
        PopFrame.setEnterTime(TimeStampManager.getServerTime());
        // The marketing page is described as a full-screen H5 frame with scene 4 and this feed's
        // id, matching the values set on popFrame above.
        StyleData styleData = new StyleData();
        styleData.url = marketingURL;
        styleData.renderType = "h5";
        styleData.frame = "fullScreen";
        styleData.level = 0;
        styleData.showType = "Add";
        styleData.tagName = "12345";
        styleData.setScene(4);
        styleData.setFeedId(videoDetailInfo.feedId);
        popFrame.createBaseFrame(styleData);
    }

    @Override
    public void setData(VideoDetailInfo data) {
        updateData(data, false);
    }

    private void initPlayer(VideoDetailInfo videoDetailInfo) {
        VideoSize commentSize = new VideoSize(videoDetailInfo.width, videoDetailInfo.height);
        if (videoDetailInfo.width == 0 || videoDetailInfo.height == 0) {
            //宽或高为0时，按720x1280处理
            commentSize = new VideoSize(720, 1280);
        }
        // fitVideoSize fills outWidth and outHeight, which size the player, the poster request and
        // the layout params below.
        VideoSizeAdjuster.fitVideoSize(commentSize);
        TBHighPerformanceDWInstance.TBBuilder builder = new TBHighPerformanceDWInstance.TBBuilder((Activity) mContext);
        // An empty videoId, or the literal text "null", falls back to playing videoUrl under a
        // fixed source name; otherwise the player resolves the video by id.
        if (TextUtils.isEmpty(mData.videoId) || "null".equals(mData.videoId)) {
            builder.setVideoSource("1688ShortVideo");
            builder.setVideoUrl(mData.videoUrl);
        } else {
            builder.setVideoId(mData.videoId);
        }
        builder.setWidth(commentSize.outWidth);
        builder.setHeight(commentSize.outHeight);
        builder.setVideoLoop(true);
        builder.setVideoAspectRatio(videoDetailInfo.scaleAspectFill ? DWAspectRatio.DW_CENTER_CROP : DWAspectRatio.DW_FIT_CENTER);
        // The instance is built in PIC mode so the poster can be set, and it is switched to VIDEO
        // just before start.
        builder.setDWInstanceType(DWInstanceType.PIC);
        builder.setUTParams(getPlayerUT());
        // Playback caching is requested only when isLive is 0.
        if (videoDetailInfo.isLive == 0) {
            builder.setNeedVideoCache(true);
        }
        mDWInstance = builder.create();

        // initPoster returns null when a collection is resuming this feed at a saved position, so
        // no poster covers the resumed frame.
        mDWInstance.setPicImageView(initPoster(videoDetailInfo.coverImg, commentSize.outWidth, commentSize.outHeight));
        mDWInstance.setVideoLifecycleListener(new VideoLifeListener());

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(commentSize.outWidth, commentSize.outHeight);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((ViewGroup) itemView).addView(mDWInstance.getView(), 1, param);

        //添加一个渐变图
        ImageView bottomShade = new ImageView(mContext);
        bottomShade.setBackgroundResource(R.drawable.short_video_bottom);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.BOTTOM;
        mDWInstance.getView().addView(bottomShade, bottomParams);
        // mIsShow is cleared before start, so this preloading start pauses itself in
        // onVideoPrepared until onShow runs.
        mIsShow = false;
        mDWInstance.setInstanceType(DWInstanceType.VIDEO);
        mDWInstance.start();
        fetchTimeShiftStream();
        mDWInstance.setIVideoLoopCompleteListener(new IDWVideoLoopCompleteListener() {
            @Override
            public void onLoopCompletion() {
                mController.onVideoLoopComplete();
            }
        });
    }

    /**
     * 获取时移流并且设置到播放器中
     */
    private void fetchTimeShiftStream() {
        // Only items whose isLive is 2 fetch a time-shift stream; every other item returns
        // immediately.
        if (mData.isLive != 2) {
            return;
        }
        String offerId = null;
        Uri uri;
        // The offerId comes from videoUrl's query string first, and from ctFrameUrl only when
        // videoUrl has none.
        if (!TextUtils.isEmpty(mData.videoUrl)) {
            uri = Uri.parse(mData.videoUrl);
            offerId = uri.getQueryParameter("offerId");
        }
        if (TextUtils.isEmpty(offerId) && !TextUtils.isEmpty(mData.ctFrameUrl)) {
            uri = Uri.parse(mData.ctFrameUrl);
            offerId = uri.getQueryParameter("offerId");
        }
        if (TextUtils.isEmpty(offerId)) {
            return;
        }
        ShortVideoBussiness.getOfferOnDemand(mData.tbLiveId, offerId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess() && netResult.getData() instanceof TimeShiftOfferResponse) {
                    TimeShiftOfferData data = ((TimeShiftOfferResponse) netResult.getData()).getData();
                    if (data != null && data.selectionList != null && data.selectionList.size() > 0) {
                        // Only the first selection is used; any others in the list are ignored.
                        TimeShiftOfferData.Offer offer = data.selectionList.get(0);
                        if (offer == null || TextUtils.isEmpty(offer.selectionPlayUrl)) {
                            return;
                        }
                        final String selectionPlayUrl = offer.selectionPlayUrl;
                        // offsetTime is in seconds and the player works in milliseconds, so an
                        // offset of 12 becomes 12000.
                        selectionOffset = offer.offsetTime * 1000;
                        final boolean isReplay = offer.isReplay;
                        // The response may arrive off the main thread, so the player is touched
                        // from a posted runnable. mDWInstance may have been cleared by destroy,
                        // so the runnable skips the player then.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mDWInstance == null) {
                                    return;
                                }
                                // A replay offer keeps the current stream and only seeks; any
                                // other offer switches to the selection URL before seeking.
                                if (!isReplay) {
                                    mDWInstance.setVideoUrl(selectionPlayUrl);
                                }
                                mDWInstance.seekTo(selectionOffset);
                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * Reads the player directly, so a caller may use it only between initPlayer and destroy.
     */
    public int getCurrentVideoPosition() {
        return mDWInstance.getCurrentPosition();
    }

    /**
     * spm-cnt is built from the adapter position; expo_data is added only when trackInfo exists,
     * and sessionId only when a controller is set.
     */
    private HashMap<String, String> getPlayerUT() {
        HashMap<String, String> arg = new HashMap<>();
        arg.put("spm-cnt", VideoTrack.buildSpmd(getAdapterPosition()));
        if (getData().trackInfo != null) {
            arg.put("expo_data", getData().trackInfo.expoData);
        }
        if (mController != null) {
            arg.put("sessionId", mController.getSessionId());
        }
        return arg;
    }


    /**
     * Drives the progress views and play-state icon from player callbacks, and keeps the
     * time-shift offset in force.
     */
    private class VideoLifeListener extends VideoLifeListenerWrapper {
        static {
            ReportUtil.addClassCallTime(1604740643);
        }

        @Override
        public void onVideoPrepared(Object o) {
            // A player that finishes preparing while its item is not shown is paused, which is how
            // preloaded neighbours wait.
            if (!mIsShow) {
                if (mDWInstance != null) {
                    mDWInstance.pauseVideo();
                }
            }
        }


        @Override
        public void onVideoProgressChanged(int currentPosition, int bufferPosition, int duration) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(currentPosition);
                mProgressBar.setMax(duration);
            }
            // While dragging, only the thin progress bar follows playback; the seek bar and labels
            // keep the user's position.
            if (!mIsSeekBarStartTracking) {
                if (mSeekBar != null) {
                    mSeekBar.setMax(duration);
                    mSeekBar.setProgress(currentPosition);
                }
                if (mTvCurrentTime != null) {
                    mTvCurrentTime.setText(getTimeStrFromPosition(currentPosition));
                    mTvTotalTime.setText(getTimeStrFromPosition(duration));
                }
            }
        }

        @Override
        public void onVideoStart() {
            // A start that lands before the selection offset jumps forward to it, so time-shift
            // playback never shows the earlier part.
            if (mData.isLive == 2 && mDWInstance.getCurrentPosition() < selectionOffset) {
                mDWInstance.seekTo(selectionOffset);
            }
            updatePlayerState();
            // For a scrolled-to item, cost is the start time minus the onShow time: shown at 1000
            // ms and started at 1450 ms gives 450.
            if (getAdapterPosition() == 0) {
                mController.onHideCoverView();
            } else {
                long firstFrameCost = System.currentTimeMillis() - playTimeAfterScroll;
                Log.d("ShortVideoPerf", "firstFrame after scroll cost " + firstFrameCost);
                PerformanceTrack.trackScrollPlayTime(firstFrameCost);
            }
            try {
                // When a collection reopens this feed with a saved videoPosition, playback seeks
                // there once; removing the key stops later starts from seeking again. A
                // number-format or other error is printed and skipped.
                if (mController instanceof CollectionVideoController) {
                    if (!TextUtils.isEmpty((CharSequence) mController.getParams().get("currentFeedId")) && mController.getParams().get("currentFeedId").equals(mData.feedId) && !TextUtils.isEmpty((CharSequence) mController.getParams().get("videoPosition"))) {
                        int previousPlayPositon = Integer.parseInt(mController.getParams().get("videoPosition"));
                        mDWInstance.seekTo(previousPlayPositon);
                        mController.getParams().remove("videoPosition");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoPause(boolean b) {
            updatePlayerState();
            // Pausing past the offset raises it to the pause point: with offset 12000 and a pause
            // at 20000, a later play at 15000 seeks to 20000.
            if (mData.isLive == 2 && mDWInstance.getCurrentPosition() > selectionOffset) {
                selectionOffset = mDWInstance.getCurrentPosition();
            }
        }

        @Override
        public void onVideoPlay() {
            updatePlayerState();
            // Resuming applies the same forward jump as onVideoStart, using the offset that may
            // have been raised on pause.
            if (mData.isLive == 2 && mDWInstance.getCurrentPosition() < selectionOffset) {
                mDWInstance.seekTo(selectionOffset);
            }
        }
    }

    /**
     * Built lazily on the first pause and centred on the player view; its click runs the same
     * toggle as the seek-bar icon.
     */
    private void initPlayPauseButton() {
        mPlayPauseButton = new ImageButton(mContext);
        mPlayPauseButton.setBackgroundResource(R.drawable.ict_fullscreen_play);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mDWInstance.getView().addView(mPlayPauseButton, params);
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleButtonClick();
            }
        });
    }

    private void onToggleButtonClick() {
        if (mDWInstance == null) {
            return;
        }
        // Video state 1 pauses and shows the centre button; any other state resumes or starts and
        // hides it. Either branch restarts the control dismissal timer.
        if (mDWInstance.getVideoState() == 1) {
            mDWInstance.pauseVideo();
            if (mPlayPauseButton == null) {
                //懒加载播放按钮
                initPlayPauseButton();
            }
            mPlayPauseButton.setVisibility(View.VISIBLE);
        } else {
            if (mDWInstance.getVideoState() == 2) {
                mDWInstance.playVideo();
            } else {
                mDWInstance.start();
            }
            if (mPlayPauseButton != null) {
                mPlayPauseButton.setVisibility(View.GONE);
            }
        }
        willDismissControllers();
    }

    /**
     * The seek-bar icon shows the stop image for video state 1 and the play image for every other
     * state.
     */
    private void updatePlayerState() {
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
     * The resume check mirrors the one in onVideoStart, so the poster is skipped exactly when that
     * callback will seek; if the check throws, a poster is still made.
     */
    private ImageView initPoster(String posterUrl, int imageWidth, int imageHeight) {
        try {
            if (mController instanceof CollectionVideoController) {
                if (!TextUtils.isEmpty((CharSequence) mController.getParams().get("currentFeedId")) && mController.getParams().get("currentFeedId").equals(mData.feedId) && !TextUtils.isEmpty((CharSequence) mController.getParams().get("videoPosition"))) {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A single image view is reused across calls, and its URL is replaced each time.
        if (mImageView == null) {
            mImageView = new TUrlImageView(mContext);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The poster URL is chosen for the player's fitted size, so the loaded image matches the
        // view it fills.
        String url = ImageStrategyDecider.decideUrl(posterUrl, imageWidth, imageHeight, null);
        mImageView.setImageUrl(url);
        return mImageView;
    }

    /**
     * Converts milliseconds to mm:ss with minutes that do not wrap at an hour: 125000 gives
     * "02:05", and 3725000 gives "62:05".
     */
    private String getTimeStrFromPosition(int position) {
        int second = position / 1000;
        int minute = second / 60;
        int leftSecond = second % 60;
        return formatTimeStr(minute) + ":" + formatTimeStr(leftSecond);
    }

    /**
     * Values below 10 get a leading zero; 5 becomes "05" and 42 stays "42".
     */
    private String formatTimeStr(int time) {
        return time >= 10 ? time + "" : "0" + time;
    }
}
