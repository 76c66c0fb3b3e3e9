/*
 * Runs when the drag listener's snap animation ends or is cancelled. It strips the animator's
 * listeners and clears the owner's animator field, so the next touch sees no animation in
 * progress.
 */
package com.alibaba.wireless.voiceofusers.third.floatwin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FloatWindowAnimEndListener extends AnimatorListenerAdapter {
    public final DefaultFloatWindow owner;

    public FloatWindowAnimEndListener(DefaultFloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        DefaultFloatWindow dfw = this.owner;
        dfw.animator.removeAllUpdateListeners();
        dfw.animator.removeAllListeners();
        dfw.animator = null;
    }
}
