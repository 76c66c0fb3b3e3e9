/*
 * Animator listener that, once the expand or collapse animation ends, posts an ArrowIconUpdater to
 * the shared handler so the container's arrow icon matches its new state.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.alibaba.wireless.util.Handler_;

public final class ExpandAnimatorListener extends AnimatorListenerAdapter{
    public final FilterGridContainer container;

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // mExpanded was already flipped before the animation started, so the icon set here
        // reflects the new state.
        Handler_.getHandler().post(new ArrowIconUpdater(this));
    }

    public ExpandAnimatorListener(FilterGridContainer container){
        super();
        this.container = container;
    }

}
