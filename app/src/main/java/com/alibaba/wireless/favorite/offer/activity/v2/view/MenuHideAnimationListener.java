/*
 * Hides a DropDownMenu's transparent overlay once a hide animation finishes. The start and repeat
 * callbacks only offer the event to the $surgeonFlag hook and do nothing else.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.view;

import android.view.View;
import android.view.animation.Animation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class MenuHideAnimationListener implements Animation.AnimationListener {
    private static transient ISurgeon $surgeonFlag;

    public final DropDownMenu menu;

    public MenuHideAnimationListener(DropDownMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, animation});
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, animation});
            return;
        }

        // Waiting until the end keeps the overlay on screen while the menu animates away. GONE
        // also takes it out of layout.
        menu.transparentView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, animation});
        }
    }
}
