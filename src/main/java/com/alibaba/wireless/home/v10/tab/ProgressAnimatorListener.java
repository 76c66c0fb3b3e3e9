/*
 * Feeds each ValueAnimator frame to one of two static updaters chosen by a type code: type 0
 * updates a V11HomeTabView indicator, and any other type updates a GradientProgressBar.
 */
package com.alibaba.wireless.home.v10.tab;

import android.animation.ValueAnimator;
import android.view.View;

import com.alibaba.wireless.widget.view.GradientProgressBar;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final View view;

    public ProgressAnimatorListener(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                V11HomeTabView.updateIndicatorForLeave((V11HomeTabView)this.view, valueAnimator);
                return;
            // The view is cast by type alone, so a mismatched pair of type and view fails with a
            // ClassCastException on the first frame.
            default:
                GradientProgressBar.updateProgress((GradientProgressBar)this.view, valueAnimator);
        }
    }
}
