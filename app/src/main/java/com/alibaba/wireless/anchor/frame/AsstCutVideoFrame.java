/*
 * Shows the clip-recording bar at the bottom of the live screen and turns a timed recording into a
 * server request for a short video tied to one offer. startRecordVideo stores the offer, takes a
 * monotonic local start and a server-time start, and starts a 200 ms WeakHandler tick that updates
 * the seconds label and progress bar. The save button (only after 30 s), the 100-second limit,
 * cancel and onStop all stop the ticks, hide the bar and post an InteractiveEvent (50000 save,
 * 50001 cancel, 50002 limit). Saving and the limit also call recordshortvideo, which sends the
 * server-time span to AnchorBusiness.
 */
package com.alibaba.wireless.anchor.frame;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.assistant.AsstArtcLiveActivity;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.live.ArtcLiveActivity;
import com.alibaba.wireless.anchor.live.ArtcLiveMainFragment;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveRecordShortVideoResponse;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.HashMap;

public class AsstCutVideoFrame extends IFrame implements View.OnClickListener, IHandler {
	private View root;
	private TextView autoSaveTv;
	private TextView timeTv;
	private TextView cancelTv;
	private TextView recordTimePromptTv;
	private Button saveBtn;
	private TextView savingTv;
	private ProgressBar progressBar;
	/**
	 * Relays messages to handleMessage(Message) on this frame; message 1 is the recording tick.
	 */
	private WeakHandler weakHandler = new WeakHandler(this);
	/**
	 * elapsedRealtime at the start; it drives the on-screen timer and the 30-second minimum and is
	 * unaffected by wall-clock changes.
	 */
	private long startTime;
	/**
	 * Server time at the start, sent as the clip's start; the server time at save becomes its end.
	 */
	private long recordStartTime;
	/**
	 * Set in onStop and cleared in onStart; a tick that sees it hides the bar and schedules no
	 * further tick.
	 */
	private boolean pauseRecord;
	/**
	 * The offer being recorded; recordshortvideo sends nothing while it is null.
	 */
	private LiveOfferData.Offer offer;

	static {
		Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
		Dog.watch(179, "com.alibaba.wireless:alibaba_live_sdk");
	}

	public AsstCutVideoFrame(Context context, boolean firstLoad) {
		super(context, firstLoad);
	}

