/*
 * Makes a DropDownMenu's transparent overlay visible as soon as a show animation begins. The end
 * and repeat callbacks only offer the event to the $surgeonFlag hook.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.view;

import android.view.View;
import android.view.animation.Animation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class MenuShowAnimationListener implements Animation.AnimationListener {
    private static transient ISurgeon $surgeonFlag;

    public final DropDownMenu menu;

    public MenuShowAnimationListener(DropDownMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, animation});
            return;
        }

        // Showing it at the start keeps the overlay in place for the whole time the menu animates
        // in. This pairs with MenuHideAnimationListener, which removes the overlay at the end.
        menu.transparentView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, animation});
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, animation});
        }
    }
}
