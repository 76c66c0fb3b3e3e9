/*
 * Hosts the anchor's broadcast screen: it counts down, creates or resumes the live room, starts
 * the push stream and wires the live feature frames. A countdown started from onCreateView ends in
 * onStartLive, which calls the backend and, on success, stores the room data and calls startLive;
 * when room data is already present, onCreateView calls startLive directly. The room's extra-info
 * response, when it carries a marketing URL, builds the smart point manager, hooks recognizer and
 * security callbacks onto the push instance and opens a full-screen layer. Lifecycle calls are
 * forwarded to the child frames, and EventBus events drive the record-video countdown and the
 * audit tips.
 */
package com.alibaba.wireless.anchor.live;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.PushInstance;
import com.alibaba.wireless.anchor.core.AnchorFrameProvider;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.event.ClickRecordVideoEvent;
import com.alibaba.wireless.anchor.event.DemandOfferEvent;
import com.alibaba.wireless.anchor.frame.AnchorBottomFrame;
import com.alibaba.wireless.anchor.frame.CutVideoFrame;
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
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.PopFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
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
import java.util.Map;

/**
 * The host activity is expected to be an ArtcLiveActivity; most helpers reach it through
 * getArtcActivity and skip their work when it is absent.
 */
public class ArtcLiveMainFragment extends Fragment {
	private ViewGroup mRoot;
	private TextView mAnimationTv;
	/**
	 * Guards startAnimation so the live countdown runs once; onError of the start-live request
	 * resets it so the anchor can try again.
	 */
	private boolean mStarted = false;
	/**
	 * Shared by both countdowns: the live countdown starts from 5 and the record-video countdown
	 * from 3, and each animator listener decrements it on every repeat and resets it when it ends
	 * or is cancelled.
	 */
	private int mAnimationCount = 5;
	private AnchorBottomFrame anchorBottomFrame;
	private CutVideoFrame cutVideoFrame;
	private List<IFrame> mFrames;
	private CanvasLayout mPopCanvas;
	private PopFrame popFrame;
	/**
	 * Milliseconds that startLive waits before getArgumentsAndSet asks for the audit status.
	 */
	private static final int REQUEST_STATUS_DELAY_TIME = 3000;

	private FrameLayout tipView;

	private RelativeLayout mTipsLayout;

	private TextView mTipsText;

	private ImageView mTipsCancel;

	private FrameLayout mTipsCancelLayout;

	private ImageView mTipsAlert;

	/**
	 * Set once any BoBoEvent arrives; after that the audit tips stay hidden even when a later
	 * status response would show them.
	 */
	private boolean mShowedBobo = false;

	static {
		Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
	}

