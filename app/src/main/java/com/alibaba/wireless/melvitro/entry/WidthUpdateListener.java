/*
 * Animates the hint text view's width. Each frame writes the animator's integer value into the
 * given layout params as a pixel width. The params are then reassigned so the view is laid out
 * again.
 */
package com.alibaba.wireless.melvitro.entry;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * 宽度属性动画每帧回调
 */
public final class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public WidthUpdateListener(EntryFloatBannerManger manager, ViewGroup.LayoutParams layoutParams) {
        this.manager = manager;
        this.params = layoutParams;
    }

    public final EntryFloatBannerManger manager;
    public final ViewGroup.LayoutParams params;
    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        int fraction = (Integer) valueAnimator.getAnimatedValue();
        params.width = fraction;
        manager.v2HintText.setLayoutParams(params);
    }
}
