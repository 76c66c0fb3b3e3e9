/*
 * Runs when the bubble's entry animation ends. It schedules the automatic exit mAutoExitTime ms
 * later through the manager's exitWithAnimation, which does nothing if an exit is already running
 * or the bubble is no longer showing. It then starts an endless vertical bob on the manager's
 * mPopView and ties that bob to the view's attach state.
 */
package com.alibaba.wireless.home.v10.floatingLayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

public class SearchBubbleManager$4 extends AnimatorListenerAdapter {
    private static transient ISurgeon $surgeonFlag;

    final SearchBubbleManager outer;

    public SearchBubbleManager$4(SearchBubbleManager searchBubbleManager) {
        this.outer = searchBubbleManager;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            super.onAnimationEnd(animator);
            Handler_.getMainHandler().postDelayed(new Runnable() {
                public void run() {
                    outer.exitWithAnimation();
                }
            }, this.outer.mAutoExitTime);
            // 上下抖动
            ObjectAnimator duration = ObjectAnimator.ofFloat(this.outer.mPopView, "translationY", 6.0f).setDuration(1000L);
            duration.setInterpolator(new LinearInterpolator());
            // The view moves from its current translationY to 6 and back, 1000 ms each way, so one
            // full bob takes 2 seconds and repeats until cancelled.
            duration.setRepeatMode(ValueAnimator.REVERSE);
            duration.setRepeatCount(ValueAnimator.INFINITE);
            duration.start();
            // The pop view is already null when exitImmediate removed it during the entry animation.
            if (this.outer.mPopView == null) {
                return;
            }
            this.outer.mPopView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                    // Re-attaching restarts the bob only if it is not already running. Detaching
                    // cancels it, so it never runs while the view is off-window.
                    if (!duration.isStarted()) {
                        duration.start();
                    }
                }

                public void onViewDetachedFromWindow(View v) {
                    duration.cancel();
                }
            });
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{this, animator});
    }
}