	@Override
	public void onCreateView(ViewGroup parent) {
		super.onCreateView(parent);
		root = LayoutInflater.from(mContext).inflate(R.layout.live_anchor_frame_cut_video, null);
		parent.addView(root);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, DisplayUtil.dipToPixel(15f));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		root.setLayoutParams(layoutParams);
		autoSaveTv = (TextView) root.findViewById(R.id.auto_save_tv);
		recordTimePromptTv = (TextView) root.findViewById(R.id.record_time_prompt_tv);
		timeTv = (TextView) root.findViewById(R.id.time_tv);
		cancelTv = (TextView) root.findViewById(R.id.cancel_tv);
		cancelTv.setOnClickListener(this);
		saveBtn = (Button) root.findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(this);
		savingTv = (TextView) root.findViewById(R.id.saving_tv);
		progressBar = (ProgressBar) root.findViewById(R.id.pb_progressbar);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.save_btn) {
			// Saving less than 30 s after startRecordVideo only shows a toast and leaves the
			// recording running.
			if (SystemClock.elapsedRealtime() - startTime < 30000) {
				ToastUtil.showToast("必须要录制30s以上");
				return;
			}
			// Stops the tick loop first so the timer cannot redraw or auto-save after the bar is
			// hidden.
			weakHandler.removeMessages(1);
			if (this.mContext instanceof AsstArtcLiveActivity) {
				ArtcLiveActivity liveActivity = (ArtcLiveActivity) this.mContext;
				if (liveActivity != null) {
					ArtcLiveMainFragment artcLiveMainFragment = liveActivity.getMainFragment();
					if (artcLiveMainFragment != null) {
						artcLiveMainFragment.cancelStartRecordVideoAnimation();
					}
				}
			}
			LiveEventCenter.getDefault().post(new InteractiveEvent<Void>(50000, null));

			setGone();
			// The request uses the server time at this moment as the clip's end.
			recordshortvideo();
			HashMap<String, String> map = AnchorAnalytics.getCommonArgs();
			if (offer != null)
				map.put("offerId", offer.offerId);
			AnchorAnalytics.pageButtonClick("XbEndRecordVideo",map);
		} else if (id == R.id.cancel_tv) {
			cancel();
			HashMap<String, String> map = AnchorAnalytics.getCommonArgs();
			if (offer != null)
				map.put("offerId", offer.offerId);
			AnchorAnalytics.pageButtonClick("XbCancelRecordVideo",map);
		}
	}

	/**
	 * Used by the cancel button and by onStop; it hides the bar without sending any recording
	 * request.
	 */
	private void cancel() {
		weakHandler.removeMessages(1);
		if (this.mContext instanceof AsstArtcLiveActivity) {
			ArtcLiveActivity liveActivity = (ArtcLiveActivity) this.mContext;
			if (liveActivity != null) {
				ArtcLiveMainFragment artcLiveMainFragment = liveActivity.getMainFragment();
				if (artcLiveMainFragment != null) {
					artcLiveMainFragment.cancelStartRecordVideoAnimation();
				}
			}
		}
		LiveEventCenter.getDefault().post(new InteractiveEvent<Void>(50001, null));
		setGone();
	}

	/**
	 * Ignored before onCreateView; otherwise shows the timer, cancel and save controls, resets
	 * progress and runs the first tick at once through sendEmptyMessage.
	 */
	public void startRecordVideo(LiveOfferData.Offer offer){
		if(root == null)
			return;
		this.offer = offer;
		root.setVisibility(View.VISIBLE);
		recordTimePromptTv.setVisibility(View.GONE);
		timeTv.setVisibility(View.VISIBLE);
		cancelTv.setVisibility(View.VISIBLE);
		saveBtn.setVisibility(View.VISIBLE);
		savingTv.setVisibility(View.GONE);
		progressBar.setProgress(0);
		startTime = SystemClock.elapsedRealtime();
		recordStartTime = TimeStampManager.getServerTime();
		autoSaveTv.setVisibility(View.INVISIBLE);
		weakHandler.sendEmptyMessage(1);
	}

	/**
	 * Shows a prompt-only state with cancel but no timer or save button, and starts no tick.
	 */
	public void setVisible() {
		if(root == null )
			return;
		root.setVisibility(View.VISIBLE);
		recordTimePromptTv.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
		timeTv.setVisibility(View.GONE);
		cancelTv.setVisibility(View.VISIBLE);
		saveBtn.setVisibility(View.GONE);
		savingTv.setVisibility(View.GONE);
		autoSaveTv.setVisibility(View.INVISIBLE);
	}
	public void setGone(){
		if(root == null)
			return;
		root.setVisibility(View.GONE);
	}

	public int getVisibility(){
		// Reports INVISIBLE while the view has not been created, so callers never see VISIBLE
		// before onCreateView.
		return root!=null ?root.getVisibility():View.INVISIBLE;
	}

	@Override
	public void onStart() {
		super.onStart();
		pauseRecord = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		pauseRecord = true;
		// Leaving the screen cancels any recording in progress, so no request is sent for it.
		cancel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending tick so it does not run after destroy.
		weakHandler.removeMessages(1);
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what  == 1) {
			if(pauseRecord) {
				setGone();
				return;
			}
			// Whole seconds are used: 93,400 ms becomes 93.
			long diff = SystemClock.elapsedRealtime() - startTime;
			// A negative difference returns without rescheduling, which ends the tick chain.
			if(diff < 0)
				return;
			diff = diff / 1000;
			int time = 0;
			// At 100 s the clip is saved automatically: the bar is filled, the request is sent,
			// the bar is hidden and no further tick is scheduled.
			if (diff >= 100) {
				timeTv.setText("100" + "秒");
				autoSaveTv.setText(String.format("%d秒后自动保存", time));
				autoSaveTv.setVisibility(View.INVISIBLE);
				int max = 100;
				progressBar.setProgress(max);
				progressBar.setMax(max);
				recordshortvideo();
				setGone();
				if (this.mContext instanceof AsstArtcLiveActivity) {
					ArtcLiveActivity liveActivity = (ArtcLiveActivity) this.mContext;
					liveActivity.getMainFragment();
				}
				LiveEventCenter.getDefault().post(new InteractiveEvent<Void>(50002, null));
				HashMap<String, String> map = AnchorAnalytics.getCommonArgs();
				if (offer != null)
					map.put("offerId", offer.offerId);
				AnchorAnalytics.pageButtonClick("XbZEndRecordVideo",map);
			} else {
				// In the last ten seconds a countdown appears, e.g. 93 s shows "7秒后自动保存".
				if (diff >= 90) {
					time = (int) (100 - diff);
					autoSaveTv.setVisibility(View.VISIBLE);
					autoSaveTv.setText(String.format("%d秒后自动保存", time));
				} else {
					autoSaveTv.setVisibility(View.INVISIBLE);
				}

				int max = 100;
				// With max 100 the bar moves one step per second, so 45 s fills 45% of it.
				progressBar.setProgress((int) diff);
				progressBar.setMax(max);
				timeTv.setText(String.format("%d秒", diff));
				// Ticking every 200 ms keeps the seconds label at most about a fifth of a second
				// behind the real elapsed time.
				weakHandler.sendEmptyMessageDelayed(1, 200);
			}
		}
	}

	@Override
	public void reset() {

	}

	@Override
	public boolean acceptMessage(int type) {
		return false;
	}

	@Override
	public void handleMessage(int type, Object msg) {

	}

	/**
	 * Sends nothing without an offer or a loaded feed model; otherwise it sends the feed's
	 * loginId, LiveDataManager's id and topic, the server-time start and end and the offer id as a
	 * string, and reports the result only by toast.
	 */
	void recordshortvideo() {
		LiveOfferData.Offer offer = this.offer;
		if (offer == null)
			return;
		AliLiveAnchorDetailData data = LiveDataManager.getInstance().getLiveData();
		if (data == null || data.feedModel == null){
			return;
		}

		AnchorBusiness.asstRecordshortvideo(data.feedModel.loginId, LiveDataManager.getInstance().getId(), LiveDataManager.getInstance().getTopic(),
				recordStartTime,
				TimeStampManager.getServerTime(),
				offer.offerId + "", "", "", new ILiveNetworkListener<AliLiveRecordShortVideoResponse.AliLiveRecordShortVideoData>() {
					@Override
					public void onError(AliLiveRecordShortVideoResponse.AliLiveRecordShortVideoData data) {
						ToastUtil.showToast("录制失败");
					}

					@Override
					public void onSuccess(AliLiveRecordShortVideoResponse.AliLiveRecordShortVideoData data) {
						ToastUtil.showToast("录制成功");
					}
				});
	}

	@Override
	public void onDataArrive(int event) {

	}
}
