/*
 * Scales and shifts LoopViewPager pages while they scroll. The page at a negative position shrinks
 * toward minScale and is pushed right as it shrinks. The page at a positive position up to 1 is
 * drawn at full size with no offset, and pages further away are not touched.
 */
package com.alibaba.wireless.valdenor.component.banner;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.uikit.component.LoopViewPager;

public final class ZoomOutPageTransformer implements LoopViewPager.PageTransformer {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Scale reached at position -1; the field is public and not final, so it can be changed after
     * construction.
     */
    public float minScale;

    public ZoomOutPageTransformer() {
        minScale = 0.9f;
    }

    @Override
    public final void transformPage(View view, float position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, position});
            return;
        }
        int pageWidth = view.getWidth();

        // Pages beyond one width on either side get no update, so they keep whatever transform
        // they last had.
        if (position < -1.0f) {
            // 当前fragment的左一个fragment
        } else if (position <= 0.0f) {
            // 当前fragment的左一个fragment或当前Fragment
            float scaleFactor = minScale + (1 - minScale) * (1 + position);
            // Scale runs from minScale at -1 to 1 at 0. The shift cancels the pager's slide and
            // then subtracts the width lost to shrinking. With minScale 0.9 at position -0.5, the
            // scale is 0.95 and the shift is 0.5w - 0.05w = 0.45w.
            view.setTranslationX(-pageWidth * position -
                    (pageWidth * (1 - scaleFactor)));

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else if (position <= 1.0f) {
            // 当前Fragment的右一个fragment
            view.setTranslationX(0.0f);

            // Resets to identity, undoing any scale or shift left from when this view sat at a
            // negative position.
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        } else {
            // 当前Fragment的右一个fragment
        }
    }
}
