/*
 * Scales and shifts the pages of a looping pager as they scroll. A page moving out to the left
 * shrinks toward minScale while being pushed right, and pages at or right of center are reset to
 * full size.
 */
package com.alibaba.wireless.category.component.banner;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.uikit.component.LoopViewPager;

public final class ScalePageTransformer implements LoopViewPager.PageTransformer {

    private static transient ISurgeon $surgeonFlag;

    public float minScale = 0.9f;

    public ScalePageTransformer() {
        minScale = 0.9f;
    }

    @Override
    public final void transformPage(View page, float position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, page, position});
            return;
        }
        int pageWidth = page.getWidth();
        // Pages before -1 or past 1 keep whatever transform they last had.
        if (position < -1) { //[-Infinity,-1)
            //这页在左边
        } else if (position <= 0) { //[-1,0]
            // Scale falls linearly from 1 at position 0 to minScale at -1. With minScale 0.9 and
            // width 1000, position -0.5 gives scale 0.95 and translation 500 - 50 = 450.
            float scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(position));
            float horzMargin = pageWidth * position * -1 - (1 - scaleFactor) * pageWidth;

            page.setTranslationX(horzMargin);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

        } else if (position <= 1) { //(0,1]
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        }

    }

}
