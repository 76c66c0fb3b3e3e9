/*
 * Makes the menu's contentView visible once the animation it listens to has finished, so the
 * content appears only after that animation runs. Each callback first checks InstrumentAPI for its
 * own key: "1" for start, "2" for end and "3" for repeat. Only the end callback returns after
 * dispatching, because it is the only one with work of its own. Start and repeat do nothing else.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget;

import android.view.View;
import android.view.animation.Animation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 动画结束处理
 */
public final class ShowViewOnAnimationEndListener implements Animation.AnimationListener {

    private static transient ISurgeon $surgeonFlag;
    public final IOSMenu menu;

    public ShowViewOnAnimationEndListener(IOSMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, animation});
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, animation});
            return;
        }
        menu.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, animation});
        }
    }
}
