/*
 * Listens to the slide-up animation of the pop-up view. Each of its four callbacks returns at once
 * unless the surgeon hook reports support for that callback's key, in which case the listener and
 * animator go to the hook. By default, then, the end of the slide-up starts no follow-up work. The
 * slide-down is different: its own listener hides the view and notifies the dismiss listener.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.lannenor;

import android.animation.Animator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class UpAnimatorListener implements Animator.AnimatorListener {
    private static transient ISurgeon $surgeonFlag;

    public UpAnimatorListener() {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{this, animator});
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Without hook support for key "3", the end of the slide-up leaves the child at upEnd and
        // changes no state.
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            return;
        }
        surgeon.surgeon$dispatch("3", new Object[]{this, animator});
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            return;
        }
        surgeon.surgeon$dispatch("4", new Object[]{this, animator});
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            return;
        }
        surgeon.surgeon$dispatch("2", new Object[]{this, animator});
    }
}
