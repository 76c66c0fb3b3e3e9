/*
 * Scales and fades pages about their centre as they move away from the current slot, keeping a
 * trace of opacity until a page is a full page away.
 */
package com.alibaba.wireless.home.anim;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ZoomInTransformer extends BaseTransformer{
    private static transient ISurgeon $surgeonFlag;
    private static final float MIN_ALPHA = 0.1f;

    @Override
    public void onTransform(View view, float position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, position});
            return;
        }
        // Both branches give 1 - |position| inside [-1,1]; for example, 0.5 and -0.5 both give
        // 0.5.
        float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        if (position > 1 || position < -1) {
            view.setAlpha(0f);
        } else if (position < 0 && position >= -1) {
            // At position -1 the alpha is 0.1 (MIN_ALPHA), and at -0.5 it is 1 - 0.5 + 0.05 =
            // 0.55.
            view.setAlpha(1 + position  - MIN_ALPHA * position);
        } else if (position > 0 && position <= 1) {
            view.setAlpha(1 - position + MIN_ALPHA * position);
        } else {
            view.setAlpha(1f);
        }
    }
}
