/*
 * Closes the splash when a view Animation finishes: onAnimationEnd removes the splash view through
 * SplashPresenter and then posts SplashVisibilityEvent(false) on the default EventBus. Each
 * callback first asks InstrumentAPI whether the $surgeonFlag dispatcher supports its id, and if so
 * hands the call over. Only in onAnimationEnd does that handover skip the default work.
 */
package com.alibaba.wireless.splash;

import android.view.animation.Animation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import de.greenrobot.event.EventBus;

public final class SplashAnimationListener implements Animation.AnimationListener {
    private static transient ISurgeon $surgeonFlag;

    public final SplashPresenter owner;

    public SplashAnimationListener(SplashPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, animation});
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, animation});
            return;
        }
        owner.removeSplashView();
        EventBus.getDefault().post(new SplashVisibilityEvent(false));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, animation});
        }
    }
}
