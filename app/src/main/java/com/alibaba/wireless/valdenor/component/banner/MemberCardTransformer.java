/*
 * Page transformer for the member-card LoopViewPager. A page leaving to the left shrinks and
 * slides so that it stays partly behind the next card, and pages at positions 0 to 1 are shown at
 * full size with no offset.
 */
package com.alibaba.wireless.valdenor.component.banner;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.uikit.component.LoopViewPager;

public class MemberCardTransformer implements LoopViewPager.PageTransformer {
    private static transient ISurgeon $surgeonFlag;
    private float mScale = 0.9f;

    /**
     * A scale of 0 is ignored and the default of 0.9 is kept.
     */
    public MemberCardTransformer(float scale) {
        if (scale != 0f) {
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
        if (position < -1) {
            // before 1st
        } else if (position <= 0) { // [-1,0]
            // The scale rises linearly from mScale at -1 to 1 at 0. For example, with mScale 0.9,
            // position -0.5 and width 1000: the scale is 0.95 and translationX is 500 - 50 = 450.
            float scaleValue = mScale + (1 - mScale) * (position + 1);
            page.setTranslationX(-(pageWidth * position) - (pageWidth * (1 - scaleValue)));
            page.setScaleX(scaleValue);
            page.setScaleY(scaleValue);
        } else if (position <= 1) {
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        }
    }
}
