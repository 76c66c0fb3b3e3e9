/*
 * Implements all four Animator callbacks with empty bodies, so attaching this listener has no
 * effect on any animation event.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.search;

import android.animation.Animator;

public final class UpAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    /**
     * Android also calls onAnimationEnd after a cancel, and both callbacks do nothing here.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
