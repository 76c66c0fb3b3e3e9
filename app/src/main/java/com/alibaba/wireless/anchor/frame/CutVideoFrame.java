/*
 * Shows a panel pinned to the bottom of the screen. It first prompts the anchor to record, and
 * once startRecordVideo is called it times a short-video recording for the current offer. A
 * handler message with what 1 ticks every 200 ms, updating the seconds label and the progress bar,
 * and shows an auto-save countdown in the last ten seconds. A recording ends by a manual save
 * after at least 30 seconds, by a cancel (also run from onStop), or by an automatic save at 100
 * seconds. Each ending hides the panel, posts its own event code and updates the live fragment,
 * and both save paths upload the server-time span through recordshortvideo.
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
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.createlive.past.ArtcLiveActivityPast;
import com.alibaba.wireless.anchor.createlive.past.ArtcLiveMainFragmentPast;
import com.alibaba.wireless.anchor.live.ArtcLiveActivity;
import com.alibaba.wireless.anchor.live.ArtcLiveMainFragment;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveRecordShortVideoResponse;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.HashMap;

/**
 * 录制短视频提示&倒计时框
 */
public class CutVideoFrame extends AnchorBaseFrame implements View.OnClickListener, IHandler {

    private View root;
    private TextView recordTimePromptTv;
    private TextView timeTv;
    private TextView cancelTv;
    private Button saveBtn;
    private TextView savingTv;
    private ProgressBar progressBar;
    private TextView autoSaveTv;

    /**
     * Taken from SystemClock.elapsedRealtime, a monotonic clock, so the on-screen timer and the
     * 30-second check are not affected by wall-clock changes.
     */
    private long startTime;
    /**
     * Server time at the start of recording, sent as the clip's start bound when the short video
     * is saved.
     */
    private long recordStartTime;
    /**
     * Drives the recording timer: message what 1 is the tick that handleMessage processes and
     * reschedules.
     */
    private WeakHandler weakHandler = new WeakHandler(this);

    /**
     * Set on each startRecordVideo call and read later for the upload and the analytics offerId.
     */
    private LiveOfferData.Offer offer;

