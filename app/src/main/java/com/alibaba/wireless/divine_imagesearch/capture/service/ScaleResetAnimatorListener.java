/*
 * Animator listener that, when the ball's press animation ends, sets the view's X and Y scale back
 * to exactly 1 so no fractional scale remains.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScaleResetAnimatorListener extends AnimatorListenerAdapter {
    private final View view;

    ScaleResetAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
