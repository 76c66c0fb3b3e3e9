/*
 * Connects a timer toggle and a countdown text view to RecorderModel, which holds the timer state
 * and the countdown value. Each constructor registers the binding with the model. onSelfTimerStart
 * shows the first number and plays the inflated animator on the countdown text. Each time the
 * animation ends, modelRecorder.countdown() is called, and onSelfTimerCountdown posts
 * restartAnimator to show the model's new value and play the animation again. onSelfTimerStop
 * hides the text, restores the HUD and drops any queued restart, while onSelfTimerReady forwards
 * to an optional callback.
 */
package com.taobao.taopai.business.record;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.social.SocialRecordTracker;

public class SelfTimerBinding implements
        View.OnClickListener,
        Animator.AnimatorListener {

    /**
     * 外部需要显示隐藏的view.
     */
    private final ImageView ivSelfTimer;
    private final View ivRecord;
    private final View viewHUD;
    private TextView tvCountdown;
    private SelfTimerBindingCallback selfTimerBindingCallback;
    final Animator animCountdownStep;

    protected final RecorderModel modelRecorder;

    // 换脸挑战的使用，单独添加变量.
    private boolean faceDanceFlag = false;

    /**
     * Binds the timer toggle, record button, HUD and countdown text from the given layout. The
     * countdown text starts GONE and only appears in onSelfTimerStart. The animator is targeted at
     * that text and reports back to this object, so each finished step reaches onAnimationEnd.
     */
    public SelfTimerBinding(final RecorderModel model,
                            final View view) {
        this.modelRecorder = model;

        model.setSelfTimerBinding(this);

        this.ivSelfTimer = view.findViewById(R.id.taopai_recorder_self_timer_text);
        ivSelfTimer.setOnClickListener(this);

        this.ivRecord = view.findViewById(R.id.btn_record);

        this.viewHUD = view.findViewById(R.id.hud);

        this.tvCountdown = view.findViewById(R.id.taopai_record_self_timer_countdown_text);
        tvCountdown.setVisibility(View.GONE);

        this.animCountdownStep = AnimatorInflater.loadAnimator(
                view.getContext(),
                R.animator.taopai_recorder_self_timer_countdown
        );

        animCountdownStep.setTarget(tvCountdown);
        animCountdownStep.addListener(this);
    }


    /**
     * faceDanceFlag ends up true here whatever the argument is, so startSelfTimer skips the
     * countdown tracking call for bindings built this way.
     */
    public SelfTimerBinding(final RecorderModel model,
                            final View view, boolean faceDanceFlag) {
        this.modelRecorder = model;
        this.faceDanceFlag = true;
        this.tvCountdown = view.findViewById(R.id.taopai_record_self_timer_countdown_text);
        tvCountdown.setVisibility(View.GONE);

        final Context context = view.getContext();
        this.animCountdownStep = AnimatorInflater.loadAnimator(
                context,
                R.animator.taopai_recorder_self_timer_countdown
        );

        animCountdownStep.setTarget(tvCountdown);
        animCountdownStep.addListener(this);

        // no associated views
        this.ivSelfTimer = new ImageView(context);
        // These detached views are never shown, but they let setTimer, onClick, onSelfTimerStart
        // and onSelfTimerStop run unchanged without null checks.
        this.ivRecord = new ImageView(context);
        this.viewHUD = new View(context);

        // The model is registered last, so it only receives this binding once every field is
        // assigned.
        model.setSelfTimerBinding(this);
    }

    public void setSelfTimerBindingCallback(SelfTimerBindingCallback selfTimerBindingCallback) {
        this.selfTimerBindingCallback = selfTimerBindingCallback;
    }

    /**
     * Updates the toggle's activated state and icon, reports the change, and writes the value into
     * the model. setTimerVM below does the same but leaves the model unchanged.
     */
    public void setTimer(boolean timerOpen) {
        this.ivSelfTimer.setActivated(timerOpen);

        if (timerOpen) {
            this.ivSelfTimer.setImageResource(R.drawable.taopai_recorder_self_timer_on);
        } else {
            this.ivSelfTimer.setImageResource(R.drawable.taopai_recorder_self_timer_off);
        }

        RecordPageTracker.TRACKER.onToggleTimer(timerOpen);

        modelRecorder.setSelfTimeOpen(timerOpen);
    }

    public void setTimerVM(boolean timerOpen) {
        this.ivSelfTimer.setActivated(timerOpen);

        if (timerOpen) {
            this.ivSelfTimer.setImageResource(R.drawable.taopai_recorder_self_timer_on);
        } else {
            this.ivSelfTimer.setImageResource(R.drawable.taopai_recorder_self_timer_off);
        }

        RecordPageTracker.TRACKER.onToggleTimer(timerOpen);
    }

    public void hide() {
        this.ivSelfTimer.setVisibility(View.GONE);
    }

    public void show() {
        this.ivSelfTimer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The toggle's activated state is the only on/off record kept here. The click flips it,
        // writes the new value to the model first, then updates the icon and state, and reports 1
        // for on or 0 for off.
        boolean newValue = !this.ivSelfTimer.isActivated();

        modelRecorder.setSelfTimeOpen(newValue);

        if (newValue) {
            this.ivSelfTimer.setImageResource(R.drawable.taopai_recorder_self_timer_on);
        } else {
            this.ivSelfTimer.setImageResource(R.drawable.taopai_recorder_self_timer_off);
        }

        this.ivSelfTimer.setActivated(newValue);


        SocialRecordTracker.recordCountdown(modelRecorder.getTaopaiParams(), newValue ? 1 : 0);
    }

    public void startSelfTimer() {
        if (!faceDanceFlag) {
            TPUTUtil.onVideoRecordingCountdown();
        }
        modelRecorder.startSelfTimer();
    }

    public void onPause() {
        modelRecorder.cancelSelfTimerIfActive();
    }

    void onSelfTimerStart(int countdown) {
        this.tvCountdown.setText(Integer.toString(countdown));
        this.animCountdownStep.start();
        this.tvCountdown.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the HUD's layout space while the countdown is shown.
        this.viewHUD.setVisibility(View.INVISIBLE);
    }

    void onSelfTimerCountdown(int countdown) {
        // The countdown argument is not used, because restartAnimator reads
        // modelRecorder.getCountdown() itself. Posting through the text view queues the restart on
        // that view's thread instead of starting the animator inside the current call.
        this.tvCountdown.post(restartAnimator);
    }

    void onSelfTimerReady() {
        if (null != selfTimerBindingCallback) {
            selfTimerBindingCallback.onSelfTimerReady();
        }
    }

    private final Runnable restartAnimator = new Runnable() {
        @Override
        public void run() {
            int countdown = modelRecorder.getCountdown();
            SelfTimerBinding.this.tvCountdown.setText(Integer.toString(countdown));
            animCountdownStep.start();
        }
    };

    protected void onSelfTimerStop() {
        this.tvCountdown.setVisibility(View.GONE);
        this.viewHUD.setVisibility(View.VISIBLE);
        // Dropping a restart that is still queued keeps a late step from showing the text or
        // relaunching the animation after the timer stopped.
        this.tvCountdown.removeCallbacks(restartAnimator);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // NOP
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Every completed animation advances the model's countdown by one step, so each number
        // stays on screen for one animator duration.
        modelRecorder.countdown();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // NOP
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // NOP
    }

    public interface SelfTimerBindingCallback {

        void onSelfTimerReady();
    }
}