    /**
     * Set in onStop and cleared in onStart, so a tick that arrives while the host is stopped hides
     * the panel instead of advancing the timer.
     */
    private boolean pauseRecord;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(179, "com.alibaba.wireless:alibaba_live_sdk");
    }

    public CutVideoFrame(Context context, boolean isAlibcBizLiveRoomDetail) {
        super(context, isAlibcBizLiveRoomDetail);
    }

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);
        // Inflated with no parent, so any layout params on the XML root are dropped; the code
        // below sets them explicitly: full width, wrap height, bottom-aligned, 15dp above the
        // bottom edge.
        root = LayoutInflater.from(mContext).inflate(R.layout.live_anchor_frame_cut_video, null);
        container.addView(root);
        //设置根布局params
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootLayoutParams.setMargins(0, 0, 0, DisplayUtil.dipToPixel(15));
        rootLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.setLayoutParams(rootLayoutParams);

        autoSaveTv = root.findViewById(R.id.auto_save_tv);
        recordTimePromptTv = root.findViewById(R.id.record_time_prompt_tv);
        timeTv = root.findViewById(R.id.time_tv);
        cancelTv = root.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(this);
        saveBtn = root.findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(this);
        savingTv = root.findViewById(R.id.saving_tv);
        progressBar = root.findViewById(R.id.pb_progressbar);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_btn) {
            long currentTime = SystemClock.elapsedRealtime();
            long time = currentTime - startTime;
            // Manual save is refused under 30 seconds. For example, 29,999 ms elapsed only shows
            // the toast and leaves the timer running.
            if (time < 30 * 1000) {
                ToastUtil.showToast("必须要录制30s以上");
            } else {
                // 移除消息
                weakHandler.removeMessages(1);

                // 取消开始录制动画
                {
                    // Either activity variant may host this frame, so both getters are tried and
                    // each non-null main fragment has its start-record animation cancelled.
                    ArtcLiveActivity liveActivity = getArtcActivity();
                    if (liveActivity != null) {
                        ArtcLiveMainFragment mainFragment = liveActivity.getMainFragment();
                        if (mainFragment != null) {
                            mainFragment.cancelStartRecordVideoAnimation();
                        }
                    }
                    ArtcLiveActivityPast liveActivityPast = getArtcActivityPast();
                    if (liveActivityPast != null) {
                        ArtcLiveMainFragmentPast mainFragment = liveActivityPast.getMainFragment();
                        if (mainFragment != null) {
                            mainFragment.cancelStartRecordVideoAnimation();
                        }
                    }
                }

                // 通知录制框已经消失
                LiveEventCenter.getDefault().post(new InteractiveEvent<LiveOfferData.Offer>(50000, null));

                // 隐藏view
                setGone();

                // Uploads the span from recordStartTime to the current server time; this does
                // nothing when no offer was set.
                recordshortvideo();

                AnchorAnalytics.pageButtonClick("LiveRoomExplainOfferSure");
                HashMap<String, String> utArgs = AnchorAnalytics.getUtArgs();
                if (offer != null) {
                    utArgs.put("offerId", offer.offerId);
                }
                utArgs.put("action", "record_short_video");
                AnchorAnalytics.pageButtonClick("EndRecordVideo", utArgs);
            }
        } else if (id == R.id.cancel_tv) {
            cancel();

            // Cancel analytics use the common args, while the save path uses getUtArgs plus an
            // action key.
            HashMap<String, String> utArgs = AnchorAnalytics.getCommonArgs();
            if (offer != null) {
                utArgs.put("offerId", offer.offerId);
            }
            AnchorAnalytics.pageButtonClick("CancelRecordVideo", utArgs);
            AnchorAnalytics.pageButtonClick("LiveRoomExplainOfferCancle", utArgs);
        }
    }

    /**
     * Shared by the cancel button and onStop. It stops the timer first, so no tick can auto-save
     * after the panel is dismissed, then cancels the animation, posts the event and hides the
     * view.
     */
    private void cancel() {
        // 移除消息
        weakHandler.removeMessages(1);

        // 取消开始录制动画
        {
            ArtcLiveActivity liveActivity = getArtcActivity();
            if (liveActivity != null) {
                ArtcLiveMainFragment mainFragment = liveActivity.getMainFragment();
                if (mainFragment != null) {
                    mainFragment.cancelStartRecordVideoAnimation();
                }
            }
            ArtcLiveActivityPast liveActivityPast = getArtcActivityPast();
            if (liveActivityPast != null) {
                ArtcLiveMainFragmentPast mainFragment = liveActivityPast.getMainFragment();
                if (mainFragment != null) {
                    mainFragment.cancelStartRecordVideoAnimation();
                }
            }
        }

        // 通知录制框已经消失
        LiveEventCenter.getDefault().post(new InteractiveEvent<LiveOfferData.Offer>(50001, null));

        setGone();
    }

    /**
     * Switches the panel from prompt mode to recording mode: hides the prompt, shows the timer,
     * cancel and save, resets progress and records both start times. It does nothing before
     * onCreateView has created root.
     */
    public void startRecordVideo(LiveOfferData.Offer offer) {
        if (root != null) {

            ToastUtil.showToast("开始录制");

            this.offer = offer;

            root.setVisibility(View.VISIBLE);
            recordTimePromptTv.setVisibility(View.GONE);
            timeTv.setVisibility(View.VISIBLE);

            cancelTv.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.VISIBLE);
            savingTv.setVisibility(View.GONE);

            progressBar.setProgress(0);

            startTime = SystemClock.elapsedRealtime();

            recordStartTime = TimeStampManager.getServerTime() ;

            autoSaveTv.setVisibility(View.INVISIBLE);

            // 开始计时
            weakHandler.sendEmptyMessage(1);

        }
    }

    /**
     * Prompt mode: shows the prompt text and the cancel option, with no timer or save button,
     * until startRecordVideo is called.
     */
    public void setVisible() {
        if (root != null) {
            root.setVisibility(View.VISIBLE);
            recordTimePromptTv.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            timeTv.setVisibility(View.GONE);

            cancelTv.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.GONE);
            savingTv.setVisibility(View.GONE);

            autoSaveTv.setVisibility(View.INVISIBLE);
        }
    }

    public void setGone() {
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * Reports INVISIBLE before the view is created, so callers treat a frame with no view as not
     * shown.
     */
    public int getVisibility() {
        if (root != null) {
            return root.getVisibility();
        }
        return View.INVISIBLE;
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
        // Stopping the host abandons the recording through the same path as the cancel button,
        // with no upload.
        cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the handler does not fire after the frame is destroyed.
        weakHandler.removeMessages(1);
    }

    @Override
    public boolean acceptMessage(int what) {
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (pauseRecord) {
                setGone();
                return;
            }

            long currentTime = SystemClock.elapsedRealtime();
            long time = currentTime - startTime;
            // A negative elapsed time returns without rescheduling, so ticking stops here.
            if (time < 0) {
                return;
            }

            // Whole seconds. For example, 95,400 ms becomes 95, which sets progress to 95 of a
            // maximum of 100.
            time = time / 1000;

            // At 100 seconds the recording saves itself. No further tick is scheduled, so the
            // timer ends here.
            if (time >= 100) {
                timeTv.setText("100秒");

                autoSaveTv.setText(String.format("%d秒后自动保存", 0));
                autoSaveTv.setVisibility(View.INVISIBLE);

                progressBar.setProgress(100);
                progressBar.setMax(100);

                recordshortvideo();

                setGone();

                // 恢复底部栏显示
                {
                    // Unlike save and cancel, which cancel the start animation, the automatic save
                    // makes the anchor's bottom bar visible again in whichever fragment is
                    // present.
                    ArtcLiveActivity liveActivity = getArtcActivity();
                    if (liveActivity != null) {
                        ArtcLiveMainFragment mainFragment = liveActivity.getMainFragment();
                        if (mainFragment != null) {
                            mainFragment.setAnchorBottomFrameVisible();
                        }
                    }
                    ArtcLiveActivityPast liveActivityPast = getArtcActivityPast();
                    if (liveActivityPast != null) {
                        ArtcLiveMainFragmentPast mainFragment = liveActivityPast.getMainFragment();
                        if (mainFragment != null) {
                            mainFragment.setAnchorBottomFrameVisible();
                        }
                    }
                }

                // 通知录制完成
                LiveEventCenter.getDefault().post(new InteractiveEvent<LiveOfferData.Offer>(50002, null));

                HashMap<String, String> utArgs = AnchorAnalytics.getUtArgs();

                if (offer != null) {
                    utArgs.put("offerId", offer.offerId);
                }

                utArgs.put("action", "record_short_video");
                AnchorAnalytics.pageButtonClick("ZEndRecordVideo", utArgs);

            } else {
                // The countdown appears in the last ten seconds. For example, time 95 shows 100 -
                // 95 = 5 seconds until the automatic save; below 90 it stays hidden.
                if (time >= 100 - 10) {
                    autoSaveTv.setVisibility(View.VISIBLE);
                    autoSaveTv.setText(String.format("%d秒后自动保存", 100 - time));
                } else {
                    autoSaveTv.setVisibility(View.INVISIBLE);
                }

                progressBar.setProgress((int) time);
                progressBar.setMax(100);
                String timeStr = String.format("%d秒", time);
                timeTv.setText(timeStr);

                // Reschedules the next tick. Ticks every 200 ms keep the whole-second label in
                // step even if one message runs late.
                weakHandler.sendEmptyMessageDelayed(1, 200);
            }
        }
    }

    @Override
    public void handleMessage(int type, Object object) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onDataArrive(int type) {

    }


    /**
     * Sends the live id and topic from LiveDataManager, the server-time start and end of the clip,
     * and the offer id as a string. Both callbacks only show a toast, so a failure leaves nothing
     * to retry.
     */
    private void recordshortvideo() {
        if (offer != null) {
            AnchorBusiness.recordshortvideo(
                    LiveDataManager.getInstance().getId(),
                    LiveDataManager.getInstance().getTopic(),
                    recordStartTime,
                    TimeStampManager.getServerTime(),
                    offer.offerId + "",
                    "",
                    "",
                    new ILiveNetworkListener<AliLiveRecordShortVideoResponse.AliLiveRecordShortVideoData>() {

                        @Override
                        public void onError(AliLiveRecordShortVideoResponse.AliLiveRecordShortVideoData error) {
                            ToastUtil.showToast("录制失败");
                        }

                        @Override
                        public void onSuccess(AliLiveRecordShortVideoResponse.AliLiveRecordShortVideoData result) {

                            ToastUtil.showToast("视频已成功保存");
                        }
                    }
            );
        }
    }

}