	/**
	 * Callback for the room extra-info request, issued from onCreateView and from onStartLive.
	 * Nothing happens unless the response is non-null and has a non-empty marketingUrl, so a room
	 * without one gets no smart point manager, no recognizer or security callbacks and no layer
	 * frame.
	 */
	private ILiveNetworkListener<AliLiveDetailExtraResponse.AliLiveDetailExtraData> liveExtraInfoListener = new ILiveNetworkListener<AliLiveDetailExtraResponse.AliLiveDetailExtraData>() {
		@Override
		public void onSuccess(final AliLiveDetailExtraResponse.AliLiveDetailExtraData tBResponse) {
			if (tBResponse != null && !TextUtils.isEmpty(tBResponse.marketingUrl)) {
				// Posts the view count as an InteractiveEvent with code 50005 before the extra
				// data is stored, so the rest of this method reads auto-demand settings from the
				// freshly stored response.
				LiveEventCenter.getDefault().post(new InteractiveEvent(50005, tBResponse.viewNum));
				LiveDataManager.getInstance().setExtraData(tBResponse);
				final String packageName = LiveDataManager.getInstance().getAutoDemandPackageName();
				final String packageId = LiveDataManager.getInstance().getAutoDemandPackageId();
				boolean enableAutoDemand = LiveDataManager.getInstance().enableAutoDemand();
				// Turns item recognition on or off in the push pipeline to match the auto-demand
				// flag from the response.
				if (null != getArtcActivity() && null != getArtcActivity().getPushInstance()) {
					getArtcActivity().getPushInstance().updateEnableItemRecognizer(enableAutoDemand);
				}
				final ArtcLiveActivity artcActivity = getArtcActivity();
				if (null != artcActivity) {
					// Builds a new manager on every successful response; the live id is turned
					// into a string by concatenation.
					mSmartPointManager = new SmartPointManager("" + artcActivity.getLiveId(),
																packageName,
																packageId,
																enableAutoDemand,
																artcActivity);
				}
				// Items reported by the manager are forwarded to the recognizer only when auto
				// demand is enabled.
				if (enableAutoDemand && null != mSmartPointManager) {
					mSmartPointManager.setIItemChangedListener(new SmartPointManager.IItemChangedListener() {
						@Override
						public void itemChanged(List<DemandOfferData.DemandOfferInfoData> dataList) {
							addItemsToMira(dataList);
						}
					});
				}
				if (null != getArtcActivity() && null != getArtcActivity().getPushInstance()) {
					getArtcActivity().getPushInstance().setOpsinCallback(new PushInstance.IOpsinCallback() {
						@Override
						public void onSecurityResult(OpSinResult result) {
							// Moves the result onto an io thread through an identity map and then
							// back to the main thread, where the upload runs; errors anywhere in
							// the chain are only logged.
							Single.just(result)
								  .observeOn(Schedulers.io())
								  .map(new Function<OpSinResult, OpSinResult>() {
									  @Override
									  public OpSinResult apply(OpSinResult opSinResult) throws Exception {
										  return opSinResult;
									  }
								  })
								  .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<OpSinResult>() {
									@Override
									public void accept(OpSinResult opSinResult) throws Exception {
										// Only a result with a non-empty result list is posted to
										// the backend, tagged with the current live id and the
										// task name.
										if (opSinResult != null && opSinResult.result != null && opSinResult.result.size() > 0) {
											OpsinBusiness.postOpsinResult(LiveDataManager.getInstance().getLiveId(), opSinResult.taskName, opSinResult.result, new NetDataListener() {
												@Override
												public void onProgress(String message, int totalSize, int currentSize) {

												}

												@Override
												public void onDataArrive(NetResult netResult) {
													Log.d("OpsinBusiness", "success");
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
				// The recognizer callback is installed only while auto demand is enabled and a
				// push instance exists.
				if (LiveDataManager.getInstance().enableAutoDemand() && null != getArtcActivity() && null != getArtcActivity().getPushInstance()) {
					getArtcActivity().getPushInstance().setRecognizerCallback(new PushInstance.IRecognizerCallback() {
						@Override
						public void onItemResult(ItemRecognizerResult result, VideoData videoData) {
							// Ignores results without a positive itemId; each accepted one is
							// tracked, then handed to the manager together with the frame
							// timestamp.
							if (null != mSmartPointManager && result.itemId > 0) {
								trackSmartPointData("onResultCallBack", String.valueOf(result.itemId));
								mSmartPointManager.addIntelligentWatch(result, videoData.timestamp);
								// The result is logged to the backend only for frames that carry
								// an NV21 buffer, using the string produced by the io-thread map
								// step.
								if (null != videoData.nv21ImageBuffer) {
									Single.just(1)
										  .observeOn(Schedulers.io())
										  .map(new Function<Integer, String>() {
											  @Override
											  public String apply(Integer integer) throws Exception {
												  return "";
											  }
										  })
										  .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
											@Override
											public void accept(String s) throws Exception {
												SmartPointBusiness.logIntelligentResult(LiveDataManager.getInstance().getLiveId(),
														String.valueOf(result.itemId), s, new NetDataListener() {
															@Override
															public void onProgress(String message, int totalSize, int currentSize) {

															}

															@Override
															public void onDataArrive(NetResult netResult) {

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
				// Posted through the shared handler so the layer frame is opened after this
				// callback returns.
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						startLayerFrame(tBResponse.marketingUrl);
					}
				});
			}
		}

		@Override
		public void onError(AliLiveDetailExtraResponse.AliLiveDetailExtraData aliLiveDetailExtraResponse) {

		}
	};
	/**
	 * Created by the extra-info callback and destroyed in onDestroy; stays null until a response
	 * with a marketing URL arrives, so every use checks for null first.
	 */
	private SmartPointManager mSmartPointManager;
	/**
	 * Kept so cancelStartRecordVideoAnimation and onDestroy can stop a running record countdown.
	 */
	private ObjectAnimator recordVideoCountDownAnim;


	/**
	 * Argument key: when true, the live countdown starts as soon as the view is created and the
	 * audit tips may be shown after the stream starts.
	 */
	public static final String FROM_CREATE = "from_create";
	public static final String EXAMINE_RESULT = "examine_result";

	/**
	 * Builds the screen in a fixed order: frames first, so anchorBottomFrame and cutVideoFrame
	 * exist before startLive asks the bottom frame for products, then the pop frame, then an
	 * immediate start when room data is already present, then the BoBo canvases and click
	 * handlers.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated without a parent, so it gets no layout parameters from the
		// container.
		mRoot = (ViewGroup) inflater.inflate(R.layout.live_main_layout, null);
		mAnimationTv = (TextView)mRoot.findViewById(R.id.live_start_animation);
		mFrames = AnchorFrameProvider.getLiveVideoFrames(getContext(), false);
		setTips();
		ViewGroup frameRoot = (ViewGroup) mRoot.findViewById(R.id.live_frame_container);
		// Each frame builds its views inside the frame container; the bottom frame starts visible
		// and the cut-video frame starts hidden until a record request arrives.
		for (IFrame frame : mFrames) {
			frame.onCreateView(frameRoot);
			if (frame instanceof AnchorBottomFrame) {
				anchorBottomFrame = (AnchorBottomFrame) frame;
				anchorBottomFrame.setVisible();
			} else if (frame instanceof CutVideoFrame) {
				cutVideoFrame = (CutVideoFrame) frame;
				cutVideoFrame.setGone();
			}
		}
		mPopCanvas = (CanvasLayout) mRoot.findViewById(R.id.pop_canvas);
		popFrame = new PopFrame(getContext(), false, true);
		popFrame.setScene(1);
		popFrame.onCreateView(mPopCanvas);

		// Room data already in LiveDataManager means the room exists, so the countdown and create
		// call are skipped and the stream starts at once.
		if (LiveDataManager.getInstance().getLiveData() != null) {
			AnchorBusiness.liveRoomExtraInfo(LiveDataManager.getInstance().getLoginId(),
					LiveDataManager.getInstance().getLiveId(), liveExtraInfoListener);
			startLive();
		}
		ViewGroup bobo1 = mRoot.findViewById(R.id.bobo_hangup_warm);
		ViewGroup bobo2 = mRoot.findViewById(R.id.bobo_hangup_punish);
		ViewGroup bobo3 = mRoot.findViewById(R.id.bobo_audit_state);
		// Both warning missions share the first canvas and both punishing missions share the
		// second, so a close mission renders where its matching open mission did.
		BoBoRuntime.INSTANCE.registerCanvas(Mission.AWAY_FROM_KEYBOARD_WARNING.getValue(), bobo1);
		BoBoRuntime.INSTANCE.registerCanvas(Mission.AWAY_FROM_KEYBOARD_PUNISHING.getValue(), bobo2);
		BoBoRuntime.INSTANCE.registerCanvas(Mission.AWAY_FROM_KEYBOARD_WARN_CLOSE.getValue(), bobo1);
		BoBoRuntime.INSTANCE.registerCanvas(Mission.AWAY_FROM_KEYBOARD_PUNISH_CLOSE.getValue(), bobo2);
		BoBoRuntime.INSTANCE.registerCanvas(Mission.SHOW_ANCHOR_AUDIT_STATE.getValue(), bobo3);
		initEvents();
		return mRoot;
	}


	/**
	 * Inflates the audit tip and attaches it to the window's decor view, 120 dp from the top, so
	 * it sits above the fragment's own layout; nothing is attached when the activity or its window
	 * is missing.
	 */
	private void setTips() {
		ArtcLiveActivity activity = getArtcActivity();
		if(activity == null){
			return;
		}
		if(activity.getWindow() == null){
			return;
		}
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		tipView = (FrameLayout)LayoutInflater.from(getContext()).inflate(R.layout.anchor_live_alert_tip, decorView, false);
		FrameLayout.MarginLayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = DisplayUtil.dipToPixel(120);
		tipView.setLayoutParams(layoutParams);
		mTipsLayout = (RelativeLayout) tipView.findViewById(R.id.tip_layout);
		mTipsText = (TextView) tipView.findViewById(R.id.tip_text);
		mTipsCancel = (ImageView) tipView.findViewById(R.id.tip_cancel);
		mTipsCancelLayout = (FrameLayout) tipView.findViewById(R.id.cancel_layout);
		mTipsAlert = (ImageView) tipView.findViewById(R.id.tip_alert);
		decorView.addView(tipView);
	}

	/**
	 * Sets up closing the tip and, for a freshly created room, starts the live countdown.
	 */
	private void initEvents() {
		mTipsCancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Activity activity = getArtcActivity();
				if (activity == null) {
					return;
				}
				// Closing removes the whole tip view from the decor view instead of hiding it.
				final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
				if (null != tipView) {
					decorView.removeView(tipView);
				}
			}
		});

		if (getArguments().getBoolean(FROM_CREATE, false)) {
			startAnimation();
		}
	}

	/**
	 * Runs 3000 ms after startLive. It fetches the audit status and updates the tip, but only for
	 * rooms reached through FROM_CREATE whose live data includes a feed model with a feedAttribute
	 * other than "1".
	 */
	private void getArgumentsAndSet() {
		AliLiveAnchorDetailData data = LiveDataManager.getInstance().getLiveData();
		if (data == null || data.liveVideoDO == null
				|| data.liveVideoDO.feedModel == null
				|| TextUtils.equals("1",data.liveVideoDO.feedModel.feedAttribute)) {
			return;
		}

		if (!getArguments().getBoolean(FROM_CREATE)) {
			return;
		}
		// The alert icon is hidden while the request is in flight and shown again only for a
		// failing status.
		mTipsAlert.setVisibility(View.GONE);
		AnchorBusiness.getAuditStatus(new NetDataListener() {
			@Override
			public void onProgress(String s, int i, int i1) {

			}

			@Override
			public void onDataArrive(final NetResult netResult) {
				// A null map means the request failed or its model was not a map; the tip is then
				// left as it is.
				final Map<String, String> result = getAuditStatus(netResult);
				if (result == null) {
					return;
				}

				// The network callback may run off the main thread, so view updates are posted to
				// the handler.
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						String tips = result.get("tips");
						String status = result.get("status");
						// Statuses "nopass" and "unknow" show the alert icon; any other value,
						// including a missing one, hides it.
						final boolean isAlertShow = TextUtils.equals(status, "nopass") || TextUtils.equals(status, "unknow");
						if(isAlertShow){
							mTipsAlert.setVisibility(View.VISIBLE);
						}else {
							mTipsAlert.setVisibility(View.GONE);
						}
						if (mShowedBobo) {
							mTipsLayout.setVisibility(View.GONE);
						} else {
							mTipsLayout.setVisibility(View.VISIBLE);
							mTipsText.setText(tips);
						}
					}
				});
			}
		});
}

	/**
	 * Any BoBoEvent marks BoBo content as shown and hides a visible audit tip; the record-offer
	 * handler further down also receives every BoBoEvent.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onStatusEvent(BoBoEvent event) {
		if (mTipsLayout == null) {
			return;
		}
		mShowedBobo = true;
		if (mTipsLayout.getVisibility() == View.VISIBLE) {
			mTipsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the response model cast to a String map, or null when the result is missing, failed,
	 * not MtopResponseData or not a map. The cast does not check that the values are strings.
	 */
	private Map<String, String> getAuditStatus(NetResult netResult) {
		Map<String, String> map = null;
		if (netResult != null && netResult.isSuccess()
				&& netResult.data instanceof MtopResponseData) {
			Object o = ((MtopResponseData) netResult.data).getModel();
			if(o instanceof Map){
			    map = (Map<String, String>) o;
			}
		}
		return map;
	}

	/**
	 * Runs the live countdown: scaleY and scaleX animators each shrink the text from full size to
	 * zero in 1000 ms with 5 repeats, six passes in all. The listener is on the scaleX animator
	 * only; its five repeat callbacks step the text 5, 4, 3, 2, 1, 0, and its end starts the live.
	 */
	public void startAnimation() {
		if (mStarted) {
			return;
		}
		if (mAnimationTv == null) {
			return;
		}
		mStarted = true;
		mAnimationTv.setVisibility(View.VISIBLE);
		mAnimationTv.setText("" + mAnimationCount);
		ObjectAnimator anim = ObjectAnimator.ofFloat(mAnimationTv, "scaleY", new float[]{1.0f, 0.0f});
		anim.setDuration(1000);
		anim.setRepeatCount(5);
		anim.start();
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(mAnimationTv, "scaleX", new float[]{1.0f, 0.0f});
		anim2.setDuration(1000);
		anim2.setRepeatCount(5);
		anim2.start();
		anim2.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// anim结束
				mAnimationCount = 5;
				onStartLive();
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// 取消动画
				mAnimationCount = 5;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				// 重复一次
				mAnimationCount--;
				mAnimationTv.setText("" + mAnimationCount);
			}
		});
	}

	/**
	 * Runs the 3-2-1-0 countdown before recording an offer's video: 3 repeats give four 1000 ms
	 * passes. Any running record countdown is cancelled first so two listeners never share
	 * mAnimationCount, and the cut-video frame is reset first.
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
		ObjectAnimator anim = ObjectAnimator.ofFloat(mAnimationTv, "scaleY", new float[]{1.0f, 0.0f});
		anim.setDuration(1000);
		anim.setRepeatCount(3);
		anim.start();
		recordVideoCountDownAnim = ObjectAnimator.ofFloat(mAnimationTv, "scaleX", new float[]{1.0f, 0.0f});
		recordVideoCountDownAnim.setDuration(1000);
		recordVideoCountDownAnim.setRepeatCount(3);
		recordVideoCountDownAnim.start();
		recordVideoCountDownAnim.addListener(new Animator.AnimatorListener() {
			// Needed because Animator.cancel calls onAnimationCancel and then onAnimationEnd;
			// without the flag a cancelled countdown would still start recording.
			boolean cancel = false;

			@Override
			public void onAnimationEnd(Animator animation) {
				// anim结束
				mAnimationCount = 3;
				// Recording starts only after an uncancelled run, and the button-click event
				// includes offerId when an offer was given.
				if (!cancel) {
					if (cutVideoFrame != null) {
						cutVideoFrame.startRecordVideo(offer);
						HashMap<String, String> params = AnchorAnalytics.getCommonArgs();
						if (offer != null) {
							params.put("offerId", offer.offerId);
						}
						AnchorAnalytics.pageButtonClick("StartRecordVideo", params);
					}
				}
			}

			@Override
			public void onAnimationStart(Animator animation) {
				cancel = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// 取消动画
				cancel = true;
				mAnimationCount = 3;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				// 重复一次
				mAnimationCount--;
				mAnimationTv.setText("" + mAnimationCount);
			}
		});
	}

	/**
	 * Hides the countdown text and resets the counter to the live countdown's start value of 5.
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
	 * Called when the live countdown ends. It consumes a pre-scheduled room when the live params
	 * say isPre, using preId; otherwise it creates a new room from the params. Both requests share
	 * one listener.
	 */
	private void onStartLive() {
		final ArtcLiveActivity activity = (ArtcLiveActivity)getActivity();
		if (null != activity) {
			ILiveNetworkListener<AliLiveAnchorDetailData> listener = new ILiveNetworkListener<AliLiveAnchorDetailData>() {
				@Override
				public void onSuccess(AliLiveAnchorDetailData aliLiveAnchorDetailData) {
					// On success the room data must be stored before the extra-info request and
					// startLive, because both read ids and the stream URL from LiveDataManager.
					LiveDataManager.getInstance().setLiveData(aliLiveAnchorDetailData);

					AnchorBusiness.liveRoomExtraInfo(LiveDataManager.getInstance().getLoginId(),
							LiveDataManager.getInstance().getLiveId(), liveExtraInfoListener);
					LiveParams params = activity.getLiveParams();
					if (null != params) {
						HashMap<String, String> args = AnchorAnalytics.getCommonArgs();
						args.put("status", "success");
						if (params.isPre) {
							AnchorAnalytics.pageButtonClick("key_node_consumePreLive", args);
						} else {
							AnchorAnalytics.pageButtonClick("key_node_createLive");
						}
						// The ready-to-start notice is sent only when live params exist, before
						// the stream is started.
						AnchorBusiness.readyToStartLive(LiveDataManager.getInstance().getId());
					}
					startLive();

				}

				// The toast and the tracked status use the server's error message when there is
				// one. If resultModel exists with an empty message, no toast is shown but a fixed
				// failure status is still tracked.
				@Override
				public void onError(AliLiveAnchorDetailData aliLiveAnchorDetailData) {
					HashMap<String, String> args = AnchorAnalytics.getCommonArgs();
					if (aliLiveAnchorDetailData.resultModel == null) {
						ToastUtil.showToast("开播失败");
						args.put("status", "开播失败");
					} else {
						if (!TextUtils.isEmpty(aliLiveAnchorDetailData.resultModel.errorMsg)) {
							ToastUtil.showToast(aliLiveAnchorDetailData.resultModel.errorMsg);
							args.put("status", aliLiveAnchorDetailData.resultModel.errorMsg);
						} else {
							args.put("status", "开播失败");
						}
					}
					LiveParams params = activity.getLiveParams();
					if (null != params) {
						if (params.isPre) {
							AnchorAnalytics.pageButtonClick("key_node_consumePreLive", args);
						} else {
							AnchorAnalytics.pageButtonClick("key_node_createLive");
						}
					}
					// Clearing the flag lets startAnimation run the countdown again after a failed
					// start.
					mStarted = false;
				}
			};
			if (activity.getLiveParams().isPre) {
				AnchorAnalytics.pageButtonClick("key_node_consumePreLive");
				AnchorBusiness.consumePreLive(activity.getLiveParams().preId, listener);
			} else {
				AnchorAnalytics.pageButtonClick("key_node_createLive");
				AnchorBusiness.createLive(activity.getLiveParams(), listener);
			}
		}
	}


	/**
	 * Opens the marketing page as one full-screen layer: the URL is rendered as weex when RocUtils
	 * recognises it, otherwise as h5, and it is posted as an InteractiveEvent with code 5022 at
	 * scene 1. An empty URL posts nothing.
	 */
	private void startLayerFrame(String url) {
		List<StyleData> styleDataList = new ArrayList<>();
		if (!TextUtils.isEmpty(url)) { // 运营地址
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
			styleDataList.add(styleData);
		}
		if (styleDataList.isEmpty()) {
			return;
		}
		for (StyleData styleData : styleDataList) {
			styleData.setScene(1);
			LiveEventCenter.getDefault().post(new InteractiveEvent(5022, styleData));
		}
	}

	/**
	 * Starts the broadcast once room data is in LiveDataManager: it schedules the audit tip, loads
	 * products, starts pushing to the stored stream URL, initialises the RTC SDK, then hides the
	 * countdown and posts code 40000 on the handler. Returns without effect when the fragment is
	 * detached.
	 */
	private void startLive() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		ToastUtil.showToast("直播开始了");
		Handler_.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				getArgumentsAndSet();
			}
		}, REQUEST_STATUS_DELAY_TIME);
		if (anchorBottomFrame != null) {
			anchorBottomFrame.requestProductData();
		}
		// The plain activity is cast here without a type check, so the host must be an
		// ArtcLiveActivity with a push instance.
		ArtcLiveActivity artcActivity = (ArtcLiveActivity)activity;
		artcActivity.getPushInstance().startLive(LiveDataManager.getInstance().getLiveId(),
				LiveDataManager.getInstance().getInputStreamUrl());
		artcActivity.initArtcSDK();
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
		// BoBo is initialised for the anchor room with the room id; onDestroy calls unInit.
		Env env = new Env("BOBO", Scene.ANCHOR_LIVE_ROOM, LiveDataManager.getInstance().getId());
		BoBoRuntime.INSTANCE.init(getArtcActivity(), env);
	}


	/**
	 * Converts offers into ItemInfo objects for the recognizer, turning the numeric offer id into
	 * a string, and hands the whole list to the push instance in one call. A null or empty list,
	 * or a missing push instance, does nothing.
	 */
	private void addItemsToMira(List<DemandOfferData.DemandOfferInfoData> items2Mira) {
		if (null != items2Mira && items2Mira.size() > 0 && null != getArtcActivity() && null != getArtcActivity().getPushInstance()) {
			int itemsNum = items2Mira.size();
			List<ItemInfo> miraItems = new ArrayList<>();
			DemandOfferData.DemandOfferInfoData demandOfferInfoData;
			for (int i = 0; i < itemsNum; ++i) {
				demandOfferInfoData = items2Mira.get(i);
				ItemInfo item = new ItemInfo();
				item.itemId = demandOfferInfoData.getOffer_id() + "";
				item.categoryId = demandOfferInfoData.getCat_lv1_id();
				item.itemName = demandOfferInfoData.getCat_leaf_name();
				item.itemPic = demandOfferInfoData.getMain_pic();
				item.levelOneCat = demandOfferInfoData.getCat_leaf_id();
				item.itemPicList = demandOfferInfoData.getImage_list();
				miraItems.add(item);
			}
			getArtcActivity().getPushInstance().addItems(miraItems);
		}
	}

	/**
	 * Frames and the pop frame follow the fragment's resume and pause; onStart and onStop below
	 * forward to the frames list alone.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mFrames != null) {
			for (IFrame frame : mFrames) {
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
			for (IFrame frame : mFrames) {
				frame.onStop();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mFrames != null) {
			for (IFrame frame : mFrames) {
				frame.onStart();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mFrames != null) {
			for (IFrame frame : mFrames) {
				frame.onPause();
			}
		}
		if (popFrame != null) {
			popFrame.onPause();
		}
	}

	/**
	 * Registers for EventBus here rather than in onCreateView; the isRegistered check prevents
	 * registering twice.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Tears down everything this fragment started: the EventBus subscription, a running record
	 * countdown, the frames, the pop frame, the smart point manager, watch status 8192 and the
	 * BoBo runtime.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		cancelStartRecordVideoAnimation();
		if (mFrames != null) {
			for (IFrame frame : mFrames) {
				frame.onDestroy();
			}
		}
		if(popFrame != null){
			popFrame.onDestroy();
		}
		if(mSmartPointManager != null) {
			mSmartPointManager.destroy();
		}
		RealTimeReportHelper.getInstance().clearWatchStatus(8192);
		BoBoRuntime.INSTANCE.unInit();
	}

	/**
	 * Acts only while the record countdown is running: hides the text, then cancels the animator,
	 * whose cancel and end callbacks leave the counter at 3 and skip recording.
	 */
	public void cancelStartRecordVideoAnimation() {
		if (recordVideoCountDownAnim != null && recordVideoCountDownAnim.isRunning()) {
			cancelAnimation();
			recordVideoCountDownAnim.cancel();
		}
	}


	/**
	 * These four helpers switch between the bottom frame and the cut-video frame; each does
	 * nothing if its frame was not found in onCreateView.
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
	 * A record request hides the bottom bar, shows the cut-video frame and then starts the
	 * 3-second countdown for the clicked offer.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(ClickRecordVideoEvent event) {
		setAnchorBottomFrameGone();
		setCutVideoFrameVisible();
		startRecordVideoAnimation(event.offer);
	}

	/**
	 * A begin-record-offer event carries its offer as JSON; it is re-parsed into an Offer and
	 * reposted as an InteractiveEvent with code 50003.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(BoBoEvent event) {
		if (event.getEvent() == Event.EVENT_BEGIN_RECORD_OFFER) {
			LiveOfferData.Offer offer = JSON.parseObject(event.getParam().toJSONString(), LiveOfferData.Offer.class);
			LiveEventCenter.getDefault().post(new InteractiveEvent(50003, offer));
		}
	}

	/**
	 * With auto demand on, fetches the offer's details and adds them both to the recognizer and to
	 * the smart point manager, one item at a time.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(DemandOfferEvent event) {
		if(LiveDataManager.getInstance().enableAutoDemand()) {
			SmartPointBusiness.getDemandOfferInfoByOfferId(event.offerId, new V5RequestListener2<DemandOfferData.DemandOfferInfoData>() {
				@Override
				public void onUIDataArrive(Object o, DemandOfferData.DemandOfferInfoData demandOfferInfoData) {
					List<DemandOfferData.DemandOfferInfoData> infoDataList = new ArrayList<>();
					infoDataList.add(demandOfferInfoData);
					addItemsToMira(infoDataList);
					mSmartPointManager.addItems(infoDataList);
				}

				@Override
				public void onUINoData() {

				}

				@Override
				public void onUIProgress(Object o, String s, int i, int i1) {

				}

				@Override
				public void onUINoNet() {

				}
			});
		}
	}

	/**
	 * Returns null when the fragment is detached or hosted by another activity type, which callers
	 * use as a signal to skip their work.
	 */
	private ArtcLiveActivity getArtcActivity() {
		if (getActivity() instanceof ArtcLiveActivity) {
			return (ArtcLiveActivity) getActivity();
		}
		return null;
	}

	/**
	 * Sends one custom tracking event with live, user, feed and item ids plus the given status;
	 * houseId is included only when the live video data is present.
	 */
	public void trackSmartPointData(final String status, final String itemId) {
		HashMap<String, String> map = new HashMap<>();
		if(LiveDataManager.getInstance().getLiveData() != null
				&&LiveDataManager.getInstance().getLiveData().liveVideoDO != null){
			map.put("houseId", LiveDataManager.getInstance().getLiveData().liveVideoDO.houseNo);
		}
		map.put("liveId", LiveDataManager.getInstance().getId());

		map.put("userId", LoginStorage.getInstance().getUserId());
		map.put("feedId", LiveDataManager.getInstance().getLiveId());
		map.put("status", status);
		map.put("itemId", itemId);

		DataTrack.getInstance().customEvent("LiveSmartPoint", "LiveSmartPointEvent", "", "",	map);
	}

	public PopFrame getPopFrame() {
		return popFrame;
	}
}
