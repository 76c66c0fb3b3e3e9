/*
 * Listens to the banner's tilt animation. Each of its three callbacks does nothing unless the
 * ISurgeon flag supports its key ("1" start, "2" end, "3" repeat); in that case the listener and
 * the Animation are forwarded to surgeon$dispatch.
 */
package com.alibaba.wireless.valdenor.view;

import android.view.animation.Animation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class RotateAnimationListener implements Animation.AnimationListener {
    private static transient ISurgeon $surgeonFlag;

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            // With no hook this returns at once; the rotated view keeps its final angle because
            // that animation fills after.
            return;
        }
        iSurgeon.surgeon$dispatch("2", new Object[]{this, animation});
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return;
        }
        iSurgeon.surgeon$dispatch("3", new Object[]{this, animation});
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return;
        }
        iSurgeon.surgeon$dispatch("1", new Object[]{this, animation});
    }
}
