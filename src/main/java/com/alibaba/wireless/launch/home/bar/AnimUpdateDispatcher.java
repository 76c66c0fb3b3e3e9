/*
 * Routes ValueAnimator frames to one of two static width-update methods, chosen by kind.
 */
package com.alibaba.wireless.launch.home.bar;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.alibaba.wireless.orderlistV2.aitab.PurchaseAiTabView;

public final class AnimUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final FrameLayout target;

    public AnimUpdateDispatcher(int i, FrameLayout frameLayout) {
        this.kind = i;
        this.target = frameLayout;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // kind 0 resizes the bottom bar. Every other value casts target to PurchaseAiTabView, so
        // such a dispatcher must be built with that view or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                NewHomeBarAnimManager.updateBottomBarWidth(this.target, valueAnimator);
                return;
            default:
                PurchaseAiTabView.updateHintWidthAnimation((PurchaseAiTabView) this.target, valueAnimator);
                return;
        }
    }
}
