/*
 * Animator listener whose four callbacks all do nothing; PopUpView attaches it to its slide-up
 * animation.
 */
package com.alibaba.wireless.detail.widget;

import android.animation.Animator;

public final class PopUpViewAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator arg0) {

    }

    @Override
    public void onAnimationRepeat(Animator arg0) {

    }

    @Override
    public void onAnimationEnd(Animator arg0) {

    }

    @Override
    public void onAnimationCancel(Animator arg0) {

    }
}
