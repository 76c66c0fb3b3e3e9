/*
 * Animator listener that forwards the end-of-animation callback, reverse flag included, to the
 * adapter's default handling and adds nothing else.
 */
package com.alibaba.wireless.detail_ng.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        super.onAnimationEnd(animator, isReverse);
    }


}
