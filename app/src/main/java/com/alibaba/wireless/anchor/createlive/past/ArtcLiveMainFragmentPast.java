/*
 * Drives the anchor's live-streaming screen. It inflates the main layout, builds the live frames
 * and a pop frame, and starts streaming at once when live data already exists. Otherwise it waits
 * for startAnimation's countdown, which creates or consumes a live room and then calls startLive.
 * Existing data or a successful create or consume triggers a room extra-info request, whose
 * listener sets up smart point tracking, security-result upload, item recognition and a
 * full-screen layer page. EventBus events switch the screen into a record-video countdown or feed
 * demanded offers to the recognizer, and onDestroy undoes the registrations, report watch and
 * runtime started along the way.
 */
package com.alibaba.wireless.anchor.createlive.past;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.anchor.PushInstance;
import com.alibaba.wireless.anchor.core.AnchorFrameProvider;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.event.ClickRecordVideoEvent;
import com.alibaba.wireless.anchor.event.DemandOfferEvent;
import com.alibaba.wireless.anchor.frame.AnchorGuideFrame;
import com.alibaba.wireless.anchor.frame.CutVideoFrame;
import com.alibaba.wireless.anchor.live.LiveParams;
import com.alibaba.wireless.anchor.mtop.AliLiveDetailExtraResponse;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.bobo.config.BoBoEvent;
import com.alibaba.wireless.bobo.config.Env;
import com.alibaba.wireless.bobo.config.Event;
import com.alibaba.wireless.bobo.config.Mission;
import com.alibaba.wireless.bobo.config.Scene;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.alinn.OpsinBusiness;
import com.alibaba.wireless.livecore.alinn.SmartPointBusiness;
import com.alibaba.wireless.livecore.alinn.SmartPointManager;
import com.alibaba.wireless.livecore.alinn.model.DemandOfferData;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.PopFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.taobao.mira.core.algorithm.itemrecognizer.ItemRecognizerResult;
import com.taobao.mira.core.algorithm.opsin.OpSinResult;
import com.taobao.mira.core.context.modle.ItemInfo;
import com.taobao.mira.core.model.VideoData;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hosted by ArtcLiveActivityPast: several methods cast getActivity() to it and use its push
 * instance, live params and SDK setup.
 */
public class ArtcLiveMainFragmentPast extends Fragment {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Frames from AnchorFrameProvider, created in onCreateView and kept so the lifecycle callbacks
     * from onStart to onDestroy reach each one. The list is null before the view exists, which is
     * why each forwarding loop checks it.
     */
    private List<com.alibaba.wireless.livecore.frame.IFrame> mFrames;
    private ViewGroup mRoot;
    private TextView mAnimationTv;

    /**
     * Set when the go-live countdown begins and cleared only when creating or consuming the live
     * fails. A second startAnimation call during a countdown or after success therefore does
     * nothing.
     */
    private boolean mStarted = false;
    /**
     * Number shown in the countdown text. The go-live countdown (from 5) and the record-video
     * countdown (from 3) share it, and each decrements it on every repeat and resets it on end or
     * cancel.
     */
    private int mAnimationCount = 5;

    /**
     * References picked out of mFrames by type in onCreateView. Each stays null if the provider
     * returned no frame of that type, so every use checks for null.
     */
    private AnchorBottomFramePast anchorBottomFrame;
    private CutVideoFrame cutVideoFrame;
    private AnchorGuideFrame anchorGuideFrame;

    /**
     * The scaleX animator of the latest record-video countdown, kept so it can be cancelled. Its
     * listener decides whether recording starts.
     */
    private ObjectAnimator recordVideoCountDownAnim;

    private CanvasLayout mPopCanvas;
    private PopFrame popFrame;

    /**
     * Created in the extra-info success callback and destroyed in onDestroy. It stays null until
     * that response arrives with a marketing URL.
     */
    private SmartPointManager mSmartPointManager;

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent, so the layout's root layout params are not applied. This root
        // is what the fragment returns as its view.
        mRoot = (ViewGroup) inflater.inflate(com.alibaba.wireless.R.layout.live_main_layout, null);
        mAnimationTv = (TextView) mRoot.findViewById(com.alibaba.wireless.R.id.live_start_animation);

