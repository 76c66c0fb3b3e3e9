/*
 * Sets the menu's overlay to GONE once its fade-out ends, so it no longer draws or receives taps.
 * The start and repeat callbacks do nothing.
 */
package com.alibaba.wireless.photopicker.popup;

import android.view.View;
import android.view.animation.Animation;

public final class MenuOverlayFadeOutListener implements
        Animation.AnimationListener {
    public final IOSMenu menu;

    public MenuOverlayFadeOutListener(IOSMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        menu.overlayView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
