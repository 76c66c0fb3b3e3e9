/*
 * Listens to a float view's dismiss animation. When the animation ends, it dismisses the cell and
 * posts a TextHolder carrying the key on the default EventBus. On start and repeat it only offers
 * the call to the $surgeonFlag hook.
 */
package com.alibaba.wireless.telmelia.core;

import android.view.animation.Animation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.animation.TextHolder;
import de.greenrobot.event.EventBus;

public final class DismissAnimationListener implements Animation.AnimationListener {
    private static transient ISurgeon $surgeonFlag;
    public final TelmeLia cell;
    public final String key;

    public DismissAnimationListener(TelmeLia telmeLia, String str) {
        this.cell = telmeLia;
        this.key = str;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the hook supports id "2", it takes the whole call, and neither the dismissal nor
        // the event happens here.
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, animation});
            return;
        }
        // dismiss() returns before the TextHolder is posted, so the event always follows the
        // dismissal call.
        this.cell.dismiss();
        EventBus.getDefault().post(new TextHolder(this.key));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, animation});
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, animation});
        }
    }
}
