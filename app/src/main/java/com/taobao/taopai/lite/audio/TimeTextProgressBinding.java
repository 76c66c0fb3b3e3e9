/*
 * Drives a time label, and optionally a progress bar, from an ObjectAnimator whose play time
 * counts elapsed milliseconds. setDurationMillis sets the range, start and stop run or cancel the
 * animation, and setCurrentTimeMillis seeks it. On each animation update onUpdate writes the play
 * time to the bar and the formatted time to the label.
 */
package com.taobao.taopai.lite.audio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.format.DateUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.util.DateUtil;

import java.util.concurrent.TimeUnit;

public class TimeTextProgressBinding {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }
    private final TextView textView;
    private final ObjectAnimator animator;
    @Nullable
    private final ProgressBar progressBar;

    /**
     * Chooses DateUtil.formatElapsedCentiseconds over whole-second text. It is read on every
     * update, so a change shows at the next frame.
     */
    private boolean showFractional;

    public TimeTextProgressBinding(
        @Nullable ProgressBar progressBar,
        @NonNull TextView textView)
    {
        this.textView = textView;
        this.progressBar = progressBar;
        this.animator = new ObjectAnimator();
        if (progressBar != null) {
            this.animator.setTarget(progressBar);
            this.animator.setPropertyName("progress");
        }
        // A null interpolator makes the animation linear, so the animated "progress" value stays
        // equal to the play time that onUpdate writes.
        this.animator.setInterpolator(null);
        this.animator.addUpdateListener(this::onUpdate);
    }

    public void setShowFractional(boolean showFractional) {
        this.showFractional = showFractional;
    }

    public boolean isStarted() {
        return animator.isStarted();
    }

    public void start() {
        animator.start();
    }

    public void stop() {
        animator.cancel();
    }

    public void setDurationMillis(int durationMillis) {
        // A running animation keeps its current duration.
        if (animator.getDuration() != durationMillis && !animator.isStarted()) {
            animator.setIntValues(0, durationMillis);
            animator.setDuration(durationMillis);
        }
        // The bar's max is updated even while running, so it can differ from the animator's range
        // until the next call made while it is stopped.
        if (progressBar != null) {
            progressBar.setMax(durationMillis);
        }
    }

    /**
     * Seeking invokes the update listener, so the text and the progress reflect timeMillis
     * straight away.
     */
    public void setCurrentTimeMillis(int timeMillis) {
        animator.setCurrentPlayTime(timeMillis);
    }

    private void onUpdate(ValueAnimator animation) {
        int ms = (int) animation.getCurrentPlayTime();
        if (progressBar != null) {
            progressBar.setProgress(ms);
        }
        String text;
        if (showFractional) {
            text = DateUtil.formatElapsedCentiseconds(ms);
        }
        else {
            // Whole seconds only: for ms = 65432, toSeconds gives 65 and formatElapsedTime yields
            // "01:05".
            text = DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(ms));
        }
        textView.setText(text);
    }
}
