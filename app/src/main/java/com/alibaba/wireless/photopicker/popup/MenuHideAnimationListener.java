/*
 * Makes the menu's content view invisible when its exit animation ends, so it stays hidden until
 * the next slide-in finishes. The start and repeat callbacks do nothing.
 */
package com.alibaba.wireless.photopicker.popup;

import android.view.View;
import android.view.animation.Animation;

public final class MenuHideAnimationListener implements
        Animation.AnimationListener {
    public final IOSMenu menu;

    public MenuHideAnimationListener(IOSMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        menu.contentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
