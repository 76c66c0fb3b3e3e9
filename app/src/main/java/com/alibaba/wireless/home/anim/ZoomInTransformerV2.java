/*
 * Scales and fades pages about their centre in proportion to their distance from the current slot,
 * reaching zero size and full transparency at one page away.
 */
package com.alibaba.wireless.home.anim;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ZoomInTransformerV2 extends BaseTransformer {
    private static transient ISurgeon $surgeonFlag;
    private static final float MIN_SCALE = 0f;
    private static final float MIN_ALPHA = 0f;
    private static final float LEFT = -1f;
    private static final float MIDDLE = 0f;
    private static final float RIGHT = 1f;

    @Override
    public void onTransform(View view, float position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, position});
            return;
        }
        // Clamped at MIN_SCALE so pages more than one page away get 0 instead of a negative scale;
        // for example, 1.5 gives 0.
        float f_scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        view.setScaleX(f_scale);
        view.setScaleY(f_scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        // Pages outside [-1,1] are fully transparent.
        if (position > RIGHT || position < LEFT) {
            view.setAlpha(MIN_ALPHA);
        } else if (position < MIDDLE && position >= LEFT) {
            // With MIN_ALPHA at 0 this is just 1 + position; for example, -0.25 gives 0.75.
            view.setAlpha(1 + position - MIN_ALPHA * position);
        } else if (position > MIDDLE && position <= RIGHT) {
            view.setAlpha(1 - position + MIN_ALPHA * position);
        } else {
            view.setAlpha(1f);
        }
    }

}
