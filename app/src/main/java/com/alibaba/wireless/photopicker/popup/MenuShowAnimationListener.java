/*
 * Makes the menu's content view visible when its slide-in animation ends, since it is inflated
 * invisible and hidden again after every exit animation.
 */
package com.alibaba.wireless.photopicker.popup;

import android.view.View;
import android.view.animation.Animation;

public final class MenuShowAnimationListener implements
        Animation.AnimationListener {
    public final IOSMenu menu;

    public MenuShowAnimationListener(IOSMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        menu.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
