package com.alibaba.wireless.winport.uikit.scroll.behavior;

import android.animation.Animator;

/**
 * An animator listener that does nothing by default, so that the shop page's behaviours override
 * only the moments they react to.
 */
public class WNAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
