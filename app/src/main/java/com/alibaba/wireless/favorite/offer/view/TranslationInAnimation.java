/*
 * Ease animation that slides a view into place from one view height above, animating translationY
 * from minus its height to zero.
 */
package com.alibaba.wireless.favorite.offer.view;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

public class TranslationInAnimation extends BaseEaseAnimate {
    private static transient ISurgeon $surgeonFlag;
    @Override
    protected void prepare(View target) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1",
                    new Object[] { this, target });
        } else {
            // The height is read when prepare runs; a view not yet measured has height 0 and will
            // not move.
            this.getEaseAnimateProxy().playTogether(ObjectAnimator.ofFloat(target, "translationY", new float[] { (float) (-target.getHeight()), 0.0F }));
        }
    }
}
