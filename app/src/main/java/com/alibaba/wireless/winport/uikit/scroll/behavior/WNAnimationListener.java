package com.alibaba.wireless.winport.uikit.scroll.behavior;

import android.view.animation.Animation;

/**
 * A view animation listener that does nothing by default, so that the shop page's toolbars and
 * controllers override only the moments they react to.
 */
public class WNAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
