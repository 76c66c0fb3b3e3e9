package com.alibaba.wireless.home.v10.tab;

import android.animation.ValueAnimator;

import com.alibaba.wireless.widget.view.loginpop.OtherLoginPop;

/**
 * Dispatches animator updates by type: 0 casts target to V11HomeTabView2B, any other value to
 * OtherLoginPop.TranslateRunnable.
 */
public final class TranslateAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final Object target;

    public TranslateAnimatorListener(int i, Object target) {
        this.type = i;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                V11HomeTabView2B.updateTextForEnter((V11HomeTabView2B)this.target, valueAnimator);
                return;
            default:
                OtherLoginPop.TranslateRunnable runnable;
                runnable = (OtherLoginPop.TranslateRunnable)this.target;
                // Throws NullPointerException right here when target is null.
                runnable.getClass();
                // The animator must produce Integer values; a float animator makes this cast
                // throw.
                int n = (Integer)valueAnimator.getAnimatedValue();
                runnable.outer.totalRl.setTranslationY(n);
        }
    }
}