        mFrames = AnchorFrameProvider.getLiveVideoFrames(getContext(), false);
        ViewGroup liveFrameContainer = (ViewGroup) mRoot.findViewById(com.alibaba.wireless.R.id.live_frame_container);
        // Each frame builds its views inside the shared container. The bottom frame is shown and
        // the cut-video frame hidden at start; the guide frame is only remembered so it can be
        // hidden once the live starts.
        for (com.alibaba.wireless.livecore.frame.IFrame frame : mFrames) {
            frame.onCreateView(liveFrameContainer);
            if (frame instanceof AnchorBottomFramePast) {
                anchorBottomFrame = (AnchorBottomFramePast) frame;
                anchorBottomFrame.setVisible();
            } else if (frame instanceof CutVideoFrame) {
                cutVideoFrame = (CutVideoFrame) frame;
                cutVideoFrame.setGone();
            } else if (frame instanceof AnchorGuideFrame) {
                anchorGuideFrame = (AnchorGuideFrame) frame;
            }
        }

        mPopCanvas = (CanvasLayout) mRoot.findViewById(com.alibaba.wireless.R.id.pop_canvas);

        // The pop frame draws on its own canvas and uses scene 1, the same scene value
        // startLayerFrame sets on its style data.
        popFrame = new PopFrame(getContext(), false, true);
        popFrame.setScene(1);
        popFrame.onCreateView(mPopCanvas);

        // Live data is already present, so start streaming right away
        if (LiveDataManager.getInstance().getLiveData() != null) {
            // The extra-info listener is a field, so it is already set when this request is made
            // before streaming starts.
            AnchorBusiness.liveRoomExtraInfo(LiveDataManager.getInstance().getLoginId(), LiveDataManager.getInstance().getLiveId(), liveExtraInfoListener);
            startLive();
            if (anchorGuideFrame != null) {
                anchorGuideFrame.setGone();
            }
        }

        ViewGroup hangupWarmContainer = (ViewGroup) mRoot.findViewById(com.alibaba.wireless.R.id.bobo_hangup_warm);
        ViewGroup hangupPunishContainer = (ViewGroup) mRoot.findViewById(com.alibaba.wireless.R.id.bobo_hangup_punish);
        // The warning and warn-close missions share one container, and the punishing and
        // punish-close missions share the other, so each close mission is bound to the same view
        // as its opening mission.
        BoBoRuntime.INSTANCE.registerCanvas(Mission.AWAY_FROM_KEYBOARD_WARNING.getValue(), hangupWarmContainer);
        BoBoRuntime.INSTANCE.registerCanvas(Mission.AWAY_FROM_KEYBOARD_PUNISHING.getValue(), hangupPunishContainer);
        BoBoRuntime.INSTANCE.registerCanvas(Mission.AWAY_FROM_KEYBOARD_WARN_CLOSE.getValue(), hangupWarmContainer);
        BoBoRuntime.INSTANCE.registerCanvas(Mission.AWAY_FROM_KEYBOARD_PUNISH_CLOSE.getValue(), hangupPunishContainer);

