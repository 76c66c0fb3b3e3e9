/*
 * Forwards each animation frame, with the layout params and view captured at construction, to
 * HomeBarSlider.applyAnimatedMargin. The class holds no state beyond those two references.
 */
package com.alibaba.wireless.launch.home.bar;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

public final class AnimatorLayoutUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final FrameLayout.LayoutParams layoutParams;
    public final View view;

    public AnimatorLayoutUpdater(View view, FrameLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Runs once per animator frame, so the same params and view objects are reused on every
        // update.
        HomeBarSlider.applyAnimatedMargin(this.layoutParams, this.view, valueAnimator);
    }
}
