/*
 * Animation listener that shows a DropDownMenu's transparent overlay as soon as its show animation
 * starts. Callbacks use ids "1", "2" and "3" for start, end and repeat; a supported id routes the
 * call to surgeon$dispatch, and end and repeat do nothing else.
 */
package com.alibaba.wireless.offersupply.main.view;

import android.view.View;
import android.view.animation.Animation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ShowAnimationListener implements Animation.AnimationListener {
    private static transient ISurgeon $surgeonFlag;
    public final DropDownMenu menu;

    public ShowAnimationListener(DropDownMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, animation});
            return;
        }
        // Setting VISIBLE at start rather than at end lets the overlay appear together with the
        // animation; when start is dispatched, the overlay keeps its previous visibility.
        menu.transparentView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, animation});
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, animation});
        }
    }
}
