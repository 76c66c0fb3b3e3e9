/*
 * Listens to the show AnimatorSet of the NativeSheetContent reached through its ShowAnimRunnable:
 * on start it makes the container visible, pins the background pivot to top centre and reports
 * state 4; on end or cancel it reports state 3 to the event handler and setContentState.
 */
package com.alibaba.wireless.bottomsheet.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画监听
 */
final class ShowAnimListener extends AnimatorListenerAdapter {

    private final ShowAnimRunnable runnable;

    public ShowAnimListener(ShowAnimRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // The container stays INVISIBLE from showWithAnimation until this point, so it appears
        // only once the slide begins.
        runnable.owner.contentContainer.setVisibility(View.VISIBLE);
        if (runnable.owner.bgView != null) {
            runnable.owner.bgView.setPivotX(runnable.owner.pivotX);
            runnable.owner.bgView.setPivotY(0);
        }

        if (runnable.owner.eventHandler != null) {
            runnable.owner.eventHandler.onStateChange(4, null);
        }
        runnable.owner.setContentState(4);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        if (runnable.owner.eventHandler != null) {
            runnable.owner.eventHandler.onStateChange(3, null);
        }
        runnable.owner.setContentState(3);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Animator.cancel also fires onAnimationEnd afterwards, so a cancel reports state 3 twice.
        super.onAnimationCancel(animation);
        if (runnable.owner.eventHandler != null) {
            runnable.owner.eventHandler.onStateChange(3, null);
        }
        runnable.owner.setContentState(3);
    }
}
