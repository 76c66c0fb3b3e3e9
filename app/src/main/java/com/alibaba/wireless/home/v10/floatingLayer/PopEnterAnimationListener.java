package com.alibaba.wireless.home.v10.floatingLayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alibaba.wireless.util.Handler_;

/**
 * After the entry animation ends, schedules the automatic exit and starts an endless bobbing
 * motion.
 */
public class PopEnterAnimationListener extends AnimatorListenerAdapter {
    final BubbleManager bubbleManager;

    public PopEnterAnimationListener(BubbleManager bubbleManager) {
        super();
        this.bubbleManager = bubbleManager;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The delay is read when the entry animation ends, so a setAutoExitTime call made after
        // that point does not change this exit.
        Handler_.getHandler().postDelayed(() -> bubbleManager.exitWithAnimation(),bubbleManager.mAutoExitTime);
        // The animation moves 6 px and back every 1 s without end; it is cancelled once the pop
        // view is detached from the window.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bubbleManager.mPopView, "translationY", 6);
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
        // The pop view is already null when exitImmediate removed it during the entry animation.
        if (bubbleManager.mPopView == null) {
            return;
        }
        bubbleManager.mPopView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                objectAnimator.cancel();
            }
        });
    }
}
