/*
 * Plays one short video full screen with a product card below it, using data from a page request
 * built from the intent extras. onCreate registers the top frame factory, builds the layout,
 * frames and player, and then starts the request. The request callback stores the response in
 * SliceDataManager, moves to the main thread, broadcasts style and slice events, and calls
 * updateSliceInfo to start playback and bind the offer card. Player listeners switch between the
 * replay panel, the retry panel, the controller and the offer card. Shared fields track watched
 * time: onStart sets a timing baseline, onVideoProgressChanged adds elapsed time, and
 * commitVideoComplete2 sends pause and end reports, with a latch that allows at most one end
 * report per play.
 */
package com.alibaba.wireless.live.business.slice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.live.business.slice.view.SliceOneOfferItemContainer;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.live.frame.slice.SliceFrameProvider;
import com.alibaba.wireless.live.view.ControllerHolderHelper;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.PopFrame;
import com.alibaba.wireless.livecore.frame.slice.SliceTopFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportResponse;
import com.alibaba.wireless.livecore.mtop.slice.LiveSliceData;
import com.alibaba.wireless.livecore.mtop.slice.LiveSliceResponse;
import com.alibaba.wireless.livecore.util.ExposeHelper;
import com.alibaba.wireless.livecore.util.SliceDataManager;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.livecore.view.OfferClickListener;
import com.alibaba.wireless.livecore.view.OneOfferItemContainer;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.login4android.Login;
import com.taobao.taobaoavsdk.widget.extra.PlayerController;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 短视频入口
 */

public class SliceActivity extends AlibabaBaseLibActivity implements View.OnClickListener {
    private static final String TAG = "SliceVideo";

    private RelativeLayout mRootView;
    private TaoLiveVideoView mTaoVideoView;
    private LinearLayout mLlReplay;
    private LinearLayout mLlRetry;
    private PlayerController mPlayerController;
    /**
     * Pop-up layer drawn into mPopCanvas. It is created only after initAll has set the content
     * view, and it is destroyed in onDestroy.
     */
    protected PopFrame popFrame;
    private CanvasLayout mPopCanvas;

    private ViewGroup sliceFrameContainer;

    /**
     * Response data for the current video. It stays null until the load callback reaches
     * updateSliceInfo, so the click handlers check it before use.
     */
    private LiveSliceData mSliceItem;
    /**
     * Set in onPause when the player was playing, so onResume restarts only a video the user was
     * actually watching.
     */
    private boolean mNeedResume = false;
    /**
     * Total watched milliseconds across every play in this activity. It is never reset and is
     * reported as playTime.
     */
    private long mRealPlayTime;
    /**
     * Wall-clock baseline in milliseconds for the next elapsed-time step. A value of 0 means there
     * is no baseline, so the next step adds nothing.
     */
    private long mLatestTime;
    /**
     * Watched milliseconds since the last end report. Unlike mRealPlayTime, it is cleared after
     * each end report.
     */
    private int mDurationTime;
    /**
     * Latch that blocks a second end report for the same play. An end report or completion sets
     * it, and onStart clears it.
     */
    private boolean mHasCommitVideoComplete;
    /**
     * True once the first-play event has been sent for the current play. Completion clears it so
     * that a replay sends the event again.
     */
    private boolean mVideoAdStarted;
    /**
     * Number of end reports sent so far, reported as play_times.
     */
    private int mPlaytimes;
    private View mControllerView;
    private SliceOneOfferItemContainer oneOfferItemContainer;
    private ViewGroup firstLay;
    /**
     * Streamer id from the intent after the decoding loop. The load callback copies it onto the
     * response data.
     */
    private String loginId;
    private String videoId;
    private String offerId;
    /**
     * Taken from the intent and only forwarded as a request parameter. Playback uses the URL from
     * the response instead.
     */
    private String playUrl;
    /**
     * Frames built by SliceFrameProvider for the frame container. Each one gets onCreateView in
     * initAll and onDestroy when the activity ends.
     */
    List<IFrame> frames;

