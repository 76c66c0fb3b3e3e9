/*
 * Makes the menu's transparentView visible as soon as the animation it listens to starts, so that
 * view is shown for the whole run. Each callback first checks InstrumentAPI for its own key: "1"
 * for start, "2" for end and "3" for repeat. Only the start callback returns after dispatching,
 * because only it has a body of its own. End and repeat do nothing more.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget;

import android.view.View;
import android.view.animation.Animation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 动画开始时显示视图
 */
public final class ShowViewOnAnimationStartListener implements Animation.AnimationListener {


    private static transient ISurgeon $surgeonFlag;
    public final IOSMenu menu;

    public ShowViewOnAnimationStartListener(IOSMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, animation});
            return;
        }
        menu.transparentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, animation});
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, animation});
        }
    }
}