        return mRoot;
    }

    /**
     * Go-live countdown: scaleY and scaleX animators shrink the text from 1 to 0 over 1000 ms with
     * 5 repeats, so six one-second cycles run. Each repeat lowers the count, showing 5, 4, 3, 2,
     * 1, 0. When the scaleX animator ends, the count resets to 5 and onStartLive requests the
     * room.
     */
    public void startAnimation() {
        if (mStarted) {
            return;
        }

        // Without a view nothing starts and mStarted stays false, so the call can be made again
        // later.
        if (mAnimationTv == null) {
            return;
        }

        mStarted = true;
        mAnimationTv.setVisibility(View.VISIBLE);
        mAnimationTv.setText("" + mAnimationCount);
        ObjectAnimator yObjectAnimator = ObjectAnimator.ofFloat(mAnimationTv, "scaleY", 1, 0);
        yObjectAnimator.setDuration(1000);
        yObjectAnimator.setRepeatCount(5);
        yObjectAnimator.start();
        ObjectAnimator xObjectAnimator = ObjectAnimator.ofFloat(mAnimationTv, "scaleX", 1, 0);
        xObjectAnimator.setDuration(1000);
        xObjectAnimator.setRepeatCount(5);
        xObjectAnimator.start();
        xObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Only the scaleX animator has a listener, so it alone paces the count and triggers
            // going live.
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationCount = 5;
                onStartLive();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled countdown resets the count but does not go live.
                mAnimationCount = 5;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mAnimationCount--;
                mAnimationTv.setText("" + mAnimationCount);
            }
        });

    }

    /**
     * Record-video countdown, built like startAnimation but with 3 repeats: four one-second cycles
     * show 3, 2, 1, 0 before the cut-video frame records the given offer. The frame is reset
     * first, and a countdown still running is cancelled so two countdowns never drive the shared
     * count at once.
     */
    public void startRecordVideoAnimation(final LiveOfferData.Offer offer) {
        if (cutVideoFrame != null) {
            cutVideoFrame.reset();
        }

        if (mAnimationTv == null) {
            return;
        }

        cancelStartRecordVideoAnimation();
        mAnimationCount = 3;
        mAnimationTv.setVisibility(View.VISIBLE);
        mAnimationTv.setText("" + mAnimationCount);
        ObjectAnimator yObjectAnimator = ObjectAnimator.ofFloat(mAnimationTv, "scaleY", 1, 0);
        yObjectAnimator.setDuration(1000);
        yObjectAnimator.setRepeatCount(3);
        yObjectAnimator.start();
        recordVideoCountDownAnim = ObjectAnimator.ofFloat(mAnimationTv, "scaleX", 1, 0);
        recordVideoCountDownAnim.setDuration(1000);
        recordVideoCountDownAnim.setRepeatCount(3);
        recordVideoCountDownAnim.start();
        recordVideoCountDownAnim.addListener(new Animator.AnimatorListener() {
            // Android's ValueAnimator calls onAnimationEnd after onAnimationCancel. This flag is
            // what keeps a cancelled countdown from starting a recording.
            boolean cancel = false;

            @Override
            public void onAnimationStart(Animator animation) {
                cancel = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationCount = 3;
                // Recording and the StartRecordVideo click record happen only for a countdown that
                // ran to its end. The offerId argument is added only when an offer was passed.
                if (!cancel && cutVideoFrame != null) {
                    cutVideoFrame.startRecordVideo(offer);
                    //pageButtonClick
                    HashMap<String, String> commonInfo = AnchorAnalytics.getCommonArgs();
                    if (offer != null) {
                        commonInfo.put("offerId", offer.offerId);
                    }
                    AnchorAnalytics.pageButtonClick("StartRecordVideo", commonInfo);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancel = true;
                mAnimationCount = 3;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mAnimationCount--;
                mAnimationTv.setText("" + mAnimationCount);
            }
        });
    }

    /**
     * Hides the countdown text and resets the count to the go-live start value of 5.
     */
    public void cancelAnimation() {
        if (mAnimationTv == null) {
            return;
        }

        mAnimationTv.clearAnimation();
        mAnimationTv.setVisibility(View.GONE);
        mAnimationCount = 5;
    }

    /**
     * Asks the server for a live room. With isPre set it consumes the pre-created live identified
     * by preId; otherwise it creates one from the activity's live params. Success stores the room
     * data, requests extra info, records analytics, reports readiness and starts streaming.
     * Failure shows a toast and clears mStarted so the countdown can run again.
     */
    private void onStartLive() {
        final ArtcLiveActivityPast artcLiveActivity = (ArtcLiveActivityPast) getActivity();
        // A detached fragment has no activity, so nothing is requested and mStarted stays true.
        if (artcLiveActivity == null) {
            return;
        }
        ILiveNetworkListener listener = new ILiveNetworkListener<AliLiveAnchorDetailData>() {
            @Override
            public void onSuccess(AliLiveAnchorDetailData data) {
                // Stored before the follow-up calls, since liveRoomExtraInfo, readyToStartLive and
                // startLive all read their ids from LiveDataManager.
                LiveDataManager.getInstance().setLiveData(data);
                AnchorBusiness.liveRoomExtraInfo(LiveDataManager.getInstance().getLoginId(), LiveDataManager.getInstance().getLiveId(), liveExtraInfoListener);

                LiveParams liveParams = artcLiveActivity.getLiveParams();
                if (liveParams != null) {
                    HashMap<String, String> args = AnchorAnalytics.getCommonArgs();
                    args.put("status", "success");
                    if (liveParams.isPre) {
                        AnchorAnalytics.pageButtonClick("key_node_consumePreLive", args);
                    } else {
                        AnchorAnalytics.pageButtonClick("key_node_createLive");
                    }
                    AnchorBusiness.readyToStartLive(LiveDataManager.getInstance().getId());
                }
                startLive();
            }


            @Override
            public void onError(AliLiveAnchorDetailData data) {
                HashMap<String, String> args = AnchorAnalytics.getCommonArgs();
                // The toast and status come from the server's error message when there is one,
                // else from a fixed failure text. With a result model but an empty message, only
                // the status is set and no toast is shown.
                if (data.resultModel == null) {
                    ToastUtil.showToast("\u5f00\u64ad\u5931\u8d25");
                    args.put("status", "\u5f00\u64ad\u5931\u8d25");
                } else if (!TextUtils.isEmpty(data.resultModel.errorMsg)) {
                    ToastUtil.showToast(data.resultModel.errorMsg);
                    args.put("status", data.resultModel.errorMsg);
                } else {
                    args.put("status", "\u5f00\u64ad\u5931\u8d25");
                }

                LiveParams liveParams = artcLiveActivity.getLiveParams();
                if (liveParams != null) {
                    if (liveParams.isPre) {
                        AnchorAnalytics.pageButtonClick("key_node_consumePreLive", args);
                    } else {
                        AnchorAnalytics.pageButtonClick("key_node_createLive");
                    }
                }
                // Clearing the flag lets startAnimation run a new countdown.
                mStarted = false;
            }
        };

        // A click record is sent when the request is made, and again from the listener with its
        // outcome.
        if (artcLiveActivity.getLiveParams().isPre) {
            AnchorAnalytics.pageButtonClick("key_node_consumePreLive");
            AnchorBusiness.consumePreLive(artcLiveActivity.getLiveParams().preId, listener);
        } else {
            AnchorAnalytics.pageButtonClick("key_node_createLive");
            AnchorBusiness.createLive(artcLiveActivity.getLiveParams(), listener);
        }
    }


    /**
     * Wraps a non-empty URL in one full-screen style entry, rendered as weex when RocUtils.isWeex
     * says so and as h5 otherwise. The entry is posted as interactive event 5022 with scene 1; an
     * empty or null URL posts nothing.
     */
    private void startLayerFrame(String url) {
        List<StyleData> dataList = new ArrayList<>();

        if (!TextUtils.isEmpty(url)) {
            StyleData styleData = new StyleData();
            styleData.url = url;
            if (RocUtils.isWeex(styleData.url)) {
                styleData.renderType = "weex";
            } else {
                styleData.renderType = "h5";
            }
            styleData.frame = "fullScreen";
            styleData.level = 0;
            styleData.showType = "Add";
            styleData.tagName = "12345";

            dataList.add(styleData);
        }


        if (!dataList.isEmpty()) {
            for (StyleData styleData : dataList) {
                styleData.setScene(1);
                LiveEventCenter.getDefault().post(new InteractiveEvent<StyleData>(5022, styleData));
            }
        }
    }


    /**
     * Starts pushing the stream with the live id and input stream URL from LiveDataManager, then
     * initialises the Artc SDK. The toast is shown before the activity check, so it appears even
     * when the fragment is detached.
     */
    private void startLive() {
        ToastUtil.showToast("\u76f4\u64ad\u5f00\u59cb\u4e86");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        final ArtcLiveActivityPast artLiveActivity = (ArtcLiveActivityPast) activity;
        artLiveActivity.getPushInstance().startLive(LiveDataManager.getInstance().getLiveId(), LiveDataManager.getInstance().getInputStreamUrl());
        artLiveActivity.initArtcSDK();

        // Posted through Handler_, this hides the countdown, posts interactive event 40000,
        // reports the start and begins the real-time watch for status 8192, which onDestroy
        // clears.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mAnimationTv != null) {
                    mAnimationTv.setVisibility(View.GONE);
                }

                LiveEventCenter.getDefault().post(new InteractiveEvent<>(40000, null));

                RealTimeReportHelper.reportStreamerStartLive();
                RealTimeReportHelper.getInstance().runWatchStatus(8192);
            }
        });

        // BoBoRuntime is started with the room id from LiveDataManager and released by unInit in
        // onDestroy.
        BoBoRuntime.INSTANCE.init(getArtcActivity(), new Env("BOBO", Scene.ANCHOR_LIVE_ROOM, LiveDataManager.getInstance().getId()));
    }

    /**
     * onResume, onPause and onDestroy reach both the frames and the pop frame, while onStart and
     * onStop reach only the frames.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mFrames != null) {
            for (com.alibaba.wireless.livecore.frame.IFrame frame : mFrames) {
                frame.onResume();
            }
        }

        if (popFrame != null) {
            popFrame.onResume();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mFrames != null) {
            for (com.alibaba.wireless.livecore.frame.IFrame frame : mFrames) {
                frame.onStop();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mFrames != null) {
            for (com.alibaba.wireless.livecore.frame.IFrame frame : mFrames) {
                frame.onStart();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFrames != null) {
            for (com.alibaba.wireless.livecore.frame.IFrame frame : mFrames) {
                frame.onPause();
            }
        }
        if (popFrame != null) {
            popFrame.onPause();
        }
    }

    /**
     * Registration is guarded by isRegistered so a repeated onCreate does not register twice; the
     * subscriber methods below then receive events on the main thread.
     */
    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters from EventBus, stops a running record countdown, and destroys the frames, the
     * pop frame and the smart point manager. It then clears the 8192 watch started in startLive
     * and uninitialises BoBoRuntime.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        cancelStartRecordVideoAnimation();
        if (mFrames != null) {
            for (com.alibaba.wireless.livecore.frame.IFrame frame : mFrames) {
                frame.onDestroy();
            }
        }
        if (popFrame != null) {
            popFrame.onDestroy();
        }

        if (mSmartPointManager != null) {
            mSmartPointManager.destroy();
        }

        RealTimeReportHelper.getInstance().clearWatchStatus(8192);

        BoBoRuntime.INSTANCE.unInit();
    }

    /**
     * Acts only while a record countdown runs. The text is hidden first; cancel then sets the
     * listener's cancel flag, so its onAnimationEnd does not start recording.
     */
    public void cancelStartRecordVideoAnimation() {
        if (recordVideoCountDownAnim != null && recordVideoCountDownAnim.isRunning()) {
            cancelAnimation();
            recordVideoCountDownAnim.cancel();
        }
    }

    /**
     * These four toggles are null-safe wrappers used to switch between the bottom frame and the
     * cut-video frame.
     */
    public void setAnchorBottomFrameGone() {
        if (anchorBottomFrame != null) {
            anchorBottomFrame.setGone();
        }
    }

    public void setAnchorBottomFrameVisible() {
        if (anchorBottomFrame != null) {
            anchorBottomFrame.setVisible();
        }
    }

    public void setCutVideoFrameGone() {
        if (cutVideoFrame != null) {
            cutVideoFrame.setGone();
        }
    }

    public void setCutVideoFrameVisible() {
        if (cutVideoFrame != null) {
            cutVideoFrame.setVisible();
        }
    }

    /**
     * A record-video click swaps the bottom frame for the cut-video frame and starts the
     * three-second countdown for the clicked offer.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickRecordVideoEvent event) {
        setAnchorBottomFrameGone();
        setCutVideoFrameVisible();
        startRecordVideoAnimation(event.offer);
    }

    /**
     * Only the begin-record-offer event is handled. Its parameters are serialised back to JSON,
     * parsed as an Offer with fastjson and reposted as interactive event 50003.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BoBoEvent event) {
        if (event.getEvent() == Event.EVENT_BEGIN_RECORD_OFFER) {
            LiveOfferData.Offer offer = JSON.parseObject(event.getParam().toJSONString(), LiveOfferData.Offer.class);
            LiveEventCenter.getDefault().post(new InteractiveEvent<LiveOfferData.Offer>(50003, offer));
        }
    }

    /**
     * When auto demand is on, the offer's demand info is fetched. The result, as a one-element
     * list, goes both to the push instance's recognizer items and to the smart point manager; with
     * no data or no network nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DemandOfferEvent demandOfferEvent) {
        if (LiveDataManager.getInstance().enableAutoDemand()) {
            SmartPointBusiness.getDemandOfferInfoByOfferId(demandOfferEvent.offerId, new V5RequestListener2<DemandOfferData.DemandOfferInfoData>() {
                @Override
                public void onUIProgress(Object o, String s, int i, int i1) {

                }

                @Override
                public void onUIDataArrive(Object o, DemandOfferData.DemandOfferInfoData demandOfferInfoData) {
                    List<DemandOfferData.DemandOfferInfoData> list = new ArrayList<DemandOfferData.DemandOfferInfoData>();
                    list.add(demandOfferInfoData);
                    addItemsToMira(list);
                    mSmartPointManager.addItems(list);
                }

                @Override
                public void onUINoData() {

                }

                @Override
                public void onUINoNet() {

                }
            });
        }
    }

    // Handles the live room extra info response
    private ILiveNetworkListener<AliLiveDetailExtraResponse.AliLiveDetailExtraData> liveExtraInfoListener = new ILiveNetworkListener<AliLiveDetailExtraResponse.AliLiveDetailExtraData>() {
        @Override
        public void onSuccess(final AliLiveDetailExtraResponse.AliLiveDetailExtraData tBResponse) {
            // A missing response or an empty marketing URL ends here. The view count, extra data,
            // smart point manager and push callbacks are therefore set up only when a marketing
            // URL is present.
            if (tBResponse == null || TextUtils.isEmpty(tBResponse.marketingUrl)) {
                return;
            }

            // The view count is posted as interactive event 50005, and the extra data is stored
            // before the auto-demand package name, id and flag are read from LiveDataManager.
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(50005, tBResponse.viewNum));
            LiveDataManager.getInstance().setExtraData(tBResponse);

            String tagName = LiveDataManager.getInstance().getAutoDemandPackageName();
            String packageId = LiveDataManager.getInstance().getAutoDemandPackageId();
            boolean enableAutoDemand = LiveDataManager.getInstance().enableAutoDemand();

            // The push instance's item recognizer is switched on or off to match the auto-demand
            // flag.
            if (getArtcActivity() != null && getArtcActivity().getPushInstance() != null) {
                getArtcActivity().getPushInstance().updateEnableItemRecognizer(enableAutoDemand);
            }

            if (getArtcActivity() == null) {
                return;
            }

            // A new SmartPointManager is built on every successful response, keyed by the
            // activity's live id and the auto-demand package.
            mSmartPointManager = new SmartPointManager("" + getArtcActivity().getLiveId(), tagName, packageId, enableAutoDemand, getArtcActivity());

            if (enableAutoDemand) {
                // Changed items are forwarded to the push instance only when auto demand is on.
                mSmartPointManager.setIItemChangedListener(new SmartPointManager.IItemChangedListener() {
                    @Override
                    public void itemChanged(List<DemandOfferData.DemandOfferInfoData> list) {
                        addItemsToMira(list);
                    }
                });
            }

            if (getArtcActivity() != null && getArtcActivity().getPushInstance() != null) {

                // Security results are handled on the main thread and uploaded through
                // OpsinBusiness only when the result list is non-empty. Errors in the chain are
                // only logged.
                getArtcActivity().getPushInstance().setOpsinCallback(new PushInstance.IOpsinCallback() {
                    @Override
                    public void onSecurityResult(final OpSinResult opSinResult) {
                        Single.just(opSinResult)
                                .observeOn(Schedulers.io())
                                .map(new Function<OpSinResult, OpSinResult>() {
                                    @Override
                                    public OpSinResult apply(OpSinResult opSinResult) throws Exception {
                                        return opSinResult;
                                    }
                                }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<OpSinResult>() {
                                    @Override
                                    public void accept(OpSinResult opSinResult) throws Exception {
                                        if (opSinResult != null && opSinResult.result != null && opSinResult.result.size() > 0) {
                                            //send back to server
                                            OpsinBusiness.postOpsinResult(LiveDataManager.getInstance().getLiveId(), opSinResult.taskName, opSinResult.result, new NetDataListener() {
                                                @Override
                                                public void onDataArrive(NetResult netResult) {
                                                    Log.d("OpsinBusiness", "success");
                                                }

                                                @Override
                                                public void onProgress(String s, int i, int i1) {

                                                }
                                            });
                                        }
                                    }

                                }, new Consumer<Throwable>() {

                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Log.d("OpsinBusiness", "error:" + throwable.getMessage());
                                    }
                                });


                    }
                });
            }

            // Item recognition is only wired up when auto demand is enabled
            if (LiveDataManager.getInstance().enableAutoDemand()) {
                if (getArtcActivity() != null && getArtcActivity().getPushInstance() != null) {
                    getArtcActivity().getPushInstance().setRecognizerCallback(new PushInstance.IRecognizerCallback() {
                        @Override
                        public void onItemResult(final ItemRecognizerResult itemRecognizerResult, final VideoData videoData) {
                            // Recognitions are ignored when the item id is zero or less or before
                            // the manager exists. A valid one is tracked and added as an
                            // intelligent watch at the frame's timestamp. When the frame carries
                            // an NV21 buffer, it is also reported through logIntelligentResult.
                            if (mSmartPointManager != null && itemRecognizerResult.itemId > 0) {
                                trackSmartPointData("onResultCallBack", String.valueOf(itemRecognizerResult.itemId));
                                mSmartPointManager.addIntelligentWatch(itemRecognizerResult, videoData.timestamp);
                                if (videoData.nv21ImageBuffer != null) {
                                    Single.just(1)
                                            .observeOn(Schedulers.io())
                                            .map(new Function<Integer, String>() {
                                                @Override
                                                public String apply(Integer integer) throws Exception {
                                                    return "";
                                                }
                                            }).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<String>() {
                                                @Override
                                                public void accept(String base64) throws Exception {

                                                    SmartPointBusiness.logIntelligentResult(LiveDataManager.getInstance().getLiveId(),
                                                            String.valueOf(itemRecognizerResult.itemId), base64,
                                                            new NetDataListener() {
                                                                @Override
                                                                public void onDataArrive(NetResult netResult) {

                                                                }

                                                                @Override
                                                                public void onProgress(String s, int i, int i1) {

                                                                }
                                                            });
                                                }

                                            }, new Consumer<Throwable>() {

                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    Log.d("ItemRecognizerForNative", "error:" + throwable.getMessage());
                                                }
                                            });
                                }
                            }
                        }
                    });
                }

            }

            // The layer page is started through Handler_ rather than directly from the listener,
            // using the marketing URL already checked to be non-empty.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    startLayerFrame(tBResponse.marketingUrl);
                }
            });

        }

        @Override
        public void onError(AliLiveDetailExtraResponse.AliLiveDetailExtraData data) {
        }
    };

    /**
     * Converts demand offers to Mira ItemInfo, copying the offer id as a string item id plus the
     * level-one category id, leaf name, main picture, leaf id and image list. All items go to the
     * push instance in one call; a null or empty list or a missing push instance does nothing.
     */
    private void addItemsToMira(List<DemandOfferData.DemandOfferInfoData> list) {
        if (list != null && list.size() > 0) {
            if (getArtcActivity() != null && getArtcActivity().getPushInstance() != null) {
                int size = list.size();
                List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();
                for (int i = 0; i < size; i++) {
                    DemandOfferData.DemandOfferInfoData demandOfferInfoData = list.get(i);
                    ItemInfo item = new ItemInfo();
                    item.itemId = "" + demandOfferInfoData.getOffer_id();
                    item.categoryId = demandOfferInfoData.getCat_lv1_id();
                    item.itemName = demandOfferInfoData.getCat_leaf_name();
                    item.itemPic = demandOfferInfoData.getMain_pic();
                    item.levelOneCat = demandOfferInfoData.getCat_leaf_id();
                    item.itemPicList = demandOfferInfoData.getImage_list();
                    itemInfoList.add(item);
                }

                getArtcActivity().getPushInstance().addItems(itemInfoList);
            }
        }
    }

    /**
     * Returns null when the fragment is detached or hosted by another activity, which is why
     * callers check it before each use.
     */
    private ArtcLiveActivityPast getArtcActivity() {
        if (getActivity() instanceof ArtcLiveActivityPast) {
            return (ArtcLiveActivityPast) getActivity();
        }
        return null;
    }

    /**
     * Sends a smart point tracking event.
     *
     * @param event
     * @param itemId
     */
    public void trackSmartPointData(String event, String itemId) {
        // houseId is added only when the stored live data has a video record. liveId comes from
        // getId, while feedId comes from getLiveId.
        HashMap<String, String> trackArgs = new HashMap<String, String>();
        if (LiveDataManager.getInstance().getLiveData() != null &&
                LiveDataManager.getInstance().getLiveData().liveVideoDO != null) {
            trackArgs.put("houseId", LiveDataManager.getInstance().getLiveData().liveVideoDO.houseNo);
        }
        trackArgs.put("liveId", LiveDataManager.getInstance().getId());
        trackArgs.put("userId", LoginStorage.getInstance().getUserId());
        trackArgs.put("feedId", LiveDataManager.getInstance().getLiveId());
        trackArgs.put("status", event);
        trackArgs.put("itemId", itemId);
        DataTrack.getInstance().customEvent("LiveSmartPoint", "LiveSmartPointEvent", "", "", trackArgs);
    }

    /**
     * Exposes the pop frame created in onCreateView; it is null before then.
     */
    public PopFrame getPopFrame() {
        return popFrame;
    }

}