    /**
     * The frame factory is registered before super.onCreate and initAll, so it is in place when
     * initAll asks SliceFrameProvider for frames. The pop canvas is looked up only after initAll,
     * because setContentView runs there. The server time is then recorded as the pop layer's enter
     * time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFrame();
        super.onCreate(savedInstanceState);
        initAll();
        mPopCanvas = (CanvasLayout) findViewById(R.id.pop_canvas);
        popFrame = new PopFrame(this, false, true);
        popFrame.setScene(4);
        popFrame.onCreateView(mPopCanvas);
        PopFrame.setEnterTime(TimeStampManager.getServerTime());
    }

    /**
     * Registers, under the key sliceTop, a factory that builds a SliceTopFrame for the context and
     * isFull value the provider passes in.
     */
    private static void initFrame() {
        SliceFrameProvider.register("sliceTop", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean isFull) {
                return new SliceTopFrame(context, isFull, true);
            }
        });
    }


    /**
     * Sets up the window and layout, creates the frames and the player, then cleans the intent
     * extras and starts the page request. mRootView must be found before initVideoView, because
     * initVideoView looks up its panels through it and adds the player to it.
     */
    private void initAll() {
        // Keeps the screen on and hides the status bar while the video page is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_slice);

        mRootView = (RelativeLayout) findViewById(R.id.live_slice_root);
        mControllerView = findViewById(R.id.controller_root);
        sliceFrameContainer = (ViewGroup) findViewById(R.id.slice_frame_container);
        frames = SliceFrameProvider.getSliceFrames(this, false);
        if (frames != null) {
            for (IFrame f : frames) {
                f.onCreateView(sliceFrameContainer);
            }
        }

        initVideoView();

        Intent intent = getIntent();
        loginId = intent.getStringExtra("streamerLoginId");
        // 最多解码三次，直到结果不再变化
        int retryCount = 3;
        // A malformed escape throws IllegalArgumentException, which ends the loop and keeps the
        // last good value. Example: a%2540b decodes to a%40b, then to a@b, and the third pass
        // returns a@b unchanged, so the loop stops there.
        while (!TextUtils.isEmpty(loginId) && retryCount > 0) {
            String tempDecode;
            try {
                tempDecode = URLDecoder.decode(loginId);
            } catch (IllegalArgumentException e) {
                break;
            }
            if(loginId.equals(tempDecode)){
                break;
            }
            loginId = tempDecode;
            retryCount--;
        }
        videoId = intent.getStringExtra("shortVideoId");
        offerId = intent.getStringExtra("offerId");
        playUrl = intent.getStringExtra("playUrl");
        // loadData reads playUrl from the field rather than from a parameter, so the field must be
        // assigned before this call.
        loadData(loginId, videoId, offerId);
    }

    /**
     * Builds the player, wires its listeners to the replay and retry panels, the controller and
     * the offer card, and adds it to the root. One SliceVideoAdapter serves as the config, log and
     * monitor adapter.
     */
    private void initVideoView() {
        mTaoVideoView = new TaoLiveVideoView(this);
        final SliceVideoAdapter adapter = new SliceVideoAdapter();
        mTaoVideoView.setConfigAdapter(adapter);
        mTaoVideoView.setLogAdapter(adapter);
        mTaoVideoView.setMonitorAdapter(adapter);

        // The configuration is tied to the logged-in user id and is applied through initConfig
        // before updateSliceInfo sets any path.
        TaoLiveVideoViewConfig config = new TaoLiveVideoViewConfig("TBLive", Login.getUserId());
        config.mSubBusinessType = "SliceVideo";
        config.mScenarioType = 2;
        config.mRenderType = 2;
        config.mPlayerType = 1;
        config.mScaleType = 0;
        mTaoVideoView.initConfig(config);

        // The replay panel is shown only when the retry panel is not up, so an error state keeps
        // priority over replay. The end report runs before mVideoAdStarted is cleared, and
        // clearing it lets the next start send the first-play event again.
        mTaoVideoView.registerOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                TaoLog.Logi(TAG, "onCompletion-----");
                if (mLlRetry == null || mLlRetry.getVisibility() == View.GONE) {
                    if (mLlReplay != null) {
                        mLlReplay.setVisibility(View.VISIBLE);
                    }

                    if (mControllerView != null) {
                        mControllerView.setVisibility(View.GONE);
                    }
                    if (oneOfferItemContainer != null) {
                        oneOfferItemContainer.setVisibile();
                    }

                }
                commitCompleteUT();
                mVideoAdStarted = false;
                // Clears the timing baseline, so the gap between completion and the next start
                // is not counted as play time.
                mLatestTime = 0;
                // Keeps the latch set so that the end report from onDestroy is skipped until
                // onStart clears it.
                mHasCommitVideoComplete = true;
            }
        });

        // A pause sends a pause report. It neither counts as a play nor resets mDurationTime.
        mTaoVideoView.registerOnPauseListener(new TaoLiveVideoView.OnPauseListener() {
            @Override
            public void onPause(IMediaPlayer mp) {
                commitVideoComplete2(false);
            }
        });

        // Shows the retry panel instead of the replay panel and brings back the offer card. Once
        // the activity is finishing, the views are left as they are. The listener returns false in
        // every case.
        mTaoVideoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                TaoLog.Loge(TAG, "onError-------what = " + what + " extra = " + extra);
                if (isFinishing()) {
                    return false;
                }
                if (mLlRetry != null) {
                    mLlRetry.setVisibility(View.VISIBLE);
                }
                if (mLlReplay != null) {
                    mLlReplay.setVisibility(View.GONE);
                }

                if (mControllerView != null) {
                    mControllerView.setVisibility(View.GONE);
                }
                if (oneOfferItemContainer != null) {
                    oneOfferItemContainer.setVisibile();
                }

                return false;
            }
        });

        // Runs on every start, including replay and retry. Both panels are hidden, the first-play
        // event is sent if it has not been sent yet, the timing baseline is set, and the end latch
        // is cleared so this play can send its own end report.
        mTaoVideoView.registerOnStartListener(new TaoLiveVideoView.OnStartListener() {
            @Override
            public void onStart(IMediaPlayer iMediaPlayer) {
                if (mLlReplay != null) {
                    mLlReplay.setVisibility(View.GONE);
                }

                if (mLlRetry != null) {
                    mLlRetry.setVisibility(View.GONE);
                }
                commitFirstPlayUT();
                mLatestTime = System.currentTimeMillis();
                mHasCommitVideoComplete = false;
            }
        });

        // Both panels start hidden and appear only from the completion and error listeners.
        mLlReplay = (LinearLayout) mRootView.findViewById(R.id.live_replay_ll);
        mLlReplay.setVisibility(View.GONE);

        mLlRetry = (LinearLayout) mRootView.findViewById(R.id.live_error_ll);
        mLlRetry.setVisibility(View.GONE);
        mRootView.findViewById(R.id.live_replay_tip).setOnClickListener(this);
        mRootView.findViewById(R.id.live_retry_tip).setOnClickListener(this);
        mRootView.findViewById(R.id.live_close_btn).setOnClickListener(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Inserted at index 0 so that the video sits beneath the panels and the other children
        // already in the root.
        mRootView.addView(mTaoVideoView, 0, params);
    }

    /**
     * 根据切片数据开始播放并初始化页面，由数据请求回调调用
     *
     * @param sliceItem
     */
    public void updateSliceInfo(final LiveSliceData sliceItem) {
        // mTaoVideoView is null only after onDestroy, so a callback that arrives late leaves the
        // page unchanged.
        if (sliceItem == null)
            return;

        if (mTaoVideoView == null)
            return;

        mSliceItem = sliceItem;

        //设置playerController
        mPlayerController = new PlayerController(this, mTaoVideoView);
        // A new PlayerController is built on each call and bound to the controller views found
        // under mControllerView.
        mPlayerController.setControllerHolder(ControllerHolderHelper.getSliceControllerHolder(mControllerView));
        mPlayerController.showController(2);

        // Only the URL from the response is played. Without one, the page still binds the offer
        // card and sends its reports, but shows no video.
        if (mSliceItem != null && mSliceItem.videoModel != null && !TextUtils.isEmpty(mSliceItem.videoModel.playUrl)) {
            mTaoVideoView.setVideoPath(mSliceItem.videoModel.playUrl);
            mTaoVideoView.start();
        } else {
            TaoLog.Loge(TAG, "slice video url is null!");
        }
        initView();
        // The response's expo_data becomes a page property for later tracking events.
        DataTrack.getInstance().updatePageProperty(this, "expo_data", sliceItem.expo_data);
        reportRealTime(sliceItem);
    }

    /**
     * Reports one play event for this video, wrapped as a JSON string under eventArray. The
     * request runs synchronously on a background thread and its result is not read, so a failure
     * does not affect the page.
     */
    private void reportRealTime(LiveSliceData sliceItem) {
        final JSONObject eventObject = new JSONObject();
        eventObject.put("eventType", "play_event");
        eventObject.put("eventCode", "svideo_old_videodetail_play");
        eventObject.put("timeStamp", System.currentTimeMillis());
        // These values come from what the load callback wrote onto the data, so offerId may be the
        // offerModel id rather than the intent value.
        Map<String, String> body = new HashMap<>();
        body.put("offerId", sliceItem.offerId);
        body.put("feedId", sliceItem.videoId);
        body.put("sellerId", sliceItem.loginId);
        body.put("fromSource", "old_video_detail");
        eventObject.put("eventBody", body);

        MtopApi api = LiveRoomApiConst.apiDefine("mtop.taobao.widgetService.getJsonComponent", true, true);
        api.put("cid", "cbuSvideoEventReport:cbuSvideoEventReport");
        api.put("methodName", "execute");
        Map<String, Object> params = new HashMap<>();
        List<JSONObject> events = new ArrayList<>();
        events.add(eventObject);
        params.put("eventArray", JSON.toJSONString(events));
        api.put("params", params);

        final NetService netService = (NetService) ServiceManager.get(NetService.class);
        final NetRequest request = new NetRequest(api, RealTimeReportResponse.class);
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                netService.syncConnect(request, ResponseDataParserSupport.instance(), true);
            }
        });
    }

    /**
     * Builds the bottom offer card from mSliceItem and sets the tap and purchase handlers. It is
     * reached only through updateSliceInfo.
     */
    private void initView() {
        if (mSliceItem == null) {
            return;
        }

        firstLay = (ViewGroup) findViewById(R.id.live_bottom_oneoffer_lay);
        firstLay.setVisibility(View.VISIBLE);

        // A tap on the root swaps the controller and the offer card, so while one is visible the
        // other is hidden.
        mRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mControllerView != null) {
                    if (mControllerView.getVisibility() == View.VISIBLE) {
                        mControllerView.setVisibility(View.GONE);
                        if (oneOfferItemContainer != null) {
                            oneOfferItemContainer.setVisibile();
                        }
                    } else {
                        mControllerView.setVisibility(View.VISIBLE);
                        if (oneOfferItemContainer != null) {
                            oneOfferItemContainer.setGone();
                        }
                    }
                }
            }
        });

        // Scene 4 matches the scene given to the pop layer and to each style data in the load
        // callback.
        oneOfferItemContainer = new SliceOneOfferItemContainer(4, this, firstLay);
        if (mSliceItem != null && mSliceItem.offerModel != null) {
            oneOfferItemContainer.setCanLikeOffer(mSliceItem.offerModel.canLikeOffer);
        }
        oneOfferItemContainer.setLikedOffer(new ArrayList<>());
        oneOfferItemContainer.setOfferClickListener(new OfferClickListener() {
            @Override
            public void itemClick(LiveOfferData.Offer offer, View v, int relativeOffer) {
                // Navigation and its two tracking calls happen only when the response carries a
                // detail URL. Otherwise the tap does nothing.
                if (mSliceItem != null && mSliceItem.offerModel != null && !TextUtils.isEmpty(mSliceItem.offerModel.offerDetailUrl)) {
                    Nav.from(null).to(Uri.parse(mSliceItem.offerModel.offerDetailUrl));
                    UTLog.pageButtonClickExt("Live_LiveSliceGoodsClick", SliceDataManager.getInstance().getSliceCoreUTArgs("open_offer_detail"));
                    LiveCoreBusiness.traceUserAction("SHORT_VIDEO", "OPEN_OFFER_DETAIL", SliceDataManager.getInstance().getSliceTraceActionArgs(), "");
                }
            }

            @Override
            public void submitClick(LiveOfferData.Offer offer, View v, int relativeOffer) {
                SkuService skuManager = (SkuService) ServiceManager.get(SkuService.class);
                if (skuManager == null) {
                    return;
                }

                // The offer's operateList goes to the SKU panel as a JSON string, or as an empty
                // string when the list is empty.
                String testPropertyInfo = "";
                if (!CollectionUtil.isEmpty(offer.operateList)) {
                    testPropertyInfo = JSON.toJSONString(offer.operateList);
                }

                skuManager.showSku(SliceActivity.this, offer.offerId, testPropertyInfo, "order", new SkuAddCartListener() {
                    @Override
                    public void onSkuAddedToCart() {
                        // The cart record and its tracking need the offer, video and streamer
                        // models. If any of them is missing, nothing is recorded here.
                        if (mSliceItem != null && mSliceItem.streamerModel != null && mSliceItem.offerModel != null && mSliceItem.videoModel != null) {
                            LiveCoreBusiness.addShopCart(mSliceItem.offerModel.id, mSliceItem.videoId, mSliceItem.videoModel.liveId, mSliceItem.streamerModel.userId);
                            UTLog.pageButtonClickExt("Live_LiveRoomjiagousucess", SliceDataManager.getInstance().getSliceCoreUTArgs("click_add_shop_cart"));
                            LiveCoreBusiness.traceUserAction("SHORT_VIDEO", "ADD_SHOP_CART", SliceDataManager.getInstance().getSliceTraceActionArgs(), "");
                        }
                    }

                    @Override
                    public void onCanceld() {

                    }
                });
            }

            @Override
            public void explainClick(LiveOfferData.Offer offer, View v, int relativeOffer) {
            }

            @Override
            public void toWWClick(LiveOfferData.Offer offer, View v, int relativeOffer) {
            }

            @Override
            public void explainShortVideoClick(LiveOfferData.Offer item, View v, int relativeOffer) {

            }

            @Override
            public void likeOfferClick(LiveOfferData.Offer offer, View v, int i, boolean like) {
                // The like request is sent only when all four models are present, and its listener
                // ignores the result.
                if (mSliceItem != null && mSliceItem.offerModel != null && mSliceItem.streamerModel != null && mSliceItem.videoModel != null) {
                    LiveCoreBusiness.getLiveRoomLikeOffer(mSliceItem.videoModel.feedId, mSliceItem.streamerModel.userId, mSliceItem.videoModel.liveId, offer.offerId, false, new NetDataListenerAdapter() {

                    });
                }
            }

        });
        // The card shows the response's offerModel. Exposure tracking is wrapped in a try block,
        // so an exception there only prints a stack trace and does not stop the page.
        LiveOfferData.Offer offer = OneOfferItemContainer.toOffer(mSliceItem.offerModel);
        oneOfferItemContainer.bindView(offer);
        try {
            ExposeHelper.exposeComponent(offer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the page data for the video. The callback stores the data in SliceDataManager right
     * away, then posts the view work through Handler_.
     */
    private void loadData(String loginId, String videoId, final String offerId) {
        MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_SHORT_VIDEO_PAGE, false, false);
        api.put("streamerLoginId", loginId);
        api.put("shortVideoId", videoId);
        api.put("offerId", offerId);
        api.put("playUrl", playUrl);
        final NetService netService = (NetService) ServiceManager.get(NetService.class);
        final NetRequest request = new NetRequest(api, LiveSliceResponse.class);
        netService.asynConnect(request, new NetDataListenerAdapter() {

            @Override
            public void onDataArrive(final NetResult data) {
                // A missing body, a failed request, a failed API result or empty data each close
                // the page and show a load-failure toast.
                if (null == data.getData() || !data.isSuccess() || !data.isApiSuccess() || null == ((LiveSliceResponse) data.getData()).getData()) {
                    finish();
                    ToastUtil.showToast("加载失败");
                    return;
                }

                final LiveSliceData liveSliceData = ((LiveSliceResponse) data.getData()).getData();
                SliceDataManager.getInstance().setSliceData(liveSliceData);
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been closed while the request ran. isDestroyed
                        // exists only from API 17 onward, which is why it sits behind the version
                        // check.
                        if (isFinishing()) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (isDestroyed()) {
                                return;
                            }
                        }
                        // The request values overwrite the response's loginId, offerId and
                        // videoId. Example: an intent offerId of 1 with an offerModel.id of 2
                        // gives offerId 2; with an empty offerModel.id it stays 1.
                        liveSliceData.loginId = SliceActivity.this.loginId;
                        liveSliceData.offerId = offerId;
                        liveSliceData.videoId = SliceActivity.this.videoId;
                        if (liveSliceData.offerModel != null && !TextUtils.isEmpty(liveSliceData.offerModel.id)) {
                            //以offerModel中的id为优先
                            liveSliceData.offerId = liveSliceData.offerModel.id;
                        }
                        // Each style data is set to scene 4 and posted as event 5022, and then the
                        // slice data is posted as event 5025. All of this happens before playback
                        // starts in updateSliceInfo.
                        List<StyleData> styleDatas = liveSliceData.styleDatas;
                        if (null != styleDatas && !styleDatas.isEmpty()) {
                            for (StyleData styleData : styleDatas) {
                                styleData.setScene(4);
                                LiveEventCenter.getDefault().post(new InteractiveEvent<StyleData>(5022, styleData));
                            }
                        }
                        LiveEventCenter.getDefault().post(new InteractiveEvent<LiveSliceData>(5025, liveSliceData));

                        updateSliceInfo(liveSliceData);

                        // The coupon toast appears only when the response carries text for it.
                        if (!TextUtils.isEmpty(liveSliceData.sendCouponToastText)) {
                            ToastUtil.showToast(liveSliceData.sendCouponToastText);
                        }
                    }
                });

            }
        });
    }

    /**
     * Replay and retry both release the player, call start again and show the controller. The
     * close button only finishes the activity.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.live_replay_tip) {
            if (mLlReplay != null) {
                mLlReplay.setVisibility(View.GONE);
            }
            if (mTaoVideoView != null) {
                mTaoVideoView.release();
                mTaoVideoView.start();
            }
            if (mPlayerController != null) {
                mPlayerController.showController();
            }
        } else if (v.getId() == R.id.live_retry_tip) {
            mLlRetry.setVisibility(View.GONE);
            if (mTaoVideoView != null) {
                mTaoVideoView.release();
                mTaoVideoView.start();
            }
            if (mPlayerController != null) {
                mPlayerController.showController();
            }
        } else if (v.getId() == R.id.live_close_btn) {
            finish();
        }
    }

    /**
     * Remembers whether the video was playing before pausing it. A video that was already paused
     * is not restarted by onResume, and neither is one whose play ended or failed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mTaoVideoView != null) {
            if (mTaoVideoView.isPlaying()) {
                mNeedResume = true;
            } else {
                mNeedResume = false;
            }
            mTaoVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTaoVideoView != null && mNeedResume) {
            mTaoVideoView.start();
        }
    }

    /**
     * The end report is sent before the player is released, because commitVideoComplete2 reads the
     * duration from mTaoVideoView. If completion already sent an end report and no new play has
     * started since, the latch skips this one. The shared slice data is cleared last, so later
     * readers of SliceDataManager do not see this video.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        commitCompleteUT();
        if (mPlayerController != null) {
            mPlayerController.destroy();
            mPlayerController = null;
        }
        if (mTaoVideoView != null) {
            mTaoVideoView.release();
            mTaoVideoView = null;
        }
        if (frames != null) {
            for (IFrame f : frames) {
                f.onDestroy();
            }
        }
        if (popFrame != null) {
            popFrame.onDestroy();
        }
        SliceDataManager.getInstance().setSliceData(null);
    }

    /**
     * Sends event 12002 for this video once per play. mVideoAdStarted holds back repeats until
     * completion clears it.
     */
    private void commitFirstPlayUT() {
        if (!mVideoAdStarted) {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("wifiAuto", "true");
            properties.put("barrage", "false");
            properties.put("likes", "false");
            DataTrack.getInstance().customEvent(null, 12002, videoId, "", "", properties);
            mVideoAdStarted = true;
        }
    }

    /**
     * Adds the time since the last baseline to both counters and moves the baseline to now.
     * Example: a baseline of 10000 and a current time of 12500 add 2500 ms to each counter; with a
     * baseline of 0, nothing is added and only the baseline is set. Every report calls this first.
     */
    public void onVideoProgressChanged() {
        if (mLatestTime != 0) {
            mRealPlayTime += System.currentTimeMillis() - mLatestTime;
            mDurationTime += System.currentTimeMillis() - mLatestTime;
        }
        mLatestTime = System.currentTimeMillis();
    }

    /**
     * Sends an end report, subject to the latch in commitVideoComplete2.
     */
    private void commitCompleteUT() {
        commitVideoComplete2(true);
    }

    /**
     * Updates the time counters, then sends event 12003 either for a pause, or for an end when no
     * end report has been sent since the last start. Example: completion sends an end report and
     * sets the latch, so the end report from onDestroy is skipped; a later replay clears the latch
     * in onStart.
     */
    private void commitVideoComplete2(boolean end) {
        onVideoProgressChanged();
        if (!mHasCommitVideoComplete || !end || mTaoVideoView == null) {
            // The latch is set by an end report and onStart clears it, so every new play can send
            // one end event.
            if (!mHasCommitVideoComplete && end) {
                mHasCommitVideoComplete = true;
            }
            if (end) {
                // play_times counts end reports only, so pauses leave it unchanged.
                mPlaytimes ++;
            }
            Map<String, String> properties = new HashMap<String, String>();
            // playTime is the cumulative total, while duration_time covers only the time since the
            // previous end report.
            properties.put("playTime", String.valueOf(mRealPlayTime));
            properties.put("completeTime", String.valueOf(mTaoVideoView.getDuration()));
            properties.put("video_duration", String.valueOf(mTaoVideoView.getDuration()));
            properties.put("play_type", end ? "end" : "pause");
            properties.put("play_times", String.valueOf(mPlaytimes));
            properties.put("duration_time", String.valueOf(mDurationTime));
            DataTrack.getInstance().customEvent(null, 12003, videoId, "", properties.get("playTime"), properties);
            if (end) {
                // Cleared only after an end report, so pauses keep adding to the same span.
                mDurationTime = 0;
            }
        }
    }
}
