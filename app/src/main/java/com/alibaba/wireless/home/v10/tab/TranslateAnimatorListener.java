package com.alibaba.wireless.home.v10.tab;

import android.animation.ValueAnimator;

import com.alibaba.wireless.widget.view.loginpop.OtherLoginPop;

/**
 * Moves an OtherLoginPop's panel with the animator (type 1; target is the pop).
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
        // Type 1 (the only one constructed): slides the login pop's panel to the animated offset.
        OtherLoginPop pop = (OtherLoginPop) this.target;
        // The animator must produce Integer values; a float animator makes this cast throw.
        int n = (Integer) valueAnimator.getAnimatedValue();
        pop.totalRl.setTranslationY(n);
    }
}
