/*
 * Supplies the bind animation for the header-aware wrapper. Each item view that qualifies grows
 * from 80% to full size on both axes as it is bound.
 */
package com.alibaba.wireless.v5.home.guessprefer.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import androidx.annotation.NonNull;
import android.view.View;

import com.taobao.uikit.feature.view.TRecyclerView;

public class GuessAnimAdapterWrapper extends HeaderAnimAdapterWrapper {
    public GuessAnimAdapterWrapper(@NonNull TRecyclerView.HeaderViewAdapter adapter) {
        super(adapter);
    }

    @Override
    public Animator[] getAnimators(@NonNull View v) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "scaleX", 0.8f, 1);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(v, "scaleY", 0.8f, 1);
        // Both scale animators go into one set that plays them together, so the duration and
        // interpolator the caller applies to the single returned set drive both axes at once.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim, anim1);
        return new Animator[] {animatorSet};
    }

}
