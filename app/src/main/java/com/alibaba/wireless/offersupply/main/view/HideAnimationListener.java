/*
 * Animation listener that hides a DropDownMenu's transparent overlay once its hide animation
 * finishes. Each callback first asks InstrumentAPI.support whether the ISurgeon in $surgeonFlag
 * takes its id ("1" start, "2" end, "3" repeat) and, if so, forwards the arguments to
 * surgeon$dispatch; start and repeat have no other work.
 */
package com.alibaba.wireless.offersupply.main.view;

import android.view.View;
import android.view.animation.Animation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class HideAnimationListener implements Animation.AnimationListener {
    private static transient ISurgeon $surgeonFlag;
    public final DropDownMenu menu;

    public HideAnimationListener(DropDownMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, animation});
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, animation});
            return;
        }
        // GONE is applied only at the end, so the overlay stays on screen for the whole hide
        // animation; a dispatched end skips this and leaves it visible.
        menu.transparentView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, animation});
        }
    }
}
