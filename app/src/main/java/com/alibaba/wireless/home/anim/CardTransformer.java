/*
 * Page transformer that makes a page leaving to the left shrink and stay almost in place, while
 * the page on the right is reset to full size with no extra offset.
 */
package com.alibaba.wireless.home.anim;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.uikit.component.LoopViewPager;

public class CardTransformer implements LoopViewPager.PageTransformer {
    private static transient ISurgeon $surgeonFlag;
    private float mScale = 0.9f;

    /**
     * A scale of 0 keeps the default of 0.9.
     */
    public CardTransformer(float scale) {
        if(scale != 0.0f){
            mScale = scale;
        }
    }

    @Override
    public void transformPage(View page, float position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, page, position});
            return;
        }

        int pageWidth = page.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
        } else if (position <= 0) { // [-1,0]
            float factor = mScale + (1 - mScale) * (1- Math.abs(position));

            // The term -pageWidth * position cancels the pager's slide, and the second term shifts
            // the shrunk page left. For example, with width 1000, scale 0.9 and position -0.5,
            // factor is 0.95 and the translation is 500 - 50 = 450.
            page.setTranslationX(-pageWidth * position - (1-factor)*pageWidth);
            page.setScaleX(factor);
            page.setScaleY(factor);

        } else if (position <= 1) { // (0,1]
            // Counteract the default slide transition
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
        }
    }
}
