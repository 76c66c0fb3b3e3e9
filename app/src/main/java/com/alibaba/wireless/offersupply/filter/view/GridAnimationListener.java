/*
 * Animator listener tied to a FilterGridContainer: when the height animation ends, it posts an
 * ArrowRefreshTask through the shared Handler_ instance, so the arrow image changes after the
 * resize rather than when it starts.
 */
package com.alibaba.wireless.offersupply.filter.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.alibaba.wireless.util.Handler_;

public final class GridAnimationListener extends AnimatorListenerAdapter {
    public final FilterGridContainer container;

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        Handler_.getInstance().post(new ArrowRefreshTask(this));
    }

    public GridAnimationListener(FilterGridContainer container) {
        super();
        this.container = container;
    }
}
