/*
 * Makes the menu's overlay visible as soon as its fade-in starts, because a previous fade-out
 * leaves it GONE. The end and repeat callbacks do nothing.
 */
package com.alibaba.wireless.photopicker.popup;

import android.view.View;
import android.view.animation.Animation;

public final class MenuOverlayFadeInListener implements
        Animation.AnimationListener {
    public final IOSMenu menu;

    public MenuOverlayFadeInListener(IOSMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        menu.overlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
