/*
 * Animator listener attached to the share view's slide-out in AlibabaAnimBaseLibActivity. Each of
 * its four callbacks does nothing unless the patch hook supports that callback's id. When the hook
 * does, the listener and the animator are forwarded to it and any result is ignored.
 */
package com.alibaba.wireless;

import android.animation.Animator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ShareViewAnimatorListener implements Animator.AnimatorListener {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onAnimationCancel(Animator animation) {
        // No return follows the dispatch because nothing comes after the guard.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, animation});
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, animation});
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, animation});
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, animation});
        }
    }
}
