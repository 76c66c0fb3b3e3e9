/*
 * Moves the manager's root view sideways on each frame of an animator whose values are
 * percentages, then fades the root and container once the value reaches 100.
 */
package com.alibaba.wireless.melvitro.entry;

import android.animation.ValueAnimator;
import android.view.View;

import ai.util.ViewFader;

/**
 * 属性动画每帧回调
 */
public final class BannerSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public BannerSlideUpdateListener(EntryFloatBannerManger manager) {
        this.manager = manager;
    }

    public final EntryFloatBannerManger manager;
    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        //动画在动，rootView就一定是可见的
        int width = manager.rootView.getWidth();
        // Before layout the width is 0 and no offset can be computed, so the frame is skipped.
        if (width == 0) {
            return;
        }
        manager.rootView.setVisibility(View.VISIBLE);
        // Example: value 40 with width 300 gives x = 40 * 300 / 100 = 120; with lastShowFlag false
        // it becomes -120.
        int currentX = (int) valueAnimator.getAnimatedValue() * width / (100);
        if (!manager.lastShowFlag) {
            currentX = -currentX;
        }
        manager.rootView.setX(currentX);
        if ((int) valueAnimator.getAnimatedValue() == 100) {
            ViewFader.fade(manager.rootView);
            ViewFader.fade(manager.containerFrame);
        }
    }
}
