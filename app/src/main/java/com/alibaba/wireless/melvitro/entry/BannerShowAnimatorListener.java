/*
 * Makes the manager's root view visible as soon as an attached animation starts, so it is on
 * screen from the first frame. The end, cancel and repeat callbacks do nothing, so visibility is
 * left as it is afterward.
 */
package com.alibaba.wireless.melvitro.entry;

import android.animation.Animator;
import android.view.View;

// 动画开始时显示 rootView
public final class BannerShowAnimatorListener implements Animator.AnimatorListener {
    public BannerShowAnimatorListener(EntryFloatBannerManger manager) {
        this.manager = manager;
    }

    public final EntryFloatBannerManger manager;

    @Override
    public final void onAnimationStart(android.animation.Animator animation) {
        manager.rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(android.animation.Animator animation) {
    }

    @Override
    public final void onAnimationCancel(android.animation.Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(android.animation.Animator animation) {
    }
}
